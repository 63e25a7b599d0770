/*
 * Shows a single diagnosis report. The diagnosis id comes from the launching intent, the bottom
 * tabs are wired to other screens and the toolbar is configured. Then, only when the device is
 * online, a background task fetches the report. On a 200 reply the report is parsed and the screen
 * is filled: header colour, car model, plate, date and a nested list of failing systems with their
 * subsystem errors. fillDetail runs only from that task callback, so when offline, on a null reply
 * or on any other status code, the views keep what the layout gives them.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.JSONparsers.JSONDiagnosisSingleParser;
import com.callarix.mscar.R;
import com.callarix.mscar.capsules.BreakdownCapsule;
import com.callarix.mscar.capsules.DiagnosisDetailCapsule;
import com.callarix.mscar.capsules.SubSystemCapsule;
import com.callarix.mscar.task.GetDiagnosiSingleTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DiagnosisDetailActivity  extends AppActivity {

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
    @Bind(R.id.txt_diagnosis_detail_date)
    TextView txtDiagnosisDate;
    @Bind(R.id.txt_car_model)
    TextView txtCarModel;
    @Bind(R.id.errors_container)
    LinearLayout errorsContainer;
    @Bind(R.id.layout_header)
    LinearLayout header;
    @Bind(R.id.image_ok)
    ImageView imageOk;
    @Bind(R.id.txt_date)
    TextView txtDate;
    /**
     * The last parsed report. It is set only in the fetch callback, so it stays null until a
     * successful reply arrives.
     */
    DiagnosisDetailCapsule diagnosisDetailCapsule;
    /**
     * Taken from the "idDiagnosis" intent extra. It is null when the extra is missing and is
     * passed to the task unchanged.
     */
    String idDiagnosis;
    /**
     * Always this activity. Listeners and helpers use it as their context.
     */
    Activity parentActivity;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        // Chooses the layout resource whose views the bound fields refer to.
        this.layout = R.layout.activity_diagnosis_detail;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity = this;
        idDiagnosis = getIntent().getStringExtra("idDiagnosis");
        // The listeners below expect tabs 0 to 4 to exist and to have custom views. getTabAt
        // returns null for a missing index, and the call chained on it would then throw.
        Util.setUpTabIcons(parentActivity, tabLayout, 3);

        // Each tab starts its screen only when this activity is not already of that type.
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
                // The toast is shown on every click of this tab, whether or not the activity was
                // started.
                Toast.makeText(parentActivity, R.string.no_function, Toast.LENGTH_SHORT).show();
            }
        });
        // The toolbar is set up before the fetch starts, so the header is in place while the reply
        // is pending.
        configureToolbar();
        getDiagnosis();
    }

    private void getDiagnosis() {
        // When offline, nothing is requested and no message is shown.
        if (CheckConnectivity.isOnline(parentActivity)){
            GetDiagnosiSingleTask getDiagnosiTask = new GetDiagnosiSingleTask(parentActivity, idDiagnosis) {

                @Override
                protected void onPostExecute(HTTPResponse result) {
                    // super runs first, so whatever the base task does on completion happens
                    // before the screen is filled.
                    super.onPostExecute(result);
                    // A null reply, or any code other than 200 (for example 404 or 500), is
                    // ignored and leaves the screen as it was.
                    if (result != null){
                        if (result.getCode() == 200){
                            diagnosisDetailCapsule = JSONDiagnosisSingleParser.parseFeed(result);
                            fillDetail(diagnosisDetailCapsule);
                        }
                    }

                }
            };
            getDiagnosiTask.execute();
        }
    }

    private void configureToolbar() {
        // Looks up the same id the binder already assigned, then installs it as the action bar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        // The back image serves as the up indicator and the title is hidden, so the car, user and
        // light views that Util puts on the toolbar show instead.
        ab.setHomeAsUpIndicator(R.drawable.top_back);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);

        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        Util.setCarToToolbar(this, toolbar);
        Util.setUserToToolbar(this, toolbar);
        Util.configureToolbarLights(parentActivity, toolbar);
    }

    private void fillDetail(DiagnosisDetailCapsule capsule){
        // The status image is tinted fully opaque white before its drawable is chosen.
        imageOk.setColorFilter(Color.argb(255, 255, 255, 255));
        txtDiagnosisDate.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        txtCarModel.setTypeface(Util.getTelefonicaLightFont(parentActivity));

        // The header turns pink with the warning image when there is at least one breakdown, and
        // green with the check image when the list is empty.
        if (capsule.getBreakdowns().size() > 0){
            header.setBackgroundColor(getResources().getColor(R.color.ms_car_pink));
            imageOk.setImageResource(R.drawable.status_line_m);
        }else{
            header.setBackgroundColor(getResources().getColor(R.color.ms_car_green));
            imageOk.setImageResource(R.drawable.status_line_g_check);
        }

        // A sub-model holding the text "null" counts as absent, so "Make Model" is shown instead
        // of "Make Model Trim". The value is compared with equals, so it must not be a Java null.
        if (capsule.getSubModel().equals("null")) {
            txtCarModel.setText(capsule.getManufacturer() + " "
                    + capsule.getModel());
        } else {
            txtCarModel.setText(capsule.getManufacturer() + " "
                    + capsule.getModel() + " "
                    + capsule.getSubModel());
        }

        String createdAt = capsule.getRegisterDate();

        // The register date is expected as year-month-day, a literal T, hour:minute:second and a
        // fraction after the dot. It is reformatted as day/month/year.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS", new Locale("es", "ES"));
        SimpleDateFormat dmy = new SimpleDateFormat("dd/MM/yyyy");
        String date = "";

        // If parsing fails, date stays empty, and the title becomes the "diagnosis of" text
        // followed by a trailing space.
        try {
            Date dateCreatedAt = sdf.parse(createdAt);
            date = dmy.format(dateCreatedAt);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The plate goes into the txtDate view, and only when it is not the text "null". Otherwise
        // that view keeps its layout text.
        if (!capsule.getVehiclulePlate().equals("null")){
            txtDate.setText(capsule.getVehiclulePlate());
        }
        String title = parentActivity.getResources().getString(R.string.diagnosis_of)+" "+date;
        txtDiagnosisDate.setText(title);
        // Old rows are cleared first, so a second call does not duplicate systems.
        errorsContainer.removeAllViews();
        for (int i = 0; i < capsule.getBreakdowns().size(); i++) {
            BreakdownCapsule breakdownCapsule = capsule.getBreakdowns().get(i);
            // Each breakdown gets its own inflated row: a system name plus a container for its
            // subsystem rows.
            View systems = getLayoutInflater().inflate(R.layout.item_system_error,null);
            TextView txtSystem = (TextView) systems.findViewById(R.id.txt_car_system);
            LinearLayout subSystemsContainer = (LinearLayout) systems.findViewById(R.id.subsystems_container);
            txtSystem.setTypeface(Util.getTelefonicaLightFont(parentActivity));
            txtSystem.setText(breakdownCapsule.getSystemName());

            for (int j = 0; j < breakdownCapsule.getSubSystems().size(); j++) {
                SubSystemCapsule subSystemCapsule = breakdownCapsule.getSubSystems().get(j);
                View subSystems = getLayoutInflater().inflate(R.layout.item_subsystem_error,null);
                TextView carSubsystem = (TextView) subSystems.findViewById(R.id.txt_car_subsystem);
                TextView carSubsystemError = (TextView) subSystems.findViewById(R.id.txt_car_subsystem_error);
                // When the subsystem name is empty or the text "null", only the error description
                // is set and the name view keeps its layout text. Otherwise the name is shown
                // followed by ": ".
                if (subSystemCapsule.getSubSystemName().equals("") || subSystemCapsule.getSubSystemName().equals("null")){
                    carSubsystemError.setText(subSystemCapsule.getErrorDescripcion());
                }else{
                    carSubsystem.setText(subSystemCapsule.getSubSystemName()+": ");
                    carSubsystemError.setText(subSystemCapsule.getErrorDescripcion());
                }
                // Subsystem rows are added in list order into their system's container, and each
                // system row then goes into errorsContainer, also in list order.
                subSystemsContainer.addView(subSystems);
            }
            errorsContainer.addView(systems);
        }


    }

}
