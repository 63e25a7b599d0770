// Stand-in for com.google.android.gms.maps.SupportMapFragment of the maps SDK of Play services (not served
// here): a support-library Fragment whose view is a tile-less map; getMapAsync hands its GoogleMap over.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final MapHolder holder = new MapHolder();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return holder.create(inflater.getContext());
    }

    @Override
    public void onDestroyView() {
        holder.destroy();
        super.onDestroyView();
    }

    /** Runs the callback on the main thread once the map exists (soon after, if it does now). */
    public void getMapAsync(OnMapReadyCallback callback) {
        holder.getMapAsync(callback);
    }
}
