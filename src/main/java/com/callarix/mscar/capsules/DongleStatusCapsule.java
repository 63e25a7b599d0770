/*
 * Holds a dongle's status flag, its last connection day and time as strings, and its IMEI in two
 * forms. Only setImei fills both IMEI fields.
 */
package com.callarix.mscar.capsules;

public class DongleStatusCapsule extends Capsule {

    private boolean dongleStatus;
    private String lastConnectionDay;
    private String lastConnectionTime;
    private String imei;
    private String imeiRaw;

    public boolean getDongleStatus() {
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

    public String getImeiRaw() { return imeiRaw; }

    // Keeps a display form with prefix and the raw value
    public void setImei(String imei) {
        // Example: "123" stores "IMEI: 123" here and "123" in imeiRaw. A null input gives "IMEI:
        // null" here and null in imeiRaw.
        this.imei = "IMEI: "+imei;
        this.imeiRaw = imei;

    }
}
