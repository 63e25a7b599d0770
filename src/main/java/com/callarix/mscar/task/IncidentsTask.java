/*
 * POSTs the RequestPackage given to execute() while a modal loading dialog is up. It then feeds
 * the response to JSONIncidentsParser and dispatches on the status code. A 412 is handed to
 * RetryLoginCall.preconFailed together with the constructor's pack, the is_retry flag and this
 * class's name; other failures show toasts. The dialog is created in onPreExecute and closed in
 * onPostExecute, so the task must be started with execute() for dismiss() to find it.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.callarix.mscar.JSONparsers.JSONIncidentsParser;
import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.RetryLoginCall;

public class IncidentsTask extends AsyncTask<RequestPackage, String, HTTPResponse> {

    Activity parentActivity;
    RequestPackage pack;
    private ProgressDialog dialog;
    /**
     * This flag is passed through unchanged to RetryLoginCall on a 412 and is not read anywhere
     * else here.
     */
    boolean is_retry;

    public IncidentsTask(Activity parentActivity,
                        RequestPackage pack, boolean is_retry) {
        super();
        this.parentActivity = parentActivity;
        this.pack = pack;
        this.is_retry = is_retry;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is indeterminate, titled with an empty string, and shown on the UI thread
        // before the request starts.
        dialog = ProgressDialog.show(parentActivity, "", parentActivity.getResources().getString(R.string.toast_loading), true);
    }

    @Override
    protected HTTPResponse doInBackground(RequestPackage... params) {

        // The request sent is params[0]; the pack field is used only when a 412 goes to
        // RetryLoginCall.
        HTTPResponse content = HTTPManagerPost.getData(params[0]);

        return content;
    }

    @Override
    protected void onPostExecute(HTTPResponse result) {
        doResponse(result);
        // The dismiss runs even when doResponse returned early on a null response, so the dialog
        // never stays open.
        dialog.dismiss();
    }

    private void doResponse(HTTPResponse result) {
        if (result == null) {
            return;
        }

        // The feed is parsed before the status is checked, so the parser also sees non-200
        // responses.
        JSONIncidentsParser.parseFeed(result);

        switch (result.getCode()){
            case 200 :
                break;
            case 412 :
                // The stored constructor pack is passed here, not the execute() argument, so the
                // two should describe the same request.
                RetryLoginCall.preconFailed(result, "", is_retry, parentActivity, pack, this.getClass().toString());
                break;
            case 400 :
                Toast.makeText(parentActivity, "", Toast.LENGTH_LONG).show();
                break;
            default :
                // Example: a 500 response shows "ERROR 500: " after the feed has been parsed.
                Toast.makeText(parentActivity, "ERROR " + result.getCode() + ": ", Toast.LENGTH_LONG).show();
                break;
        }
    }

    public Activity getParentActivity() {
        return parentActivity;
    }


}
