// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor of the maps SDK of Play services (not served here).
package com.google.android.gms.maps.model;

/** A marker image: here the drawable resource it was made from. */
public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
