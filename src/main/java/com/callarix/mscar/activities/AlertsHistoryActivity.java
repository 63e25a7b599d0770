/*
 * Shows the alert history for the user identified by the stored token, and refreshes it on every
 * resume. It posts a request for the history, then merges the server reply with the copy kept in
 * shared preferences and with the alert passed in as deleted. It stores the merged list and its
 * unread count, and fills the RecyclerView. onActivityPrepare supplies the layout;
 * onActivityCreate reads the deleted alert, shows the progress dialog and wires the five bottom
 * tabs; onResume rebuilds the toolbar before fetching. The bound views, deletedCapsule,
 * parentActivity and dialog are shared between these steps and the anonymous task.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.JSONparsers.JSONAlertsHistoryParser;
import com.callarix.mscar.R;
import com.callarix.mscar.adapters.AlertsHistoryRecyclerAdapter;
import com.callarix.mscar.capsules.AlertCapsule;
import com.callarix.mscar.task.AlertsHistoryTask;
import com.callarix.mscar.task.DeletedAlertsHistoryTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.FlurryAnalyticHelper;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class AlertsHistoryActivity extends AppActivity {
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
    @Bind(R.id.no_notifications)
    TextView txtNoAlerts;
    @Bind(R.id.txt_last_trips)
    TextView txtLasTrips;
    @Bind(R.id.icon_config)
    ImageView iconConfig;
    @Bind(R.id.alertshistory_rv)
    RecyclerView alertsHistoryRv;
    /**
     * Alert the caller marks as deleted; a server id above zero makes each fetch also send a
     * delete request for it.
     */
    AlertCapsule deletedCapsule;
    /**
     * Always this activity, set in onActivityCreate; the anonymous listeners and the task use it
     * as their context.
     */
    Activity parentActivity;
    /**
     * Created only when the device is online during onActivityCreate and null otherwise; the same
     * instance is handed to every AlertsHistoryTask built on resume.
     */
    ProgressDialog dialog;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        // Sets the inherited layout field in the prepare step, ahead of onActivityCreate, which
        // already relies on the bound views from this layout.
        layout = R.layout.alertshistory_list;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity = this;
        FlurryAnalyticHelper flurryAnalyticHelper = new FlurryAnalyticHelper(parentActivity);
        HashMap<String, String> flurryEventParams = new HashMap<>(2);
        flurryEventParams.put("section", "SMAlertas");
        flurryAnalyticHelper.sendEvent("app_section", flurryEventParams);
        //Obtenemos la alerta a borrar si se ha borrado una, en otro caso, es null
        try {
            // When the intent has no extras, getExtras() returns null and this line throws; the
            // catch then puts in a new AlertCapsule so the later getServerId() check has an object
            // to call.
            deletedCapsule = (AlertCapsule) getIntent().getExtras().getParcelable("deletedCapsule");
        } catch (NullPointerException error) {
            deletedCapsule = new AlertCapsule();
        }
        // The dialog is shown once here, not on each resume, even though every resume starts a new
        // request.
        if (CheckConnectivity.isOnline(parentActivity)) {
            // Instantiate Progress Bar
            dialog = new ProgressDialog(this);
            dialog.setMessage(getResources().getString(R.string.toast_loading));
            // Cancelable, so the user can dismiss it with back before the task closes it.
            dialog.setCancelable(true);
            dialog.show();
        }
        // Put the menu buttons to tab layout
        Util.setUpTabIcons(parentActivity, tabLayout, -1);
        // Relies on Util.setUpTabIcons having created at least five tabs with custom views; each
        // listener opens its screen unless the current activity already is one.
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
        txtLasTrips.setTypeface(Util.getTelefonicaLightFont(parentActivity));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Toolbar and list are rebuilt on every resume, so coming back from configuration or
        // another screen refreshes the car, user, lights and history.
        configureToolbar();
        getAlertsHistory();
    }

    private void configureToolbar(){
        // Put toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar must run before getSupportActionBar so that ab refers to this
        // toolbar.
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.top_nav);
        ab.setDisplayHomeAsUpEnabled(true);
        // The title is hidden and custom views are enabled so the toolbar shows only the car, user
        // and light views that Util fills in below.
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        Util.setCarToToolbar(this,toolbar);
        Util.setUserToToolbar(this,toolbar);
        Util.configureToolbarLights(parentActivity,toolbar);
    }

    /**
     * Opens the configuration screen; the view binder attaches this to the config icon through a
     * debounced click listener.
     */
    @OnClick(R.id.icon_config)
    public void goConfig(){
        Intent i = new Intent(this,ConfigurationActivity.class);
        startActivity(i);
    }

    /**
     * Connectivity is checked again when the posted Runnable runs; an offline device gets only the
     * no-connection toast and no request is sent.
     */
    private void getAlertsHistory() {
        Handler handler = new Handler();

        // The Handler is created on the main thread, so the runnable runs there after onResume
        // returns. The response is handled in onPostExecute once the task finishes.
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {

                        if (CheckConnectivity.isOnline(parentActivity)) {
                            // Calling the REST Web Service to get alert history
                            String uri = getResources().getString(R.string.uri_get_alertshistory);
                            // The full URI is the root string followed by the history path.
                            uri = getResources().getString(R.string.uri_root) + uri;
                            RequestPackage p = new RequestPackage();
                            p.setMethod("POST");
                            p.setUri(uri);
                            // The body carries only the stored user token, under the
                            // json_usertoken key.
                            p.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
                            // Snapshot of the locally stored history, taken before the request and
                            // later merged with the server reply by parseFeed.
                            ArrayList<AlertCapsule> dbCapsules = SharedPreferencesUtil.getAlertsHistory(parentActivity);
                            AlertsHistoryTask task = new AlertsHistoryTask(parentActivity, p, false, dialog) {
                                @Override
                                protected void onPostExecute(HTTPResponse result) {
                                    try {
                                        // The delete request is started without waiting for its
                                        // result, so the list below is built from the fetch reply
                                        // and from how parseFeed handles deletedCapsule, not from
                                        // the delete reply.
                                        if (deletedCapsule.getServerId() > 0) {
                                            // Calling the REST Web Service to delete an alert
                                            String deletedUri = getResources().getString(R.string.uri_delete_alertshistory);
                                            deletedUri = getResources().getString(R.string.uri_root) + deletedUri;
                                            RequestPackage deletedP = new RequestPackage();
                                            deletedP.setMethod("POST");
                                            deletedP.setUri(deletedUri);
                                            deletedP.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
                                            deletedP.setParamBody(getResources().getString(R.string.json_idalert), String.valueOf(deletedCapsule.getServerId()));
                                            DeletedAlertsHistoryTask deletedTask = new DeletedAlertsHistoryTask(parentActivity, deletedP, false);
                                            deletedTask.execute(deletedP);
                                        }

                                        // The merged list replaces the stored history, so the next
                                        // resume starts from it as dbCapsules.
                                        ArrayList<AlertCapsule> response = JSONAlertsHistoryParser.parseFeed(result, dbCapsules, deletedCapsule);
                                        SharedPreferencesUtil.setAlertsHistory(parentActivity, response);

                                        //Saving to SharedPreferences the total of unread notifications
                                        int unreaded_alerts = 0;
                                        for (AlertCapsule ahc : response) {
                                            if (!ahc.isReaded())
                                                unreaded_alerts++;
                                        }
                                        SharedPreferencesUtil.setAlertsHistoryBadge(parentActivity, unreaded_alerts);

                                        // An empty list shows the no-notifications text in place
                                        // of the RecyclerView, and any other size does the
                                        // reverse.
                                        if (response.size() == 0) {
                                            txtNoAlerts.setVisibility(View.VISIBLE);
                                            alertsHistoryRv.setVisibility(View.GONE);
                                        } else {
                                            txtNoAlerts.setVisibility(View.GONE);
                                            alertsHistoryRv.setVisibility(View.VISIBLE);
                                        }

                                        // A new adapter and layout manager are set on every
                                        // resume, which replaces the previous list.
                                        AlertsHistoryRecyclerAdapter alertsHistoryRecyclerAdapter = new AlertsHistoryRecyclerAdapter(parentActivity, response);

                                        alertsHistoryRv.setAdapter(alertsHistoryRecyclerAdapter);
                                        alertsHistoryRv.setLayoutManager(new LinearLayoutManager(parentActivity, LinearLayoutManager.VERTICAL, false));
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                        Toast.makeText(parentActivity, getResources().getString(R.string.err_without_connection), Toast.LENGTH_SHORT).show();
                                    }
                                    // The task's own handling (its error toasts, the login retry and closing the
                                    // dialog) still comes after the list is handled.
                                    super.onPostExecute(result);
                                }
                            };
                            // Started with the same package p it was built with.
                            task.execute(p);


                        } else {
                            Toast.makeText(parentActivity, getResources().getString(R.string.err_without_connection), Toast.LENGTH_SHORT).show();
                        }

                    }
                }
                , 0);


    }
}
