/*
 * One incident with code, description and an int severity. The fix date can be set but has no
 * getter.
 */
package com.callarix.mscar.capsules;

public class IncidentCapsule extends Capsule {
    private String code;
    private String description;
    private String fixDate;
    private int severity;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFixDate(String fixDate) {
        this.fixDate = fixDate;
    }

    public int getSeverity() {
        return severity;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }
}
