/*
 * Posts a new Wi-Fi SSID, together with the stored user token, to an endpoint built on the root
 * URI. No dialog is shown. onPostExecute is not overridden, so the HTTPResponse returned by
 * doInBackground produces no UI change.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

public class SetWifiSSIDTask extends AsyncTask<Void, String, HTTPResponse> {
	private Activity parentActivity;
	private String ssid;
	
	public SetWifiSSIDTask(Activity parentActivity, String ssid) {
		this.parentActivity = parentActivity;
		this.ssid = ssid;
	}
	
	@Override
	protected void onPreExecute() {
		
	}
	
	/**
	 * The body is built on the background thread from the SSID given to the constructor.
	 */
	@Override
	protected HTTPResponse doInBackground(Void... params) {
		//URI
    	String uri = parentActivity.getResources().getString(R.string.uri_modify_wifi_ssid);
    	uri = parentActivity.getResources().getString(R.string.uri_root) + uri;
		
		// Generate JSON params
		RequestPackage p = new RequestPackage();
		p.setMethod("POST");
		p.setUri(uri);
		
		//Parametros para el body
		p.setParamBody("usertoken", SharedPreferencesUtil.getToken(parentActivity));
		p.setParamBody("ssid", ssid);
		
	    
	    // Get data from HTTPManagerPost
		HTTPResponse content = HTTPManagerPost.getData(p);
		
		return content;
	}

}
