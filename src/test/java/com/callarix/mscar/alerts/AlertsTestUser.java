package com.callarix.mscar.alerts;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.callarix.mscar.JSONparsers.JSONGetVehicleParser;
import com.callarix.mscar.activities.AlertsHistoryPOIActivity;
import com.callarix.mscar.capsules.AlertCapsule;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;

import org.robolectric.Robolectric;
import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

import org.json.JSONObject;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** A new user whose car (dongle SERIAL of data.json) has alerts, stored as a login would leave it. */
final class AlertsTestUser {
    static final String SERIAL = "860000000000001";

    private AlertsTestUser() {
    }

    /** Registers, pairs the dongle, declares a petrol car with its next ITV, then stores token, vehicle and user. */
    static void login(Activity a) throws Exception {
        String email = "u" + System.nanoTime() + "@t.es";
        String token = new JSONObject(call(a, R.string.uri_register_user, "", "email", email, "password", "secreta1",
                "name", "Lucía").getResponse()).getString("auth_token");
        SharedPreferencesUtil.setToken(a, token);
        call(a, R.string.uri_register_dongle, token, "dongle", SERIAL);
        call(a, R.string.uri_set_vehicle, token, "id", "0", "brand_name", "Arvena", "brand_name_id", "1", "model", "Nube",
                "plate", "1234BCD", "fuel_type", "1", "next_itv_date", "01/06/2030");
        SharedPreferencesUtil.setVehicle(a, JSONGetVehicleParser.parseFeed(call(a, R.string.uri_get_vehicle, token)));
        SharedPreferencesUtil.saveUserJson(a, call(a, R.string.uri_get_user_info, token).getResponse());
    }

    /** POSTs to uri_root + the endpoint with the token (the stored one when null) and key/value pairs; expects 200. */
    static HTTPResponse call(Activity a, int uri, String token, String... kv) {
        RequestPackage p = new RequestPackage();
        p.setMethod("POST");
        p.setUri(a.getString(R.string.uri_root) + a.getString(uri));
        p.setParamBody("usertoken", token == null ? SharedPreferencesUtil.getToken(a) : token);
        for (int i = 0; i < kv.length; i += 2) p.setParamBody(kv[i], kv[i + 1]);
        HTTPResponse r = HTTPManagerPost.getData(p);
        assertEquals(r.getResponse(), 200, r.getCode());
        return r;
    }

    /** Lets queued main-thread work (AsyncTask results, map callbacks) run until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(25);
        }
        fail("condition not reached");
    }

    /** Binds row i of a list through its adapter, as the list would to show it. */
    static View row(RecyclerView rv, int i) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** Taps the view, then lets the main thread run what the tap queued (ButterKnife re-enables taps there). */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static AlertCapsule alert(int id, String type, double lat, double lon, String data, String image) {
        AlertCapsule a = new AlertCapsule();
        a.setServerId(id);
        a.setAlertType(type);
        a.setLatitude(lat);
        a.setLongitude(lon);
        a.setData(data);
        a.setImage(image);
        return a;
    }

    /** Opens the POI screen for the alert. */
    static AlertsHistoryPOIActivity poiScreen(Activity host, AlertCapsule alert) {
        return Robolectric.buildActivity(AlertsHistoryPOIActivity.class,
                new Intent(host, AlertsHistoryPOIActivity.class).putExtra("currentAlert", alert)).setup().get();
    }

    /** The one marker the POI screen places on its map. */
    static Marker poiMarker(AlertsHistoryPOIActivity poi) throws Exception {
        final GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) poi.getFragmentManager().findFragmentById(R.id.alerthistory_single_map)).getMapAsync(
                new OnMapReadyCallback() {
                    public void onMapReady(GoogleMap m) {
                        map[0] = m;
                    }
                });
        waitFor(() -> map[0] != null && map[0].getMarkers().size() == 1);
        return map[0].getMarkers().get(0);
    }
}
