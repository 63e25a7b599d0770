/*
 * Drives the launcher, login and registration screens with typed text and taps, against the
 * backend, and checks the toasts, dialogs, stored preferences and the next screen each flow
 * starts. Each test makes its own account with a fresh address from newEmail, so no test relies on
 * an account made by another. register also overwrites TestSupport's current account and token.
 * The server requests run off the main thread, so each flow ends by polling with nextStarted,
 * toast or until, which run the main looper for up to 60 s rather than checking at once.
 */
package com.callarix.mscar.account;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.callarix.backend.BackendServer;
import com.callarix.mscar.R;
import com.callarix.mscar.activities.IntroActivity;
import com.callarix.mscar.activities.LoginActivity;
import com.callarix.mscar.activities.MovistarClientActivity;
import com.callarix.mscar.activities.OnboardingIntroActivity;
import com.callarix.mscar.utils.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.callarix.mscar.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 1-5: the launcher, logging in, the terms, a forgotten password and a new account. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Runs once for the class. post starts the backend again before each request, so this only
     * makes sure it is up before the first screen opens.
     */
    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @Test
    public void job1_launcherShowsIntroAndLogsStoredUserBackIn() throws Exception {
        IntroActivity intro = open(IntroActivity.class, intent(IntroActivity.class));
        // The intro pager must hold exactly four pages; adding or removing an intro page breaks
        // this count.
        assertEquals(4, ((ViewPager) intro.findViewById(R.id.intro_pager)).getAdapter().getCount());
        click(intro, R.id.intro_button_login);
        // nextStarted gives the intent of the screen the tap started, not a running activity.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        String email = newEmail();
        // register makes the account current but stores nothing on the device. The e-mail and
        // password written to preferences below are what let the second intro log in on its own.
        register(email, "Ana");
        SharedPreferencesUtil.setEmail(intro, email);
        SharedPreferencesUtil.setPassword(intro, PASSWORD);
        IntroActivity again = open(IntroActivity.class, intent(IntroActivity.class));
        // No dongle yet: the login sends the user on to the first dongle.
        assertEquals(MovistarClientActivity.class.getName(), nextStarted().getComponent().getClassName());
        // intro and again share the application's preferences, so the token stored by the
        // automatic login is read back through again.
        assertFalse(SharedPreferencesUtil.getToken(again).isEmpty());
    }

    @Test
    public void job2_loginRefusesEmptyFieldAndWrongPassword() throws Exception {
        String email = newEmail();
        register(email, "Ana");
        LoginActivity login = open(LoginActivity.class, intent(LoginActivity.class));
        type(login, R.id.login_email, email);
        // Only the e-mail is filled in, so the empty-field check fires before any request. toast
        // also resets the latest toast, so the next wait cannot be met by this one.
        click(login, R.id.login_button);
        toast(R.string.err_empty_fields);
        type(login, R.id.login_password, "otraclave99");
        click(login, R.id.login_button);
        toast(R.string.err_login);
        // A refused login stores no token.
        assertTrue(SharedPreferencesUtil.getToken(login).isEmpty());

        // Uses the token register left current. The four-argument addCar fills fuel type 3 and
        // model id 11, which the stored vehicle is checked against below.
        addCar(SERIAL, "ARVENA", "NUBE", "1234BCD");
        type(login, R.id.login_password, PASSWORD);
        click(login, R.id.login_button);
        // With a car paired, the login goes to the welcome screen, not to the client screen that
        // job1 reaches without a dongle.
        assertEquals(OnboardingIntroActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(PASSWORD, SharedPreferencesUtil.getPassword(login));
        // The user's data is kept for the profile and the toolbar, and the main car for the screens.
        assertEquals("Ana", SharedPreferencesUtil.getUserFromPreferences(login).getName());
        assertEquals(3, SharedPreferencesUtil.getVehicle(login).getFuelType());
        assertEquals(11, SharedPreferencesUtil.getVehicle(login).getModelId());
    }

    @Test
    public void job3_termsAskedAtLoginAreAcceptedInADialog() throws Exception {
        String email = newEmail();
        // An account that has not accepted the current terms.
        assertEquals(200, api("register_user", "name", "Luis", "surname", "Sanz", "email", email,
                "password", PASSWORD, "birth_date", "01/02/1985", "sex", "0", "gdpr", "false").getInt("code"));
        LoginActivity login = open(LoginActivity.class, intent(LoginActivity.class));
        type(login, R.id.login_email, email);
        type(login, R.id.login_password, PASSWORD);
        click(login, R.id.login_button);
        Dialog tos = dialogWith(R.id.tos_text);
        assertTrue(((TextView) tos.findViewById(R.id.tos_text)).getText().toString().contains("Condiciones"));
        // performClick on the dialog's own button does not idle the looper; toast polls it until
        // the refusal shows.
        tos.findViewById(R.id.btn_cancel).performClick();
        toast(R.string.tos_not_accepted);
        assertTrue(SharedPreferencesUtil.getToken(login).isEmpty());

        // A second attempt asks for the terms again, because refusing them stored nothing.
        click(login, R.id.login_button);
        dialogWith(R.id.tos_text).findViewById(R.id.btn_accept).performClick();
        // The account still has no car, so accepting leads to the client screen.
        assertEquals(MovistarClientActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Accepted once: the next login goes straight in.
        assertEquals(200, api("login_user", "email", email, "password", PASSWORD).getInt("code"));
    }

    @Test
    public void job4_forgottenPasswordIsSentToAKnownEmail() throws Exception {
        String email = newEmail();
        register(email, "Ana");
        LoginActivity login = open(LoginActivity.class, intent(LoginActivity.class));
        type(login, R.id.login_email, "");
        click(login, R.id.login_forgot_password);
        toast(R.string.login_forgot_email_empty);
        // The "nadie" prefix turns the registered address into one the server does not know.
        type(login, R.id.login_email, "nadie" + email);
        click(login, R.id.login_forgot_password);
        toast(R.string.login_ko_forgot_password);
        type(login, R.id.login_email, email);
        click(login, R.id.login_forgot_password);
        toast(R.string.login_ok_forgot_password);
    }

    @Test
    public void job5_registerFromTheLauncherThenLogIn() throws Exception {
        IntroActivity intro = open(IntroActivity.class, intent(IntroActivity.class));
        click(intro, R.id.intro_button_register);
        LoginActivity reg = open(LoginActivity.class, nextStarted());
        // The terms to accept are shown above the box.
        until(() -> text(reg, R.id.register_tos_text).contains("Condiciones"));
        String email = newEmail();
        type(reg, R.id.register_name, "Marta");
        type(reg, R.id.register_surname, "Ruiz");
        type(reg, R.id.register_email, email);
        type(reg, R.id.register_password, "claveNueva1");
        // The repeated password differs, so the form is refused with the mismatch toast before the
        // terms box is checked.
        type(reg, R.id.register_password_repeat, "claveNueva2");
        type(reg, R.id.register_birth_date, "03/04/1992");
        ((Spinner) reg.findViewById(R.id.register_sex)).setSelection(2);
        click(reg, R.id.register_button);
        toast(R.string.err_repeat_password);
        type(reg, R.id.register_password_repeat, "claveNueva1");
        click(reg, R.id.register_button);
        // The passwords now match, so the unchecked terms box is what refuses the form.
        toast(R.string.tos_not_accepted);

        ((CheckBox) reg.findViewById(R.id.register_tos)).setChecked(true);
        click(reg, R.id.register_button);
        assertEquals(MovistarClientActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(SharedPreferencesUtil.getToken(reg).isEmpty());
        assertEquals("Marta", SharedPreferencesUtil.getUserFromPreferences(reg).getName());
        // The new account logs in with the password chosen on the form.
        assertEquals(200, api("login_user", "email", email, "password", "claveNueva1").getInt("code"));
        // The same email cannot be registered twice: the server's message is shown.
        LoginActivity again = open(LoginActivity.class, intent(LoginActivity.class).putExtra("register", true));
        int[] ids = {R.id.register_name, R.id.register_surname, R.id.register_birth_date, R.id.register_email, R.id.register_password, R.id.register_password_repeat};
        String[] values = {"Marta", "Ruiz", "03/04/1992", email, "claveNueva1", "claveNueva1"};
        for (int i = 0; i < ids.length; i++) type(again, ids[i], values[i]);
        ((Spinner) again.findViewById(R.id.register_sex)).setSelection(1);
        ((CheckBox) again.findViewById(R.id.register_tos)).setChecked(true);
        click(again, R.id.register_button);
        // The server's own message is shown as the toast, so it is compared as a literal and not
        // as a resource string.
        until(() -> "Ya existe una cuenta con ese correo".equals(ShadowToast.getTextOfLatestToast()));
    }
}
