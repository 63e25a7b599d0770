/*
 * Covers the screens after the first login: the welcome greeting, the tutorial pager with the OBD
 * image for the car's model, skipping the tutorial, the video tutorial link and the client screen
 * that leads to pairing the first dongle. Accounts are made and logged in through TestSupport.
 * Native graphics mode gives bitmaps real pixels, so the shown OBD image can be compared with the
 * decoded one using sameAs. One test swaps in a paused AsyncTask executor so that a request's
 * answer is held back while its screen is destroyed.
 */
package com.callarix.mscar.account;

import com.callarix.mscar.TestSupport;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.widget.ImageView;

import com.callarix.backend.BackendServer;
import com.callarix.mscar.R;
import com.callarix.mscar.activities.IdentificationDongleActivity;
import com.callarix.mscar.activities.MainActivity;
import com.callarix.mscar.activities.MovistarClientActivity;
import com.callarix.mscar.activities.OnBoardingActivity;
import com.callarix.mscar.activities.OnboardingIntroActivity;
import com.callarix.mscar.activities.PerfilActivity;
import com.callarix.mscar.utils.Constants;
import com.callarix.mscar.utils.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static com.callarix.mscar.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12-16: the welcome, the tutorial pager, skipping it, the video tutorial, the client screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnboardingJobsTest {

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @Test
    public void job12_welcomeByNameAndSex() throws Exception {
        // newUser registers Ana with sex "1", which is greeted with the feminine form.
        newUser();
        OnboardingIntroActivity welcome = open(OnboardingIntroActivity.class, intent(OnboardingIntroActivity.class));
        until(() -> text(welcome, R.id.text_welcome).equals("¡Bienvenida, Ana!"));

        String email = newEmail();
        // Sex "0" is greeted with the masculine form. The account is made directly, because
        // register always sends the surname Gil and sex "1".
        api("register_user", "name", "Luis", "surname", "Sanz", "email", email, "password", PASSWORD,
                "birth_date", "01/02/1985", "sex", "0");
        // Makes this account the current one by hand, since register was not used.
        TestSupport.email = email;
        TestSupport.token = api("login_user", "email", email, "password", PASSWORD, "gdpr", "true")
                .getJSONObject("body").getString("auth_token");
        // Reuses the activity the earlier login was stored through. storeLogin logs in again and
        // replaces the token set just above.
        storeLogin(TestSupport.host, false);
        OnboardingIntroActivity him = open(OnboardingIntroActivity.class, intent(OnboardingIntroActivity.class));
        until(() -> text(him, R.id.text_welcome).equals("¡Bienvenido, Luis!"));
    }

    @Test
    public void job13_tutorialPagerShowsFourPagesWithTheObdImageOfTheModel() throws Exception {
        register(newEmail(), "Ana");
        // The four-argument addCar always declares model id 11, the id whose image is requested
        // below.
        addCar(SERIAL, "ARVENA", "NUBE", "1234BCD");    // model 11
        storeLogin(Robolectric.buildActivity(Activity.class).setup().get(), false);
        OnboardingIntroActivity welcome = open(OnboardingIntroActivity.class, intent(OnboardingIntroActivity.class));
        click(welcome, R.id.button_play);
        OnBoardingActivity tutorial = open(OnBoardingActivity.class, nextStarted());
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());

        // Fetches the same model image as base64, so the expected bitmap can be decoded here.
        String image = api("odb_image", "usertoken", TestSupport.token, "id", "11", "base64", "true").getJSONObject("body").getString("image");
        byte[] bytes = Base64.decode(image, Base64.DEFAULT);
        Bitmap expected = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        ImageView obd = (ImageView) pager.findViewById(R.id.image);
        // The image loads asynchronously, so the test waits until the shown bitmap matches pixel
        // for pixel.
        until(() -> obd.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) obd.getDrawable()).getBitmap().sameAs(expected));

        String[] texts = {"Aparca", "Busca el conector", "Enchufa", "Listo"};
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page, false);
            // A condition that is already true idles the looper once, so the page just selected is
            // laid out before its text is read.
            until(() -> true);
            assertTrue(texts[page], shownText(tutorial).contains(texts[page]));
        }
        // Starting from the last page opens the dashboard, marks the tutorial as viewed and closes
        // the tutorial.
        click(tutorial, R.id.button_start);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(SharedPreferencesUtil.getPrefTutorialViewed(tutorial));
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void job13_leavingTheTutorialWhileTheImageLoads() throws Exception {
        newUser();
        // The image's answer is held back until the screen is gone.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<OnBoardingActivity> tutorial = Robolectric.buildActivity(OnBoardingActivity.class,
                intent(OnBoardingActivity.class)).setup();
        // Waits for the loading dialog the tutorial shows while its request is held.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog loading = ShadowDialog.getLatestDialog();
        tutorial.pause().stop().destroy();
        // Its window goes with the screen, so the dialog must be closed by then, not by the answer.
        assertFalse(loading.isShowing());
        // Releases the held answer after the screen is gone and runs its main-thread part. The
        // test fails if that throws.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void job14_skipTheTutorialToTheDashboard() throws Exception {
        newUser();
        OnboardingIntroActivity welcome = open(OnboardingIntroActivity.class, intent(OnboardingIntroActivity.class));
        // Each Robolectric test starts with empty preferences, so the flag is false until the tap.
        assertFalse(SharedPreferencesUtil.getPrefTutorialViewed(welcome));
        click(welcome, R.id.button_later);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(SharedPreferencesUtil.getPrefTutorialViewed(welcome));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void job15_videoTutorialOpensItsAddressWhenSomethingCanShowIt() throws Exception {
        newUser();
        PerfilActivity perfil = open(PerfilActivity.class, intent(PerfilActivity.class));
        until(() -> true);
        // Forgets screens started while the profile opened, so the null check below concerns only
        // the tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        perfil.findViewById(R.id.layout_nav_Tutorial).performClick();
        // Nothing on the device handles an https view yet, so the tap starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        // Adds an activity with an https VIEW filter, so the tutorial link now resolves to a
        // screen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        perfil.findViewById(R.id.layout_nav_Tutorial).performClick();
        Intent video = nextStarted();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(Uri.parse(Constants.URL_TUTORIAL), video.getData());
    }

    @Test
    public void job16_clientScreenLeadsToTheFirstDongle() throws Exception {
        newUser();
        MovistarClientActivity client = open(MovistarClientActivity.class, intent(MovistarClientActivity.class));
        click(client, R.id.ms_client_button_continue);
        Intent next = nextStarted();
        assertEquals(IdentificationDongleActivity.class.getName(), next.getComponent().getClassName());
        // The dongle screen is told that this is the account's first dongle.
        assertTrue(next.getBooleanExtra("firstDongle", false));
        // The back button closes the client screen.
        click(client, R.id.ms_client_button_back);
        assertTrue(client.isFinishing());
    }
}
