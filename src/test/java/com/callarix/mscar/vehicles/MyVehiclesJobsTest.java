/*
 * Drives the vehicles list screen through Robolectric for a user with two cars. It checks what
 * each page of the pager shows, and what follows from editing a car, making it the main one,
 * deleting it, setting its fuel level and renaming it. Every test starts from twoCars, which
 * builds the user and cars with the shared TestSupport helpers and waits for both pages. page then
 * finds a page by the car name it shows. Assertions first check the screen and then the dongle
 * list read with dongles() or the record read with json(), so each test acts, waits for the
 * screen, then reads the data back.
 */
package com.callarix.mscar.vehicles;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callarix.mscar.R;
import com.callarix.mscar.activities.AssistanceActivity;
import com.callarix.mscar.activities.VehicleActivity;
import com.callarix.mscar.activities.VehiclesActivity;
import com.callarix.mscar.utils.SharedPreferencesUtil;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.callarix.mscar.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 23-28: my vehicles, one page each, and what can be done with them. */
@RunWith(RobolectricTestRunner.class)
public class MyVehiclesJobsTest {

    /** A user with two set-up cars; the first is the main one. Opens the list on it. */
    private static VehiclesActivity twoCars() throws Exception {
        newUser();
        addCar("860000000000001", "Arvena", "Nube", "1234-BCD");
        addCar("860000000000002", "Arvena", "Sierra", "5678-CDF");
        VehiclesActivity a = open(VehiclesActivity.class, null);
        ViewPager pager = pager(a);
        // Waits for the adapter and for two child views, because page() searches only the pager's
        // built children and throws if a page is not there yet.
        until(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        return a;
    }

    private static ViewPager pager(VehiclesActivity a) {
        return (ViewPager) a.findViewById(R.id.viewPagerPositions);
    }

    /** The view of the page at the given position. */
    private static View page(VehiclesActivity a, String carName) {
        ViewPager pager = pager(a);
        // Matches on the text of item_vehicles_car, not on position, so the lookup does not depend
        // on the order in which the pager holds its children.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View p = pager.getChildAt(i);
            if (carName.equals(((TextView) p.findViewById(R.id.item_vehicles_car)).getText().toString())) return p;
        }
        throw new AssertionError("no page for " + carName);
    }

    private static void toSecondPage(VehiclesActivity a) throws Exception {
        click(a, R.id.vehicles_arrow_r);
        // Waits for position 1 and for the main button to be enabled there, so a caller never
        // clicks while the pager is still on the main car.
        until(() -> pager(a).getCurrentItem() == 1 && a.findViewById(R.id.vehicle_button_main).isEnabled());
    }

    @Test
    public void job23_listMyVehiclesAndEditOne() throws Exception {
        VehiclesActivity a = twoCars();
        // The list opens on position 0, the main car.
        assertEquals(0, pager(a).getCurrentItem());
        View first = page(a, "Arvena Nube");
        // The plate line joins the plate with a day/month/year date, the form
        // VehiclesActivity.parseDate returns.
        assertEquals("1234-BCD , 01/03/2030", ((TextView) first.findViewById(R.id.item_vehicles_plate)).getText().toString());
        // The main car shows no delete control, and the other car does.
        assertEquals(View.GONE, first.findViewById(R.id.item_vehicles_delete).getVisibility());
        assertEquals(View.VISIBLE, page(a, "Arvena Sierra").findViewById(R.id.item_vehicles_delete).getVisibility());
        assertFalse(a.findViewById(R.id.vehicles_arrow_l).isShown());
        assertEquals("2", text(a, R.id.nav_numbers_of_cars));

        toSecondPage(a);
        // performClick returns true only when a click listener is set, so this also proves the
        // edit control is wired.
        assertTrue(page(a, "Arvena Sierra").findViewById(R.id.item_vehicles_edit).performClick());
        // Robolectric does not launch the next activity, so the started intent is read and then
        // opened by hand.
        Intent edit = nextStarted();
        assertEquals(VehicleActivity.class.getName(), edit.getComponent().getClassName());
        VehicleActivity e = open(VehicleActivity.class, edit);
        assertEquals(e.getString(R.string.text_edit_vehicle), text(e, R.id.text_title_edit_mode));
        assertEquals("5678-CDF", text(e, R.id.vehicle_plate));
        type(e, R.id.vehicle_km, "52000");
        until(() -> true);
        click(e, R.id.vehicle_save_button);
        toastIs(e.getString(R.string.vehicle_changed));
        // Index 1 of dongles() is the second car added, the one edited here.
        assertEquals(52000, dongles().getJSONObject(1).getJSONObject("vehicle").getInt("mileage"));
    }

    @Test
    public void job24_setTheMainVehicle() throws Exception {
        VehiclesActivity a = twoCars();
        // Disabled on the first page because that car is already the main one.
        assertFalse(a.findViewById(R.id.vehicle_button_main).isEnabled());
        toSecondPage(a);
        click(a, R.id.vehicle_button_main);
        toastIs(a.getString(R.string.main_dongle_200));
        assertTrue(dongles().getJSONObject(1).getBoolean("main"));
        // The new main dongle is also held in shared preferences and is checked by its IMEI.
        assertEquals("860000000000002", SharedPreferencesUtil.getMainDongle(a).getImei());
        assertEquals("Arvena Sierra", text(a, R.id.toolbar_car));
        // Once the second car is main, its button is disabled in turn.
        assertFalse(a.findViewById(R.id.vehicle_button_main).isEnabled());
    }

    @Test
    public void job26_deleteAVehicle() throws Exception {
        VehiclesActivity a = twoCars();
        toSecondPage(a);
        assertTrue(page(a, "Arvena Sierra").findViewById(R.id.item_vehicles_delete).performClick());
        // The adapter count drops from two to one once the delete has gone through.
        until(() -> pager(a).getAdapter().getCount() == 1);
        JSONArray left = dongles();
        assertEquals(1, left.length());
        assertEquals("860000000000001", left.getJSONObject(0).getString("imei"));
        // The vehicle kept in preferences must now be the remaining first car.
        assertEquals(left.getJSONObject(0).getJSONObject("vehicle").getInt("id"), SharedPreferencesUtil.getVehicle(a).getId());
    }

    @Test
    public void job27_updateTheFuelLevel() throws Exception {
        VehiclesActivity a = twoCars();
        // These cars start at 8% on screen.
        assertEquals("8%", text(a, R.id.txt_fuel_percentage));
        click(a, R.id.vehicle_setting_fuel_status);
        // getLatestDialog returns the last dialog shown, which is the fuel picker the click
        // opened.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.findViewById(R.id.custom_dialog_75).performClick());
        assertTrue(d.findViewById(R.id.custom_dialog_button_update).performClick());
        until(() -> "75%".equals(text(a, R.id.txt_fuel_percentage)));
        assertFalse(d.isShowing());
        // Index 0 is the main car, the one the fuel setting acts on here.
        assertEquals(75, dongles().getJSONObject(0).getJSONObject("vehicle").getInt("fuel_quantity"));
    }

    @Test
    public void job28_renameTheVehicleFromTheToolbar() throws Exception {
        VehiclesActivity a = twoCars();
        assertEquals("Arvena Nube", text(a, R.id.toolbar_car));
        // Tapping the car area of the toolbar opens the rename dialog.
        click(a, R.id.layoutCar);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.vehicle_name)).setText("Mi coche");
        assertTrue(d.findViewById(R.id.btn_accept).performClick());
        until(() -> "Mi coche".equals(text(a, R.id.toolbar_car)));
        assertEquals("Mi coche", json("get_vehicle").getString("friendly_name"));
        // Opening another activity proves the new name shows beyond this screen.
        assertEquals("Mi coche", text(open(AssistanceActivity.class, null), R.id.toolbar_car));
    }
}
