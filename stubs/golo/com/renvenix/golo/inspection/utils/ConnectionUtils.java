package com.renvenix.golo.inspection.utils;

/**
 * Stand-in for the SDK's connection helper (its own rule is not available). The form of the SN
 * tells the link: a 12-digit SN is a Bluetooth dongle (1), a 15-digit one (an IMEI) a Wi-Fi dongle
 * (0); any other SN is neither (-1).
 */
public class ConnectionUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static int getConnectionType(String sn) {
        if (isEmpty(sn) || !sn.trim().matches("[0-9]+")) {
            return -1;
        }
        switch (sn.trim().length()) {
            case 12:
                return 1;
            case 15:
                return 0;
            default:
                return -1;
        }
    }
}
