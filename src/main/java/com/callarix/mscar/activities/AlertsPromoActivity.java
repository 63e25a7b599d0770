/*
 * Shows the user's promotions in a vertical list, with the five-tab bar and toolbar on top.
 * onActivityCreate logs an analytics event, reads an optional parcel from the launching intent,
 * shows a progress dialog when online and wires each tab to open its screen. Every onResume,
 * including the first, posts a request that sends the stored user token by POST to the promos
 * endpoint. Its result is parsed into PromoCapsule items and put into a new adapter, and the
 * progress dialog from onActivityCreate is shared with that request task.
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

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.JSONparsers.JSONPromoParser;
import com.callarix.mscar.R;
import com.callarix.mscar.adapters.AlertsPromoRecyclerAdapter;
import com.callarix.mscar.capsules.AlertCapsule;
import com.callarix.mscar.capsules.PromoCapsule;
import com.callarix.mscar.task.PromoHistoryTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.FlurryAnalyticHelper;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class AlertsPromoActivity extends AppActivity {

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
    @Bind(R.id.alertshistory_rv)
    RecyclerView alertsHistoryRv;
    @Bind(R.id.no_notifications)
    TextView txtNoNotifications;
    @Bind(R.id.txt_last_trips)
    TextView txtLastTrips;
    /**
     * Parcel read from the launching intent under the key deletedCapsule; it is null when extras
     * exist without that key.
     */
    AlertCapsule deletedCapsule;
    Activity parentActivity;
    /**
     * Created only in onActivityCreate and only when online, so it stays null if the device was
     * offline at that moment; it is handed to each PromoHistoryTask.
     */
    private ProgressDialog dialog;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        // Selects the layout resource through the inherited layout field.
        layout = R.layout.alertspromo_list;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity = this;
        FlurryAnalyticHelper flurryAnalyticHelper = new FlurryAnalyticHelper(parentActivity);
        HashMap<String, String> flurryEventParams = new HashMap<>(2);
        flurryEventParams.put("section", "SMPromos");

        flurryAnalyticHelper.sendEvent("app_section", flurryEventParams);

        // When the intent has no extras, getExtras returns null and the getParcelable call throws;
        // the catch then falls back to an empty AlertCapsule.
        try {
            Bundle bundle = getIntent().getExtras();
            deletedCapsule = bundle.getParcelable("deletedCapsule");
        } catch (NullPointerException e) {
            deletedCapsule = new AlertCapsule();
        }

        if (CheckConnectivity.isOnline(parentActivity)) {
            dialog = new ProgressDialog(this);
            dialog.setMessage(getResources().getString(R.string.toast_loading));
            dialog.setCancelable(true);
            dialog.show();
        }
        // The calls below dereference getTabAt(0) through getTabAt(4) and their custom views
        // directly, so after this setup the tab bar needs five tabs with custom views, or
        // onActivityCreate ends in a NullPointerException.
        Util.setUpTabIcons(parentActivity, tabLayout, 4);
        configureToolbar();
        tabLayout.getTabAt(0).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // parentActivity is always this activity, so each check compares this screen's
                // class with the tab's target and starts the other activity only when they differ;
                // the current screen is not finished.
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
                // This activity is an AlertsPromoActivity, so the test is always false here and
                // tapping the fifth tab does nothing.
                if (!(parentActivity instanceof AlertsPromoActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, AlertsPromoActivity.class));
                }
            }
        });

        txtLastTrips.setTypeface(Util.getTelefonicaLightFont(parentActivity));
    }

    private void configureToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar has to be installed as the action bar before getSupportActionBar is read
        // below, so that ab refers to this toolbar.
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.top_nav);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);

        Util.setUserToToolbar(this, toolbar);
        Util.setCarToToolbar(this, toolbar);
        Util.configureToolbarLights(parentActivity, toolbar);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from another screen fetches the list again, and
        // the first load also starts from here rather than from onActivityCreate.
        getPromosHistory();
    }

    private void getPromosHistory() {
        Handler handler = new Handler();
        // A Handler built with no arguments uses the current thread's looper; with a zero delay
        // the runnable runs on the main thread after onResume has returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CheckConnectivity.isOnline(parentActivity)) {
                    String uri = getResources().getString(R.string.uri_get_promos);
                    uri = getResources().getString(R.string.uri_root) + uri;
                    RequestPackage p = new RequestPackage();
                    p.setMethod("POST");
                    p.setUri(uri);
                    // The only body parameter is the saved token, under the key held in
                    // json_usertoken.
                    p.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
                    PromoHistoryTask task = new PromoHistoryTask(parentActivity, p, dialog) {
                        @Override
                        protected void onPostExecute(HTTPResponse result) {
                            super.onPostExecute(result);
                            try {
                                ArrayList<PromoCapsule> response = new ArrayList<>();
                                // The empty list made just above is replaced by the parser's
                                // result, which may be null; a null list still reaches the
                                // adapter.
                                response = JSONPromoParser.parseFeed(parentActivity, result);
                                AlertsPromoRecyclerAdapter alertsPromoRecyclerAdapter = new AlertsPromoRecyclerAdapter(parentActivity, response);
                                alertsHistoryRv.setAdapter(alertsPromoRecyclerAdapter);
                                alertsHistoryRv.setLayoutManager(new LinearLayoutManager(parentActivity, LinearLayoutManager.VERTICAL, false));
                                // Only a non-null empty list swaps the recycler for the
                                // no-notifications text; a null result leaves both views as they
                                // were, and nothing here switches the recycler back on.
                                if (response != null && response.size() < 1) {
                                    alertsHistoryRv.setVisibility(View.GONE);
                                    txtNoNotifications.setVisibility(View.VISIBLE);
                                }
                            } catch (NullPointerException e) {
                                // A NullPointerException anywhere in the block is only logged, so
                                // the screen keeps its previous contents.
                                e.printStackTrace();
                            }
                        }
                    };
                    task.execute(new RequestPackage[]{p});
                } else {
                    // Offline there is no request and no change to the adapter, only a short
                    // toast.
                    Toast.makeText(parentActivity, getResources().getString(R.string.err_without_connection), Toast.LENGTH_SHORT).show();
                }
            }
        }, 0);
    }
}
