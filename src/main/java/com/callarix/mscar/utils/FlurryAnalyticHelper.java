/*
 * Wraps FlurryAgent.logEvent. The constructor keeps nothing of the activity, so events go out the
 * same from any instance.
 */
package com.callarix.mscar.utils;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * Sends the app's analytics events.
 */
public class FlurryAnalyticHelper {
	public FlurryAnalyticHelper(Activity activity) {
	}

	public void sendEvent(String event) {
		FlurryAgent.logEvent(event);
	}

	public void sendEvent(String event, HashMap<String, String> params) {
		FlurryAgent.logEvent(event, params);
	}
}
