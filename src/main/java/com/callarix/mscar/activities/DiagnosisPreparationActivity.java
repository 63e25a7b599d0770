/*
 * Shows a preparation screen that checks whether the vehicle's dongle and the phone's Wi-Fi are
 * ready before a diagnosis may start. While the activity is resumed, a CountDownTimer calls
 * loginGolo about every five seconds. Each call first fetches the dongle serial with a blocking
 * request in getSerialNumber, then runs GetDongleStatusTask and, when on Wi-Fi, CheckSSIDTask
 * asynchronously. Their callbacks write the shared flags dongleOk and wifiOk and switch the status
 * icons and the start button between enabled and disabled. Pressing the enabled button calls
 * startDiagnosis, which may pass through a battery optimisation dialog before opening
 * DiagnosisInspectionActivity.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.JSONparsers.JSONDongleStatusParser;
import com.callarix.mscar.R;
import com.callarix.mscar.capsules.DongleStatusCapsule;
import com.callarix.mscar.task.CheckSSIDTask;
import com.callarix.mscar.task.DongleStatusTask;
import com.callarix.mscar.task.GetDongleStatusTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class DiagnosisPreparationActivity extends AppActivity {

    /**
     * Backend id passed unchanged to GetDongleStatusTask with every status request.
     */
    private static final String ID_BACKEND_MSCAR = "3";
    @Bind(R.id.tabs)
    TabLayout tabLayout;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_car)
    TextView toolbarCar;
    @Bind(R.id.toolbar_light)
    ImageView toolbarLight;
    @Bind(R.id.toolbar_username)
    TextView toolbarUsername;
    @Bind(R.id.toolbar_noti)
    ImageView toolbarNoti;
    @Bind(R.id.txt_preparation)
    TextView txtPreparation;
    @Bind(R.id.txt_disclaimer)
    TextView txtDisclaimer;
    @Bind(R.id.diagnostic_vehicle_ready)
    TextView txtDiagnosticVehicleReady;
    @Bind(R.id.diagnostic_connected)
    TextView diagnosticConnected;
    @Bind(R.id.diagnosis_wifi)
    TextView diagnosisWifi;
    @Bind(R.id.diagnosis_button_start)
    Button diagnosisButtonStart;

    /**
     * Set to this in onActivityCreate and used as the Context for tasks, dialogs and intents; it
     * is null before that call.
     */
    Activity parentActivity;

    /**
     * The loading ProgressDialog from showDialog. Each poll replaces it, so only the latest
     * instance is tracked.
     */
    private ProgressDialog dialog;

    /**
     * The polling timer. It is created in onResume and cancelled in onPause, onStop, onBackPressed
     * and when the dongle reports ready.
     */
    private CountDownTimer timer;

    private Handler mHandler;

    /**
     * Readiness flags written by the two task callbacks in loginGolo and combined by checkAllOk.
     * Both start false.
     */
    private boolean dongleOk = false;
    private boolean wifiOk = false;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        // Only chooses the layout resource. onActivityCreate dereferences the bound views
        // directly, so it relies on them being bound from this layout first.
        layout = R.layout.activity_diagnosis_preparation;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity = this;
        setFonts();
        configureToolbar();
        // The listeners below assume at least five tabs, each with a custom view, once this call
        // returns. getTabAt returns null past the last tab, and the chained call would then throw.
        Util.setUpTabIcons(parentActivity, tabLayout, 3);

        // Each tab starts its activity unless parentActivity is already an instance of that class.
        tabLayout.getTabAt(0).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof MainActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, MainActivity.class));
                }
            }
        });

        tabLayout.getTabAt(1).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof GeoFenceActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, GeoFenceActivity.class));
                }
            }
        });

        tabLayout.getTabAt(2).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof WifiActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, WifiActivity.class));
                }
            }
        });

        tabLayout.getTabAt(3).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof DiagnosisActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, DiagnosisActivity.class));
                }
            }
        });

        tabLayout.getTabAt(4).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof AlertsPromoActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, AlertsPromoActivity.class));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels any timer left from an earlier resume, so only one polling timer runs at a time.
        if (timer != null) {
            timer.cancel();
        }
        // 60000 ms in total with a 5000 ms interval: loginGolo runs about every 5 seconds for one
        // minute, roughly twelve times. Polling then stops until the next resume.
        timer = new CountDownTimer(60000, 5000) {

            public void onTick(long millisUntilFinished) {
                loginGolo();
            }

            // Nothing happens when the minute runs out; the icons and button stay as the last
            // response left them.
            public void onFinish() {
            }
        };
        timer.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        timer.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling while the screen is not in the foreground; onResume starts a fresh timer.
        timer.cancel();
    }

    @Override
    protected void onStop() {
        super.onStop();
        timer.cancel();
    }

    /**
     * Gives the texts the light typeface and the start button the bold one. It needs
     * parentActivity, which onActivityCreate sets before calling this.
     */
    public void setFonts() {

        txtPreparation.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        txtDisclaimer.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        txtDiagnosticVehicleReady.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        diagnosticConnected.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        diagnosisWifi.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        diagnosisButtonStart.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
    }

    private void configureToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // getSupportActionBar below is non-null only after the toolbar has been installed here.
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.top_back);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);

        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowHomeEnabled(true);

        // The Util helpers fill the toolbar's car, user and light views once the action bar is
        // configured.
        Util.setCarToToolbar(this, toolbar);
        Util.setUserToToolbar(this, toolbar);
        Util.configureToolbarLights(parentActivity, toolbar);
    }


    /**
     * Runs one polling round and does nothing when offline. Otherwise it resets the dongle icon to
     * result_lg_ko and disables the button before any request, so the button becomes usable only
     * when a callback enables it again.
     */
    protected void loginGolo() {
        boolean enabled = true;

        if (CheckConnectivity.isOnline(parentActivity, enabled)) {

            showDialog();

            diagnosticConnected.setCompoundDrawablesWithIntrinsicBounds(R.drawable.result_lg_ko, 0, 0, 0);
            // Alpha 0.25 marks a check in progress; failed checks set 0.5 and an enabled button
            // gets 1.
            diagnosisButtonStart.setAlpha(0.25F);
            diagnosisButtonStart.setOnClickListener(null);

            // Blocks until the dongle status request finishes. On any failure the serial is an
            // empty string, and it is still sent to GetDongleStatusTask.
            String serialNumber = getSerialNumber();

            // The callback decodes a body shaped as {result, data:{code, msg}}. Nothing changes
            // when result is false, a field is missing or the body is not JSON.
            GetDongleStatusTask issueTask = new GetDongleStatusTask(parentActivity, ID_BACKEND_MSCAR, serialNumber) {
                @Override
                protected void onPostExecute(HTTPResponse result) {
                    dialog.dismiss();
                    if (result != null) {
                        try {
                            JSONObject obj = new JSONObject(result.getResponse());
                            if (obj.getBoolean("result")) {
                                JSONObject data = obj.getJSONObject("data");

                                String code = data.getString("code");
                                data.getString("msg");

                                int scenario;
                                // Maps the response code to a scenario: "0" gives 0 (ready), "-1"
                                // gives 1 and "140008" gives 2. Any other code gives -1, which no
                                // case handles, so the screen stays as reset above.
                                switch (code) {
                                    case "0":
                                        scenario = 0;
                                        break;
                                    case "-1":
                                        scenario = 1;
                                        break;
                                    case "140008":
                                        scenario = 2;
                                        break;
                                    default:
                                        scenario = -1;
                                        break;
                                }

                                switch (scenario) {
                                    case 0:

                                        // Enables the start button as soon as the dongle reports
                                        // ready, without looking at wifiOk. It then cancels the
                                        // timer, so polling stops after the first success.
                                        dongleOk=true;

                                        if(dongleOk) {

                                        diagnosticConnected.setCompoundDrawablesWithIntrinsicBounds(R.drawable.result_lg_ok, 0, 0, 0);
                                        diagnosisButtonStart.setAlpha(1F);
                                        diagnosisButtonStart.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startDiagnosis();
                                            }
                                        });
                                        }

                                        timer.cancel();

                                        break;
                                    case 1:
                                        // dongleOk was just cleared, so checkAllOk is false and
                                        // the block always runs: the diagnosis_error toast, the
                                        // result_lg_ko icon and a disabled button at half opacity.
                                        dongleOk=false;
                                        if(!checkAllOk()) {
                                            Toast.makeText(DiagnosisPreparationActivity.this, R.string.diagnosis_error, Toast.LENGTH_SHORT).show();
                                            diagnosticConnected.setCompoundDrawablesWithIntrinsicBounds(R.drawable.result_lg_ko, 0, 0, 0);
                                            diagnosisButtonStart.setAlpha(0.5F);
                                            diagnosisButtonStart.setOnClickListener(null);
                                        }
                                        break;
                                    case 2:
                                        // Same as scenario 1, but with the
                                        // diagnosis_error_device_offline toast.
                                        dongleOk=false;
                                            if(!checkAllOk()) {
                                                Toast.makeText(DiagnosisPreparationActivity.this, R.string.diagnosis_error_device_offline, Toast.LENGTH_SHORT).show();
                                                diagnosticConnected.setCompoundDrawablesWithIntrinsicBounds(R.drawable.result_lg_ko, 0, 0, 0);
                                                diagnosisButtonStart.setAlpha(0.5F);
                                                diagnosisButtonStart.setOnClickListener(null);
                                            }
                                        break;
                                }//switch
                            }//ok response

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached whether or not parsing failed, but only for a non-null response.
                        dismissDialog();
                    }

                }//postexecute

            };
            // Runs asynchronously. The Wi-Fi check below starts without waiting, so the two
            // callbacks may finish in either order, and each reads the other's flag through
            // checkAllOk.
            issueTask.execute();

            if (Util.isWifiConnected(parentActivity)) {
                WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                // getSSID wraps UTF-8 SSIDs in double quotes, so these are stripped before
                // sending: "MyNet" with its quotes becomes MyNet.
                CheckSSIDTask checkSSIDTask = new CheckSSIDTask(parentActivity, wifiInfo.getSSID().replace("\"", "")) {
                    @Override
                    protected void onPostExecute(HTTPResponse httpResponse) {
                        if (httpResponse != null) {
                            try {
                                JSONObject response = new JSONObject(httpResponse.getResponse());
                                // optBoolean gives false when the wifi key is missing or not a
                                // boolean, which takes the not-ready branch.
                                if (response.optBoolean("wifi")) {
                                    wifiOk = true;
                                    // The Wi-Fi icon turns OK and the button is enabled only if
                                    // the dongle is already ready. Otherwise the icon keeps its
                                    // previous state.
                                    if(checkAllOk()) {
                                        diagnosisWifi.setCompoundDrawablesWithIntrinsicBounds(R.drawable.result_lg_ok, 0, 0, 0);
                                        diagnosisButtonStart.setAlpha(1F);
                                        diagnosisButtonStart.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startDiagnosis();
                                            }
                                        });
                                    }
                                } else {
                                    wifiOk = false;

                                        // wifiOk was just cleared, so this block always runs.
                                        if(!checkAllOk()) {
                                            diagnosisWifi.setCompoundDrawablesWithIntrinsicBounds(R.drawable.result_lg_ko, 0, 0, 0);
                                            diagnosisButtonStart.setAlpha(0.5F);
                                            diagnosisButtonStart.setOnClickListener(null);
                                        }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                };

                checkSSIDTask.execute();

            } else {
                // Not being on Wi-Fi counts as a failed SSID check, and no request is made.
                wifiOk = false;

                    if(!checkAllOk()) {
                        diagnosisWifi.setCompoundDrawablesWithIntrinsicBounds(R.drawable.result_lg_ko, 0, 0, 0);
                        diagnosisButtonStart.setAlpha(0.5F);
                        diagnosisButtonStart.setOnClickListener(null);
                    }
            }
        }//internet ok

    }

    protected void startDiagnosis() {
        // SDK_INT above 22 means API 23 or later. There, an app not exempt from battery
        // optimisation sees the dialog instead of going straight to DiagnosisInspectionActivity.
        if (Build.VERSION.SDK_INT > 22) {

            String pkg = getPackageName();
            PowerManager pm = getSystemService(PowerManager.class);

            if (!pm.isIgnoringBatteryOptimizations(pkg)) {

                // The dialog's buttons decide whether DiagnosisInspectionActivity opens; this
                // branch does not start it.
                showDialogOptimizeBattery(pkg);
            } else {
                Intent intent = new Intent(this, DiagnosisInspectionActivity.class);
                startActivity(intent);

            }
        } else {

            Intent intent = new Intent(this, DiagnosisInspectionActivity.class);
            startActivity(intent);

        }
    }

    public void showDialogOptimizeBattery(final String pkg) {
        final Dialog infoDialog = new Dialog(this, R.style.MyDialog);
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        infoDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Cancelable, so closing it with back opens neither the settings nor the inspection
        // screen.
        infoDialog.setCancelable(true);
        infoDialog.setContentView(R.layout.diagnosis_dialog);

        TextView errorMessage = (TextView) infoDialog.findViewById(R.id.error_message);
        errorMessage.setText(getResources().getString(R.string.optimize_battery_info));
        errorMessage.setTypeface(Util.getTelefonicaRegularItFont(this));

        Button cancelButton = (Button) infoDialog.findViewById(R.id.btn_cancel);
        // The cancel button, labelled with the ignore string, skips the exemption and continues to
        // DiagnosisInspectionActivity.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoDialog.dismiss();
                Intent intent = new Intent(parentActivity, DiagnosisInspectionActivity.class);
                startActivity(intent);

            }
        });

        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(getString(R.string.ignore));

        Button acceptButton = (Button) infoDialog.findViewById(R.id.btn_accept);
        acceptButton.setText(getString(R.string.accept));
        // Accept opens the system request to exempt this package, passed as a URI of "package:"
        // followed by pkg. The inspection screen is not started here, so the user presses start
        // again after returning. The API annotation matches startDiagnosis, which shows this
        // dialog only on API 23 or later.
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {
                infoDialog.dismiss();
                Intent i = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                        .setData(Uri.parse("package:" + pkg));
                parentActivity.startActivity(i);
            }
        });
        acceptButton.setTypeface(Util.getTelefonicaBoldFont(this));

        infoDialog.show();
    }

    /**
     * True only when both flags are true. The callbacks use it to decide whether a result may
     * change the icons and button.
     */
    public boolean checkAllOk(){
        boolean res=false;

        if(dongleOk && wifiOk){
            res=true;
        }

        return res;
    }

    /**
     * Requests the dongle status with the stored user token, then waits on the task with get(). It
     * parses the body first and returns the IMEI only for HTTP 200. A non-200 shows the server's
     * message, a null result shows a general error toast, and an interrupted or failed wait is
     * printed; each of these leaves the empty string.
     */
    private String getSerialNumber() {
        String serialNumber = "";
        if (CheckConnectivity.isOnline(parentActivity)) {
            String uri = getResources().getString(R.string.uri_dongle_status);
            // The endpoint path is appended to the root URI taken from resources.
            uri = getResources().getString(R.string.uri_root) + uri;
            RequestPackage p = new RequestPackage();
            p.setMethod("GET");
            p.setUri(uri);
            p.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));

            DongleStatusTask task = new DongleStatusTask(parentActivity, p, false);
            try {
                HTTPResponse result = task.execute(p).get();
                if (result != null) {
                    DongleStatusCapsule response = JSONDongleStatusParser.parseFeed(result);
                    if (result.getCode() == 200) {
                        serialNumber = response.getImeiRaw();
                    } else {
                        Toast.makeText(parentActivity, response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(parentActivity, getResources().getString(R.string.diagnosis_error_general), Toast.LENGTH_SHORT).show();
                }
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
        }
        return serialNumber;
    }

    /**
     * Dismisses any still-showing dialog first, so repeated polls leave only one loading dialog on
     * screen. The new dialog is indeterminate and has an empty title.
     */
    private void showDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = ProgressDialog.show(parentActivity, "", parentActivity.getResources().getString(R.string.toast_loading), true);
    }

    /**
     * Does nothing when no dialog was ever created or it is already closed.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
