/*
 * Checks the mailbox list and detail, the FAQ, support messages and push notifications against the
 * backend. A push is sent as a broadcast so the app's receiver starts GCMService. The service is
 * then built by Robolectric and its onHandleIntent is called by reflection on the test thread. The
 * posted notification is read back from the NotificationManager shadow, and its content intent is
 * fired to see which screen it opens. Unread counts come straight from get_inbox, so each screen
 * is compared with the server's state.
 */
package com.callarix.mscar.account;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.callarix.backend.BackendServer;
import com.callarix.mscar.R;
import com.callarix.mscar.activities.FAQActivity;
import com.callarix.mscar.activities.MailboxActivity;
import com.callarix.mscar.activities.MailboxDetailActivity;
import com.callarix.mscar.activities.MainActivity;
import com.callarix.mscar.activities.SupportActivity;
import com.callarix.mscar.notifications.GCMService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static com.callarix.mscar.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 84-89: the mailbox, the FAQ, support, and push notifications. */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest {

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    /**
     * Counts inbox entries whose "read" is false. The token goes in the request body, because api
     * does not add TestSupport's token.
     */
    private static int unread(String token) throws Exception {
        JSONArray inbox = api("get_inbox", "usertoken", token).getJSONObject("body").getJSONArray("inbox");
        int n = 0;
        for (int i = 0; i < inbox.length(); i++) if (!inbox.getJSONObject(i).getBoolean("read")) n++;
        return n;
    }

    @Test
    public void job84_85_listTheMailboxAndReadAMessage() throws Exception {
        String token = newUser();
        // Loads an inbox for this account, chosen by id. The list checks below rely on it holding
        // four messages, with only the tyre-pressure one already read.
        api("set_inbox", "usertoken", token, "id", "101");
        MailboxActivity box = open(MailboxActivity.class, intent(MailboxActivity.class));
        RecyclerView list = (RecyclerView) box.findViewById(R.id.list_mailbox_recycler);
        // Waits for the adapter and for all four rows to be laid out, since the inbox is fetched
        // in the background.
        until(() -> list.getAdapter() != null && list.getChildCount() == 4);
        int orange = box.getResources().getColor(R.color.mz_car_orange);
        TextView maintenance = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.item_mailbox_title);
            boolean read = title.getText().toString().startsWith("Revisa la presión");
            // A read message must not be orange, and every unread one must be, so the colour alone
            // tells the user what is still unread.
            assertEquals(title.getText().toString(), !read, title.getCurrentTextColor() == orange);
            if (title.getText().toString().equals("Mantenimiento programado")) maintenance = title;
        }
        // Taken before the tap, so the later wait can look for a drop of exactly one.
        int before = unread(token);
        ((android.view.View) maintenance.getParent()).performClick();
        // Opening the detail with the started intent passes on the extras the mailbox put in it.
        MailboxDetailActivity detail = open(MailboxDetailActivity.class, nextStarted());
        assertEquals("Mantenimiento programado", text(detail, R.id.txt_mailbox_title));
        assertTrue(text(detail, R.id.txt_mailbox_desc).contains("02:00"));
        // The date is shown as day/month/four-digit year, for example 05/03/2024.
        assertTrue(text(detail, R.id.item_mailbox_date).matches("\\d\\d/\\d\\d/\\d{4}"));
        // Opening the message marks it read on the server asynchronously, so the count is polled.
        until(() -> unread(token) == before - 1);
    }

    @Test
    public void job86_87_readTheFaqAndWriteToSupport() throws Exception {
        // newUser is only needed here to make a logged-in current account.
        newUser();
        FAQActivity faq = open(FAQActivity.class, intent(FAQActivity.class));
        // The FAQ text is loaded asynchronously; the "?" shows that questions have arrived.
        until(() -> text(faq, R.id.text_faq).contains("?"));
        assertTrue(text(faq, R.id.text_faq).length() > 100);

        SupportActivity support = open(SupportActivity.class, intent(SupportActivity.class));
        // Both fields are empty, so the screen refuses to send.
        click(support, R.id.support_send);
        toast(R.string.support_empty_message);
        type(support, R.id.support_subject, "No veo mi coche");
        type(support, R.id.support_message, "Desde ayer el mapa no muestra la posición.");
        click(support, R.id.support_send);
        toast(R.string.success_send);
        // After a successful send the screen closes itself.
        assertTrue(support.isFinishing());
    }

    /** A push as the push service delivers it: its extras go through the receiver to GCMService. */
    private static GCMService receive(Intent push) throws Exception {
        // The push action and the app's package category are what let the app's receiver pick up
        // the broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(push.setAction("com.google.android.c2dm.intent.RECEIVE")
                .addCategory("com.callarix.mscar"));
        // A condition that is already true idles the looper once, which delivers the broadcast so
        // the receiver can start the service.
        until(() -> true);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GCMService.class.getName(), started.getComponent().getClassName());
        GCMService service = Robolectric.buildService(GCMService.class, started).create().get();
        // onHandleIntent is protected, so it is reached by reflection. The call runs the push
        // handling on the test thread.
        Method handle = GCMService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, started);
        return service;
    }

    /**
     * Builds the "extra" string the service reads, shaped as {"sound":..,"alert":{"type":..,...}}.
     * The alert's further fields are given as key/value pairs, and values may be numbers.
     */
    private static Intent typed(String type, String sound, Object... alert) throws Exception {
        JSONObject a = new JSONObject().put("type", type);
        for (int i = 0; i < alert.length; i += 2) a.put((String) alert[i], alert[i + 1]);
        return new Intent().putExtra("extra", new JSONObject().put("sound", sound).put("alert", a).toString());
    }

    /** The notification posted under id: its title, and the screen a tap opens. */
    private static String[] posted(int id) throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(id);
        // Firing the content intent starts its screen. Calling posted twice for one id fires it
        // twice, and each call takes its own started intent.
        n.contentIntent.send();
        Intent opened = nextStarted();
        // The short class name is relative to the package, so it starts with a dot. The sound is
        // "null" when none is set.
        return new String[]{String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)),
                opened.getComponent().getShortClassName(), String.valueOf(n.sound)};
    }

    @Test
    public void job88_eachPushKindPostsItsNotificationAndOpensItsScreen() throws Exception {
        receive(typed("alert_inbox", "1"));
        // Inbox, promo, geofence and infocard pushes are each posted under a fixed id of their own
        // kind.
        assertEquals("Tienes un nuevo mensaje en el buzón", posted(600000000)[0]);
        assertEquals(".activities.MailboxActivity", posted(600000000)[1]);

        receive(typed("alert_promo", "1"));
        assertEquals(".activities.AlertsPromoActivity", posted(500000000)[1]);
        receive(typed("alert_geofence", "1", "extra", "Casa"));
        assertEquals("Aviso de zona: Casa", posted(700000000)[0]);
        assertEquals(".activities.GeoFenceActivity", posted(700000000)[1]);
        receive(typed("alert_infocard", "1"));
        assertEquals(".activities.MainActivity", posted(100000000)[1]);
        receive(typed("alert_gas", "1", "idAlert", 77, "latitude", "40.4", "longitude", "-3.7", "extra", "10"));
        // An alert that carries idAlert is posted under that id, here 77.
        String[] gas = posted(77);
        assertEquals("Nivel bajo de combustible", gas[0]);
        assertEquals(".activities.AlertsHistoryActivity", gas[1]);
        // A sound of "1" uses the raw resource for the alert kind, so the sound URI ends with that
        // resource's id.
        assertTrue(gas[2].endsWith("/" + R.raw.vehicle_gas));
        receive(typed("alert_diagnostic_trouble", "", "idAlert", 78, "latitude", "40.4", "longitude", "-3.7", "extra", ""));
        String[] trouble = posted(78);
        assertEquals(".activities.AlertHistoryNormalActivity", trouble[1]);
        assertEquals("null", trouble[2]);   // an empty "sound" silences it
        // A push with no alert object is read from its id2, title2 and msg2 extras, so it is
        // posted under 6 with title2 as its title.
        receive(new Intent().putExtra("id2", "6").putExtra("title2", "Velocidad").putExtra("msg2", "134 km/h")
                .putExtra("extra", new JSONObject().put("sound", "1").toString()));
        assertEquals("Velocidad", posted(6)[0]);

        // A normal alert without its id is refused: nothing is posted.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Counted before the push, so "nothing posted" can be checked as an unchanged count.
        int shown = shadowOf(nm).size();
        receive(typed("alert_speed", "1", "latitude", "40.4"));
        assertEquals(shown, shadowOf(nm).size());
    }

    @Test
    public void job89_pushWhileTheDashboardIsOpenRefreshesIt() throws Exception {
        String token = newUser();
        // The dongle is paired and the car declared through the API for the token newUser
        // returned.
        assertEquals(200, api("register_dongle", "usertoken", token, "dongle", "860000000000001").getInt("code"));
        api("set_vehicle", "usertoken", token, "brand_name", "ARVENA", "brand_name_id", "1", "model", "NUBE",
                "model_id", "11", "submodel", "Nube 1.0 95CV", "submodel_id", "111", "plate", "1234-BCD", "fuel_type", "1");
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        // Waits until the dashboard's unread badge matches the server's count.
        until(() -> text(main, R.id.main_unread).equals(String.valueOf(unread(token))));
        String before = text(main, R.id.main_unread);
        // Changes the inbox on the server before the push, so that a refresh has a different count
        // to show.
        api("set_inbox", "usertoken", token, "id", "102");
        receive(typed("alert_inbox", "1"));
        // Moves the clock on by 600 ms each round so that a delayed refresh on the dashboard can
        // run.
        until(() -> { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
            return !text(main, R.id.main_unread).equals(before); });
        assertEquals(String.valueOf(unread(token)), text(main, R.id.main_unread));
    }
}
