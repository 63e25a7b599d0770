/*
 * Sends a diagnosis e-mail request built by the caller, and tells the user by a short toast
 * whether the server answered 200.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;

public class SendDiagnosisEmailTask extends
		AsyncTask<RequestPackage, String, HTTPResponse> {

	private Activity parentActivity;

	public SendDiagnosisEmailTask(Activity activity) {
		parentActivity = activity;
	}

	@Override
	protected HTTPResponse doInBackground(RequestPackage... params) {
		HTTPResponse content = HTTPManagerPost.getData(params[0]);
		return content;
	}

	@Override
	protected void onPostExecute(HTTPResponse httpResponse) {
		// Any non-200 code and a missing response show the same error_send text, so the user
		// cannot tell them apart.
		if (httpResponse != null) {
			if (httpResponse.getCode() == 200) {
				Toast.makeText(
						parentActivity,
						parentActivity.getResources().getString(
								R.string.success_diagnosis_send),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						parentActivity,
						parentActivity.getResources().getString(R.string.error_send),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(
					parentActivity,
					parentActivity.getResources().getString(R.string.error_send),
					Toast.LENGTH_SHORT).show();
		}
	}
}
