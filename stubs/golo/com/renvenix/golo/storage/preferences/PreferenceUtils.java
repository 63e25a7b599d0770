package com.renvenix.golo.storage.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the SDK's preferences (its own code is not available): one SharedPreferences file,
 * which both the app process and the diagnosis service's process read.
 */
public class PreferenceUtils {
    private static SharedPreferences prefs;

    public static void init(Context ctx) {
        prefs = ctx.getApplicationContext().getSharedPreferences("golo_inspection", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        return prefs.getString(key, null);
    }
}
