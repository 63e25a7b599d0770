/*
 * Fetches the user's coupon in a background POST and keeps it only when it is valid today.
 * doInBackground builds the request from string resources and the token. onPostExecute runs on the
 * main thread, parses the body and sets cepsaCoupon, which a subclass can read after calling
 * super.
 */
package com.callarix.mscar.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.callarix.mscar.R;
import com.callarix.mscar.capsules.CepsaCoupon;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.util.Calendar;

/**
 * Fetches the user's loyalty coupon; cepsaCoupon keeps it while today is within its validity
 * dates, and is null otherwise (or when there is none).
 */
public class GetCepsaCouponsTask extends AsyncTask<Void, String, HTTPResponse> {

    private Activity parentActivity;
    private String token;
    protected CepsaCoupon cepsaCoupon;

    public GetCepsaCouponsTask(Activity parentActivity, String token) {
        super();
        this.parentActivity = parentActivity;
        this.token = token;
    }

    @Override
    protected HTTPResponse doInBackground(Void... params) {
        String uri = parentActivity.getResources().getString(R.string.uri_get_cepsa_coupons);
        uri = parentActivity.getResources().getString(R.string.uri_root) + uri;

        RequestPackage p = new RequestPackage();
        p.setMethod("POST");
        p.setUri(uri);
        // The token goes in the JSON body under the key that the json_usertoken resource names.
        p.setParamBody(parentActivity.getResources().getString(R.string.json_usertoken), token);

        return HTTPManagerPost.getData(p);
    }

    @Override
    protected void onPostExecute(HTTPResponse result) {
        // A failed request gives null from HTTPManagerPost. That, or any status other than 200,
        // leaves cepsaCoupon null.
        if (result == null || result.getCode() != 200) {
            return;
        }
        try {
            // The body is the user's coupon: its code and its validity dates
            CepsaCoupon coupon = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
                    .fromJson(result.getResponse(), CepsaCoupon.class);
            Calendar now = Calendar.getInstance();
            // Both ends are inclusive: a now equal to the start or end instant still counts, but a
            // moment past the end does not.
            if (coupon != null && coupon.getFechaInicioValidez() != null && coupon.getFechaFinValidez() != null
                    && !now.before(coupon.getStartCalendar()) && !now.after(coupon.getEndCalendar())) {
                cepsaCoupon = coupon;
            }
        } catch (JsonParseException e) {
            // A malformed body is only logged, and cepsaCoupon stays null.
            e.printStackTrace();
        }
    }
}
