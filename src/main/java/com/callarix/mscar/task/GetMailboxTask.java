/*
 * POSTs the RequestPackage passed to execute() and, on the UI thread, reacts to the status code
 * and closes the caller's progress dialog. This is the same status handling as the GET-based FAQ
 * task.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;

public class GetMailboxTask extends AsyncTask<RequestPackage, String, HTTPResponse> {

    Activity parentActivity;
    RequestPackage pack;
    private ProgressDialog dialog;

    public GetMailboxTask(Activity parentActivity,
                          RequestPackage pack, ProgressDialog dialog) {
        super();
        this.parentActivity = parentActivity;
        this.pack = pack;
        this.dialog = dialog;
    }

    @Override
    protected HTTPResponse doInBackground(RequestPackage... params) {

        // Only params[0] is sent, so execute() must receive at least one package.
        HTTPResponse content = HTTPManagerPost.getData(params[0]);

        return content;
    }

    @Override
    protected void onPostExecute(HTTPResponse result) {
        // The response is handled before the dialog is dismissed. A null dialog is allowed and
        // simply skipped.
        doResponse(result);
        if(dialog != null){
            dialog.dismiss();
        }
    }

    private void doResponse(HTTPResponse result) {
        if(result != null) {

            // 200 and 412 produce nothing, and 400 shows an empty toast. Other codes show "ERROR "
            // plus the code: for example, 404 shows "ERROR 404: ".
            switch (result.getCode()){
                case 200 :
                    break;
                case 412 :

                    break;
                case 400 :
                    Toast.makeText(parentActivity, "", Toast.LENGTH_LONG).show();
                    break;
                default :
                    Toast.makeText(parentActivity, "ERROR " + result.getCode() + ": ", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    public Activity getParentActivity() {
        return parentActivity;
    }


}
