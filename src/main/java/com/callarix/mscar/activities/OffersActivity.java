/*
 * Shows a list of offers: on creation it logs an analytics section event, then queues a POST to
 * the offers endpoint carrying the stored user token. When the task returns, the response is
 * parsed into OfferCapsule items and shown in the RecyclerView through OfferRecyclerAdapter with a
 * vertical list layout. A null result shows a general error toast instead, and nothing is
 * requested at all while the device is offline.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.Bind;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.JSONparsers.JSONOffersParser;
import com.callarix.mscar.R;
import com.callarix.mscar.adapters.OfferRecyclerAdapter;
import com.callarix.mscar.capsules.OfferCapsule;
import com.callarix.mscar.task.OffersTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.FlurryAnalyticHelper;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class OffersActivity extends AppActivity{

    /**
     * Filled in by OffersActivity$$ViewBinder from R.id.offers_rv; the task's result callback
     * below dereferences it to attach the adapter.
     */
    @Bind(R.id.offers_rv) RecyclerView offersRv;

    Activity parentActivity;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        this.layout=R.layout.offer_list;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity= this;

        FlurryAnalyticHelper flurryAnalyticHelper= new FlurryAnalyticHelper(parentActivity);
        HashMap<String,String> flurryEventParams = new HashMap<>(2);
        flurryEventParams.put("section", "SMOfertas");
        flurryAnalyticHelper.sendEvent("app_section", flurryEventParams);

        getOffers();
    }

    private void getOffers() {
        // The Handler takes the looper of the calling thread, so even with a zero delay the
        // request starts from the message queue just after the current create callback returns,
        // not inline.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CheckConnectivity.isOnline(parentActivity)) {
                    // The full endpoint is uri_root followed by uri_get_offers, both read from
                    // string resources.
                    String uri = getResources().getString(R.string.uri_get_offers);
                    uri = getResources().getString(R.string.uri_root) + uri;

                    RequestPackage p = new RequestPackage();
                    p.setMethod("POST");
                    p.setUri(uri);
                    p.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));

                    OffersTask task = new OffersTask(parentActivity, p, false) {
                        @Override
                        protected void onPostExecute(HTTPResponse result) {
                            super.onPostExecute(result);
                            // A null result is the only case treated as failure here; any non-null
                            // response, whatever its status, is handed to the parser.
                            if (result != null) {

                                ArrayList<OfferCapsule> response = JSONOffersParser.parseFeed(result);
                                offersRv.setAdapter(new OfferRecyclerAdapter(parentActivity, response));
                                offersRv.setLayoutManager(new LinearLayoutManager(parentActivity, LinearLayoutManager.VERTICAL, false));
                            } else {
                                Toast.makeText(
                                        parentActivity,
                                        getResources().getString(R.string.diagnosis_error_general),
                                        Toast.LENGTH_SHORT
                                ).show();
                            }
                        }
                    };
                    task.execute(p);
                }
            }
        }, 0);
    }

}
