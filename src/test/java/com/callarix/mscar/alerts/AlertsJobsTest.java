/*
 * Tests the alert screens with Robolectric: the alert history and deleting from it, the per-alert
 * switches and the speed limit, the map of points of interest for an alert, promotions, QR
 * coupons, the loyalty conditions form and the offers list. Before each test a host activity is
 * built and a user is logged in with a vehicle and the serial SERIAL. The host then serves as the
 * Context and as the place where started intents are read back. Screens load their data from the
 * server asynchronously, so most checks wait with until for a list size, a switch state or a
 * dialog. Server state is fetched through ok, parsed as JSON and compared with what the screens
 * show.
 */
package com.callarix.mscar.alerts;

import com.callarix.mscar.TestSupport;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.callarix.backend.BackendServer;
import com.callarix.mscar.R;
import com.callarix.mscar.activities.AlertHistoryNormalActivity;
import com.callarix.mscar.activities.AlertPromoDetailActivity;
import com.callarix.mscar.activities.AlertsHistoryActivity;
import com.callarix.mscar.activities.AlertsHistoryPOIActivity;
import com.callarix.mscar.activities.AlertsPromoActivity;
import com.callarix.mscar.activities.CepsaAcceptConditionsActivity;
import com.callarix.mscar.activities.ConfigurationActivity;
import com.callarix.mscar.activities.CouponQRActivity;
import com.callarix.mscar.activities.OffersActivity;
import com.google.android.gms.maps.model.Marker;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.callarix.mscar.alerts.AlertsTestUser.alert;
import static com.callarix.mscar.TestSupport.SERIAL;
import static com.callarix.mscar.TestSupport.click;
import static com.callarix.mscar.TestSupport.ok;
import static com.callarix.mscar.alerts.AlertsTestUser.poiMarker;
import static com.callarix.mscar.alerts.AlertsTestUser.poiScreen;
import static com.callarix.mscar.alerts.AlertsTestUser.row;
import static com.callarix.mscar.TestSupport.text;
import static com.callarix.mscar.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 51-64: alerts, their configuration, POIs, promotions, coupons and offers, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlertsJobsTest {
    /**
     * Rebuilt before each test; its application records the activities that screens start, and
     * started reads them back in order.
     */
    private Activity host;

    @BeforeClass
    public static void backend() {
        // Runs once for the class; each test then uses the same running server.
        BackendServer.start();
    }

    @Before
    public void user() throws Exception {
        // setup runs the full lifecycle, so the activity can serve as a Context for the login and
        // for starting screens.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The logged-in user gets a vehicle with its brand, model, plate, fuel type and next
        // inspection date set, plus the shared serial.
        TestSupport.login(host, "Lucía", false, SERIAL, "brand_name", "Arvena", "brand_name_id", "1", "model", "Nube",
                "plate", "1234BCD", "fuel_type", "1", "next_itv_date", "01/06/2030");
    }

    /**
     * Waits until the list has an adapter holding exactly size items and then returns the list; a
     * list that never reaches that size keeps the wait going.
     */
    private static RecyclerView shownList(final Activity a, int id, final int size) throws Exception {
        final RecyclerView rv = (RecyclerView) a.findViewById(id);
        until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == size);
        return rv;
    }

    /**
     * Collects the heading text of every row in adapter order, which is the order the history
     * tests assert on.
     */
    private static List<String> headings(RecyclerView rv) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) l.add(text(row(rv, i), R.id.alerthistory_single_head));
        return l;
    }

    /**
     * Reads the coupon image's pixels as ARGB ints and decodes them with the ZXing QR reader; it
     * throws if the drawable is not a BitmapDrawable or the image holds no readable code.
     */
    private static String decodedQr(Activity a) throws Exception {
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.qr_coupon)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /**
     * Waits until the most recent dialog exists and is showing, then returns it; a dialog that is
     * already closed does not end the wait.
     */
    private static Dialog waitDialog() throws Exception {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The screen started last, checked to be of the given class. */
    private Intent started(Class<?> screen) {
        // getNextStartedActivity consumes the intent, so successive calls check successive starts.
        Intent i = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void job51ListsTheAlertHistoryNewestFirst() throws Exception {
        AlertsHistoryActivity screen = Robolectric.buildActivity(AlertsHistoryActivity.class).setup().get();
        // Nine alerts are expected: index 0 is the newest, and indexes 2, 3 and 8 are checked by
        // heading.
        RecyclerView rv = shownList(screen, R.id.alertshistory_rv, 9);
        List<String> h = headings(rv);
        assertEquals("Buen momento para lavar el coche", h.get(0));
        assertEquals("Exceso de velocidad", h.get(2));
        assertEquals("Nivel bajo de combustible", h.get(3));
        assertEquals("Dispositivo conectado", h.get(8));
        // With alerts present, the empty-list placeholder must be hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.no_notifications).getVisibility());
    }

    @Test
    public void job52DeletedAlertStaysGone() throws Exception {
        AlertsHistoryActivity screen = Robolectric.buildActivity(AlertsHistoryActivity.class).setup().get();
        RecyclerView rv = shownList(screen, R.id.alertshistory_rv, 9);
        // Deleting row 3, the low-fuel alert from the list above, makes the screen finish so it
        // can restart itself.
        click(row(rv, 3).findViewById(R.id.icon_delete));
        assertTrue(screen.isFinishing());
        // The screen restarts itself; the list comes again from the server, then from the merge with the stored one.
        for (int round = 0; round < 2; round++) {
            // Each round builds the screen from the last started intent: the first round uses the
            // screen's own restart, and the second uses the plain start from host.
            screen = Robolectric.buildActivity(AlertsHistoryActivity.class, started(AlertsHistoryActivity.class)).setup().get();
            assertFalse(headings(shownList(screen, R.id.alertshistory_rv, 8)).contains("Nivel bajo de combustible"));
            screen.finish();
            // Starting the screen from host leaves an intent for the next round's started call to
            // find.
            host.startActivity(new Intent(host, AlertsHistoryActivity.class));
        }
    }

    @Test
    public void job53OpensAnAlertFromTheListAndById() throws Exception {
        AlertsHistoryActivity list = Robolectric.buildActivity(AlertsHistoryActivity.class).setup().get();
        // Row 7 is expected to be the battery alert, opened by clicking its wrapper view.
        click(row(shownList(list, R.id.alertshistory_rv, 9), 7).findViewById(R.id.alerthistory_single_wrapper));
        AlertHistoryNormalActivity detail = Robolectric.buildActivity(AlertHistoryNormalActivity.class,
                started(AlertHistoryNormalActivity.class)).setup().get();
        assertEquals("Alerta de batería", text(detail.getWindow().getDecorView(), R.id.txt_title));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.txt_date).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));

        // Opened by idAlert with fromList false, the detail title is waited for rather than read
        // at once.
        Intent byId = new Intent(host, AlertHistoryNormalActivity.class).putExtra("idAlert", 5005).putExtra("fromList", false);
        final AlertHistoryNormalActivity trouble = Robolectric.buildActivity(AlertHistoryNormalActivity.class, byId).setup().get();
        until(() -> text(trouble.getWindow().getDecorView(), R.id.txt_title).equals("Avería detectada en el vehículo"));
    }

    /**
     * SWITCHES and KEYS are parallel arrays: index i pairs a switch view with the get_alerts field
     * it mirrors, and index 11 is the sound switch.
     */
    private static final int[] SWITCHES = {R.id.voltage_switch, R.id.rpm_switch, R.id.temp_switch, R.id.gas_switch,
            R.id.move_switch, R.id.collision_switch, R.id.speed_switch, R.id.itv_switch, R.id.dongle_on_switch,
            R.id.dongle_off_switch, R.id.washing_switch, R.id.sound_switch};
    private static final String[] KEYS = {"alert_voltage", "alert_rpm", "alert_temp", "alert_gas", "alert_move",
            "alert_ecall", "alert_speed", "alert_itv", "alert_obd_on", "alert_obd_off", "alert_washing", "alert_sound"};

    /** Opens the configuration and waits until its switches show what the server holds. */
    private ConfigurationActivity configuration() throws Exception {
        final ConfigurationActivity c = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
        // The server's values are read once before waiting, so the switches must match the state
        // as it was when the screen opened.
        final JSONObject stored = new JSONObject(ok("get_alerts").getResponse());
        until(() -> {
            for (int i = 0; i < SWITCHES.length; i++) {
                if (((SwitchCompat) c.findViewById(SWITCHES[i])).isChecked() != stored.getBoolean(KEYS[i])) return false;
            }
            return true;
        });
        return c;
    }

    /** Flips the switches from..to-1 by tap, then waits until the server stores the flipped values. */
    private void flip(ConfigurationActivity c, int from, int to) throws Exception {
        // The state before the taps is the reference; the wait ends only when every tapped key
        // differs from it on the server, so a partial save keeps it waiting.
        final JSONObject before = new JSONObject(ok("get_alerts").getResponse());
        // Indexes from up to but not including to are tapped; for example, 0 to 11 taps every
        // alert switch but leaves the sound switch at index 11 alone.
        for (int i = from; i < to; i++) click(c.findViewById(SWITCHES[i]));
        until(() -> {
            JSONObject now = new JSONObject(ok("get_alerts").getResponse());
            for (int i = from; i < to; i++) if (now.getBoolean(KEYS[i]) == before.getBoolean(KEYS[i])) return false;
            return true;
        });
    }

    @Test
    public void job54SwitchesEveryAlertOffAndOnAndReadsThemBack() throws Exception {
        // Flipping indexes 0 to 10 twice returns them to their starting values, and the last
        // configuration call checks that the screen reads that state back.
        flip(configuration(), 0, 11);
        flip(configuration(), 0, 11);
        configuration();
    }

    @Test
    public void job55AlertSoundOffAndOn() throws Exception {
        // Only the sound switch is flipped: after the first flip it must read off, and after the
        // second, on again.
        flip(configuration(), 11, 12);
        assertFalse(((SwitchCompat) configuration().findViewById(R.id.sound_switch)).isChecked());
        flip(configuration(), 11, 12);
        assertTrue(((SwitchCompat) configuration().findViewById(R.id.sound_switch)).isChecked());
    }

    /**
     * Opens the speed-limit dialog, records the value it shows, types the new value and accepts;
     * it returns the value shown before typing, so the next call's result reveals what was saved.
     */
    private String limitAfterTyping(ConfigurationActivity c, String typed) throws Exception {
        click(c.findViewById(R.id.speed_alert));
        Dialog d = waitDialog();
        EditText speed = (EditText) d.findViewById(R.id.text_speed_alert);
        String shown = speed.getText().toString();
        speed.setText(typed);
        click(d.findViewById(R.id.btn_accept));
        until(() -> !d.isShowing());
        // Waits for the save to finish before the caller reads the server or reopens the dialog.
        TestSupport.settled();
        return shown;
    }

    @Test
    public void job56SetsTheSpeedLimitAndRefusesAnEmptyOne() throws Exception {
        ConfigurationActivity c = configuration();
        // An empty entry is refused: the limit stays at 120 both on the server and in the next
        // dialog, while typing 110 changes what the following dialog shows.
        assertEquals("120", limitAfterTyping(c, ""));
        assertEquals("120", new JSONObject(ok("get_alerts").getResponse()).getString("limit_speed"));
        assertEquals("120", limitAfterTyping(c, "110"));
        assertEquals("110", limitAfterTyping(c, "110"));
        // A newly built configuration screen still shows 110, so the value is read back from the
        // server and not just kept in the open screen.
        assertEquals("110", limitAfterTyping(configuration(), "110"));
    }

    @Test
    public void job57ShowsTheNearestServiceStationAndItsOffer() throws Exception {
        AlertsHistoryPOIActivity poi = poiScreen(host, alert(5006, "alert_gas", 40.4153, -3.6845, "GASO-2018-0001", "false"));
        // For this fuel alert, the map marker must be the named station at latitude 40.412, within
        // 1e-6.
        Marker m = poiMarker(poi);
        assertEquals("Estación Retiro", m.getTitle());
        assertEquals(40.412, m.getPosition().latitude, 1e-6);
        // The offer button's visibility is waited for, because it does not have to be visible as
        // soon as the map shows.
        until(() -> poi.findViewById(R.id.btn_offer).getVisibility() == View.VISIBLE);
        click(poi.findViewById(R.id.btn_offer));
        Intent coupon = started(CouponQRActivity.class);
        // The coupon intent carries the alert's server id and its data string, the same extras
        // that alertCoupon passes directly.
        assertEquals(5006, coupon.getIntExtra("alertServerId", 0));
        assertEquals("GASO-2018-0001", coupon.getStringExtra("alertData"));
    }

    @Test
    public void job57ClosesItsDialogForAnAlertWithoutPoiAndWhenOffline() throws Exception {
        // First an alert with no point of interest is opened; then, with the network removed, a
        // fuel alert is opened, and only the offline error toast is checked.
        poiScreen(host, alert(5007, "alert_speed", 40.4153, -3.6845, "false", "false"));
        TestSupport.settled();
        // Setting the active network info to null makes the app see no connection for the rest of
        // this test.
        shadowOf((ConnectivityManager) host.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        poiScreen(host, alert(5006, "alert_gas", 40.4153, -3.6845, "GASO-2018-0001", "false"));
        TestSupport.settled();
        TestSupport.toastIs(host.getString(R.string.err_without_connection));
    }

    @Test
    public void job58and59ListsPromotionsAndOpensOne() throws Exception {
        AlertsPromoActivity promos = Robolectric.buildActivity(AlertsPromoActivity.class).setup().get();
        final RecyclerView rv = (RecyclerView) promos.findViewById(R.id.alertshistory_rv);
        until(() -> rv.getAdapter() != null);
        // The number of promotions is not fixed, so the last row is located through the adapter's
        // count.
        int n = rv.getAdapter().getItemCount();
        assertTrue(n > 1);
        assertEquals("Lavado completo a mitad de precio", text(row(rv, n - 1), R.id.txt_promo_title));
        click(row(rv, n - 1).findViewById(R.id.alerthistory_single_wrapper));
        AlertPromoDetailActivity detail = Robolectric.buildActivity(AlertPromoDetailActivity.class,
                started(AlertPromoDetailActivity.class)).setup().get();
        View v = detail.getWindow().getDecorView();
        assertEquals("Lavado completo a mitad de precio", text(v, R.id.txt_promo_title));
        // The description must begin with the first name given at login in setup.
        assertTrue(text(v, R.id.txt_promo_desc).startsWith("Lucía, presenta el código"));
        assertTrue(text(v, R.id.txt_date).matches("\\d\\d/\\d\\d/\\d{4}"));
    }

    @Test
    public void job58ListsPromotionsWhenOpenedOfflineAndResumedOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) host.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept, so it can be put back after the offline start.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<AlertsPromoActivity> promos = Robolectric.buildActivity(AlertsPromoActivity.class).setup();
        shadowOf(cm).setActiveNetworkInfo(online);
        // A pause and resume after the network returns must be enough for the screen to load its
        // list.
        promos.pause().resume();
        final RecyclerView rv = (RecyclerView) promos.get().findViewById(R.id.alertshistory_rv);
        until(() -> rv.getAdapter() != null);
        assertTrue(rv.getAdapter().getItemCount() > 1);
    }

    private CouponQRActivity alertCoupon() throws Exception {
        // Builds the coupon screen for alert 5006 with the same extras the map screen sends in
        // job57.
        return Robolectric.buildActivity(CouponQRActivity.class, new Intent(host, CouponQRActivity.class)
                .putExtra("alertServerId", 5006).putExtra("alertData", "GASO-2018-0001")).setup().get();
    }

    @Test
    public void job60ShowsTheAlertCouponAsQr() throws Exception {
        CouponQRActivity qr = alertCoupon();
        assertEquals("Presenta este código QR", ((TextView) qr.findViewById(R.id.qr_title)).getText().toString());
        assertEquals("GASO-2018-0001", decodedQr(qr));
    }

    @Test
    public void job61RedeemsOnceAndRefusesTheSecondTime() throws Exception {
        // The first redemption must show no toast, so the expected text is null; the second must
        // show the redeem_403 message. The toast record is reset each round, so the null check is
        // meaningful.
        for (String toast : new String[]{null, host.getString(R.string.redeem_403)}) {
            ShadowToast.reset();
            alertCoupon();
            click(waitDialog().findViewById(R.id.accept_btn));
            // The progress dialog is captured right after accepting, so the wait follows that
            // dialog and not a later one.
            final Dialog progress = ShadowDialog.getLatestDialog();
            until(() -> !progress.isShowing());
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
    }

    /** From the coupon screen without an alert (the fuel-tank button) through the conditions to the loyalty QR. */
    private CouponQRActivity acceptConditions() throws Exception {
        // Without extras the coupon screen finishes at once and starts the conditions form.
        CouponQRActivity first = Robolectric.buildActivity(CouponQRActivity.class).setup().get();
        assertTrue(first.isFinishing());
        CepsaAcceptConditionsActivity form = Robolectric.buildActivity(CepsaAcceptConditionsActivity.class,
                started(CepsaAcceptConditionsActivity.class)).setup().get();
        ((EditText) form.findViewById(R.id.nif)).setText("12345678Z");
        ((EditText) form.findViewById(R.id.province)).setText("Madrid");
        // The form is submitted three times: with the phone empty it must show the empty-fields
        // toast, with the box unticked the not-accepted toast, and only after ticking the box does
        // it finish.
        click(form.findViewById(R.id.accept_btn));
        assertEquals(form.getString(R.string.err_empty_fields), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.phone)).setText("600111222");
        click(form.findViewById(R.id.accept_btn));
        assertEquals(form.getString(R.string.err_not_accepted_conditions), ShadowToast.getTextOfLatestToast());
        click(form.findViewById(R.id.conditions_check));
        click(form.findViewById(R.id.accept_btn));
        until(form::isFinishing);
        // The form then starts the coupon screen again, and the screen is built from that intent.
        return Robolectric.buildActivity(CouponQRActivity.class, started(CouponQRActivity.class)).setup().get();
    }

    @Test
    public void job63AcceptsTheLoyaltyConditionsAndShowsItsCoupon() throws Exception {
        CouponQRActivity qr = acceptConditions();
        final ImageView code = (ImageView) qr.findViewById(R.id.qr_coupon);
        // Waits until the drawable is a BitmapDrawable, since decodedQr casts it to one.
        until(() -> code.getDrawable() instanceof BitmapDrawable);
        JSONObject coupon = new JSONObject(ok("get_cepsa_coupons").getResponse());
        // The decoded QR must equal the Cupon field in the server's coupon answer.
        assertEquals(coupon.getString("Cupon"), decodedQr(qr));
        assertTrue(new JSONObject(ok("get_user_info").getResponse()).getBoolean("conditions_accepted"));
    }

    @Test
    public void job62CancelsThePromotion() throws Exception {
        CouponQRActivity qr = acceptConditions();
        click(qr.findViewById(R.id.btn_cancel_promotion));
        until(qr::isFinishing);
        // After cancelling, the server must report the conditions as not accepted, and a new
        // coupon screen without extras must again finish and start the conditions form.
        assertFalse(new JSONObject(ok("get_user_info").getResponse()).getBoolean("conditions_accepted"));
        assertTrue(Robolectric.buildActivity(CouponQRActivity.class).setup().get().isFinishing());
        started(CepsaAcceptConditionsActivity.class);
    }

    @Test
    public void job64ListsTheOffersFromTheMenu() throws Exception {
        AlertsHistoryActivity drawer = Robolectric.buildActivity(AlertsHistoryActivity.class).setup().get();
        ViewGroup menu = (ViewGroup) drawer.findViewById(R.id.layout_categories);
        // Every drawer entry is scanned, and the one titled with the offers label is clicked; if
        // none matches, started fails.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View entry = menu.getChildAt(i);
            if (text(entry, R.id.menu_title).equals(drawer.getString(R.string.navigation_offers))) click(entry);
        }
        OffersActivity offers = Robolectric.buildActivity(OffersActivity.class, started(OffersActivity.class)).setup().get();
        RecyclerView rv = shownList(offers, R.id.offers_rv, 3);
        // Clicking the second of the three offers must start an ACTION_VIEW intent for that
        // offer's web address.
        click(row(rv, 1));
        Intent web = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://ejemplo.es/ofertas/neumaticos", web.getDataString());
    }
}
