/*
 * Activity screen that only picks its layout resource in the prepare step and adds no setup of its
 * own once created, leaving everything else to AppActivity.
 */
package com.callarix.mscar.others;

import android.os.Bundle;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.R;

public class ServiceDialogueActivity extends AppActivity {
	
	/* ************************************************************ 
	 * 							Activity							
	 * ************************************************************
	 */
	

	@Override
	protected void onActivityPrepare(Bundle savedInstanceState) {
		layout=R.layout.activity_change_speed_alert;	
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
	}
}
