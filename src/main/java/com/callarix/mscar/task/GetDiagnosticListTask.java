/*
 * Fetches one page of a device's diagnostic reports on a background thread and returns the raw
 * HTTPResponse. The constructor captures the device serial, a time window and paging values.
 * doInBackground posts them to the report-list endpoint under the base address, with the backend
 * id as a header. The hooks are empty, so the response is read through get() or a subclass.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;

public class GetDiagnosticListTask extends AsyncTask<Void, String, HTTPResponse> {

    private Activity parentActivity;
    private String idBackend;
    private String devicesn;
    /**
     * The time bounds and paging values are held as strings and forwarded unchanged, with no
     * parsing, ordering or range check here. An inverted window or a zero page size reaches the
     * server as given.
     */
    private String start_time;
    private String end_time;
    private String page_size;
    private String target_page;

    public GetDiagnosticListTask(Activity parentActivity, String idBackend, String devicesn, String start_time, String end_time, String page_size, String target_page) {
        super();
        this.parentActivity = parentActivity;
        this.idBackend = idBackend;
        this.devicesn = devicesn;
        this.start_time = start_time;
        this.end_time = end_time;
        this.page_size = page_size;
        this.target_page = target_page;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected HTTPResponse doInBackground(Void... params) {

        String uri = parentActivity.getResources().getString(R.string.uri_get_report_list);
        uri = parentActivity.getResources().getString(R.string.uri_golo_dev) + uri;

        RequestPackage p = new RequestPackage();
        p.setMethod("POST");
        p.setUri(uri);
        // Only idBackend travels as a header; the five other values are body fields named exactly
        // as sent.
        p.setParamHeader("idBackend", idBackend);
        p.setParamBody("devicesn", devicesn);
        p.setParamBody("start_time", start_time);
        p.setParamBody("end_time", end_time);
        p.setParamBody("page_size", page_size);
        p.setParamBody("target_page", target_page);

        return HTTPManagerPost.getData(p);
    }

    @Override
    protected void onPostExecute(HTTPResponse result) {

    }
}
