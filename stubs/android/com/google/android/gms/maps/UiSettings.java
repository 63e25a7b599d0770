// Stand-in for com.google.android.gms.maps.UiSettings of the maps SDK of Play services (not served here).
package com.google.android.gms.maps;

/** The map's controls and gestures. Only the zoom buttons exist as views here; taps are the one gesture. */
public final class UiSettings {
    private final MapCanvas canvas;
    private boolean compass = true, rotate = true, tilt = true, zoomGestures = true, scroll = true, myLocationButton = true;

    UiSettings(MapCanvas canvas) {
        this.canvas = canvas;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        canvas.showZoomControls(enabled);
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tilt = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }
}
