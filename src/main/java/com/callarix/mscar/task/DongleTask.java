/*
 * Registers or looks up a dongle through a caller-built request, then sends the user to the next
 * screen. A loading dialog covers the background POST. On the UI thread the response is parsed
 * into a DongleCapsule, and its vehicle flags pick the destination: MainActivity, VehicleActivity
 * or WaitingCarActivity. isFirstDongle decides whether the main dongle is re-sent to the server,
 * and it is also passed on to the next screen.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.callarix.mscar.JSONparsers.JSONDongleParser;
import com.callarix.mscar.R;
import com.callarix.mscar.activities.MainActivity;
import com.callarix.mscar.activities.VehicleActivity;
import com.callarix.mscar.activities.WaitingCarActivity;
import com.callarix.mscar.capsules.DongleCapsule;
import com.callarix.mscar.utils.Constants;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.RetryLoginCall;
import com.callarix.mscar.utils.SharedPreferencesUtil;

public class DongleTask extends AsyncTask<RequestPackage, String, HTTPResponse>{
    
	Activity parentActivity;
	RequestPackage pack;
	private ProgressDialog dialog;
	boolean is_retry;
	boolean isFirstDongle=false;
	
	public DongleTask(Activity parentActivity, RequestPackage pack, boolean is_retry, boolean isFirstDongle) {
		this.parentActivity = parentActivity;
		this.pack = pack;
		this.is_retry = is_retry;
		this.isFirstDongle = isFirstDongle;
	}
	
    @Override
    protected void onPreExecute() {
    	dialog = ProgressDialog.show(parentActivity, "", parentActivity.getResources().getString(R.string.toast_loading), true);
    }

    @Override
    protected HTTPResponse doInBackground(RequestPackage... params) {
    	HTTPResponse content = HTTPManagerPost.getData(params[0]);
        return content;
    }

    @Override
    protected void onPostExecute(HTTPResponse result) {
    	if (result != null ){
    		doResponse(result);
    	}else{
    		// A null response shows the dongle registration error and starts no navigation.
    		Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.dongle_register_error), Toast.LENGTH_LONG).show();
    	}
    	dialog.dismiss();
    }

    private void doResponse(HTTPResponse result) {
    	DongleCapsule response = JSONDongleParser.parseFeed(result);        		        		
    	if(result != null) {
    		switch (result.getCode()) {
				case 200:
					// When both flags are true the vehicle is already set up, so the user goes
					// straight to MainActivity and the waiting marker is removed.
					if( response.hasVehicle() && response.isVehicleSet()){ //return to main				
						Intent intent = new Intent(parentActivity, MainActivity.class);
						// NEW_TASK combined with CLEAR_TASK empties the current task, so Back
						// cannot return to the registration screens.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						parentActivity.startActivity(intent);	
						
						SharedPreferences.Editor editor = SharedPreferencesUtil.getAppPreferences(parentActivity).edit();
						editor.remove(Constants.DONGLE_WAITING);
						editor.commit();
					}else{
						// For a dongle that is not the first, the dongle stored as main in
						// preferences is re-sent as main by a separate task that nobody waits for,
						// and navigation continues straight away.
						if(!isFirstDongle){
							new DongleSetMainTask(parentActivity, SharedPreferencesUtil.getMainDongle(parentActivity).getImei()).execute();
						}
						
						goVehicleOrWaiting(response);
					}
					break;
				case 400: //general error: http exception or not parsed
					Toast.makeText(parentActivity, response.getMessage(), Toast.LENGTH_LONG).show();
					break;
				case 412:
					RetryLoginCall.preconFailed(result, response.getMessage(), is_retry, parentActivity, pack, this.getClass().toString());                     
					break;
				default:
					Toast.makeText(parentActivity, "ERROR "+result.getCode()+": "+response.getMessage(), Toast.LENGTH_LONG).show();
					break;
			}
    	}
    	
    }

	private void goVehicleOrWaiting(DongleCapsule response) {
		// Reached from the 200 branch only when hasVehicle and isVehicleSet are not both true.
		// Example: hasVehicle false leads to WaitingCarActivity, while hasVehicle true with
		// isVehicleSet false leads to VehicleActivity.
		if(!response.hasVehicle() || response.isVehicleSet()){
			Intent intent = new Intent(parentActivity, WaitingCarActivity.class);
			// The waiting screen gets the first-dongle flag and a request to show the
			// device-connected dialog, and the waiting marker stays in place.
			intent.putExtra("firstDongle", isFirstDongle);
			intent.putExtra("showDialogDeviceConnected", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			parentActivity.startActivity(intent);		
		}else{
			Intent intent = new Intent(parentActivity, VehicleActivity.class);
			intent.putExtra("firstDongle", isFirstDongle);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			parentActivity.startActivity(intent);
			// Unlike the waiting branch, this branch also finishes the parent activity and removes
			// the waiting marker with a synchronous commit.
			parentActivity.finish();
			SharedPreferences.Editor editor = SharedPreferencesUtil.getAppPreferences(parentActivity).edit();
			editor.remove(Constants.DONGLE_WAITING);
			editor.commit();
		}
	}	
}
