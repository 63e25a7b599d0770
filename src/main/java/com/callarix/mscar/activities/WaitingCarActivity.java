/*
 * Shows a waiting screen for a dongle whose id is kept in app preferences, and lets the user ask
 * the server again or log out. onActivityCreate reads the intent extras and the stored dongle id,
 * then sets up the toolbar according to whether this is the first dongle. It also wires the retry
 * button: when online, it POSTs the user token and dongle id through WaitingCarTask, or logs out
 * if no dongle id is stored. The logout button, bound by the view binder, runs the same logout
 * steps and restarts at IntroActivity in a fresh task.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.R;
import com.callarix.mscar.capsules.DongleVehicleCapsule;
import com.callarix.mscar.task.WaitingCarTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.Constants;
import com.callarix.mscar.utils.DiagnosisDialog;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;

import java.util.List;

public class WaitingCarActivity extends AppActivity{

    /**
     * Holds this activity itself. It is set at the start of onActivityCreate and used as the
     * Context inside listeners, where this would mean the listener.
     */
    Activity parentActivity;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.toolbar_car) TextView toolbarCar;
    @Bind(R.id.toolbar_light) ImageView toolbarLight;
    @Bind(R.id.toolbar_username) TextView toolbarUsername;
    @Bind(R.id.toolbar_noti) ImageView toolbarNoti;
    @Bind(R.id.waiting_car_retry)
    AppCompatButton retryButton;
    @Bind(R.id.waiting_car_logout)
    AppCompatButton logoutButton;
    /**
     * Read from the firstDongle extra, false when absent. It picks the toolbar style, the logout
     * button's visibility and the home action, and it is passed to WaitingCarTask.
     */
    private boolean isFirstDongle;
    private boolean showDialogDeviceConnected;
    private List<DongleVehicleCapsule> mDonglesList;
    /**
     * Pending dongle id, read once from preferences in onActivityCreate; the empty-string default
     * means none is stored.
     */
    private String waitingDongle;

    /**
     * For home/up in the first-dongle flow, the base class handles it. Otherwise VehiclesActivity
     * starts as root of a new task, clearing this one, and returning true marks the event
     * consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if(isFirstDongle) {
                    return super.onOptionsItemSelected(item);
                } else {
                    Intent i = new Intent(parentActivity, VehiclesActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    return true;
                }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        // Only stores the layout id in the inherited field; all view setup happens in
        // onActivityCreate.
        layout = R.layout.activity_waiting_car;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity = this;
        isFirstDongle = getIntent().getBooleanExtra("firstDongle", false);
        showDialogDeviceConnected = getIntent().getBooleanExtra("showDialogDeviceConnected", false);
        waitingDongle = SharedPreferencesUtil.getAppPreferences(parentActivity).getString(Constants.DONGLE_WAITING, "");

        // First dongle: a bare toolbar, with the logout button left visible. Otherwise the full
        // toolbar is shown and the logout button is set to GONE, so logOut is only reachable in
        // the first-dongle flow.
        if (isFirstDongle){
            configureToolbarEmpty();
        }
        else{
            configureToolbar();
            logoutButton.setVisibility(View.GONE);
        }


        logoutButton.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        retryButton.setTypeface(Util.getTelefonicaBoldFont(parentActivity));

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while offline does nothing, and no message is shown.
                if(CheckConnectivity.isOnline(parentActivity)){
                	// With a dongle id stored, the app asks the server again. The URI is uri_root
                	// followed by the check-dongle path, and the body carries the token and dongle
                	// id under keys taken from string resources.
                	if (!waitingDongle.equals("")) {
                		String uri = getResources().getString(R.string.uri_check_dongle);
                		uri = getResources().getString(R.string.uri_root) + uri;
                		RequestPackage p = new RequestPackage();
                		p.setMethod("POST");
                		p.setUri(uri);
                		p.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
                    	p.setParamBody(getResources().getString(R.string.json_dongle), waitingDongle);                    	
                    	
                    	// The third argument is fixed at false; the last one passes isFirstDongle
                    	// through to the task.
                    	WaitingCarTask task = new WaitingCarTask(parentActivity, p, false, isFirstDongle);
                        task.execute(p);                		
                	} else {
                		sendLogout();
                        SharedPreferencesUtil.cleanParams(parentActivity);
                        Intent i = new Intent(parentActivity, IntroActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);            		
                	}
                }
            }
        });


        // Shown once at creation when the caller set the extra, with the registration-success text
        // and an accept label.
        if(showDialogDeviceConnected){
                DiagnosisDialog.openInfoDialog(
                        parentActivity,
                        parentActivity.getResources().getString(R.string.dongle_register_success),
                        parentActivity.getResources().getString(R.string.accept));
        }
    }

    /**
     * Used for the first dongle: the same action-bar setup as configureToolbar, but with no car,
     * user or lights data, and with the light and notification icons hidden.
     */
    private void configureToolbarEmpty(){
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.top_back);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ImageView light = (ImageView)toolbar.findViewById(R.id.toolbar_light);
        light.setVisibility(View.GONE);
        ImageView noti = (ImageView)toolbar.findViewById(R.id.toolbar_noti);
        noti.setVisibility(View.GONE);
    }

    /**
     * Full toolbar: Util fills in the car and user and sets the lights icon.
     */
    private void configureToolbar(){

        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.top_back);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowHomeEnabled(true);

        Util.setCarToToolbar(WaitingCarActivity.this, toolbar);
        Util.setUserToToolbar(WaitingCarActivity.this, toolbar);
        Util.configureToolbarLights(parentActivity, toolbar);
    }

    /**
     * Reached through the binder's debounced listener. sendLogout runs before cleanParams, then
     * IntroActivity starts with the task cleared, so Back cannot return here.
     */
    @OnClick(R.id.waiting_car_logout)
    public void logOut(View view){
        sendLogout();
        SharedPreferencesUtil.cleanParams(parentActivity);
        Intent i = new Intent(parentActivity, IntroActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }
}
