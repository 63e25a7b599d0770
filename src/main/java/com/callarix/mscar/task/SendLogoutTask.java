/*
 * Posts a logout request supplied by the caller, and once it completes records an app_logout
 * analytics event through FlurryAnalyticHelper.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.callarix.mscar.utils.FlurryAnalyticHelper;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;

public class SendLogoutTask extends AsyncTask<RequestPackage, String, HTTPResponse>{

	private Activity parentActivity;

	public SendLogoutTask (Activity act){
		parentActivity = act;
	}

	@Override
	protected void onPreExecute() {}

	@Override
	protected HTTPResponse doInBackground(RequestPackage... params) {

		HTTPResponse content = HTTPManagerPost.getData(params[0]);
		return content;

	}

	@Override
	protected void onPostExecute(HTTPResponse result) {
		// The event is sent whatever the response was, including null or an error code.
		FlurryAnalyticHelper analyticHelper = new FlurryAnalyticHelper(parentActivity);
		analyticHelper.sendEvent("app_logout");
	}

}
