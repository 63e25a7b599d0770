/*
 * Asks the backend for the overall diagnosis status of one device on a background thread and
 * returns the raw HTTPResponse. The URL is the base address plus the status path. The backend id
 * goes in a header and the device serial in the body. The empty hooks leave the result to get() or
 * a subclass.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;

public class GetDiagnosisStatus extends AsyncTask<Void, String, HTTPResponse> {

    private Activity parentActivity;
    private String idBackend;
    private String devicesn;

    public GetDiagnosisStatus(Activity parentActivity, String idBackend, String devicesn) {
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

        String uri = parentActivity.getResources().getString(R.string.uri_diagnosis_status);
        uri = parentActivity.getResources().getString(R.string.uri_golo_dev) + uri;

        RequestPackage p = new RequestPackage();
        p.setMethod("POST");
        p.setUri(uri);
        // This is the header and body layout of the single-transaction status call, without the
        // transaction id.
        p.setParamHeader("idBackend", idBackend);
        p.setParamBody("devicesn", devicesn);

        return HTTPManagerPost.getData(p);
    }

    @Override
    protected void onPostExecute(HTTPResponse result) {

    }
}
