/*
 * Shows the outcome of a vehicle diagnosis report that arrives as a JSON string extra, and lets
 * the user open support or the detailed results. onActivityCreate parses the report first, and
 * that parse decides whether the all-clear panel or the errors panel is shown. It then wires five
 * navigation tabs, styles the texts and toolbar, and starts a background request whose reply fills
 * idDiagnosis. goDetail passes idDiagnosis to DiagnosisDetailActivity, or the report's own record
 * id when the reply has not arrived. parseReport touches bound views, so the views must be bound
 * before it runs.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.JSONparsers.JSONDiagnosisItemParser;
import com.callarix.mscar.R;
import com.callarix.mscar.capsules.DiagnosisItemCapsule;
import com.callarix.mscar.capsules.ReportDataCapsule;
import com.callarix.mscar.capsules.SystemCapsule;
import com.callarix.mscar.task.GetAllDiagnosis;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields below are package-private because the generated binder in this package assigns
 * them directly.
 */
public class DiagnosisResultsActivity extends AppActivity {

    @Bind(R.id.tabs) TabLayout tabLayout;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.toolbar_car) TextView toolbarCar;
    @Bind(R.id.toolbar_light) ImageView toolbarLight;
    @Bind(R.id.toolbar_username) TextView toolbarUsername;
    @Bind(R.id.toolbar_noti) ImageView toolbarNoti;

    /**
     * The _ok group and the _ko group below are two alternative panels, and parseReport makes
     * exactly one of them visible.
     */
    @Bind(R.id.layout_ok) LinearLayout layoutOk;
    @Bind(R.id.icon_status_ok) ImageView iconOk;
    @Bind(R.id.txt_complete_ok) TextView txtCompleteOk;
    @Bind(R.id.txt_error_ok) TextView txtErrorOk;
    @Bind(R.id.txt_desc_ok) TextView txtDescOk;

    @Bind(R.id.layout_ko) LinearLayout layoutKo;
    @Bind(R.id.icon_status_ko) ImageView iconKo;
    @Bind(R.id.txt_complete_ko) TextView txtCompleteKo;
    @Bind(R.id.txt_error_ko) TextView txtErrorKo;
    @Bind(R.id.txt_desc_ko) TextView txtDescKo;

    @Bind(R.id.button_info) Button btnInfo;
    @Bind(R.id.button_results) Button btnResults;



    private Activity parentActivity;
    private Context mContext;
    /**
     * Stays null when parseReport throws, so code reading it must check for null.
     */
    ReportDataCapsule report;
    private String jsonReport;
    /**
     * Null until the diagnosis request returns 200. Then it holds the first listed id, else the
     * report's non-empty record id, else "".
     */
    private String idDiagnosis;

    /**
     * Replaced wholesale by the parser's result, which may be null.
     */
    private List<DiagnosisItemCapsule> listDiagnosis = new ArrayList<>();


    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        layout = R.layout.activity_diagnosis_result;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {

        parentActivity = this;
        mContext = this;

        // The report is parsed before anything else because it decides which result panel is
        // visible.
        jsonReport = getIntent().getStringExtra("report");
        parseReport(jsonReport);

        Util.setUpTabIcons(parentActivity, tabLayout, 3);

        // Each tab starts its target screen unless this activity is already of that type.
        // setUpTabIcons must have created tabs 0 to 4 with custom views, or these calls throw a
        // NullPointerException.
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

        setFonts();

        configureToolbar();

        // The request completes asynchronously, so the user can press the results button before
        // idDiagnosis is set.
        getAllDiagnosis();

    }

    /**
     * Bold is used for the headings and both buttons, light for the error lines and italic regular
     * for the descriptions, with the same styling applied to the ok and ko panels.
     */
    public void setFonts(){
        txtCompleteOk.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        txtErrorOk.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        txtDescOk.setTypeface(Util.getTelefonicaRegularItFont(parentActivity));

        txtCompleteKo.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        txtErrorKo.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        txtDescKo.setTypeface(Util.getTelefonicaRegularItFont(parentActivity));

        btnInfo.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        btnResults.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
    }

    @OnClick(R.id.button_info)
    public void goSupport() {
        Intent intent = new Intent(this, SupportActivity.class);
        startActivity(intent);
    }

    /**
     * idDiagnosis is null while offline or before the request finishes; the report's own record id
     * is sent then. It is "" when neither the list nor the report gave an id.
     */
    @OnClick(R.id.button_results)
    public void goDetail() {
        Intent i = new Intent(parentActivity, DiagnosisDetailActivity.class);
        String id = idDiagnosis;
        // If the report also failed to parse, the extra is sent as null. For example, offline with
        // a parsed report whose record id is "42", "42" is sent.
        if (id == null && report != null) {
            id = report.getDiagnose_record_id();
        }
        i.putExtra("idDiagnosis", id);
        startActivity(i);
    }

    private void getAllDiagnosis() {
        // While offline no request is made, so idDiagnosis stays null and goDetail falls back to
        // the report.
        if (CheckConnectivity.isOnline(parentActivity)) {
            new GetAllDiagnosis(parentActivity) {
                @Override
                protected void onPostExecute(HTTPResponse result) {
                    super.onPostExecute(result);
                    // A null result or a non-200 code leaves idDiagnosis untouched, usually null.
                    if (result != null) {
                        if (result.getCode() == 200) {
                            listDiagnosis = JSONDiagnosisItemParser.parseFeed(result);
                            // Checks the list for null because parseFeed may return null, in
                            // addition to an empty list.
                            if (listDiagnosis!=null&&listDiagnosis.size()>0){
                                idDiagnosis = listDiagnosis.get(0).getId();
                            } else {
                                // Falls back to the report id only when it is non-null and
                                // non-empty; otherwise idDiagnosis becomes "". Unlike null, ""
                                // stops goDetail from falling back to the report.
                                if (report != null && report.getDiagnose_record_id() != null && !report.getDiagnose_record_id().equals("")){
                                    idDiagnosis=report.getDiagnose_record_id();
                                } else {
                                    idDiagnosis = "";
                                }
                            }
                        }
                    }
                }
            }.execute("1");
        }
    }

    private void configureToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        // Shows the back arrow and hides the default title so the custom toolbar children, which
        // show the car, the user and the lights, take the space.
        ab.setHomeAsUpIndicator(R.drawable.top_back);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        Util.setCarToToolbar(this, toolbar);
        Util.setUserToToolbar(this, toolbar);
        Util.configureToolbarLights(parentActivity, toolbar);
    }

    /**
     * Every top-level key is read with getString, so a single missing key throws JSONException.
     * The whole report is then dropped: report stays null and the panels keep their layout
     * visibility.
     */
    public void parseReport(String json) {

        try {
            JSONObject reportDataItem = new JSONObject(json);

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

            // "systems" is required, and a missing array aborts the parse like any other missing
            // key.
            JSONArray systems = reportDataItem.getJSONArray("systems");
            List<SystemCapsule> systemsCapsules = new ArrayList<>();
            for (int j = 0; j < systems.length(); j++) {
                JSONObject systemItem = (JSONObject) systems.get(j);

                SystemCapsule systemCapsule = new SystemCapsule();

                systemCapsule.setSystem_id(systemItem.getString("system_id"));
                systemCapsule.setSystem_name(systemItem.getString("system_name"));
                systemCapsule.setDtcs(systemItem.getString("dtcs"));
                // getString turns JSON null into "null" and an empty array into "[]". Any other
                // dtcs value, such as ["X"], marks the whole report as having errors. Nothing here
                // resets the flag to false.
                if (!systemCapsule.getDtcs().equals("null") && !systemCapsule.getDtcs().equals("[]")) {
                    reportDataCapsule.setHasErrors(true);
                }

                List<String> flowsList = new ArrayList<>();
                // A missing or non-array "flows" is caught here, so the system is kept with an
                // empty flow list instead of aborting the report.
                try {
                    JSONArray flows = systemItem.getJSONArray("flows");
                    for (int k = 0; k < flows.length(); k++) {
                        String flow = flows.getString(k);
                        flowsList.add(flow);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                systemCapsule.setFlows(flowsList);
                systemsCapsules.add(systemCapsule);
            }
            reportDataCapsule.setSystems(systemsCapsules);

            // The report is assigned only after all systems have parsed, so a failure partway
            // leaves report null rather than half-filled.
            report = reportDataCapsule;

            // A report with no fault codes shows the ok panel and hides the results button. A
            // report where any one system has codes shows the ko panel and the button.
            if (!report.hasErrors()) {
                layoutOk.setVisibility(View.VISIBLE);
                layoutKo.setVisibility(View.GONE);
                btnResults.setVisibility(View.GONE);
            } else {
                layoutKo.setVisibility(View.VISIBLE);
                layoutOk.setVisibility(View.GONE);
                btnResults.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
