/*
 * Requests the list of vehicle brands for the stored user token from an endpoint built on the root
 * URI, showing a progress dialog meanwhile. onPostExecute only closes the dialog, so the response
 * is not read here.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

public class VehicleGetBrandsTask extends AsyncTask<Void, String, HTTPResponse> {
	Activity parentActivity;

	private ProgressDialog dialog;
	
	public VehicleGetBrandsTask(Activity parentActivity) {
		this.parentActivity = parentActivity;
	}
	
	@Override
	protected void onPreExecute() {
		dialog = ProgressDialog
				.show(parentActivity, "",
						parentActivity.getResources().getString(R.string.toast_loading), true);
	}
	
	@Override
	protected HTTPResponse doInBackground(Void... params) {
		//URI
    	String uri = parentActivity.getResources().getString(R.string.uri_get_brands);
    	// The brands path resource is relative, so the root resource has to be put in front of it.
    	uri = parentActivity.getResources().getString(R.string.uri_root) + uri;
		
		// Generate JSON params
		RequestPackage p = new RequestPackage();
		p.setMethod("POST");
		p.setUri(uri);
		
		//Parametros para el body
		p.setParamBody(parentActivity.getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
	    
	    // Get data from HTTPManagerPost
		HTTPResponse content = HTTPManagerPost.getData(p);
		
		return content;
		
	}


	@Override
	protected void onPostExecute(HTTPResponse result) {
		// The dialog is dismissed without a check, because onPreExecute always creates it and runs
		// first on the UI thread.
		dialog.dismiss();
		
	}

}
