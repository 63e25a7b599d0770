/*
 * Posts a redeem request while a progress dialog is up, and gives three failure codes their own
 * resource strings. The public dialog field is assigned only in onPreExecute, so it is null until
 * execute runs.
 */
package com.callarix.mscar.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;

public class RedeemAlertTask extends AsyncTask<RequestPackage, String, HTTPResponse>{

	private Context parentActivity;
	public ProgressDialog dialog;
	private boolean showDialog;

	public RedeemAlertTask(Context activity){
		this.parentActivity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = ProgressDialog.show(parentActivity, "", parentActivity.getResources().getString(R.string.toast_loading), true);

	}

	@Override
	protected HTTPResponse doInBackground(RequestPackage... params) {
		HTTPResponse content = HTTPManagerPost.getData(params[0]);
		return content;
	}

	@Override
	protected void onPostExecute(HTTPResponse httpResponse) {
		// A 200, a null response, or any code other than 403, 404 and 400 closes the dialog
		// without a toast.
		if(httpResponse != null && httpResponse.getCode() != 200){
			if(httpResponse.getCode() == 403){
				Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.redeem_403), Toast.LENGTH_SHORT).show();
			}else if(httpResponse.getCode() == 404){
				Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.redeem_404), Toast.LENGTH_SHORT).show();
			}else if(httpResponse.getCode() == 400){
				Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.redeem_400), Toast.LENGTH_SHORT).show();
			}
		}
		// This dismissal depends on onPreExecute having set dialog.
		dialog.dismiss();
	}

}
