/*
 * Sends a request supplied to execute() and uses the JSON reply to decide where the user goes
 * next. If the vehicle exists and is set, the user is taken to the main screen. If it exists but
 * is not set up, the vehicle id is stored and the vehicle setup screen opens. Otherwise an
 * information dialog is shown. In both navigation cases the DONGLE_WAITING preference is removed.
 * The progress dialog is shown before the request and dismissed only after doResponse has handled
 * the reply.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.callarix.mscar.R;
import com.callarix.mscar.activities.MainActivity;
import com.callarix.mscar.activities.VehicleActivity;
import com.callarix.mscar.utils.Constants;
import com.callarix.mscar.utils.DiagnosisDialog;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

public class WaitingCarTask extends AsyncTask<RequestPackage, String, HTTPResponse> {
	
	RequestPackage pack;
	Activity parentActivity;
	private ProgressDialog dialog;
	boolean is_retry;
	/**
	 * Forwarded to the vehicle setup screen as the "firstDongle" extra.
	 */
	boolean isFirstDongle;

	public WaitingCarTask(Activity parentActivity, RequestPackage pack, boolean is_retry, boolean isFirstDongle) {
		this.parentActivity = parentActivity;
		this.pack = pack;
		this.is_retry = is_retry;
		this.isFirstDongle = isFirstDongle;
	}
	
	@Override
	protected void onPreExecute() {       
        dialog = ProgressDialog.show(parentActivity, "", 
            parentActivity.getResources().getString(R.string.toast_loading), true);
	}
	
	@Override
	protected HTTPResponse doInBackground(RequestPackage... params) {
		 
			// Sends the package passed to execute(), so execute() must be given at least one
			// RequestPackage or this throws.
			HTTPResponse content = HTTPManagerPost.getData(params[0]);
			 
			 return content;
		 }

	@Override
	protected void onPostExecute(HTTPResponse result) {
		// Navigation and dialogs run first; the progress dialog is dismissed afterwards.
		doResponse(result);
		dialog.dismiss();

        
	}
	
	private void doResponse (HTTPResponse result) {
		boolean hasVehicle;
		boolean isVehicleSet;
		int idVehicle;
		// With no response, nothing is shown or started, and the user only sees the progress
		// dialog close.
		if (result == null) {
			return;
		}
		try {
			// The body is parsed before the status is checked, so a non-JSON body on any code is
			// caught below and nothing is shown.
			JSONObject obj = new JSONObject(result.getResponse());

			
	    	switch (result.getCode()) {

	    		case HttpURLConnection.HTTP_OK: // 200
	    			// Missing keys give false or 0, so a reply without these flags falls into the
	    			// error branch.
	    			hasVehicle = obj.optBoolean("has_vehicle");
	    			isVehicleSet = obj.optBoolean("vehicle_set");
	    			idVehicle = obj.optInt("vehicle_id");
	    			
	    				if(hasVehicle && isVehicleSet)
	    				{
	    					//NORMAL MODE - GO TO MAIN ACTIVITY.	    					
	    					Intent intent = new Intent(parentActivity, MainActivity.class);
	    					// Clears the back stack, leaving the main screen as the only activity
	    					// in the new task.
	    					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    					parentActivity.startActivity(intent);
	    					
	    					SharedPreferences.Editor editor = SharedPreferencesUtil.getAppPreferences(parentActivity).edit();
	    					editor.remove(Constants.DONGLE_WAITING);
	    					// commit() writes synchronously, so the waiting flag is gone before
	    					// this method returns.
	    					editor.commit();
	    				
	    				}
	    				else if(hasVehicle && !isVehicleSet)
	    				{
	    					//NEW DONGLE MODE - GO TO VEHICLE ACTIVITY.
	    					
	    					Intent i = new Intent(parentActivity, VehicleActivity.class);
	    					i.putExtra("firstDongle", isFirstDongle);
	    					// The vehicle id from the reply, or 0 if it is absent, is stored
	    					// before the setup screen starts.
	    					SharedPreferencesUtil.setIdVehicle(parentActivity, idVehicle);
	    					

	    					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
	    					Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    					parentActivity.startActivity(i);
	    					// The current screen is also finished explicitly after starting the
	    					// setup screen.
	    					parentActivity.finish();
	    					SharedPreferences.Editor editor = SharedPreferencesUtil.getAppPreferences(parentActivity).edit();
	    					editor.remove(Constants.DONGLE_WAITING);
	    					editor.commit();
	    				}
	    				else
	    				{
	    					//ERROR - HAS VEHICLE=false.
	    					DiagnosisDialog.openInfoDialog(
														parentActivity,
														parentActivity.getResources().getString(
																R.string.no_vehicle));
	    				}
	    				
	    			break;
	    			
	    		// An API error shows the same no-vehicle message as a reply where has_vehicle is
	    		// false.
	    		case HttpURLConnection.HTTP_BAD_REQUEST: // HTTP 400 - ERROR API
	    			
	    			//Call to dialog.
	    			DiagnosisDialog.openInfoDialog(
							parentActivity,
							parentActivity.getResources().getString(
									R.string.no_vehicle));

	    			break;
	    			
	    		// Any other status code is ignored without telling the user.
	    		default:
	    						
	    			break;
	    	}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public Activity getParentActivity() {
		return parentActivity;
	}

	
}
