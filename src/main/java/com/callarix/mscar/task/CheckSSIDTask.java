/*
 * Reports a Wi-Fi network name to the server on a background thread. It builds a POST to the
 * check-Wi-Fi endpoint carrying the stored user token and the SSID given at construction, then
 * returns the raw HTTP response.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

public class CheckSSIDTask extends AsyncTask<Void, String, HTTPResponse>{

	private Activity parentActivity;
	private String ssid;
	
	public CheckSSIDTask(Activity parentActivity, String ssid){
		this.parentActivity = parentActivity;
		this.ssid = ssid;
	}
	
	@Override
	protected void onPreExecute() {
	}
	
	@Override
	protected HTTPResponse doInBackground(Void... params) {
		String uri = parentActivity.getResources().getString(R.string.uri_check_wifi);
		// The endpoint path is read first and the root URI is then put in front of it, so the
		// final address is the root followed by the path.
		uri = parentActivity.getResources().getString(R.string.uri_root) + uri;
		RequestPackage p = new RequestPackage();
        p.setMethod("POST");
        p.setUri(uri);
        p.setParamBody("usertoken", SharedPreferencesUtil.getToken(parentActivity));
        p.setParamBody("ssid", ssid);
        
        return HTTPManagerPost.getData(p);
	}

	@Override
	protected void onPostExecute(HTTPResponse result) {
	}

}
