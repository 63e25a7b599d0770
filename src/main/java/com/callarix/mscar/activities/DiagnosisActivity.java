/*
 * Drives the diagnosis home screen: a five-tab bottom bar, a toolbar, a start-diagnosis button and
 * a list of past diagnoses. onActivityPrepare only chooses the layout, then onActivityCreate wires
 * the tab clicks, sets up the toolbar, requests the diagnosis list and applies fonts. The list
 * request returns in onPostExecute, which parses the response into diagnosisItemCapsules and
 * rebuilds diagnosisContainer through fillDiagnosis. The play button checks battery optimisation
 * on newer Android versions and may route through a dialog before DiagnosisInfoActivity opens.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.callarix.mscar.task.GetAllDiagnosis;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DiagnosisActivity extends AppActivity {

    @Bind(R.id.drawerLayout)
    DrawerLayout drawerLayout;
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
    @Bind(R.id.text_welcome)
    TextView textWelcome;
    @Bind(R.id.text_steps)
    TextView textSteps;
    @Bind(R.id.button_play)
    ImageView buttonPlay;
    @Bind(R.id.txt_last_diagnostic)
    TextView txtLastDiagnostic;
    @Bind(R.id.diagnosis_container)
    LinearLayout diagnosisContainer;
    @Bind(R.id.button_see)
    Button buttonSee;

    int TAG_DIAGNOSIS = 1;
    Activity parentActivity;

    /**
     * Starts empty and is replaced wholesale by the parsed server response; nothing else in this
     * class reads it after fillDiagnosis.
     */
    private List<DiagnosisItemCapsule> diagnosisItemCapsules = new ArrayList<>();

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        // Only the layout resource is set at this stage; the bound views are used from
        // onActivityCreate onwards.
        layout = R.layout.activity_diagnosis;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Always this activity, so the instanceof checks in the tab listeners below test
        // DiagnosisActivity itself.
        parentActivity = this;

        Util.setUpTabIcons(parentActivity, tabLayout, 3);

        // Each of tabs 0 to 4 must already have a custom view, or getCustomView returns null and
        // setting the listener throws.
        tabLayout.getTabAt(0).getCustomView().setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!(parentActivity instanceof MainActivity)) {
                            parentActivity.startActivity(new Intent(parentActivity,
                                    MainActivity.class));
                        }
                    }
                });

        tabLayout.getTabAt(1).getCustomView().setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!(parentActivity instanceof GeoFenceActivity)) {
                            parentActivity.startActivity(new Intent(parentActivity,
                                    GeoFenceActivity.class));
                        }
                    }
                });

        tabLayout.getTabAt(2).getCustomView().setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!(parentActivity instanceof WifiActivity)) {
                            parentActivity.startActivity(new Intent(parentActivity,
                                    WifiActivity.class));
                        }
                    }
                });

        tabLayout.getTabAt(3).getCustomView().setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // Because parentActivity is a DiagnosisActivity, tapping this tab starts
                        // nothing and the user stays on the current screen.
                        if (!(parentActivity instanceof DiagnosisActivity)) {
                            parentActivity.startActivity(new Intent(parentActivity,
                                    DiagnosisActivity.class));
                        }
                    }
                });

        tabLayout.getTabAt(4).getCustomView().setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!(parentActivity instanceof AlertsPromoActivity)) {
                            parentActivity.startActivity(new Intent(parentActivity,
                                    AlertsPromoActivity.class));
                        }
                        
                    }
                });

        // getDiagnosisList only starts the request, so setFonts runs before the list is filled.
        configureToolbar();
        getDiagnosisList();
        setFonts();
    }

    private void configureToolbar() {

        // setSupportActionBar must come before getSupportActionBar, which would otherwise return
        // null and make the ab calls below throw.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.top_nav);
        ab.setDisplayHomeAsUpEnabled(true);

        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);

        Util.setUserToToolbar(this, toolbar);
        Util.setCarToToolbar(this, toolbar);
        Util.configureToolbarLights(parentActivity, toolbar);

    }

    public void getDiagnosisList(){

        // When offline no request is made and the container keeps whatever the layout shows, with
        // no message to the user.
        if (CheckConnectivity.isOnline(parentActivity)) {
            new GetAllDiagnosis(parentActivity){

                protected void onPostExecute(HTTPResponse result) {

                    // A null result or any code other than 200 leaves the list untouched; only a
                    // successful response replaces the field and redraws.
                    if (result != null && result.getCode() == 200) {

                        diagnosisItemCapsules = JSONDiagnosisItemParser.parseFeed(result);
                        fillDiagnosis(diagnosisItemCapsules);
                    }
                }

            }.execute("20");
        }

    }

    public void fillDiagnosis(List<DiagnosisItemCapsule> list) {

        // Clearing first lets this method be called again without duplicating rows.
        diagnosisContainer.removeAllViews();

        DiagnosisItemCapsule diagnosisItemCapsule;

        for (int i = 0; i < list.size();i++) {

            diagnosisItemCapsule = list.get(i);

            // Inflating with a null parent means the row root's own layout_* attributes are not
            // applied when it is added to the container.
            View diagnosisView = getLayoutInflater().inflate(R.layout.item_past_diagnosis, null);

            ImageView img = (ImageView) diagnosisView.findViewById(R.id.diagnosis_result);
            TextView txt = (TextView) diagnosisView.findViewById(R.id.diagnosis_date);

            txt.setTypeface(Util.getTelefonicaLightFont(parentActivity));

            // Only the exact string "0" shows the check icon; any other value, including an empty
            // string, shows the other status icon, and a null value throws.
            if (diagnosisItemCapsule.getBreakDowns().equals("0")) {
                img.setImageResource(R.drawable.status_line_g_check);
            } else {
                img.setImageResource(R.drawable.status_line_m);
            }

            String createdAt = diagnosisItemCapsule.getDate();

            // A value that fails to parse leaves outputDate empty, so the row shows a blank date
            // rather than failing; parse(String) also ignores any text after the matched pattern.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS", new Locale("es", "ES"));
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");

            String outputDate = "";

            try {
                Date date = inputFormat.parse(createdAt);
                outputDate = outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            txt.setText(outputDate);

            // The id travels on the row view itself, and the click handler casts it back to
            // String, so getId must return a String or the click throws ClassCastException.
            diagnosisView.setTag(diagnosisItemCapsule.getId());
            diagnosisView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String idDiagnosis = (String) v.getTag();
                    Intent i = new Intent(parentActivity, DiagnosisDetailActivity.class);
                    i.putExtra("idDiagnosis", idDiagnosis);
                    startActivity(i);

                }
            });

            diagnosisContainer.addView(diagnosisView);

        }

    }

    public void setFonts() {
        textWelcome.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        txtLastDiagnostic.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        buttonSee.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
    }

    @OnClick(R.id.button_play)
    public void goDiagnosisInfo() {

        // isIgnoringBatteryOptimizations exists only from API 23, so older devices skip the check
        // and open DiagnosisInfoActivity directly.
        if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {

            String pkg = getPackageName();

            PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);

            if (!pm.isIgnoringBatteryOptimizations(pkg)) {
                showDialogOptimizeBattery(pkg);
            } else {
                Intent intent = new Intent(this, DiagnosisInfoActivity.class);
                startActivity(intent);
            }

        } else {
            Intent intent = new Intent(this, DiagnosisInfoActivity.class);
            startActivity(intent);
        }

    }

    public void showDialogOptimizeBattery(final String pkg){
        final Dialog infoDialog = new Dialog(this, R.style.MyDialog);
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        infoDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Dismissing with back or an outside tap closes the dialog without opening any screen.
        infoDialog.setCancelable(true);

        infoDialog.setContentView(R.layout.diagnosis_dialog);
        TextView errorMessage = (TextView) infoDialog.findViewById(R.id.error_message);
        errorMessage.setText(getResources().getString(R.string.optimize_battery_info));
        errorMessage.setTypeface(Util.getTelefonicaRegularItFont(this));

        Button cancelButton = (Button) infoDialog.findViewById(R.id.btn_cancel);
        // The ignore choice still proceeds to DiagnosisInfoActivity, only without changing the
        // battery setting.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog.dismiss();
                Intent intent = new Intent(parentActivity, DiagnosisInfoActivity.class);
                startActivity(intent);
            }
        });

        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(getString(R.string.ignore));

        Button acceptButton = (Button)infoDialog.findViewById(R.id.btn_accept);
        acceptButton.setText(getString(R.string.accept));
        // The accept choice sends the user to the system prompt for exempting this package and
        // does not open DiagnosisInfoActivity afterwards; it is only reachable from the API 23+
        // branch, matching the annotation.
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                infoDialog.dismiss();
                Intent i = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                        .setData(Uri.parse("package:" + pkg));
                parentActivity.startActivity(i);
            }
        });
        acceptButton.setTypeface(Util.getTelefonicaBoldFont(this));

        infoDialog.show();

    }

    @OnClick(R.id.button_see)
    public void goDiagnosisAll() {
        Intent intent = new Intent(this, AllDiagnosisActivity.class);
        startActivity(intent);
    }

}
