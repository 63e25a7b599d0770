/*
 * Sends a caller-built request in the background and shows no progress indicator. The result goes
 * to doResponse, which returns on null. Otherwise it switches on the status code, which has only a
 * default branch, so no response changes the UI.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;

public class SetReadMailboxTask extends AsyncTask<RequestPackage, String, HTTPResponse> {
    Activity parentActivity;
    
    public SetReadMailboxTask(Activity parentActivity) {
        this.parentActivity = parentActivity;
    }

    @Override
    protected void onPreExecute() {
    	
    }
    
    /**
     * Only the first package passed to execute is sent.
     */
    @Override
    protected HTTPResponse doInBackground(RequestPackage... params) {
        // Get data from HTTPManagerPost
        HTTPResponse content = HTTPManagerPost.getData(params[0]);
        
        return content;      
    }

    @Override
    protected void onPostExecute(HTTPResponse result) {
    	doResponse(result);
    }
    
    private void doResponse(HTTPResponse result) {
    	if (result == null) {
    		return;
    	}
    	switch (result.getCode()) {
    	default:
    		break;
		}
    }

	public Activity getParentActivity() {
		return parentActivity;
	}
}
