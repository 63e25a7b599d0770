/*
 * Tests the car Wi-Fi screens through Robolectric: the status shown for each network the phone is
 * on, renaming the network and changing its password, the help texts, data usage and add-on plans.
 * joinWifi sets the phone's connection through the ConnectivityManager and WifiManager shadows on
 * the host context. follow checks that the next started intent names the expected activity and
 * opens it, because Robolectric starts no activity by itself.
 */
package com.callarix.mscar.vehicles;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.callarix.mscar.R;
import com.callarix.mscar.activities.ConfigurationWifiActivity;
import com.callarix.mscar.activities.ConnectionWifiActivity;
import com.callarix.mscar.activities.DataUsageActivity;
import com.callarix.mscar.activities.DetailPlanActivity;
import com.callarix.mscar.activities.ExpandPlanActivity;
import com.callarix.mscar.activities.WifiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import static com.callarix.mscar.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 32-36: the car's Wi-Fi, its settings, its data usage and the data add-ons. */
@RunWith(RobolectricTestRunner.class)
public class WifiJobsTest {

    /** The phone joins the Wi-Fi network of that name. */
    private static void joinWifi(String ssid) {
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected network of type TYPE_WIFI, so the screen sees Wi-Fi as the active
        // connection.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // The SSID goes on the WifiManager taken from the application context, as a WifiInfo built
        // by the shadow.
        shadowOf((WifiManager) host.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    private static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> to) throws Exception {
        Intent next = nextStarted();
        assertEquals(to.getName(), next.getComponent().getClassName());
        // Opens the target with the started intent itself, so its extras carry over.
        return open(to, next);
    }

    @Test
    public void job32_seeTheCarWifiStatus() throws Exception {
        newUser();
        addCar("860000000000001", "Arvena", "Nube", "1234-BCD");
        WifiActivity off = open(WifiActivity.class, null);
        // With no Wi-Fi network joined, the off message shows.
        assertEquals(off.getString(R.string.wifi_main_info_off), text(off, R.id.wifi_main_info));

        joinWifi("Casa");
        WifiActivity other = open(WifiActivity.class, null);
        until(() -> other.getString(R.string.wifi_main_wifi_info).equals(text(other, R.id.wifi_main_wifi_info)));
        // On a network other than the car's, the subtitle adds the network name after the
        // wifi_main_net label.
        assertEquals(other.getString(R.string.wifi_main_net) + " Casa", text(other, R.id.wifi_main_subinfo));

        joinWifi("COCHE-0001");
        WifiActivity car = open(WifiActivity.class, null);
        until(() -> car.getString(R.string.wifi_main_dongle_ok).equals(text(car, R.id.wifi_main_wifi_info)));
        // Joined to COCHE-0001, the screen shows wifi_main_dongle_ok and the on message.
        assertEquals(car.getString(R.string.wifi_main_info_on), text(car, R.id.wifi_main_info));
    }

    @Test
    public void job33_changeTheCarWifiNameAndPassword() throws Exception {
        newUser();
        addCar("860000000000001", "Arvena", "Nube", "1234-BCD");
        joinWifi("COCHE-0001");
        WifiActivity w = open(WifiActivity.class, null);
        click(w, R.id.wifi_button_edit);
        ConfigurationWifiActivity a = follow(w, ConfigurationWifiActivity.class);
        // The name field starts with the SSID of the network joined.
        assertEquals("COCHE-0001", text(a, R.id.wifi_edit_name));
        type(a, R.id.wifi_edit_name, "MI-COCHE");
        type(a, R.id.wifi_edit_new_pass, "corta");
        type(a, R.id.wifi_edit_new_pass_conf, "corta");
        until(() -> true);
        click(a, R.id.wifi_button_edit);
        // A short password, even when the two fields match, is refused with pass_error.
        toastIs(a.getString(R.string.pass_error));
        type(a, R.id.wifi_edit_new_pass, "clave-larga-1");
        type(a, R.id.wifi_edit_new_pass_conf, "clave-larga-1");
        until(() -> true);
        click(a, R.id.wifi_button_edit);
        // Waits until the latest dialog holds an error_message view, then reads its text.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.error_message) != null);
        assertEquals(a.getString(R.string.no_wifi_modify),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.error_message)).getText().toString());
        // The backend check then reports the new SSID, even though the screen showed the
        // no_wifi_modify dialog.
        assertTrue(json("check_wifi", "ssid", "MI-COCHE").getBoolean("wifi"));
    }

    @Test
    public void job34_seeHowToJoinTheCarWifi() throws Exception {
        newUser();
        // Needs only a user, and the screen shows two fixed help texts.
        ConnectionWifiActivity a = open(ConnectionWifiActivity.class, null);
        assertEquals(a.getString(R.string.connection_wifi_info), text(a, R.id.wifi_info));
        assertEquals(a.getString(R.string.connection_wifi_key), text(a, R.id.wifi_key));
    }

    @Test
    public void job35_seeTheDataUsage() throws Exception {
        newUser();
        addCar("860000000000001", "Arvena", "Nube", "1234-BCD");
        WifiActivity w = open(WifiActivity.class, null);
        click(w, R.id.wifi_button_cons);
        DataUsageActivity d = follow(w, DataUsageActivity.class);
        assertEquals("60%", text(d, R.id.data_usage_percentage));
        // The percentage and the plan name come from the data for this user's car.
        assertEquals("MS Car 10 Gb", text(d, R.id.data_usage_plan));
    }

    @Test
    public void job36_chooseADataAddOn() throws Exception {
        newUser();
        addCar("860000000000001", "Arvena", "Nube", "1234-BCD");
        DataUsageActivity d = open(DataUsageActivity.class, null);
        click(d, R.id.button_expand_plan);
        ExpandPlanActivity e = follow(d, ExpandPlanActivity.class);
        click(e, R.id.expand_plan_5);
        // Each plan button starts DetailPlanActivity with its own size.
        assertEquals("5 Gb", text(follow(e, DetailPlanActivity.class), R.id.detail_plan_gb));
        until(() -> true);
        click(e, R.id.expand_plan_10);
        // The second click is made on the same ExpandPlanActivity, which stays the source of the
        // next started intent.
        assertEquals("10 Gb", text(follow(e, DetailPlanActivity.class), R.id.detail_plan_gb));
    }
}
