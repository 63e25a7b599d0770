/*
 * Fetches a dongle's status by posting a caller-built request in the background. On the UI thread
 * it parses the body into a DongleStatusCapsule and branches on the HTTP status. A 200 passes the
 * parsed capsule to onResultOk, error codes are shown as toasts using the parsed message, and a
 * 412 goes to RetryLoginCall.preconFailed along with the stored package and is_retry.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.callarix.mscar.JSONparsers.JSONDongleStatusParser;
import com.callarix.mscar.R;
import com.callarix.mscar.capsules.DongleStatusCapsule;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.RetryLoginCall;

public class DongleStatusTask extends AsyncTask<RequestPackage, String, HTTPResponse>{

	Activity parentActivity;
	RequestPackage pack;
	boolean is_retry;
	
	public DongleStatusTask(Activity parentActivity, RequestPackage pack, boolean is_retry) {
		this.parentActivity = parentActivity;
		this.pack = pack;
		this.is_retry = is_retry;
	}
	
    @Override
    protected HTTPResponse doInBackground(RequestPackage... params) {
    	HTTPResponse content = HTTPManagerPost.getData(params[0]);
        return content;
    }

    @Override
    protected void onPostExecute(HTTPResponse result) {
    	doResponse(result);
    }
    	
    private void doResponse(HTTPResponse result) {
    	if(result != null) {
    		// Parsing happens once, before the switch, because every branch either reads the
    		// capsule's message or hands the capsule on.
    		DongleStatusCapsule response = JSONDongleStatusParser.parseFeed(result);        		        		
			switch (result.getCode()) {
				case 200:
					onResultOk(response);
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
    	} else {
    		// A null response shows a short generic error toast instead.
    		Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.diagnosis_error_general), Toast.LENGTH_SHORT).show();
    	}
    }
    
    /**
     * Empty here; a subclass that overrides it receives the parsed capsule for a 200 response.
     */
    public void onResultOk(DongleStatusCapsule response) {
	}
}
