/*
 * Asks the backend for the status of one diagnosis transaction of a device, on a background
 * thread, and returns the raw HTTPResponse. The constructor stores the backend id, the device
 * serial and the transaction id. doInBackground turns them into a RequestPackage and sends it
 * through HTTPManagerPost. Both UI-thread hooks are empty, so callers read the response with
 * AsyncTask.get() or from a subclass.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;

public class GetDiagnosisSingleStatus extends AsyncTask<Void, String, HTTPResponse> {

    private Activity parentActivity;
    private String idBackend;
    private String devicesn;
    private String idtransaction;

    public GetDiagnosisSingleStatus(Activity parentActivity, String idBackend, String devicesn, String idtransaction) {
        super();
        this.parentActivity = parentActivity;
        this.idBackend = idBackend;
        this.devicesn = devicesn;
        this.idtransaction = idtransaction;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected HTTPResponse doInBackground(Void... params) {

        String uri = parentActivity.getResources().getString(R.string.uri_diagnosis_single_status);
        // The base address resource is put in front of the path resource with plain concatenation,
        // so the path resource must carry any separator it needs.
        uri = parentActivity.getResources().getString(R.string.uri_golo_dev) + uri;

        RequestPackage p = new RequestPackage();
        p.setMethod("POST");
        p.setUri(uri);
        // idBackend goes in a request header, while the device serial and the transaction id go in
        // the POST body.
        p.setParamHeader("idBackend", idBackend);
        p.setParamBody("devicesn", devicesn);
        p.setParamBody("idtransaction", idtransaction);

        return HTTPManagerPost.getData(p);
    }

    @Override
    protected void onPostExecute(HTTPResponse result) {

    }
}
