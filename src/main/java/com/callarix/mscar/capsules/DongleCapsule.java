/*
 * Holds a dongle identifier together with two separate flags, hasVehicle and isVehicleSet. Both
 * flags are false until they are set.
 */
package com.callarix.mscar.capsules;

public class DongleCapsule extends Capsule {

    private String dongle;
    private boolean hasVehicle;
    private boolean isVehicleSet;

    public String getDongle() {
        return dongle;
    }

    public void setDongle(String dongle) {
        this.dongle = dongle;
    }

    public boolean hasVehicle() {
        return hasVehicle;
    }

    public void setHasVehicle(boolean hasVehicle) {
        this.hasVehicle = hasVehicle;
    }

    public boolean isVehicleSet() {
        return isVehicleSet;
    }

    public void setVehicleSet(boolean vehicleSet) {
        isVehicleSet = vehicleSet;
    }
}
