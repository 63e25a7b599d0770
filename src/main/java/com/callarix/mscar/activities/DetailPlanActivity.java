/*
 * Shows the detail of one data plan, chosen by the integer extra "GB" in the starting intent.
 * onActivityCreate reads that extra into gb, then configureView writes the size text and colours
 * the background from it. After that it sets up the five tab listeners, the toolbar and the fonts.
 * The base class loads the layout chosen in onActivityPrepare, and the @Bind fields must be bound
 * before onActivityCreate runs.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.R;
import com.callarix.mscar.utils.Util;

public class DetailPlanActivity extends AppActivity {

    Activity parentActivity;
    /**
     * Plan size in gigabytes; it stays 0 until onActivityCreate reads it from the intent.
     */
    int gb = 0;

    @Bind(R.id.detail_plan_layout)
    RelativeLayout relativeLayout;

    @Bind(R.id.detail_plan_bono)
    TextView txtBono;

    @Bind(R.id.detail_plan_gb)
    TextView txtGb;

    @Bind(R.id.detail_plan_extra)
    TextView txtExtra;

    @Bind(R.id.detail_plan_info)
    TextView txtInfo;

    @Bind(R.id.detail_plan_name_label)
    TextView txtNameLabel;

    @Bind(R.id.detail_plan_name)
    TextView txtName;

    @Bind(R.id.detail_plan_surname_label)
    TextView txtSurnameLabel;

    @Bind(R.id.detail_plan_surname)
    TextView txtSurname;

    @Bind(R.id.detail_plan_other_label)
    TextView txtOtherLabel;

    @Bind(R.id.detail_plan_other)
    TextView txtOther;

    @Bind(R.id.detail_plan_other_label1)
    TextView txtOtherLabel1;

    @Bind(R.id.detail_plan_other1)
    TextView txtOther1;

    @Bind(R.id.tabs)
    TabLayout tabLayout;

    Toolbar toolbar;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        layout = R.layout.activity_detail_plan;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity = this;
        // getExtras() is null when the intent has no extras, and the call then throws; getInt
        // gives 0 when "GB" is absent.
        gb = getIntent().getExtras().getInt("GB");

        // Must come after gb is read, because configureView uses gb for both the text and the
        // colour.
        configureView();

        // Tabs 0 to 4 must exist and have custom views after this call, or the getCustomView()
        // calls below throw.
        Util.setUpTabIcons(parentActivity, tabLayout, 2);
        // Each tab starts its screen unless the current activity is already of that type; each
        // click starts a new instance.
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

        // The toolbar and fonts are set last; neither depends on the tab listeners.
        configureToolbar();
        setFonts();

    }

    /**
     * Maps only 1, 5 and 10 to pink, green and blue. Any other gb leaves color at 0, and
     * getColor(0) then throws Resources.NotFoundException. Example: gb = 5 gives "5 Gb" on a green
     * background.
     */
    private void configureView() {
        int color = 0;
        switch (gb) {
            case 1:
                color = R.color.ms_car_pink;
                break;
            case 5:
                color = R.color.ms_car_green;
                break;
            case 10:
                color = R.color.ms_car_blue;
                break;
        }

        // String concatenation, so gb = 10 produces "10 Gb".
        txtGb.setText(String.valueOf(gb) + " Gb");
        relativeLayout.setBackgroundColor(getResources().getColor(color));
    }

    /**
     * Must call setSupportActionBar before getSupportActionBar, or ab is null; it then sets the
     * same back indicator and display flags as the data usage screen.
     */
    private void configureToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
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
     * Uses regular weight for the labels, light for the values and info text, and bold only for
     * the size figure txtGb.
     */
    private void setFonts() {
        txtBono.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        txtExtra.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        txtGb.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        txtInfo.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        txtNameLabel.setTypeface(Util.getTelefonicaRegularFont(parentActivity));
        txtName.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        txtSurname.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        txtSurnameLabel.setTypeface(Util.getTelefonicaRegularFont(parentActivity));
        txtOther.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        txtOther1.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        txtOtherLabel.setTypeface(Util.getTelefonicaRegularFont(parentActivity));
        txtOtherLabel1.setTypeface(Util.getTelefonicaRegularFont(parentActivity));
    }
}
