/*
 * Runs a prepared RequestPackage through HTTPManagerPost behind a progress dialog, then parses the
 * reply with JSONOffersParser and reacts to the status code on the UI thread. The package passed
 * to execute is the one sent. The constructor's package and is_retry are kept only for
 * RetryLoginCall when the server answers 412.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.WindowManager;
import android.widget.Toast;

import com.callarix.mscar.JSONparsers.JSONOffersParser;
import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.RetryLoginCall;

public class OffersTask extends AsyncTask<RequestPackage, String, HTTPResponse> {

	Activity parentActivity;
	private ProgressDialog dialog;
	boolean is_retry;
	RequestPackage pack;

	public OffersTask(Activity act, RequestPackage pack, boolean is_retry){
		parentActivity = act;
		this.pack = pack;
		this.is_retry = is_retry;
	}

	@Override
	protected void onPreExecute() {
		try {
			// ProgressDialog.show throws BadTokenException when the activity's window is gone; the
			// exception is swallowed and dialog stays null, which onPostExecute checks before
			// dismissing.
			dialog = ProgressDialog.show(parentActivity, "", parentActivity.getResources().getString(R.string.toast_loading), true);
		} catch (WindowManager.BadTokenException e) {
		}
	}

	@Override
	protected HTTPResponse doInBackground(RequestPackage... params) {
		HTTPResponse content = HTTPManagerPost.getData(params[0]);
		return content;
	}

	@Override
	protected void onPostExecute(HTTPResponse result) {
		doResponse(result);
		if(dialog != null){
			dialog.dismiss();
		}
	}
	
	private void doResponse(HTTPResponse result) {

		// The parser runs before the null check, so it receives null when the request produced no
		// response.
		JSONOffersParser.parseFeed(result);
		if(result != null){
			switch(result.getCode()){
			case 200:
				break;
			case 400:
				Toast.makeText(parentActivity, "", Toast.LENGTH_LONG).show();
				break;
			case 412:
				RetryLoginCall.preconFailed(result, "", is_retry, parentActivity, pack, getClass().toString());
				break;
			default:
				Toast.makeText(parentActivity, "ERROR "+result.getCode()+": ", Toast.LENGTH_LONG).show();				
				break;
			}
		}
	}

	public Activity getParentActivity() {
		return parentActivity;
	}

}
