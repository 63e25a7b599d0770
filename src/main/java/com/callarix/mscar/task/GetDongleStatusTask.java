/*
 * Queries the backend for the status of the dongle attached to a device and returns the raw
 * HTTPResponse from a background thread. The URL is the base address plus the dongle-status path.
 * The backend id goes in a header and the device serial in the body. The result is left to get()
 * or a subclass.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;

public class GetDongleStatusTask extends AsyncTask<Void, String, HTTPResponse> {

    private Activity parentActivity;
    private String idBackend;
    private String devicesn;

    public GetDongleStatusTask(Activity parentActivity, String idBackend, String devicesn){
        super();
        this.parentActivity = parentActivity;
        this.idBackend = idBackend;
        this.devicesn = devicesn;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected HTTPResponse doInBackground(Void... params) {

        String uri = parentActivity.getResources().getString(R.string.uri_diagnosis_dongle_status);
        uri = parentActivity.getResources().getString(R.string.uri_golo_dev) + uri;

        RequestPackage p = new RequestPackage();
        p.setMethod("POST");
        p.setUri(uri);
        // This matches the layout of the diagnosis status call; only the path resource differs.
        p.setParamHeader("idBackend", idBackend);
        p.setParamBody("devicesn", devicesn);

        return HTTPManagerPost.getData(p);
    }

    @Override
    protected void onPostExecute(HTTPResponse result) {

    }
}
