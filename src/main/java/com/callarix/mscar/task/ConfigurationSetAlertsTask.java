/*
 * Sends one alert setting to the server on a background thread. The stored user token, plus the
 * alert type and value given at construction, are posted to the set-alert endpoint, and the raw
 * HTTP response is returned.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

public class ConfigurationSetAlertsTask extends AsyncTask<Void, String, HTTPResponse> {

	Activity parentActivity;
	String type, value;
	public ConfigurationSetAlertsTask(Activity parentActivity, String type, String value) {
		this.parentActivity = parentActivity;
		this.type = type;
		this.value = value;
	}
	
    @Override
    protected HTTPResponse doInBackground(Void... params) {
    	String uri = parentActivity.getResources().getString(R.string.uri_set_alert);
		uri = parentActivity.getResources().getString(R.string.uri_root) + uri;
		RequestPackage p = new RequestPackage();
        p.setMethod("POST");
        p.setUri(uri);
        p.setParamBody(parentActivity.getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
        // The key names for all three body fields are looked up in string resources. Type and
        // value are sent exactly as the caller passed them, with no checks.
        p.setParamBody(parentActivity.getResources().getString(R.string.json_alert_type), type);
        p.setParamBody(parentActivity.getResources().getString(R.string.json_alert_value), value);
        
        return HTTPManagerPost.getData(p);

    }
    
    
    
}
