/*
 * Sends one vehicle's details to the server as a POST and, on success, opens the emergency-call
 * screen. onPreExecute shows a blocking progress dialog, doInBackground builds a RequestPackage
 * from the VehicleCapsule using body keys taken from string resources, and onPostExecute dismisses
 * the dialog and branches on the HTTP status. The id and editMode fields are read during
 * execution, so setId and editMode must be set before execute() is called.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.callarix.mscar.R;
import com.callarix.mscar.activities.EcallActivity;
import com.callarix.mscar.capsules.VehicleCapsule;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

public class VehicleSetFirstVehicleTask extends AsyncTask<Void, String, HTTPResponse> {

	Activity parentActivity;
	VehicleCapsule vehicle;
	/**
	 * Zero means no "id" body parameter is sent; any other value is sent and is also passed on as
	 * the "idVehicle" extra.
	 */
	int id = 0;
	/**
	 * Chooses both the success toast text and whether the next screen receives the "edit_mode"
	 * extra.
	 */
	public boolean editMode = false;
	
	private ProgressDialog dialog;
	
	public VehicleSetFirstVehicleTask(Activity parentActivity,VehicleCapsule vehicle){
		this.parentActivity = parentActivity;
		this.vehicle = vehicle;
	}
	
	/**
	 * Must be called before execute(), because doInBackground reads id on the worker thread.
	 */
	public void setId(int id)
	{
		this.id = id;
	}
	
	@Override
	protected void onPreExecute() {       
        // Indeterminate, non-cancelable dialog shown on the UI thread; it is kept in a field so
        // onPostExecute can dismiss it.
        dialog = ProgressDialog.show(parentActivity, "", 
            parentActivity.getResources().getString(R.string.toast_loading), true);
	}
	
	@Override
	protected HTTPResponse doInBackground(Void... params) {
		
		
		
		
		String uri = parentActivity.getResources().getString(R.string.uri_set_vehicle);
		// The full address is the root resource string followed directly by the set-vehicle path
		// string, with nothing inserted between them.
		uri = parentActivity.getResources().getString(R.string.uri_root) + uri;
		
		// Instancio el paquete a enviar a traves de la clase RequestPackage
        RequestPackage p = new RequestPackage();
		p.setMethod("POST");
		p.setUri(uri);
		
		if(id != 0)
			p.setParamBody("id",String.valueOf(id));
		
		
		// The session token comes from stored preferences; every body key name comes from a string
		// resource rather than a literal.
		p.setParamBody(parentActivity.getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
		p.setParamBody(parentActivity.getResources().getString(R.string.json_brand_name),vehicle.getBrand());
		// Numeric ids are sent as decimal text, e.g. a brand id of 12 becomes "12".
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
		
		// The boolean is encoded as "1" or "0" rather than as "true" or "false".
		if(vehicle.isTires_changed())
			p.setParamBody(parentActivity.getResources().getString(R.string.json_tires_changed), "1");
		else
			p.setParamBody(parentActivity.getResources().getString(R.string.json_tires_changed), "0");
		
		
		
		p.setParamBody(parentActivity.getResources().getString(R.string.json_tires_date), String.valueOf(vehicle.getTires_date()));
		p.setParamBody(parentActivity.getResources().getString(R.string.json_mileage),String.valueOf(vehicle.getMileage()));

		// Blocking network call, made on the worker thread; its result, possibly null, goes to
		// onPostExecute.
		return HTTPManagerPost.getData(p);
	}

@Override
protected void onPostExecute(HTTPResponse result) {
	// Dismissed before any branch, so the dialog closes on success and on failure alike.
	dialog.dismiss();
	
	
	// Only status 200 counts as success; a null result or any other code, e.g. 201 or 400, takes
	// the error branch.
	if ((result != null) && (result.getCode()==200) ) {
		if(editMode)
			Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.vehicle_changed), Toast.LENGTH_LONG).show();
		else {
			Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.vehicle_created), Toast.LENGTH_LONG).show();
		}
		Intent intent = new Intent(parentActivity, EcallActivity.class);
		
		if(editMode)
			intent.putExtra("edit_mode", true);
		
		// If setId was never called, this extra is 0.
		intent.putExtra("idVehicle", id);
		intent.putExtra("isConfig", false);
		parentActivity.startActivity(intent);
	
	}
	else{
		// Every failure shows the same message, whatever status was returned.
		Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.redeem_400), Toast.LENGTH_LONG).show();
	}
}



}
