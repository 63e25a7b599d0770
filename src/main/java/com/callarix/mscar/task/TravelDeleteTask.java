/*
 * Asks the server to deactivate a travel identified by dongle and id, signed with the stored user
 * token. Meanwhile a progress dialog reading travel_deleting blocks the screen. onPostExecute
 * closes the dialog and then reports one of two outcomes by toast. Success needs both a 200 status
 * and a JSON body whose data object has Result set to true. A false Result, a body that cannot be
 * parsed, a null response or any other status all show travel_delete_error.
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
import com.callarix.mscar.utils.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

public class TravelDeleteTask extends AsyncTask<Void, String, HTTPResponse>{

	Activity parentActivity;
	private String dongle;
	private String id;
	private ProgressDialog dialog;
	
	public TravelDeleteTask(Activity parentActivity, String dongle, String id)
	{
		this.parentActivity = parentActivity;
		this.dongle = dongle;
		this.id = id;
	}

	
	@Override
	protected void onPreExecute() {
		dialog = ProgressDialog.show(parentActivity,"",parentActivity.getResources().getString(R.string.travel_deleting), true);
	}
	
	@Override
	protected HTTPResponse doInBackground(Void... params) {
		
		//URI
    	String uri = parentActivity.getResources().getString(R.string.uri_travel_desactivate);
    	uri = parentActivity.getResources().getString(R.string.uri_root) + uri;
		
		// Generate JSON params
		RequestPackage p = new RequestPackage();
		p.setMethod("POST");
		p.setUri(uri);
		
		//Parametros para el body
		p.setParamBody(parentActivity.getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
		// Body keys come from string resources, so the server's field names are changed there and
		// not in this code.
		p.setParamBody(parentActivity.getResources().getString(R.string.json_dongle), dongle);
		p.setParamBody(parentActivity.getResources().getString(R.string.json_id), id);
	    
	    // Get data from HTTPManagerPost
		HTTPResponse content = HTTPManagerPost.getData(p);
		
		return content;
	}


	@Override
	protected void onPostExecute(HTTPResponse result) {
		dialog.dismiss();
		
		if(result != null && result.getCode() == HttpURLConnection.HTTP_OK)
		{
			try {
				// The body is expected to be an outer object holding a data object with a boolean
				// Result. A missing key or wrong type throws JSONException and ends up in the
				// catch below.
				JSONObject jo = new JSONObject (result.getResponse());
				jo = jo.getJSONObject("data");
				boolean deleted = jo.getBoolean("Result");
				
				if(deleted)
				{
					Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.travel_deleted), Toast.LENGTH_LONG).show();
				}
				else
				{
					// A false Result uses a short toast, while every other error path uses a long
					// one.
					Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.travel_delete_error), Toast.LENGTH_SHORT).show();
				}
				
			} catch (JSONException e) {
				// A malformed body on a 200 prints the stack trace and shows the error toast.
				e.printStackTrace();
				Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.travel_delete_error), Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.travel_delete_error), Toast.LENGTH_LONG).show();
		}
		
	}
}
