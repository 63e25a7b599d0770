package com.renvenix.golo.inspection.utils;

/** Stand-in for the SDK's configuration: the link of the last start (1 Bluetooth, 0 Wi-Fi). */
public class DiagConfig {
    public static int connectionType = -1;
}
