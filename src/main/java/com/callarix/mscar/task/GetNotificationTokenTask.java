/*
 * Registers the device with Google Cloud Messaging on a background thread. The client and the
 * registration id are kept in static fields of AppActivity, and the id is also saved to shared
 * preferences. doInBackground returns a message describing success or the caught exception, and
 * onPostExecute ignores it.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.callarix.mscar.AppActivity;
import com.callarix.mscar.utils.SharedPreferencesUtil;

public class GetNotificationTokenTask extends AsyncTask <Object, Object, Object> {

    private Activity parentActivity;

    public GetNotificationTokenTask(Activity parentActivity) {
        super();
        this.parentActivity = parentActivity;
    }

    @Override
    protected void onPostExecute(Object o) {

    }

    @Override
    protected String doInBackground(Object... params) {
        String msg = "";
        try {
            if (AppActivity.gcm == null) {
                // Create registration id
                AppActivity.gcm = GoogleCloudMessaging.getInstance(parentActivity.getApplicationContext());
            }

            // register() makes a blocking network call, which is why it runs in doInBackground. On
            // success it replaces any previous static regId.
            AppActivity.regId = AppActivity.gcm.register("YOUR_GCM_SENDER_ID");
            msg = "Dispositivo3 registrado, registration ID=" + AppActivity.regId;

            Log.d("Registration", msg);

            // Persist the regID - no need to register again.
            SharedPreferencesUtil.saveRegId(parentActivity, AppActivity.regId);

        } catch (Exception ex) {
            msg = "Error :" + ex.getMessage();
            ex.printStackTrace();
        }

        return msg;
    }
}
