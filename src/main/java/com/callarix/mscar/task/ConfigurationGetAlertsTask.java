/*
 * Fetches the alert configuration on a background thread by posting the stored user token to the
 * get-alerts endpoint, then returns the raw HTTP response.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

public class ConfigurationGetAlertsTask extends AsyncTask<Void, String, HTTPResponse>{

	Activity parentActivity;
	public ConfigurationGetAlertsTask(Activity parentActivity) {
		this.parentActivity = parentActivity;
	}
	
    @Override
    protected HTTPResponse doInBackground(Void... params) {
    	String uri = parentActivity.getResources().getString(R.string.uri_get_alerts);
		uri = parentActivity.getResources().getString(R.string.uri_root) + uri;
		RequestPackage p = new RequestPackage();
        p.setMethod("POST");
        p.setUri(uri);
        // The body key name comes from string resources rather than a literal. The token is read
        // from shared preferences when the task runs, not when it is built.
        p.setParamBody(parentActivity.getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
        
        return HTTPManagerPost.getData(p);

    }
    
    
    
}
