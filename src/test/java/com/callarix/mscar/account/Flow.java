package com.callarix.mscar.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.callarix.backend.BackendServer;
import com.callarix.mscar.utils.SharedPreferencesUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the account tests share: the backend, users made through it, and waiting for the screen. */
final class Flow {
    static final String PASSWORD = "secreto123";

    private Flow() {
    }

    static String newEmail() {
        return "u" + System.nanoTime() + "@t.es";
    }

    /** POSTs JSON to the stand-in's api and gives its status and body as {"code":..,"body":..}. */
    static JSONObject api(String path, Object... kv) throws Exception {
        JSONObject body = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) body.put((String) kv[i], kv[i + 1]);
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + BackendServer.start().getPort() + "/api/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return new JSONObject().put("code", code).put("body", new JSONObject(b.toString("UTF-8")));
    }

    /** A registered account (Ana, female, 1990-05-20) with no dongle yet. */
    static String register(String email) throws Exception {
        JSONObject r = api("register_user", "name", "Ana", "surname", "Gil", "email", email, "password", PASSWORD,
                "birth_date", "20/05/1990", "sex", "1", "os", "android");
        assertTrue(r.toString(), r.getInt("code") == 200);
        return r.getJSONObject("body").getString("auth_token");
    }

    static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    static Activity any() {
        return Robolectric.buildActivity(Activity.class).get();
    }

    /** A new account (see register), logged in on this device; gives its token. */
    static String session() throws Exception {
        String email = newEmail();
        String token = register(email);
        storeSession(any(), email, token);
        return token;
    }

    /** Stores a logged-in session for email the way the login screen leaves it. */
    static void storeSession(Activity a, String email, String token) throws Exception {
        SharedPreferencesUtil.setEmail(a, email);
        SharedPreferencesUtil.setPassword(a, PASSWORD);
        SharedPreferencesUtil.setToken(a, token);
        JSONObject info = api("get_user_info", "usertoken", token);
        SharedPreferencesUtil.saveUserJson(a, info.getJSONObject("body").toString());
    }

    /** Runs the main looper until the condition holds (AsyncTasks finish on real threads). */
    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** Waits for the next activity the app starts and gives its intent. */
    static Intent nextStarted() throws Exception {
        final Intent[] got = new Intent[1];
        until(() -> (got[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return got[0];
    }

    static void toast(int res) throws Exception {
        final String want = RuntimeEnvironment.getApplication().getString(res);
        until(() -> want.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Waits for a shown dialog holding the view id (not the progress dialog of a task). */
    static Dialog dialogWith(int id) throws Exception {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("not shown: " + a.getResources().getResourceEntryName(id), v.isShown());
        v.performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts on screen, one a line. */
    static String shownText(Activity a) {
        StringBuilder sb = new StringBuilder();
        collect(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), sb);
        }
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }
}
