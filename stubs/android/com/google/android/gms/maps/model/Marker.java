// Stand-in for com.google.android.gms.maps.model.Marker of the maps SDK of Play services (not served here).
package com.google.android.gms.maps.model;

/** A marker on the map, fixed at what its options held when it was added. */
public final class Marker {
    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        if (options.position == null) {
            throw new IllegalArgumentException("Position must be specified for marker");
        }
        position = options.position;
        title = options.title;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /** The icon's drawable resource, 0 for the default pin. */
    public int getIconResource() {
        return icon == null ? 0 : icon.resourceId;
    }
}
