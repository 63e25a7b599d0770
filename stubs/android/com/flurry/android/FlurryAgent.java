package com.flurry.android;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK, which is not served here: events are written to the log
 * instead of being sent.
 */
public final class FlurryAgent {

    public static void logEvent(String event) {
        Log.i("FlurryAgent", event);
    }

    public static void logEvent(String event, Map<String, String> params) {
        Log.i("FlurryAgent", event + " " + params);
    }
}
