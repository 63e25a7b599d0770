/*
 * Renames the user's current vehicle on the server and copies the change into local storage.
 * onPreExecute shows a blocking progress dialog. doInBackground then posts the stored user token
 * and the new name to an endpoint built on the root URI. onPostExecute closes the dialog before
 * acting on the response. Only a 200 response updates the vehicle saved through
 * SharedPreferencesUtil; anything else leaves it unchanged and shows an error toast.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.callarix.mscar.R;
import com.callarix.mscar.capsules.VehicleCapsule;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

import java.net.HttpURLConnection;

/**
 * Task: Set Name for vehicle
 */

public class SetFriendlyName extends AsyncTask<Void, String, HTTPResponse>{
	Activity parentActivity;
	/**
	 * The name sent to the server, and after a 200 response also written into the stored vehicle.
	 */
	private String friendlyName;
	
	private ProgressDialog dialog;

	
	public SetFriendlyName(Activity parentActivity, String friendlyName) {
		this.parentActivity = parentActivity;
		this.friendlyName = friendlyName;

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
    	String uri = parentActivity.getResources().getString(R.string.uri_set_vehicle_friendly_name);
    	// Endpoint paths are kept as relative resources, so the root URI string is put in front of
    	// them to form the full address.
    	uri = parentActivity.getResources().getString(R.string.uri_root) + uri;
		
		// Generate JSON params
		RequestPackage p = new RequestPackage();
		p.setMethod("POST");
		p.setUri(uri);
		
		//Parametros para el body
		p.setParamBody(parentActivity.getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
		p.setParamBody("friendly_name", friendlyName);
		
	    
	    // Get data from HTTPManagerPost
		HTTPResponse content = HTTPManagerPost.getData(p);
		
		return content;

	}
	
	@Override
	protected void onPostExecute(HTTPResponse result) {
		// The dialog is dismissed before any branch runs, so it closes on success, on failure and
		// on a null result alike.
		dialog.dismiss();
		
		if(result == null || result.getCode() != HttpURLConnection.HTTP_OK)
		{
			Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.redeem_400), Toast.LENGTH_LONG).show();
		}
		else
		if (result.getCode() == HttpURLConnection.HTTP_OK) 
		{
		     
		     //Cargamos vehiculo actual     	    	 
			 VehicleCapsule vehicleCapsule=SharedPreferencesUtil.getVehicle(parentActivity);
			 
		     //Actualizamos nombre amigable 
			 vehicleCapsule.setFriendlyName(friendlyName);
		     
		     //Y guardamos de nuevo el vehiculo       	    	
		     SharedPreferencesUtil.setVehicle(parentActivity, vehicleCapsule);
    	    	 
         }

	}
}
