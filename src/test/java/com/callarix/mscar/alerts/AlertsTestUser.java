package com.callarix.mscar.alerts;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.callarix.mscar.activities.AlertsHistoryPOIActivity;
import com.callarix.mscar.capsules.AlertCapsule;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;

import org.robolectric.Robolectric;
import com.callarix.mscar.R;

import static com.callarix.mscar.TestSupport.until;

/** Alerts of the area's tests, their rows and the POI screen's map (the rest is in TestSupport). */
final class AlertsTestUser {
    private AlertsTestUser() {
    }

    /** Binds row i of a list through its adapter, as the list would to show it. */
    static View row(RecyclerView rv, int i) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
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
        until(() -> map[0] != null && map[0].getMarkers().size() == 1);
        return map[0].getMarkers().get(0);
    }
}
