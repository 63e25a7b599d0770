/*
 * Posts a fuel amount for a given id, together with the stored user token, while a progress dialog
 * blocks the screen. The response is never inspected. onPostExecute only closes the dialog,
 * whatever the status code, and also when the result is null.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

public class SetFuelStatus extends AsyncTask<RequestPackage, String, HTTPResponse> {
    private ProgressDialog dialog;
    Activity parentActivity;
    private String id;
    private String amount;
    
    /**
     * The constructor takes amount before id, while the body sends id first and amount last.
     */
    public SetFuelStatus(Activity parentActivity, String amount, String id) {
        this.parentActivity = parentActivity;
        this.id = id;
        this.amount = amount;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(parentActivity, "", parentActivity.getResources().getString(R.string.toast_loading),true);
    }
    
    @Override
    protected HTTPResponse doInBackground(RequestPackage... params) {
    	
    	//URI
    	String uri = parentActivity.getResources().getString(R.string.uri_set_fuel_status);
    	uri = parentActivity.getResources().getString(R.string.uri_root) + uri;
    	
		// Generate JSON params
		RequestPackage p = new RequestPackage();
		p.setMethod("POST");
		p.setUri(uri);
		
		// add params
		p.setParamBody("id", id);
    	// Here the token key is written as a literal instead of taken from the json_usertoken
    	// resource used by other tasks.
    	p.setParamBody("usertoken", SharedPreferencesUtil.getToken(parentActivity));
    	p.setParamBody("amount", amount);

        // Get data from HTTPManagerPost
        HTTPResponse content = HTTPManagerPost.getData(p);
                
        return content; 
    }

    @Override
    protected void onPostExecute(HTTPResponse result) {	
    	
    	// The guard means a dialog that never appeared, or was already closed, is not dismissed a
    	// second time.
    	if(dialog!=null && dialog.isShowing())
    	{
    		dialog.dismiss();
    	}
    }
}
