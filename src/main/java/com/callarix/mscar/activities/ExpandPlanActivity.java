/*
 * Shows the current plan and three offers sized 1, 5 and 10, under a bottom tab bar and a toolbar.
 * onActivityPrepare only picks the layout; onActivityCreate then wires each tab to start its
 * section's activity, sets up the toolbar, applies typefaces to the labels and registers the
 * activity itself as click listener of the three offers. A tap on an offer reaches onClick, which
 * starts DetailPlanActivity with the offer's size in the "GB" extra. parentActivity is assigned
 * first in onActivityCreate and serves as the context for every later step.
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

public class ExpandPlanActivity extends AppActivity implements View.OnClickListener {

    /**
     * Assigned to this at the start of onActivityCreate and null before that, so the helpers and
     * listeners that use it must not run earlier.
     */
    Activity parentActivity;

    @Bind(R.id.tabs) TabLayout tabLayout;
    @Bind(R.id.expand_txt_actual_price) TextView actualPrice;
    @Bind(R.id.expand_txt_actual_price_euros) TextView actualPriceEuros;
    @Bind(R.id.expand_txt_actual_plan) TextView actualPlan;
    @Bind(R.id.expand_actual_title) TextView actualTitle;
    @Bind(R.id.expand_plan_5) RelativeLayout offer5;
    @Bind(R.id.expand_plan_1) RelativeLayout offer1;
    @Bind(R.id.expand_plan_10) RelativeLayout offer10;
    @Bind(R.id.bono_1) TextView bono1;
    @Bind(R.id.bono_1_gb) TextView bono1Gb;
    @Bind(R.id.bono_5) TextView bono5;
    @Bind(R.id.bono_5_gb) TextView bono5Gb;
    @Bind(R.id.bono_10) TextView bono10;
    @Bind(R.id.bono_10_gb) TextView bono10Gb;

    /**
     * Not bound by annotation; configureToolbar looks it up by id and stores it here.
     */
    Toolbar toolbar;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        // Only the layout resource is chosen here; the bound views are first used in
        // onActivityCreate.
        layout = R.layout.activity_expand_plan;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity = this;

        // The listeners below reach tabs 0 to 4 through getCustomView, so this setup must leave
        // five tabs with custom views; otherwise getTabAt or getCustomView returns null and the
        // chain throws NullPointerException.
        Util.setUpTabIcons(parentActivity, tabLayout, 2);

        tabLayout.getTabAt(0).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab starts its target only when the current activity is not already of that
                // type, so tapping the tab of the screen in use does nothing.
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

        // All three calls read parentActivity or bound fields, so they stay after the assignment
        // at the top of this method.
        configureToolbar();
        setfonts();
        addListener();
    }

    private void addListener(){

        // The three offers share this activity as their listener; onClick tells them apart by view
        // id.
        offer1.setOnClickListener(this);
        offer5.setOnClickListener(this);
        offer10.setOnClickListener(this);

    }

    private void setfonts(){

        // Price labels get the regular face, the title and the size labels the bold face, and the
        // plan and offer descriptions the light face.
        actualPrice.setTypeface(Util.getTelefonicaRegularFont(parentActivity));
        actualPriceEuros.setTypeface(Util.getTelefonicaRegularFont(parentActivity));
        actualPlan.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        actualTitle.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        bono1.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        bono1Gb.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        bono5.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        bono5Gb.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        bono10.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        bono10Gb.setTypeface(Util.getTelefonicaBoldFont(parentActivity));

    }

    private void configureToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar must come before getSupportActionBar, which returns null until an
        // action bar is installed, so ab would otherwise throw on its first use.
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.top_back);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowHomeEnabled(true);

        // The Util calls run after the toolbar is installed as the action bar; this and
        // parentActivity are the same object here.
        Util.setCarToToolbar(this, toolbar);
        Util.setUserToToolbar(this, toolbar);
        Util.configureToolbarLights(parentActivity, toolbar);
    }


    @Override
    public void onClick(View v) {

        // The intent is built before the switch; a tap on expand_plan_5, for example, adds the int
        // extra GB=5 and DetailPlanActivity starts with it.
        Intent intent = new Intent(parentActivity, DetailPlanActivity.class);

        switch (v.getId()) {

            case R.id.expand_plan_1:

                intent.putExtra("GB",1);

                break;

            case R.id.expand_plan_5:

                intent.putExtra("GB",5);

                break;

            case R.id.expand_plan_10:

                intent.putExtra("GB",10);

                break;

        }

        // Only the three offers registered in addListener use this listener, so each start carries
        // one of the values 1, 5 or 10.
        startActivity(intent);

    }
}
