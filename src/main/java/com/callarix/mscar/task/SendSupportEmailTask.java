/*
 * Sends a caller-built request in the background and reports the outcome by toast on the UI
 * thread. A 200 response shows a success message and closes the parent activity. A null result or
 * any other status shows an error message and leaves the activity open.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;

public class SendSupportEmailTask extends AsyncTask<RequestPackage, String, HTTPResponse> {
	private Activity parentActivity;

	public SendSupportEmailTask(Activity parentActivity) {
		this.parentActivity = parentActivity;
	}

	/**
	 * Only params[0] is sent, so extra packages given to execute are ignored.
	 */
	@Override
	protected HTTPResponse doInBackground(RequestPackage... params) {
		// Get data from HTTPManagerPost

		HTTPResponse content = HTTPManagerPost.getData(params[0]);

		return content;
	}

	@Override
	protected void onPostExecute(HTTPResponse httpResponse) {
		// The null test must come first, because calling getCode on a missing response would
		// throw.
		if (httpResponse != null && httpResponse.getCode() == 200) {
			Toast.makeText(
					this.parentActivity,
					this.parentActivity.getResources().getString(
							R.string.success_send), Toast.LENGTH_SHORT).show();

			parentActivity.finish();
		} else {
			Toast.makeText(
					this.parentActivity,
					this.parentActivity.getResources().getString(
							R.string.error_send), Toast.LENGTH_SHORT).show();
		}
	}
}
