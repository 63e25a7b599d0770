package com.callarix.mscar.vehicles;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.callarix.backend.BackendServer;
import com.callarix.mscar.R;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of this area do as a user would: an account with a stored login, screens, waiting
 * for answers. The test classes extend it, so the spinner setting below is put back after each.
 */
public abstract class Steps {
    static Activity host;
    static String token;

    /** Starts the backend and logs a new account in on this device, as the login screen leaves it. */
    static void newUser() throws Exception {
        BackendServer.start();
        // A tap the previous test left un-re-armed would swallow this test's first ButterKnife click.
        Field armed = DebouncingOnClickListener.class.getDeclaredField("enabled");
        armed.setAccessible(true);
        armed.setBoolean(null, true);
        host = Robolectric.buildActivity(Activity.class).create().get();
        String email = "u" + System.nanoTime() + "@t.es";
        token = new JSONObject(call("register_user", "email", email, "password", "clave1234", "name", "Ana",
                "surname", "Gil").getResponse()).getString("auth_token");
        SharedPreferencesUtil.setToken(host, token);
        SharedPreferencesUtil.setEmail(host, email);
        SharedPreferencesUtil.setPassword(host, "clave1234");
        SharedPreferencesUtil.saveUserJson(host, call("get_user_info").getResponse());
    }

    /** One request to the backend with the account's token, as the app's tasks send it. */
    static HTTPResponse call(String endpoint, String... keyValues) {
        RequestPackage p = new RequestPackage();
        p.setMethod("POST");
        p.setUri(host.getString(R.string.uri_root) + endpoint);
        if (token != null) p.setParamBody("usertoken", token);
        for (int i = 0; i < keyValues.length; i += 2) p.setParamBody(keyValues[i], keyValues[i + 1]);
        return HTTPManagerPost.getData(p);
    }

    static JSONObject json(String endpoint, String... keyValues) throws Exception {
        return new JSONObject(call(endpoint, keyValues).getResponse());
    }

    static JSONArray dongles() throws Exception {
        return new JSONArray(call("get_dongles").getResponse());
    }

    /** Adds a dongle whose car is already known and fills in its vehicle, as the setup screens would. */
    static int addCar(String serial, String brand, String model, String plate) throws Exception {
        int id = json("register_dongle", "dongle", serial).getInt("vehicle_id");
        call("set_vehicle", "id", String.valueOf(id), "brand_name", brand, "brand_name_id", "1", "model", model,
                "model_id", "11", "plate", plate, "fuel_type", "3", "fuel_tank_status", "50", "fuel_refill_amount", "40",
                "next_itv_date", "1/3/2030", "tires_changed", "0", "mileage", "1000");
        return id;
    }

    /** Lets background requests finish and their results reach the screen, until the condition holds. */
    static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(25);
        }
        assertTrue("the screen did not get there in time", condition.call());
    }

    /** Waits until no request keeps its progress dialog up. */
    static void settled() throws Exception {
        until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) return false;
            }
            return true;
        });
    }

    static Intent nextStarted(final Activity a) throws Exception {
        final Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    static void toastIs(final String text) throws Exception {
        until(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A tap; the looper then runs what the tap posted (ButterKnife re-arms its clicks that way). */
    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent == null ? new Intent(host, screen) : intent.setClass(host, screen))
                .setup().get();
    }
}
