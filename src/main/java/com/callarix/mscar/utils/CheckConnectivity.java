package com.callarix.mscar.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.callarix.mscar.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class CheckConnectivity {

	public static boolean isOnline(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * As isOnline, and tells the user when there is no connection if showMessage is set.
	 */
	public static boolean isOnline(Activity activity, boolean showMessage) {
		boolean online = isOnline(activity);
		if (!online && showMessage) {
			Toast.makeText(activity, activity.getString(R.string.err_no_connection), Toast.LENGTH_SHORT).show();
		}
		return online;
	}

	/**
	 * Whether the push service can hand out a registration id on this device.
	 */
	public static boolean checkPlayServices(Activity activity) {
		return GoogleCloudMessaging.getInstance(activity.getApplicationContext()) != null;
	}
}
