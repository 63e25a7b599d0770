package com.callarix.mscar;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callarix.backend.BackendServer;
import com.callarix.mscar.JSONparsers.JSONLoginParser;
import com.callarix.mscar.JSONparsers.JSONRefreshMainParser;
import com.callarix.mscar.activities.LoginActivity;
import com.callarix.mscar.capsules.LoginCapsule;
import com.callarix.mscar.capsules.MainCapsule;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do as a user would: accounts made on the backend stand-in with their cars, the login
 * made through the login screen's own code, screens, taps, and waiting for the answers.
 */
public final class TestSupport {
    public static final String PASSWORD = "secreto123";
    /** Online car of data.json with alerts, trips, diagnoses and Wi-Fi COCHE-0001. */
    public static final String SERIAL = "860000000000001";
    /** The account made last and the activity its login was stored through. */
    public static String email, token;
    public static Activity host;

    private TestSupport() {
    }

    public static String res(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    public static String newEmail() {
        return "u" + System.nanoTime() + "@t.es";
    }

    /** POSTs the key/value pairs to uri_root + endpoint as the app's tasks send them; the answer, whatever its code. */
    public static HTTPResponse post(String endpoint, String... kv) {
        BackendServer.start();
        RequestPackage p = new RequestPackage(res(R.string.uri_root) + endpoint);
        p.setMethod("POST");
        for (int i = 0; i < kv.length; i += 2) p.setParamBody(kv[i], kv[i + 1]);
        return HTTPManagerPost.getData(p);
    }

    /** As post, given as {"code":..,"body":..} (a list body as {"list":[..]}). */
    public static JSONObject api(String endpoint, String... kv) throws Exception {
        HTTPResponse r = post(endpoint, kv);
        return new JSONObject().put("code", r.getCode()).put("body", parse(r));
    }

    private static JSONObject parse(HTTPResponse r) throws Exception {
        String s = r.getResponse();
        return new JSONObject(s.trim().startsWith("[") ? "{\"list\":" + s + "}" : s);
    }

    /** As post, with the current account's token. */
    public static HTTPResponse call(String endpoint, String... kv) {
        String[] all = new String[kv.length + 2];
        all[0] = "usertoken";
        all[1] = token;
        System.arraycopy(kv, 0, all, 2, kv.length);
        return post(endpoint, token == null ? kv : all);
    }

    /** As call, expecting 200. */
    public static HTTPResponse ok(String endpoint, String... kv) {
        HTTPResponse r = call(endpoint, kv);
        assertEquals(endpoint + ": " + r.getResponse(), 200, r.getCode());
        return r;
    }

    public static JSONObject json(String endpoint, String... kv) throws Exception {
        return parse(call(endpoint, kv));
    }

    public static JSONArray dongles() throws Exception {
        return new JSONArray(call("get_dongles").getResponse());
    }

    /** ButterKnife's click debouncing is one static flag, re-armed by a posted runnable: a test that ended
     * right after a click leaves it off, and every bound button would ignore this test's clicks. */
    public static void rearmClicks() throws Exception {
        Field armed = DebouncingOnClickListener.class.getDeclaredField("enabled");
        armed.setAccessible(true);
        armed.setBoolean(null, true);
    }

    /** Registers an account (name Gil, born 20/05/1990, woman) and makes it the current one; gives its token. */
    public static String register(String mail, String name) throws Exception {
        rearmClicks();
        token = null;
        JSONObject r = api("register_user", "name", name, "surname", "Gil", "email", mail, "password", PASSWORD,
                "birth_date", "20/05/1990", "sex", "1", "os", "android");
        assertTrue(r.toString(), r.getInt("code") == 200);
        email = mail;
        return token = r.getJSONObject("body").getString("auth_token");
    }

    /** Pairs the dongle (checking it while no car shows) and declares its car with the vehicle fields; gives its id. */
    public static int addCar(String serial, String... vehicle) throws Exception {
        int id = parse(ok("register_dongle", "dongle", serial)).getInt("vehicle_id");
        if (id == 0) id = parse(ok("check_dongle", "dongle", serial)).getInt("vehicle_id");
        String[] all = new String[vehicle.length + 2];
        all[0] = "id";
        all[1] = String.valueOf(id);
        System.arraycopy(vehicle, 0, all, 2, vehicle.length);
        ok("set_vehicle", all);
        return id;
    }

    /** addCar with every field the vehicle screens fill in (a 2030 ITV, 1000 km, fuel type 3). */
    public static int addCar(String serial, String brand, String model, String plate) throws Exception {
        return addCar(serial, "brand_name", brand, "brand_name_id", "1", "model", model, "model_id", "11", "plate", plate,
                "fuel_type", "3", "fuel_tank_status", "50", "fuel_refill_amount", "40", "next_itv_date", "1/3/2030",
                "tires_changed", "0", "mileage", "1000");
    }

    /** Logs the current account in as the login screen does (its answer handed to LoginActivity.goNext, which stores
     * the token, the user's data and the main car) and waits for the screen it routes to; then stores, if asked, the
     * dashboard data. */
    public static void storeLogin(Activity a, boolean mainData) throws Exception {
        host = a;
        SharedPreferencesUtil.setEmail(a, email);
        SharedPreferencesUtil.setPassword(a, PASSWORD);
        LoginCapsule login = JSONLoginParser.parseFeed(post("login_user", "email", email, "password", PASSWORD, "gdpr", "true"));
        token = login.getAuth_token();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // Screens started before this login are forgotten, so that the one awaited is its route.
        }
        LoginActivity.goNext(Robolectric.buildActivity(Activity.class).setup().get(), login);
        nextStarted();
        if (mainData) SharedPreferencesUtil.setMainDB(a, JSONRefreshMainParser.parseFeed(ok("refresh_main"), a, new MainCapsule()));
    }

    /** A new account with the car of the dongle, logged in through a; gives its e-mail. */
    public static String login(Activity a, String name, boolean mainData, String serial, String... vehicle) throws Exception {
        register(newEmail(), name);
        addCar(serial, vehicle);
        storeLogin(a, mainData);
        return email;
    }

    /** A new account (Ana) without a car, logged in on a new activity (host); gives its token. */
    public static String newUser() throws Exception {
        register(newEmail(), "Ana");
        storeLogin(Robolectric.buildActivity(Activity.class).create().get(), false);
        return token;
    }

    /** Runs the main looper until the condition holds (AsyncTasks finish on real threads), at most 60 s. */
    public static void until(Callable<Boolean> condition) throws Exception {
        until(condition, Duration.ZERO);
    }

    /** As until, moving the clock on by step each round so that the screens' timers tick. */
    public static void until(Callable<Boolean> condition, Duration step) throws Exception {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("the screen never showed what was awaited");
    }

    /** Runs the main looper until nothing more arrives for a while. */
    public static void settle() {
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

    /** Waits until no request keeps its progress dialog up. */
    public static void settled() throws Exception {
        until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) return false;
            }
            return true;
        });
    }

    /** Waits for the next activity the app starts and gives its intent. */
    public static Intent nextStarted() throws Exception {
        final Intent[] got = new Intent[1];
        until(() -> (got[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return got[0];
    }

    public static void toastIs(final String text) throws Exception {
        until(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Waits for the toast, then forgets it. */
    public static void toast(int res) throws Exception {
        toastIs(res(res));
        ShadowToast.reset();
    }

    /** Waits for a shown dialog holding the view id (not the progress dialog of a task). */
    public static Dialog dialogWith(int id) throws Exception {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** A tap; the looper then runs what the tap posted (ButterKnife re-arms its clicks that way). */
    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a shown view that answers it. */
    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("not shown: " + a.getResources().getResourceEntryName(id), v.isShown());
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts on screen, one a line. */
    public static String shownText(Activity a) {
        StringBuilder sb = new StringBuilder();
        collect(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    public static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    /** Starts the screen with the intent (its own when null). */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent == null ? intent(screen) : intent.setClass(RuntimeEnvironment.getApplication(), screen))
                .setup().get();
    }
}
