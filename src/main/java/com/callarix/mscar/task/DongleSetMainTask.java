/*
 * Marks one dongle as the user's main dongle on the server. The stored user token and the IMEI
 * given at construction are posted to the set-main-dongle endpoint in the background. DongleTask
 * starts this task after registering a dongle that is not the first.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

public class DongleSetMainTask extends AsyncTask<Void, String, HTTPResponse> {
	Activity parentActivity;
	String imei;
	
	public DongleSetMainTask(Activity parentActivity, String imei) {
		this.parentActivity = parentActivity;
		this.imei = imei;
	}

    @Override
    protected HTTPResponse doInBackground(Void... params) {
    	String uri = parentActivity.getResources().getString(R.string.uri_set_main_dongle);
		uri = parentActivity.getResources().getString(R.string.uri_root) + uri;
		RequestPackage p = new RequestPackage();
        p.setMethod("POST");
        p.setUri(uri);
        p.setParamBody(parentActivity.getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
        // Both body key names come from string resources, and the IMEI is sent exactly as passed.
        p.setParamBody(parentActivity.getResources().getString(R.string.json_dongle), imei);
        return HTTPManagerPost.getData(p);
    }

    @Override
    protected void onPostExecute(HTTPResponse result) {
    }
}
