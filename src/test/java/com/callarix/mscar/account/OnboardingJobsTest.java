package com.callarix.mscar.account;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import com.callarix.mscar.capsules.VehicleCapsule;
import com.callarix.mscar.utils.Constants;
import com.callarix.mscar.utils.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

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
        Flow.session();
        OnboardingIntroActivity welcome = Flow.start(OnboardingIntroActivity.class, Flow.intent(OnboardingIntroActivity.class));
        Flow.until(() -> Flow.text(welcome, R.id.text_welcome).equals("¡Bienvenida, Ana!"));

        String email = Flow.newEmail();
        Flow.api("register_user", "name", "Luis", "surname", "Sanz", "email", email, "password", Flow.PASSWORD,
                "birth_date", "01/02/1985", "sex", "0");
        Flow.storeSession(Flow.any(), email, Flow.api("login_user", "email", email, "password", Flow.PASSWORD, "gdpr", "true")
                .getJSONObject("body").getString("auth_token"));
        OnboardingIntroActivity him = Flow.start(OnboardingIntroActivity.class, Flow.intent(OnboardingIntroActivity.class));
        Flow.until(() -> Flow.text(him, R.id.text_welcome).equals("¡Bienvenido, Luis!"));
    }

    @Test
    public void job13_tutorialPagerShowsFourPagesWithTheObdImageOfTheModel() throws Exception {
        String token = Flow.session();
        VehicleCapsule car = new VehicleCapsule();
        car.setModelId(11);
        SharedPreferencesUtil.setVehicle(Flow.any(), car);
        OnboardingIntroActivity welcome = Flow.start(OnboardingIntroActivity.class, Flow.intent(OnboardingIntroActivity.class));
        Flow.click(welcome, R.id.button_play);
        OnBoardingActivity tutorial = Flow.start(OnBoardingActivity.class, Flow.nextStarted());
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());

        String image = Flow.api("odb_image", "usertoken", token, "id", "11", "base64", "true").getJSONObject("body").getString("image");
        byte[] bytes = Base64.decode(image, Base64.DEFAULT);
        Bitmap expected = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        ImageView obd = (ImageView) pager.findViewById(R.id.image);
        Flow.until(() -> obd.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) obd.getDrawable()).getBitmap().sameAs(expected));

        String[] texts = {"Aparca", "Busca el conector", "Enchufa", "Listo"};
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page, false);
            Flow.until(() -> true);
            assertTrue(texts[page], Flow.shownText(tutorial).contains(texts[page]));
        }
        Flow.click(tutorial, R.id.button_start);
        Intent main = Flow.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(SharedPreferencesUtil.getPrefTutorialViewed(tutorial));
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void job14_skipTheTutorialToTheDashboard() throws Exception {
        Flow.session();
        OnboardingIntroActivity welcome = Flow.start(OnboardingIntroActivity.class, Flow.intent(OnboardingIntroActivity.class));
        assertFalse(SharedPreferencesUtil.getPrefTutorialViewed(welcome));
        Flow.click(welcome, R.id.button_later);
        assertEquals(MainActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());
        assertTrue(SharedPreferencesUtil.getPrefTutorialViewed(welcome));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void job15_videoTutorialOpensItsAddressWhenSomethingCanShowIt() throws Exception {
        Flow.session();
        PerfilActivity perfil = Flow.start(PerfilActivity.class, Flow.intent(PerfilActivity.class));
        Flow.until(() -> true);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        perfil.findViewById(R.id.layout_nav_Tutorial).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        perfil.findViewById(R.id.layout_nav_Tutorial).performClick();
        Intent video = Flow.nextStarted();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(Uri.parse(Constants.URL_TUTORIAL), video.getData());
    }

    @Test
    public void job16_clientScreenLeadsToTheFirstDongle() throws Exception {
        Flow.session();
        MovistarClientActivity client = Flow.start(MovistarClientActivity.class, Flow.intent(MovistarClientActivity.class));
        Flow.click(client, R.id.ms_client_button_continue);
        Intent next = Flow.nextStarted();
        assertEquals(IdentificationDongleActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("firstDongle", false));
        Flow.click(client, R.id.ms_client_button_back);
        assertTrue(client.isFinishing());
    }
}
