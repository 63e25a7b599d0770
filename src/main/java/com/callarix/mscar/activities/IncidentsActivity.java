/*
 * Shows the user's incidents in a list beneath a five-tab navigation bar and a custom toolbar. On
 * creation it wires each tab to open its section's activity, posts the incidents request to run on
 * a later pass of the main loop, then sets up the toolbar. When online, the request POSTs the user
 * token through IncidentsTask, and the anonymous subclass's onPostExecute parses the reply and
 * installs the adapter and layout manager. Offline, nothing is requested and the list stays empty.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.JSONparsers.JSONIncidentsParser;
import com.callarix.mscar.R;
import com.callarix.mscar.adapters.IncidentRecyclerAdapter;
import com.callarix.mscar.capsules.IncidentCapsule;
import com.callarix.mscar.task.IncidentsTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;

import java.util.ArrayList;

public class IncidentsActivity extends AppActivity {

    /**
     * Set to this in onActivityCreate and used as the context for the intents, the task and the
     * toolbar helpers.
     */
    Activity parentActivity;

    @Bind(R.id.incidents_rv)
    RecyclerView incidentsRv;

    @Bind(R.id.tabs)
    TabLayout tabLayout;

    //the respective toolbar
    Toolbar toolbar;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        layout = R.layout.incident_list;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity = this;
        Util.setUpTabIcons(parentActivity, tabLayout, -1);

        // getTabAt and getCustomView are used without null checks, so tabs 0 to 4 must all exist
        // with custom views, or onActivityCreate throws.
        tabLayout.getTabAt(0).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof check keeps a tab from starting another copy of its own section.
                if (!(parentActivity instanceof MainActivity))
                    parentActivity.startActivity(new Intent(parentActivity, MainActivity.class));
            }
        });

        tabLayout.getTabAt(1).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof GeoFenceActivity))
                    parentActivity.startActivity(new Intent(parentActivity, GeoFenceActivity.class));
            }
        });

        tabLayout.getTabAt(2).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof WifiActivity))
                    parentActivity.startActivity(new Intent(parentActivity, WifiActivity.class));
            }
        });
        tabLayout.getTabAt(3).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof DiagnosisActivity))
                    parentActivity.startActivity(new Intent(parentActivity, DiagnosisActivity.class));
            }
        });
        tabLayout.getTabAt(4).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof AlertsPromoActivity))
                    parentActivity.startActivity(new Intent(parentActivity, AlertsPromoActivity.class));
            }
        });

        // The request is only posted here, so it runs after this method returns and after
        // configureToolbar.
        getIncidents();
        configureToolbar();
    }

    private void configureToolbar() {

        // The toolbar is found by id rather than bound, so the layout must contain R.id.toolbar
        // for setSupportActionBar to work.
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();

        // The up indicator is replaced with the navigation icon, and the default title is hidden
        // so the custom content set below shows instead.
        ab.setHomeAsUpIndicator(R.drawable.top_nav);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false); // Set to false to remove title
        ab.setDisplayShowCustomEnabled(true); // enable overriding the default view

        Util.setUserToToolbar(this, toolbar);
        Util.setCarToToolbar(this, toolbar);
        Util.configureToolbarLights(parentActivity, toolbar);

    }

    private void getIncidents(){
        // A zero delay still defers the run until the current message finishes, so
        // onActivityCreate completes before the connectivity check.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Without a connection no task runs and no message is shown.
                if (CheckConnectivity.isOnline(parentActivity)) {
                    //send URI to Server
                    String uri = getResources().getString(R.string.uri_get_incidents);
                    uri = getResources().getString(R.string.uri_root) + uri;
                    RequestPackage p = new RequestPackage();
                    p.setMethod("POST");
                    p.setUri(uri);
                    // The only body parameter is the user token under the json_usertoken key.
                    p.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));

                    IncidentsTask task = new IncidentsTask(parentActivity, p, false) {
                        @Override
                        protected void onPostExecute(HTTPResponse result) {
                            super.onPostExecute(result);
                            // The response is handled here once the task finishes. A null result,
                            // or an answer without a list (an expired session, an error), leaves
                            // the list without an adapter.
                            if (result != null) {
                                ArrayList<IncidentCapsule> response = JSONIncidentsParser.parseFeed(result);
                                if (response != null) {
                                    // The layout manager is set after the adapter, and the list
                                    // draws once both are present.
                                    incidentsRv.setAdapter(new IncidentRecyclerAdapter(parentActivity, response));
                                    incidentsRv.setLayoutManager(new LinearLayoutManager(parentActivity,
                                            LinearLayoutManager.VERTICAL, false));
                                }
                            }
                        }
                    };
                    task.execute(p);
                }
            }
        }, 0);
    }
}
