package com.callarix.mscar.account;

import android.app.Activity;
import android.content.Intent;

import com.callarix.backend.BackendServer;
import com.callarix.mscar.R;
import com.callarix.mscar.activities.LoginActivity;
import com.callarix.mscar.activities.MainActivity;
import com.callarix.mscar.activities.MovistarClientActivity;
import com.callarix.mscar.activities.OnboardingIntroActivity;
import com.callarix.mscar.activities.VehicleActivity;
import com.callarix.mscar.activities.WaitingCarActivity;
import com.callarix.mscar.utils.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.callarix.mscar.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** After a login the flags of the answer choose the screen, and each chosen screen opens. */
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    /** Logs in through the login screen and opens the screen it routes to. */
    private static Intent loginAndArrive(String email) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_email, email);
        type(login, R.id.login_password, PASSWORD);
        click(login, R.id.login_button);
        Intent next = nextStarted();
        Activity arrived = open((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
        until(() -> true);
        assertTrue(arrived.getWindow().getDecorView().isShown());
        return next;
    }

    private static String dongle(String token, String serial) throws Exception {
        assertEquals(200, api("register_dongle", "usertoken", token, "dongle", serial).getInt("code"));
        return token;
    }

    @Test
    public void flagsChooseFirstDongleWaitingVehicleOnboardingOrMain() throws Exception {
        String email = newEmail();
        String token = register(email, "Ana");
        Intent i = loginAndArrive(email);
        assertEquals(MovistarClientActivity.class.getName(), i.getComponent().getClassName());

        // A dongle whose car is not detected yet: waiting for the car, in the first-dongle flow.
        String waiting = newEmail();
        dongle(register(waiting, "Ana"), "860000000000003");
        i = loginAndArrive(waiting);
        assertEquals(WaitingCarActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("firstDongle", false));
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // The car is there but its data is not set: the vehicle form, first-dongle flow.
        dongle(token, "860000000000001");
        i = loginAndArrive(email);
        assertEquals(VehicleActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("firstDongle", false));

        // Everything set: the welcome until the tutorial is viewed, then the dashboard.
        assertEquals(200, api("set_vehicle", "usertoken", token, "brand_name", "ARVENA", "brand_name_id", "1",
                "model", "NUBE", "model_id", "11", "submodel", "Nube 1.0 95CV", "submodel_id", "111",
                "plate", "1234-BCD", "fuel_type", "1").getInt("code"));
        i = loginAndArrive(email);
        assertEquals(OnboardingIntroActivity.class.getName(), i.getComponent().getClassName());
        SharedPreferencesUtil.setPrefTutorialViewed(Robolectric.buildActivity(Activity.class).get(), true);
        i = loginAndArrive(email);
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
    }
}
