/*
 * Robolectric tests drive three device screens through the shared test helpers and check what each
 * one shows or starts. The dongle-status screen shows an empty IMEI and a toast for a user with no
 * car. Once a car is added, it shows the IMEI and last-connection fields that match the stub's
 * dongle_status record. The gas-tank screen picks a tank picture from the stored fuel amount, and
 * its two buttons open other activities. The assistance screen dials the emergency number or shows
 * an error dialog for the tow service.
 */
package com.callarix.mscar.vehicles;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.callarix.mscar.R;
import com.callarix.mscar.activities.AssistanceActivity;
import com.callarix.mscar.activities.ConnectionDongleActivity;
import com.callarix.mscar.activities.CouponQRActivity;
import com.callarix.mscar.activities.GasTankActivity;
import com.callarix.mscar.activities.VehicleActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.callarix.mscar.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 29-31: the device status, the gas tank and the emergency call. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    @Test
    public void job29_checkTheDeviceStatus() throws Exception {
        newUser();
        // A fresh user has no car, so the screen has no dongle to describe.
        ConnectionDongleActivity none = open(ConnectionDongleActivity.class, null);
        toastIs("No tienes ningún dispositivo");
        assertEquals("", text(none, R.id.dongle_imei));

        addCar("860000000000001", "Arvena", "Nube", "1234-BCD");
        ConnectionDongleActivity a = open(ConnectionDongleActivity.class, null);
        // The fields fill in after the screen has opened, so the checks wait for the IMEI before
        // reading the rest.
        until(() -> !text(a, R.id.dongle_imei).isEmpty());
        JSONObject status = json("dongle_status");
        assertEquals("IMEI: 860000000000001", text(a, R.id.dongle_imei));
        // The day line is the localised time_now label, then ": ", then the stub's
        // last_connection_day.
        assertEquals(a.getString(R.string.time_now) + ": " + status.getString("last_connection_day"), text(a, R.id.last_connection_day));
        assertEquals(status.getString("last_connection_time"), text(a, R.id.last_connection_time));
        // getCreatedFromResId gives the resource the ImageView's drawable was inflated from, so
        // this checks that the green sign is showing.
        assertEquals(R.drawable.main_head_sign_green_on,
                shadowOf(((ImageView) a.findViewById(R.id.main_head_on_sign)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void job30_seeTheGasTankLevel() throws Exception {
        newUser();
        addCar("860000000000002", "Arvena", "Sierra", "5678-CDF");
        // The test expects a stored amount of 75 to be drawn as fuel_4.
        call("set_fuel_status", "amount", "75");
        GasTankActivity a = open(GasTankActivity.class, null);
        // Five pictures for an empty, a quarter, half, three-quarter and a full tank.
        until(() -> shadowOf(((ImageView) a.findViewById(R.id.gas_tank)).getDrawable()).getCreatedFromResId() == R.drawable.fuel_4);
        click(a, R.id.vehicle_update_gas_tank);
        assertEquals(VehicleActivity.class.getName(), nextStarted().getComponent().getClassName());
        until(() -> true);
        click(a, R.id.vehicle_get_coupon);
        assertEquals(CouponQRActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void job31_callTheEmergencyNumber() throws Exception {
        newUser();
        AssistanceActivity a = open(AssistanceActivity.class, null);
        click(a, R.id.button_emergency);
        Intent dial = nextStarted();
        // ACTION_DIAL opens the dialer with the number filled in and places no call by itself.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:112"), dial.getData());
        until(() -> true);
        click(a, R.id.button_grua);
        // The tow button is expected to open the error dialog with the no_function text rather
        // than start anything.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(a.getString(R.string.no_function),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.error_message)).getText().toString());
    }
}
