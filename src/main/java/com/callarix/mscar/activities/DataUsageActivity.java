/*
 * Shows the data plan screen: a plan name, a usage gauge drawn through DecoViewHelper, a bottom
 * tab bar and a toolbar. The base class receives the layout id from onActivityPrepare and later
 * calls onActivityCreate. onActivityCreate reads the @Bind view fields, so they must already be
 * bound when it runs. It fills fonts, tab icons, toolbar and sample data, then attaches the tab
 * listeners that open the other screens. The expand button is wired by the generated binder to
 * expandPlan.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hookedonplay.decoviewlib.DecoView;
import com.callarix.mscar.AppActivity;
import com.callarix.mscar.R;
import com.callarix.mscar.utils.DecoViewHelper;
import com.callarix.mscar.utils.Util;

public class DataUsageActivity extends AppActivity {

    /**
     * Holds this activity itself; the anonymous tab listeners and the Util calls use it as their
     * Context.
     */
    Activity parentActivity;
    DecoViewHelper decoViewHelper;

    @Bind(R.id.data_usage_plan)
    TextView txtPlan;
    @Bind(R.id.data_usage_plan_title)
    TextView txtPlanTitle;
    @Bind(R.id.data_usage_expand)
    TextView txtExpand;
    @Bind(R.id.data_usage_expand_subtitle)
    TextView txtExpandSubTitle;
    @Bind(R.id.data_usage_percentage)
    TextView txtPercentage;
    @Bind(R.id.data_usage_decoview)
    DecoView decoView;
    @Bind(R.id.tabs)
    TabLayout tabLayout;

    Toolbar toolbar;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        // Only records the layout id; no view exists yet, so no bound field may be touched here.
        layout = R.layout.activity_data_usage;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Set first because every later step in this method reads parentActivity.
        parentActivity = this;
        // Built after binding, because the helper receives the bound decoView and txtPercentage,
        // which would still be null before.
        decoViewHelper = new DecoViewHelper(parentActivity,decoView,txtPercentage);

        setFonts();

        // Must come before addListener, which reads each tab's custom view; the last argument is
        // passed through to Util unchanged.
        Util.setUpTabIcons(parentActivity, tabLayout, 2);
        configureToolbar();
        setDataDumies();
        addListener();
    }

    /**
     * Fills the screen with fixed values: a fixed plan name, and 60.0F passed to the helper's show
     * for the gauge.
     */
    private void setDataDumies() {
        txtPlan.setText("MS Car 10 Gb");
        decoViewHelper.show(60.0F);
    }

    private void setFonts(){
        txtPlanTitle.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        txtPlan.setTypeface(Util.getTelefonicaRegularFont(parentActivity));
        txtPercentage.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        txtExpand.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        txtExpandSubTitle.setTypeface(Util.getTelefonicaRegularFont(parentActivity));
    }

    /**
     * Gives tabs 0 to 4 a listener that starts one screen each, unless the current activity is
     * already of that type. The tab layout must hold at least five tabs, each with a custom view,
     * or getTabAt or getCustomView returns null here and the call throws. Every click starts a new
     * activity without intent flags, so repeated taps stack new instances.
     */
    private void addListener() {
        tabLayout.getTabAt(0).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(parentActivity instanceof MainActivity)){
                    parentActivity.startActivity(new Intent(parentActivity,MainActivity.class));
                }
            }
        });
        tabLayout.getTabAt(1).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(parentActivity instanceof GeoFenceActivity)){
                    parentActivity.startActivity(new Intent(parentActivity,GeoFenceActivity.class));
                }
            }
        });
        tabLayout.getTabAt(2).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(parentActivity instanceof WifiActivity)){
                    parentActivity.startActivity(new Intent(parentActivity,WifiActivity.class));
                }
            }
        });
        tabLayout.getTabAt(3).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(parentActivity instanceof DiagnosisActivity)){
                    parentActivity.startActivity(new Intent(parentActivity,DiagnosisActivity.class));
                }
            }
        });
        tabLayout.getTabAt(4).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(parentActivity instanceof AlertsPromoActivity)){
                    parentActivity.startActivity(new Intent(parentActivity,AlertsPromoActivity.class));
                }
            }
        });
    }

    /**
     * setSupportActionBar must come before getSupportActionBar; otherwise ab is null and the next
     * line throws.
     */
    private void configureToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        // Replaces the up arrow with the top_back drawable; the home icon is shown and the title
        // hidden, leaving the toolbar to the custom content that the Util calls add.
        ab.setHomeAsUpIndicator(R.drawable.top_back);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        Util.setCarToToolbar(this,toolbar);
        Util.setUserToToolbar(this,toolbar);
        Util.configureToolbarLights(parentActivity, toolbar);
    }

    /**
     * Called from the binder's debounced listener on button_expand_plan; it opens
     * ExpandPlanActivity with no extras.
     */
    @OnClick(R.id.button_expand_plan)
    public void expandPlan(){
        Intent i = new Intent(parentActivity,ExpandPlanActivity.class);
        startActivity(i);
    }
}
