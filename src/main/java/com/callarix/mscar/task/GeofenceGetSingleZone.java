/*
 * Sends a POST that fetches one zone of a dongle by sector code, along with the stored token and
 * the dongle. The shown onPostExecute only reports failure. It shows a general error toast on a
 * null result or a non-200 code and does nothing on success.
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
 * Fetches one zone of a dongle by its sector code. The caller's onPostExecute hands the raw body
 * ({"data": zone}) to the detail screen.
 */
public class GeofenceGetSingleZone extends AsyncTask<Void, String, HTTPResponse> {

	Activity parentActivity;
	private String dongle;
	private String sectorCode;

	public GeofenceGetSingleZone(Activity parentActivity, String dongle, String sectorCode)
	{
		this.parentActivity = parentActivity;
		this.dongle = dongle;
		this.sectorCode = sectorCode;
	}

	@Override
	protected HTTPResponse doInBackground(Void... params) {

		// Uses the sector-get path under the same root resource as the other zone tasks.
		String uri = parentActivity.getResources().getString(R.string.uri_sector_get);
		uri = parentActivity.getResources().getString(R.string.uri_root) + uri;

		RequestPackage p = new RequestPackage();
		p.setMethod("POST");
		p.setUri(uri);
		p.setParamBody(parentActivity.getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
		p.setParamBody(parentActivity.getResources().getString(R.string.json_dongle), dongle);
		// The sector code selects which of the dongle's zones the server returns.
		p.setParamBody("sector_code", sectorCode);

		return HTTPManagerPost.getData(p);
	}

	@Override
	protected void onPostExecute(HTTPResponse result) {
		// A null result and any non-200 code, such as 412, lead to the same short toast, with no
		// retry.
		if (result == null || result.getCode() != HttpURLConnection.HTTP_OK) {
			Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.diagnosis_error_general), Toast.LENGTH_SHORT).show();
		}
	}
}
