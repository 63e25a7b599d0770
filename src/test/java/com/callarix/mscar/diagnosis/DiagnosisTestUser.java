package com.callarix.mscar.diagnosis;

import android.app.Activity;
import android.os.Looper;

import com.callarix.mscar.JSONparsers.JSONGetVehicleParser;
import com.callarix.mscar.JSONparsers.JSONRefreshMainParser;
import com.callarix.mscar.R;
import com.callarix.mscar.capsules.MainCapsule;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

import org.json.JSONObject;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** A new user with the car of a dongle of data.json, stored as a login would store it. */
final class DiagnosisTestUser {
    /** Online car with two past diagnoses (one with a fault), open incidents and Wi-Fi COCHE-0001. */
    static final String SERIAL = "860000000000001";
    /** Car whose dongle is offline. */
    static final String OFFLINE_SERIAL = "860000000000002";
    /** Online car whose dongle never answers a diagnosis: the gateway reports a timeout. */
    static final String SILENT_SERIAL = "860000000000004";
    /** Car without any diagnosis yet. */
    static final String NEW_SERIAL = "860000000000003";

    private DiagnosisTestUser() {
    }

    /** Registers, pairs the dongle, declares the car, then stores token, e-mail, vehicle and dashboard data. */
    static String login(Activity a, String serial) throws Exception {
        String email = "d" + System.nanoTime() + "@t.es";
        String token = new JSONObject(call(a, R.string.uri_register_user, "", "email", email, "password", "secreta1",
                "name", "Marta").getResponse()).getString("auth_token");
        SharedPreferencesUtil.setToken(a, token);
        SharedPreferencesUtil.setEmail(a, email);
        SharedPreferencesUtil.setPassword(a, "secreta1");
        call(a, R.string.uri_register_dongle, token, "dongle", serial);
        call(a, R.string.uri_check_dongle, token, "dongle", serial);
        call(a, R.string.uri_set_vehicle, token, "id", "0", "brand_name", "Seat", "model", "Ibiza", "plate", "5678CDF");
        SharedPreferencesUtil.setVehicle(a, JSONGetVehicleParser.parseFeed(call(a, R.string.uri_get_vehicle, token)));
        SharedPreferencesUtil.setMainDB(a, JSONRefreshMainParser.parseFeed(call(a, R.string.uri_refresh_main, token), a, new MainCapsule()));
        return email;
    }

    static HTTPResponse call(Activity a, int uri, String token, String... kv) {
        RequestPackage p = new RequestPackage();
        p.setMethod("POST");
        p.setUri(a.getString(R.string.uri_root) + a.getString(uri));
        p.setParamBody("usertoken", token);
        for (int i = 0; i < kv.length; i += 2) p.setParamBody(kv[i], kv[i + 1]);
        HTTPResponse r = HTTPManagerPost.getData(p);
        assertEquals(r.getResponse(), 200, r.getCode());
        return r;
    }

    /** Runs queued main-thread work (AsyncTask results) until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, Duration.ZERO);
    }

    /** As waitFor, moving the clock on by step each round so that the screens' timers tick. */
    static void waitFor(Callable<Boolean> condition, Duration step) throws Exception {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("condition not reached");
    }
}
