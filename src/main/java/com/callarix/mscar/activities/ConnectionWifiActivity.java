/*
 * Static screen for the Wi-Fi connection details. It selects the connection_wifi layout, leaves
 * the wifiInfo and wifiKey fields to the binder, and sends one analytics section event when it is
 * created.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.R;
import com.callarix.mscar.utils.FlurryAnalyticHelper;

import java.util.HashMap;

public class ConnectionWifiActivity extends AppActivity {
    @Bind(R.id.wifi_info)
    TextView wifiInfo;
    @Bind(R.id.wifi_key)
    TextView wifiKey;
    Activity parentActivity = this;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        layout = R.layout.connection_wifi;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Assigns the same value the field initializer already set; the analytics helper below
        // uses it as its context.
        this.parentActivity = this;

        FlurryAnalyticHelper flurryAnalyticHelper=new FlurryAnalyticHelper(parentActivity);
        HashMap<String, String> flurryEventParams = new HashMap<String, String>(2);
        flurryEventParams.put("section", "SMWIFI");
        flurryAnalyticHelper.sendEvent("app_section", flurryEventParams);
    }

}
