/*
 * Checks the rules under the diagnosis screens in four tests. Hand-built HTTP answers go straight
 * into the three JSON parsers, with no network involved. Capsules are bound into DiagnosisAdapter
 * rows one position at a time. DiagnosisResultsActivity is opened with a report passed as a JSON
 * string extra. The last test drives the preparation and inspection screens against the local
 * backend, using the dongle serials from DiagnosisTestUser, logging in offline first and online
 * second.
 */
package com.callarix.mscar.diagnosis;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.callarix.backend.BackendServer;
import com.callarix.mscar.JSONparsers.JSONDiagnosisItemParser;
import com.callarix.mscar.JSONparsers.JSONDiagnosisSingleParser;
import com.callarix.mscar.JSONparsers.JSONIncidentsParser;
import com.callarix.mscar.R;
import com.callarix.mscar.activities.DiagnosisInspectionActivity;
import com.callarix.mscar.activities.DiagnosisPreparationActivity;
import com.callarix.mscar.activities.DiagnosisResultsActivity;
import com.callarix.mscar.adapters.DiagnosisAdapter;
import com.callarix.mscar.capsules.DiagnosisDetailCapsule;
import com.callarix.mscar.capsules.DiagnosisItemCapsule;
import com.callarix.mscar.capsules.IncidentCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.callarix.mscar.diagnosis.DiagnosisJobsTest.messageDialog;
import static com.callarix.mscar.diagnosis.DiagnosisJobsTest.open;
import static com.callarix.mscar.diagnosis.DiagnosisJobsTest.text;
import static com.callarix.mscar.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the diagnosis jobs rest on: parsers, dates and icons, the report verdict, start answers. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisRulesTest {

    /**
     * Runs once before every test in the class; only the last test reaches the backend, through
     * the screens it opens.
     */
    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    /**
     * Turns any JSON value into a UTF-8 body with the given status, so a parser sees exactly the
     * answer under test.
     */
    private static HTTPResponse answer(int code, Object body) {
        return new HTTPResponse(code, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * One diagnosis entry with the four keys the feed tests supply; Device and IdDiagnostic are
     * fixed, so every entry built here has id "7".
     */
    private static JSONObject item(String date, String breakdowns) throws Exception {
        return new JSONObject().put("RegisterDate", date).put("BreakdownsAmount", breakdowns).put("Device", "8600").put("IdDiagnostic", "7");
    }

    @Test
    public void parsersKeepWholeAnswersOnly() throws Exception {
        // A 200 answer with one complete entry yields one capsule that keeps IdDiagnostic and
        // BreakdownsAmount as strings.
        List<DiagnosisItemCapsule> items = JSONDiagnosisItemParser.parseFeed(answer(200,
                new JSONObject().put("Diagnostics", new JSONArray().put(item("2017-08-31T09:45:16.76", "2")))));
        assertEquals("7", items.get(0).getId());
        assertEquals("2", items.get(0).getBreakDowns());
        // The same body under status 400 yields an empty list, so the status is checked and not
        // only the body.
        assertTrue(JSONDiagnosisItemParser.parseFeed(answer(400, new JSONObject().put("Diagnostics",
                new JSONArray().put(item("2017-08-31T09:45:16.76", "2"))))).isEmpty());
        // A list holding an entry dated "x" and an entry carrying only RegisterDate comes back
        // empty, not partly filled.
        assertTrue(JSONDiagnosisItemParser.parseFeed(answer(200, new JSONObject().put("Diagnostics",
                new JSONArray().put(item("x", "0")).put(new JSONObject().put("RegisterDate", "y"))))).isEmpty());
        // An error body with no Diagnostics key also gives an empty list rather than null.
        assertTrue(JSONDiagnosisItemParser.parseFeed(answer(412, new JSONObject().put("message", "caducada"))).isEmpty());

        // One fault nested as Breakdowns, then SubSystems, which is the shape the single-diagnosis
        // parser reads.
        JSONObject sub = new JSONObject().put("ErrorCode", "P0301").put("ErrorDescription", "Fallo").put("SubSystemName", "Motor");
        DiagnosisDetailCapsule detail = JSONDiagnosisSingleParser.parseFeed(answer(200, new JSONObject().put("Manufacturer", "Seat")
                .put("Breakdowns", new JSONArray().put(new JSONObject().put("SystemName", "Motor").put("SubSystems", new JSONArray().put(sub))))));
        assertEquals("Seat", detail.getManufacturer());
        assertEquals("", detail.getModel());                        // optional keys read as ""
        assertEquals("Fallo", detail.getBreakdowns().get(0).getSubSystems().get(0).getErrorDescripcion());
        // With no Breakdowns a 200 answer gives null, while a 404 gives a capsule whose
        // manufacturer is null, so both a null result and null fields can reach callers.
        assertNull(JSONDiagnosisSingleParser.parseFeed(answer(200, new JSONObject().put("Manufacturer", "Seat"))));
        assertNull(JSONDiagnosisSingleParser.parseFeed(answer(404, new JSONObject().put("message", "no existe"))).getManufacturer());

        // Incidents are read from the diagnostic_troubles array; this entry has code, description
        // and a non-numeric severity.
        ArrayList<IncidentCapsule> incidents = JSONIncidentsParser.parseFeed(answer(200, new JSONObject().put("diagnostic_troubles",
                new JSONArray().put(new JSONObject().put("code", "P1").put("description", "d").put("severity", "alta")))));
        assertEquals(-1, incidents.get(0).getSeverity());           // unreadable severity, incident kept
        // An entry lacking description and severity makes the whole incident result null, unlike
        // the empty lists of the item parser.
        assertNull(JSONIncidentsParser.parseFeed(answer(200, new JSONObject().put("diagnostic_troubles",
                new JSONArray().put(new JSONObject().put("code", "P1"))))));
    }

    @Test
    public void rowsShowTheDayAndTheFaultIcon() throws Exception {
        // A bare activity hosts the adapter; each row is created under a FrameLayout parent and
        // bound directly, without a RecyclerView laying it out.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<DiagnosisItemCapsule> list = new ArrayList<>();
        // Dates with a three-digit fraction and a two-digit fraction both show as 31/08/2017,
        // while the day/month/year string shows an empty title, so only the ISO form is read.
        for (String[] d : Arrays.asList(new String[]{"2017-08-31T09:45:16.763", "0"}, new String[]{"2017-08-31T23:59:59.05", "00"},
                new String[]{"31/08/2017", "1"})) {
            DiagnosisItemCapsule c = new DiagnosisItemCapsule();
            c.setDate(d[0]);
            c.setBreakDowns(d[1]);
            list.add(c);
        }
        DiagnosisAdapter adapter = new DiagnosisAdapter(a, list);
        String[] titles = new String[3];
        int[] icons = new int[3];
        for (int i = 0; i < 3; i++) {
            // A fresh holder for each position, so every title and icon read comes from that bind
            // alone.
            DiagnosisAdapter.ViewHolder h = adapter.onCreateViewHolder(new FrameLayout(a), 0);
            adapter.onBindViewHolder(h, i);
            titles[i] = text(h.itemView, R.id.item_diagnosis_title);
            // The shadow of the drawable reports which resource id the image was created from.
            icons[i] = shadowOf(((ImageView) h.itemView.findViewById(R.id.item_diagnosis_image)).getDrawable()).getCreatedFromResId();
        }
        assertEquals(Arrays.asList("31/08/2017", "31/08/2017", ""), Arrays.asList(titles));
        assertEquals(R.drawable.status_line_g_check, icons[0]);  // only "0" means no faults
        // "00" gets the fault icon, so the no-fault check is not a numeric comparison.
        assertEquals(R.drawable.status_line_m, icons[1]);
    }

    /**
     * Builds a results payload with one system per argument, with dtcs put as raw text such as
     * "[]", "null" or a JSON array string.
     */
    private static JSONObject report(String... dtcs) throws Exception {
        JSONArray systems = new JSONArray();
        for (String d : dtcs) systems.put(new JSONObject().put("system_id", "S").put("system_name", "Sistema").put("dtcs", d));
        JSONObject r = new JSONObject().put("systems", systems);
        // All sixteen keys get the value "1"; removing one of them, as the vin case below does, is
        // how a report is made unreadable.
        for (String k : new String[]{"diagnose_record_id", "report_type", "theme", "vin", "time_consuming", "serial_no", "language",
                "car_lon", "car_lat", "gpstype", "remark", "fault_n", "flow_n", "mileage", "rec_date", "car_plate_number"}) {
            r.put(k, "1");
        }
        return r;
    }

    /**
     * The report reaches the screen as a JSON string in the "report" extra.
     */
    private static DiagnosisResultsActivity result(JSONObject report) {
        return open(DiagnosisResultsActivity.class, new Intent().putExtra("report", report.toString()));
    }

    @Test
    public void reportVerdictComesFromTheSystemsFaults() throws Exception {
        // Systems whose dtcs are "[]" and "null" count as fault-free: the OK layout shows and the
        // results button is hidden.
        DiagnosisResultsActivity clean = result(report("[]", "null"));
        assertEquals(View.VISIBLE, clean.findViewById(R.id.layout_ok).getVisibility());
        assertEquals(View.GONE, clean.findViewById(R.id.button_results).getVisibility());

        // One fault code in any system switches the screen to the KO layout.
        DiagnosisResultsActivity faulty = result(report("[]", "[\"P0301\"]"));
        assertEquals(View.VISIBLE, faulty.findViewById(R.id.layout_ko).getVisibility());
        assertEquals(View.GONE, faulty.findViewById(R.id.layout_ok).getVisibility());

        // With vin missing neither verdict layout shows, even though a fault is present.
        JSONObject broken = report("[\"P0301\"]");
        broken.remove("vin");
        DiagnosisResultsActivity none = result(broken);
        assertEquals(View.GONE, none.findViewById(R.id.layout_ok).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.layout_ko).getVisibility());
    }

    @Test
    public void dongleAnswersDecideTheChecksAndTheStart() throws Exception {
        // An offline dongle: the check stays KO, start stays off, and a start is refused as offline.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The offline dongle is logged in first, so the preparation checks run against it.
        DiagnosisTestUser.login(host, DiagnosisTestUser.OFFLINE_SERIAL);
        DiagnosisPreparationActivity checks = open(DiagnosisPreparationActivity.class, null);
        final String offline = checks.getString(R.string.diagnosis_error_device_offline);
        // The offline toast marks that the checks have finished, so the button and icon are read
        // only after it appears.
        until(() -> offline.equals(ShadowToast.getTextOfLatestToast()));
        Button start = (Button) checks.findViewById(R.id.diagnosis_button_start);
        // No click listener means the start button was never enabled.
        assertFalse(start.hasOnClickListeners());
        // Index 0 of the compound drawables is the start-side drawable of the connection label.
        assertEquals(R.drawable.result_lg_ko, shadowOf(((TextView) checks.findViewById(R.id.diagnostic_connected))
                .getCompoundDrawables()[0]).getCreatedFromResId());
        // Opening the inspection screen directly with the offline dongle still ends in a message
        // dialog showing the same offline text.
        open(DiagnosisInspectionActivity.class, null);
        until(() -> messageDialog() != null);
        assertEquals(offline, text(messageDialog()));

        // A second start while the car's run is going: "already in course"; the first one then ends.
        DiagnosisTestUser.login(host, DiagnosisTestUser.SERIAL);
        // The online dongle is logged in next; waiting for 50% makes sure its run is under way
        // before the second start.
        final DiagnosisInspectionActivity first = open(DiagnosisInspectionActivity.class, null);
        final TextView progress = (TextView) first.findViewById(R.id.diagnosis_inspection_progress);
        until(() -> progress.getText().toString().equals("50%"));
        open(DiagnosisInspectionActivity.class, null);
        until(() -> messageDialog() != null && text(messageDialog()).equals(first.getString(R.string.diagnosis_in_course)));
        Dialog inCourse = messageDialog();
        // Accepting dismisses the dialog; the first run's end then shows as a started activity on
        // the first screen within five seconds.
        inCourse.findViewById(R.id.btn_accept).performClick();
        assertFalse(inCourse.isShowing());
        until(() -> shadowOf(first).peekNextStartedActivity() != null, Duration.ofSeconds(5));
    }
}
