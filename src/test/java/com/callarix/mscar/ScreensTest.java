/*
 * Reads every relatively named activity from the manifest, starts each under Robolectric with the
 * extras it needs, lets queued work run, and checks that it set a content view. Failures are
 * gathered so one broken screen does not hide the rest.
 */
package com.callarix.mscar;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import com.callarix.mscar.JSONparsers.*;
import com.callarix.mscar.capsules.*;
import com.callarix.mscar.utils.*;
import com.google.gson.Gson;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;
import java.util.regex.*;
import static com.callarix.mscar.TestSupport.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Every manifest activity opens for a logged-in user with a car. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void everyScreenOpens() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        login(a, "Ana", true, SERIAL, "brand_name", "Seat", "model", "León", "plate", "1234BCD", "fuel_type", "3");

        // Extras their callers give.
        Intent alert = new Intent().putExtra("currentAlert", JSONAlertsHistoryParser.parseFeed(call("get_alertshistory")).get(0));
        // Keyed by the activity's simple class name. Screens that are not listed get an empty
        // intent.
        Map<String, Intent> x = new HashMap<>();
        x.put("AlertHistoryNormalActivity", alert);
        x.put("AlertsHistoryPOIActivity", alert);
        x.put("AlertPromoDetailActivity", new Intent().putExtra("currentPromo", JSONPromoParser.parseFeed(a, call("get_promos")).get(0)));
        x.put("MailboxDetailActivity", new Intent().putExtra("currentMessage", JSONMailboxParser.parseFeed(call("get_inbox")).get(0)));
        x.put("TravelShowActivity", new Intent().putExtra("values", JSONTravelsParser.parseFeed(a, call("get_travels")).get(0)));
        x.put("DetailPlanActivity", new Intent().putExtra("GB", 5));
        x.put("DiagnosisResultsActivity", new Intent().putExtra("report", new Gson().toJson(new ReportDataCapsule("7", "1", "", "V1",
                "60", SERIAL, "es", "-3.7", "40.4", "1", "", "0", "0", "9", "01/01/2024", "1234BCD", new ArrayList<>(), false))));

        List<String> failed = new ArrayList<>();
        // Only names starting with a dot match. The captured rest, such as
        // activities.IntroActivity, is joined to the package prefix below.
        Matcher m = Pattern.compile("<activity android:name=\"\\.([^\"]+)").matcher(new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml"))));
        while (m.find()) {
            try {
                Class<Activity> cls = (Class) Class.forName("com.callarix.mscar." + m.group(1));
                // The map's intent is copied before setClass, because the same alert intent serves
                // two screens.
                Activity s = Robolectric.buildActivity(cls, new Intent(x.getOrDefault(cls.getSimpleName(), new Intent())).setClass(a, cls)).setup().get();
                // Twenty rounds each advance the main looper by a second and sleep 25 ms of real
                // time, so work on other threads can post back before the check.
                for (int i = 0; i < 20; i++, Thread.sleep(25)) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // An empty content frame means the screen never set its layout.
                if (((ViewGroup) s.findViewById(android.R.id.content)).getChildCount() == 0) throw new AssertionError("no content");
            } catch (Throwable t) {
                failed.add(m.group(1) + ": " + t);
            }
        }
        assertTrue("Failed: " + failed, failed.isEmpty());
    }
}
