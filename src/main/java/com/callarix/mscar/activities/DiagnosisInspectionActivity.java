/*
 * Runs a quick vehicle diagnosis for the user's dongle and shows its progress. On create it
 * fetches the dongle serial synchronously and asks the backend to start a diagnosis. On a start
 * code of "0" it begins a CountDownTimer that polls the diagnosis status every five seconds,
 * updating the arc, the percentage and the step text. When the status turns "finished" it fetches
 * the last report, mails a summary and hands the report as JSON to the results screen; cancelled,
 * timeout or error responses instead show a dialog. A separate static timer rotates offer banners
 * in a ViewPager while the screen is visible.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.Gson;
import com.hookedonplay.decoviewlib.DecoView;
import com.callarix.mscar.AppActivity;
import com.callarix.mscar.JSONparsers.JSONDongleStatusParser;
import com.callarix.mscar.JSONparsers.JSONOffersParser;
import com.callarix.mscar.R;
import com.callarix.mscar.adapters.OfferFragmentAdapter;
import com.callarix.mscar.capsules.DongleStatusCapsule;
import com.callarix.mscar.capsules.MainCapsule;
import com.callarix.mscar.capsules.OfferCapsule;
import com.callarix.mscar.capsules.ReportDataCapsule;
import com.callarix.mscar.capsules.SystemCapsule;
import com.callarix.mscar.task.DongleStatusTask;
import com.callarix.mscar.task.GetDiagnosisLastReport;
import com.callarix.mscar.task.GetDiagnosisSingleStatus;
import com.callarix.mscar.task.SendDiagnosisEmailTask;
import com.callarix.mscar.task.StartDiagnosisTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.DecoViewHelper;
import com.callarix.mscar.utils.DiagnosisDialog;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiagnosisInspectionActivity extends AppActivity {

    private static final String TYPE_ANALYSIS_GENERAL = "1";
    /**
     * Quick analysis type, the only type this screen sends, both when starting the diagnosis and
     * when fetching its last report.
     */
    private static final String TYPE_ANALYSIS_RAPIDA = "2";
    private static final String TYPE_ANALYSIS_LIMPIAR = "3";

    /**
     * Backend id passed as the first argument to every diagnosis task here: start, status and last
     * report.
     */
    private static final String ID_BACKEND_MSCAR = "3";

    /**
     * Tick interval in milliseconds, shared by the status-polling timer and the offer-rotation
     * timer.
     */
    private static final int TIME_INTERVAL = 5000;

    /**
     * Values of diagnosisStatus. RUNNING is set only when the start call maps to code "0". KO is
     * set by the error dialogs, by a cancelled poll and by the polling timer's onFinish.
     * onBackPressed reads this value to choose between a plain finish and restarting MainActivity
     * in a cleared task.
     */
    private static final int DIAGNOSIS_STATE_KO = 0;
    private static final int DIAGNOSIS_STATE_RUNNING = 1;

    /**
     * These fields are package-private so that DiagnosisInspectionActivity$$ViewBinder can assign
     * and null them; each id here must match the one used there.
     */
    @Bind(R.id.toolbar_car)
    TextView toolbarCar;
    @Bind(R.id.toolbar_light)
    ImageView toolbarLight;
    @Bind(R.id.toolbar_username)
    TextView toolbarUsername;
    @Bind(R.id.toolbar_noti)
    ImageView toolbarNoti;

    @Bind(R.id.tabs)
    TabLayout tabLayout;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.txt_diagnosis_on)
    TextView txtDiagnosisOn;
    @Bind(R.id.diagnosis_inspection_date)
    TextView diagnosisInspectionDate;
    @Bind(R.id.diagnosis_inspection_time)
    TextView diagnosisInspectionTime;
    @Bind(R.id.diagnosis_inspection_step)
    TextView diagnosisInspectionStep;
    @Bind(R.id.text_duration)
    TextView txtDuration;

    @Bind(R.id.layout_offer_banner)
    RelativeLayout rootBanner;
    @Bind(R.id.main_offer_image)
    ViewPager mainOfferImage;

    @Bind(R.id.main_head_circular_seek_bar)
    DecoView decoView;
    @Bind(R.id.diagnosis_inspection_progress)
    TextView mProgressBarText;

    /**
     * Shared by inspect (the start dialog) and showDialog. Every task callback dismisses it, so it
     * must exist before the status and report tasks return.
     */
    private ProgressDialog dialog;
    private ProgressDialog emptyDialog;
    private CountDownTimer timer;
    Activity parentActivity;
    DecoViewHelper decoViewHelper;
    /**
     * Static, so it outlives a single instance. OffersBannersTask cancels any previous timer
     * before creating a new one, so only one rotation runs at a time.
     */
    private static CountDownTimer timerOffer;
    private MainCapsule mainCapsule;
    private OfferFragmentAdapter adapter;
    /**
     * Offers shown by the banner pager, reloaded from preferences by getOffers. The rotation timer
     * reads its size to wrap currentPage.
     */
    ArrayList<OfferCapsule> response = new ArrayList<>();
    /**
     * Next page index for the banner rotation; applyOffer resets it to 0 on each resume.
     */
    private static int currentPage = 0;

    private int inspectNumber = 0;

    /**
     * Transaction id from the start response, sent with every status poll. It stays empty if the
     * start call never returned result true.
     */
    private String idDiagnosis = "";
    private String currentStatus = "";
    private String currentProgress = "";
    private String currentStep = "";
    /**
     * Last timeout flag from a poll; optBoolean yields false when the field is absent.
     */
    private boolean timeout = false;

    private static boolean isDiagOver = false;
    private int diagnosisStatus = DIAGNOSIS_STATE_KO;
    /**
     * Set from the parsed report just before it is mailed and forwarded.
     */
    private ReportDataCapsule lastReport;

    private int lastProgress;
    private Handler handler;
    private Handler mHandler;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        // Only stores the layout resource id in the inherited layout field; no views are used
        // here.
        layout = R.layout.activity_diagnosis_inspection;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // parentActivity is this activity; it serves as the Context for the helpers, dialogs and
        // tasks below.
        parentActivity = this;
        // The helper draws progress onto the DecoView arc and its label. Showing 0 first gives an
        // empty arc before any poll result arrives.
        decoViewHelper = new DecoViewHelper(parentActivity, decoView, mProgressBarText);
        decoViewHelper.show(0);

        Util.setUpTabIcons(parentActivity, tabLayout, 3);
        // Each of the five tabs starts its screen with a new Intent unless parentActivity is
        // already of that type.
        tabLayout.getTabAt(0).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!(parentActivity instanceof MainActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, MainActivity.class));
                }
            }
        });
        tabLayout.getTabAt(1).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!(parentActivity instanceof GeoFenceActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, GeoFenceActivity.class));
                }
            }
        });
        tabLayout.getTabAt(2).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!(parentActivity instanceof WifiActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, WifiActivity.class));
                }
            }
        });
        tabLayout.getTabAt(3).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!(parentActivity instanceof DiagnosisActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, DiagnosisActivity.class));
                }
            }
        });
        tabLayout.getTabAt(4).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!(parentActivity instanceof AlertsPromoActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, AlertsPromoActivity.class));
                }
            }
        });

        setFonts();
        configureToolbar();

        // Read once here; onResume later passes it to applyOffer.
        mainCapsule = SharedPreferencesUtil.getMainDB(parentActivity);

        String fechaActual = getActualDate();
        diagnosisInspectionDate.setText(fechaActual + ", ");
        diagnosisInspectionTime.setText(getActualTime());

        // The date is saved in dd/MM/yyyy form and read back by getLastReport for the email
        // subject.
        SharedPreferencesUtil.setDiagnosisInspectionDate(parentActivity, fechaActual);

        // From API 10 up, a permit-all thread policy stops StrictMode from flagging disk or
        // network work done on this main thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Starts the diagnosis as soon as the screen is created. inspect first fetches the serial
        // number synchronously.
        inspect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the offer banner is rebuilt on resume; the status poll stopped in onPause is not
        // started again here.
        applyOffer(mainCapsule);
    }

    private void configureToolbar() {
        // Looks the toolbar up again and makes it the action bar, with the back arrow and no
        // title; the Util helpers then configure it further.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.top_back);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowHomeEnabled(true);

        Util.setCarToToolbar(this, toolbar);
        Util.setUserToToolbar(this, toolbar);
        Util.configureToolbarLights(parentActivity, toolbar);
    }

    public void setFonts() {
        txtDiagnosisOn.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        diagnosisInspectionDate.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        diagnosisInspectionTime.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        mProgressBarText.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        txtDuration.setTypeface(Util.getTelefonicaRegularItFont(parentActivity));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity by default, and the branch decides
        // whether MainActivity is launched. While a diagnosis is RUNNING, MainActivity starts with
        // NEW_TASK | CLEAR_TASK, which removes every activity already in the task.
        super.onBackPressed();
        if (diagnosisStatus == DIAGNOSIS_STATE_KO) {
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

        // Both timers are stopped so that no further poll or page change runs after leaving.
        if (timerOffer != null) {
            timerOffer.cancel();
        }

        if (timer != null) {
            stopTimer();
        }
    }

    /**
     * Formats the current device time as day/month/four-digit year, using the default locale and
     * time zone.
     */
    private String getActualDate() {
        Date curDate = Calendar.getInstance().getTime();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        String fechaActual = format.format(curDate);
        return fechaActual;
    }

    /**
     * 24-hour hour:minute of the current device time.
     */
    private String getActualTime() {
        Date curDate = Calendar.getInstance().getTime();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String horaActual = format.format(curDate);
        return horaActual;
    }

    protected void inspect() {
        // getSerialNumber blocks until the dongle status call returns. It yields an empty string
        // when offline or on any error, and the start request is still sent with that value.
        String serialNumber = getSerialNumber();

        // Indeterminate dialog shown while the start request runs. The callback dismisses it
        // first, whatever the outcome.
        dialog = ProgressDialog.show(
                parentActivity,
                "",
                parentActivity.getResources().getString(R.string.diagnosis_starting),
                true
        );

        // Asks the backend to start a quick-type analysis on this serial; the response is handled
        // on the main thread in onPostExecute.
        new StartDiagnosisTask(parentActivity, ID_BACKEND_MSCAR, serialNumber, TYPE_ANALYSIS_RAPIDA) {

            @Override
            protected void onPostExecute(HTTPResponse result) {
                dialog.dismiss();

                // A null result leaves the screen with the empty arc, no message and no timer.
                if (result != null) {
                    try {

                        JSONObject obj = new JSONObject(result.getResponse());

                        // Only HTTP codes 200, 202 and 400 are handled. Any other code, or a body
                        // missing an expected key (JSONException), ends with no dialog and no
                        // timer.
                        switch (result.getCode()) {

                            case 200:

                                // data.code is read before result is checked, so a 200 body
                                // without it goes straight to the JSONException handler.
                                String code = obj.getJSONObject("data").getString("code");

                                if (obj.getBoolean("result")) {

                                    // idtransaction is stored only when result is true; the false
                                    // branch keeps the previous id.
                                    idDiagnosis = obj.getString("idtransaction");

                                    int state = -1;

                                    // The backend code is first mapped to a small state number.
                                    // For example, "-2" gives state 2 and shows the device-offline
                                    // message, and "140008" shows the same message. A code that is
                                    // not listed leaves state at -1, which matches no case, so
                                    // diagnosisStatus is unchanged and nothing is shown.
                                    switch (code) {
                                        case "0":
                                            state = 0;
                                            break;
                                        case "-1":
                                            state = 1;
                                            break;
                                        case "-2":
                                            state = 2;
                                            break;
                                        case "140008":
                                            state = 3;
                                            break;
                                    }

                                    switch (state) {
                                        case 0:
                                            // Only code "0" starts polling; every other mapped
                                            // code ends as KO with an info dialog.
                                            diagnosisStatus = DIAGNOSIS_STATE_RUNNING;
                                            startTimer();
                                            break;

                                        case 1:
                                            diagnosisStatus = DIAGNOSIS_STATE_KO;
                                            DiagnosisDialog.openInfoDialog(
                                                    parentActivity,
                                                    getResources().getString(R.string.diagnosis_error)
                                            );
                                            break;

                                        case 2:
                                            diagnosisStatus = DIAGNOSIS_STATE_KO;
                                            DiagnosisDialog.openInfoDialog(
                                                    parentActivity,
                                                    getResources().getString(R.string.diagnosis_error_device_offline)
                                            );
                                            break;

                                        case 3:
                                            diagnosisStatus = DIAGNOSIS_STATE_KO;
                                            DiagnosisDialog.openInfoDialog(
                                                    parentActivity,
                                                    getResources().getString(R.string.diagnosis_error_device_offline)
                                            );
                                            break;
                                    }

                                } else {

                                    // Error System Status
                                    int error = -1;
                                    // Uses the same mapping as the result-true branch, so code "0"
                                    // starts polling even when result is false. In that case the
                                    // poll uses whatever idDiagnosis already holds.
                                    switch (code) {
                                        case "0":
                                            error = 0;
                                            break;
                                        case "-1":
                                            error = 1;
                                            break;
                                        case "-2":
                                            error = 2;
                                            break;
                                        case "140008":
                                            error = 3;
                                            break;
                                    }

                                    switch (error) {
                                        case 0:
                                            diagnosisStatus = DIAGNOSIS_STATE_RUNNING;
                                            startTimer();
                                            break;

                                        case 1:
                                            diagnosisStatus = DIAGNOSIS_STATE_KO;
                                            DiagnosisDialog.openInfoDialog(
                                                    parentActivity,
                                                    getResources().getString(R.string.diagnosis_error)
                                            );
                                            break;

                                        case 2:
                                            diagnosisStatus = DIAGNOSIS_STATE_KO;
                                            DiagnosisDialog.openInfoDialog(
                                                    parentActivity,
                                                    getResources().getString(R.string.diagnosis_error_device_offline)
                                            );
                                            break;

                                        case 3:
                                            diagnosisStatus = DIAGNOSIS_STATE_KO;
                                            DiagnosisDialog.openInfoDialog(
                                                    parentActivity,
                                                    getResources().getString(R.string.diagnosis_error_device_offline)
                                            );
                                            break;
                                    }
                                }

                                break;

                            // A 202 response never starts polling. If result is true, a diagnosis
                            // is already in course and a fixed message is shown; otherwise the
                            // backend's own message is shown. message is read before the branch,
                            // so it must be present even when result is true.
                            case 202:
                                diagnosisStatus = DIAGNOSIS_STATE_KO;
                                boolean result2 = obj.getBoolean("result");
                                String message = obj.getString("message");

                                if (result2) {
                                    DiagnosisDialog.openInfoDialog(
                                            parentActivity,
                                            getResources().getString(R.string.diagnosis_in_course)
                                    );
                                } else {
                                    DiagnosisDialog.openInfoDialog(
                                            parentActivity,
                                            message
                                    );
                                }
                                break;

                            // A 400 response is treated as a generic diagnosis error.
                            case 400:
                                diagnosisStatus = DIAGNOSIS_STATE_KO;
                                DiagnosisDialog.openInfoDialog(
                                        parentActivity,
                                        getResources().getString(R.string.diagnosis_error)
                                );
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    public void getDiagnosisStatus() {
        // Called on each timer tick. The serial is fetched again synchronously every time, and the
        // poll identifies the diagnosis by idDiagnosis.
        String serialNumber = getSerialNumber();
        new GetDiagnosisSingleStatus(parentActivity, ID_BACKEND_MSCAR, serialNumber, idDiagnosis) {
            @Override
            protected void onPostExecute(HTTPResponse result) {
                // dialog is the start dialog and was already dismissed, so dismissing it again has
                // no visible effect, but it must not be null here.
                dialog.dismiss();
                if (result != null) {
                    try {
                        JSONObject obj = new JSONObject(result.getResponse());
                        // A false result is ignored, so the timer keeps polling until its ten
                        // minutes run out.
                        if (obj.getBoolean("result")) {
                            JSONObject data = obj.getJSONObject("data");
                            currentStatus = data.getString("status");
                            currentProgress = data.getString("percentage");
                            currentStep = getResources().getString(R.string.diagnosis_step) + " " + data.getString("step");
                            timeout = data.optBoolean("timeout");

                            // For example, a percentage of "45" sets the label to 45% and the arc
                            // to 45. A non-numeric percentage still sets the label, but then
                            // Integer.valueOf throws and the step text and status checks are
                            // skipped.
                            mProgressBarText.setText(currentProgress + "%");

                            decoViewHelper.show(Integer.valueOf(currentProgress));
                            diagnosisInspectionStep.setText(currentStep);

                            // A finished status stops polling and loads the report, and a
                            // cancelled one stops polling and shows an error. Any other status
                            // leaves the timer running.
                            if (currentStatus.equals("finished")) {
                                timer.cancel();
                                getLastReport();

                            } else if (currentStatus.equals("cancelled")) {
                                timer.cancel();
                                diagnosisStatus = DIAGNOSIS_STATE_KO;
                                DiagnosisDialog.openInfoDialog(
                                        parentActivity,
                                        getResources().getString(R.string.diagnosis_error)
                                );
                            }

                            // The timeout flag is checked separately from the status. A finished
                            // poll with timeout set both starts the report request and opens the
                            // timeout dialog; diagnosisStatus is not changed here.
                            if (timeout) {
                                DiagnosisDialog.openDiagnosisTimeout(parentActivity, DiagnosisInspectionActivity.this, getResources().getString(R.string.diagnosis_error_timeout));
                                timer.cancel();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException ne) {
                        ne.printStackTrace();
                    }
                }

            }
        }.execute();
    }

    /**
     * Fetches the last quick-type report, mails it to the user, serialises it with Gson under the
     * "report" extra, and replaces this screen with DiagnosisResultsActivity.
     */
    public void getLastReport() {
        // Requests the last report of the quick type for this serial, not the report identified by
        // idDiagnosis.
        String serialNumber = getSerialNumber();

        new GetDiagnosisLastReport(parentActivity, ID_BACKEND_MSCAR, serialNumber, TYPE_ANALYSIS_RAPIDA) {
            @Override
            protected void onPostExecute(HTTPResponse result) {

                dialog.dismiss();
                if (result != null) {
                    try {

                        JSONObject obj = new JSONObject(result.getResponse());

                        // A false result leaves the user on this screen, with polling already
                        // stopped.
                        if (obj.getBoolean("result")) {

                            JSONObject data = obj.getJSONObject("data");
                            // The report sits three levels deep, at data.data.data. Every field
                            // read with getString must be present, or the whole report is dropped
                            // through the JSONException handler.
                            JSONObject objData = data.getJSONObject("data");

                            JSONObject reportDataItem = objData.getJSONObject("data");

                            ReportDataCapsule reportDataCapsule = new ReportDataCapsule();

                            reportDataCapsule.setDiagnose_record_id(reportDataItem.getString("diagnose_record_id"));
                            reportDataCapsule.setReport_type(reportDataItem.getString("report_type"));
                            reportDataCapsule.setTheme(reportDataItem.getString("theme"));
                            reportDataCapsule.setVin(reportDataItem.getString("vin"));
                            reportDataCapsule.setTime_consuming(reportDataItem.getString("time_consuming"));
                            reportDataCapsule.setSerial_no(reportDataItem.getString("serial_no"));
                            reportDataCapsule.setLanguage(reportDataItem.getString("language"));
                            reportDataCapsule.setCar_lon(reportDataItem.getString("car_lon"));
                            reportDataCapsule.setCar_lat(reportDataItem.getString("car_lat"));
                            reportDataCapsule.setGpstype(reportDataItem.getString("gpstype"));
                            reportDataCapsule.setRemark(reportDataItem.getString("remark"));

                            reportDataCapsule.setFault_n(reportDataItem.getString("fault_n"));
                            reportDataCapsule.setFlow_n(reportDataItem.getString("flow_n"));
                            reportDataCapsule.setMileage(reportDataItem.getString("mileage"));
                            reportDataCapsule.setRec_date(reportDataItem.getString("rec_date"));
                            reportDataCapsule.setCar_plate_number(reportDataItem.getString("car_plate_number"));

                            JSONArray systems = reportDataItem.getJSONArray("systems");

                            List<SystemCapsule> systemsCapsules = new ArrayList<>();

                            // Each element of systems becomes a SystemCapsule; system_id,
                            // system_name and dtcs are required.
                            for (int j = 0; j < systems.length(); j++) {
                                JSONObject systemItem = (JSONObject) systems.get(j);

                                SystemCapsule systemCapsule = new SystemCapsule();
                                systemCapsule.setSystem_id(systemItem.getString("system_id"));
                                systemCapsule.setSystem_name(systemItem.getString("system_name"));
                                systemCapsule.setDtcs(systemItem.getString("dtcs"));

                                // flows is optional. If it is missing or not an array, the
                                // exception is caught inside the loop and the system keeps an
                                // empty flow list.
                                List<String> flowsList = new ArrayList<>();
                                try {

                                    JSONArray flows = systemItem.getJSONArray("flows");

                                    flowsList = new ArrayList<>();
                                    for (int i = 0; i < flows.length(); i++) {
                                        String flow = flows.getString(i);
                                        flowsList.add(flow);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                systemCapsule.setFlows(flowsList);
                                systemsCapsules.add(systemCapsule);
                            }
                            reportDataCapsule.setSystems(systemsCapsules);
                            lastReport = reportDataCapsule;
                            // The finished diagnosis is also mailed to the user.
                            sendEmail(SharedPreferencesUtil.getEmail(parentActivity),
                                    getString(R.string.diagnosis_email_subject, SharedPreferencesUtil.getDiagnosisInspectionDate(parentActivity)),
                                    getString(R.string.diagnosis_email_body, lastReport.getCar_plate_number(), lastReport.getFault_n()));

                            // The results screen receives the report as a Gson JSON string,
                            // serialised from ReportDataCapsule's fields, under the "report"
                            // extra.
                            Gson gson = new Gson();
                            String json = gson.toJson(reportDataCapsule);

                            Intent reportIntent = new Intent(DiagnosisInspectionActivity.this, DiagnosisResultsActivity.class);
                            reportIntent.putExtra("report", json);
                            startActivity(reportIntent);
                            // finish removes this screen, so Back from the results does not return
                            // to the finished diagnosis.
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // timer is null until startTimer runs, hence the check before stopping it.
        if (timer != null) {
            stopTimer();
        }

        if (timerOffer != null) {
            timerOffer.cancel();
        }
    }

    private void showDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = ProgressDialog.show(
                parentActivity,
                "",
                parentActivity.getResources().getString(R.string.toast_loading), true);
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void enableViews() {
        if (emptyDialog != null && emptyDialog.isShowing()) {
            emptyDialog.dismiss();
        }
    }

    /**
     * Makes a GET request to the dongle-status endpoint with the stored user token and waits on
     * the task's get() for the result.
     */
    private String getSerialNumber() {
        String serialNumber = "";
        // When offline there is no request and no message, and the method returns the empty
        // string.
        if (CheckConnectivity.isOnline(parentActivity)) {
            String uri = getResources().getString(R.string.uri_dongle_status);
            uri = getResources().getString(R.string.uri_root) + uri;
            RequestPackage requestPackage = new RequestPackage();
            requestPackage.setMethod("GET");
            requestPackage.setUri(uri);

            requestPackage.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));

            DongleStatusTask task = new DongleStatusTask(parentActivity, requestPackage, false);

            try {
                // Blocks until the dongle status request completes
                HTTPResponse result = task.execute(requestPackage).get();

                if (result != null) {
                    DongleStatusCapsule response = JSONDongleStatusParser.parseFeed(result);
                    // The body is parsed before the code is checked, so the error toast can show
                    // the backend message. Only a 200 response yields the serial, taken from
                    // getImeiRaw.
                    if (result.getCode() == 200) {
                        serialNumber = response.getImeiRaw();

                    } else {
                        Toast.makeText(
                                parentActivity,
                                response.getMessage(),
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                } else {
                    Toast.makeText(
                            parentActivity,
                            getResources().getString(R.string.diagnosis_error_general),
                            Toast.LENGTH_SHORT
                    ).show();
                }

            } catch (InterruptedException | ExecutionException e) {
                // An interrupted or failed task is only logged, and the empty serial is returned.
                e.printStackTrace();
            }
        }

        return serialNumber;
    }

    @Override
    protected void onPause() {
        // Leaving the screen closes both dialogs and stops both timers, so status polling ends
        // while the screen is paused.
        super.onPause();
        enableViews();
        dismissDialog();

        if (timer != null) {
            stopTimer();
        }

        if (timerOffer != null) {
            timerOffer.cancel();
        }
    }

    public void startTimer() {
        // 600000 ms in total with a 5000 ms interval gives a poll about every five seconds for ten
        // minutes, roughly 120 polls. Each tick starts a new status request without waiting for
        // the previous one. If the status never turns finished or cancelled and no timeout is
        // reported, onFinish marks the diagnosis KO and shows the generic error.
        timer = new CountDownTimer(600000, TIME_INTERVAL) {
            @Override
            public void onTick(long l) {
                getDiagnosisStatus();
            }

            @Override
            public void onFinish() {
                diagnosisStatus = DIAGNOSIS_STATE_KO;
                DiagnosisDialog.openInfoDialog(
                        parentActivity,
                        getResources().getString(R.string.diagnosis_error)
                );
            }
        };
        timer.start();
    }

    public void stopTimer() {
        // Callers check timer for null first, because it is null until startTimer has run.
        timer.cancel();
    }

    public void sendEmail(String to, String title, String question) {
        // POSTs the token, recipient, subject and body to the mailing endpoint. When offline
        // nothing is sent and no message is shown, and the task's result is not read here.
        if (CheckConnectivity.isOnline(this)) {
            String supportUri = "";
            supportUri = getResources().getString(R.string.uri_root) + getResources().getString(R.string.uri_mailing);

            RequestPackage requestPackage = new RequestPackage();
            requestPackage.setMethod("POST");
            requestPackage.setUri(supportUri);

            requestPackage.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
            requestPackage.setParamBody("to", to);
            requestPackage.setParamBody("subject", title);
            requestPackage.setParamBody("body", question);

            SendDiagnosisEmailTask sendSupport = new SendDiagnosisEmailTask(this);
            sendSupport.execute(requestPackage);
        }
    }

    private void applyOffer(MainCapsule mainCapsule) {
        // The banner height is 35% of the screen width, truncated to an int. For example, a
        // display 1080 pixels wide gives a banner 378 pixels high.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootBanner.getLayoutParams();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        params.height = ((int) (size.x * 0.35));
        rootBanner.setLayoutParams(params);
        // The rotation restarts from the first offer each time this runs.
        currentPage = 0;

        OffersBannersTask offersBannersTask = new OffersBannersTask();
        offersBannersTask.execute();
    }

    private void getOffers() {
        // Offers come from banners cached in preferences, not from a network call. A new adapter
        // replaces the previous one on each resume.
        response = JSONOffersParser.parseFeed(SharedPreferencesUtil.getOfferBannersFromPreferences(parentActivity));

        adapter = new OfferFragmentAdapter(getSupportFragmentManager(), response);
        mainOfferImage.setAdapter(adapter);
    }

    /**
     * getOffers runs in onPreExecute on the main thread. doInBackground does nothing, so
     * onPostExecute follows almost at once and only starts the rotation timer.
     */
    private class OffersBannersTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getOffers();
        }

        @Override
        protected String doInBackground(String... param) {
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (timerOffer != null) timerOffer.cancel();

            // Runs for 30 s with a 5 s interval, and onFinish calls start again. The rotation
            // therefore loops until it is cancelled in onPause, onDestroy or onBackPressed.
            timerOffer = new CountDownTimer(30000, TIME_INTERVAL) {
                @Override
                public void onTick(long l) {
                    // Wraps back to the first page after the last. For example, with three offers
                    // the pages run 0, 1, 2; then currentPage reaches 3, equals the size and
                    // resets to 0.
                    if (currentPage == response.size()) {
                        currentPage = 0;
                    }
                    mainOfferImage.setCurrentItem(currentPage++, true);
                }

                @Override
                public void onFinish() {
                    start();
                }
            }.start();

        }
    }

}
