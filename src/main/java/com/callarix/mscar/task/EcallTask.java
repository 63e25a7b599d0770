/*
 * Sends a caller-built request in the background and handles the reply on the UI thread. The body
 * is parsed into an EcallCapsule. A 200 calls the resultOK hook, 400 and other codes show toasts
 * with the parsed message, and a 412 is handed to RetryLoginCall.preconFailed with the stored
 * package, is_retry and the task's class string.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.callarix.mscar.JSONparsers.JSONEcallParser;
import com.callarix.mscar.R;
import com.callarix.mscar.capsules.EcallCapsule;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.RetryLoginCall;

public class EcallTask extends AsyncTask<RequestPackage, String, HTTPResponse>{

	Activity parentActivity;
	RequestPackage pack;
	boolean is_retry;
	public EcallTask(Activity parentActivity, RequestPackage pack, boolean is_retry) {
		this.parentActivity = parentActivity;
		this.pack = pack;
		this.is_retry = is_retry;
	}
	
    @Override
    protected void onPreExecute() {
    }

    @Override
    protected HTTPResponse doInBackground(RequestPackage... params) {
    	// Only params[0] is sent, so execute needs at least one package.
    	HTTPResponse content = HTTPManagerPost.getData(params[0]);
        return content;
    }

    @Override
    protected void onPostExecute(HTTPResponse result) {
    	doResponse(result);
    }
    
    /**
     * Empty success hook; a subclass that overrides it runs its own work here when the server
     * answers 200.
     */
    public void resultOK() {
	}
    
    private void doResponse(HTTPResponse result) {
    	if(result != null) {
    		// The body is parsed only after the null check, so every branch can read the message.
    		EcallCapsule response = JSONEcallParser.parseFeed(result);        		        		
			switch (result.getCode()) {
				case 200:
					resultOK();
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
    		// A null response shows a short generic error toast.
    		Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.diagnosis_error_general), Toast.LENGTH_SHORT).show();
    	}
    	
    }
	
	public Activity getParentActivity() {
		return parentActivity;
	}
	
}
