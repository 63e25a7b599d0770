/*
 * Posts a caller-built request on a background thread while showing its own loading dialog, then
 * reacts to the HTTP status on the UI thread. The request package is also kept in a field so a 412
 * response can hand it to RetryLoginCall.preconFailed, together with is_retry and the task's class
 * string. Status handling runs before the dialog is dismissed.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.RetryLoginCall;

public class DeletedAlertsHistoryTask extends AsyncTask<RequestPackage, String, HTTPResponse> {
	Activity parentActivity;
	RequestPackage pack;
	private ProgressDialog dialog;
	boolean is_retry;
	
	public DeletedAlertsHistoryTask(Activity parentActivity, RequestPackage pack, boolean is_retry) {
		this.parentActivity = parentActivity;
		this.pack = pack;
		this.is_retry = is_retry;
	}
	
    @Override
    protected void onPreExecute() {
    	// The dialog is created here. When the task is started through execute, AsyncTask runs
    	// this step before onPostExecute, which dismisses the dialog.
    	dialog = ProgressDialog.show(parentActivity, "", parentActivity.getResources().getString(R.string.toast_loading), true);
    }

    @Override
    protected HTTPResponse doInBackground(RequestPackage... params) {
    	HTTPResponse content = HTTPManagerPost.getData(params[0]);
        return content;
    }

    @Override
    protected void onPostExecute(HTTPResponse result) {
    	doResponse(result);
    	dialog.dismiss();
    }
    private void doResponse(HTTPResponse result) {
		// A null response gets no message at all; only the dialog is closed.
		if (result == null) {
			return;
		}
		switch (result.getCode()) {
			case 200:
				break;
			case 400: //general error: http exception or not parsed
				Toast.makeText(parentActivity, "", Toast.LENGTH_LONG).show();
				break;
			case 412:
				RetryLoginCall.preconFailed(result, "", is_retry, parentActivity, pack, this.getClass().toString());                     
				break;
			default:
				Toast.makeText(parentActivity, "ERROR "+result.getCode()+": ", Toast.LENGTH_LONG).show();
				break;
		}
    }
	
	public Activity getParentActivity() {
		return parentActivity;
	}
	
}
