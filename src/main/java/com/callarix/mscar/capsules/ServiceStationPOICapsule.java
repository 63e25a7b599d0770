/*
 * Describes a service station point: an id, a name, a position as latitude and longitude doubles,
 * and a distance double. The id has a setter but no getter. Doubles that were never set read as
 * 0.0, the same value as a real point at latitude 0, longitude 0.
 */
package com.callarix.mscar.capsules;

public class ServiceStationPOICapsule extends Capsule {
    /**
     * No unit is fixed here; the value is stored exactly as given.
     */
    private double distance;
    private double latitude;
    private double longitude;
    private String serviceStationId;
    private String serviceStationName;

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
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

    public void setServiceStationId(String serviceStationId) {
        this.serviceStationId = serviceStationId;
    }

    public String getServiceStationName() {
        return serviceStationName;
    }

    public void setServiceStationName(String serviceStationName) {
        this.serviceStationName = serviceStationName;
    }
}
