/*
 * Runs a prepared request off the UI thread behind a progress dialog, then routes the answer. HTTP
 * 200 is parsed into zones and passed to onResultOk. A 412 goes to RetryLoginCall with the stored
 * package. Other codes and a null result show a toast and call onResultKo. The dialog is dismissed
 * after whichever path runs.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.callarix.mscar.JSONparsers.GeofenceZonesParser;
import com.callarix.mscar.R;
import com.callarix.mscar.capsules.ZoneCapsule;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.RetryLoginCall;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * Loads the limited zones of a dongle. Subclasses get the parsed active zones through onResultOk,
 * or are told of failure through onResultKo.
 */
public abstract class GeofenceGetZonesTask extends AsyncTask<RequestPackage, String, HTTPResponse> {
    /**
     * Created in onPreExecute on the UI thread and dismissed at the end of onPostExecute.
     */
    private ProgressDialog dialog;
    Activity parentActivity;
    /**
     * Kept so a 412 can resend the request; execute should be given the same package, because the
     * request actually sent is params[0].
     */
    RequestPackage pack;

    public GeofenceGetZonesTask(Activity parentActivity, RequestPackage pack) {
        this.parentActivity = parentActivity;
        this.pack = pack;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(parentActivity, "", parentActivity.getResources().getString(R.string.toast_loading), true);
    }

    @Override
    protected HTTPResponse doInBackground(RequestPackage... params) {
        // Reads only the first execute argument, so calling execute with no argument throws here.
        return HTTPManagerPost.getData(params[0]);
    }

    @Override
    protected void onPostExecute(HTTPResponse result) {
        if (result != null) {
            switch (result.getCode()) {
            case HttpURLConnection.HTTP_OK:
                ArrayList<ZoneCapsule> zones = GeofenceZonesParser.parseFeed(parentActivity, result);
                onResultOk(zones);
                break;
            // On 412, neither onResultOk nor onResultKo runs; RetryLoginCall gets the response,
            // the package and this task's class name.
            case HttpURLConnection.HTTP_PRECON_FAILED:
                //Hay que reenviar la peticion con un token nuevo
                RetryLoginCall.preconFailed(result, "", false, parentActivity, pack, this.getClass().toString());
                break;
            default:
                // The toast shows the raw status code, e.g. "ERROR 500", before the subclass is
                // told of failure.
                Toast.makeText(parentActivity, "ERROR " + result.getCode(), Toast.LENGTH_LONG).show();
                onResultKo();
                break;
            }
        } else {
            Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.diagnosis_error_general), Toast.LENGTH_SHORT).show();
            onResultKo();
        }

        // The isShowing check stops a dialog that is already closed from being dismissed again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Called on the UI thread with the list the parser built from a 200 response.
     */
    protected abstract void onResultOk(ArrayList<ZoneCapsule> zones);
    /**
     * Called for a null result or any code other than 200 and 412.
     */
    protected abstract void onResultKo();
}
