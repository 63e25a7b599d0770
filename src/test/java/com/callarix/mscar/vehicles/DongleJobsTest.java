/*
 * Covers registering a dongle on IdentificationDongleActivity. An empty code and an unknown code
 * each end in a toast. A known dongle whose car has been seen leads to VehicleActivity, and the
 * firstDongle extra passes through unchanged. A code scanned on BarcodeActivity comes back as an
 * activity result and fills the same field. A dongle whose car is not yet known leads to
 * WaitingCarActivity, with the code kept under DONGLE_WAITING. From there, a retry that finds the
 * car opens VehicleActivity, stores the vehicle id and clears that key.
 */
package com.callarix.mscar.vehicles;

import android.app.Activity;
import android.content.Intent;

import com.callarix.mscar.JSONparsers.JSONDongleVehicleParser;
import com.callarix.mscar.R;
import com.callarix.mscar.activities.BarcodeActivity;
import com.callarix.mscar.activities.IdentificationDongleActivity;
import com.callarix.mscar.activities.VehicleActivity;
import com.callarix.mscar.activities.WaitingCarActivity;
import com.callarix.mscar.utils.Constants;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import static com.callarix.mscar.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 17-19: a dongle is registered by its code, typed or scanned, and the app waits for its car. */
@RunWith(RobolectricTestRunner.class)
public class DongleJobsTest {

    @Test
    public void job17_registerFirstAndAnotherDongleByCode() throws Exception {
        newUser();
        IdentificationDongleActivity a = open(IdentificationDongleActivity.class, new Intent().putExtra("firstDongle", true));
        // When firstDongle is true, the back button reads as the exit label.
        assertEquals(a.getString(R.string.exit), text(a, R.id.ms_client_button_back));
        click(a, R.id.ms_client_button_continue);
        toastIs(a.getString(R.string.err_empty_dongle));
        type(a, R.id.dongle_digits, "12345678");
        click(a, R.id.ms_client_button_continue);
        // The error toast quotes the code the user typed.
        toastIs("El código 12345678 no corresponde a ningún dispositivo");
        type(a, R.id.dongle_digits, "860000000000001");
        click(a, R.id.ms_client_button_continue);
        Intent next = nextStarted();
        assertEquals(VehicleActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("firstDongle", false));

        // Another dongle, once the list of vehicles has stored the main one: the main one stays main.
        SharedPreferencesUtil.setMainDongle(host, JSONDongleVehicleParser.parseFeed(call("get_dongles")).get(0));
        IdentificationDongleActivity b = open(IdentificationDongleActivity.class, new Intent().putExtra("firstDongle", false));
        type(b, R.id.dongle_digits, "860000000000002");
        click(b, R.id.ms_client_button_continue);
        next = nextStarted();
        assertEquals(VehicleActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("firstDongle", true));
        JSONArray dongles = dongles();
        assertEquals(2, dongles.length());
        // With the first dongle already main, adding the second leaves the first entry marked
        // main.
        assertTrue(dongles.getJSONObject(0).getBoolean("main"));
    }

    @Test
    public void job18_scanTheCodeFromTheFullScreenScanner() throws Exception {
        newUser();
        IdentificationDongleActivity a = open(IdentificationDongleActivity.class, new Intent().putExtra("firstDongle", true));
        click(a, R.id.barcode_scanner);
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BarcodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Clears the started-activity queue so that nextStarted after Continue returns the
        // activity Continue opened, not the scanner.
        shadowOf(a).clearNextStartedActivities();

        // The scanner decodes the label and hands the code back.
        BarcodeActivity scanner = open(BarcodeActivity.class, scan.intent);
        // The decode callback is a private field, so it is read by reflection and called directly
        // to act out a scan without a camera.
        Field callback = BarcodeActivity.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(scanner)).barcodeResult(
                new BarcodeResult(new Result("860000000000003", null, null, BarcodeFormat.QR_CODE), null));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // Hands the scanner's result intent back to the identification screen, as the system would
        // on finish.
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertEquals("860000000000003", text(a, R.id.dongle_digits));

        // That car has not been seen yet: the app waits for it.
        click(a, R.id.ms_client_button_continue);
        Intent next = nextStarted();
        assertEquals(WaitingCarActivity.class.getName(), next.getComponent().getClassName());
        // The waiting code is kept in the app preferences; the "" default is what the check reads
        // once the key is gone.
        assertEquals("860000000000003", SharedPreferencesUtil.getAppPreferences(a).getString(Constants.DONGLE_WAITING, ""));
    }

    @Test
    public void job19_retryUntilTheDongleSeesTheCar() throws Exception {
        newUser();
        call("register_dongle", "dongle", "860000000000003");
        // Sets up the state that the scan path above leaves behind: a registered dongle and its
        // code under DONGLE_WAITING.
        SharedPreferencesUtil.getAppPreferences(host).edit().putString(Constants.DONGLE_WAITING, "860000000000003").apply();
        WaitingCarActivity w = open(WaitingCarActivity.class, new Intent().putExtra("firstDongle", true)
                .putExtra("showDialogDeviceConnected", true));
        // The logout button is expected to be visible when firstDongle is true.
        assertTrue(w.findViewById(R.id.waiting_car_logout).isShown());
        click(w, R.id.waiting_car_retry);
        Intent next = nextStarted();
        assertEquals(VehicleActivity.class.getName(), next.getComponent().getClassName());
        int id = dongles().getJSONObject(0).getJSONObject("vehicle").getInt("id");
        // The retry stores the id of the vehicle now linked to the first dongle, which is read
        // back here from the stub's list.
        assertEquals(id, (int) SharedPreferencesUtil.getIdVehicle(w));
        assertEquals("", SharedPreferencesUtil.getAppPreferences(w).getString(Constants.DONGLE_WAITING, ""));
    }
}
