/*
 * Fetches alert history on a background thread for a single alert id or, failing that, an alert
 * type. The stored user token is always included, and the raw HTTPResponse is returned for get()
 * or a subclass.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

public class GetSingleAlertTask extends AsyncTask<Void, String, HTTPResponse> {

    private Activity parentActivity;
    private String idAlert;
    private String alertType;

    /**
     * This form sets alertType to null, so only idAlert can narrow the request.
     */
    public GetSingleAlertTask(Activity parentActivity, String idAlert) {
        super();
        this.parentActivity = parentActivity;
        this.idAlert = idAlert;
        this.alertType = null;
    }

    public GetSingleAlertTask(Activity parentActivity, String idAlert, String alertType) {
        super();
        this.parentActivity = parentActivity;
        this.idAlert = idAlert;
        this.alertType = alertType;
    }

    @Override
    protected HTTPResponse doInBackground(Void... params) {

        String uri = parentActivity.getResources().getString(R.string.uri_get_singlealerthistory);
        uri = parentActivity.getResources().getString(R.string.uri_root) + uri;

        RequestPackage p = new RequestPackage();
        p.setMethod("POST");
        p.setUri(uri);
        // The token key is the literal "usertoken" here rather than the json_usertoken resource
        // that other tasks use.
        p.setParamBody("usertoken", SharedPreferencesUtil.getToken(parentActivity));
        // idAlert takes precedence: when both values are non-empty, only idAlert is sent. When
        // neither is, the body holds just the token.
        if(idAlert != null && !idAlert.equals("")) {
            p.setParamBody("idAlert", idAlert);
        }
        else if(alertType != null && !alertType.equals("")) {
            p.setParamBody("alertType", alertType);
        }

        HTTPResponse content = HTTPManagerPost.getData(p);

        return content;
    }
}
