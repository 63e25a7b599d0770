/*
 * Executes a POI request and closes a progress dialog that the caller created, so nothing is shown
 * here. Responses are only logged, except 412, which goes to RetryLoginCall with the stored
 * package and is_retry.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.RetryLoginCall;

public class POIsTask  extends AsyncTask<RequestPackage, String, HTTPResponse> {

	Activity parentActivity;
	private ProgressDialog dialog;
	boolean is_retry;
	RequestPackage pack;
	String poi_type;

	public POIsTask(ProgressDialog dialog, Activity act, RequestPackage pack, boolean is_retry, String poi_type){
		this.dialog = dialog;
		parentActivity = act;
		this.pack = pack;
		this.is_retry = is_retry;
		this.poi_type = poi_type;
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
		// dialog is dismissed without a null check, so the constructor must receive a non-null
		// dialog.
		dialog.dismiss();
	}

	private void doResponse(HTTPResponse result) {
		// A null response is logged and returns early, before the switch would call getCode on it.
		if (result == null) {
			Log.w("ERROR_POI", "ERROR: no response");
			return;
		}

		switch(result.getCode()){
		case 200:
			break;
		case 400:
			break;
		case 412:
			RetryLoginCall.preconFailed(result, "", is_retry, parentActivity, pack, getClass().toString());
			break;
		default:
			Log.w("ERROR_POI", "ERROR "+result.getCode()+": ");				
			break;
		}
	}

	public Activity getParentActivity() {
		return parentActivity;
	}

}
