/*
 * Shows the connection status of the user's dongle and reloads it from the server each time the
 * screen resumes or the user pulls to refresh. When the device is online, onResume sends a GET
 * request carrying the user token through DongleStatusTask. The returned DongleStatusCapsule goes
 * to populateFields, which switches the header and check icons between their on and off drawables
 * and fills in the last connection day, time and IMEI. The refresh spinner stops after each
 * request completes, and at once when the device is offline. sendLogout posts the stored token to
 * the logout endpoint.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.R;
import com.callarix.mscar.capsules.DongleStatusCapsule;
import com.callarix.mscar.task.DongleStatusTask;
import com.callarix.mscar.task.SendLogoutTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.FlurryAnalyticHelper;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

import java.util.HashMap;

public class ConnectionDongleActivity extends AppActivity {
    @Bind(R.id.swipe_refresh_layout_dongle)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.last_connection_label)
    TextView lastConnectionLabel;
    @Bind(R.id.last_connection_day)
    TextView lastConnectionDay;
    @Bind(R.id.last_connection_time)
    TextView lastConnectionTime;
    @Bind(R.id.main_head_on_sign)
    ImageView onSign;
    @Bind(R.id.check_status)
    ImageView checkStatus;
    @Bind(R.id.dongle_imei)
    TextView dongleImei;

    /**
     * Kept as the context passed to the tasks, the connectivity checks, the analytics helper and
     * the preferences.
     */
    Activity parentActivity = this;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        layout = R.layout.connection_dongle;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Pull-to-refresh reuses the fetch in onResume by calling it directly, so both paths send
        // the same request.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {
                onResume();
            }
        });
        // Sends one analytics event that names this section each time the activity is created.
        FlurryAnalyticHelper flurryAnalyticHelper=new FlurryAnalyticHelper(parentActivity);
        HashMap<String, String> flurryEventParams = new HashMap<String, String>(2);
        flurryEventParams.put("section", "SMCompDongle");
        flurryAnalyticHelper.sendEvent("app_section", flurryEventParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(CheckConnectivity.isOnline(parentActivity)){
            String uri = getResources().getString(R.string.uri_dongle_status);
            uri = getResources().getString(R.string.uri_root) + uri;
            RequestPackage p = new RequestPackage();
            p.setMethod("GET");
            p.setUri(uri);
            // The token from shared preferences is sent as a parameter keyed by the json_usertoken
            // string; sendLogout follows the same pattern.
            p.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
            DongleStatusTask dongleStatusTask = new DongleStatusTask(parentActivity, p, false) {
                @Override
                public void onResultOk(DongleStatusCapsule response) {
                    populateFields(response);
                }

                // Stops the spinner whatever the HTTP result was, after the base task's own
                // handling in super has run.
                @Override
                protected void onPostExecute(HTTPResponse result) {
                    super.onPostExecute(result);
                    swipeRefreshLayout.setRefreshing(false);
                }
            };
            dongleStatusTask.execute(p);

        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Both branches hide the label and put a localized word before the day. With status true and a
     * day of "Monday", the text is the time_now string followed by ": Monday", shown with the
     * green on sign. With status false, the time_past string is used with the red off sign and the
     * second check icon.
     */
    public void populateFields(DongleStatusCapsule capsule){
        if (capsule.getDongleStatus()){
            onSign.setImageDrawable(getResources().getDrawable(R.drawable.main_head_sign_green_on));
            checkStatus.setImageDrawable(getResources().getDrawable(R.drawable.check_circle));
            lastConnectionLabel.setVisibility(View.GONE);
            lastConnectionDay.setText(getResources().getString(R.string.time_now) + ": " + capsule.getLastConnectionDay());
        } else {
            onSign.setImageDrawable(getResources().getDrawable(R.drawable.main_head_sign_red_off));
            checkStatus.setImageDrawable(getResources().getDrawable(R.drawable.check_circle_2));
            lastConnectionLabel.setVisibility(View.GONE);
            lastConnectionDay.setText(getResources().getString(R.string.time_past) + ": " + capsule.getLastConnectionDay());
        }
        lastConnectionTime.setText(capsule.getLastConnectionTime());
        dongleImei.setText(capsule.getImei());

    }
    @Override
    public void sendLogout() {
        // When the device is offline, nothing happens; the logout request goes out through
        // SendLogoutTask only when a connection is available.
        if(CheckConnectivity.isOnline(this)){
            String uri = getResources().getString(R.string.uri_logout_user);
            uri = getResources().getString(R.string.uri_root) + uri;
            RequestPackage p = new RequestPackage();
            p.setMethod("POST");
            p.setUri(uri);
            p.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
            SendLogoutTask sendLogout = new SendLogoutTask(this);
            sendLogout.execute(p);
        }
    }

}
