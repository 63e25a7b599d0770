/*
 * Posts the stored user token and a page size to the all-diagnosis endpoint and returns the raw
 * response from the background work. The URI is the root resource plus the all-diagnosis path.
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
 * Fetches the user's latest diagnoses. The page size is the first execute argument ("20", "50",
 * "1"). onPostExecute does nothing, so callers read the response in an override.
 */
public class GetAllDiagnosis extends AsyncTask<String, String, HTTPResponse> {

    private Activity parentActivity;

    public GetAllDiagnosis(Activity parentActivity) {
        super();
        this.parentActivity = parentActivity;
    }

    @Override
    protected HTTPResponse doInBackground(String... params) {

        // The path resource is appended to the root resource, with no separator added.
        String uri = parentActivity.getResources().getString(R.string.uri_get_all_diagnosis);
        uri = parentActivity.getResources().getString(R.string.uri_root) + uri;

        RequestPackage p = new RequestPackage();
        p.setMethod("POST");
        p.setUri(uri);
        // The token is read from preferences when the task runs, not when it is constructed.
        p.setParamBody(
                parentActivity.getResources().getString(R.string.json_usertoken),
                SharedPreferencesUtil.getToken(parentActivity)
        );
        // The page size is sent as the caller's string, unparsed; calling execute with no argument
        // makes this line throw.
        p.setParamBody("page_size", params[0]);

        return HTTPManagerPost.getData(p);
    }

    @Override
    protected void onPostExecute(HTTPResponse result) {

    }
}
