/*
 * One entry of a diagnosis list: id, date and a breakdown summary, all as strings. The device can
 * be set but has no getter.
 */
package com.callarix.mscar.capsules;

public class DiagnosisItemCapsule extends Capsule {
    private String breakDowns;
    private String date;
    private String device;
    private String id;

    public String getBreakDowns() {
        return breakDowns;
    }

    public void setBreakDowns(String breakDowns) {
        this.breakDowns = breakDowns;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
