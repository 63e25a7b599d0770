/*
 * Activity screen that assigns the vehicle layout resource in the prepare step and does no extra
 * work once created; all other behaviour comes from AppActivity.
 */
package com.callarix.mscar.others;

import android.os.Bundle;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.R;

public class VehicleInfos extends AppActivity {
	
	/* ************************************************************ 
	 * 							Activity							
	 * ************************************************************
	 */
	

	@Override
	protected void onActivityPrepare(Bundle savedInstanceState) {
		layout=R.layout.vehicle_activity;	
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		
	}
}
