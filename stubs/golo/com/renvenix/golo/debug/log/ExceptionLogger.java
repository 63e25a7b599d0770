package com.renvenix.golo.debug.log;

import android.util.Log;

/**
 * Stand-in for the SDK's exception logger (its own code is not available): writes the message and
 * the stack trace to the Android log. com.renvenix.golo.common.log.ExceptionLogger is this class under
 * its other name.
 */
public class ExceptionLogger {
    protected ExceptionLogger() {
    }

    public static void log(String msg, Throwable t) {
        Log.e("golo", String.valueOf(msg), t);
    }
}
