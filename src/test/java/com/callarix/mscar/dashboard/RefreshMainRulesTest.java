/*
 * Robolectric tests that feed hand-built refresh_main answers through
 * JSONRefreshMainParser.parseFeed and check the MainCapsule it returns. Each answer is a status
 * code plus UTF-8 JSON bytes. body() builds one complete 200 answer, and each case changes only
 * the keys under test, because put replaces a key's earlier value. parse wraps the code and bytes
 * in an HTTPResponse and passes a fresh MainCapsule on every call, so no state carries over
 * between cases. itvIn builds the ITV date from today's clock, so the day-count cases hold on
 * whatever day the tests run.
 */
package com.callarix.mscar.dashboard;

import android.content.Context;

import com.callarix.mscar.JSONparsers.JSONRefreshMainParser;
import com.callarix.mscar.capsules.MainCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the dashboard rests on: what JSONRefreshMainParser makes of a refresh_main answer. */
@RunWith(RobolectricTestRunner.class)
public class RefreshMainRulesTest {

    /**
     * The application context from Robolectric, passed unchanged into every parseFeed call.
     */
    private final Context c = RuntimeEnvironment.getApplication();

    /** A minimal 200 body: no alerts, no incident, no ITV date, no trips. */
    private static JSONObject body() throws Exception {
        // Every test starts from this object and overrides single keys, e.g. body().put("fuel", 8)
        // keeps all the other values; each call returns a new object, so one test's overrides
        // never reach another.
        return new JSONObject().put("brand_name", "Seat").put("model", "Leon").put("connected_status", true)
                .put("last_connection", "Hace 2 horas").put("fuel", 45).put("temperature", 90)
                .put("alert_speed_flag", false).put("alert_collision_flag", false).put("alert_collision_fill", false)
                .put("diagnostic_travel", false).put("actual_position_lat", 40.4).put("actual_position_lon", -3.7)
                .put("actual_position_time", "10:00").put("actual_position_date", "01/02/2018").put("alert_move", false)
                .put("diagnostic_troubles_unfinished_count", 0).put("counter_km", "45230")
                .put("next_itv_date_flag", false).put("travels", new JSONArray());
    }

    private MainCapsule parse(int code, Object body) {
        // toString works on either argument type: a JSONObject gives its JSON text, and a plain
        // String such as "<html>" is sent as is, which is how a 200 answer with a non-JSON body is
        // tried.
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        return JSONRefreshMainParser.parseFeed(new HTTPResponse(code, bytes), c, new MainCapsule());
    }

    /**
     * Moves today's date by the given number of days in the default time zone, so a positive value
     * gives a future ITV and a negative one an overdue ITV, e.g. -1 gives yesterday.
     */
    private MainCapsule itvIn(int days) throws Exception {
        Calendar d = Calendar.getInstance();
        d.add(Calendar.DAY_OF_MONTH, days);
        // Calendar months count from zero, so one is added to send the calendar month number the
        // answer carries.
        JSONObject itv = new JSONObject().put("year", d.get(Calendar.YEAR)).put("month", d.get(Calendar.MONTH) + 1)
                .put("day", d.get(Calendar.DAY_OF_MONTH));
        return parse(200, body().put("next_itv_date_flag", true).put("next_itv_date", itv));
    }

    @Test
    public void onlyAWholeOkAnswerMakesACapsule() throws Exception {
        // The test expects null, and no partial capsule, for each of these: non-200 codes, a body
        // that is not JSON, a trip that has only start_time, and a flagged incident without
        // diagnostic_travel_code.
        assertNull(parse(500, new JSONObject().put("message", "sin datos")));
        assertNull(parse(412, new JSONObject().put("message", "token caducado")));
        assertNull(parse(200, "<html>"));
        assertNull(parse(200, body().put("travels", new JSONArray().put(new JSONObject().put("start_time", "9:00")))));
        assertNull(parse(200, body().put("diagnostic_travel", true)));   // an incident needs its code

        // Baseline: fuel 45 becomes "45%", a count of 0 stays "0", an empty travels array shows no
        // first trip card, and next_itv_date_flag false shows no ITV card.
        MainCapsule m = parse(200, body());
        assertEquals("Seat", m.getMainHeadTitle());
        assertEquals("45%", m.getMainHeadCircularSeekBarText());
        assertEquals("0", m.getDiagnostic_troubles_unfinished_count());
        assertFalse(m.isMainTravel1());
        assertFalse(m.isMainItv());
    }

    @Test
    public void headFuelAndTemperatureTexts() throws Exception {
        // A value of -1 means there is no reading, and the expected texts put "-" in place of the
        // number for both fuel and temperature.
        MainCapsule noData = parse(200, body().put("fuel", -1).put("temperature", -1));
        assertEquals("-%", noData.getMainHeadCircularSeekBarText());
        assertTrue(noData.isMainHeadGas());                       // no reading: no fuel-station card
        assertEquals("-\u00ba", noData.getMainHeadTempText());

        MainCapsule low = parse(200, body().put("fuel", 8).put("temperature", 112).put("inbox_unread", "2"));
        assertEquals("8%", low.getMainHeadCircularSeekBarText());
        assertFalse(low.isMainHeadGas());                         // under 10 %: the card shows
        assertFalse(low.isMainHeadTemp());
        assertEquals("112\u00ba", low.getMainHeadTempText());
        assertEquals("2", low.getInboxUnread());
        // Exactly 10 gives true, the same as having no reading, so only values strictly below 10
        // count as low fuel.
        assertTrue(parse(200, body().put("fuel", 10)).isMainHeadGas());
    }

    @Test
    public void incidentsSpeedAndCollision() throws Exception {
        JSONObject speed = new JSONObject().put("speed", 134).put("time", "11:20").put("day", "01/02/2018").put("lat", 40.49).put("lon", -3.67);
        // The count picks the wording. Three gives the plural "incidencias detectadas", and the
        // case below with one gives the singular form.
        MainCapsule m = parse(200, body().put("diagnostic_travel", true).put("diagnostic_troubles_unfinished_count", 3)
                .put("diagnostic_travel_code", "P0301")
                .put("alert_speed_flag", true).put("alert_speed", speed)
                .put("alert_collision_flag", true).put("alert_collision", new JSONObject().put("collision_lat", 40.1)
                        .put("collision_lon", -3.1).put("day", "02/02/2018").put("time", "08:05").toString()));
        assertEquals("3 incidencias detectadas", m.getMainIncidentDetected());
        assertEquals("P0301", m.getMainIncidentEngine());
        assertEquals("3", m.getDiagnostic_troubles_unfinished_count());
        assertEquals("134km/h", m.getMainSpeedAlertValueText());
        assertTrue(m.isMainCollision());                          // the nested alert may come as text
        assertEquals("08:05", m.getMainCollisionTime());

        // speed.put mutates the same object the first case used; that is harmless because the
        // first answer was already serialised and parsed. A speed of -1 becomes "-km/h".
        MainCapsule one = parse(200, body().put("diagnostic_travel", true).put("diagnostic_troubles_unfinished_count", 1)
                .put("diagnostic_travel_code", "P0171").put("alert_speed_flag", true).put("alert_speed", speed.put("speed", -1)));
        assertEquals("1 incidencia detectada", one.getMainIncidentDetected());
        assertEquals("-km/h", one.getMainSpeedAlertValueText());
    }

    @Test
    public void itvDayCounts() throws Exception {
        // At 10 days the icon flag is true, while at 1 day and at -5 days it is false.
        MainCapsule later = itvIn(10);
        assertEquals("Quedan", later.getMainItvDateRestText());
        assertEquals("10 días", later.getMainItvDateDaysText());
        assertTrue(later.isMainItvIcon());
        // The date is recomputed independently, and the limit text is checked only for its leading
        // day and trailing year; the month wording between them is not checked.
        Calendar d = Calendar.getInstance();
        d.add(Calendar.DAY_OF_MONTH, 10);
        assertTrue(later.getMainItvDateLimitText().startsWith(d.get(Calendar.DAY_OF_MONTH) + " "));
        assertTrue(later.getMainItvDateLimitText().endsWith(" " + d.get(Calendar.YEAR)));

        MainCapsule tomorrow = itvIn(1);
        assertEquals("Quedan", tomorrow.getMainItvDateRestText());
        assertEquals("1 día", tomorrow.getMainItvDateDaysText());
        assertFalse(tomorrow.isMainItvIcon());

        MainCapsule today = itvIn(0);
        assertEquals("La ITV es", today.getMainItvDateRestText());
        assertEquals("hoy", today.getMainItvDateDaysText());

        MainCapsule yesterday = itvIn(-1);
        assertEquals("Retrasada", yesterday.getMainItvDateRestText());
        assertEquals("1 día", yesterday.getMainItvDateDaysText());

        MainCapsule late = itvIn(-5);
        assertEquals("Retrasada", late.getMainItvDateRestText());
        assertEquals("5 días", late.getMainItvDateDaysText());
        assertFalse(late.isMainItvIcon());

        // Where the clocks go forward on the way, the count keeps its whole days.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
        try {
            // Steps of 30 up to 360 days, so the range crosses both yearly clock changes in that
            // zone. The finally block restores the earlier default zone so later tests are not
            // affected.
            for (int days = 30; days < 366; days += 30) assertEquals(days + " días", itvIn(days).getMainItvDateDaysText());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * gas is taken as Object so a trip can carry it either as a string ("3.5") or as a number;
     * seconds and km are plain numbers.
     */
    private static JSONObject trip(double speed, Object gas, double seconds, double km) throws Exception {
        return new JSONObject().put("start_time", "9:00").put("end_time", "9:30").put("end_date", "01/02/2018")
                .put("speed_avg", speed).put("gas_end", gas).put("travel_time", seconds).put("distance", km)
                .put("origin_lat", 40.5).put("origin_lon", -3.6).put("destiny_lat", 40.4).put("destiny_lon", -3.7);
    }

    @Test
    public void firstThreeTripsAndTheirTexts() throws Exception {
        // Worked values. For 52.7 km/h the expected text is "52Km/h", so it is cut and not
        // rounded. "3.5" becomes "3,5L" with a comma. 3725 s is 1 h 2 m 5 s, which shows as "1h
        // 2m". 12.9 km shows as "12Km". For the second trip, speed 0 gives "-Km/h", gas -1 gives
        // "-", 0 s gives "error", and 0.45 km gives "450m". For the third, 45 s gives "45s" and 0
        // km gives "-m". A fourth trip is sent, but only the first three slots are checked.
        JSONArray trips = new JSONArray().put(trip(52.7, "3.5", 3725, 12.9)).put(trip(0, -1, 0, 0.45))
                .put(trip(30, 2, 45, 0)).put(trip(80, 1, 600, 40));
        MainCapsule m = parse(200, body().put("travels", trips));
        assertEquals("52Km/h", m.getMainTravelKmh1());
        assertEquals("3,5L", m.getMainTravelGas1());
        assertEquals("1h 2m", m.getMainTravelDuration1());
        assertEquals("12Km", m.getMainTravelDistance1());
        assertEquals("-Km/h", m.getMainTravelKmh2());
        assertEquals("-", m.getMainTravelGas2());
        assertEquals("error", m.getMainTravelDuration2());
        assertEquals("450m", m.getMainTravelDistance2());
        assertEquals("45s", m.getMainTravelDuration3());
        assertEquals("-m", m.getMainTravelDistance3());
        assertTrue(m.isMainTravel3());

        // In the first slot a duration of 0 gives "-s", not the "error" that the same value gave
        // in the second slot above; with one trip only slot 1 is set.
        MainCapsule one = parse(200, body().put("travels", new JSONArray().put(trip(10, 1, 0, 1))));
        assertEquals("-s", one.getMainTravelDuration1());
        assertTrue(one.isMainTravel1());
        assertFalse(one.isMainTravel2());
    }
}
