/*
 * Asks the server to resend a password for one email, and turns the reply into a success flag that
 * picks one of two toast texts.
 */
package com.callarix.mscar.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;

public class ResendPasswordTask extends AsyncTask<Void, String, Boolean> {

	private Context parentActivity;
	private String email;

	public ResendPasswordTask (Context act, String email){
		parentActivity = act;
		this.email = email;
	} 

	@Override
	protected void onPreExecute() {}

	@Override
	protected Boolean doInBackground(Void... params) {

		String uri = parentActivity.getResources().getString(R.string.uri_login_resend_password);
		uri = parentActivity.getResources().getString(R.string.uri_root) + uri;

		RequestPackage p = new RequestPackage();
		p.setMethod("POST");
		p.setUri(uri);
		p.setParamBody(parentActivity.getResources().getString(R.string.json_email), email);

		HTTPResponse response = HTTPManagerPost.getData(p);

		// Starting at 0 makes a null response count as failure, so only an exact 200 yields true.
		int code_response = 0;

		if (response != null)
			code_response = response.getCode();

		return (code_response == 200);
	}
	
	@Override
	protected void onPostExecute(final Boolean result) {
		
		// For example, a 404 or no response at all gives false and shows login_ko_forgot_password
		// as a long toast.
		Toast.makeText(parentActivity, parentActivity.getResources().getString((result)?R.string.login_ok_forgot_password:R.string.login_ko_forgot_password), Toast.LENGTH_LONG).show();
	}
}
