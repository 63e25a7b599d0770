package com.callarix.mscar.dashboard;

import android.Manifest;
import android.app.Activity;

import com.callarix.mscar.TestSupport;
import com.callarix.mscar.utils.SharedPreferencesUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/** An account of the dashboard tests with the cars of data.json (made and stored through TestSupport). */
final class Car {
    static final String FIRST = TestSupport.SERIAL, SECOND = "860000000000002", THIRD = "860000000000003";

    String email, token;

    /** Makes this account the current one of TestSupport. */
    private void use() {
        TestSupport.email = email;
        TestSupport.token = token;
    }

    JSONObject call(int uri, String... kv) throws Exception {
        use();
        return new JSONObject(TestSupport.ok(TestSupport.res(uri), kv).getResponse());
    }

    /** Registers an account (Lucía) with the given dongles, each car set up as a diesel ARVENA of its own model with the ITV in 10 days. */
    static Car with(String... serials) throws Exception {
        Car c = new Car();
        c.token = TestSupport.register(TestSupport.newEmail(), "Lucía");
        c.email = TestSupport.email;
        String[] models = {"NUBE", "SIERRA", "BRISA"};
        Calendar itv = Calendar.getInstance();
        itv.add(Calendar.DAY_OF_MONTH, 10);
        for (int i = 0; i < serials.length; i++) {
            TestSupport.addCar(serials[i], "brand_name", "ARVENA", "model", models[i], "submodel", "1.5 TSI", "plate", "1234BCD",
                    "fuel_type", "3", "next_itv_date", new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(itv.getTime()));
        }
        return c;
    }

    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts a screen of this account, its login stored first with the tutorial seen, and lets its first requests come back. */
    <T extends Activity> T open(Class<T> screen) throws Exception {
        ActivityController<T> c = Robolectric.buildActivity(screen);
        use();
        TestSupport.storeLogin(c.get(), false);
        SharedPreferencesUtil.setPrefTutorialViewed(c.get(), true);
        c.setup();
        TestSupport.settle();
        return c.get();
    }
}
