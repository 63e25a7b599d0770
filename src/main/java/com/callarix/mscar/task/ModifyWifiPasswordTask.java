/*
 * Sends a Wi-Fi change for one device. The constructor captures the backend id, device serial, new
 * password and SSID. doInBackground then posts them to the modify-wifi endpoint under uri_golo_dev
 * rather than uri_root, and returns an HTTPResponse that onPostExecute leaves unhandled.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;

public class ModifyWifiPasswordTask extends AsyncTask<Void, String, HTTPResponse> {

	private Activity parentActivity;
	private String idBackend;
	private String devicesn;
	private String password;
	private String ssid;
	

	public ModifyWifiPasswordTask (Activity act, String idBackend, String devicesn, String password, String ssid){
		parentActivity = act;
		this.idBackend = idBackend;
		this.devicesn = devicesn;
		this.password = password;
		this.ssid = ssid;
	} 

	@Override
	protected void onPreExecute() {}

	@Override
	protected HTTPResponse doInBackground(Void... params) {

		String uri = parentActivity.getResources().getString(R.string.uri_modify_wifi);
		uri = parentActivity.getResources().getString(R.string.uri_golo_dev) + uri;

		RequestPackage p = new RequestPackage();
		p.setMethod("POST");
		p.setUri(uri);
		// idBackend travels as a request header, while the serial, password and SSID go in the
		// body.
		p.setParamHeader("idBackend", idBackend);
		p.setParamBody("devicesn",devicesn);
		p.setParamBody("password",password);
		p.setParamBody("ssid",ssid);
		
		return HTTPManagerPost.getData(p);
	}

	@Override
	protected void onPostExecute(HTTPResponse result) {
	}

}
