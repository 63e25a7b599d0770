/*
 * Shows whether the device is on Wi-Fi and whether that network is the car device, and links to
 * the Wi-Fi edit and data-usage screens. The activity supplies its layout id, then sets
 * parentActivity, selects tab 2, and sets up the toolbar and tab listeners. After super.onCreate
 * returns, setFonts styles the texts and fills them in. When Wi-Fi is connected it sends the SSID
 * to CheckSSIDTask and picks texts from the JSON reply; otherwise it shows the disconnected texts
 * at once.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.R;
import com.callarix.mscar.task.CheckSSIDTask;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiActivity extends AppActivity {

    @Bind (R.id.drawerLayout) DrawerLayout drawerLayout; //Layout
    @Bind (R.id.tabs) TabLayout tabLayout; //Boton de tabs de navegación

    @Bind(R.id.wifi_button_edit) Button buttonEdit; //Boton de editar del panel
    @Bind(R.id.wifi_button_cons) Button buttonConsumo; //Boton de ver más consumos

    @Bind(R.id.wifi_main_info) TextView txtInfo;
    @Bind(R.id.wifi_main_subinfo) TextView txtSubInfo;
    @Bind(R.id.wifi_main_wifi_info) TextView txtWifiInfo;

    /**
     * Raw SSID as WifiInfo returns it, possibly still wrapped in double quotes; the quotes are
     * stripped each time it is sent or shown.
     */
    private String ssid;
    @Bind(R.id.wifi_image) ImageView wifi_image;

    Toolbar toolbar;

    /**
     * Set to this activity in onActivityCreate and used as the Context for fonts, tabs and
     * intents; it is null before that.
     */
    Activity parentActivity;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        layout=R.layout.activity_wifi;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity=this;

        // Index 2 marks this screen's tab; its listener in addListener does nothing.
        Util.setUpTabIcons(parentActivity, tabLayout, 2);
        configureToolbar();
        addListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setFonts uses parentActivity and the bound view fields, so both have to be set by the
        // time it runs; here it runs only after super.onCreate returns.
        super.onCreate(savedInstanceState);
        setFonts();
    }

    private void setFonts() {
        buttonEdit.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        buttonConsumo.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        txtInfo.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        txtSubInfo.setTypeface(Util.getTelefonicaRegularFont(parentActivity));
        txtWifiInfo.setTypeface(Util.getTelefonicaRegularFont(parentActivity));

        if (Util.isWifiConnected(parentActivity)) {
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo ();
            // getSSID usually wraps the name in double quotes, so a value of "\"Garage\"" becomes
            // Garage after the replace calls below.
            ssid = wifiInfo.getSSID ();

            new CheckSSIDTask(parentActivity, ssid.replace("\"", "")) {
                @Override
                protected void onPostExecute (HTTPResponse httpResponse) {
                    // A null response leaves the views untouched, and a JSON parse error is only
                    // printed to the log.
                    if (httpResponse != null) {
                        try {
                            JSONObject jObject = new JSONObject (httpResponse.getResponse ());
                            // optBoolean gives false when "wifi" is absent or not a boolean, so
                            // such replies take the other-network branch. Both branches show the
                            // same image and main text; only txtWifiInfo differs.
                            if(jObject.optBoolean("wifi")){
                                //ESTÁS CONECTADO A UN DONGLE
                                wifi_image.setImageResource(R.drawable.wifi_on);
                                txtInfo.setText(R.string.wifi_main_info_on);
                                txtSubInfo.setText(getResources().getString(R.string.wifi_main_net) + " " + ssid.replace("\"", ""));
                                txtWifiInfo.setText(getResources().getString(R.string.wifi_main_dongle_ok));
                            } else {
                                //ESTÁS CONECTADO A OTRA WIFI
                                wifi_image.setImageResource(R.drawable.wifi_on);
                                txtInfo.setText(R.string.wifi_main_info_on);
                                txtSubInfo.setText(getResources().getString(R.string.wifi_main_net) + " " + ssid.replace("\"", ""));
                                txtWifiInfo.setText(getResources().getString(R.string.wifi_main_wifi_info));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.execute ();
        } else {
            // Without Wi-Fi no request is made, and the off image and texts are set straight away.
            wifi_image.setImageResource(R.drawable.wifi_off);
            txtInfo.setText(R.string.wifi_main_info_off);
            txtSubInfo.setText(getResources().getString(R.string.wifi_main_sub_info));
            txtWifiInfo.setText(getResources().getString(R.string.wifi_main_wifi_info_pass));
        }

    }

    private void addListener() {
        // Each lookup assumes tabs 0 to 4 exist and carry a custom view; if one is missing,
        // getTabAt or getCustomView returns null and setting the listener throws.
        tabLayout.getTabAt(0).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof test keeps a tab from starting the screen it already is;
                // otherwise the target activity is started on top of this one.
                if(!(parentActivity instanceof MainActivity)){
                    parentActivity.startActivity(new Intent(parentActivity, MainActivity.class));
                }

            }
        });
        tabLayout.getTabAt(1).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(parentActivity instanceof GeoFenceActivity)){
                    parentActivity.startActivity(new Intent(parentActivity, GeoFenceActivity.class));
                }

            }
        });
        // Tab 2 is this Wi-Fi screen, so its listener is empty and a tap on it does nothing.
        tabLayout.getTabAt(2).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tabLayout.getTabAt(3).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(parentActivity instanceof DiagnosisActivity)){
                    parentActivity.startActivity(new Intent(parentActivity, DiagnosisActivity.class));

                }

            }
        });
        tabLayout.getTabAt(4).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(parentActivity instanceof AlertsPromoActivity)){
                    parentActivity.startActivity(new Intent(parentActivity, AlertsPromoActivity.class));

                }

            }
        });

    }

    /**
     * Barra de navegación
     */
    private void configureToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // getSupportActionBar returns the bar for this toolbar only after setSupportActionBar has
        // run; the home indicator and display flags below depend on that order.
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.top_nav);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);

        Util.setUserToToolbar(this, toolbar);
        Util.setCarToToolbar(this, toolbar);
        Util.configureToolbarLights(parentActivity, toolbar);
    }

    /***************************************************************************************************************************************************
     * Listeners
     **************************************************************************************************************************************************/

    //EDITAR
    @OnClick(R.id.wifi_button_edit)
    public void onClickEdit() {
        // Called from the debounced listener set in the view binder; opens the Wi-Fi configuration
        // screen on top of this one.
        Intent i = new Intent(parentActivity, ConfigurationWifiActivity.class);
        startActivity(i);
    }

    //Ver más
    @OnClick(R.id.wifi_button_cons)
    public void onClickConsumo() {
        // Called from the view binder's listener on the consumption button; opens the data-usage
        // screen.
        startActivity(new Intent(parentActivity, DataUsageActivity.class));
    }



}
