/*
 * A latitude and longitude pair with a gps flag, all plain fields with accessors. Unset
 * coordinates read as 0.0 and the flag reads as false.
 */
package com.callarix.mscar.capsules;

public class CoordinateCapsule extends Capsule {
    private boolean gps;
    private double latitude;
    private double longitude;

    public boolean isGps() {
        return gps;
    }

    public void setGps(boolean gps) {
        this.gps = gps;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
