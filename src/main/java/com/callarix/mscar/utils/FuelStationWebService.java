package com.callarix.mscar.utils;

/**
 * Address of the fuel-price service: the stations around a point with the price of one fuel type
 * (1 gas95, 2 gas98, 3 diesel, 4 dieselpremium). It answers a JSON array of stations.
 */
public class FuelStationWebService {

    /**
     * Base of the service; the system property "fuel.url" replaces it, otherwise it is on this
     * machine beside the backend ("backend.port", 8089 by default).
     */
    private static String getBaseUrl() {
        return System.getProperty("fuel.url",
                "http://localhost:" + System.getProperty("backend.port", "8089") + "/fuel/stations");
    }

    public static String getGasWebService(float lat, float lon, int fuelType) {
        return getBaseUrl() + "?lat=" + lat + "&lon=" + lon + "&fuel_type=" + fuelType;
    }
}
