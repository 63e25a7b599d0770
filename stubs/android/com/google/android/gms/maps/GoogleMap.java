// Stand-in for com.google.android.gms.maps.GoogleMap of the maps SDK of Play services (not served here).
// No tiles: the map keeps its markers, polylines, circles and camera (readable back), draws them as
// plain shapes on its view, turns taps into marker/map clicks and takes "my location" from the
// platform LocationManager.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final Context context;
    private final MapCanvas canvas;
    private final UiSettings uiSettings;
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    final List<Circle> circles = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MapCanvas.MIN_ZOOM);
    private int mapType = MAP_TYPE_NORMAL;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationChangeListener myLocationListener;
    private LocationListener platformListener;

    GoogleMap(Context context, MapCanvas canvas) {
        this.context = context;
        this.canvas = canvas;
        this.uiSettings = new UiSettings(canvas);
    }

    public void setMapType(int type) {
        // The type is only stored and changes nothing on screen, unlike the real map, which
        // switches its tiles.
        mapType = type;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        // Where the view has no size yet, the display's size stands in, so a bounds update before
        // layout still resolves; the real map throws IllegalStateException for a bounds update
        // with padding while it has no size.
        camera = update.resolve(camera, canvas.getWidth() > 0 ? canvas.getWidth() : context.getResources().getDisplayMetrics().widthPixels,
                canvas.getHeight() > 0 ? canvas.getHeight() : context.getResources().getDisplayMetrics().heightPixels, canvas.density());
        canvas.invalidate();
    }

    /** Nothing to animate without tiles: the camera ends where the animation would. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        circles.clear();
        canvas.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        canvas.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options);
        polylines.add(line);
        canvas.invalidate();
        return line;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        canvas.invalidate();
        return circle;
    }

    /** What the map shows now (read-back for hosts and tests; the real map has no such list). */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public List<Circle> getCircles() {
        return new ArrayList<>(circles);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    /**
     * Like the real map, needs a location permission. Listens to every enabled provider of the
     * platform and reports the newest last known fix at once.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Enabling here only feeds the location listener; no my-location dot or button is drawn,
        // unlike the real map.
        if (!enabled) {
            release();
            return;
        }
        if (platformListener != null || manager == null) {
            return;
        }
        platformListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (myLocationListener != null) {
                    myLocationListener.onMyLocationChange(location);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            manager.requestLocationUpdates(provider, 0, 0, platformListener, Looper.getMainLooper());
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                newest = last;
            }
        }
        if (newest != null) {
            final Location fix = newest;
            canvas.post(new Runnable() {
                @Override
                public void run() {
                    if (platformListener != null) {
                        platformListener.onLocationChanged(fix);
                    }
                }
            });
        }
    }

    /** Stops listening for locations (the map's view is gone). */
    void release() {
        if (platformListener != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(platformListener);
            platformListener = null;
        }
    }

    /** A tap on the map's view at pixel (x, y): a marker within reach first, else the map. */
    void tap(float x, float y) {
        float reach = 24 * canvas.density();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            float[] p = canvas.toScreen(marker.getPosition());
            if (Math.hypot(p[0] - x, p[1] - y) <= reach) {
                // When no listener takes the click, the camera only centres on the marker; the
                // real map also opens the marker's info window in that case.
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(canvas.toLatLng(x, y));
        }
    }

    void zoomBy(float delta) {
        moveCamera(CameraUpdateFactory.newLatLngZoom(camera.target, camera.zoom + delta));
    }
}
