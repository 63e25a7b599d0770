package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

/**
 * Asks the server to estimate the next ITV date of the vehicle with the given plate. The answer is
 * read by the caller, which overrides onPostExecute; no progress dialog is shown, since nothing
 * here would get to close it.
 */
public class EstimateItvTask extends AsyncTask<Void, String, HTTPResponse> {
	Activity parentActivity;
	private String plate;

	public EstimateItvTask(Activity parentActivity, String plate) {
		this.parentActivity = parentActivity;
		this.plate = plate;
	}

	@Override
	protected HTTPResponse doInBackground(Void... params) {
		//URI
		String uri = parentActivity.getResources().getString(R.string.uri_estimate_itv);
		uri = parentActivity.getResources().getString(R.string.uri_root) + uri;

		// Generate JSON params
		RequestPackage p = new RequestPackage();
		p.setMethod("POST");
		p.setUri(uri);

		//Parametros para el body
		p.setParamBody(parentActivity.getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
		p.setParamBody(parentActivity.getResources().getString(R.string.json_plate), plate);

		// Get data from HTTPManagerPost
		return HTTPManagerPost.getData(p);
	}

	@Override
	protected void onPostExecute(HTTPResponse result) {
	}
}
