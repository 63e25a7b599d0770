/*
 * The full result of one diagnosis: vehicle identity, timing, location, remarks, severity and the
 * list of BreakdownCapsule systems found. Coordinates, severity and time spent are kept as
 * strings. Several fields have setters only, so after parsing only manufacturer, model, sub-model,
 * register date, vehiclulePlate and breakdowns can be read back.
 */
package com.callarix.mscar.capsules;

import java.util.ArrayList;
import java.util.List;

public class DiagnosisDetailCapsule extends Capsule {
    /**
     * Starts as an empty list, so readers iterate without a null check unless setBreakdowns is
     * given null.
     */
    private List<BreakdownCapsule> breakdowns = new ArrayList<>();
    private String client;
    private String device;
    private String diagnosticType;
    /**
     * Latitude and longitude are strings here, unlike the double coordinates in other capsules,
     * and are kept as received.
     */
    private String latitude;
    private String longitude;
    private String manufacturer;
    private String model;
    private String registerDate;
    private String remarks;
    private String severity;
    private String subModel;
    private String timeSpent;
    private String vehiclulePlate;

    public List<BreakdownCapsule> getBreakdowns() {
        return breakdowns;
    }

    public void setBreakdowns(List<BreakdownCapsule> breakdowns) {
        this.breakdowns = breakdowns;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDiagnosticType(String diagnosticType) {
        this.diagnosticType = diagnosticType;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public String getSubModel() {
        return subModel;
    }

    public void setSubModel(String subModel) {
        this.subModel = subModel;
    }

    public void setTimeSpent(String timeSpent) {
        this.timeSpent = timeSpent;
    }

    public String getVehiclulePlate() {
        return vehiclulePlate;
    }

    public void setVehiclulePlate(String vehiclulePlate) {
        this.vehiclulePlate = vehiclulePlate;
    }
}
