/*
 * Requests the submodels of one model, identified by the model id of the vehicle passed in,
 * together with the stored user token. A progress dialog is shown meanwhile. onPostExecute only
 * dismisses the dialog and leaves the response unread.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.callarix.mscar.R;
import com.callarix.mscar.capsules.VehicleCapsule;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

public class VehicleGetSubmodelsTask extends AsyncTask<Void, String, HTTPResponse> {
	Activity parentActivity;
	
	/**
	 * Only the model id is read, inside doInBackground, so the vehicle must be non-null when the
	 * task runs.
	 */
	private VehicleCapsule vehicle;

	private ProgressDialog dialog;
	
	public VehicleGetSubmodelsTask(Activity parentActivity, VehicleCapsule vehicle) {
		this.parentActivity = parentActivity;
		this.vehicle = vehicle;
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
    	String uri = parentActivity.getResources().getString(R.string.uri_get_submodels);
    	uri = parentActivity.getResources().getString(R.string.uri_root) + uri;
		
		// Generate JSON params
		RequestPackage p = new RequestPackage();
		p.setMethod("POST");
		p.setUri(uri);
		
		//Parametros para el body
		p.setParamBody(parentActivity.getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
		// This uses the same json_id key as the models request, but here it carries the model id
		// instead of the brand id.
		p.setParamBody(parentActivity.getResources().getString(R.string.json_id), String.valueOf(vehicle.getModelId()));
	    
	    // Get data from HTTPManagerPost
		HTTPResponse content = HTTPManagerPost.getData(p);
		
		return content;
	}
	
	@Override
	protected void onPostExecute(HTTPResponse result) {
		// Closes the dialog opened in onPreExecute, whatever the result.
		dialog.dismiss();
	}
}
