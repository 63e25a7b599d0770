/*
 * Background task that keeps a reference to its parent activity; its background step does no work
 * and returns a fixed string.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;

public class AlertImageTask extends AsyncTask<String, Void, String> {
	Activity parentActivity;

	public AlertImageTask(Activity parentActivity) {
		this.parentActivity = parentActivity;
	}
	
    @Override
    protected String doInBackground(String... params) {
    	return "";
    }
}
