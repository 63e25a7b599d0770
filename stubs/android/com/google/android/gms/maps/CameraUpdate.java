// Stand-in for com.google.android.gms.maps.CameraUpdate of the maps SDK of Play services (not served here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** A camera move, resolved against the map's current camera and size when it is applied. */
public final class CameraUpdate {
    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition resolve(CameraPosition current, int width, int height, float density) {
        if (bounds == null) {
            return new CameraPosition(target, zoom != null ? clampZoom(zoom) : current.zoom);
        }
        // Fit the bounds inside the map less the padding on each side (Web Mercator).
        double[] sw = MapCanvas.project(bounds.southwest, 0, density);
        double[] ne = MapCanvas.project(bounds.northeast, 0, density);
        double spanX = Math.abs(ne[0] - sw[0]), spanY = Math.abs(ne[1] - sw[1]);
        double roomX = Math.max(1, width - 2 * padding), roomY = Math.max(1, height - 2 * padding);
        double fit = Math.min(spanX == 0 ? Double.MAX_VALUE : roomX / spanX, spanY == 0 ? Double.MAX_VALUE : roomY / spanY);
        float z = fit == Double.MAX_VALUE ? MapCanvas.MAX_ZOOM : clampZoom((float) (Math.log(fit) / Math.log(2)));
        LatLng centre = MapCanvas.unproject((sw[0] + ne[0]) / 2, (sw[1] + ne[1]) / 2, 0, density);
        return new CameraPosition(centre, z);
    }

    private static float clampZoom(float z) {
        return Math.max(MapCanvas.MIN_ZOOM, Math.min(MapCanvas.MAX_ZOOM, z));
    }
}
