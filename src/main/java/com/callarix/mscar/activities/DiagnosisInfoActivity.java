/*
 * An introduction screen shown before a diagnosis starts. On creation it sends an analytics event
 * for the section, applies fonts, configures the toolbar and wires the five bottom tabs to their
 * screens. The ok button, through the binder's click listener, opens the diagnosis preparation
 * screen. parentActivity is assigned before anything else because setFonts, the toolbar lights and
 * the tab listeners all use it.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.R;
import com.callarix.mscar.utils.FlurryAnalyticHelper;
import com.callarix.mscar.utils.Util;

import java.util.HashMap;

public class DiagnosisInfoActivity extends AppActivity {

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
    @Bind(R.id.txt_systems)
    TextView txtSystems;
    @Bind(R.id.txt_energy)
    TextView txtEnergy;
    @Bind(R.id.txt_security)
    TextView txtSecurity;
    @Bind(R.id.txt_carroceria)
    TextView txtCarroceria;
    @Bind(R.id.button_ok)
    Button buttonOk;
    /**
     * Always this activity. It is used as the context for fonts, analytics, the toolbar helpers
     * and tab navigation.
     */
    Activity parentActivity;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        // Chooses the layout that holds the ids bound to the fields above.
        this.layout = R.layout.activity_diagnosis_info;

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity = this;

        // An "app_section" event is sent with "section" set to "SMDiagnosis" each time this screen
        // is created, including recreation after a configuration change.
        FlurryAnalyticHelper flurryAnalyticHelper = new FlurryAnalyticHelper(parentActivity);
        HashMap<String, String> flurryEventParams = new HashMap<String, String>(2);
        flurryEventParams.put("section", "SMDiagnosis");
        flurryAnalyticHelper.sendEvent("app_section", flurryEventParams);

        // Fonts are applied before the toolbar and tabs are set up, and all of these need the
        // bound views and parentActivity to be set already.
        setFonts();
        configureToolbar();
        // Tabs 0 to 4 must exist with custom views, because getTabAt returns null for a missing
        // index and the chained call would throw.
        Util.setUpTabIcons(parentActivity, tabLayout, 3);
        // Each tab opens its screen only when this activity is not already of that type.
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

    @OnClick(R.id.button_ok)
    protected void startDiagnosis() {
        Intent intent = new Intent(this, DiagnosisPreparationActivity.class);
        startActivity(intent);
    }

    /**
     * The four info texts use the light font and the button uses the bold font, each fetched
     * through Util with this activity as context.
     */
    public void setFonts() {
        txtSystems.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        txtEnergy.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        txtSecurity.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        txtCarroceria.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        buttonOk.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
    }

    private void configureToolbar() {
        // Looks up the toolbar again by id and makes it the action bar. The title is hidden so the
        // car, user and light views placed by Util show in its place.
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

}
