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
import com.callarix.mscar.utils.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 1-5: the launcher, logging in, the terms, a forgotten password and a new account. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @Test
    public void job1_launcherShowsIntroAndLogsStoredUserBackIn() throws Exception {
        IntroActivity intro = Flow.start(IntroActivity.class, Flow.intent(IntroActivity.class));
        assertEquals(4, ((ViewPager) intro.findViewById(R.id.intro_pager)).getAdapter().getCount());
        Flow.click(intro, R.id.intro_button_login);
        assertEquals(LoginActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());

        String email = Flow.newEmail();
        Flow.register(email);
        SharedPreferencesUtil.setEmail(intro, email);
        SharedPreferencesUtil.setPassword(intro, Flow.PASSWORD);
        IntroActivity again = Flow.start(IntroActivity.class, Flow.intent(IntroActivity.class));
        // No dongle yet: the login sends the user on to the first dongle.
        assertEquals(MovistarClientActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());
        assertFalse(SharedPreferencesUtil.getToken(again).isEmpty());
    }

    @Test
    public void job2_loginRefusesEmptyFieldAndWrongPassword() throws Exception {
        String email = Flow.newEmail();
        Flow.register(email);
        LoginActivity login = Flow.start(LoginActivity.class, Flow.intent(LoginActivity.class));
        Flow.type(login, R.id.login_email, email);
        Flow.click(login, R.id.login_button);
        Flow.toast(R.string.err_empty_fields);
        Flow.type(login, R.id.login_password, "otraclave99");
        Flow.click(login, R.id.login_button);
        Flow.toast(R.string.err_login);
        assertTrue(SharedPreferencesUtil.getToken(login).isEmpty());

        Flow.type(login, R.id.login_password, Flow.PASSWORD);
        Flow.click(login, R.id.login_button);
        assertEquals(MovistarClientActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());
        assertEquals(Flow.PASSWORD, SharedPreferencesUtil.getPassword(login));
        // The user's data is kept for the profile and the toolbar.
        assertEquals("Ana", SharedPreferencesUtil.getUserFromPreferences(login).getName());
    }

    @Test
    public void job3_termsAskedAtLoginAreAcceptedInADialog() throws Exception {
        String email = Flow.newEmail();
        // An account that has not accepted the current terms.
        assertEquals(200, Flow.api("register_user", "name", "Luis", "surname", "Sanz", "email", email,
                "password", Flow.PASSWORD, "birth_date", "01/02/1985", "sex", "0", "gdpr", "false").getInt("code"));
        LoginActivity login = Flow.start(LoginActivity.class, Flow.intent(LoginActivity.class));
        Flow.type(login, R.id.login_email, email);
        Flow.type(login, R.id.login_password, Flow.PASSWORD);
        Flow.click(login, R.id.login_button);
        Dialog tos = Flow.dialogWith(R.id.tos_text);
        assertTrue(((TextView) tos.findViewById(R.id.tos_text)).getText().toString().contains("Condiciones"));
        tos.findViewById(R.id.btn_cancel).performClick();
        Flow.toast(R.string.tos_not_accepted);
        assertTrue(SharedPreferencesUtil.getToken(login).isEmpty());

        Flow.click(login, R.id.login_button);
        Flow.dialogWith(R.id.tos_text).findViewById(R.id.btn_accept).performClick();
        assertEquals(MovistarClientActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());
        // Accepted once: the next login goes straight in.
        assertEquals(200, Flow.api("login_user", "email", email, "password", Flow.PASSWORD).getInt("code"));
    }

    @Test
    public void job4_forgottenPasswordIsSentToAKnownEmail() throws Exception {
        String email = Flow.newEmail();
        Flow.register(email);
        LoginActivity login = Flow.start(LoginActivity.class, Flow.intent(LoginActivity.class));
        Flow.type(login, R.id.login_email, "");
        Flow.click(login, R.id.login_forgot_password);
        Flow.toast(R.string.login_forgot_email_empty);
        Flow.type(login, R.id.login_email, "nadie" + email);
        Flow.click(login, R.id.login_forgot_password);
        Flow.toast(R.string.login_ko_forgot_password);
        Flow.type(login, R.id.login_email, email);
        Flow.click(login, R.id.login_forgot_password);
        Flow.toast(R.string.login_ok_forgot_password);
    }

    @Test
    public void job5_registerFromTheLauncherThenLogIn() throws Exception {
        IntroActivity intro = Flow.start(IntroActivity.class, Flow.intent(IntroActivity.class));
        Flow.click(intro, R.id.intro_button_register);
        LoginActivity reg = Flow.start(LoginActivity.class, Flow.nextStarted());
        // The terms to accept are shown above the box.
        Flow.until(() -> Flow.text(reg, R.id.register_tos_text).contains("Condiciones"));
        String email = Flow.newEmail();
        Flow.type(reg, R.id.register_name, "Marta");
        Flow.type(reg, R.id.register_surname, "Ruiz");
        Flow.type(reg, R.id.register_email, email);
        Flow.type(reg, R.id.register_password, "claveNueva1");
        Flow.type(reg, R.id.register_password_repeat, "claveNueva2");
        Flow.type(reg, R.id.register_birth_date, "03/04/1992");
        ((Spinner) reg.findViewById(R.id.register_sex)).setSelection(2);
        Flow.click(reg, R.id.register_button);
        Flow.toast(R.string.err_repeat_password);
        Flow.type(reg, R.id.register_password_repeat, "claveNueva1");
        Flow.click(reg, R.id.register_button);
        Flow.toast(R.string.tos_not_accepted);

        ((CheckBox) reg.findViewById(R.id.register_tos)).setChecked(true);
        Flow.click(reg, R.id.register_button);
        assertEquals(MovistarClientActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());
        assertFalse(SharedPreferencesUtil.getToken(reg).isEmpty());
        assertEquals("Marta", SharedPreferencesUtil.getUserFromPreferences(reg).getName());
        assertEquals(200, Flow.api("login_user", "email", email, "password", "claveNueva1").getInt("code"));
        // The same email cannot be registered twice: the server's message is shown.
        LoginActivity again = Flow.start(LoginActivity.class, Flow.intent(LoginActivity.class).putExtra("register", true));
        int[] ids = {R.id.register_name, R.id.register_surname, R.id.register_birth_date, R.id.register_email, R.id.register_password, R.id.register_password_repeat};
        String[] values = {"Marta", "Ruiz", "03/04/1992", email, "claveNueva1", "claveNueva1"};
        for (int i = 0; i < ids.length; i++) Flow.type(again, ids[i], values[i]);
        ((Spinner) again.findViewById(R.id.register_sex)).setSelection(1);
        ((CheckBox) again.findViewById(R.id.register_tos)).setChecked(true);
        Flow.click(again, R.id.register_button);
        Flow.until(() -> "Ya existe una cuenta con ese correo".equals(ShadowToast.getTextOfLatestToast()));
    }
}
