package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;

/**
 * Fetches the last report of the given type for one device serial. Like the other uri_golo_dev
 * tasks it sends no user token and carries idBackend as a header. onPostExecute does nothing, so
 * callers read the response in an override.
 */
public class GetDiagnosisLastReport extends AsyncTask<Void, String, HTTPResponse> {

    private Activity parentActivity;
    private String idBackend;
    private String serial;
    private String type;

    public GetDiagnosisLastReport(Activity parentActivity, String idBackend, String serial, String type) {
        super();
        this.parentActivity = parentActivity;
        this.idBackend = idBackend;
        this.serial = serial;
        this.type = type;
    }

    @Override
    protected HTTPResponse doInBackground(Void... params) {

        String uri = parentActivity.getResources().getString(R.string.uri_get_diagnosis_last_report);
        uri = parentActivity.getResources().getString(R.string.uri_golo_dev) + uri;

        RequestPackage p = new RequestPackage();
        p.setMethod("POST");
        p.setUri(uri);
        p.setParamHeader("idBackend", idBackend);
        p.setParamBody("serial", serial);
        p.setParamBody("type", type);

        return HTTPManagerPost.getData(p);
    }

    @Override
    protected void onPostExecute(HTTPResponse result) {

    }
}
