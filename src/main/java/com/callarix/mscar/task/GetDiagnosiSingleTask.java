/*
 * Posts the user's token and a diagnosis id to the single-diagnosis endpoint on a background
 * thread. It hands the raw HTTPResponse, or null when the request fails, to onPostExecute.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

/**
 * Fetches one diagnosis with its breakdowns, selected by its id. onPostExecute does nothing, so
 * callers read the response in an override.
 */
public class GetDiagnosiSingleTask extends AsyncTask<Void, String, HTTPResponse> {

    private Activity parentActivity;
    private String idDiagnosis;

    public GetDiagnosiSingleTask(Activity parentActivity, String idDiagnosis) {
        super();
        this.parentActivity = parentActivity;
        this.idDiagnosis = idDiagnosis;
    }

    @Override
    protected HTTPResponse doInBackground(Void... params) {

        String uri = parentActivity.getResources().getString(R.string.uri_get_diagnosis_single);
        // The endpoint path is appended to the uri_root base, so both resources must exist.
        uri = parentActivity.getResources().getString(R.string.uri_root) + uri;

        RequestPackage p = new RequestPackage();
        p.setMethod("POST");
        p.setUri(uri);
        // The token is read from shared preferences when the request is sent, not passed in like
        // the id.
        p.setParamBody(
                parentActivity.getResources().getString(R.string.json_usertoken),
                SharedPreferencesUtil.getToken(parentActivity)
        );
        p.setParamBody(parentActivity.getResources().getString(R.string.json_id), idDiagnosis);

        // Gives null when the connection fails, and otherwise a response with its code, error
        // codes included.
        return HTTPManagerPost.getData(p);
    }

    @Override
    protected void onPostExecute(HTTPResponse result) {

    }
}
