/*
 * Requests the image for the stored vehicle's model on a background thread and returns the raw
 * HTTPResponse. The body carries the user token, the model id under the json_id key, and a base64
 * flag. There are no UI-thread hooks, so the result is read through get() or a subclass.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.callarix.mscar.R;
import com.callarix.mscar.capsules.VehicleCapsule;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

public class GetOdbImageTask extends AsyncTask<Void, String, HTTPResponse> {

    Activity parentActivity;

    public GetOdbImageTask(Activity parentActivity) {
        super();
        this.parentActivity = parentActivity;
    }

    @Override
    protected HTTPResponse doInBackground(Void... params) {

        // The vehicle is read from shared preferences. If it is null, getModelId() below throws a
        // NullPointerException on the worker thread.
        VehicleCapsule vehicle = SharedPreferencesUtil.getVehicle(parentActivity);

        String uri = parentActivity.getResources().getString(R.string.uri_odb_image);
        uri = parentActivity.getResources().getString(R.string.uri_root) + uri;

        RequestPackage p = new RequestPackage();
        p.setMethod("POST");
        p.setUri(uri);
        p.setParamBody(
                parentActivity.getResources().getString(R.string.json_usertoken),
                SharedPreferencesUtil.getToken(parentActivity)
        );
        p.setParamBody(parentActivity.getResources().getString(R.string.json_id), String.valueOf(vehicle.getModelId()));
        // The flag is sent as the string "true", not as a boolean.
        p.setParamBody("base64", "true");


        HTTPResponse content = HTTPManagerPost.getData(p);

        return content;
    }
}
