package com.callarix.mscar.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

/**
 * Posts the stored user token to the last-position endpoint on a background thread and returns the
 * raw HTTPResponse. An optional progress dialog supplied by the caller is closed when the task
 * finishes.
 */
public class GetLastPositionTask extends AsyncTask<Void, Void, HTTPResponse> {
    Activity parentActivity;
    private ProgressDialog dialog;

    public GetLastPositionTask(Activity parentActivity) {
        // Passing null here makes the dialog check in onPostExecute skip the dismiss.
        this(parentActivity, null);
    }

    public GetLastPositionTask(Activity parentActivity, ProgressDialog dialog) {
        super();
        this.parentActivity = parentActivity;
        this.dialog = dialog;
    }

    @Override
    protected HTTPResponse doInBackground(Void... voids) {
        String uri = parentActivity.getResources().getString(R.string.uri_get_last_position);
        // This endpoint is built on the uri_root base, not the diagnosis base address used by the
        // device tasks.
        uri = parentActivity.getResources().getString(R.string.uri_root) + uri;

        RequestPackage p = new RequestPackage();
        p.setMethod("POST");
        p.setUri(uri);
        // The body key is the text of the json_usertoken resource. The value is read from shared
        // preferences when the task runs, not when it is built.
        p.setParamBody(parentActivity.getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));

        return HTTPManagerPost.getData(p);
    }

    @Override
    protected void onPostExecute(HTTPResponse httpResponse) {
        // Besides closing the dialog, only default AsyncTask behaviour runs, so the response reaches
        // callers through get() or a subclass.
        super.onPostExecute(httpResponse);
        // The isShowing test avoids dismissing a dialog that the caller has already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
