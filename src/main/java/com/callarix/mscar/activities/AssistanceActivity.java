/*
 * Shows an assistance screen with a row of tabs, a custom toolbar and four action buttons.
 * onActivityPrepare picks the layout resource, and onActivityCreate styles the labels, makes each
 * tab open its target activity and then configures the toolbar. The @Bind fields are filled from
 * the layout and the @OnClick methods are reached through the view binder. The emergency button
 * opens the phone dialer, while the other three buttons only show an info dialog.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.R;
import com.callarix.mscar.utils.DiagnosisDialog;
import com.callarix.mscar.utils.SquareLinearlayout;
import com.callarix.mscar.utils.Util;

public class AssistanceActivity extends AppActivity {
	/**
	 * Set to this activity in onActivityCreate; the listeners and Util calls use it as their
	 * context.
	 */
	Activity parentActivity;

	@Bind(R.id.tabs) TabLayout tabLayout;
	@Bind(R.id.toolbar) Toolbar toolbar;
	@Bind(R.id.toolbar_car) TextView toolbarCar;
	@Bind(R.id.toolbar_light) ImageView toolbarLight;
	@Bind(R.id.toolbar_username) TextView toolbarUsername;
	@Bind(R.id.toolbar_noti) ImageView toolbarNoti;
	
	@Bind(R.id.txt_assistance) TextView txtAssistance;
	@Bind(R.id.txt_people) TextView txtPeople;
	@Bind(R.id.txt_accident) TextView txtAccident;
	@Bind(R.id.txt_grua) TextView txtGrua;
	@Bind(R.id.txt_emergency) TextView txtEmergency;
	@Bind(R.id.button_grua) SquareLinearlayout buttonGrua;
	@Bind(R.id.button_emergency) SquareLinearlayout buttonEmergency;

	@Override
	protected void onActivityPrepare(Bundle savedInstanceState) {
		// Stores the layout resource id in the inherited layout field; nothing else is set up at
		// this stage.
		layout = R.layout.activity_assistance;
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		parentActivity = this;
		// Must run after the @Bind fields are filled, since setupWidgets calls setTypeface on them
		// and would throw NullPointerException on a null field.
		setupWidgets();

		// The listeners below dereference getCustomView() of tabs 0 to 4, so by this point the tab
		// layout must hold at least five tabs with custom views.
		Util.setUpTabIcons(parentActivity, tabLayout, -1);

		// Each tab opens its activity unless it is already the current one
		tabLayout.getTabAt(0).getCustomView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!(parentActivity instanceof MainActivity)) parentActivity.startActivity(new Intent(parentActivity, MainActivity.class));
			}
		});
		tabLayout.getTabAt(1).getCustomView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!(parentActivity instanceof GeoFenceActivity)) parentActivity.startActivity(new Intent(parentActivity, GeoFenceActivity.class));

			}
		});
		tabLayout.getTabAt(2).getCustomView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!(parentActivity instanceof WifiActivity)) parentActivity.startActivity(new Intent(parentActivity, WifiActivity.class));

			}
		});
		tabLayout.getTabAt(3).getCustomView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!(parentActivity instanceof DiagnosisActivity)) parentActivity.startActivity(new Intent(parentActivity, DiagnosisActivity.class));

			}
		});
		tabLayout.getTabAt(4).getCustomView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!(parentActivity instanceof AlertsPromoActivity)) parentActivity.startActivity(new Intent(parentActivity, AlertsPromoActivity.class));
			}
		});
		configureToolbar();
	}

	private void configureToolbar(){
		// Get the toolbar
		this.toolbar = (Toolbar)findViewById(R.id.toolbar);

		// Set the toolbar as the action bar
		setSupportActionBar(this.toolbar);
		// getSupportActionBar now returns the toolbar just installed, so the up indicator and
		// display flags below apply to it: the default title is hidden and custom views are
		// enabled.
		final ActionBar ab = getSupportActionBar();
		ab.setHomeAsUpIndicator(R.drawable.top_back);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowTitleEnabled(false);
		ab.setDisplayShowCustomEnabled(true);
		ab.setDisplayShowHomeEnabled(true);

		// Shared Util helpers then fill in the toolbar's car, user and light parts on the
		// installed toolbar.
		Util.setCarToToolbar(this, this.toolbar);
		Util.setUserToToolbar(this, this.toolbar);
		Util.configureToolbarLights(parentActivity, this.toolbar);
	}

	@OnClick(R.id.button_emergency)
	public void openDialer() {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still has to start
		// the call, so no call permission is needed.
		Intent callIntent = new Intent(Intent.ACTION_DIAL);
		callIntent.setData(Uri.parse("tel:112"));
		startActivity(callIntent);
	}

	@OnClick(R.id.button_people)
	public void contact() {
		// The people, accident and grua buttons all show the same no_function message in an info
		// dialog.
		DiagnosisDialog.openInfoDialog(parentActivity, getResources().getString(R.string.no_function));
	}

	@OnClick(R.id.button_accident)
	public void accident() {
		DiagnosisDialog.openInfoDialog(parentActivity, getResources().getString(R.string.no_function));
	}

	@OnClick(R.id.button_grua)
	public void grua() {
		DiagnosisDialog.openInfoDialog(parentActivity, getResources().getString(R.string.no_function));
	}

	/**
	 * The assistance title gets the light typeface and the four button labels get the bold one.
	 */
	public void setupWidgets(){
		txtAssistance.setTypeface(Util.getTelefonicaLightFont(parentActivity));
		txtPeople.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
		txtAccident.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
		txtGrua.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
		txtEmergency.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
	}
}
