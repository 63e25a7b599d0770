/*
 * Registers a new user. On the background thread it first obtains a push registration id, either
 * from saved preferences or by registering with Google Cloud Messaging. It then posts the profile
 * fields, that id and the OS type to the register endpoint. The id passes through the static
 * AppActivity.gcm and AppActivity.regId fields, which this task overwrites. onPreExecute shows a
 * progress dialog and onPostExecute only closes it, leaving the HTTPResponse unread.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.callarix.mscar.AppActivity;
import com.callarix.mscar.R;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

public class RegistrationTask extends AsyncTask<Void, String, HTTPResponse> {

	private ProgressDialog dialog;
	Activity parentActivity;
	String name;
	String surname;
	String email;
	String password;
	String birthDate;
	String sex;

	public RegistrationTask(Activity act, String name, String surname, String email, String password, String birthDate, String sex){
		parentActivity = act;
		this.name = name;
		this.surname = surname;
		this.email = email;
		this.password = password;
		this.birthDate = birthDate;
		this.sex = sex;
	} 

	@Override
	protected void onPreExecute() {
		dialog = ProgressDialog.show(parentActivity, "", parentActivity.getResources().getString(R.string.toast_loading), true);
	}

	@Override
	protected HTTPResponse doInBackground(Void... params) {

		// Without Play Services the whole block is skipped, so regId keeps whatever AppActivity
		// already held and is sent as is.
		if (CheckConnectivity.checkPlayServices(parentActivity)) {
			AppActivity.gcm = GoogleCloudMessaging.getInstance(parentActivity.getApplicationContext());
			AppActivity.regId = SharedPreferencesUtil.getSavedRegId(parentActivity);

			// isEmpty is called directly, so getSavedRegId must return a non-null string; an empty
			// saved id triggers a fresh registration.
			if (AppActivity.regId.isEmpty()) {
				String msg = "";
				try {
					if (AppActivity.gcm == null) {
						AppActivity.gcm = GoogleCloudMessaging.getInstance(parentActivity.getApplicationContext());
					}
					// register is a blocking network call, which is why it runs in doInBackground.
					// If it throws, the exception is printed and regId keeps the empty saved
					// value, and that empty value is still posted below as snstoken.
					AppActivity.regId = AppActivity.gcm.register("YOUR_GCM_SENDER_ID");
					msg = "Dispositivo3 registrado";

					Log.d("Registration", msg);

					SharedPreferencesUtil.saveRegId(parentActivity, AppActivity.regId);

				} catch (Exception ex) {
					msg = "Error :" + ex.getMessage();
					ex.printStackTrace();
				}
			} else {
				// Si el registration Id ya existía, lo guarda en el
				// SharedPreferences.
				SharedPreferencesUtil.saveRegId(parentActivity, AppActivity.regId);
			}
			Log.d("NotificationsToken", "NotificationToken obtained");
		}

		String uri = parentActivity.getResources().getString(R.string.uri_register_user);
		uri = parentActivity.getResources().getString(R.string.uri_root) + uri;

		RequestPackage p = new RequestPackage();
		p.setMethod("POST");
		p.setUri(uri);
		p.setParamBody(parentActivity.getResources().getString(R.string.json_name), name);
		p.setParamBody("surname",surname);
		p.setParamBody(parentActivity.getResources().getString(R.string.json_email), email);
		// Email and password are written to preferences before the request is sent, so they are
		// stored even when registration fails.
		SharedPreferencesUtil.setEmail(parentActivity, email);
		p.setParamBody(parentActivity.getResources().getString(R.string.json_password), password);
		SharedPreferencesUtil.setPassword(parentActivity, password);
		p.setParamBody(parentActivity.getResources().getString(R.string.json_birth_date), birthDate);
		p.setParamBody(parentActivity.getResources().getString(R.string.json_sex), sex);

		p.setParamBody("snstoken", AppActivity.regId);
		p.setParamBody("os",parentActivity.getResources().getString(R.string.os_type));

		return HTTPManagerPost.getData(p);
	}

	@Override
	protected void onPostExecute(HTTPResponse result) {

		// isShowing guards against dismissing a dialog that is already closed.
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
}
