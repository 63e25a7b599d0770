/*
 * Lists fuel stations near a stored position for the vehicle's fuel type. onActivityCreate sends
 * an analytics event and, when online, starts FuelStationTask with a request built from the last
 * incident position and the fuel type, both read through SharedPreferencesUtil. The task fetches
 * on a background thread, then on the main thread parses the reply for that fuel type and shows it
 * in the RecyclerView through GasRecyclerAdapter. When offline no request is sent and no adapter
 * is set, so the list shows nothing.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.JSONparsers.JSONGassParser;
import com.callarix.mscar.R;
import com.callarix.mscar.adapters.GasRecyclerAdapter;
import com.callarix.mscar.capsules.FuelStationCapsule;
import com.callarix.mscar.capsules.MainCapsule;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.DividerItemDecoration;
import com.callarix.mscar.utils.FlurryAnalyticHelper;
import com.callarix.mscar.utils.FuelStationWebService;
import com.callarix.mscar.utils.HTTPManagerGet;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FuelStationActivity extends AppActivity {

    @Bind(R.id.gass_rv)
    RecyclerView gassRv;

    /**
     * Assigned first in onActivityCreate; the task reads it in onPostExecute.
     */
    Activity parentActivity;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        layout = R.layout.gas_list;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity = this;

        //Flurry Analytics
        FlurryAnalyticHelper flurryAnalyticHelper = new FlurryAnalyticHelper(parentActivity);
        HashMap<String, String> flurryEventParams = new HashMap<>(2);
        // The event is named app_section and carries one parameter, section=SMGStations.
        flurryEventParams.put("section", "SMGStations");
        flurryAnalyticHelper.sendEvent("app_section", flurryEventParams);

        if (CheckConnectivity.isOnline(parentActivity)) {
            MainCapsule mainCapsule = SharedPreferencesUtil.getMainDB(parentActivity);

            // Latitude and longitude come from the stored main capsule; the fuel type is read here
            // for the request and read again in onPostExecute for parsing.
            new FuelStationTask(parentActivity).execute(new RequestPackage(
                    FuelStationWebService.getGasWebService(mainCapsule.getMainIncidentLastPositionLat(), mainCapsule.getMainIncidentLastPositionLon(), SharedPreferencesUtil.getVehicle(parentActivity).getFuelType())));
        }
    }

    /**
     * An inner, non-static task, so it can use the outer activity's parentActivity and gassRv.
     */
    class FuelStationTask extends AsyncTask<RequestPackage, String, HTTPResponse> {

        Context mContext;

        public FuelStationTask(Context context) {
            this.mContext = context;
        }

        @Override
        protected HTTPResponse doInBackground(RequestPackage... params) {
            // Runs off the main thread; only the first request package is used.
            return HTTPManagerGet.getData(params[0]);
        }

        @Override
        protected void onPostExecute(HTTPResponse result) {

            // Runs on the main thread after doInBackground, passing its result and the vehicle's
            // fuel type to JSONGassParser.
            ArrayList<FuelStationCapsule> response = JSONGassParser.parseFeed(result, SharedPreferencesUtil.getVehicle(parentActivity).getFuelType());

            // Layout manager, adapter and divider are set only when the data arrives, so before
            // that the RecyclerView has no layout manager and shows nothing.
            gassRv.setLayoutManager(new LinearLayoutManager(parentActivity, LinearLayoutManager.VERTICAL, false));
            gassRv.setAdapter(new GasRecyclerAdapter(parentActivity, response));

            gassRv.addItemDecoration(new DividerItemDecoration(parentActivity, LinearLayoutManager.VERTICAL));
        }
    }
}
