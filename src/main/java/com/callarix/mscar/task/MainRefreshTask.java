/*
 * Posts the stored user token to the main refresh endpoint on a background thread. The request is
 * built entirely inside doInBackground from string resources and SharedPreferencesUtil, so the
 * task is executed with no arguments, and onPostExecute takes no action on the returned
 * HTTPResponse.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

public class MainRefreshTask extends AsyncTask<Void, String, HTTPResponse> {

	private Activity parentActivity;

	public MainRefreshTask (Activity act){
		parentActivity = act;	
	} 

	@Override
	protected void onPreExecute() {}

	@Override
	protected HTTPResponse doInBackground(Void... params) {
		String uri = parentActivity.getResources().getString(R.string.uri_refresh_main);
		// The endpoint path is read first and then prefixed, so the final URI is uri_root followed
		// by uri_refresh_main.
		uri = parentActivity.getResources().getString(R.string.uri_root) + uri;
		
		RequestPackage p = new RequestPackage();
		p.setMethod("POST");
		p.setUri(uri);
		p.setParamBody(parentActivity.getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
		
		return HTTPManagerPost.getData(p);
	}

	@Override
	protected void onPostExecute(HTTPResponse result) {
	
	}
	
}
