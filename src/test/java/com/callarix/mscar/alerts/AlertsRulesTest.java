/*
 * Checks, under Robolectric, the rules behind the alert screens. It covers the history list's
 * heading and date for each alert type, and how a fetched history merges with stored alerts and
 * their read state. It also checks which point of interest the POI screen marks for each alert
 * kind, and when a coupon answer yields a coupon. Feeds are built with alertJson, wrapped by
 * answer, and handed straight to the parser or to the coupon task's result step. The POI test
 * instead starts the backend server and opens real screens through the AlertsTestUser helpers.
 */
package com.callarix.mscar.alerts;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.callarix.backend.BackendServer;
import com.callarix.mscar.JSONparsers.JSONAlertsHistoryParser;
import com.callarix.mscar.R;
import com.callarix.mscar.adapters.AlertsHistoryRecyclerAdapter;
import com.callarix.mscar.capsules.AlertCapsule;
import com.callarix.mscar.capsules.CepsaCoupon;
import com.callarix.mscar.task.GetCepsaCouponsTask;
import com.callarix.mscar.utils.Constants;
import com.callarix.mscar.utils.HTTPResponse;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.callarix.mscar.alerts.AlertsTestUser.alert;
import static com.callarix.mscar.alerts.AlertsTestUser.poiMarker;
import static com.callarix.mscar.alerts.AlertsTestUser.poiScreen;
import static com.callarix.mscar.alerts.AlertsTestUser.row;
import static com.callarix.mscar.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the alert jobs rest on: headings by alert type, the history merge, POIs by kind and distance, coupon dates. */
@RunWith(RobolectricTestRunner.class)
public class AlertsRulesTest {
    /**
     * One set-up activity per test instance, used as the context for views, adapters, the POI
     * screens and the coupon task.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Builds one server alert. The day in created_at is id % 9 + 1, always a single digit from 1
     * to 9, so the string stays a valid date. For example, id 100 gives 2018-03-02 and id 200
     * gives 2018-03-03.
     */
    private static JSONObject alertJson(int id, String type, String data) throws Exception {
        return new JSONObject().put("id", id).put("user_id", 1).put("alert_type", type)
                .put("created_at", "2018-03-0" + (id % 9 + 1) + "T10:15:00.000+0100").put("extra", "x").put("data", data)
                .put("latitude", 40.4).put("longitude", -3.7).put("image", "false");
    }

    /**
     * Wraps a body as an HTTP answer with the given status, encoded as UTF-8 bytes, the form the
     * parser and the coupon task read.
     */
    private static HTTPResponse answer(int code, String body) {
        return new HTTPResponse(code, body.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void eachAlertTypeGetsItsHeadingInTheHistory() throws Exception {
        // Pairs of alert type and expected heading, 19 in all. A row's index in the list is its
        // index here, which is why the diagnostic trouble at index 15 gets id 115.
        String[][] cases = {{"alert_move", "Tu vehículo se ha movido"}, {"alert_obd_on", "Dispositivo conectado"},
                {"alert_obd_off", "Dispositivo desconectado"}, {"alert_voltage_low", "Alerta de batería"},
                {"alert_voltage_high", "Alerta de batería"}, {"alert_gas", "Nivel bajo de combustible"},
                {"alert_updategas", "Actualiza el nivel de combustible"}, {"alert_speed", "Exceso de velocidad"},
                {"alert_itv", "Próxima ITV"}, {"alert_itv_7", "Próxima ITV"}, {"alert_itv_15", "Próxima ITV"},
                {"alert_itv_30", "Próxima ITV"}, {"alert_temp", "Temperatura del motor elevada"},
                {"alert_rpm", "Revoluciones del motor elevadas"}, {"alert_ecall", "Posible colisión detectada"},
                {"alert_diagnostic_trouble", "Avería detectada en el vehículo"},
                {"alert_washing", "Buen momento para lavar el coche"}, {"alert_geofence", "Aviso de zona: Casa"},
                {"alert_info", ""}};
        JSONArray alerts = new JSONArray();
        // Ids run from 100 upward in case order, so each row can be matched back to its case.
        for (int i = 0; i < cases.length; i++) alerts.put(alertJson(100 + i, cases[i][0], "Casa"));
        JSONObject noImage = alertJson(200, "alert_gas", "x");
        noImage.remove("image");
        alerts.put(noImage);
        ArrayList<AlertCapsule> parsed = JSONAlertsHistoryParser.parseFeed(answer(200, new JSONObject().put("alerts", alerts).toString()));
        // The alert whose image key was removed still takes a slot in the parsed list, as null at
        // index cases.length. Removing that slot leaves exactly the 19 cases in order for the
        // adapter.
        assertNull("an alert without image is not parsed", parsed.remove(cases.length));
        // The adapter writes this static while binding, so it is zeroed first to keep values from
        // other tests out of the check below.
        Constants.LAST_DIAGNOSTICTROUBLE_ALERT_ID = 0;
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        rv.setAdapter(new AlertsHistoryRecyclerAdapter(host, parsed));
        // Rows are bound one at a time through row(), so there is no layout pass and no dependence
        // on what fits on screen.
        for (int i = 0; i < cases.length; i++) {
            assertEquals(cases[i][0], cases[i][1], text(row(rv, i), R.id.alerthistory_single_head));
            // Only the shape of the date is checked, because the shown hour depends on the device
            // time zone and not only on the +0100 in the feed.
            assertTrue(text(row(rv, i), R.id.txtDate).matches("\\d\\d/\\d\\d/2018 \\d\\d:\\d\\d"));
        }
        // Binding the diagnostic-trouble row, id 115, is what leaves that id in the static.
        assertEquals("the newest diagnostic trouble is kept for the toolbar", 115, Constants.LAST_DIAGNOSTICTROUBLE_ALERT_ID);
    }

    /**
     * Encodes each alert as its server id, negated when unread. For example, [-3, -2, 1] means 3
     * and 2 are unread and 1 is read, in that order.
     */
    private static List<Integer> ids(List<AlertCapsule> l) {
        List<Integer> r = new ArrayList<>();
        for (AlertCapsule a : l) r.add(a.getServerId() * (a.isReaded() ? 1 : -1));
        return r;
    }

    @Test
    public void historyMergeKeepsReadStateAndAddsNewAlertsUnread() throws Exception {
        HTTPResponse server = answer(200, new JSONObject().put("alerts", new JSONArray()
                .put(alertJson(1, "alert_gas", "false")).put(alertJson(3, "alert_move", "false"))
                .put(alertJson(2, "alert_temp", "false"))).toString());
        // Nothing stored yet: everything the server has counts as read, newest (highest id) first.
        assertEquals(Arrays.asList(3, 2, 1), ids(JSONAlertsHistoryParser.parseFeed(server, new ArrayList<AlertCapsule>(), new AlertCapsule())));
        // A null stored list is treated like an empty one.
        assertEquals(Arrays.asList(3, 2, 1), ids(JSONAlertsHistoryParser.parseFeed(server, null, new AlertCapsule())));
        // Stored 1 (read) and 2 (unread): they keep their state, 3 arrives unread.
        AlertCapsule one = alert(1, "alert_gas", 0, 0, "false", "false");
        one.setReaded(true);
        AlertCapsule two = alert(2, "alert_temp", 0, 0, "false", "false");
        ArrayList<AlertCapsule> stored = new ArrayList<>(Arrays.asList(one, two));
        // The feed order is 1, 3, 2, but the result is sorted by descending id. Stored alerts keep
        // their state: 1 stays read and 2 stays unread. Alert 3, new to the store, arrives unread.
        assertEquals(Arrays.asList(-3, -2, 1), ids(JSONAlertsHistoryParser.parseFeed(server, stored, new AlertCapsule())));
        // A 400 answer gives null instead of a list, whatever is stored.
        assertNull(JSONAlertsHistoryParser.parseFeed(answer(400, "{\"message\":\"x\"}"), stored, new AlertCapsule()));
        // A server alert that cannot be read is left out; the new one after it still arrives unread.
        JSONObject unreadable = alertJson(4, "alert_gas", "false");
        unreadable.remove("image");
        server = answer(200, new JSONObject().put("alerts", new JSONArray().put(unreadable).put(alertJson(5, "alert_move", "false"))).toString());
        // The feed holds only 4, which is unparseable, and 5. Alert 3 is absent from this feed, so
        // it comes from the stored side after the earlier merge. Alert 5 joins unread at the
        // front.
        assertEquals(Arrays.asList(-5, -3, -2, 1), ids(JSONAlertsHistoryParser.parseFeed(server, stored, new AlertCapsule())));
    }

    @Test
    public void eachAlertKindShowsTheNearestPoiOfItsKind() throws Exception {
        // The POI lookups made by the POI screen go to this server, so it must be running before
        // any screen opens.
        BackendServer.start();
        // Each case gives the alert type, the alert's latitude and longitude, the expected marker
        // title, and the expected marker latitude. A null title means the marker carries no title.
        Object[][] cases = {
                {"alert_gas", 40.4153, -3.6845, "Estación Retiro", 40.412},
                // The nearest station is of another brand: service stations are asked for the promoted brand only.
                {"alert_gas", 40.437, -3.81, "Estación Castellana", 40.446},
                {"alert_gas", 39.47, -0.37, "Estación Puerto", 39.463},
                {"alert_itv_7", 40.4168, -3.7038, "ITV Carabanchel", 40.384},
                {"alert_itv", 40.53, -3.64, "ITV Alcobendas", 40.538},
                {"alert_diagnostic_trouble", 40.429, -3.78, "Chapa y Pintura Sur", 40.395},
                {"alert_diagnostic_trouble", 40.43, -3.67, "Taller Mecánico Goya", 40.424},
                {"alert_washing", 40.419, -3.693, null, 40.429},
                {"alert_washing", 40.44, -3.73, null, 40.435}};
        for (Object[] c : cases) {
            // Each case opens a fresh POI screen for an alert with id 1 at the case position, then
            // waits for its single marker.
            Marker m = poiMarker(poiScreen(host, alert(1, (String) c[0], (Double) c[1], (Double) c[2], "false", "false")));
            assertEquals(c[0] + " " + c[1], c[3], m.getTitle());
            // Only the latitude is compared, to within 1e-6 degrees, which is enough to tell the
            // candidate places apart.
            assertEquals((Double) c[4], m.getPosition().latitude, 1e-6);
        }
    }

    /** Reads a coupon answer the way the coupon screen does: through the task's own result step. */
    private static class CouponProbe extends GetCepsaCouponsTask {
        CouponProbe(Activity a) {
            // The answer is fed in by hand through read, so the second constructor argument plays
            // no part in these checks.
            super(a, "");
        }

        CepsaCoupon read(HTTPResponse r) {
            // Runs the task's result step on the calling thread with no background work, so the
            // outcome is settled when it returns.
            onPostExecute(r);
            // Whatever the result step left in the task's coupon field; null when the answer was
            // refused or out of date.
            return cepsaCoupon;
        }
    }

    /**
     * Builds a coupon answer whose validity starts and ends the given number of days from now,
     * formatted in the device's default time zone. A value of 0 leaves that date out. For example,
     * (-1, 1) runs from yesterday to tomorrow.
     */
    private CepsaCoupon coupon(int code, long fromDays, long toDays) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
        long day = 86400000L, now = System.currentTimeMillis();
        JSONObject body = new JSONObject().put("Cupon", "CARB-5CT-7");
        if (fromDays != 0) body.put("FechaInicioValidez", f.format(new Date(now + fromDays * day)));
        if (toDays != 0) body.put("FechaFinValidez", f.format(new Date(now + toDays * day)));
        return new CouponProbe(host).read(answer(code, body.toString()));
    }

    @Test
    public void aCouponIsShownOnlyWithinItsValidityDates() throws Exception {
        // A coupon is returned only when its window contains now and the answer status is 200.
        assertEquals("CARB-5CT-7", coupon(200, -1, 1).getCupon());
        assertNull("expired", coupon(200, -30, -1));
        assertNull("not valid yet", coupon(200, 1, 30));
        // Leaving out the end date is enough to get no coupon.
        assertNull("no end date", coupon(200, -1, 0));
        assertNull("refused", coupon(400, -1, 1));
        // A null response, as when no answer arrived, also gives no coupon.
        assertNull("no answer", new CouponProbe(host).read(null));
    }
}
