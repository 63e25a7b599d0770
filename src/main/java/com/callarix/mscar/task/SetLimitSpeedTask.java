/*
 * Runs a caller-built request behind a progress dialog and hides the dialog when the request
 * returns. The pack and is_retry given to the constructor are only stored. doInBackground sends
 * the first execute argument instead. No status code leads to any visible effect beyond closing
 * the dialog.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;

public class SetLimitSpeedTask extends AsyncTask<RequestPackage, String, HTTPResponse> {
    private ProgressDialog dialog;
    Activity parentActivity;
    RequestPackage pack;
    boolean is_retry;
    
    public SetLimitSpeedTask(Activity parentActivity, RequestPackage pack, boolean is_retry) {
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
    	// The response is handled before the dialog is dismissed, so the dialog stays up while
    	// that handling runs.
    	doResponse(result);
        dialog.dismiss();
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
