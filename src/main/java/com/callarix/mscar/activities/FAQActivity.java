/*
 * Shows a FAQ text fetched from the server, under the shared tab bar and toolbar. onActivityCreate
 * wires the five tabs to their section activities, configures the toolbar and calls getFAQ. getFAQ
 * posts a runnable that, when online, builds a GET request from two string resources and runs
 * GetFAQTask; its onPostExecute reads the "content" member of the JSON reply and renders it as
 * HTML into txtFaq. When offline a short toast is shown and the text keeps the value from the
 * layout.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.R;
import com.callarix.mscar.task.GetFAQTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class FAQActivity extends AppActivity {

    @Bind(R.id.tabs) TabLayout tabLayout;
    @Bind(R.id.text_faq) TextView txtFaq;

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.toolbar_car) TextView toolbarCar;
    @Bind(R.id.toolbar_light) ImageView toolbarLight;
    @Bind(R.id.toolbar_username) TextView toolbarUsername;
    @Bind(R.id.toolbar_noti) ImageView toolbarNoti;

    /**
     * Context for the helpers and callbacks; assigned at the start of onActivityCreate.
     */
    Activity parentActivity;
    /**
     * Holds the last FAQ content received; written only in the task callback.
     */
    String faq;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        layout = R.layout.activity_faq;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity = this;

        // Tabs 0 to 4 must have custom views once this returns, because each listener below is
        // attached through getCustomView.
        Util.setUpTabIcons(parentActivity, tabLayout, -1);

        tabLayout.getTabAt(0).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab opens its activity only when the current one is not already of that
                // type.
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

        configureToolbar();
        getFAQ();
    }

    private void configureToolbar() {
        // Overwrites the bound toolbar with the view found under the same id.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Installing the toolbar first is required, since getSupportActionBar returns null until
        // an action bar exists and ab would then throw.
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

    public void getFAQ(){

        // A Handler built with no arguments uses the calling thread's looper, so a delay of 0
        // queues the work to run after the current message finishes rather than inside
        // onActivityCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Connectivity is checked when the runnable runs, not when getFAQ is called.
                if (CheckConnectivity.isOnline(parentActivity)) {
                    String uri = getResources().getString(R.string.uri_get_faq);
                    // The full URI is the uri_root string followed directly by uri_get_faq, with
                    // no separator added.
                    uri = getResources().getString(R.string.uri_root) + uri;

                    RequestPackage requestPackage = new RequestPackage();
                    requestPackage.setMethod("GET");
                    requestPackage.setUri(uri);

                    // The anonymous subclass adds the result handling; the same requestPackage
                    // goes to both the constructor and execute.
                    GetFAQTask task = new GetFAQTask(parentActivity, requestPackage) {
                        @Override
                        protected void onPostExecute(HTTPResponse result) {
                            // The superclass handling runs first, then the reply is parsed here.
                            super.onPostExecute(result);
                            // The response is handled here once the task finishes.
                            try {

                                // A null result leaves the text view unchanged and shows no
                                // message.
                                if (result != null){

                                    try {

                                        // The body must be a JSON object with a string member
                                        // named content; invalid JSON or a missing key throws
                                        // JSONException, which is logged while the text stays as
                                        // it was.
                                        JSONObject obj = new JSONObject(result.getResponse());

                                        faq = obj.getString("content");
                                        // content holds HTML, and Html.fromHtml turns its tags
                                        // into styled text for the view.
                                        txtFaq.setText(Html.fromHtml(faq));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                            }catch (NullPointerException e){
                                // Any NullPointerException during the handling is logged instead
                                // of propagating out of the callback.
                                e.printStackTrace();
                            }
                        }
                    };
                    task.execute(requestPackage);

                } else {

                    // Offline case: only a short toast is shown, and nothing here retries the
                    // request.
                    Toast.makeText(parentActivity, getResources().getString(R.string.err_without_connection), Toast.LENGTH_SHORT).show();
                }

            }
        }, 0);


    }
}
