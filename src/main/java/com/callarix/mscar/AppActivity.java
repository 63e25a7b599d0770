/*
 * Abstract base activity that gives each subclass a portrait screen, a colored status bar, an
 * optional toolbar and side drawer, and navigation to the app's other screens. onCreate calls
 * onActivityPrepare so the subclass can set layout, then inflates that layout, binds views, builds
 * the expandable category menu once, loads the stored vehicle, and only then calls
 * onActivityCreate and posts the notification token. onResume installs the toolbar and, when the
 * layout has a NavigationView, restyles its items, attaches their click listeners and fills the
 * header from stored vehicle and user data. Menu actions start other activities, run network tasks
 * for logout or vehicle data, and pass selected child results on through onActivityResult.
 */
package com.callarix.mscar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.callarix.mscar.JSONparsers.JSONGetVehicleParser;
import com.callarix.mscar.activities.AlertsHistoryActivity;
import com.callarix.mscar.activities.AlertsPromoActivity;
import com.callarix.mscar.activities.ConfigurationActivity;
import com.callarix.mscar.activities.ConfigurationWifiActivity;
import com.callarix.mscar.activities.ConnectionDongleActivity;
import com.callarix.mscar.activities.ConnectionWifiActivity;
import com.callarix.mscar.activities.DiagnosisInfoActivity;
import com.callarix.mscar.activities.EcallActivity;
import com.callarix.mscar.activities.FAQActivity;
import com.callarix.mscar.activities.FuelStationActivity;
import com.callarix.mscar.activities.GasTankActivity;
import com.callarix.mscar.activities.IdentificationDongleActivity;
import com.callarix.mscar.activities.IntroActivity;
import com.callarix.mscar.activities.OffersActivity;
import com.callarix.mscar.activities.OnBoardingActivity;
import com.callarix.mscar.activities.OnboardingIntroActivity;
import com.callarix.mscar.activities.PerfilActivity;
import com.callarix.mscar.activities.SmartVelActivity;
import com.callarix.mscar.activities.SupportActivity;
import com.callarix.mscar.activities.UserInfoActivity;
import com.callarix.mscar.activities.VehicleActivity;
import com.callarix.mscar.activities.VehiclesActivity;
import com.callarix.mscar.capsules.MenuCategory;
import com.callarix.mscar.capsules.UserInfoCapsule;
import com.callarix.mscar.capsules.VehicleCapsule;
import com.callarix.mscar.task.SendLogoutTask;
import com.callarix.mscar.task.SendNotificationTokenTask;
import com.callarix.mscar.task.VehicleGetVehicleTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.Constants;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Subclasses supply the screen through the two abstract hooks, and every view lookup here
 * tolerates layouts without a toolbar, drawer or NavigationView, except the helpers that are only
 * reached once those exist.
 */
public abstract class AppActivity extends AppCompatActivity {

    public AppActivity activity = null;
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to decide whether
     * to pass RESULT_OK_VEHICLE up to this activity's own caller.
     */
    private final int REQUEST_ALERTS_HISTORY = 402;
    private final int REQUEST_CHECK_DONGLE = 401;
    private final int REQUEST_VEHICLE = 400;
    /**
     * Result code that both child screens and this activity use to report a vehicle change; its
     * value is 1, which is also the platform's RESULT_FIRST_USER.
     */
    private final int RESULT_OK_VEHICLE = 1;
    /**
     * Always this same instance, assigned first in onCreate; the anonymous listeners and tasks
     * below use it as their Context.
     */
    private Activity parentActivity;
    private Toolbar mToolbar;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    /**
     * Snapshot of the stored vehicle taken in onCreate; the drawer header reads it on each resume,
     * so a vehicle saved later is not shown until the activity is recreated.
     */
    private VehicleCapsule vehicleCapsule;
    /**
     * Layout resource id that a subclass must assign in onActivityPrepare, because onCreate passes
     * it to setContentView straight after that hook returns.
     */
    protected int layout;
    /**
     * Filled by Util.createLeftMenu in setupCategoriesMenu; each entry becomes one row in
     * mLayoutCategories, with any subcategories nested beneath it.
     */
    private ArrayList<MenuCategory> mListCategoriesMenu = new ArrayList<>();
    private LinearLayout mLayoutCategories;
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static GoogleCloudMessaging gcm;
    /**
     * Notification registration id sent by sendRegistrationIdToBackend; it is static, so every
     * activity in the process sends the same value, exactly as it stands when onCreate runs.
     */
    public static String regId;

    TextView txtNavNumbersOfCars;
    /**
     * Help panel toggled by the help drawer item; it is looked up again on each click rather than
     * cached.
     */
    LinearLayout containerHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so any code that reads parentActivity during creation
        // already sees this instance.
        parentActivity = this;

        super.onCreate(savedInstanceState);

        // Locks the screen to portrait, so onConfigurationChanged will normally not see
        // orientation changes.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The hook must set layout here; if it leaves it at 0, setContentView below fails because
        // it has no layout to inflate.
        onActivityPrepare(savedInstanceState);
        setContentView(layout);

        // ButterKnife binds annotated views only after setContentView has built the hierarchy,
        // which is why this call comes after it.
        ButterKnife.bind(this);

        // setStatusBarColor exists only from API 21, and the status bar color is drawn only while
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so the flag is added first.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.mz_car_dark));

        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        mNavigationView = (NavigationView) findViewById(R.id.main_menu_navigation_view);


        // Layouts without a drawer skip the scrim setup; onOptionsItemSelected then falls back to
        // going back.
        if( mDrawerLayout != null ) {


            mDrawerLayout.setScrimColor(getResources().getColor(R.color.mz_car_dark_50));
            mDrawerLayout.setFitsSystemWindows(true);

        }

        // The category rows are built here rather than in onResume, so they are added to
        // mLayoutCategories only once per activity instance and are not duplicated on each resume.
        if (mNavigationView != null) {
            mLayoutCategories = (LinearLayout) mNavigationView.findViewById(R.id.layout_categories);
            setupCategoriesMenu();
        }


        // Loaded before onActivityCreate so the subclass and the drawer header can rely on
        // vehicleCapsule being read.
        vehicleCapsule = SharedPreferencesUtil.getVehicle(parentActivity);

        // Launch implementation
        onActivityCreate(savedInstanceState);

        // Runs on each creation of any subclass; when the device is offline nothing is sent and
        // there is no retry.
        sendRegistrationIdToBackend();
    }

    @Override
    protected void onResume() {
        super.onResume();


        // The toolbar is installed on every resume; enabling the home button makes the navigation
        // icon produce android.R.id.home, which onOptionsItemSelected turns into opening the
        // drawer.
        if(mToolbar != null) {
            setSupportActionBar(mToolbar);

            ActionBar mActionbar = getSupportActionBar();

            // The assert only runs when assertions are enabled; otherwise a null action bar would
            // fail on the next call.
            assert mActionbar != null;
            mActionbar.setHomeButtonEnabled(true);
            mActionbar.setDisplayHomeAsUpEnabled(true);
        }


        // Styling and listeners are applied again on each resume; setting a typeface or listener
        // twice only replaces the earlier one.
        if(mNavigationView != null) {
            setupMenu(mNavigationView);
            addListenerToMenu(mNavigationView);

            View mNavHeaderView;

            // The header is inflated only when none exists, so later resumes reuse the first
            // header instead of stacking another one above it.
            if (mNavigationView.getHeaderView(0) == null) {
                mNavHeaderView = mNavigationView.inflateHeaderView(R.layout.nav_header_main);
            } else {
                mNavHeaderView = mNavigationView.getHeaderView(0);
            }


            setupUser(mNavHeaderView);
            setNumbersOfCarToNavigationMenu();
        }

    }

    /**
     * Shows the stored car count in the drawer, turned into text such as 3 becoming "3"; it is
     * public so other screens can refresh the count after it changes.
     */
    public void setNumbersOfCarToNavigationMenu(){

        if(mNavigationView != null) {
            txtNavNumbersOfCars = (TextView)mNavigationView.findViewById(R.id.nav_numbers_of_cars);
            int numbersOfCars = SharedPreferencesUtil.getNumbersOfCars(parentActivity);
            txtNavNumbersOfCars.setText(String.valueOf(numbersOfCars));
        }


    }

    /**
     * Wires each fixed drawer item to its action; most start an activity and then close the
     * drawer, so the drawer is already shut when the user returns.
     */
    private void addListenerToMenu(NavigationView navigationView) {

        LinearLayout perfil = (LinearLayout)navigationView.findViewById(R.id.layout_nav_perfil);
        perfil.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(parentActivity, PerfilActivity.class);
                startActivity(i);
                closeMenu();
            }
        });

        LinearLayout vehicles = (LinearLayout)navigationView.findViewById(R.id.layout_nav_vehicles);
        vehicles.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(parentActivity, VehiclesActivity.class);
                startActivity(i);
                closeMenu();
            }
        });

        LinearLayout ruta = (LinearLayout)navigationView.findViewById(R.id.layout_nav_alerts);
        ruta.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(parentActivity, AlertsHistoryActivity.class);
                startActivity(i);
                closeMenu();
            }
        });

        LinearLayout help = (LinearLayout)navigationView.findViewById(R.id.layout_help);
        help.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // findViewById on the activity searches the whole window hierarchy, so the help
                // panel can sit outside the NavigationView.
                containerHelp = (LinearLayout) findViewById(R.id.layout_container_help);

                // Each tap flips the panel: VISIBLE becomes GONE and any other state becomes
                // VISIBLE, which also covers INVISIBLE.
                if (containerHelp.getVisibility() == View.VISIBLE){
                    containerHelp.setVisibility(View.GONE);
                }else{
                    containerHelp.setVisibility(View.VISIBLE);

                }


            }
        });

        LinearLayout sesion = (LinearLayout)navigationView.findViewById(R.id.layout_close_sesion);
        sesion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // sendLogout reads the user token while building its request, so it must run
                // before cleanParams clears the preferences that hold that token.
                sendLogout();
                SharedPreferencesUtil.cleanParams(parentActivity);
                Intent i = new Intent(parentActivity, IntroActivity.class);
                // CLEAR_TASK together with NEW_TASK removes every activity in the task, so the
                // back button cannot return to a logged-in screen.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);


            }
        });


        LinearLayout faq = (LinearLayout)navigationView.findViewById(R.id.layout_nav_faq);
        faq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(parentActivity, FAQActivity.class);
                startActivity(i);
                closeMenu();
            }
        });

        LinearLayout obd = (LinearLayout)navigationView.findViewById(R.id.layout_nav_obd);
        obd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(parentActivity, OnboardingIntroActivity.class);
                startActivity(i);
                closeMenu();
            }
        });

        LinearLayout tutorial = (LinearLayout)navigationView.findViewById(R.id.layout_nav_Tutorial);
        tutorial.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the tutorial URL in any app that can view it; when none can,
                // resolveActivity returns null, nothing starts, and the drawer stays open.
                Intent yt_play = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.URL_TUTORIAL));

                if (yt_play.resolveActivity(getPackageManager()) != null) {
                    startActivity(yt_play);
                    closeMenu();
                }
            }
        });

        LinearLayout support = (LinearLayout)navigationView.findViewById(R.id.layout_nav_suppport);
        support.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(parentActivity, SupportActivity.class);
                startActivity(i);
                closeMenu();
            }
        });


    }

    /**
     * Assumes mDrawerLayout is set; it is only called from NavigationView listeners.
     */
    private void closeMenu() {
        mDrawerLayout.closeDrawers();
    }

    /**
     * Fills the drawer header: the default profile drawable first, then the brand and model of the
     * vehicle loaded in onCreate, then the stored user's name and picture if a user is stored.
     */
    private void setupUser(View mNavHeaderView) {
        PorterShapeImageView mNavImg = (PorterShapeImageView) mNavHeaderView.findViewById(R.id.nav_header_img);
        mNavImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.profile, null));
        TextView titleCar = (TextView) mNavHeaderView.findViewById(R.id.nav_header_car);
        titleCar.setTypeface(Util.getTelefonicaLightFont(this));
        titleCar.setText(vehicleCapsule.getBrand() + " " +vehicleCapsule.getModel());

        TextView userName = (TextView) mNavHeaderView.findViewById(R.id.nav_header_user_name);
        userName.setTypeface(Util.getTelefonicaRegularFont(this));

        UserInfoCapsule userInfoCapsule = SharedPreferencesUtil.getUserFromPreferences(parentActivity);
        if (userInfoCapsule != null) {
            userName.setText(userInfoCapsule.getName());

            if (userInfoCapsule.getProfilePic() != null) {

                // The stored picture is first shown as-is, then replaced below by the copy from
                // getCroppedBitmap, so the last call decides what is displayed.
                mNavImg.setImageBitmap(userInfoCapsule.getProfilePic());
            }
        }

        // A missing user or a missing picture both leave picture_bitmap null, which keeps the
        // default drawable.
        Bitmap picture_bitmap = userInfoCapsule != null ? userInfoCapsule.getProfilePic() : null;

        if (picture_bitmap != null) {
            mNavImg.setImageBitmap(getCroppedBitmap(picture_bitmap));

        }
    }

    /**
     * Builds a new ARGB_8888 bitmap the size of bmp; for a 100x80 input, rect is (0, 0, 100, 80).
     * The gray rectangle covers every pixel, and SRC_IN keeps source pixels only where the
     * destination has alpha, so each pixel of bmp is drawn unchanged into the new bitmap.
     */
    public Bitmap getCroppedBitmap(Bitmap bmp) {
        Bitmap output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());

        paint.setAntiAlias(true);
        // Clears the new canvas to fully transparent before drawing, so only the drawn pixels
        // carry alpha.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRect(new RectF(rect.left, rect.top, rect.right, rect.bottom), paint);
        // The transfer mode is set after the rectangle is drawn so it applies only to the bitmap
        // draw.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, rect, rect, paint);
        return output;
    }

    /**
     * Applies the light font to each fixed drawer label; a missing id would make findViewById
     * return null and fail on setTypeface.
     */
    private void setupMenu(NavigationView navigationView) {
        // Carga de las características de tipo de letra
        TextView txtPerfil = (TextView)navigationView.findViewById(R.id.text_nav_perfil);
        txtPerfil.setTypeface(Util.getTelefonicaLightFont(this));

        TextView txtVehicles = (TextView)navigationView.findViewById(R.id.text_nav_vehicles);
        txtVehicles.setTypeface(Util.getTelefonicaLightFont(this));

        TextView txtClose = (TextView)navigationView.findViewById(R.id.text_nav_close_sesion);
        txtClose.setTypeface(Util.getTelefonicaLightFont(this));

        TextView txtAlerts = (TextView)navigationView.findViewById(R.id.text_nav_alerts);
        txtAlerts.setTypeface(Util.getTelefonicaLightFont(this));

        TextView txtHelp = (TextView)navigationView.findViewById(R.id.text_nav_help);
        txtHelp.setTypeface(Util.getTelefonicaLightFont(this));

        TextView txtFAQ = (TextView)navigationView.findViewById(R.id.text_nav_faq);
        txtFAQ.setTypeface(Util.getTelefonicaLightFont(this));

        TextView txtOBD = (TextView)navigationView.findViewById(R.id.text_nav_obd);
        txtOBD.setTypeface(Util.getTelefonicaLightFont(this));

        TextView txtTutorial = (TextView)navigationView.findViewById(R.id.text_nav_Tutorial);
        txtTutorial.setTypeface(Util.getTelefonicaLightFont(this));

        TextView txtSupport = (TextView)navigationView.findViewById(R.id.text_nav_support);
        txtSupport.setTypeface(Util.getTelefonicaLightFont(this));
    }

    /**
     * Carga del menú lateral
     */
    private void setupCategoriesMenu() {
        // The list returned by Util replaces the field; the loop below inflates one item_menu row
        // per category.
        mListCategoriesMenu = Util.createLeftMenu(getApplicationContext(), mListCategoriesMenu);

        for (final MenuCategory mCategory : mListCategoriesMenu) {
            // Rows are inflated without a parent, so they get their layout params when addView
            // places them in mLayoutCategories.
            final LinearLayout mLayout = (LinearLayout) getLayoutInflater().inflate(
                    R.layout.item_menu, null);

            TextView mTextCategory = (TextView) mLayout.findViewById(R.id.menu_title);
            mTextCategory.setText(mCategory.getTitle());
            mTextCategory.setTypeface(Util.getSansProRegFont(getApplicationContext()));

            final ImageView mImageCategory = (ImageView) mLayout.findViewById(R.id.menu_icon);
            // An icon id of 0 means no icon: the image is hidden and the title turns grey; any
            // other id shows the icon with white text.
            if (mCategory.getIcon() == 0) {
                mImageCategory.setVisibility(View.GONE);
                mTextCategory.setTextColor(getApplicationContext().getResources().getColor(
                        R.color.connected_text_grey));
            } else {
                mTextCategory.setTextColor(getApplicationContext().getResources().getColor(
                        R.color.white));
                mImageCategory.setImageResource(mCategory.getIcon());
                mImageCategory.setVisibility(View.VISIBLE);
            }

            // Runs after the icon branch, so the offers entry always ends with the accent color on
            // both text and icon, overriding the white or grey set above.
            if (mCategory.getId() == R.id.navigation_offers) {
                mTextCategory.setTextColor(getApplicationContext().getResources().getColor(
                        R.color.new_style_btn));
                mImageCategory.setColorFilter(getResources().getColor(
                        R.color.new_style_btn));
            }

            final LinearLayout mLayoutSubcategories = (LinearLayout) mLayout
                    .findViewById(R.id.layout_subcategories);
            // A category with a null subcategory list gets no nested rows and a hidden container,
            // and its own click starts an action; one with a list only expands or collapses.
            if (mCategory.getmSubCategories() != null) {
                for (final MenuCategory mSubCategory : mCategory.getmSubCategories()) {
                    final LinearLayout mSubLayout = (LinearLayout) getLayoutInflater().inflate(
                            R.layout.item_menu_sub, null);

                    TextView mTextSubCategory = (TextView) mSubLayout.findViewById(R.id.menu_title);
                    mTextSubCategory.setText(mSubCategory.getTitle());
                    // The subcategory id is stored as the title's tag, so code that only has the
                    // view can still tell which entry it is.
                    mTextSubCategory.setTag(mSubCategory.getId());
                    mTextSubCategory.setTypeface(Util.getSansProRegFont(getApplicationContext()));

                    ImageView mImageSubCategory = (ImageView) mSubLayout.findViewById(R.id.menu_icon);
                    if (mSubCategory.getIcon() == 0) {
                        mImageSubCategory.setVisibility(View.GONE);
                        mTextSubCategory.setTextColor(getApplicationContext().getResources().getColor(
                                R.color.connected_text_grey));
                    } else {
                        mTextSubCategory.setTextColor(getApplicationContext().getResources().getColor(
                                R.color.white));
                        mImageSubCategory.setImageResource(mSubCategory.getIcon());
                        mImageSubCategory.setVisibility(View.VISIBLE);
                    }

                    // A subcategory click clears the highlight from the category tree, marks this
                    // row with the translucent white background, starts the matching screen, and
                    // then closes the drawer.
                    mSubLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util.disableHighlight(getApplicationContext(),
                                    mLayoutCategories);
                            mSubLayout.setBackgroundColor(getResources().getColor(R.color.white_trans_30));
                            switch (mSubCategory.getId()) {
                                case R.id.navigation_profile:
                                    startActivity(new Intent(getApplicationContext(), UserInfoActivity.class));
                                    break;
                                case R.id.navigation_vehicle:
                                    // Vehicle and gas tank screens share REQUEST_VEHICLE, so
                                    // either can report a vehicle change through
                                    // RESULT_OK_VEHICLE.
                                    startActivityForResult(new Intent(getApplicationContext(), VehicleActivity.class), REQUEST_VEHICLE);
                                    break;
                                case R.id.navigation_gas_tank:
                                    startActivityForResult(new Intent(getApplicationContext(), GasTankActivity.class), REQUEST_VEHICLE);
                                    break;
                                case R.id.navigation_configuration:
                                    startActivity(new Intent(getApplicationContext(), ConfigurationActivity.class));
                                    break;
                                case R.id.navigation_alertspromo_badge:
                                    startActivity(new Intent(getApplicationContext(), AlertsPromoActivity.class));
                                    break;
                                case R.id.navigation_alertshistory_badge:
                                    // The alerts history is requested with REQUEST_CHECK_DONGLE,
                                    // so its return is handled by the same branch of
                                    // onActivityResult as the dongle screen.
                                    startActivityForResult(new Intent(getApplicationContext(), AlertsHistoryActivity.class), REQUEST_CHECK_DONGLE);
                                    break;
                                case R.id.navigation_dongle:
                                    startActivityForResult(new Intent(getApplicationContext(), ConnectionDongleActivity.class), REQUEST_CHECK_DONGLE);
                                    break;
                                case R.id.navigation_support:
                                    startActivity(new Intent(getApplicationContext(), SupportActivity.class));
                                    break;
                                case R.id.navigation_congig_wifi:

                                    Intent intentConfigWifi = new Intent(AppActivity.this.parentActivity, ConfigurationWifiActivity.class);
                                    // The "come_from" extra set to "menu" tells the started screen
                                    // it was opened from this menu.
                                    intentConfigWifi.putExtra("come_from", "menu");
                                    AppActivity.this.parentActivity.startActivity(intentConfigWifi);

                                    break;
                                case R.id.navigation_info_wifi:

                                    Intent intentConnectionWifi = new Intent(AppActivity.this.parentActivity, ConnectionWifiActivity.class);
                                    AppActivity.this.parentActivity.startActivity(intentConnectionWifi);
                                    break;
                                case R.id.navigation_add_dongle:


                                    Intent intent = new Intent(AppActivity.this.parentActivity, IdentificationDongleActivity.class);
                                    // firstDongle false marks this as adding a further dongle
                                    // rather than the first one.
                                    intent.putExtra("firstDongle", false);
                                    AppActivity.this.parentActivity.startActivity(intent);

                                    break;

                                case R.id.navigation_tutorial:
                                    Intent intentTutorial = new Intent(AppActivity.this.getApplicationContext(), OnBoardingActivity.class);
                                    intentTutorial.putExtra("come_from", "menu");
                                    startActivity(intentTutorial);
                                    break;

                                // After starting the emergency call screen, control continues into
                                // default, which only breaks.
                                case R.id.navigation_ecall:
                                    startActivity(new Intent(AppActivity.this.getApplicationContext(), EcallActivity.class));


                                default:
                                    break;
                            }
                            // Runs for every subcategory id, including ids not listed, so any tap
                            // closes the drawer.
                            mDrawerLayout.closeDrawers();
                        }
                    });
                    mLayoutSubcategories.addView(mSubLayout);
                }
            } else {
                mLayoutSubcategories.setVisibility(View.GONE);
            }


            // A category row with subcategories toggles their visibility; a row without them is
            // highlighted and runs its action, then the drawer closes.
            mLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (mCategory.getmSubCategories() != null) {
                        if (mLayoutSubcategories.getVisibility() == View.VISIBLE) {
                            mLayoutSubcategories.setVisibility(View.GONE);
                        } else {
                            mLayoutSubcategories.setVisibility(View.VISIBLE);
                        }
                    } else {

                        Util.disableHighlight(getApplicationContext(),
                                mLayoutCategories);
                        mLayout.setBackgroundColor(getResources().getColor(R.color.white_trans_30));

                        switch (mCategory.getId()) {
                            case R.id.navigation_smart_vel:
                                startActivity(new Intent(getApplicationContext(), SmartVelActivity.class));
                                break;
                            case R.id.navigation_offers:
                                startActivity(new Intent(getApplicationContext(), OffersActivity.class));
                                break;

                            case R.id.navigation_gasoline:
                                // A fuel type of 0 in the stored vehicle sends the request to
                                // getVehicleServer, which refreshes the vehicle first; any other
                                // value opens the fuel station list at once.
                                if(SharedPreferencesUtil.getVehicle(parentActivity).getFuelType() == 0){
                                    getVehicleServer();
                                }else{
                                    startActivity(new Intent(getApplicationContext(), FuelStationActivity.class));
                                }
                                break;
                            case R.id.navigation_diagnosis:
                                startActivity(new Intent(getApplicationContext(), DiagnosisInfoActivity.class));
                                break;
                            case R.id.navigation_exit:
                                // Same order as the drawer's logout item: the token is sent before
                                // the preferences are cleared, then the task is reset and this
                                // activity finished.
                                sendLogout();
                                SharedPreferencesUtil.cleanParams(parentActivity);
                                Intent i = new Intent(getApplicationContext(), IntroActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();

                            default:
                                break;
                        }
                        mDrawerLayout.closeDrawers();
                    }
                }
            });

            // Adds the finished row, with its nested subcategories, to the drawer's category
            // container in list order.
            mLayoutCategories.addView(mLayout);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Abre el menú lateral o vuelve atrás al pulsar Home
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // With a drawer, home opens it and the break passes the item to super, whose result is
        // returned; without a drawer, home behaves as back and returns true.
        switch (item.getItemId()) {
            case android.R.id.home:
                if(mDrawerLayout != null) {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                    break;
                }
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Only acts when a drawer toggle has been assigned; otherwise both lifecycle callbacks
        // skip it.
        if(mDrawerToggle != null)
            mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(mDrawerToggle != null)
            mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Passes vehicle changes up to whoever started this activity: a child started with
     * REQUEST_VEHICLE must return RESULT_OK_VEHICLE, for example GasTankActivity returning 1 sets
     * this result to 1, while the dongle and alert codes set it whatever the child returned.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_VEHICLE) {
            if (resultCode == RESULT_OK_VEHICLE) {
                this.setResult(RESULT_OK_VEHICLE);

            }
        }else if (requestCode == REQUEST_CHECK_DONGLE || requestCode == REQUEST_ALERTS_HISTORY){
            this.setResult(RESULT_OK_VEHICLE);
        }
    }

    /**
     * Called near the end of onCreate, after views are bound, the drawer menu is built and
     * vehicleCapsule is loaded.
     */
    protected abstract void onActivityCreate(Bundle savedInstanceState);

    /**
     * Called before setContentView; the subclass sets layout here and must not touch views yet.
     */
    protected abstract void onActivityPrepare(Bundle savedInstanceState);

    /**
     * Posts the user token, the registration id and the OS type to the mobile-token endpoint built
     * from the root URI; the request only starts when the device is online.
     */
    public void sendRegistrationIdToBackend() {

        if (CheckConnectivity.isOnline(this)) {

            String registerMobileUri = getResources().getString(R.string.uri_root) + getResources().getString(R.string.uri_set_mobile_token);
            RequestPackage requestPackage = new RequestPackage();
            requestPackage.setMethod("POST");

            requestPackage.setUri(registerMobileUri);
            requestPackage.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
            requestPackage.setParamBody(getResources().getString(R.string.json_notification_token), regId);
            requestPackage.setParamBody(getResources().getString(R.string.json_os_type), getResources().getString(R.string.os_type));

            // The task receives this activity as its Context and runs the request through execute,
            // so the call returns without waiting for the response.
            SendNotificationTokenTask sendNotifToken = new SendNotificationTokenTask(this);
            sendNotifToken.execute(requestPackage);
        }
    }

    /**
     * Posts the stored user token to the logout endpoint only when online; offline, the local
     * session is still cleared by the callers.
     */
    public void sendLogout() {

        if (CheckConnectivity.isOnline(this)) {

            String uri = getResources().getString(R.string.uri_root) + getResources().getString(R.string.uri_logout_user);
            RequestPackage requestPackage = new RequestPackage();
            requestPackage.setMethod("POST");

            requestPackage.setUri(uri);
            requestPackage.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));

            SendLogoutTask sendLogout = new SendLogoutTask(this);
            sendLogout.execute(requestPackage);
        }
    }

    /**
     * Shows a dialog with the no-data message and a single visible accept button; the cancel
     * button is wired to dismiss but hidden, and the dialog can still be closed with back because
     * it is cancelable.
     */
    public void showDialogNoLoadData(){
        final Dialog infoDialog = new Dialog(this,R.style.MyDialog);
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Removes the dimming behind the dialog, so the screen under it keeps its normal
        // brightness.
        infoDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        infoDialog.setCancelable(true);
        infoDialog.setContentView(R.layout.diagnosis_dialog);

        TextView errorMessage = (TextView) infoDialog.findViewById(R.id.error_message);
        errorMessage.setText(getResources().getString(R.string.no_load_data));
        errorMessage.setTypeface(Util.getTelefonicaRegularItFont(this));
        Button cancelButton = (Button) infoDialog.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog.dismiss();
            }
        });
        cancelButton.setVisibility(View.GONE);
        Button acceptButton = (Button) infoDialog.findViewById(R.id.btn_accept);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog.dismiss();
            }
        });
        acceptButton.setTypeface(Util.getTelefonicaBoldFont(this));

        infoDialog.show();
    }

    /**
     * Obtiene los datos del vehículo y comprueba los tipos de combustible, lanzando la activity de vehículos o repostaje en base a si tiene o no info de combustible
     */
    private void getVehicleServer() {
        // Offline, nothing happens and no screen opens, so the gasoline item gives no feedback in
        // that case.
        if (CheckConnectivity.isOnline(parentActivity)) {
            VehicleGetVehicleTask task = new VehicleGetVehicleTask(parentActivity) {
                @Override
                protected void onPostExecute(HTTPResponse result) {
                    // The superclass handler runs first, before this override reads the response
                    // code.
                    super.onPostExecute(result);

                    // Only code 200 counts as success; any other code shows the no-data dialog and
                    // opens no screen.
                    if(result.getCode() == 200) {

                        VehicleCapsule vehicle = JSONGetVehicleParser.parseFeed(result);
                        // The parsed vehicle replaces the stored one and is read back from
                        // preferences, so the fuel check uses the value just saved.
                        SharedPreferencesUtil.setVehicle(parentActivity, vehicle);

                        // A fuel type still 0 after the refresh asks the user to set it: a toast
                        // explains and the vehicle screen opens; otherwise the fuel station screen
                        // opens.
                        if(SharedPreferencesUtil.getVehicle(parentActivity).getFuelType() == 0){
                            Toast.makeText(parentActivity, getResources().getString(R.string.gas_switch_vehicle), Toast.LENGTH_SHORT).show();

                            Intent vehicleIntent = new Intent(getApplicationContext(), VehicleActivity.class);
                            startActivity(vehicleIntent);


                        }else{
                            startActivity(new Intent(getApplicationContext(), FuelStationActivity.class));
                        }


                    }else{
                        showDialogNoLoadData();
                    }

                }
            };
            task.execute();
        }
    }
}
