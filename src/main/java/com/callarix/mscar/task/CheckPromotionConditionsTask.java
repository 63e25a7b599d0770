/*
 * Background task that posts a caller-built request and returns the raw HTTP response, with no
 * handling of its own on the UI thread.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;

public class CheckPromotionConditionsTask extends AsyncTask<RequestPackage, String, HTTPResponse>{

	Activity parentActivity;
	RequestPackage pack;
	boolean is_retry;
	public CheckPromotionConditionsTask(Activity parentActivity, RequestPackage pack, boolean is_retry) {
		this.parentActivity = parentActivity;
		this.pack = pack;
		this.is_retry = is_retry;
	}
	
    @Override
    protected HTTPResponse doInBackground(RequestPackage... params) {
        // Only params[0] is posted, so execute needs at least one package.
        return HTTPManagerPost.getData(params[0]);
    }
}
