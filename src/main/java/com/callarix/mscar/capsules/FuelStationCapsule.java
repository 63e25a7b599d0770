/*
 * One fuel station as GasRecyclerAdapter shows it. Name, fuel price and distance are ready-to-show
 * strings. The coordinates are doubles used to build the map link.
 */
package com.callarix.mscar.capsules;

public class FuelStationCapsule extends Capsule {
    private String distance;
    /**
     * Holds the price text that the row shows in its price view.
     */
    private String fuel;
    private double latitude;
    private double longitude;
    private String name;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
