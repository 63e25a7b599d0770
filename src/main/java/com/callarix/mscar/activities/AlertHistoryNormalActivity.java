/*
 * Shows the detail of one alert. When the "fromList" extra is true, onActivityCreate takes a ready
 * AlertCapsule from the intent. When it is false, it fetches the alert by id through
 * GetSingleAlertTask. Either way setupAlert then fills the title, vehicle and date views from
 * mAhc. The screen also sends an analytics section event, wires the five bottom tabs to other
 * screens and sets up the toolbar.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.JSONparsers.JSONAlertsHistoryParser;
import com.callarix.mscar.R;
import com.callarix.mscar.capsules.AlertCapsule;
import com.callarix.mscar.task.GetSingleAlertTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.FlurryAnalyticHelper;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertHistoryNormalActivity extends AppActivity {

    @Bind(R.id.txt_title)
    TextView txtTitle;
    @Bind(R.id.txt_date)
    TextView txtDate;
    @Bind(R.id.tabs) TabLayout tabLayout;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.toolbar_car) TextView toolbarCar;
    @Bind(R.id.toolbar_light) ImageView toolbarLight;
    @Bind(R.id.toolbar_username) TextView toolbarUsername;
    @Bind(R.id.toolbar_noti) ImageView toolbarNoti;
    @Bind(R.id.txt_vehicle_title) TextView txtVehicleTitle;
    @Bind(R.id.txt_vehicle) TextView txtVehicle;
    /**
     * The alert on screen. setupAlert reads this field rather than its parameter, so it is
     * assigned before every call.
     */
    private AlertCapsule mAhc;
    /**
     * True when the alert came inside the intent, false when it is loaded by id. It also decides
     * whether back navigation opens MainActivity.
     */
    private boolean fromList;
    private Activity parentActivity;
    /**
     * Numeric alert id from the intent, kept as a string for GetSingleAlertTask.
     */
    private String idAlert;
    private Context context;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        this.layout = R.layout.alertnormal_sigle_view;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity = this;
        context = parentActivity.getApplicationContext();

        // Defaults to true, so an intent without the flag is treated as list-launched and must
        // then carry "currentAlert".
        fromList = getIntent().getBooleanExtra("fromList",true);

        if(fromList) {
            mAhc = getIntent().getParcelableExtra("currentAlert");
            setupAlert(mAhc);
        } else {
            // A missing "idAlert" extra falls back to 0, so the request is made for "0".
            idAlert = String.valueOf(getIntent().getIntExtra("idAlert",0));
            // The views stay unfilled until the task delivers its result.
            getSingleAlert();
        }

        //Flurry
        FlurryAnalyticHelper flurryAnalyticHelper = new FlurryAnalyticHelper(parentActivity);
        // Carries the single "section" entry that tags this screen in the analytics event.
        HashMap<String, String> params = new HashMap<>(2);
        params.put("section", "SMAlertas");
        flurryAnalyticHelper.sendEvent("app_section", params);

        Util.setUpTabIcons(parentActivity, tabLayout, -1);

        // addListener calls getCustomView on tabs 0 to 4, so it runs after setUpTabIcons. A
        // missing tab or custom view throws a NullPointerException.
        addListener();
        configureToolbar();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // super.onBackPressed finishes this screen first. When the alert was opened by id,
        // MainActivity is then started so the user lands on the main screen.
        if(!fromList) {
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
        }
    }

    /**
     * Maps the alert type to a heading string resource, then fills the title, vehicle and date
     * views and applies fonts.
     */
    public void setupAlert(final AlertCapsule alertCapsule){

        int parseAlert = 0;

        mAhc.getImage();
        String type = mAhc.getAlertType();
        mAhc.getExtra();

        // A switch on a String throws a NullPointerException for a null type. Any unlisted type,
        // including an empty one, falls to the diagnostic-trouble heading. Low and high voltage
        // share one heading.
        switch (type) {
            case "alert_move":
                parseAlert = R.string.conf_move_head;
                break;
            case "alert_obd_on":
                parseAlert = R.string.conf_dongle_on_head;
                break;
            case "alert_obd_off":
                parseAlert = R.string.conf_dongle_off_head;
                break;
            case "alert_voltage_low":
                parseAlert = R.string.conf_voltage_head;
                break;
            case "alert_voltage_high":
                parseAlert = R.string.conf_voltage_head;
                break;
            case "alert_speed":
                parseAlert = R.string.conf_speed_head;
                break;
            case "alert_temp":
                parseAlert = R.string.conf_temp_head;
                break;
            case "alert_rpm":
                parseAlert = R.string.conf_rpm_head;
                break;
            case "alert_ecall":
                parseAlert = R.string.conf_collision_head;
                break;
            case "alert_updategas":
                parseAlert = R.string.conf_updategas_head;
                break;
            case "alert_geofence":
                parseAlert = R.string.conf_geofence;
                break;
            case "alert_gas":
                parseAlert = R.string.conf_gas_head;
                break;
            case "alert_washing":
                parseAlert = R.string.conf_washing_head;
                break;
            default:
                parseAlert = R.string.conf_diagnostic_trouble_head;
                break;
        }

        txtTitle.setText(parseAlert);
        // Geofence alerts replace the resource-only title set just above with the heading text, a
        // space and the alert's data. A heading H with data D shows as "H D".
        if (mAhc.getAlertType().equals("alert_geofence")) {
            txtTitle.setText(context.getResources().getString(parseAlert) + " " + mAhc.getData());
        }

        // The vehicle label and value are made visible only when a canonical name exists.
        // Otherwise they keep the visibility the layout gives them.
        if(mAhc.getVehicleCanonical() != null){
            txtVehicle.setText(mAhc.getVehicleCanonical());
            txtVehicleTitle.setVisibility(View.VISIBLE);
            txtVehicle.setVisibility(View.VISIBLE);
        }

        txtVehicleTitle.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        txtTitle.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        txtDate.setTypeface(Util.getTelefonicaLightFont(parentActivity));

        String fecha = mAhc.getCreatedAt();
        // Parses a timestamp with milliseconds and a numeric zone offset. outFormat uses the
        // device's default locale and time zone, so the shown time is local. A time of
        // 10:00:00.000+0000 shows as 12:00 on a device two hours ahead of UTC.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ", new Locale("es", "ES"));
        SimpleDateFormat outFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String goal = "";
        try {
            Date date = formatter.parse(fecha);
            goal = outFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        txtDate.setText(goal);
    }

    private void addListener() {
        // Tapping the title closes the screen.
        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each tab starts its screen unless this activity already is of that class. Tabs 0 to 4
        // open MainActivity, GeoFenceActivity, WifiActivity, DiagnosisActivity and
        // AlertsPromoActivity in that order.
        tabLayout.getTabAt(0).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(parentActivity instanceof MainActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, MainActivity.class));
                }
            }
        });

        tabLayout.getTabAt(1).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(parentActivity instanceof GeoFenceActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, GeoFenceActivity.class));
                }
            }
        });

        tabLayout.getTabAt(2).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(parentActivity instanceof WifiActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, WifiActivity.class));
                }
            }
        });

        tabLayout.getTabAt(3).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(parentActivity instanceof DiagnosisActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, DiagnosisActivity.class));
                }
            }
        });

        tabLayout.getTabAt(4).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(parentActivity instanceof AlertsPromoActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, AlertsPromoActivity.class));
                }
            }
        });
    }

    private void configureToolbar() {
        // Re-reads the toolbar by id, overwriting the bound field, before installing it as the
        // support action bar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        // The action bar shows the back icon and hides the default title, then Util adds its car,
        // user and light content to the toolbar.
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

    public void getSingleAlert() {
        // The alert is fetched only when CheckConnectivity reports the device online. Otherwise
        // nothing is requested and the views stay unfilled.
        if (CheckConnectivity.isOnline(parentActivity, true)) {
            new GetSingleAlertTask(parentActivity, idAlert) {

                @Override
                protected void onPostExecute(HTTPResponse result)
                {

                    // A null result or a body that is not valid JSON leaves the views unfilled. On
                    // success the parsed capsule is stored in mAhc before setupAlert reads it.
                    if(result != null) {
                        try {
                            JSONObject response = new JSONObject(result.getResponse());
                            mAhc = JSONAlertsHistoryParser.parseCapsulePush(response);
                            setupAlert(mAhc);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }.execute();
        }
    }
}
