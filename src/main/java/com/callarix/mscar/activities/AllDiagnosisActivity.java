/*
 * Lists diagnosis records and opens the detail screen for the one tapped, under the five-tab bar
 * and toolbar. onActivityCreate wires the tabs, sets up the toolbar and starts a fetch. A
 * successful response is parsed into DiagnosisItemCapsule items and passed to setDataToView, which
 * either fills the recycler or shows the no-content text. listDiagnosis keeps the last parsed list
 * and is what the offline path shows.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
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
import com.callarix.mscar.JSONparsers.JSONDiagnosisItemParser;
import com.callarix.mscar.R;
import com.callarix.mscar.adapters.DiagnosisAdapter;
import com.callarix.mscar.capsules.DiagnosisItemCapsule;
import com.callarix.mscar.task.GetAllDiagnosis;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class AllDiagnosisActivity extends AppActivity {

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
    @Bind(R.id.all_diagnosis_recycler)
    RecyclerView recyclerView;
    @Bind(R.id.all_diagnosis_no_content)
    TextView txtNoContent;
    @Bind(R.id.txt_last_trips)
    TextView txtLasTrips;
    Activity parentActivity;
    /**
     * Null until a fetch returns HTTP 200; the offline branch passes it on as it is.
     */
    List<DiagnosisItemCapsule> listDiagnosis;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        layout = R.layout.activity_all_diagnosis;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity = this;
        // The tab listeners below dereference all five tabs and their custom views, so this setup
        // must leave five tabs with custom views.
        Util.setUpTabIcons(parentActivity, tabLayout, 3);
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
                // This activity can never be an AlertsPromoActivity, so the fifth tab always opens
                // that screen, and the toast below is shown as well.
                if (!(parentActivity instanceof AlertsPromoActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, AlertsPromoActivity.class));
                }
                Toast.makeText(parentActivity, R.string.no_function, Toast.LENGTH_SHORT).show();
            }
        });

        configureToolbar();
        // The list loads once at creation and is not refreshed on resume, unlike the promos
        // screen.
        getAllDiagnosis();
        txtLasTrips.setTypeface(Util.getTelefonicaLightFont(parentActivity));
    }

    private void getAllDiagnosis() {
        if (CheckConnectivity.isOnline(parentActivity)) {
            new GetAllDiagnosis(parentActivity) {
                @Override
                protected void onPostExecute(HTTPResponse result) {
                    super.onPostExecute(result);
                    // Anything but a non-null 200 response is ignored: setDataToView is not
                    // called, so the views keep whatever state the layout gave them.
                    if (result != null && result.getCode() == 200) {
                        listDiagnosis = JSONDiagnosisItemParser.parseFeed(result);
                        setDataToView(listDiagnosis);
                    }
                }
            }.execute("50");
        } else {
            // Offline, listDiagnosis is still null on a fresh activity, so this call shows the
            // no-content text.
            setDataToView(listDiagnosis);
        }
    }

    /**
     * Builds fixed sample data: one capsule added four times, so all four entries are the same
     * object and a change to one shows in all.
     */
    public List<DiagnosisItemCapsule> getDataDumies() {
        List<DiagnosisItemCapsule> list = new ArrayList<>();
        DiagnosisItemCapsule item = new DiagnosisItemCapsule();
        item.setDate("2017-08-31T09:45:16.763");
        item.setDevice("973090001356");
        item.setId("71");
        item.setBreakDowns("0");
        list.add(item);
        list.add(item);
        list.add(item);
        list.add(item);
        return list;
    }

    public void setDataToView(final List<DiagnosisItemCapsule> listDiagnosis) {
        // A null or empty list hides the recycler and shows txtNoContent; otherwise the reverse
        // happens, with a fresh adapter and vertical layout manager on each call.
        if (listDiagnosis != null && listDiagnosis.size() != 0) {
            txtNoContent.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            final DiagnosisAdapter diagnosisAdapter = new DiagnosisAdapter(parentActivity, listDiagnosis);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(parentActivity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(diagnosisAdapter);
            diagnosisAdapter.SetOnItemClickListener(new DiagnosisAdapter.RecyclerOnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The click position indexes the same list given to the adapter, so positions
                    // line up; the detail screen receives the item's id under the extra key
                    // idDiagnosis.
                    DiagnosisItemCapsule diagnosisItemCapsule = listDiagnosis.get(position);
                    Intent i = new Intent(parentActivity, DiagnosisDetailActivity.class);
                    i.putExtra("idDiagnosis", diagnosisItemCapsule.getId());
                    startActivity(i);
                }
            });
        } else {
            txtNoContent.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void configureToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar must run first so that getSupportActionBar returns this toolbar's
        // action bar.
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        // Same toolbar setup as the promo screen except for the back-arrow icon and showing the
        // home element.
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
