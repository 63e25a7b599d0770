/*
 * Shows one mailbox entry on a screen with a toolbar and a bottom tab bar. The base class loads
 * the layout set in onActivityPrepare, and onActivityCreate then sets up the toolbar and tab
 * icons. Unlike the other screens here, no click listeners are attached to the tabs, and the date,
 * title and description views are not filled by this code.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Bind;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.R;
import com.callarix.mscar.utils.Util;

public class DetailMailboxAcivity extends AppActivity {

    Activity parentActivity;

    @Bind(R.id.detail_mailbox_date)
    TextView txtDate;
    @Bind(R.id.detail_mailbox_title)
    TextView txtTitle;
    @Bind(R.id.detail_mailbox_description)
    TextView txtDescription;
    @Bind(R.id.tabs)
    TabLayout tabLayout;

    Toolbar toolbar;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        layout = R.layout.activity_detail_mailbox;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity = this;

        configureToolbar();
        // Runs after configureToolbar; the -1 is passed through to Util as given.
        Util.setUpTabIcons(parentActivity, tabLayout,-1);

    }

    private void configureToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        // Uses the top_nav drawable as the up indicator and does not call
        // setDisplayShowHomeEnabled, unlike the data usage and plan screens.
        ab.setHomeAsUpIndicator(R.drawable.top_nav);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        Util.setCarToToolbar(this, toolbar);
        Util.setUserToToolbar(this, toolbar);
        Util.configureToolbarLights(parentActivity, toolbar);
    }
}
