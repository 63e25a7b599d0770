package com.callarix.mscar.dashboard;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.callarix.backend.BackendServer;
import com.callarix.mscar.JSONparsers.JSONGetVehicleParser;
import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: a new account on the backend stand-in with the cars of data.json, stored on the
 * phone the way the login and vehicle screens store it, and the screens started for it.
 */
final class Car {
    static final String FIRST = "860000000000001", SECOND = "860000000000002", THIRD = "860000000000003";

    final String email = "u" + System.nanoTime() + "@t.es", password = "secreto12", name = "Lucía";
    String token;

    static String res(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static HTTPResponse api(int uri, String... kv) {
        BackendServer.start();
        RequestPackage p = new RequestPackage();
        p.setMethod("POST");
        p.setUri(res(R.string.uri_root) + res(uri));
        for (int i = 0; i < kv.length; i += 2) p.setParamBody(kv[i], kv[i + 1]);
        return HTTPManagerPost.getData(p);
    }

    JSONObject call(int uri, String... kv) throws Exception {
        String[] all = new String[kv.length + 2];
        all[0] = "usertoken";
        all[1] = token;
        System.arraycopy(kv, 0, all, 2, kv.length);
        HTTPResponse r = api(uri, all);
        if (r.getCode() != 200) throw new AssertionError(res(uri) + ": " + r.getCode() + " " + r.getResponse());
        return new JSONObject(r.getResponse().startsWith("[") ? "{\"list\":" + r.getResponse() + "}" : r.getResponse());
    }

    /** Registers an account with the given dongles, each car set up as brand ARVENA, its own model and the ITV in 10 days. */
    static Car with(String... serials) throws Exception {
        Car c = new Car();
        JSONObject login = new JSONObject(api(R.string.uri_register_user, "email", c.email, "password", c.password,
                "name", c.name, "surname", "Gil").getResponse());
        c.token = login.getString("auth_token");
        String[] models = {"NUBE", "SIERRA", "BRISA"};
        Calendar itv = Calendar.getInstance();
        itv.add(Calendar.DAY_OF_MONTH, 10);
        for (int i = 0; i < serials.length; i++) {
            JSONObject d = c.call(R.string.uri_register_dongle, "dongle", serials[i]);
            if (d.getInt("vehicle_id") == 0) d = c.call(R.string.uri_check_dongle, "dongle", serials[i]);
            c.call(R.string.uri_set_vehicle, "id", d.getString("vehicle_id"), "brand_name", "ARVENA", "model", models[i],
                    "submodel", "1.5 TSI", "plate", "1234BCD", "fuel_type", "1",
                    "next_itv_date", new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(itv.getTime()));
        }
        return c;
    }

    /** What a logged-in phone keeps: credentials, token, the user's data and the main car. */
    void store(Activity a) throws Exception {
        SharedPreferencesUtil.setEmail(a, email);
        SharedPreferencesUtil.setPassword(a, password);
        SharedPreferencesUtil.setToken(a, token);
        SharedPreferencesUtil.setPrefTutorialViewed(a, true);
        HTTPResponse user = api(R.string.uri_get_user_info, "usertoken", token);
        SharedPreferencesUtil.saveUserJson(a, user.getResponse());
        HTTPResponse vehicle = api(R.string.uri_get_vehicle, "usertoken", token);
        if (vehicle.getCode() == 200) SharedPreferencesUtil.setVehicle(a, JSONGetVehicleParser.parseFeed(vehicle));
    }

    static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts a screen of this account and lets its first requests come back. */
    <T extends Activity> T open(Class<T> screen) throws Exception {
        ActivityController<T> c = Robolectric.buildActivity(screen);
        store(c.get());
        c.setup();
        settle();
        return c.get();
    }

    /** Runs the main thread until the cond holds (the AsyncTasks answer on real threads). */
    static void until(BooleanSupplier cond) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("the screen never showed what was awaited");
    }

    /** Runs the main thread until nothing more arrives for a while. */
    static void settle() {
        for (int quiet = 0; quiet < 8; ) {
            boolean ran = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = ran ? 0 : quiet + 1;
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
