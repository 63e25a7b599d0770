/*
 * Fetches promotion history while a loading dialog owned by the caller is up, then dismisses it.
 * Only the status code is inspected: 400 and codes other than 200 and 412 are toasted, and 412 is
 * ignored. The constructor's pack is stored, but the request actually sent is the one passed to
 * execute.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;

public class PromoHistoryTask extends AsyncTask<RequestPackage, String, HTTPResponse>{

	Activity parentActivity;
	private ProgressDialog dialog;
	RequestPackage pack;

	public PromoHistoryTask(Activity act, RequestPackage pack, ProgressDialog loadingDialog){
		parentActivity = act;
		this.pack = pack;
		dialog = loadingDialog;
	}

	@Override
	protected HTTPResponse doInBackground(RequestPackage... params) {
		HTTPResponse content = HTTPManagerPost.getData(params[0]);
		return content;
	}

	@Override
	protected void onPostExecute(HTTPResponse result) {
		// doResponse runs before the dismissal, so any toast is queued while the dialog is still
		// on screen.
		doResponse(result);
		// A screen opened offline hands on no dialog.
		if (dialog != null)
			dialog.dismiss();
	}
	
	private void doResponse(HTTPResponse result) {

		// A null response produces no message at all.
		if(result != null){
			switch(result.getCode()){
			case 200:
				break;
			case 400:
				Toast.makeText(parentActivity, "", Toast.LENGTH_LONG).show();
				break;
			case 412:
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
