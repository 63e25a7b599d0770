// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory of the maps SDK of Play services (not served here).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
