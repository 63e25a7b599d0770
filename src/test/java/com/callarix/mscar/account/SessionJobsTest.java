/*
 * Drives the session screens with Robolectric against a server started once for the class. It
 * checks a silent re-login when the token has expired, logging out from four screens, the profile
 * and its password dialog, the standalone password screen, editing user data, and push
 * registration at login. Each test makes its own user, so tests share only the server and the
 * preferences that SharedPreferencesUtil reads and writes. Screens are typed into and clicked
 * through TestSupport helpers. The next started intent or the latest toast is then compared with
 * the expected outcome.
 */
package com.callarix.mscar.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.callarix.backend.BackendServer;
import com.callarix.mscar.AppActivity;
import com.callarix.mscar.R;
import com.callarix.mscar.activities.ChangePasswordActivity;
import com.callarix.mscar.activities.IdentificationDongleActivity;
import com.callarix.mscar.activities.IntroActivity;
import com.callarix.mscar.activities.LoginActivity;
import com.callarix.mscar.activities.PerfilActivity;
import com.callarix.mscar.activities.UserInfoActivity;
import com.callarix.mscar.activities.VehicleActivity;
import com.callarix.mscar.activities.WaitingCarActivity;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import static com.callarix.mscar.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 6-11: silent re-login, logging out, the profile, the password, my data, the push token. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    /**
     * Runs once before any test in the class, because every test reaches the server either through
     * the app or through api.
     */
    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @Test
    public void job6_expiredTokenLogsInSilentlyAndTheDongleRequestIsReplayed() throws Exception {
        newUser();
        // A bare activity that is never set up only serves as a Context for reading and writing
        // the preferences.
        Activity a = Robolectric.buildActivity(Activity.class).get();
        // A token the server does not know makes the next request come back as expired.
        SharedPreferencesUtil.setToken(a, "caducado");
        IdentificationDongleActivity dongle = open(IdentificationDongleActivity.class,
                intent(IdentificationDongleActivity.class).putExtra("firstDongle", true));
        type(dongle, R.id.dongle_digits, "860000000000001");
        click(dongle, R.id.ms_client_button_continue);
        // The answer 412 logs in again with the stored credentials and sends the dongle again.
        assertEquals(VehicleActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After the replay, the stored token must have been replaced by the one the silent login
        // obtained, and the server must accept that new token.
        String token = SharedPreferencesUtil.getToken(a);
        assertNotEquals("caducado", token);
        assertEquals(200, api("get_user_info", "usertoken", token).getInt("code"));

        // A stored password the server refuses sends the user to the login screen.
        SharedPreferencesUtil.setToken(a, "caducado");
        // Also changing the stored password makes the silent login itself fail, which covers the
        // second branch.
        SharedPreferencesUtil.setPassword(a, "yanoesesta1");
        // This screen is opened without the firstDongle extra, and a different serial is sent.
        IdentificationDongleActivity other = open(IdentificationDongleActivity.class, intent(IdentificationDongleActivity.class));
        type(other, R.id.dongle_digits, "860000000000002");
        click(other, R.id.ms_client_button_continue);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        toast(R.string.err_login);
    }

    /** Checks one logout: back at the launcher in a new task, credentials gone, token refused. */
    private static void loggedOut(Activity a, String token) throws Exception {
        // Takes the next intent the application started, so it must be called right after the
        // logout action and before any other screen starts.
        Intent i = nextStarted();
        assertEquals(IntroActivity.class.getName(), i.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK drops the old back stack, so Back cannot return to a logged-in
        // screen.
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", SharedPreferencesUtil.getPassword(a));
        assertEquals("", SharedPreferencesUtil.getToken(a));
        // This waits until get_user_info answers 412 rather than asserting once, because the
        // server may drop the token after the client has already cleared it.
        until(() -> api("get_user_info", "usertoken", token).getInt("code") == 412);
    }

    @Test
    public void job7_logoutFromDrawerProfileWaitingCarAndFirstDongle() throws Exception {
        // Each of the four logouts starts from a new user, because a logout invalidates that
        // user's token.
        newUser();
        PerfilActivity perfil = open(PerfilActivity.class, intent(PerfilActivity.class));
        String token = SharedPreferencesUtil.getToken(perfil);
        // The logout entry is looked up inside the navigation drawer's view and clicked directly.
        perfil.findViewById(R.id.main_menu_navigation_view).findViewById(R.id.layout_close_sesion).performClick();
        loggedOut(perfil, token);

        newUser();
        perfil = open(PerfilActivity.class, intent(PerfilActivity.class));
        token = SharedPreferencesUtil.getToken(perfil);
        click(perfil, R.id.fragment_button_close_sesion);
        loggedOut(perfil, token);

        newUser();
        WaitingCarActivity waiting = open(WaitingCarActivity.class, intent(WaitingCarActivity.class).putExtra("firstDongle", true));
        token = SharedPreferencesUtil.getToken(waiting);
        click(waiting, R.id.waiting_car_logout);
        loggedOut(waiting, token);

        newUser();
        IdentificationDongleActivity dongle = open(IdentificationDongleActivity.class,
                intent(IdentificationDongleActivity.class).putExtra("firstDongle", true));
        token = SharedPreferencesUtil.getToken(dongle);
        // On the identification screen in the first-dongle flow, the back button is expected to
        // log the user out.
        click(dongle, R.id.ms_client_button_back);
        loggedOut(dongle, token);
    }

    @Test
    public void job8_9_profileShowsTheUserAndChangesThePassword() throws Exception {
        newUser();
        PerfilActivity perfil = open(PerfilActivity.class, intent(PerfilActivity.class));
        String email = SharedPreferencesUtil.getEmail(perfil);
        assertEquals("Ana", text(perfil, R.id.fragment_perfil_name));
        assertEquals(email, text(perfil, R.id.fragment_perfil_email));
        assertEquals("Mujer · ", text(perfil, R.id.fragment_perfil_sex));
        assertEquals("20/05/1990", text(perfil, R.id.fragment_perfil_date));

        click(perfil, R.id.fragment_button_change_pass);
        // Three refused changes go through the same dialog in order: new passwords that differ, a
        // new password rejected as too short, and then a wrong current password that only the
        // server can refuse.
        Dialog d = dialogWith(R.id.password_new);
        change(d, PASSWORD, "nuevaClave1", "nuevaClave2");
        toast(R.string.perfil_password_error);
        change(d, PASSWORD, "corta", "corta");
        toast(R.string.pass_error_register);
        change(d, "noeslamia1", "nuevaClave1", "nuevaClave1");
        // The server's refusal arrives asynchronously, so this polls the latest toast text instead
        // of checking it once.
        until(() -> "La contraseña actual no es correcta".equals(ShadowToast.getTextOfLatestToast()));

        click(perfil, R.id.fragment_button_change_pass);
        change(dialogWith(R.id.password_new), PASSWORD, "nuevaClave1", "nuevaClave1");
        toast(R.string.user_password_changed);
        // A successful change stores the new password locally, and the server then accepts it for
        // a fresh login.
        assertEquals("nuevaClave1", SharedPreferencesUtil.getPassword(perfil));
        assertEquals(200, api("login_user", "email", email, "password", "nuevaClave1").getInt("code"));
    }

    @Test
    public void job9_passwordScreenKeepsGoingWhenTheServerGivesNoAnswer() throws Exception {
        newUser();
        ChangePasswordActivity screen = open(ChangePasswordActivity.class, intent(ChangePasswordActivity.class));
        type(screen, R.id.actual_password, PASSWORD);
        type(screen, R.id.new_password, "nuevaClave1");
        type(screen, R.id.new_password_ensure, "nuevaClave1");
        // The default selector is saved so that the finally block can restore it; otherwise later
        // tests in the same run would go through the dead proxy.
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {   // every request goes through a proxy nobody answers
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        try {
            click(screen, R.id.save_password);
            toast(R.string.pass_error_server);
            // Pending work runs while the unreachable proxy is still installed.
            settle();
        } finally {
            ProxySelector.setDefault(direct);
        }
        // After the failure the screen must stay open, so the same input can be sent again once
        // the network is back.
        assertFalse(screen.isFinishing());
        click(screen, R.id.save_password);
        toast(R.string.user_password_changed);
        assertEquals("nuevaClave1", SharedPreferencesUtil.getPassword(screen));
    }

    /**
     * Fills the dialog's current, new and repeated password fields and presses its change button;
     * the caller checks the resulting toast.
     */
    private static void change(Dialog d, String old, String fresh, String repeat) {
        ((EditText) d.findViewById(R.id.password)).setText(old);
        ((EditText) d.findViewById(R.id.password_new)).setText(fresh);
        ((EditText) d.findViewById(R.id.password_new_repeat)).setText(repeat);
        d.findViewById(R.id.btn_change).performClick();
    }

    @Test
    public void job10_editMyDataFromTheProfile() throws Exception {
        newUser();
        PerfilActivity perfil = open(PerfilActivity.class, intent(PerfilActivity.class));
        click(perfil, R.id.perfil_edit);
        UserInfoActivity edit = open(UserInfoActivity.class, nextStarted());
        assertEquals("20/05/1990", text(edit, R.id.user_info_birth_date));
        // An empty name must be refused with the empty-fields toast before anything is saved.
        type(edit, R.id.user_info_name, "");
        click(edit, R.id.user_info_save);
        toast(R.string.err_empty_fields);
        type(edit, R.id.user_info_name, "Ana María");
        type(edit, R.id.user_info_birth_date, "21/06/1991");
        click(edit, R.id.user_info_save);
        toast(R.string.user_info_saved);
        // Saving closes the edit screen; a new profile screen then has to show the edited name and
        // date.
        assertTrue(edit.isFinishing());
        perfil = open(PerfilActivity.class, intent(PerfilActivity.class));
        assertEquals("Ana María", text(perfil, R.id.fragment_perfil_name));
        assertEquals("21/06/1991", text(perfil, R.id.fragment_perfil_date));
    }

    @Test
    public void job11_loginRegistersForPushAndScreensSendTheToken() throws Exception {
        String email = newEmail();
        register(email, "Ana");
        LoginActivity login = open(LoginActivity.class, intent(LoginActivity.class));
        type(login, R.id.login_email, email);
        type(login, R.id.login_password, PASSWORD);
        click(login, R.id.login_button);
        nextStarted();
        // The test expects a second register call with the same sender to return the id obtained
        // at login, which must be kept both in AppActivity.regId and in the preferences.
        String id = GoogleCloudMessaging.getInstance(login).register("YOUR_GCM_SENDER_ID");
        assertEquals(id, AppActivity.regId);
        assertEquals(id, SharedPreferencesUtil.getSavedRegId(login));
        assertFalse(id.isEmpty());
    }
}
