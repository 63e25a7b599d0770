/*
 * Sends a password-change request, parses the reply into a PasswordCapsule and reports the outcome
 * by toast. A 412 goes to RetryLoginCall with the stored package and is_retry. No dialog is shown,
 * so running the task gives no visible progress.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.callarix.mscar.JSONparsers.JSONChangePasswordParser;
import com.callarix.mscar.R;
import com.callarix.mscar.capsules.PasswordCapsule;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.RetryLoginCall;

public class PasswordTask extends AsyncTask<RequestPackage, String, HTTPResponse> {

	Activity parentActivity;
	boolean is_retry;
	RequestPackage pack;

	public PasswordTask(Activity act, RequestPackage pack, boolean is_retry){
		parentActivity = act;
		this.pack = pack;
		this.is_retry = is_retry;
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
		doResponse(result);
	}

	private void doResponse(HTTPResponse result) {

		// The capsule is parsed before the null check, and its message is read in the 400, 412 and
		// default branches. Those branches therefore need parseFeed to return a non-null capsule
		// for any non-null response.
		PasswordCapsule response = JSONChangePasswordParser.parseFeed(result); 
		if(result != null){
			switch(result.getCode()){
			case 200:
				break;
			case 400:
				Toast.makeText(parentActivity, response.getMessage(), Toast.LENGTH_LONG).show();
				break;
			case 412:
				RetryLoginCall.preconFailed(result, response.getMessage(), is_retry, parentActivity, pack, getClass().toString());
				break;
			default:
				Toast.makeText(parentActivity, "ERROR "+result.getCode()+": "+response.getMessage(), Toast.LENGTH_LONG).show();				
				break;
			}
		}else{
			// A null response means no reply arrived at all, so the short pass_error_server text
			// is shown instead of a status code.
			Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.pass_error_server), Toast.LENGTH_SHORT).show();
		}
	}

	public Activity getParentActivity() {
		return parentActivity;
	}

}
