/*
 * Holds one dongle's connection state alongside the vehicle it belongs to, as a mutable value
 * object read and written through getters and setters. Both constructors leave every field set, so
 * the no-argument form gives empty strings, false flags and a fresh VehicleCapsule rather than
 * nulls.
 */
package com.callarix.mscar.capsules;

public class DongleVehicleCapsule {

    private boolean dongleStatus;
    private String lastConnectionDay;
    private String lastConnectionTime;
    private String imei;
    private boolean main;
    private VehicleCapsule vehicleCapsule;

    /**
     * Starting from empty strings and a new VehicleCapsule means callers can read any getter
     * without null checks until real values are set.
     */
    public DongleVehicleCapsule() {
        dongleStatus = false;
        lastConnectionDay = "";
        lastConnectionTime = "";
        imei = "";
        main = false;
        vehicleCapsule = new VehicleCapsule();
    }

    /**
     * The VehicleCapsule reference is stored as passed, so the caller and this object share it and
     * later changes to it show through getVehicleCapsule.
     */
    public DongleVehicleCapsule(boolean dongleStatus, String lastConnectionDay,String lastConnectionTime,String imei,boolean isMain, VehicleCapsule vehicleCapsule) {
        this.dongleStatus = dongleStatus;
        this.lastConnectionDay = lastConnectionDay;
        this.lastConnectionTime = lastConnectionTime;
        this.imei = imei;
        // The isMain argument feeds the main field, which isMain and setMain read and write.
        this.main = isMain;
        this.vehicleCapsule = vehicleCapsule;
    }

    public boolean isDongleStatus() {
        return dongleStatus;
    }

    public void setDongleStatus(boolean dongleStatus) {
        this.dongleStatus = dongleStatus;
    }

    public String getLastConnectionDay() {
        return lastConnectionDay;
    }

    public void setLastConnectionDay(String lastConnectionDay) {
        this.lastConnectionDay = lastConnectionDay;
    }

    public String getLastConnectionTime() {
        return lastConnectionTime;
    }

    public void setLastConnectionTime(String lastConnectionTime) {
        this.lastConnectionTime = lastConnectionTime;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public boolean isMain() {
        return main;
    }

    public void setMain(boolean main) {
        this.main = main;
    }

    public VehicleCapsule getVehicleCapsule() {
        return vehicleCapsule;
    }

    public void setVehicleCapsule(VehicleCapsule vehicleCapsule) {
        this.vehicleCapsule = vehicleCapsule;
     }
}
