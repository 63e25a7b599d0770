/*
 * Posts a caller-built request on a background thread and reacts to its HTTP status on the UI
 * thread. The same RequestPackage is kept in a field for the 412 path. The caller may pass a
 * progress dialog it already shows, and that dialog is dismissed only after the status handling
 * has run.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.RetryLoginCall;

public class AlertsHistoryTask extends AsyncTask<RequestPackage, String, HTTPResponse> {
	Activity parentActivity;
	RequestPackage pack;
	private ProgressDialog dialog;
	/**
	 * Forwarded unchanged to RetryLoginCall.preconFailed when the response is 412.
	 */
	boolean is_retry;
	
	public AlertsHistoryTask(Activity parentActivity, RequestPackage pack, boolean is_retry, ProgressDialog dialog) {
		this.parentActivity = parentActivity;
		this.pack = pack;
		this.is_retry = is_retry;
		this.dialog = dialog;
	}
	
    @Override
    protected void onPreExecute() {

    }

    @Override
    protected HTTPResponse doInBackground(RequestPackage... params) {
    	// Only the first package is sent, so execute needs at least one argument.
    	HTTPResponse content = HTTPManagerPost.getData(params[0]);
        return content;
    }

    @Override
    protected void onPostExecute(HTTPResponse result) {
    	doResponse(result);
    	if(dialog != null) {
        	dialog.dismiss();
        }
    }
    private void doResponse(HTTPResponse result) {
    	// A null result skips all handling, and a 200 also needs nothing further here.
    	if(result != null) {
    		switch (result.getCode()) {
				case 200:
					break;
				case 400: //general error: http exception or not parsed
					Toast.makeText(parentActivity, "", Toast.LENGTH_LONG).show();
					break;
				case 412:
					RetryLoginCall.preconFailed(result, "", is_retry, parentActivity, pack, this.getClass().toString());                     
					break;
				default:
					Toast.makeText(parentActivity, "ERROR "+result.getCode()+": ", Toast.LENGTH_LONG).show();
					break;
			}
    	}
    	
    }
	
	public Activity getParentActivity() {
		return parentActivity;
	}
	
}
