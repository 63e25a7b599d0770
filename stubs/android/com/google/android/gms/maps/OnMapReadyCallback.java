// Stand-in for com.google.android.gms.maps.OnMapReadyCallback of the maps SDK of Play services (not served here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
