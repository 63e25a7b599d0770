/*
 * Requests the user's dongle list on a background thread by posting the stored user token to the
 * get-dongles endpoint, then returns the raw HTTP response.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

public class DongleListTask extends AsyncTask<Void, String, HTTPResponse>{
    
	Activity parentActivity;
	RequestPackage pack;
	
	public DongleListTask(Activity parentActivity) {
		this.parentActivity = parentActivity;
	}

    @Override
    protected HTTPResponse doInBackground(Void... params) {
    	String uri = parentActivity.getResources().getString(R.string.uri_get_dongles);
		// The endpoint path is read first and the root URI is put in front of it.
		uri = parentActivity.getResources().getString(R.string.uri_root) + uri;
		RequestPackage p = new RequestPackage();
        p.setMethod("POST");
        p.setUri(uri);
        // The body key comes from string resources. The token is read from shared preferences when
        // the task runs, not when it is built.
        p.setParamBody(parentActivity.getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));

       return HTTPManagerPost.getData(p);

    }
    @Override
    protected void onPostExecute(HTTPResponse result) {
    	
    }
}
