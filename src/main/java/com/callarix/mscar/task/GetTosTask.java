/*
 * Performs a GET for the RequestPackage given to execute() and shows toasts for unexpected status
 * codes on the UI thread. The handling is identical to the FAQ task's.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.callarix.mscar.utils.HTTPManagerGet;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;

public class GetTosTask extends AsyncTask<RequestPackage, String, HTTPResponse> {

    Activity parentActivity;
    RequestPackage pack;

    public GetTosTask(Activity parentActivity,
                        RequestPackage pack) {
        super();
        this.parentActivity = parentActivity;
        this.pack = pack;
    }

    @Override
    protected HTTPResponse doInBackground(RequestPackage... params) {

        // params[0] is required; an execute() call without arguments fails here.
        HTTPResponse content = HTTPManagerGet.getData(params[0]);

        return content;
    }

    @Override
    protected void onPostExecute(HTTPResponse result) {
        doResponse(result);
    }

    private void doResponse(HTTPResponse result) {
        if(result != null) {

            // 200 and 412 are silent, and 400 shows empty text. Other codes show their number, as
            // in "ERROR 500: ". A null response skips the switch.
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
