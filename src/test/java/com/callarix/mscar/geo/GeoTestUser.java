package com.callarix.mscar.geo;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** A new user with the car of dongle SERIAL (positions and trips in data.json), stored as a login would. */
final class GeoTestUser {
    static final String SERIAL = "860000000000001";

    private GeoTestUser() {
    }

    /** Registers, pairs the dongle, declares a diesel car, then stores token, vehicle and dashboard data. */
    static void login(Activity a) throws Exception {
        String email = "u" + System.nanoTime() + "@t.es";
        JSONObject reg = new JSONObject(call(a, R.string.uri_register_user, "", "email", email, "password", "secreta1", "name", "Lucía").getResponse());
        String token = reg.getString("auth_token");
        SharedPreferencesUtil.setToken(a, token);
        SharedPreferencesUtil.setEmail(a, email);
        SharedPreferencesUtil.setPassword(a, "secreta1");
        call(a, R.string.uri_register_dongle, token, "dongle", SERIAL);
        call(a, R.string.uri_set_vehicle, token, "id", "0", "brand_name", "Seat", "brand_name_id", "1", "model", "León", "plate", "1234BCD", "fuel_type", "3");
        SharedPreferencesUtil.setVehicle(a, JSONGetVehicleParser.parseFeed(call(a, R.string.uri_get_vehicle, token)));
        SharedPreferencesUtil.saveUserJson(a, call(a, R.string.uri_get_user_info, token).getResponse());
        SharedPreferencesUtil.setMainDB(a, JSONRefreshMainParser.parseFeed(call(a, R.string.uri_refresh_main, token), a, new MainCapsule()));
    }

    /** POSTs to uri_root + the given endpoint with the stored token (or the one given) and key/value pairs. */
    static HTTPResponse call(Activity a, int uri, String token, String... kv) {
        RequestPackage p = new RequestPackage();
        p.setMethod("POST");
        p.setUri(a.getString(R.string.uri_root) + a.getString(uri));
        p.setParamBody("usertoken", token == null ? SharedPreferencesUtil.getToken(a) : token);
        for (int i = 0; i < kv.length; i += 2) p.setParamBody(kv[i], kv[i + 1]);
        HTTPResponse r = HTTPManagerPost.getData(p);
        assertEquals(r.getResponse(), 200, r.getCode());
        return r;
    }

    /** Lets queued main-thread work (AsyncTask results, map callbacks) run until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(25);
        }
        fail("condition not reached");
    }

    /** The phone's geocoder: every point is a street named after it. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, String.format(Locale.ROOT, "Calle %.4f, %.4f", lat, lon));
            address.setLatitude(lat);
            address.setLongitude(lon);
            return Collections.singletonList(address);
        }
    }
}
