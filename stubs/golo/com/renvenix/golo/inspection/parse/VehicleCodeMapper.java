package com.renvenix.golo.inspection.parse;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the SDK's vehicle-code table (its contents are not available). Maps the folder of a
 * vehicle's diagnostic software (the name under VEHICLES/) to the one-byte code with which the OBD
 * text database keys that maker's P1xxx texts; -1 for a folder it does not know.
 */
class VehicleCodeMapper {
    private static final Map<String, Integer> CODES = new HashMap<String, Integer>();

    static {
        CODES.put("DEMO", 0x01);
    }

    static int getVehicleCode(String vehicleFolderName) {
        Integer code = vehicleFolderName == null ? null : CODES.get(vehicleFolderName.toUpperCase(Locale.ROOT));
        return code == null ? -1 : code;
    }
}
