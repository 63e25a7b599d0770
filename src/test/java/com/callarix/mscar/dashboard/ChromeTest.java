/*
 * Checks the shared parts of every screen: the drawer with its header, rows, help, tutorial, car
 * rename and logout; the categories menu with its expandable groups; and the five-tab bar.
 * Accounts come from Car and the dashboard is opened through DashboardJobsTest's helpers. Each
 * click is followed by a settle so that server round trips finish before asserting. Started
 * screens are read one at a time from the shadow activity's queue of started intents, so every
 * click is checked on its own.
 */
package com.callarix.mscar.dashboard;

import com.callarix.mscar.TestSupport;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.callarix.mscar.R;
import com.callarix.mscar.activities.*;
import com.callarix.mscar.utils.Constants;
import com.callarix.mscar.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.callarix.mscar.dashboard.Car.FIRST;
import static com.callarix.mscar.dashboard.Car.SECOND;
import static com.callarix.mscar.TestSupport.until;
import static com.callarix.mscar.dashboard.DashboardJobsTest.click;
import static com.callarix.mscar.dashboard.DashboardJobsTest.dashboard;
import static com.callarix.mscar.dashboard.DashboardJobsTest.shown;
import static com.callarix.mscar.dashboard.DashboardJobsTest.startedClass;
import static com.callarix.mscar.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer, its categories menu and the five tabs, as every screen shares them. */
@RunWith(RobolectricTestRunner.class)
public class ChromeTest {

    @Test
    public void drawerRowsHeaderToolbarAndLogout() throws Exception {
        // Two dongles, so the drawer's car count must reach 2. The header shows the first car.
        Car car = Car.with(FIRST, SECOND);
        MainActivity a = dashboard(car);
        // The car count arrives after a server answer, so the test polls for it instead of reading
        // it once.
        until(() -> text(a, R.id.nav_numbers_of_cars).equals("2"));
        assertEquals("Lucía", text(a, R.id.nav_header_user_name));
        assertEquals("ARVENA NUBE", text(a, R.id.nav_header_car));

        // Drawer rows and the screens they start, matched by index between the two arrays.
        int[] rows = {R.id.layout_nav_perfil, R.id.layout_nav_vehicles, R.id.layout_nav_alerts, R.id.layout_nav_faq,
                R.id.layout_nav_obd, R.id.layout_nav_suppport};
        Class<?>[] screens = {PerfilActivity.class, VehiclesActivity.class, AlertsHistoryActivity.class, FAQActivity.class,
                OnboardingIntroActivity.class, SupportActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // startedClass takes the intent this click started off the queue, so the next row
            // starts from an empty queue.
            click(a, rows[i]);
            assertEquals(screens[i], startedClass(a));
        }
        assertFalse(shown(a, R.id.layout_container_help));
        click(a, R.id.layout_help);
        assertTrue(shown(a, R.id.layout_container_help));

        // Registers a handler for the tutorial link's view intent so the package manager can
        // resolve it for the tutorial row.
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "player";
        player.activityInfo.name = "Player";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.URL_TUTORIAL)), player);
        click(a, R.id.layout_nav_Tutorial);
        assertEquals(Uri.parse(Constants.URL_TUTORIAL), DashboardJobsTest.started(a).getData());

        // The rename dialog's accept sends the new name to the server. The toolbar updates only
        // after the answer, which is why the test polls.
        click(a, R.id.layoutCar);                                              // the toolbar renames the car
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.vehicle_name)).setText("Mi coche");
        rename.findViewById(R.id.btn_accept).performClick();
        until(() -> text(a, R.id.toolbar_car).equals("Mi coche"));
        // Reads the vehicle back from the server to confirm the name was stored there, not only
        // shown.
        assertEquals("Mi coche", car.call(R.string.uri_get_vehicle).getString("friendly_name"));

        // The token is read before logout, because logout blanks the stored token.
        String session = SharedPreferencesUtil.getToken(a);
        click(a, R.id.layout_close_sesion);
        assertEquals(IntroActivity.class, startedClass(a));
        assertEquals("", SharedPreferencesUtil.getToken(a));
        // After logout the server refuses the old token with 412. Polling allows for the logout
        // request still being in flight.
        until(() -> TestSupport.post("refresh_main", "usertoken", session).getCode() == 412);
    }

    /** Every entry of the categories menu opens its screen; groups open and close; routes does nothing. */
    @Test
    public void categoriesMenuEntriesOpenTheirTargets() throws Exception {
        // The menu must have exactly 9 entries, one per row of targets below.
        MainActivity a = dashboard(Car.with(FIRST));
        LinearLayout menu = a.findViewById(R.id.layout_categories);
        assertEquals(9, menu.getChildCount());
        // One row per menu entry, listing the screens its subentries start in order. The single
        // null row is an entry whose click starts nothing.
        Class<?>[][] targets = {
                {AlertsHistoryActivity.class, AlertsPromoActivity.class}, {null}, {SmartVelActivity.class},
                {UserInfoActivity.class, VehicleActivity.class, GasTankActivity.class, ConfigurationActivity.class,
                        IdentificationDongleActivity.class, ConnectionDongleActivity.class, EcallActivity.class},
                {OffersActivity.class}, {DiagnosisInfoActivity.class},
                {ConfigurationWifiActivity.class, ConnectionWifiActivity.class},
                {SupportActivity.class, OnBoardingActivity.class}, {IntroActivity.class}};
        for (int i = 0; i < targets.length; i++) {
            LinearLayout entry = (LinearLayout) menu.getChildAt(i);
            LinearLayout subs = entry.findViewById(R.id.layout_subcategories);
            // An entry with no subentries starts its target directly on one click.
            if (subs.getChildCount() == 0) {
                entry.performClick();
                TestSupport.settle();
                assertEquals("entry " + i, targets[i][0], startedClass(a));
                continue;
            }
            // The first click on a group only expands it; nothing is started.
            entry.performClick();
            assertEquals(View.VISIBLE, subs.getVisibility());
            assertNull(startedClass(a));
            for (int j = 0; j < targets[i].length; j++) {
                subs.getChildAt(j).performClick();
                TestSupport.settle();
                assertEquals("entry " + i + "." + j, targets[i][j], startedClass(a));
            }
            // A second click on the same group collapses it again.
            entry.performClick();
            assertEquals(View.GONE, subs.getVisibility());
        }
    }

    /** The five tabs lead to main, zones, Wi-Fi, diagnosis and promotions from the screens that show them. */
    @Test
    public void tabsFromEveryTabbedScreen() throws Exception {
        // The tab helpers need the permissions, so they are granted once for all the screens
        // opened below.
        Car car = Car.with(FIRST);
        Car.grantPermissions();
        // Targets of tabs 0 to 4, in bar order.
        Class<?>[] tabs = {MainActivity.class, GeoFenceActivity.class, WifiActivity.class, DiagnosisActivity.class,
                AlertsPromoActivity.class};
        Class<?>[] screens = {MainActivity.class, GeoFenceActivity.class, WifiActivity.class, DiagnosisActivity.class,
                AlertsPromoActivity.class, AlertsHistoryActivity.class, AllDiagnosisActivity.class, AssistanceActivity.class,
                ConfigurationActivity.class, ConfigurationWifiActivity.class, DiagnosisInfoActivity.class, FAQActivity.class,
                MailboxActivity.class, PerfilActivity.class, VehiclesActivity.class};
        for (Class<?> screen : screens) {
            // open takes a Class<T extends Activity>, so the wildcard class is cast for it.
            @SuppressWarnings("unchecked")
            Activity a = car.open((Class<Activity>) screen);
            TabLayout bar = a.findViewById(R.id.tabs);
            // Every tabbed screen must carry all five tabs.
            assertEquals(screen.getSimpleName(), 5, bar.getTabCount());
            for (int t = 0; t < 5; t++) {
                bar.getTabAt(t).getCustomView().performClick();
                TestSupport.settle();
                // Tapping the tab of the screen already shown starts nothing (null); any other tab
                // starts its target.
                assertEquals(screen.getSimpleName() + " tab " + t, tabs[t] == screen ? null : tabs[t], startedClass(a));
            }
            // The toolbar's car and user names are checked on every screen after its first
            // requests settle.
            assertEquals("ARVENA NUBE", text(a, R.id.toolbar_car));
            assertEquals("Lucía", text(a, R.id.toolbar_username));
        }
    }
}
