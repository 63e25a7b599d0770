/*
 * Asks the server to remove the vehicle linked to a dongle IMEI. A progress dialog is shown on the
 * UI thread before the request. The POST, carrying the IMEI and the stored user token, then runs
 * in the background, and the dialog is closed when the response arrives.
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

public class DeleteVehicleTask extends AsyncTask<Void, String, HTTPResponse>{

	Activity parentActivity;
	String dongleImei;
	private ProgressDialog dialog;
	
	public DeleteVehicleTask(Activity parentActivity, String dongleImei) {
		this.parentActivity = parentActivity;
		this.dongleImei = dongleImei;
	}
	
    @Override
    protected void onPreExecute() {
    	// Indeterminate spinner with the loading text, kept in a field so the completion step can
    	// close it.
    	dialog = ProgressDialog.show(parentActivity, "", parentActivity.getResources().getString(R.string.toast_loading), true);
    }
    
    @Override
    protected void onPostExecute(HTTPResponse result) {
		// Dismisses the dialog only if it exists and is still on screen.
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
    }
    
    @Override
    protected HTTPResponse doInBackground(Void... params) {
    	String uri = parentActivity.getResources().getString(R.string.uri_delete_vehicle);
		uri = parentActivity.getResources().getString(R.string.uri_root) + uri;
		RequestPackage p = new RequestPackage();
        p.setMethod("POST");
        p.setUri(uri);
        p.setParamBody("dongle", dongleImei);
        p.setParamBody("usertoken", SharedPreferencesUtil.getToken(parentActivity));
        
        return HTTPManagerPost.getData(p);

    }

}
