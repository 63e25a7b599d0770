/*
 * Saves the vehicle held in stored preferences to the server as a POST, then closes the calling
 * screen on success. The progress dialog is shown in onPreExecute, the request is built and sent
 * in doInBackground, and the dialog is dismissed and the outcome reported in onPostExecute. Unlike
 * the first-vehicle task, no vehicle or id is passed in: the stored vehicle is read at run time,
 * and no "id" parameter is ever sent.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.callarix.mscar.R;
import com.callarix.mscar.capsules.VehicleCapsule;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

public class VehicleSetVehicleTask extends AsyncTask<Void, String, HTTPResponse> {

	Activity parentActivity;
	private ProgressDialog dialog;
	
	/**
	 * Only the activity is taken; the vehicle to send must already be saved in preferences before
	 * execute() is called.
	 */
	public VehicleSetVehicleTask(Activity parentActivity){
		this.parentActivity = parentActivity;
	}
	
	@Override
	protected void onPreExecute() {       
        dialog = ProgressDialog.show(parentActivity, "", 
            parentActivity.getResources().getString(R.string.toast_loading), true);
	}
	
	@Override
	protected HTTPResponse doInBackground(Void... params) {
		
		// Read on the worker thread, so whatever vehicle is stored at that moment is what gets
		// sent.
		VehicleCapsule vehicle = SharedPreferencesUtil.getVehicle(parentActivity);
		
		
		String uri = parentActivity.getResources().getString(R.string.uri_set_vehicle);
		// The address is the root resource string with the set-vehicle path appended directly.
		uri = parentActivity.getResources().getString(R.string.uri_root) + uri;
		
		// Instancio el paquete a enviar a traves de la clase RequestPackage
        RequestPackage p = new RequestPackage();
		p.setMethod("POST");
		p.setUri(uri);
		
		// The token is sent first, followed by the same vehicle keys the first-vehicle task uses.
		p.setParamBody(parentActivity.getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
		p.setParamBody(parentActivity.getResources().getString(R.string.json_brand_name),vehicle.getBrand());
		p.setParamBody(parentActivity.getResources().getString(R.string.json_brand_name_id), String.valueOf(vehicle.getBrandId()));
		p.setParamBody(parentActivity.getResources().getString(R.string.json_model),vehicle.getModel());
		p.setParamBody(parentActivity.getResources().getString(R.string.json_model_id), String.valueOf(vehicle.getModelId()));
		p.setParamBody(parentActivity.getResources().getString(R.string.json_submodel),vehicle.getSubmodel());
		p.setParamBody(parentActivity.getResources().getString(R.string.json_submodel_id), String.valueOf(vehicle.getSubmodelId()));
		p.setParamBody(parentActivity.getResources().getString(R.string.json_plate), vehicle.getPlate());
		p.setParamBody(parentActivity.getResources().getString(R.string.json_next_itv_date), vehicle.getNextItvDate());
		p.setParamBody(parentActivity.getResources().getString(R.string.json_fuel_type), String.valueOf(vehicle.getFuelType()));
		p.setParamBody(parentActivity.getResources().getString(R.string.json_fuel_tank_status), String.valueOf(vehicle.getFuel_tank_status()));
		p.setParamBody(parentActivity.getResources().getString(R.string.json_fuel_refill_amount),String.valueOf(vehicle.getFuel_refill_amount()));
		
		// The tyre-change flag is sent as "1" or "0".
		if(vehicle.isTires_changed())
			p.setParamBody(parentActivity.getResources().getString(R.string.json_tires_changed), "1");
		else
			p.setParamBody(parentActivity.getResources().getString(R.string.json_tires_changed), "0");
		
		
		
		p.setParamBody(parentActivity.getResources().getString(R.string.json_tires_date), String.valueOf(vehicle.getTires_date()));
		p.setParamBody(parentActivity.getResources().getString(R.string.json_mileage),String.valueOf(vehicle.getMileage()));

		
		// Blocking call on the worker thread; the response, possibly null, goes to onPostExecute.
		return HTTPManagerPost.getData(p);
	}

@Override
protected void onPostExecute(HTTPResponse result) {
	// Closed before checking the outcome, so it never stays on screen.
	dialog.dismiss();
	
	
	// Only status 200 is success; null or any other code shows the error toast and keeps the
	// screen open.
	if (result != null && result.getCode()==200) {
		Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.vehicle_changed), Toast.LENGTH_LONG).show();
		// Ends the calling activity, returning the user to the previous screen.
		parentActivity.finish();
	}
	else{
		Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.redeem_400), Toast.LENGTH_LONG).show();
	}
}



}
