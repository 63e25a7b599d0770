/*
 * Abstract base class that fetches a list of travels behind a progress dialog and lets subclasses
 * react through onResultOk and onResultKo. The caller passes the request to execute, which sends
 * it. The caller also passes it to the constructor, which keeps it with is_retry for the
 * precondition-failed path. onPostExecute branches on the status code and then closes the dialog
 * if it is still showing.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.callarix.mscar.JSONparsers.JSONTravelsParser;
import com.callarix.mscar.R;
import com.callarix.mscar.capsules.TravelCapsule;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.RetryLoginCall;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public abstract class TravelsTask extends AsyncTask<RequestPackage, String, HTTPResponse> {
    private ProgressDialog dialog;
    Activity parentActivity;
    RequestPackage pack;
    boolean is_retry;
    
    public TravelsTask(Activity parentActivity, RequestPackage pack, boolean is_retry) {
        this.parentActivity = parentActivity;
        this.pack = pack;
        this.is_retry = is_retry;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(parentActivity, "", parentActivity.getResources().getString(R.string.toast_loading),true);
    }
    
    @Override
    protected HTTPResponse doInBackground(RequestPackage... params) {
        // Get data from HTTPManagerPost
        HTTPResponse content = HTTPManagerPost.getData(params[0]);

        return content;      
    }

    @Override
    protected void onPostExecute(HTTPResponse result) {
    	if (result != null) {
	    	switch (result.getCode()) {
	    	case HttpURLConnection.HTTP_OK:
	    		// The whole response is parsed into TravelCapsule objects before the list is
	    		// handed to the subclass.
	    		ArrayList<TravelCapsule> travel_list = JSONTravelsParser.parseFeed(parentActivity, result);
	    		onResultOk(travel_list);
	    		break;
	    	case HttpURLConnection.HTTP_BAD_REQUEST:
	    		Toast.makeText(parentActivity, "", Toast.LENGTH_LONG).show();
	    		onResultKo();
	    		break;
	    	case HttpURLConnection.HTTP_PRECON_FAILED: 
	    		//Hay que reenviar la peticion con un token nuevo
	    		RetryLoginCall.preconFailed(result, "", is_retry, parentActivity, pack, this.getClass().toString());
	    		break;
	    	default:
	    	    Toast.makeText(parentActivity, "ERROR " + result.getCode() + ": " + "", Toast.LENGTH_LONG).show();
	    	    onResultKo();
	    	    break;
			}
    	} else {
    		// A null response shows a general error toast and, unlike the error status codes,
    		// calls neither callback.
    		Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.diagnosis_error_general), Toast.LENGTH_SHORT).show();
    	}
    	
    	// PROGRESS DIALOG
    	if(dialog!=null && dialog.isShowing()) {
    		dialog.dismiss();
    	}
        
    }

	public Activity getParentActivity() {
		return parentActivity;
	}
	
	/**
	 * Runs on the UI thread with the parsed list, before the dialog is dismissed.
	 */
	protected abstract void onResultOk(ArrayList<TravelCapsule> travel_list);
	protected abstract void onResultKo();
}
