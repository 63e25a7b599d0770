/*
 * Logs the user in on a background thread. If Play Services are available, it first makes sure a
 * GCM registration id exists, registering when none is stored. It then posts the email, password,
 * registration id, OS type and, optionally, GDPR acceptance to the login endpoint. Credentials
 * come from the caller or from shared preferences, depending on the constructor. An optional
 * progress dialog wraps the request, and onPostExecute always sends an app_login analytics event.
 * The response itself is left to get() or a subclass.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.callarix.mscar.AppActivity;
import com.callarix.mscar.R;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.FlurryAnalyticHelper;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

public class LoginTask extends AsyncTask<Void, String, HTTPResponse> {

    Activity parentActivity;
    private String email;
    private String password;
    /**
     * This stays null unless showDialog was true when onPreExecute ran.
     */
    public ProgressDialog dialog;
    private boolean showDialog = false;
    /**
     * Only the three-argument constructor sets this. Otherwise it stays null and no gdpr field is
     * sent.
     */
    private String acceptedTOS;

    public LoginTask(Activity parentActivity) {
        this(parentActivity, false);
    }

    public LoginTask(Activity parentActivity, boolean showDialog) {
        // The stored credentials are read when the task is constructed, so changes saved
        // afterwards are not picked up by this instance.
        this(parentActivity, SharedPreferencesUtil.getEmail(parentActivity), SharedPreferencesUtil.getPassword(parentActivity), showDialog);
    }

    public LoginTask(Activity parentActivity, boolean showDialog, String acceptedTOS) {
        this(parentActivity, SharedPreferencesUtil.getEmail(parentActivity), SharedPreferencesUtil.getPassword(parentActivity), showDialog);
        // This is assigned after the delegating call because this(...) must be the constructor's
        // first statement.
        this.acceptedTOS = acceptedTOS;
    }

    public LoginTask(Activity parentActivity, String email, String password) {
        this(parentActivity, email, password, false);
    }


    public LoginTask(Activity parentActivity, String email, String password, boolean showDialog) {
        super();
        this.parentActivity = parentActivity;
        this.email = email;
        this.password = password;
        this.showDialog = false;
        // The later assignment wins, so the stored value is the argument.
        this.showDialog = showDialog;
    }

    @Override
    protected void onPreExecute() {

        if(showDialog) {
            dialog = ProgressDialog.show(parentActivity, "", parentActivity.getResources().getString(R.string.toast_loading), true);
        }

    }

    @Override
    protected HTTPResponse doInBackground(Void... params) {

        // Obtenemos el reg-ID de GCM
        if (CheckConnectivity.checkPlayServices(parentActivity)) {
            // A fresh client instance is stored in the static field on every login that passes the
            // check.
            AppActivity.gcm = GoogleCloudMessaging.getInstance(parentActivity.getApplicationContext());
            AppActivity.regId = SharedPreferencesUtil.getSavedRegId(parentActivity);

            // Existe en las shared preferences ya. Si no, la lanzamos para obtenerla.
            if (AppActivity.regId.isEmpty()) {
                String msg = "";
                try {
                    if (AppActivity.gcm == null) {
                        // Create registration id
                        AppActivity.gcm = GoogleCloudMessaging.getInstance(parentActivity.getApplicationContext());
                    }

                    // register() blocks on the network, which is acceptable here because this runs
                    // on the worker thread.
                    AppActivity.regId = AppActivity.gcm.register("YOUR_GCM_SENDER_ID");
                    msg = "Dispositivo3 registrado, registration ID=" + AppActivity.regId;

                    Log.d("Registration", msg);

                    // Persist the regID - no need to register again.
                    SharedPreferencesUtil.saveRegId(parentActivity, AppActivity.regId);

                } catch (Exception ex) {
                    msg = "Error :" + ex.getMessage();
                    ex.printStackTrace();
                }
            } else {
                // An existing id is written back unchanged.
                SharedPreferencesUtil.saveRegId(parentActivity, AppActivity.regId);
            }

            Log.d("NotificationsToken", "NotificationToken: " + AppActivity.regId);
        }

        String uri = parentActivity.getResources().getString(R.string.uri_login_user);
        uri = parentActivity.getResources().getString(R.string.uri_root) + uri;

        RequestPackage p = new RequestPackage();
        p.setMethod("POST");
        p.setUri(uri);
        // Each body key is the text of a string resource, not a literal.
        p.setParamBody(parentActivity.getResources().getString(R.string.json_email), email);
        p.setParamBody(parentActivity.getResources().getString(R.string.json_password), password);
        // The registration id is sent as snstoken, so it must be settled before this point; that
        // is why the GCM block runs first.
        p.setParamBody(parentActivity.getResources().getString(R.string.json_snstoken), AppActivity.regId);
        p.setParamBody(parentActivity.getResources().getString(R.string.json_os), parentActivity.getResources().getString(R.string.os_type));
        // The gdpr field is added only for a non-empty acceptance value.
        if(acceptedTOS != null && !acceptedTOS.equals("")) {
            p.setParamBody("gdpr", acceptedTOS);
        }

        return HTTPManagerPost.getData(p);
    }

    @Override
    protected void onPostExecute(HTTPResponse result) {
        // The dialog is null when showDialog was false, so the null check is required.
        if(dialog != null && dialog.isShowing())
            dialog.dismiss();

        FlurryAnalyticHelper fa = new FlurryAnalyticHelper(parentActivity);
        // The event is sent for every outcome, including error and null responses.
        fa.sendEvent("app_login");
    }

}
