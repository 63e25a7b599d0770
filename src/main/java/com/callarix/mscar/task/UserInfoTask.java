/*
 * Fetches user information with a caller-built request and hands the response to
 * JSONUserInfoParser. A progress dialog appears only when is_retry is true, so a first attempt
 * runs without one. Every non-null response is parsed, whatever its status code. A null response
 * shows the err_unknown toast instead.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.callarix.mscar.JSONparsers.JSONUserInfoParser;
import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;

public class UserInfoTask extends AsyncTask<RequestPackage, String, HTTPResponse>{

    Activity parentActivity;
    private ProgressDialog progressDialog;
    RequestPackage pack;
    boolean is_retry;
    
    public UserInfoTask(Activity parentActivity, RequestPackage pack, boolean is_retry) {
        this.parentActivity = parentActivity;
        this.pack = pack;
        this.is_retry = is_retry;
    }

    @Override
    protected void onPreExecute() {
    	
    	// On a first attempt progressDialog stays null, and the null check in onPostExecute relies
    	// on this.
    	if (is_retry)
			progressDialog = ProgressDialog
					.show(parentActivity,"",
							parentActivity.getResources().getString(R.string.toast_loading),true);
    	
    }
    
    @Override
    protected HTTPResponse doInBackground(RequestPackage... params) {
    	return HTTPManagerPost.getData(params[0]);
    }

    @Override
    protected void onPostExecute(HTTPResponse result) {
        if(progressDialog != null && progressDialog.isShowing() && is_retry)
        	progressDialog.dismiss();

        // The dialog is closed before parsing starts, the reverse of the order used in
        // SetLimitSpeedTask.
        doResponse(result);
    }
    
    private void doResponse(HTTPResponse result) {
    	if (result != null) {
	    	switch (result.getCode()) {
	    	default:
	    		JSONUserInfoParser.parseFeed(result);
			}
    	} else {
    		Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.err_unknown), Toast.LENGTH_LONG).show();
    	}
    }

	public Activity getParentActivity() {
		return parentActivity;
	}
}
