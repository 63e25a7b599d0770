/*
 * Robolectric tests that drive the diagnosis and incident screens end to end against a
 * BackendServer started once for the class. Each test logs in a DiagnosisTestUser by serial and
 * opens activities with Robolectric. It follows each click by taking the started Intent and
 * opening the next screen with it, so extras such as idDiagnosis carry over. Screens load
 * asynchronously, so every check on loaded data waits first through TestSupport.until, with a
 * longer Duration where the flow takes more time. onCarWifi fakes a connected Wi-Fi with a given
 * SSID for the preparation checks.
 */
package com.callarix.mscar.diagnosis;

import com.callarix.mscar.TestSupport;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.callarix.backend.BackendServer;
import com.callarix.mscar.R;
import com.callarix.mscar.activities.AllDiagnosisActivity;
import com.callarix.mscar.activities.DiagnosisActivity;
import com.callarix.mscar.activities.DiagnosisDetailActivity;
import com.callarix.mscar.activities.DiagnosisInfoActivity;
import com.callarix.mscar.activities.DiagnosisInspectionActivity;
import com.callarix.mscar.activities.DiagnosisPreparationActivity;
import com.callarix.mscar.activities.DiagnosisResultsActivity;
import com.callarix.mscar.activities.IncidentsActivity;
import com.callarix.mscar.activities.MainActivity;
import com.callarix.mscar.activities.SupportActivity;
import com.callarix.mscar.utils.SharedPreferencesUtil;


import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import static com.callarix.mscar.diagnosis.DiagnosisTestUser.NEW_SERIAL;
import static com.callarix.mscar.diagnosis.DiagnosisTestUser.SERIAL;
import static com.callarix.mscar.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 65-72: remote diagnosis and incidents, tried through the screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisJobsTest {
    /**
     * A plain Activity rebuilt before every test, used as the Context for logins and for reading
     * or setting the session token.
     */
    private Activity host;

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @Before
    public void host() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        TestSupport.rearmClicks();
    }

    /**
     * setup takes the activity through creation to a resumed, visible state before returning it. A
     * null intent lets Robolectric supply a default one for screens opened directly.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity started last, checked to be the expected one. */
    static Intent started(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so each click's intent can be
        // taken only once. For that reason the inspection run waits with peekNextStartedActivity
        // and then still finds the intent here.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The message dialog (layout diagnosis_dialog) shown last. */
    static Dialog messageDialog() {
        // Walks the shown dialogs from newest to oldest and skips any that are dismissed or lack
        // error_message, returning null when none fits.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d.isShowing() && d.findViewById(R.id.error_message) != null) return d;
        }
        return null;
    }

    static String text(Dialog d) {
        return ((TextView) d.findViewById(R.id.error_message)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Shifts today by the given days in the default zone and formats it as two-digit day and month
     * with a four-digit year, the form the screens are expected to show.
     */
    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
    }

    /**
     * A RecyclerView only creates view holders once it is measured and laid out, so without this
     * findViewHolderForAdapterPosition would return null; the width is exactly 1080 and the height
     * at most 1920.
     */
    private static void laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 1920);
    }

    @Test
    public void job65RecentDiagnosesOpenTheirDetail() throws Exception {
        DiagnosisTestUser.login(host, SERIAL);
        DiagnosisActivity screen = open(DiagnosisActivity.class, null);
        final ViewGroup rows = (ViewGroup) screen.findViewById(R.id.diagnosis_container);
        // The rows are added after an asynchronous load, so the count is polled before reading
        // them.
        until(() -> rows.getChildCount() == 2);
        // Newest first: the one of 40 days ago had a fault, the one of 90 days ago none.
        assertEquals(daysAgo(40), text(rows.getChildAt(0), R.id.diagnosis_date));
        // getCreatedFromResId tells which drawable resource the status icon was built from, which
        // is how the fault and no-fault rows are told apart.
        assertEquals(R.drawable.status_line_m, shadowOf(((android.widget.ImageView) rows.getChildAt(0)
                .findViewById(R.id.diagnosis_result)).getDrawable()).getCreatedFromResId());
        assertEquals(daysAgo(90), text(rows.getChildAt(1), R.id.diagnosis_date));
        assertEquals(R.drawable.status_line_g_check, shadowOf(((android.widget.ImageView) rows.getChildAt(1)
                .findViewById(R.id.diagnosis_result)).getDrawable()).getCreatedFromResId());

        rows.getChildAt(0).performClick();
        assertNotNull(started(screen, DiagnosisDetailActivity.class).getStringExtra("idDiagnosis"));
    }

    @Test
    public void job66AllDiagnosesAndTheEmptyState() throws Exception {
        DiagnosisTestUser.login(host, SERIAL);
        DiagnosisActivity tab = open(DiagnosisActivity.class, null);
        tab.findViewById(R.id.button_see).performClick();
        // The intent the click started is passed in, so the opened screen gets whatever extras the
        // tab put on it.
        AllDiagnosisActivity all = open(AllDiagnosisActivity.class, started(tab, AllDiagnosisActivity.class));
        final RecyclerView list = (RecyclerView) all.findViewById(R.id.all_diagnosis_recycler);
        until(() -> list.getAdapter() != null);
        laidOut(list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 is the older diagnosis, the same newest-first order as on the tab.
        assertEquals(daysAgo(90), text(list.findViewHolderForAdapterPosition(1).itemView, R.id.item_diagnosis_title));
        assertEquals(View.GONE, all.findViewById(R.id.all_diagnosis_no_content).getVisibility());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        started(all, DiagnosisDetailActivity.class);

        // A car without diagnoses shows the empty state.
        DiagnosisTestUser.login(host, NEW_SERIAL);
        final AllDiagnosisActivity none = open(AllDiagnosisActivity.class, null);
        until(() -> none.findViewById(R.id.all_diagnosis_no_content).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.all_diagnosis_recycler).getVisibility());
    }

    @Test
    public void job67DetailListsSystemsAndTheirFaults() throws Exception {
        DiagnosisTestUser.login(host, SERIAL);
        DiagnosisActivity tab = open(DiagnosisActivity.class, null);
        final ViewGroup rows = (ViewGroup) tab.findViewById(R.id.diagnosis_container);
        until(() -> rows.getChildCount() == 2);

        rows.getChildAt(0).performClick();
        DiagnosisDetailActivity faulty = open(DiagnosisDetailActivity.class, started(tab, DiagnosisDetailActivity.class));
        final ViewGroup systems = (ViewGroup) faulty.findViewById(R.id.errors_container);
        until(() -> systems.getChildCount() == 1);
        // The header texts sit outside the systems container, so they are read from the window's
        // decor view.
        assertEquals("Diagnóstico del " + daysAgo(40), text(faulty.getWindow().getDecorView(), R.id.txt_diagnosis_detail_date));
        assertEquals("Seat Ibiza ", text(faulty.getWindow().getDecorView(), R.id.txt_car_model));
        assertEquals("5678CDF", text(faulty.getWindow().getDecorView(), R.id.txt_date));
        assertEquals("Motor", text(systems.getChildAt(0), R.id.txt_car_system));
        ViewGroup subsystems = (ViewGroup) systems.getChildAt(0).findViewById(R.id.subsystems_container);
        assertEquals(1, subsystems.getChildCount());
        assertEquals("Motor: ", text(subsystems.getChildAt(0), R.id.txt_car_subsystem));
        assertEquals("Rendimiento del catalizador por debajo del umbral", text(subsystems.getChildAt(0), R.id.txt_car_subsystem_error));

        // The diagnosis without faults: green header and no system rows.
        rows.getChildAt(1).performClick();
        final DiagnosisDetailActivity clean = open(DiagnosisDetailActivity.class, started(tab, DiagnosisDetailActivity.class));
        // This diagnosis has no system rows, so a zero child count would hold even before loading;
        // the wait is on the header date instead.
        until(() -> text(clean.getWindow().getDecorView(), R.id.txt_diagnosis_detail_date).endsWith(daysAgo(90)));
        assertEquals(0, ((ViewGroup) clean.findViewById(R.id.errors_container)).getChildCount());
        assertEquals(R.drawable.status_line_g_check,
                shadowOf(((android.widget.ImageView) clean.findViewById(R.id.image_ok)).getDrawable()).getCreatedFromResId());
    }

    /** Puts the phone on the car's Wi-Fi. */
    private void onCarWifi(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registers a connected Wi-Fi network on the application's ConnectivityManager, so a
        // screen asking through any Context sees it.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** Info, checks, start, inspection to its end: the result screen of the new report. */
    private DiagnosisResultsActivity runDiagnosis() throws Exception {
        DiagnosisInfoActivity info = open(DiagnosisInfoActivity.class, null);
        info.findViewById(R.id.button_ok).performClick();
        // The car's Wi-Fi is set before the preparation screen is built, so its checks find the
        // network when it opens.
        onCarWifi("COCHE-0001");
        DiagnosisPreparationActivity checks = open(DiagnosisPreparationActivity.class, started(info, DiagnosisPreparationActivity.class));
        final Button start = (Button) checks.findViewById(R.id.diagnosis_button_start);
        // An alpha of 1 on the start button is taken as the sign that the checks passed; up to
        // five seconds are allowed.
        until(() -> start.getAlpha() == 1F, Duration.ofSeconds(5));
        TextView dongle = (TextView) checks.findViewById(R.id.diagnostic_connected);
        // Index 0 of getCompoundDrawables is the drawable at the text's start side, the dongle
        // status icon.
        assertEquals(R.drawable.result_lg_ok, shadowOf(dongle.getCompoundDrawables()[0]).getCreatedFromResId());

        // Not exempt from battery optimisation: the prompt comes, and "Ignorar" goes on.
        start.performClick();
        Dialog prompt = messageDialog();
        assertEquals(checks.getString(R.string.optimize_battery_info), text(prompt));
        prompt.findViewById(R.id.btn_cancel).performClick();

        final DiagnosisInspectionActivity run = open(DiagnosisInspectionActivity.class, started(checks, DiagnosisInspectionActivity.class));
        final TextView progress = (TextView) run.findViewById(R.id.diagnosis_inspection_progress);
        until(() -> progress.getText().toString().equals("50%"));   // the first of the car's two status polls
        assertEquals("Paso 1", text(run.getWindow().getDecorView(), R.id.diagnosis_inspection_step));
        // The wait uses peek so the intent stays queued for the started call below.
        until(() -> shadowOf(run).peekNextStartedActivity() != null, Duration.ofSeconds(5));
        assertEquals("100%", progress.getText().toString());
        assertTrue(run.isFinishing());
        return open(DiagnosisResultsActivity.class, started(run, DiagnosisResultsActivity.class));
    }

    @Test
    public void job68RunADiagnosisToItsResult() throws Exception {
        DiagnosisTestUser.login(host, SERIAL);
        DiagnosisResultsActivity result = runDiagnosis();
        // The car reports three faults: the KO result with its results button.
        assertEquals(View.VISIBLE, result.findViewById(R.id.layout_ko).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.layout_ok).getVisibility());
        assertEquals(View.VISIBLE, result.findViewById(R.id.button_results).getVisibility());
    }

    @Test
    public void job68ADongleThatDoesNotAnswerEndsInTheTimeoutDialog() throws Exception {
        // This serial's car never answers, so the inspection is opened directly with no Wi-Fi
        // setup, and only the timeout path is exercised.
        DiagnosisTestUser.login(host, DiagnosisTestUser.SILENT_SERIAL);
        DiagnosisInspectionActivity run = open(DiagnosisInspectionActivity.class, null);
        until(() -> messageDialog() != null, Duration.ofSeconds(5));
        Dialog timeout = messageDialog();
        assertEquals(run.getString(R.string.diagnosis_error_timeout), text(timeout));
        // The timeout dialog offers only accept; cancel is hidden.
        assertEquals(View.GONE, timeout.findViewById(R.id.btn_cancel).getVisibility());
        // Accepting leaves the run for the dashboard.
        timeout.findViewById(R.id.btn_accept).performClick();
        started(run, MainActivity.class);
        assertTrue(run.isFinishing());
    }

    @Test
    public void job69BatteryPromptOpensItsSettings() throws Exception {
        DiagnosisTestUser.login(host, SERIAL);
        DiagnosisActivity tab = open(DiagnosisActivity.class, null);
        tab.findViewById(R.id.button_play).performClick();
        // Without a battery exemption, play shows the prompt, and accepting it starts the system
        // settings request for this package.
        messageDialog().findViewById(R.id.btn_accept).performClick();
        Intent settings = shadowOf(tab).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, settings.getAction());
        assertEquals("package:" + tab.getPackageName(), settings.getData().toString());

        // Once exempt, play goes straight to the diagnosis info.
        shadowOf((PowerManager) tab.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(tab.getPackageName(), true);
        // Robolectric does not run posted main-thread work on its own, so idling the main looper
        // lets that work run before the second click.
        shadowOf(Looper.getMainLooper()).idle();   // lets the button take clicks again
        tab.findViewById(R.id.button_play).performClick();
        started(tab, DiagnosisInfoActivity.class);
    }

    @Test
    public void job70And71ResultLeadsToDetailAndSupportAndIsMailed() throws Exception {
        DiagnosisTestUser.login(host, SERIAL);
        final DiagnosisResultsActivity result = runDiagnosis();
        // The mailing of the new report is checked only through this success toast, waited for
        // before going on.
        until(() -> RuntimeEnvironment.getApplication().getString(R.string.success_diagnosis_send).equals(ShadowToast.getTextOfLatestToast()));

        // "Ver resultados" opens the newest diagnosis, the one just made.
        final Intent[] detail = new Intent[1];
        // Each try clicks and takes the next started intent; an intent without idDiagnosis is
        // dropped and the click is repeated until one carries it.
        until(() -> {
            result.findViewById(R.id.button_results).performClick();
            detail[0] = shadowOf(result).getNextStartedActivity();
            return detail[0] != null && detail[0].getStringExtra("idDiagnosis") != null;
        });
        final DiagnosisDetailActivity d = open(DiagnosisDetailActivity.class, detail[0]);
        final ViewGroup systems = (ViewGroup) d.findViewById(R.id.errors_container);
        until(() -> systems.getChildCount() == 2);
        // The new diagnosis is dated today and holds two system rows, with "Transmisión" second.
        assertEquals("Diagnóstico del " + new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                text(d.getWindow().getDecorView(), R.id.txt_diagnosis_detail_date));
        assertEquals("Transmisión", text(systems.getChildAt(1), R.id.txt_car_system));

        result.findViewById(R.id.button_info).performClick();
        started(result, SupportActivity.class);
    }

    @Test
    public void job72IncidentsFromTheDashboardIncidentCard() throws Exception {
        DiagnosisTestUser.login(host, SERIAL);
        // The permissions are granted before MainActivity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final MainActivity main = open(MainActivity.class, null);
        until(() -> text(main.getWindow().getDecorView(), R.id.main_incident_detected).equals("2 incidencias detectadas"));
        main.findViewById(R.id.main_incident_more_info).performClick();
        IncidentsActivity incidents = open(IncidentsActivity.class, started(main, IncidentsActivity.class));
        final RecyclerView list = (RecyclerView) incidents.findViewById(R.id.incidents_rv);
        until(() -> list.getAdapter() != null);
        laidOut(list);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("P0301", text(first, R.id.incident_heading));
        assertEquals("Grave", text(first, R.id.incident_severity));
        assertEquals("Fallo de encendido detectado en el cilindro 1", text(first, R.id.incident_description));
        // The incidents screen is expected to show five tabs.
        assertEquals(5, ((android.support.design.widget.TabLayout) incidents.findViewById(R.id.tabs)).getTabCount());

        // An expired session: the answer holds no list, so the list stays empty while the login is renewed.
        SharedPreferencesUtil.setToken(host, "caducado");
        RecyclerView expired = (RecyclerView) open(IncidentsActivity.class, null).findViewById(R.id.incidents_rv);
        until(() -> !"caducado".equals(SharedPreferencesUtil.getToken(host)));
        TestSupport.settle();
        // A null adapter means the screen never set one for this answer; an empty adapter would
        // fail this check.
        assertNull(expired.getAdapter());
    }
}
