package com.renvenix.golo.inspection.main;

/** Stand-in for the SDK's diagnosis settings: the mode and the vehicle and OBD file paths of a run. */
public class DiagModel {
    private final int mode;
    private final String vehicleFilePath;
    private final String obdFilePath;

    public DiagModel(int mode, String vehicleFilePath, String obdFilePath) {
        this.mode = mode;
        this.vehicleFilePath = vehicleFilePath;
        this.obdFilePath = obdFilePath;
    }

    public int getMode() {
        return mode;
    }

    public String getVehicleFilePath() {
        return vehicleFilePath;
    }

    public String getObdFilePath() {
        return obdFilePath;
    }
}
