/*
 * Posts a diagnosis request for a device serial number and type, tagged with a backend id, and
 * does not act on the outcome. Unlike the other tasks, the address is built on the uri_golo_dev
 * base rather than uri_root. No user token is added to the body.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;

public class StartDiagnosisTask extends AsyncTask<Void, String, HTTPResponse> {
	private Activity parentActivity;
	private String idBackend;
	private String devicesn;
	private String type;
	
	public StartDiagnosisTask(Activity parentActivity, String idBackend, String devicesn, String type) {
		this.parentActivity = parentActivity;
		this.idBackend = idBackend;
		this.devicesn = devicesn;
		this.type = type;
	}
	
	@Override
	protected void onPreExecute() {
		
	}
	
	/**
	 * All three body values are taken unchanged from the constructor.
	 */
	@Override
	protected HTTPResponse doInBackground(Void... params) {
		//URI
    	String uri = parentActivity.getResources().getString(R.string.uri_start_diagnosis);
    	uri = parentActivity.getResources().getString(R.string.uri_golo_dev) + uri;
		
		// Generate JSON params
		RequestPackage p = new RequestPackage();
		p.setMethod("POST");
		p.setUri(uri);
		
		//Parametros para el body
		p.setParamBody("idBackend", idBackend);
		p.setParamBody("devicesn", devicesn);
		p.setParamBody("type", type);
	    
	    // Get data from HTTPManagerPost
		HTTPResponse content = HTTPManagerPost.getData(p);
		
		return content;
	}
	
	
	/**
	 * The method is left empty, so finishing the task has no visible effect.
	 */
	@Override
	protected void onPostExecute(HTTPResponse result) {
	}

}
