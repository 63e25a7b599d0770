// Stand-in for com.google.android.gms.maps.model.Circle of the maps SDK of Play services (not served here).
package com.google.android.gms.maps.model;

/**
 * Values are fixed once built, unlike the SDK's Circle, which has setters and remove().
 */
public final class Circle {
    private final LatLng center;
    private final double radius;
    private final int fillColor;

    public Circle(CircleOptions options) {
        if (options.center == null) {
            throw new IllegalArgumentException("Center must be specified for circle");
        }
        center = options.center;
        radius = options.radius;
        fillColor = options.fillColor;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }
}
