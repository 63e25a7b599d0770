/*
 * Sends a POST that creates a zone for a dongle. The URI is the root resource plus the create
 * path. The body carries the stored user token, dongle, name, address, latitude, longitude and
 * radius, all as strings exactly as given. onPostExecute shows a short saved toast on HTTP 200,
 * and a long error toast on a null result or any other code.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

import java.net.HttpURLConnection;

/**
 * Creates a circular zone for a dongle: centre, radius in metres, name and address text. The
 * caller's onPostExecute reports RESULT_OK on a 200.
 */
public class GeofenceCreateTask extends AsyncTask<Void, String, HTTPResponse> {

	/**
	 * Used for resources, stored preferences and toasts, and held until the task finishes.
	 */
	Activity parentActivity;
	private String dongle;
	private String name;
	private String address;
	private String latitude;
	private String longitude;
	private String radius;

	public GeofenceCreateTask(Activity parentActivity, String dongle, String name, String address,
							  String latitude, String longitude, String radius)
	{
		this.parentActivity = parentActivity;
		this.dongle = dongle;
		this.name = name;
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	@Override
	protected HTTPResponse doInBackground(Void... params) {

		// The full URI is the root resource followed directly by this path, with no separator
		// added between them.
		String uri = parentActivity.getResources().getString(R.string.uri_sector_create);
		uri = parentActivity.getResources().getString(R.string.uri_root) + uri;

		RequestPackage p = new RequestPackage();
		p.setMethod("POST");
		p.setUri(uri);
		// The token is read from preferences when the background work runs, not when the task is
		// constructed.
		p.setParamBody(parentActivity.getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
		p.setParamBody(parentActivity.getResources().getString(R.string.json_dongle), dongle);
		p.setParamBody(parentActivity.getResources().getString(R.string.json_name), name);
		// The address and radius keys are literals, while the other body keys come from string
		// resources.
		p.setParamBody("address", address);
		p.setParamBody(parentActivity.getResources().getString(R.string.json_latitude), latitude);
		p.setParamBody(parentActivity.getResources().getString(R.string.json_longitude), longitude);
		p.setParamBody("radius", radius);

		return HTTPManagerPost.getData(p);
	}

	@Override
	protected void onPostExecute(HTTPResponse result) {
		// A null result takes the same error branch as any non-200 code, including 412, and
		// nothing retries here.
		if (result != null && result.getCode() == HttpURLConnection.HTTP_OK) {
			Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.geofence_zone_saved), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.geofence_zone_save_error), Toast.LENGTH_LONG).show();
		}
	}
}
