/*
 * Re-authenticates the saved user after a request fails a precondition check. preconFailed either
 * shows the HTTP error or calls retry. retry builds a login POST from the stored email, password,
 * push registration ID and OS type. It then hands that request to RetryLoginTask along with the
 * failed request's package and type_class. Nothing is sent while the device is offline.
 */
package com.callarix.mscar.utils;

import android.app.Activity;
import android.widget.Toast;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.R;
import com.callarix.mscar.task.RetryLoginTask;

public class RetryLoginCall {

    public static void retry(Activity parentActivity, RequestPackage pack, String type_class) {
        if (CheckConnectivity.isOnline(parentActivity)) {

            String uri = parentActivity.getResources().getString(R.string.uri_login_user);
            // The login path is read first and the root string is then put in front of it, so the
            // final URI is the root followed by the path.
            uri = parentActivity.getResources().getString(R.string.uri_root) + uri;

            RequestPackage p = new RequestPackage();
            p.setMethod("POST");
            p.setUri(uri);

            p.setParamBody(parentActivity.getResources().getString(R.string.json_email),
                    SharedPreferencesUtil.getEmail(parentActivity));
            p.setParamBody(parentActivity.getResources().getString(R.string.json_password),
                    SharedPreferencesUtil.getPassword(parentActivity));
            p.setParamBody(parentActivity.getResources().getString(R.string.json_snstoken),
                    AppActivity.regId);
            p.setParamBody(parentActivity.getResources().getString(R.string.json_os),
                    parentActivity.getResources().getString(R.string.os_type));
            // The task gets both the new login request p and the caller's original pack and
            // type_class.
            RetryLoginTask task = new RetryLoginTask(parentActivity, pack, type_class);
            task.execute(p);
        }
    }

    public static void preconFailed(HTTPResponse result, String message, boolean is_retry
            , Activity parentActivity,
                                    RequestPackage pack,
                                    String type_class) {
        // With is_retry true no new login starts and the user sees the error instead; for example,
        // a code of 401 gives "ERROR 401: " followed by the message.
        if (is_retry) {
            Toast.makeText(parentActivity, "ERROR " + result.getCode() + ": " + message,
                    Toast.LENGTH_LONG).show();
        } else {
            retry(parentActivity, pack, type_class);
        }
    }
}
