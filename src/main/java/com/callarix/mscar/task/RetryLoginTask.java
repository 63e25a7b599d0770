/*
 * Repeats a login after another task received a 412, then replays that task's request. On 200 it
 * stores the new auth token, marks the main DB as started, copies the original package with the
 * token replaced, and starts a new DongleTask or WaitingCarTask. A 400 sends the user back to
 * LoginActivity and finishes the current activity. Other codes and a null response only show a
 * toast.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.callarix.mscar.JSONparsers.JSONLoginParser;
import com.callarix.mscar.R;
import com.callarix.mscar.activities.LoginActivity;
import com.callarix.mscar.capsules.LoginCapsule;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

public class RetryLoginTask extends AsyncTask<RequestPackage, String, HTTPResponse> {

	Activity parentActivity;
	RequestPackage pack;
	String type_class;
	private ProgressDialog dialog;
	
	public RetryLoginTask(Activity parentActivity, RequestPackage pack, String type_class) {
		this.parentActivity = parentActivity;
		this.pack = pack;
		this.type_class = type_class;
	}

	@Override
	protected void onPreExecute() {
		dialog = ProgressDialog.show(parentActivity, "", parentActivity.getResources().getString(R.string.toast_loading), true);
	}

	@Override
	protected HTTPResponse doInBackground(RequestPackage... params) {
		return HTTPManagerPost.getData(params[0]);
	}

	@Override
	protected void onPostExecute(HTTPResponse result) {

		doResponse(result);
		dialog.dismiss();
	}

	private void doResponse(HTTPResponse result) {
		
		// Parsing comes before the null check, and the 200 and default branches read the capsule's
		// fields, so it must be non-null there.
		LoginCapsule response = JSONLoginParser.parseFeed(result);
		Intent i;
		
		if(result != null){
	    	switch(result.getCode()){
			case 200:
				SharedPreferencesUtil.setToken(parentActivity, response.getAuth_token());
				SharedPreferencesUtil.getMainDB(parentActivity).setMainStarted(true);	        		
				// Re-send the original request with the refreshed token
				RequestPackage p = new RequestPackage(pack.getParamsBody(), pack.getParamsHeader());
				p.setMethod(pack.getMethod());
				p.setUri(pack.getUri());
				// Overwriting json_usertoken in the copy puts the fresh token in place of the one
				// that failed.
				p.setParamBody(parentActivity.getResources().getString(R.string.json_usertoken), response.getAuth_token());
				// type_class is the getClass().toString() text from the caller. Removing the
				// system_class string leaves the bare class name, so system_class followed by
				// DongleTask reduces to DongleTask. Any other name matches no case, and nothing is
				// replayed.
				switch (type_class.replace(parentActivity.getResources().getString(R.string.system_class), "")){
					case "DongleTask":
						DongleTask taskDongleTask = new DongleTask(parentActivity, p, true, true);
						taskDongleTask.execute(p);
						break;
					case "WaitingCarTask":
						WaitingCarTask taskWaitingCarTask = new WaitingCarTask(parentActivity,p, true, false);
						taskWaitingCarTask.execute(p);
						break;
				}
				break;
			case 400:
				Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.err_login), Toast.LENGTH_LONG).show();
				i = new Intent(parentActivity, LoginActivity.class);
				// CLEAR_TOP removes activities above an existing LoginActivity in the back stack,
				// and finish then closes the current one.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				parentActivity.startActivity(i);
				parentActivity.finish();
			    break;
			default:
				Toast.makeText(parentActivity, "ERROR "+result.getCode()+": "+response.getMessage(), Toast.LENGTH_LONG).show();				
				break;
			}
	    }else{
	    	Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.diagnosis_error_general), Toast.LENGTH_SHORT).show();
	    }			
	}

}
