/*
 * Checks the dashboard, MainActivity: header, status row, trips, unread count, permission request,
 * alert switch, status dialogs, maps, fuel station, offers, alert and incident cards, points, and
 * switching cars. Each test registers a fresh account through Car with chosen dongles and opens
 * the dashboard with dashboard(). dashboard() grants permissions and waits for the header title.
 * The static helpers here (shown, drawn, click, started, startedClass, dialog, map) are shared
 * with ChromeTest. The static last diagnostic-trouble id is zeroed before each test so that alerts
 * bound in earlier tests cannot leak into later ones.
 */
package com.callarix.mscar.dashboard;

import com.callarix.mscar.TestSupport;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callarix.mscar.R;
import com.callarix.mscar.activities.AlertHistoryNormalActivity;
import com.callarix.mscar.activities.AlertsHistoryPOIActivity;
import com.callarix.mscar.activities.CouponQRActivity;
import com.callarix.mscar.activities.FuelStationActivity;
import com.callarix.mscar.activities.MailboxActivity;
import com.callarix.mscar.activities.MainActivity;
import com.callarix.mscar.capsules.MainCapsule;
import com.callarix.mscar.utils.Constants;
import com.callarix.mscar.utils.FuelStationWebService;
import com.callarix.mscar.utils.HTTPManagerGet;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.callarix.mscar.dashboard.Car.FIRST;
import static com.callarix.mscar.dashboard.Car.SECOND;
import static com.callarix.mscar.dashboard.Car.THIRD;
import static com.callarix.mscar.TestSupport.res;
import static com.callarix.mscar.TestSupport.text;
import static com.callarix.mscar.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's jobs (jobs.md §3: 25, 37-50), each tried on MainActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

    /**
     * Runs before every test because Constants.LAST_DIAGNOSTICTROUBLE_ALERT_ID is static and
     * survives between tests.
     */
    @Before
    public void fresh() {
        Constants.LAST_DIAGNOSTICTROUBLE_ALERT_ID = 0;
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the resource id the ImageView's current drawable was made from, so images can be
     * compared with R.drawable constants.
     */
    static int drawn(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Settles after the click so that any request the click sends has answered before the next
     * assert.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestSupport.settle();
    }

    /**
     * Takes the oldest started intent off the shadow activity's queue, so two calls in a row
     * return two different starts. Returns null when none is queued.
     */
    static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Returns null when nothing was started; otherwise it loads the class named by the intent's
     * component.
     */
    static Class<?> startedClass(Activity a) throws Exception {
        Intent i = started(a);
        return i == null ? null : Class.forName(i.getComponent().getClassName());
    }

    /** Text of a view of the last dialog shown. */
    static String dialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown or the latest one is closed. This lets a test
        // check that a button dismissed it.
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(id)).getText().toString();
    }

    static MainActivity dashboard(Car car) throws Exception {
        // Granting first keeps MainActivity from stopping at the permission request. The
        // permission test shows that the refresh then waits.
        Car.grantPermissions();
        final MainActivity a = car.open(MainActivity.class);
        // The title is filled only after the refresh answer, so a non-empty title means the
        // dashboard is loaded.
        until(() -> !text(a, R.id.main_head_title).isEmpty());
        return a;
    }

    static GoogleMap map(Activity a, int id) throws Exception {
        final GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) a.getFragmentManager().findFragmentById(id)).getMapAsync(m -> map[0] = m);
        until(() -> map[0] != null);
        return map[0];
    }

    /**
     * Compares coordinates to within 1e-4 degrees in each axis.
     */
    static void assertAt(LatLng p, double lat, double lon) {
        assertEquals(lat, p.latitude, 1e-4);
        assertEquals(lon, p.longitude, 1e-4);
    }

    /** 37, 42, 49: the header, the status row, the trips and the unread count; 500 gives the "no data" dialog. */
    @Test
    public void refreshShowsTheCarAndANoDataAnswerTellsSo() throws Exception {
        MainActivity a = dashboard(Car.with(FIRST));
        assertEquals("ARVENA NUBE", text(a, R.id.main_head_title));
        assertEquals("8%", text(a, R.id.main_head_fuel_percentage));
        assertEquals("92\u00ba", text(a, R.id.main_head_temp_text));
        assertEquals("45230 Km", text(a, R.id.txtKm));
        assertEquals(R.drawable.main_head_sign_green_on, drawn(a, R.id.main_head_on_sign));
        assertEquals(R.drawable.lights_green, drawn(a, R.id.toolbar_light));
        // The first car has two open troubles, so the car image turns red and the trouble text is
        // shown.
        assertEquals(R.drawable.initial_car_red, drawn(a, R.id.imgCar));    // two open troubles
        assertEquals(res(R.string.vehicle_troubles_error), text(a, R.id.txtCar));
        assertTrue(shown(a, R.id.main_itv_text));
        assertTrue(text(a, R.id.main_itv_text), text(a, R.id.main_itv_text).endsWith("Quedan 10 días"));
        assertTrue(shown(a, R.id.main_travel3));                             // three trips, newest first
        assertFalse(text(a, R.id.main_travel_start_time1).isEmpty());
        assertTrue(text(a, R.id.main_travel_distance1).endsWith("Km"));
        assertEquals("4", text(a, R.id.main_unread));                        // three messages and the welcome
        assertEquals("ARVENA NUBE", text(a, R.id.toolbar_car));
        assertEquals("Lucía", text(a, R.id.toolbar_username));
        click(a, R.id.main_button_mailbox);
        assertEquals(MailboxActivity.class, startedClass(a));

        // Reading a message elsewhere: the inbox push refreshes the counter.
        Car car = Car.with(FIRST);
        MainActivity b = dashboard(car);
        // Marks message 101 read on the server, away from the screen. The counter changes only
        // when the broadcast below arrives.
        car.call(R.string.uri_set_inbox, "id", "101");
        b.sendBroadcast(new Intent("alert_inbox"));
        // Advances the main looper by 600 ms of clock time so that delayed work started by the
        // broadcast can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        until(() -> text(b, R.id.main_unread).equals("3"));

        Car.grantPermissions();
        // An account with no dongles makes the refresh fail with 500, which shows the "no data"
        // dialog.
        Car.with().open(MainActivity.class);                                 // no car yet: 500
        until(() -> res(R.string.no_load_data).equals(dialog(R.id.error_message)));
    }

    /** 38: the three permissions are asked; the refresh waits for the answer. */
    @Test
    public void permissionsAreAskedAndTheGrantRefreshes() throws Exception {
        // Opened without granting first, so the screen asks for permissions and leaves the header
        // empty.
        final MainActivity a = Car.with(FIRST).open(MainActivity.class);
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertEquals(3, asked.length);
        assertTrue(text(a, R.id.main_head_title).isEmpty());
        // The tap is made only to show it does nothing while there is no last position.
        click(a, R.id.main_incident_layout);                                 // no last position yet: the tap does nothing

        Car.grantPermissions();
        // Answers the screen's own request code with all three permissions granted, as the system
        // would. The refresh then runs and fills the title.
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        until(() -> text(a, R.id.main_head_title).equals("ARVENA NUBE"));
        assertEquals(Manifest.permission.CAMERA, asked[0]);
    }

    /** 39: the "vehicle moved" switch is stored on the server. */
    @Test
    public void moveAlertSwitchIsStored() throws Exception {
        final Car car = Car.with(FIRST);
        MainActivity a = dashboard(car);
        // The server starts with the move alert off, so the switch click is what turns it on.
        assertFalse(car.call(R.string.uri_get_alerts).getBoolean("alert_move"));
        click(a, R.id.main_head_alert_move_switch);
        // Polls the server until the switch's request has been stored.
        until(() -> car.call(R.string.uri_get_alerts).getBoolean("alert_move"));
    }

    /** 40: connection, kilometres, trip figures, lights and "no incident" dialogs. */
    @Test
    public void statusDialogs() throws Exception {
        MainActivity a = dashboard(Car.with(FIRST));
        click(a, R.id.main_head_info);
        assertEquals(res(R.string.conf_last_connection_info_green), dialog(R.id.infoMessage));
        // The accept button closes the dialog, so dialog() then returns null.
        ShadowDialog.getLatestDialog().findViewById(R.id.accept_btn).performClick();
        assertNull(dialog(R.id.infoMessage));
        click(a, R.id.imgKm);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.accept_btn).performClick();
        click(a, R.id.main_travel_icon_gas1);
        assertEquals(res(R.string.travel_gasoline_info), dialog(R.id.infoMessage));
        click(a, R.id.toolbar_light);
        assertEquals(res(R.string.conf_last_connection_info_green), dialog(R.id.error_message));

        // The second car is not connected, so the light is red and the connection dialog shows the
        // red text.
        MainActivity off = dashboard(Car.with(SECOND));                     // not connected
        assertEquals(R.drawable.lights_red, drawn(off, R.id.toolbar_light));
        click(off, R.id.main_head_on_text);
        assertEquals(res(R.string.conf_last_connection_info_red), dialog(R.id.infoMessage));

        // The third car has no troubles, so the car image is green and the bell opens the "no
        // incident" dialog.
        MainActivity fine = dashboard(Car.with(THIRD));                     // no troubles
        assertEquals(R.drawable.initial_car_green, drawn(fine, R.id.imgCar));
        assertEquals(R.drawable.status_line_g, drawn(fine, R.id.toolbar_noti));
        click(fine, R.id.toolbar_noti);
        assertEquals(res(R.string.vehicle_no_incident), dialog(R.id.error_message));
    }

    /** 41: the last position on its map, and the way there. */
    @Test
    public void lastPositionOnTheMapAndNavigation() throws Exception {
        MainActivity a = dashboard(Car.with(FIRST));
        GoogleMap map = map(a, R.id.main_incident_map);
        // The marker is added after the map is ready, so the test waits for exactly one marker.
        until(() -> map.getMarkers().size() == 1);
        assertAt(map.getMarkers().get(0).getPosition(), 40.4153, -3.6845);
        click(a, R.id.main_incident_start_navigation);
        Intent go = started(a);
        assertEquals(Intent.ACTION_VIEW, go.getAction());
        // Navigation is a geo: view intent whose query starts with the last position's latitude.
        assertTrue(go.getData().toString(), go.getData().toString().startsWith("geo:0,0?q=40.415"));
    }

    /** 43: speed and collision cards on their maps; dismissed, they stay away. */
    @Test
    public void speedAndCollisionCards() throws Exception {
        // The second car has both a speed alert and a collision; each card places one marker on
        // its own map.
        MainActivity a = dashboard(Car.with(SECOND));
        assertTrue(shown(a, R.id.main_speed));
        assertEquals("127km/h", text(a, R.id.main_speed_alert_value_text));
        GoogleMap speed = map(a, R.id.main_speed_map);
        until(() -> speed.getMarkers().size() == 1);
        assertAt(speed.getMarkers().get(0).getPosition(), 39.488, -0.392);
        assertTrue(shown(a, R.id.main_collision));
        assertFalse(text(a, R.id.main_collision_day).isEmpty());
        GoogleMap collision = map(a, R.id.main_collision_map);
        until(() -> collision.getMarkers().size() == 1);
        assertAt(collision.getMarkers().get(0).getPosition(), 39.4745, -0.3561);

        click(a, R.id.main_speed_delete_alert_button);
        click(a, R.id.main_collision_delete_button);
        assertFalse(shown(a, R.id.main_speed));
        assertFalse(shown(a, R.id.main_collision));
        // The dismissals are checked in the stored main data as well, not only on screen.
        MainCapsule kept = SharedPreferencesUtil.getMainDB(a);
        assertFalse(kept.isMainSpeed());
        assertFalse(kept.isMainCollision());

        // The first car also has a speed alert, but no collision card.
        MainActivity full = dashboard(Car.with(FIRST));                     // above the limit: 134 km/h
        assertTrue(shown(full, R.id.main_speed));
        assertFalse(shown(full, R.id.main_collision));
    }

    /** 44: low fuel shows the nearest station with the price of the car's fuel, its map and the ways there. */
    @Test
    public void nearestFuelStation() throws Exception {
        MainActivity a = dashboard(Car.with(FIRST));
        // Asks the same station web service the screen uses, at the first car's last position, so
        // the expected nearest station is the service's first result.
        JSONObject nearest = new JSONArray(HTTPManagerGet.getData(new RequestPackage(
                FuelStationWebService.getGasWebService(40.4153f, -3.6845f, 3))).getResponse()).getJSONObject(0);
        until(() -> text(a, R.id.main_fuel_station_name_text).length() > 0);
        assertTrue(shown(a, R.id.main_fuel_station));
        assertEquals(nearest.getString("name"), text(a, R.id.main_fuel_station_name_text));
        // The diesel price is rounded to two decimals with a comma as the separator. For example,
        // 1.239 gives 1.24 and shows as 1,24€/ litro.
        assertEquals(String.format("%.2f", nearest.getDouble("diesel")).replace(".", ",") + "€/ litro",
                text(a, R.id.main_fuel_station_price_text));
        GoogleMap map = map(a, R.id.main_fuel_station_map);
        until(() -> map.getMarkers().size() == 1);
        assertAt(map.getMarkers().get(0).getPosition(), nearest.getDouble("lat"), nearest.getDouble("lon"));
        click(a, R.id.main_fuel_station_start_navigation);
        assertTrue(started(a).getData().toString().startsWith("geo:0,0?q=" + nearest.getDouble("lat")));
        click(a, R.id.main_fuel_station_button);
        assertEquals(FuelStationActivity.class, startedClass(a));

        // The second car's tank is at 55 %, so no station card is shown.
        assertFalse(shown(dashboard(Car.with(SECOND)), R.id.main_fuel_station));   // 55 %
    }

    /** 45, 46: the offers carousel (a banner opens its page) and the info card greeting the user. */
    @Test
    public void offersCarouselAndInfoCard() throws Exception {
        MainActivity a = dashboard(Car.with(FIRST));
        final ViewPager pager = a.findViewById(R.id.main_offer_image);
        // Waits until the pager has its three offers and at least one page view exists to click.
        until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3 && pager.getChildCount() > 0);
        String url = "https://ejemplo.es/ofertas/seguro";
        // Registers a handler for the banner's page so that its view intent resolves.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        pager.getChildAt(0).performClick();
        assertEquals(Uri.parse(url), started(a).getData());
        // Six seconds of main-looper clock time lets the carousel's timer move to the second page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));   // the carousel turns
        assertEquals(1, pager.getCurrentItem());

        until(() -> shown(a, R.id.info_card_layout));
        assertTrue(text(a, R.id.info_card_text), text(a, R.id.info_card_text).startsWith("Hola Lucía,"));
    }

    /** 47: the newest alert's card leads to its place and to its coupon. */
    @Test
    public void lastAlertCardToPoiAndCoupon() throws Exception {
        MainActivity a = dashboard(Car.with(FIRST));
        // The alert card is filled after its own request, so the test waits for it to show.
        until(() -> shown(a, R.id.alert_card_layout));
        assertEquals(res(R.string.conf_washing_subhead), text(a, R.id.alert_card_text));
        assertEquals(R.drawable.conf_washing, drawn(a, R.id.alert_icon_type));
        click(a, R.id.alert_card_layout);
        Intent poi = started(a);
        assertEquals(AlertsHistoryPOIActivity.class.getName(), poi.getComponent().getClassName());
        assertTrue(poi.hasExtra("currentAlert"));
        click(a, R.id.btnGoOffer);
        Intent coupon = started(a);
        assertEquals(CouponQRActivity.class.getName(), coupon.getComponent().getClassName());
        // The coupon screen receives the alert's data and its server id, taken from the newest
        // alert, which is a washing alert.
        assertEquals("LAVA-2018-0002", coupon.getStringExtra("alertData"));
        assertEquals(5902, coupon.getIntExtra("alertServerId", 0));
    }

    /** 48: the newest diagnostic trouble opens from the incident button and from the bell. */
    @Test
    public void diagnosticTroubleFromIncidentButtonAndBell() throws Exception {
        MainActivity a = dashboard(Car.with(FIRST));
        assertTrue(shown(a, R.id.main_incident_incident_button));
        // Two open troubles give the plural label, and the engine code of the newest trouble is
        // shown.
        assertEquals("2 " + res(R.string.initial_page_incident_plural), text(a, R.id.main_incident_detected));
        assertEquals("P0301", text(a, R.id.main_incident_engine));
        assertEquals(R.drawable.status_full_m, drawn(a, R.id.toolbar_noti));
        click(a, R.id.main_incident_incident_button);
        Intent detail = started(a);
        assertEquals(AlertHistoryNormalActivity.class.getName(), detail.getComponent().getClassName());
        // The incident button and the bell both open the detail of alert 5005, the newest
        // diagnostic trouble.
        assertEquals(5005, detail.getIntExtra("idAlert", 0));
        click(a, R.id.toolbar_noti);
        assertEquals(5005, started(a).getIntExtra("idAlert", 0));

        // Closing the card hides the button and stores the closed flag, so the card stays closed.
        click(a, R.id.main_alerts_close);                                 // closed: stays closed
        assertFalse(shown(a, R.id.main_incident_incident_button));
        assertTrue(SharedPreferencesUtil.getAlertClosed(a));
    }

    /** 50: points are not offered yet. */
    @Test
    public void pointsAnswerNoFunction() throws Exception {
        MainActivity a = dashboard(Car.with(FIRST));
        click(a, R.id.main_button_points);
        // The points button only shows the "no function" dialog.
        assertEquals(res(R.string.no_function), dialog(R.id.error_message));
    }

    /** 25: the header's title lists the cars; picking one makes it the main car. */
    @Test
    public void switchActiveVehicle() throws Exception {
        // Two dongles, so the car picker lists two rows. The first car is the active one at the
        // start.
        Car car = Car.with(FIRST, SECOND);
        MainActivity a = dashboard(car);
        assertEquals("ARVENA NUBE", text(a, R.id.main_head_title));
        click(a, R.id.main_head_title);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_dongles);
        // The list inside the dialog gets no layout pass on its own; measuring and laying it out
        // creates the row views to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        View second = null;
        // The rows are found by their model text rather than by position, so the test does not
        // depend on the list's order.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.text_model)).getText().toString().equals("ARVENA SIERRA")) second = list.getChildAt(i);
        }
        second.performClick();
        // Choosing a row makes that car the main one on the server. The header switches once the
        // answer is back, and a toast reports the 200 answer.
        until(() -> text(a, R.id.main_head_title).equals("ARVENA SIERRA"));
        assertEquals(res(R.string.main_dongle_200), ShadowToast.getTextOfLatestToast());
        assertEquals("ARVENA SIERRA", text(a, R.id.toolbar_car));
    }
}
