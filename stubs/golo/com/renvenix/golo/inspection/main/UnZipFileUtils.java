package com.renvenix.golo.inspection.main;

import android.content.Context;

import com.renvenix.golo.storage.preferences.PreferenceUtils;

/**
 * Stand-in for the SDK's vehicle-library helper (its own code is not available). Unpacking a vehicle
 * library records, under "tuid_" + its tuid, the dongle SN and the path of the unpacked diagnostic
 * file as "sn,binPath"; this reads that record back ("" when the library was never unpacked).
 */
public class UnZipFileUtils {
    public static String getSNbyTuid(Context ctx, String tuid) {
        PreferenceUtils.init(ctx);
        String record = PreferenceUtils.getString("tuid_" + tuid);
        return record != null ? record : "";
    }
}
