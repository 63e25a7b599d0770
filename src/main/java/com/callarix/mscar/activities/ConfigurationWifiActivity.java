/*
 * Lets the user rename the car device's Wi-Fi network and set its password. On creation the screen
 * wires the bottom tab bar to the other main screens, sets up the toolbar, pre-fills the SSID from
 * the phone's current Wi-Fi connection, and asks the backend for the device status to learn its
 * serial number. Saving then chains two requests: SetWifiSSIDTask sends the new name, and only
 * when its answer message is "ok" does ModifyWifiPasswordTask send the password together with that
 * serial. One shared ProgressDialog field shows progress for both the status fetch and the save,
 * and each result branch shows an info dialog or a toast.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.R;
import com.callarix.mscar.capsules.DongleStatusCapsule;
import com.callarix.mscar.task.DongleStatusTask;
import com.callarix.mscar.task.ModifyWifiPasswordTask;
import com.callarix.mscar.task.SetWifiSSIDTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.DiagnosisDialog;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationWifiActivity extends AppActivity {

    Toolbar toolbar;
    Activity parentActivity;
    private ProgressDialog emptyDialog;
    private ProgressDialog dialog;
    private int lastProgress;

    /**
     * Passed as the first argument of ModifyWifiPasswordTask on every password change.
     */
    private static final String ID_BACKEND_MSCAR = "3";
    private static boolean isDiagOver = false;
    private Handler mHandler;


    @Bind(R.id.wifi_edit_name)
    EditText mEditSsid;
    @Bind(R.id.wifi_edit_new_pass)
    EditText mEditPassword;
    @Bind(R.id.wifi_edit_new_pass_conf)
    EditText txtNewPassConf;


    @Bind(R.id.button_save_ssid)
    Button mButtonSaveSsid;
    @Bind(R.id.button_save_password)
    Button mButtonSavePassword;


    @Bind(R.id.image_view_pass)
    ImageView mImageViewPass;

    @Bind(R.id.tabs)
    TabLayout tabLayout;

    @Bind(R.id.wifi_button_edit)
    Button btnSave;

    /**
     * Filled from the status response in getDongleStatus and sent with the password change; it
     * stays null until that response arrives.
     */
    private String deviceSn;
    private int inspectNumber = 0;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        layout = R.layout.activity_configuration_wifi;


    }



    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {

        // Must be assigned before any listener or helper below runs, because all of them use
        // parentActivity as their Context.
        parentActivity=this;
        Util.setUpTabIcons(parentActivity, tabLayout, 2);
        // Each of the five tabs gets a custom view whose click starts the matching screen, unless
        // parentActivity is already an instance of that screen's class.
        tabLayout.getTabAt(0).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof MainActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, MainActivity.class));
                }
            }
        });
        tabLayout
                .getTabAt(1)
                .getCustomView()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!(parentActivity instanceof GeoFenceActivity)) {
                            parentActivity.startActivity(new Intent(parentActivity, GeoFenceActivity.class));
                        }
                    }
                });
        tabLayout
                .getTabAt(2)
                .getCustomView()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!(parentActivity instanceof WifiActivity)) {
                            parentActivity.startActivity(new Intent(parentActivity, WifiActivity.class));
                        }
                    }
                });
        tabLayout
                .getTabAt(3)
                .getCustomView()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!(parentActivity instanceof DiagnosisActivity)) {
                            parentActivity.startActivity(new Intent(parentActivity, DiagnosisActivity.class));
                        }
                    }
                });
        tabLayout
                .getTabAt(4)
                .getCustomView()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!(parentActivity instanceof AlertsPromoActivity)) {
                            parentActivity.startActivity(new Intent(parentActivity, AlertsPromoActivity.class));
                        }
                    }
                });

        // The toolbar, fonts and listeners are set up before the status request, so the screen is
        // complete while the progress dialog is showing.
        configureToolbar();
        setFonts();
        addListener();

        getDongleStatus();

    }

    /**
     * Besides applying the bold font to the save button, this pre-fills the SSID field, but only
     * when the phone is connected to Wi-Fi.
     */
    private void setFonts() {

        btnSave.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        if(isWifiConnected()){
            WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            // WifiInfo.getSSID returns the name wrapped in double quotes when it decodes as UTF-8,
            // so a value of "Home" with its quotes becomes Home before it is shown.
            mEditSsid.setText(wifiInfo.getSSID().replace("\"",""));
        }

    }

    /**
     * setOnClickListener keeps only the last listener set, so the one set here is the listener in
     * effect on the first tab.
     */
    private void addListener() {
        tabLayout
                .getTabAt(0)
                .getCustomView()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!(parentActivity instanceof MainActivity)) {
                            parentActivity.startActivity(new Intent(parentActivity, MainActivity.class));
                        }
                    }
                });

    }

    private void configureToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the bar installed by setSupportActionBar on the line above;
        // without that call there would be nothing to configure.
        final ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.top_back);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        Util.setCarToToolbar(this, toolbar);
        Util.setUserToToolbar(this, toolbar);
        Util.configureToolbarLights(parentActivity, toolbar);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Shows the progress dialog first, then closes it either right away when offline or when the
     * task finishes. The task's onResultOk only records the serial.
     */
    public void getDongleStatus() {
        showDialog();
        if (CheckConnectivity.isOnline(parentActivity)) {
            String uri = getResources().getString(R.string.uri_dongle_status);
            uri = getResources().getString(R.string.uri_root)+uri;

            RequestPackage p = new RequestPackage();
            p.setMethod("GET");
            p.setUri(uri);
            p.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));


            // onResultOk keeps the raw IMEI from the status capsule as deviceSn, which
            // savePassword later sends as the device identifier.
            DongleStatusTask task = new DongleStatusTask(parentActivity, p, false) {
                @Override
                public void onResultOk(DongleStatusCapsule response) {
                    deviceSn = response.getImeiRaw();
                }

                @Override
                protected void onPostExecute(HTTPResponse result) {
                    // super runs first, so onResultOk has had its chance to set deviceSn before
                    // the dialog is dismissed.
                    super.onPostExecute(result);
                    dismissDialog();
                }
            };
            task.execute(p);
        }else{
            dismissDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Also bound to the same button through the view binder's listener; either way the click ends
     * in savePassword.
     */
    @OnClick(R.id.wifi_button_edit)
    public void onClick() {
        savePassword();
    }

    private boolean isWifiConnected(){
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWifi.isConnected();
    }

    /**
     * Needs the phone online, a password of at least nine characters, a non-empty SSID and a
     * matching confirmation. Only then does it send the SSID, and on an "ok" answer the password.
     */
    public void savePassword() {
        if (CheckConnectivity.isOnline(parentActivity)) {
            // For example, an 8-character password fails the check, while a 9-character one passes
            // if the SSID is also filled.
            if (mEditPassword.getText().toString().length() >= 9 && !mEditSsid.getText().toString().equals("")) {
                if (mEditPassword.getText().toString().equals(txtNewPassConf.getText().toString())) {

                    // The dialog field is replaced here by a new ProgressDialog, and both tasks
                    // below dismiss it through that field.
                    dialog = ProgressDialog.show(parentActivity, "", parentActivity.getResources().getString(R.string.toast_loading), true);
                    new SetWifiSSIDTask(parentActivity, mEditSsid.getText().toString()) {

                        @Override
                        protected void onPostExecute(HTTPResponse httpResponse) {
                            if (httpResponse != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(httpResponse.getResponse());
                                    // optString returns an empty string rather than null for a
                                    // missing key, so an absent message leads to the else branch
                                    // below.
                                    if (jsonObject != null && jsonObject.optString("message") != null) {
                                        if (jsonObject.optString("message").equals("ok")) {
                                            // Runs only after the SSID change succeeds and sends
                                            // the password, the typed SSID and deviceSn.
                                            new ModifyWifiPasswordTask(parentActivity, ID_BACKEND_MSCAR, deviceSn, mEditPassword.getText().toString(), mEditSsid.getText().toString()) {
                                                @Override
                                                protected void onPostExecute(HTTPResponse result) {
                                                    // The dialog is closed before the result is read, so
                                                    // it is gone on every outcome of this request.
                                                    dialog.dismiss();
                                                    if (result != null) {
                                                        try {
                                                            JSONObject json = new JSONObject(result.getResponse());
                                                            // getBoolean throws JSONException when result is
                                                            // missing or not a boolean, which the catch below
                                                            // turns into the generic failure dialog.
                                                            if (json.getBoolean("result")) {
                                                                if (json.optJSONObject("data") != null) {
                                                                    JSONObject dataObject = json.getJSONObject("data");
                                                                    // getString on code and msg throws JSONException
                                                                    // when either key is absent, which also leads to the
                                                                    // catch.
                                                                    String code = dataObject.getString("code");
                                                                    dataObject.getString("msg");
                                                                    int type = -1;
                                                                    // Maps the backend code to a local case. The code
                                                                    // "-1" becomes type 1, "140008" becomes type 0, and
                                                                    // any other code keeps -1.
                                                                    switch (code) {
                                                                        case "-1":
                                                                            type = 1;
                                                                            break;
                                                                        case "140008":
                                                                            type = 0;
                                                                            break;
                                                                    }
                                                                    // Type 1 shows changes_error and type 0 shows
                                                                    // modify_dongle_not_exist; for example, a code of
                                                                    // "0" keeps type -1 and falls to the default
                                                                    // no_wifi_modify dialog.
                                                                    switch (type) {
                                                                        case 1:
                                                                            DiagnosisDialog.openInfoDialog(parentActivity, getResources().getString(R.string.changes_error));
                                                                            break;
                                                                        case 0:
                                                                            DiagnosisDialog.openInfoDialog(parentActivity, getResources().getString(R.string.modify_dongle_not_exist));
                                                                            break;
                                                                        default:
                                                                            DiagnosisDialog.openInfoDialog(parentActivity, getResources().getString(R.string.no_wifi_modify));
                                                                            break;
                                                                    }
                                                                }
                                                            } else if (json != null && json.optString("message") != null) {
                                                                // Reached when result is false; the message text is
                                                                // not shown, only the fixed modify_empty toast.
                                                                Toast.makeText(parentActivity, R.string.modify_empty, Toast.LENGTH_SHORT).show();
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            // Unparseable JSON or a missing key gets the same
                                                            // dialog as a request that returned nothing.
                                                            DiagnosisDialog.openInfoDialog(parentActivity, getResources().getString(R.string.no_wifi_modify));
                                                        }
                                                    } else {
                                                        DiagnosisDialog.openInfoDialog(parentActivity, getResources().getString(R.string.no_wifi_modify));
                                                    }

                                                }
                                            }.execute();
                                        } else {
                                            // The SSID answer parsed but its message was not "ok",
                                            // so the password request is never sent.
                                            dialog.dismiss();
                                            Toast.makeText(parentActivity, R.string.changes_error, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    dialog.dismiss();
                                    // An SSID answer that is not valid JSON is reported the same
                                    // way as a refused SSID change.
                                    Toast.makeText(parentActivity, R.string.changes_error, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // httpResponse is null when the SSID request produced no answer.
                                dialog.dismiss();
                                Toast.makeText(parentActivity, R.string.changes_error, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }.execute();


                }
            } else {
                // Each condition is checked on its own here, so a short password together with an
                // empty SSID shows both toasts one after the other.
                if (mEditPassword.getText().toString().length() < 9) {
                    Toast.makeText(parentActivity, R.string.pass_error, Toast.LENGTH_SHORT).show();
                }

                if (mEditSsid.getText().toString().equals("")) {
                    Toast.makeText(parentActivity, R.string.ssid_error, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(parentActivity, getResources().getString(R.string.err_without_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The test is an exact match on the masked text type, so any other input type, including one
     * with extra flags, is switched to masked.
     */
    @OnClick(R.id.image_view_pass)
    public void viewPass(){
        // Toggles between the masked password type and plain display
        if(mEditPassword.getInputType()==(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT)){
            mEditPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT);
        }else{
            mEditPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Any dialog still showing is dismissed before the field is overwritten, so no dialog is left
     * open without a reference to close it.
     */
    private void showDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = ProgressDialog.show(parentActivity, "", parentActivity.getResources().getString(R.string.check_wifi), true);
    }

    /**
     * The null check covers a call made before any dialog has been created.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }
}
