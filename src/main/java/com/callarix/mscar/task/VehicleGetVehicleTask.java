/*
 * Fetches the user's vehicle with the stored token by posting to an endpoint built on the root
 * URI. A caller may hand in a progress dialog that is already open, and the task then uses and
 * closes that one; otherwise it opens its own. The response is not read. onPostExecute only closes
 * whichever dialog is in use.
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

/**
 * Task: GET USER VEHICLE
 */


public class VehicleGetVehicleTask extends AsyncTask<Void, String, HTTPResponse> {
	Activity parentActivity;
	
	private ProgressDialog dialog;
	    
	public VehicleGetVehicleTask(Activity parentActivity) {
		// Chains to the other constructor with a null dialog, which makes onPreExecute create one.
		this(parentActivity, null);
	}

	public VehicleGetVehicleTask(Activity parentActivity, ProgressDialog dialog) {
		this.parentActivity = parentActivity;
		this.dialog = dialog;
	}
	
	
	@Override
	protected void onPreExecute() {
		// A dialog is opened only when none was supplied, so a passed-in dialog does not get a
		// second one on top of it.
		if (dialog == null)
		dialog = ProgressDialog
				.show(parentActivity, "",
						parentActivity.getResources().getString(R.string.toast_loading), true);
	}

	@Override
	protected HTTPResponse doInBackground(Void... params) {
		//URI
    	String uri = parentActivity.getResources().getString(R.string.uri_get_vehicle);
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
		
		if(dialog!=null && dialog.isShowing())
			dialog.dismiss();
	}
}
