package com.renvenix.golo.debug.log;

import android.util.Log;

/**
 * Stand-in for the SDK's logger (its own code is not available): writes to the Android log. The
 * loggers com.renvenix.golo.common.log.AppLogger and com.renvenix.golo.logging.util.AppLogger are
 * this class under their other names.
 */
public class AppLogger {
    protected AppLogger() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
