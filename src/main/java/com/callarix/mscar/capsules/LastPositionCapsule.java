/*
 * A position as latitude and longitude doubles, together with a TravelCapsule. The travel stays
 * null until set.
 */
package com.callarix.mscar.capsules;

public class LastPositionCapsule extends Capsule {
    private double latitude;
    private double longitude;
    private TravelCapsule travelCapsule;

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

    public TravelCapsule getTravelCapsule() {
        return travelCapsule;
    }

    public void setTravelCapsule(TravelCapsule travelCapsule) {
        this.travelCapsule = travelCapsule;
    }
}
