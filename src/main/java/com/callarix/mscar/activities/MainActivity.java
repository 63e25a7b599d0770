/*
 * Drives the app's main screen for the selected vehicle. It fetches a summary from the server,
 * caches it, and draws the header, alert cards, maps, trips, offers and incident sections from it.
 * refresh_main is the central path: MainRefreshTask returns a response and JSONRefreshMainParser
 * turns it into a MainCapsule. On a 200 the apply methods fill each section, while checkLastAlert,
 * checkLastAlertInfo and, until a list is cached, getDongleList run alongside it. Shared state
 * includes mainCapsule, mDonglesList, actualPos, the offers list and the static carousel timer and
 * page index. Cached data lives in SharedPreferencesUtil and in the static
 * Constants.LAST_DIAGNOSTICTROUBLE_ALERT_ID. Refreshes come from creation once all three
 * permissions are granted, swipe-to-refresh, a dongle change, returned results and broadcasts
 * received while resumed.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.callarix.mscar.AppActivity;
import com.callarix.mscar.CircularSeekBar;
import com.callarix.mscar.JSONparsers.JSONDongleVehicleParser;
import com.callarix.mscar.JSONparsers.JSONFuelStationParser;
import com.callarix.mscar.JSONparsers.JSONMailboxParser;
import com.callarix.mscar.JSONparsers.JSONOffersParser;
import com.callarix.mscar.JSONparsers.JSONRefreshMainParser;
import com.callarix.mscar.JSONparsers.JSONSingleAlertHistoryParser;
import com.callarix.mscar.R;
import com.callarix.mscar.adapters.DongleListAdapter;
import com.callarix.mscar.adapters.OfferFragmentAdapter;
import com.callarix.mscar.capsules.AlertCapsule;
import com.callarix.mscar.capsules.DongleVehicleCapsule;
import com.callarix.mscar.capsules.FuelStationCapsule;
import com.callarix.mscar.capsules.MailboxCapsule;
import com.callarix.mscar.capsules.MainCapsule;
import com.callarix.mscar.capsules.OfferCapsule;
import com.callarix.mscar.capsules.UserInfoCapsule;
import com.callarix.mscar.capsules.VehicleCapsule;
import com.callarix.mscar.task.CheckLastAlertInfoTask;
import com.callarix.mscar.task.CheckLastAlertTask;
import com.callarix.mscar.task.ConfigurationSetAlertsTask;
import com.callarix.mscar.task.DongleListTask;
import com.callarix.mscar.task.DongleSetMainTask;
import com.callarix.mscar.task.GetMailboxTask;
import com.callarix.mscar.task.GetSingleAlertTask;
import com.callarix.mscar.task.MainRefreshTask;
import com.callarix.mscar.task.OffersTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.Constants;
import com.callarix.mscar.utils.DiagnosisDialog;
import com.callarix.mscar.utils.DividerItemDecoration;
import com.callarix.mscar.utils.FuelStationWebService;
import com.callarix.mscar.utils.HTTPManagerGet;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rebus.permissionutils.FullCallback;
import rebus.permissionutils.PermissionEnum;
import rebus.permissionutils.PermissionManager;
import rebus.permissionutils.PermissionUtils;

/**
 * The activity itself is the OnMapReadyCallback for onMapReady below. The section maps (speed,
 * collision, fuel station, incident) each get their own anonymous callback instead, so this one
 * only ever sets mapView.
 */
public class MainActivity extends AppActivity implements OnMapReadyCallback {

    @Bind(R.id.main_swipe_refresh_layout)
    SwipeRefreshLayout mainSwipeRefreshLayout;
    @Bind(R.id.main_head_layout)
    LinearLayout mainHeadLayout;
    @Bind(R.id.main_head_title)
    TextView mainHeadTitle;
    @Bind(R.id.main_head_subtitle)
    TextView mainHeadSubtitle;
    @Bind(R.id.main_head_info)
    ImageView mainHeadInfo;
    @Bind(R.id.main_head_on_sign)
    ImageView mainHeadOnSign;
    @Bind(R.id.main_head_on_text)
    TextView mainHeadOnText;
    /**
     * Read-only fuel gauge. Touch is turned off here and again in applyHead. Its progress and
     * colours come from the refreshed MainCapsule.
     */
    @Bind(R.id.main_head_circular_seek_bar)
    CircularSeekBar mainHeadCircularSeekBar;
    @Bind(R.id.main_head_gas)
    ImageView mainHeadGas;
    @Bind(R.id.main_head_fuel_percentage)
    TextView mainHeadFuelPercentage;
    @Bind(R.id.main_head_temp)
    ImageView mainHeadTemp;
    @Bind(R.id.main_head_temp_text)
    TextView mainHeadTempText;
    /**
     * Toggling this switch sends the alert_move setting to the server with
     * ConfigurationSetAlertsTask. applyHead also sets it from the server value on each refresh.
     */
    @Bind(R.id.main_head_alert_move_switch)
    SwitchCompat mainHeadAlertMoveSwitch;
    @Bind(R.id.main_button_points)
    LinearLayout mainButtonPoints;
    @Bind(R.id.main_scroll)
    ScrollView mainScroll;
    @Bind(R.id.main_unread)
    TextView txtUnread;
    @Bind(R.id.main_points)
    TextView txtPoints;
    @Bind(R.id.main_unread_label)
    TextView txtUnreadLabel;
    @Bind(R.id.main_points_label)
    TextView txtPointsLabel;
    @Bind(R.id.map_container)
    FrameLayout mapContainer;
    @Bind(R.id.main_travel1)
    LinearLayout mainTravel1;
    @Bind(R.id.main_travel_title)
    RelativeLayout mainTravelTitle;
    @Bind(R.id.main_travel_start_time1)
    TextView mainTravelStartTime1;
    @Bind(R.id.main_travel_start_address1)
    TextView mainTravelStartAddress1;
    @Bind(R.id.main_travel_end_time1)
    TextView mainTravelEndTime1;
    @Bind(R.id.main_travel_end_date1)
    TextView mainTravelEndDate1;
    @Bind(R.id.main_travel_end_address1)
    TextView mainTravelEndAddress1;
    @Bind(R.id.main_travel_icon_kmh1)
    ImageView mainTravelIconKmh1;
    @Bind(R.id.main_travel_kmh1)
    TextView mainTravelKmh1;
    @Bind(R.id.main_travel_icon_gas1)
    ImageView mainTravelIconGas1;
    @Bind(R.id.main_travel_gas1)
    TextView mainTravelGas1;
    @Bind(R.id.main_travel_icon_duration1)
    ImageView mainTravelIconDuration1;
    @Bind(R.id.main_travel_duration1)
    TextView mainTravelDuration1;
    @Bind(R.id.main_travel_icon_distance1)
    ImageView mainTravelIconDistance1;
    @Bind(R.id.main_travel_distance1)
    TextView mainTravelDistance1;
    @Bind(R.id.main_travel_line2)
    View mainTravelLine2;
    @Bind(R.id.main_travel2)
    LinearLayout mainTravel2;
    @Bind(R.id.main_travel_start_time2)
    TextView mainTravelStartTime2;
    @Bind(R.id.main_travel_start_address2)
    TextView mainTravelStartAddress2;
    @Bind(R.id.main_travel_end_time2)
    TextView mainTravelEndTime2;
    @Bind(R.id.main_travel_end_date2)
    TextView mainTravelEndDate2;
    @Bind(R.id.main_travel_end_address2)
    TextView mainTravelEndAddress2;
    @Bind(R.id.main_travel_icon_kmh2)
    ImageView mainTravelIconKmh2;
    @Bind(R.id.main_travel_kmh2)
    TextView mainTravelKmh2;
    @Bind(R.id.main_travel_icon_gas2)
    ImageView mainTravelIconGas2;
    @Bind(R.id.main_travel_gas2)
    TextView mainTravelGas2;
    @Bind(R.id.main_travel_icon_duration2)
    ImageView mainTravelIconDuration2;
    @Bind(R.id.main_travel_duration2)
    TextView mainTravelDuration2;
    @Bind(R.id.main_travel_icon_distance2)
    ImageView mainTravelIconDistance2;
    @Bind(R.id.main_travel_distance2)
    TextView mainTravelDistance2;
    @Bind(R.id.main_travel_line3)
    View mainTravelLine3;
    @Bind(R.id.main_travel3)
    LinearLayout mainTravel3;
    @Bind(R.id.main_travel_start_time3)
    TextView mainTravelStartTime3;
    @Bind(R.id.main_travel_start_address3)
    TextView mainTravelStartAddress3;
    @Bind(R.id.main_travel_end_time3)
    TextView mainTravelEndTime3;
    @Bind(R.id.main_travel_end_date3)
    TextView mainTravelEndDate3;
    @Bind(R.id.main_travel_end_address3)
    TextView mainTravelEndAddress3;
    @Bind(R.id.main_travel_icon_kmh3)
    ImageView mainTravelIconKmh3;
    @Bind(R.id.main_travel_kmh3)
    TextView mainTravelKmh3;
    @Bind(R.id.main_travel_icon_gas3)
    ImageView mainTravelIconGas3;
    @Bind(R.id.main_travel_gas3)
    TextView mainTravelGas3;
    @Bind(R.id.main_travel_icon_duration3)
    ImageView mainTravelIconDuration3;
    @Bind(R.id.main_travel_duration3)
    TextView mainTravelDuration3;
    @Bind(R.id.main_travel_icon_distance3)
    ImageView mainTravelIconDistance3;
    @Bind(R.id.main_travel_distance3)
    TextView mainTravelDistance3;
    @Bind(R.id.main_collision)
    LinearLayout mainCollision;
    @Bind(R.id.main_collision_day)
    TextView mainCollisionDay;
    @Bind(R.id.main_collision_time)
    TextView mainCollisionTime;
    @Bind(R.id.main_collision_address)
    TextView mainCollisionAddress;
    @Bind(R.id.main_collision_delete_button)
    ImageView mainCollisionDeleteButton;
    @Bind(R.id.main_fuel_station)
    LinearLayout mainFuelStation;
    @Bind(R.id.main_fuel_station_name_text)
    TextView mainFuelStationNameText;
    @Bind(R.id.main_fuel_station_price_text)
    TextView mainFuelStationPriceText;
    @Bind(R.id.main_fuel_station_start_navigation)
    ImageView mainFuelStationStartNavigation;
    @Bind(R.id.main_fuel_station_button)
    ImageView mainFuelStationButton;
    @Bind(R.id.main_speed)
    LinearLayout mainSpeed;
    @Bind(R.id.main_speed_alert_value_text)
    TextView mainSpeedAlertValueText;
    @Bind(R.id.main_speed_alert_day_text)
    TextView mainSpeedAlertDayText;
    @Bind(R.id.main_speed_alert_time_text)
    TextView mainSpeedAlertTimeText;
    @Bind(R.id.main_speed_delete_alert_button)
    ImageView mainSpeedDeleteAlertButton;
    @Bind(R.id.main_incident_layout)
    LinearLayout mainIncidentLayout;
    @Bind(R.id.main_incident_start_navigation)
    ImageView mainIncidentStartNavigation;
    @Bind(R.id.main_incident_incident_button)
    LinearLayout mainIncidentIncidentButton;
    @Bind(R.id.main_incident_label_date)
    TextView mainIncidentLabelDate;
    @Bind(R.id.main_incident_last_date)
    TextView mainIncidentLastDate;
    @Bind(R.id.main_incident_last_time)
    TextView mainIncidentLastTime;
    @Bind(R.id.main_incident_last_position)
    TextView mainIncidentLastPosition;
    @Bind(R.id.main_offer)
    LinearLayout mainOffer;
    @Bind(R.id.main_offer_more_info)
    ImageView mainOfferMoreInfo;
    /**
     * Offer carousel. getOffers installs its adapter, and the CountDownTimer in OffersBannersTask
     * advances its page every five seconds.
     */
    @Bind(R.id.main_offer_image)
    ViewPager mainOfferImage;
    @Bind(R.id.main_incident_engine_arrow)
    ImageView mainIncidentEngineArrow;
    @Bind(R.id.main_incident_engine)
    TextView mainIncidentEngine;
    @Bind(R.id.main_incident_detected)
    TextView mainIncidentDetected;
    @Bind(R.id.main_incident_more_info)
    ImageView mainIncidentMoreInfo;
    @Bind(R.id.main_alerts_close)
    ImageView mainAlertClose;
    @Bind(R.id.main_travel)
    LinearLayout mainTravel;
    @Bind(R.id.tabs)
    TabLayout tabLayout;
    @Bind(R.id.layout_offer_banner)
    RelativeLayout rootBanner;
    @Bind(R.id.banner)
    View banner;
    /**
     * Card for the latest alert. checkLastAlert hides it first and shows it again only for a known
     * alert type that comes with an image.
     */
    @Bind(R.id.alert_card_layout)
    FrameLayout mAlertCard;
    @Bind(R.id.alert_card_image)
    ImageView mAlertCardImage;
    @Bind(R.id.alert_card_text)
    TextView mAlertCardText;
    /**
     * Card for the latest info message. checkLastAlertInfo shows or hides it depending on whether
     * the alert's extra text is the literal "false".
     */
    @Bind(R.id.info_card_layout)
    FrameLayout mInfoCard;
    @Bind(R.id.info_card_image)
    PorterShapeImageView mInfoCardImage;
    @Bind(R.id.info_card_text)
    TextView mInfoCardText;
    @Bind(R.id.btnGoOffer)
    Button btnGoOffer;
    @Bind(R.id.alert_icon_type)
    ImageView mAlertIconType;
    /**
     * Offers shown in the carousel. getOffers replaces the whole list on a 200, and the carousel
     * timer reads its size to wrap the page index. It starts empty, so an offline start gives a
     * carousel with nothing to page through.
     */
    ArrayList<OfferCapsule> response = new ArrayList<>();
    /**
     * Pager adapter built from the offers list. getOffers replaces it on each successful request.
     */
    private OfferFragmentAdapter adapter;
    @Bind(R.id.imgCar)
    ImageView imgCar;
    @Bind(R.id.imgKm)
    ImageView imgKm;
    @Bind(R.id.txtCar)
    TextView txtCar;
    @Bind(R.id.txtKm)
    TextView txtKm;
    @Bind(R.id.txtPoiCountry)
    TextView txtPoiCountry;
    @Bind(R.id.txtPoiCity)
    TextView txtPoiCity;
    @Bind(R.id.imgPoi)
    ImageView imgPoi;
    @Bind(R.id.image_map)
    ImageView imageMap;
    /**
     * Next page the carousel moves to. It is static, so every instance of this activity shares it.
     * applyOffer resets it to 0 before a new carousel starts.
     */
    private static int currentPage = 0;
    /**
     * Static carousel timer shared by all instances. OffersBannersTask cancels any running one
     * before it starts its own, so at most one timer created here keeps ticking.
     */
    private static CountDownTimer timer;
    /**
     * Always this activity. Listeners and tasks use it as their Context and as the activity that
     * starts the next screen.
     */
    Activity parentActivity;
    /**
     * Last known vehicle position, set by applyIncident. goGoogleMaps, the incident map callback
     * and the navigation button all read it when they run, so they use the newest position even if
     * it changed after they were set up.
     */
    LatLng actualPos;
    /**
     * Map handed to this activity's own onMapReady. Nothing else in the class reads it.
     */
    GoogleMap mapView;
    /**
     * Starting camera for every section map. setMapSettings jumps here at zoom 14 before each
     * caller animates to its own point.
     */
    final LatLng DEFAULT_MAP_POSITION = new LatLng(0, 0);
    final int DEFAULT_MAP_ZOOM = 14;
    /**
     * MainCapsule from the latest refresh whose code was not 500. It is set even when the code is
     * not 200. getLastDiagnosticTrouble uses it to redraw the incident section when a newer
     * trouble id arrives.
     */
    private MainCapsule mainCapsule;
    /**
     * Map fragments are looked up again on each apply call. A fragment missing from the layout
     * leaves its field null, and that map is then skipped.
     */
    private MapFragment mainSpeedMap;
    private MapFragment mainCollisionMap;
    private MapFragment mainFuelStationMap;
    private MapFragment mainIncidentMap;
    /**
     * Created once in onResume and reused. It is registered in onResume and unregistered in
     * onPause, so broadcasts reach it only while the activity is resumed.
     */
    private NotificationReceiver mNotificationReceiver;

    // DIALOG
    private ProgressDialog mDialog;

    /**
     * Request code that onActivityResult answers with a full refresh, whatever result code comes
     * back.
     */
    private final int REQUEST_ALERTS_HISTORY = 402;

    /**
     * Keeps the map, reads the last fix the GPS provider recorded, and centres the camera on it
     * with one marker. The fix can be old, and reading it needs the location permission that
     * askPermissions requests.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapView = googleMap;
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        LatLng mapCenter = new LatLng(location.getLatitude(), location.getLongitude());
        mapView.addMarker(new MarkerOptions().position(mapCenter).title("Marker in Sydney"));
        mapView.moveCamera(CameraUpdateFactory.newLatLng(mapCenter));

    }

    /**
     * Sets the inherited layout field to the main layout and starts the background lookup of the
     * last diagnostic trouble alert.
     */
    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        layout = R.layout.main_activity;
        getLastDiagnosticTrouble();
    }

    /**
     * Adds nothing to the inherited behaviour.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Inflates the main page menu. Returning true lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.main_page_menu, menu);
        return true;
    }

    /**
     * Undoes what onResume and the loaders set up. It unregisters the broadcast receiver and
     * closes any loading dialog still on screen, so no dialog outlives the visible activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a pause that comes before any onResume has created the receiver.
        if (mNotificationReceiver != null) {
            unregisterReceiver(mNotificationReceiver);
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Clearing the field means a later refresh decides afresh whether it needs a new loading
        // dialog.
        mDialog = null;
    }


    /**
     * Wires all listeners, sets up the toolbar and fonts, then asks for permissions. The first
     * refresh runs here only when all three permissions are already granted. Otherwise
     * onRequestPermissionsResult starts it once the user has granted them.
     */
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Must be set before any listener or task below uses it as its context.
        parentActivity = this;

        Util.setUpTabIcons(parentActivity, tabLayout, 0);

        // parentActivity is this MainActivity, so the check here is always false. Tapping the
        // first tab therefore starts nothing.
        tabLayout.getTabAt(0).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof MainActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, MainActivity.class));
                }
            }
        });

        // Tabs 1 to 4 each start their own activity (geofence, wifi, diagnosis, alerts promo),
        // unless parentActivity is already an instance of that class.
        tabLayout.getTabAt(1).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof GeoFenceActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, GeoFenceActivity.class));
                }
            }
        });

        tabLayout.getTabAt(2).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof WifiActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, WifiActivity.class));
                }
            }
        });

        tabLayout.getTabAt(3).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof DiagnosisActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, DiagnosisActivity.class));
                }
            }
        });

        tabLayout.getTabAt(4).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof AlertsPromoActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, AlertsPromoActivity.class));
                }
            }
        });

        // Sets the toolbar field. applyHead later looks up the toolbar light inside it, so this
        // must run before any refresh is drawn.
        configureToolbar();
        setFonts();


        // Tapping the vehicle title opens the dongle picker, which can switch the main dongle and
        // so trigger a refresh.
        mainHeadTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogDongles();
            }
        });




        // Scrolls the page so the incident section's top, as Util.getRelativeTop reports it, lands
        // at the top of the scroll view.
        imgPoi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainScroll.scrollTo(0, Util.getRelativeTop(mainIncidentLayout));
            }
        });

        // Swipe-to-refresh reuses refresh_main. While the spinner is showing, refresh_main skips
        // the modal loading dialog.
        mainSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh_main();
            }
        });

        // Online, sends the new switch state as the alert_move setting, with a boolean turned into
        // "true" or "false".
        mainHeadAlertMoveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (CheckConnectivity.isOnline(parentActivity, true)) {
                    new ConfigurationSetAlertsTask(parentActivity, "alert_move", String.valueOf(mainHeadAlertMoveSwitch.isChecked())).execute();
                } else {
                    mainHeadAlertMoveSwitch.setChecked(
                            mainHeadAlertMoveSwitch.isChecked()? false:true
                    );
                }
            }
        });

        // Touch handling for the map image inside the scroll view.
        imageMap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // While a finger is down on the image, the scroll view is asked not to
                        // take over the gesture.
                        mainScroll.requestDisallowInterceptTouchEvent(true);
                        // At scroll position 0 the page is nudged down by one pixel, so it is no
                        // longer exactly at the top.
                        if (mainScroll.getScrollY() == 0) {
                            mainScroll.scrollTo(0, 1);
                        }
                        // Returning false for DOWN and MOVE lets the image's own touch handling
                        // run as well.
                        return false;

                    case MotionEvent.ACTION_UP:

                        // UP, and any other action that falls through to the end, is reported as
                        // handled.
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        return false;
                }
                return true;
            }
        });

        // Tapping the incident section opens directions in Google Maps. goGoogleMaps does nothing
        // until a refresh has set actualPos.
        mainIncidentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goGoogleMaps();
            }
        });

        // The gauge only displays data, so user touches must not change its progress.
        mainHeadCircularSeekBar.setIsTouchEnabled(false);

        // The request runs asynchronously and the callback passed in askPermissions does nothing.
        // The refresh that follows a grant comes from onRequestPermissionsResult.
        askPermissions();
        if (selfPermissionGranted()) {
            refresh_main();
        }

    }

    /**
     * Fetches the newest diagnostic trouble alert. When its server id is above the one stored in
     * Constants, it stores the new id and redraws the incident button and toolbar, which use that
     * id.
     */
    private void getLastDiagnosticTrouble(){
        // A zero delay still defers the work until the current main-thread message has finished.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                if(CheckConnectivity.isOnline(parentActivity)) {

                    // The alert type comes from a string resource. The response check below
                    // compares against the literal type name.
                    GetSingleAlertTask task = new GetSingleAlertTask(parentActivity,
                            null, getResources().getString(R.string.diagnostic_trouble_alert_type)) {
                        @Override
                        protected void onPostExecute(HTTPResponse result) {
                            super.onPostExecute(result);
                            // The parse below runs once the request has finished. No answer, or
                            // one without an alert, gives no alert.
                            AlertCapsule lastAlertInfo;
                            lastAlertInfo = result != null ? JSONSingleAlertHistoryParser.parseFeed(result) : null;
                            // Example: a stored id of 10 and a fetched id of 12 update the id to
                            // 12 and redraw. A fetched id of 10, 0 or a negative value changes
                            // nothing.
                            if (lastAlertInfo != null && lastAlertInfo.getAlertType().equals("alert_diagnostic_trouble")
                                    && lastAlertInfo.getServerId() > 0
                                    && lastAlertInfo.getServerId() > Constants.LAST_DIAGNOSTICTROUBLE_ALERT_ID) {
                                Constants.LAST_DIAGNOSTICTROUBLE_ALERT_ID = lastAlertInfo.getServerId();
                                // A refresh that finished first drew the incident button and the
                                // toolbar without this id, so both are drawn again with it.
                                if (mainCapsule != null) {
                                    applyIncident(mainCapsule);
                                }
                                configureToolbar();
                            }


                        }
                    };
                    task.execute();
                }else{
                    // Offline, only a toast is shown and the stored id stays as it was.
                    Toast.makeText(parentActivity, getResources().getString(R.string.err_without_connection), Toast.LENGTH_SHORT).show();
                }
            }
        }, 0);
    }
    /**
     * Gives the incident, points, unread and info card labels the light, regular or bold typeface
     * that Util supplies. The views must already be bound.
     */
    private void setFonts() {
        mainIncidentLabelDate.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        mainIncidentLastDate.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        mainIncidentLastTime.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        mainIncidentLastPosition.setTypeface(Util.getTelefonicaRegularFont(parentActivity));
        txtPoints.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        txtUnread.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        txtPointsLabel.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        txtUnreadLabel.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        mInfoCardText.setTypeface(Util.getTelefonicaLightFont(parentActivity));

    }

    /**
     * Set by configureToolbar each time it runs. applyHead reads the toolbar light view from it.
     */
    Toolbar toolbar;

    /**
     * Finds the toolbar and makes it the action bar, then lets Util fill in user, car and lights.
     * It runs on create, on resume and after refreshes, so the toolbar shows the latest cached
     * user, car and light state.
     */
    private void configureToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        // The up indicator is replaced by the top_nav drawable, and the default title is hidden so
        // custom views can be used.
        ab.setHomeAsUpIndicator(R.drawable.top_nav);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        // These Util calls draw into the toolbar views. configureToolbarLights gets parentActivity
        // as its context.
        Util.setUserToToolbar(this, toolbar);
        Util.setCarToToolbar(this, toolbar);
        Util.configureToolbarLights(parentActivity, toolbar);
    }



    /**
     * Cached dongle list, null until the first 200 from DongleListTask. getDongleList replaces it
     * on every call, which includes each onResume. refresh_main fetches it only while it is still
     * null.
     */
    private List<DongleVehicleCapsule> mDonglesList;


    /**
     * Shows a non-cancelable dialog listing the dongles. Picking one makes it the main dongle
     * through setMainDongle and closes the dialog. The add row opens IdentificationDongleActivity
     * with firstDongle false.
     */
    public void showDialogDongles() {

        if (CheckConnectivity.isOnline(parentActivity)) {

            // With no cached list, the dialog appears only after a 200. A null result or another
            // code shows nothing, not even an error.
            if (mDonglesList == null) {
                new DongleListTask(parentActivity) {

                    @Override
                    protected void onPostExecute(final HTTPResponse result) {
                        super.onPostExecute(result);
                        if (result != null) {
                            if (result.getCode() == 200) {
                                // The fetched list is cached here, so the next tap builds the
                                // dialog straight away from the else branch.
                                mDonglesList = JSONDongleVehicleParser.parseFeed(result);

                                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(parentActivity);
                                LayoutInflater inflater = parentActivity.getLayoutInflater();
                                int layout = R.layout.dialog_add_dongle;
                                final View dialogView = inflater.inflate(layout, null);
                                dialogBuilder.setView(dialogView);
                                final AlertDialog b = dialogBuilder.create();

                                LinearLayout layoutAddDongle = (LinearLayout) dialogView.findViewById(R.id.layout_add_dongle);
                                RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.recycler_dongles);
                                // The click handler captures the dialog b, so it must be created
                                // before the adapter.
                                DongleListAdapter dongleListAdapter = new DongleListAdapter(mDonglesList, new DongleListAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(DongleVehicleCapsule item, View v) {
                                        setMainDongle(item);
                                        b.dismiss();
                                    }
                                });
                                recyclerView.setAdapter(dongleListAdapter);
                                recyclerView.addItemDecoration(new DividerItemDecoration(parentActivity, LinearLayoutManager.VERTICAL));
                                recyclerView.setLayoutManager(new LinearLayoutManager(parentActivity));
                                dongleListAdapter.notifyDataSetChanged();
                                // The add-dongle row starts the identification flow and closes
                                // this dialog.
                                layoutAddDongle.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(parentActivity, IdentificationDongleActivity.class);
                                        intent.putExtra("firstDongle", false);
                                        parentActivity.startActivity(intent);
                                        b.dismiss();
                                    }
                                });
                                dialogBuilder.setCancelable(false);
                                b.show();
                            }
                        }
                    }

                }.execute();
            } else {

                // Same dialog as above, built from the cached list with no network request.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(parentActivity);
                LayoutInflater inflater = parentActivity.getLayoutInflater();
                int layout = R.layout.dialog_add_dongle;
                final View dialogView = inflater.inflate(layout, null);
                dialogBuilder.setView(dialogView);
                final AlertDialog b = dialogBuilder.create();

                LinearLayout layoutAddDongle = (LinearLayout) dialogView.findViewById(R.id.layout_add_dongle);
                RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.recycler_dongles);
                DongleListAdapter dongleListAdapter = new DongleListAdapter(mDonglesList, new DongleListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(DongleVehicleCapsule item, View v) {
                        setMainDongle(item);
                        b.dismiss();
                    }
                });
                recyclerView.setAdapter(dongleListAdapter);
                recyclerView.addItemDecoration(new DividerItemDecoration(parentActivity, LinearLayoutManager.VERTICAL));
                recyclerView.setLayoutManager(new LinearLayoutManager(parentActivity));
                dongleListAdapter.notifyDataSetChanged();
                layoutAddDongle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(parentActivity, IdentificationDongleActivity.class);
                        intent.putExtra("firstDongle", false);
                        parentActivity.startActivity(intent);
                        b.dismiss();
                    }
                });
                dialogBuilder.setCancelable(false);
                b.show();
            }

        } else {
            // Offline, neither the cached list nor a fresh one is shown, only a toast.
            Toast.makeText(parentActivity, getResources().getString(R.string.err_without_connection), Toast.LENGTH_SHORT).show();
        }

    }




    /**
     * Loads the inbox and shows the number of returned messages as the unread count. The loading
     * dialog is modal unless the swipe spinner is already showing.
     */
    private void getMailbox() {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (CheckConnectivity.isOnline(parentActivity)) {
                    // Show loading
                    mDialog = null;
                    // While swipe-to-refresh is active, its spinner stands in for the modal
                    // dialog, so mDialog stays null.
                    if (!mainSwipeRefreshLayout.isRefreshing()) {
                        mDialog = ProgressDialog.show(parentActivity, "", parentActivity.getResources().getString(R.string.toast_loading), true);
                    }
                    // Get Data
                    String getData = getResources().getString(R.string.uri_get_inbox);
                    // The endpoint is the root URI plus the inbox path. The body carries the
                    // stored user token under the json_usertoken key.
                    final String http_host = getResources().getString(R.string.uri_root);
                    getData = http_host + getData;
                    RequestPackage p = new RequestPackage();
                    p.setMethod("POST");
                    p.setUri(getData);
                    p.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
                    // The dialog is handed to the task together with the request package.
                    GetMailboxTask task = new GetMailboxTask(parentActivity, p, mDialog) {
                        @Override
                        protected void onPostExecute(HTTPResponse result) {
                            super.onPostExecute(result);
                            ArrayList<MailboxCapsule> response = JSONMailboxParser.parseFeed(result);
                            // The unread count shown is the number of messages returned. An answer
                            // the parser cannot read gives no list and leaves the count as it was.
                            if (response != null) {
                                txtUnread.setText(String.valueOf(response.size()));
                            }
                        }
                    };
                    task.execute(p);
                } else {
                    Toast.makeText(parentActivity, getResources().getString(R.string.err_without_connection), Toast.LENGTH_SHORT).show();
                }
            }

        }, 0);


    }



    /**
     * Reloads the dongle list and records the first dongle marked main together with the number of
     * cars. Then it lets the navigation menu show the count. It runs only on a 200.
     */
    public void getDongleList() {

        if (CheckConnectivity.isOnline(parentActivity)) {
            new DongleListTask(parentActivity) {

                @Override
                protected void onPostExecute(final HTTPResponse result) {
                    super.onPostExecute(result);
                    if (result != null) {
                        if (result.getCode() == 200) {
                            mDonglesList = JSONDongleVehicleParser.parseFeed(result);
                            Boolean hasMain = false;
                            // The loop stops at the first main dongle. Example: flags false, true,
                            // true store only the second one. With no main dongle, the stored main
                            // dongle is left unchanged.
                            for (int i = 0; i < mDonglesList.size() && !hasMain; i++) {
                                if (mDonglesList.get(i).isMain()) {
                                    hasMain = true;
                                    SharedPreferencesUtil.setMainDongle(parentActivity, mDonglesList.get(i));
                                }
                            }
                            // The count is the full list size, whether or not a main dongle was
                            // found.
                            SharedPreferencesUtil.setNumbersOfCars(parentActivity, mDonglesList.size());
                            setNumbersOfCarToNavigationMenu();
                        }
                    }
                }
            }.execute();
        } else {
            Toast.makeText(parentActivity, getResources().getString(R.string.err_without_connection), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Asks the server to make this dongle's IMEI the main one. The three outcomes each show their
     * own toast.
     */
    public void setMainDongle(DongleVehicleCapsule dongle) {

        if (CheckConnectivity.isOnline(parentActivity)) {
            new DongleSetMainTask(parentActivity, dongle.getImei()) {

                @Override
                protected void onPostExecute(final HTTPResponse result) {
                    super.onPostExecute(result);
                    if (result != null) {
                        // Only a 200 triggers a full refresh, so the screen switches to the new
                        // main vehicle.
                        if (result.getCode() == 200) {
                            Toast.makeText(MainActivity.this, parentActivity.getResources().getString(R.string.main_dongle_200), Toast.LENGTH_SHORT).show();
                            refresh_main();
                        } else if (result.getCode() == 400 || result.getCode() == 412) {
                            Toast.makeText(MainActivity.this, parentActivity.getResources().getString(R.string.main_dongle_400_412), Toast.LENGTH_SHORT).show();

                        } else
                            Toast.makeText(MainActivity.this, parentActivity.getResources().getString(R.string.main_dongle_404), Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();
        } else {
            Toast.makeText(parentActivity, getResources().getString(R.string.err_without_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lighter refresh used on resume and for inbox broadcasts. It only updates the cached main
     * data and the unread count and redraws no section.
     */
    private void getMain() {

        if (CheckConnectivity.isOnline(parentActivity)) {
            // Show loading
            mDialog = null;
            if (!mainSwipeRefreshLayout.isRefreshing()) {
                mDialog = ProgressDialog.show(parentActivity, "", parentActivity.getResources().getString(R.string.toast_loading), true);
            }
            // Capturing the dialog in a final local means the callback dismisses the dialog it
            // started with, even if mDialog is replaced later.
            final ProgressDialog finalDialog = mDialog;
            // Get Data
            MainRefreshTask task = new MainRefreshTask(parentActivity) {
                @Override
                protected void onPostExecute(HTTPResponse result) {
                    if (result != null) {
                        // A 500 is ignored. Other codes are parsed, but only a 200 is cached and
                        // shown.
                        if (result.getCode() != 500) {
                            final MainCapsule response = JSONRefreshMainParser.parseFeed(result, getApplicationContext(), SharedPreferencesUtil.getMainDB(parentActivity));
                            if (result.getCode() == 200) {
                                SharedPreferencesUtil.setMainDB(parentActivity, response);
                                txtUnread.setText(String.valueOf(response.getInboxUnread()));
                            }
                        }
                    }
                    // Runs for every outcome, so the modal dialog never stays up after the task
                    // finishes.
                    if (finalDialog != null && finalDialog.isShowing()) {
                        finalDialog.dismiss();
                    }

                }

            };

            task.execute();
        }


    }


    /**
     * Full refresh. Offline, it stops the swipe spinner and shows the no-data dialog. Online, it
     * starts MainRefreshTask and both last-alert checks together, plus the dongle list if none is
     * cached. Their answers can arrive in any order.
     */
    private void refresh_main() {
        if (CheckConnectivity.isOnline(parentActivity)) {
            // Unlike getMain, mDialog is not cleared first. During a swipe refresh the captured
            // dialog is whatever mDialog last held.
            if (!mainSwipeRefreshLayout.isRefreshing()) {
                mDialog = ProgressDialog.show(parentActivity, "", parentActivity.getResources().getString(R.string.toast_loading), true);
            }
            final ProgressDialog finalDialog = mDialog;
            // Get Data
            MainRefreshTask task = new MainRefreshTask(parentActivity) {

                @Override
                protected void onPostExecute(final HTTPResponse result) {
                    if (result != null) {
                        if (result.getCode() != 500) {
                            // The cached main data from SharedPreferencesUtil is passed to the
                            // parser together with the new response.
                            final MainCapsule response = JSONRefreshMainParser.parseFeed(result, getApplicationContext(), SharedPreferencesUtil.getMainDB(parentActivity));
                            // Kept even when the code is not 200, so getLastDiagnosticTrouble may
                            // redraw from a response that was never applied.
                            mainCapsule = response;
                            // Only a 200 is applied. Preferences are updated first, then every
                            // section is drawn, and only then is the response saved as the new
                            // cache.
                            if (result.getCode() == 200) {
                                mainSwipeRefreshLayout.setRefreshing(false);
                                applyGetPreferences(response);
                                applyRefreshMain(response);
                                SharedPreferencesUtil.setMainDB(parentActivity, response);
                                configureToolbar();
                            }
                        } else {

                            // A 500 and a null result both show the no-data dialog. Other non-200
                            // codes show nothing.
                            showDialogNoLoadData();
                        }
                    } else {

                        showDialogNoLoadData();
                    }
                    // Runs on every path, so neither the loading dialog nor the swipe spinner
                    // outlives the request.
                    if (finalDialog != null && finalDialog.isShowing()) {
                        finalDialog.dismiss();
                    }
                    mainSwipeRefreshLayout.setRefreshing(false);
                }

            };

            task.execute();
            // Both checks fire right after the main request without waiting for it. They fill the
            // info and alert cards on their own.
            checkLastAlertInfo();
            checkLastAlert();
            if(mDonglesList == null){
                getDongleList();
            }
        } else {
            // Stops the spinner here because no task will run to stop it.
            mainSwipeRefreshLayout.setRefreshing(false);
            showDialogNoLoadData();
        }
    }

    /**
     * Copies the header title as brand, the subtitle as model and the friendly name into the
     * stored vehicle, then saves it. This runs before applyRefreshMain so toolbar and screens read
     * the new names.
     */
    private void applyGetPreferences(final MainCapsule mainCapsule) {
        VehicleCapsule vehicle = SharedPreferencesUtil.getVehicle(parentActivity);
        vehicle.setBrand(mainCapsule.getMainHeadTitle());
        vehicle.setModel(mainCapsule.getMainHeadSubtitle());
        vehicle.setFriendlyName(mainCapsule.getFriendlyName());
        SharedPreferencesUtil.setVehicle(parentActivity, vehicle);
    }

    /**
     * Draws the sections in a fixed order and then refreshes the toolbar.
     */
    private void applyRefreshMain(final MainCapsule mainCapsule) {
        // A NullPointerException from applyHead is swallowed, so a partly filled header does not
        // stop the later sections from drawing.
        try {
            applyHead(mainCapsule);
        } catch (final NullPointerException ignored) {
        }
        applyAlertSpeed(mainCapsule);
        applyCollision(mainCapsule);
        applyFuelStation(mainCapsule);
        applyIncident(mainCapsule);
        applyTravel(mainCapsule);
        applyOffer(mainCapsule);
        configureToolbar();
    }

    /**
     * Fills the header from the capsule: title, on/off sign and toolbar light, unread count, fuel
     * gauge, temperature, move-alert switch and the ITV line. It also starts a reverse geocode for
     * city and country and sets the trouble, km and info dialogs.
     */
    private void applyHead(final MainCapsule mainCapsule) {
        // With header data, title and subtitle are joined with a space on one line. Example: "A"
        // and "B" give "A B", and the subtitle view is hidden.
        if (mainCapsule.isMainHead()) {
            mainHeadTitle.setText(String.format("%s %s", mainCapsule.getMainHeadTitle(), mainCapsule.getMainHeadSubtitle()));
            mainHeadSubtitle.setVisibility(View.GONE);
        } else {
            mainHeadTitle.setText(getResources().getString(R.string.fill_vehicle));
            mainHeadSubtitle.setText(getResources().getString(R.string.main_head_fill_car_model));
            // Without header data, tapping the header opens VehicleActivity so the user can fill
            // in the car. Nothing in this method removes this listener later.
            mainHeadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Go to Vehicle

                    Intent i = new Intent(getApplicationContext(), VehicleActivity.class);
                    startActivity(i);

                }
            });
            mainHeadSubtitle.setVisibility(View.VISIBLE);
        }

        // toolbar must already be set by configureToolbar, or this lookup has nothing to search.
        ImageView ligth = (ImageView) toolbar.findViewById(R.id.toolbar_light);
        if(mainCapsule.isMainHeadOnSign()){
            ligth.setImageResource(R.drawable.lights_green);
        }else{
            ligth.setImageResource(R.drawable.lights_red);
        }

        // The inbox count from the main response overwrites whatever getMailbox or getMain showed.
        txtUnread.setText(String.valueOf(mainCapsule.getInboxUnread()));
        mainHeadOnSign.setImageResource(mainCapsule.isMainHeadOnSign() ? R.drawable.main_head_sign_green_on : R.drawable.main_head_sign_red_off);
        // The info icon and the on-text open the same non-cancelable dialog. Its icon and message
        // follow the on/off sign, and only its accept button closes it.
        mainHeadInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(parentActivity);
                LayoutInflater inflater = parentActivity.getLayoutInflater();
                int layout = R.layout.dialog_info_last_connection;
                View dialogView = inflater.inflate(layout, null);
                dialogBuilder.setView(dialogView);

                ImageView infoIcon = (ImageView) dialogView.findViewById(R.id.infoIcon);
                infoIcon.setImageResource(mainCapsule.isMainHeadOnSign() ? R.drawable.main_head_sign_green_on : R.drawable.main_head_sign_red_off);


                TextView infoMessage = (TextView) dialogView.findViewById(R.id.infoMessage);
                infoMessage.setText(mainCapsule.isMainHeadOnSign() ? getResources().getString(R.string.conf_last_connection_info_green) : getResources().getString(R.string.conf_last_connection_info_red));

                Button btnAccept = (Button) dialogView.findViewById(R.id.accept_btn);

                dialogBuilder.setCancelable(false);
                final AlertDialog b = dialogBuilder.create();
                btnAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        b.dismiss();
                    }
                });
                b.show();

            }
        });
        // Each comma in the on-text becomes a line break. Example: "a,b" shows as "a" over "b".
        mainHeadOnText.setText(mainCapsule.getMainHeadOnText().replace(",", "\n"));
        mainHeadOnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(parentActivity);
                LayoutInflater inflater = parentActivity.getLayoutInflater();
                int layout = R.layout.dialog_info_last_connection;
                View dialogView = inflater.inflate(layout, null);
                dialogBuilder.setView(dialogView);

                ImageView infoIcon = (ImageView) dialogView.findViewById(R.id.infoIcon);
                infoIcon.setImageResource(mainCapsule.isMainHeadOnSign() ? R.drawable.main_head_sign_green_on : R.drawable.main_head_sign_red_off);


                TextView infoMessage = (TextView) dialogView.findViewById(R.id.infoMessage);
                infoMessage.setText(mainCapsule.isMainHeadOnSign() ? getResources().getString(R.string.conf_last_connection_info_green) : getResources().getString(R.string.conf_last_connection_info_red));

                Button btnAccept = (Button) dialogView.findViewById(R.id.accept_btn);

                dialogBuilder.setCancelable(false);
                final AlertDialog b = dialogBuilder.create();
                btnAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        b.dismiss();
                    }
                });
                b.show();

            }
        });

        mainHeadCircularSeekBar.setIsTouchEnabled(false);
        // Negative percentages are clamped to 0. Example: -1 gives 0 and 45 stays 45.
        mainHeadCircularSeekBar.setProgress(mainCapsule.getMainHeadFuelPercentage() < 0 ? 0 : mainCapsule.getMainHeadFuelPercentage());
        // The gas flag picks teal or orange for the arc and pointer, plus the matching icon. The
        // halo uses the same colour with alpha 52 out of 255.
        if (mainCapsule.isMainHeadGas()) {
            mainHeadCircularSeekBar.setCircleProgressColor(Color.rgb(47, 205, 187));
            mainHeadCircularSeekBar.setPointerColor(Color.rgb(47, 205, 187));
            mainHeadCircularSeekBar.setPointerHaloColor(Color.argb(52, 47, 205, 187));
            mainHeadGas.setImageResource(R.drawable.main_head_gasoline);
        } else {
            mainHeadCircularSeekBar.setCircleProgressColor(Color.rgb(224, 152, 0));
            mainHeadCircularSeekBar.setPointerColor(Color.rgb(224, 152, 0));
            mainHeadCircularSeekBar.setPointerHaloColor(Color.argb(52, 224, 152, 0));
            mainHeadGas.setImageResource(R.drawable.main_head_gasoline_alert);
        }
        // The gauge label comes from the server text, not from the clamped progress value.
        mainHeadFuelPercentage.setText(mainCapsule.getMainHeadCircularSeekBarText());
        mainHeadTempText.setText(mainCapsule.getMainHeadTempText());
        mainHeadTemp.setImageResource(mainCapsule.isMainHeadTemp() ? R.drawable.main_head_temp_alert : R.drawable.main_head_temp);
        // Setting the switch here fires its change listener. That listener sends the value back to
        // the server when online.
        mainHeadAlertMoveSwitch.setChecked(mainCapsule.isMainIncidentAlertMove());
        // Next ITV, e.g. "ITV: 12 marzo 2025 · Quedan 10 días", shown only when the server gives a date.
        TextView itvText = (TextView) findViewById(R.id.main_itv_text);
        itvText.setVisibility(mainCapsule.isMainItv() ? View.VISIBLE : View.GONE);
        // The text is filled even when the line is hidden, from the limit, rest and days values.
        itvText.setText(getResources().getString(R.string.main_itv, mainCapsule.getMainItvDateLimitText(), mainCapsule.getMainItvDateRestText(), mainCapsule.getMainItvDateDaysText()));


        // This geocoder uses the device locale, while getLocationAddress uses English. It may go
        // to the network, so the lookup runs off the main thread. If an IOException occurs, the
        // city and country labels keep their previous text.
        final Geocoder geocoder;
        geocoder = new Geocoder(this, Locale.getDefault());
        new AsyncTask<Void, Void, List<Address>>() {
            @Override
            protected List<Address> doInBackground(Void... params) {
                try {
                    // Asks for at most one address at the vehicle's last incident position.
                    return geocoder.getFromLocation(
                            mainCapsule.getMainIncidentLastPositionLat(),
                            mainCapsule.getMainIncidentLastPositionLon(),
                            1);
                }catch (IOException e){
                    e.printStackTrace();
                    // A cancelled task skips onPostExecute, so the labels are left as they are.
                    cancel(false);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<Address> addresses) {
                String locality="";
                String countryName="";
                // An empty or null list shows the no-location text in the country label and leaves
                // the city label as it was.
                if(addresses != null && addresses.size() > 0 ) {
                    locality = addresses.get(0).getLocality();
                    countryName = addresses.get(0).getCountryName();
                    txtPoiCity.setText(locality);
                    txtPoiCountry.setText(countryName);
                }else{
                    txtPoiCountry.setText(getResources().getString(R.string.vehicle_no_location));
                }
            }
        }.execute();
        // The unfinished-trouble count arrives as a string. Null or "0" shows the green car and
        // any other value the red one. Example: "2" shows red, and tapping the car opens the
        // alerts history.
        String diagnostic = mainCapsule.getDiagnostic_troubles_unfinished_count();

        if(diagnostic!=null &&  !diagnostic.equals("0")) {

            imgCar.setImageResource(R.drawable.initial_car_red);
            txtCar.setText(getResources().getString(R.string.vehicle_troubles_error));
            imgCar.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getApplicationContext(), AlertsHistoryActivity.class);
                    startActivity(i);
                }
            });
        }else{
            imgCar.setImageResource(R.drawable.initial_car_green);
            txtCar.setText(getResources().getString(R.string.vehicle_troubles_ok));
        }

        // The km icon and the km text open the same non-cancelable info dialog, which only its
        // accept button closes.
        imgKm.setOnClickListener(new View.OnClickListener(){
                                        @Override
                                        public void onClick(View v) {
                                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(parentActivity);
                                            LayoutInflater inflater = parentActivity.getLayoutInflater();
                                            int layout = R.layout.dialog_info_km;
                                            View dialogView = inflater.inflate(layout, null);
                                            dialogBuilder.setView(dialogView);
                                            Button btnAccept = (Button)dialogView.findViewById(R.id.accept_btn);
                                            dialogBuilder.setCancelable(false);
                                            final AlertDialog b = dialogBuilder.create();
                                            btnAccept.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    b.dismiss();
                                                }
                                            });
                                            b.show();
                                        }
                                    }
        );
        // The counter is shown followed by " Km". Example: 12345 shows as "12345 Km".
        txtKm.setText(mainCapsule.getMainCounterKm() + " Km");
        txtKm.setOnClickListener(new View.OnClickListener(){
                                        @Override
                                        public void onClick(View v) {
                                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(parentActivity);
                                            LayoutInflater inflater = parentActivity.getLayoutInflater();
                                            int layout = R.layout.dialog_info_km;
                                            View dialogView = inflater.inflate(layout, null);
                                            dialogBuilder.setView(dialogView);
                                            Button btnAccept = (Button)dialogView.findViewById(R.id.accept_btn);
                                            dialogBuilder.setCancelable(false);
                                            final AlertDialog b = dialogBuilder.create();
                                            btnAccept.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    b.dismiss();
                                                }
                                            });
                                            b.show();
                                        }
                                    }
        );
    }

    /**
     * Shows the speed alert card with value, day, time and a map marker when the capsule has one,
     * and hides the card otherwise.
     */
    private void applyAlertSpeed(final MainCapsule mainCapsule) {
        if (mainCapsule.isMainSpeed()) {
            // Dismissing the card clears the flag on this capsule and saves it as the cached main
            // data. The card itself is just hidden.
            mainSpeedDeleteAlertButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainSpeed.setVisibility(View.GONE);
                    mainCapsule.setMainSpeed(false);
                    SharedPreferencesUtil.setMainDB(parentActivity, mainCapsule);
                }
            });
            mainSpeed.setVisibility(View.VISIBLE);
            mainSpeedAlertValueText.setText(mainCapsule.getMainSpeedAlertValueText());
            mainSpeedAlertDayText.setText(mainCapsule.getMainSpeedAlertDayText());
            mainSpeedAlertTimeText.setText(mainCapsule.getMainSpeedAlertTimeText());
            // The map is set up only if the fragment exists in the layout.
            mainSpeedMap = (MapFragment) getFragmentManager().findFragmentById(R.id.main_speed_map);
            if (mainSpeedMap != null) {
                mainSpeedMap.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(final GoogleMap googleMap) {
                        // setMapSettings first jumps to the default position. The animation then
                        // moves to the alert point, and clear removes markers from earlier
                        // refreshes before the new one is added.
                        setMapSettings(googleMap);
                        final LatLng speedPos = new LatLng(mainCapsule.getMainSpeedAlertLat(), mainCapsule.getMainSpeedAlertLon());
                        googleMap.animateCamera(CameraUpdateFactory.newLatLng(speedPos));
                        googleMap.clear();
                        googleMap.addMarker(new MarkerOptions().position(speedPos));
                    }
                });
            }
        } else {
            mainSpeed.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as applyAlertSpeed for the collision card, with the address filled
     * asynchronously by showLocationAddress.
     */
    private void applyCollision(final MainCapsule mainCapsule) {
        if (mainCapsule.isMainCollision()) {
            // Dismissing clears the collision flag on this capsule and saves it as the cached main
            // data.
            mainCollisionDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainCollision.setVisibility(View.GONE);
                    mainCapsule.setMainCollision(false);
                    SharedPreferencesUtil.setMainDB(parentActivity, mainCapsule);
                }
            });
            mainCollision.setVisibility(View.VISIBLE);
            showLocationAddress(mainCollisionAddress, mainCapsule.getMainCollisionAlertLat(), mainCapsule.getMainCollisionAlertLon());
            mainCollisionDay.setText(mainCapsule.getMainCollisionDay());
            mainCollisionTime.setText(mainCapsule.getMainCollisionTime());
            mainCollisionMap = (MapFragment) getFragmentManager().findFragmentById(R.id.main_collision_map);
            if (mainCollisionMap != null) {
                mainCollisionMap.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(final GoogleMap googleMap) {
                        setMapSettings(googleMap);
                        final LatLng collisionPos = new LatLng(mainCapsule.getMainCollisionAlertLat(), mainCapsule.getMainCollisionAlertLon());
                        googleMap.animateCamera(CameraUpdateFactory.newLatLng(collisionPos));
                        googleMap.clear();
                        googleMap.addMarker(new MarkerOptions().position(collisionPos));
                    }
                });
            }
        } else {
            mainCollision.setVisibility(View.GONE);
        }

        // applyRefreshMain runs before refresh_main stores the new response, so this compares with
        // the previous cache and saves early only when the collision-fill flag changed.
        if (mainCapsule.isMainCollisionFill() != SharedPreferencesUtil.getMainDB(parentActivity).isMainCollisionFill()) {
            SharedPreferencesUtil.setMainDB(parentActivity, mainCapsule);
        }
    }

    /**
     * Coordinates of the last fuel station shown. The navigation click reads them when tapped, not
     * when the listener was set.
     */
    private double gasLat;
    private double gasLon;

    /**
     * The fuel station card appears only when the gas flag is false, the same flag that turns the
     * header gauge orange. It then asks a web service for a station near the vehicle's last
     * position, for the stored fuel type.
     */
    private void applyFuelStation(final MainCapsule mainCapsule) {
        if (mainCapsule.isMainHeadGas()) {
            mainFuelStation.setVisibility(View.GONE);
        } else {
            mainFuelStation.setVisibility(View.VISIBLE);
            if (CheckConnectivity.isOnline(parentActivity)) {
                // Local task that runs the GET off the main thread and fills the card on the main
                // thread.
                class FuelStationTask extends AsyncTask<RequestPackage, String, HTTPResponse> {

                    Context mContext;

                    public FuelStationTask(Context context) {
                        mContext = context;
                    }

                    @Override
                    protected HTTPResponse doInBackground(RequestPackage... params) {
                        return HTTPManagerGet.getData(params[0]);
                    }

                    @Override
                    protected void onPostExecute(final HTTPResponse result) {
                        if (result != null) {
                            // The parser gets the stored fuel type. A null result means no usable
                            // station, and the card is hidden.
                            final FuelStationCapsule fuelStation = JSONFuelStationParser.parseFeed(result, SharedPreferencesUtil.getVehicle(parentActivity).getFuelType());
                            if (fuelStation == null) {
                                mainFuelStation.setVisibility(View.GONE);
                            } else {
                                gasLat = fuelStation.getLatitude();
                                gasLon = fuelStation.getLongitude();
                                mainFuelStationNameText.setText(fuelStation.getName());
                                mainFuelStationPriceText.setText(String.valueOf(fuelStation.getFuel()));
                                mainFuelStationMap = (MapFragment) getFragmentManager().findFragmentById(R.id.main_fuel_station_map);
                                if (mainFuelStationMap != null) {
                                    mainFuelStationMap.getMapAsync(new OnMapReadyCallback() {
                                        @Override
                                        public void onMapReady(final GoogleMap googleMap) {
                                            setMapSettings(googleMap);
                                            final LatLng fuelStationPos = new LatLng(fuelStation.getLatitude(), fuelStation.getLongitude());
                                            googleMap.animateCamera(CameraUpdateFactory.newLatLng(fuelStationPos));
                                            googleMap.clear();
                                            googleMap.addMarker(new MarkerOptions().position(fuelStationPos));
                                        }
                                    });
                                }
                                mainFuelStationStartNavigation.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opens any app that handles geo URIs with a query of
                                        // "lat,lon" followed by a label. Example: 40.4 and -3.7
                                        // give "geo:0,0?q=40.4,-3.7" plus the label.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + gasLat + "," + gasLon + " (Última posición)")));
                                    }
                                });
                                // The card's button opens FuelStationActivity.
                                mainFuelStationButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(getApplicationContext(), FuelStationActivity.class));
                                    }
                                });
                            }
                        } else {
                            // A null HTTP result only shows a general error toast and leaves the
                            // card visible.
                            Toast.makeText(parentActivity, getResources().getString(R.string.diagnosis_error_general), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                // The web-service URI is built from the last incident position and the stored
                // vehicle's fuel type.
                new FuelStationTask(parentActivity).execute(new RequestPackage(FuelStationWebService.getGasWebService(
                        mainCapsule.getMainIncidentLastPositionLat(),
                        mainCapsule.getMainIncidentLastPositionLon(),
                        SharedPreferencesUtil.getVehicle(parentActivity).getFuelType()
                )));
            }
        }
    }

    /**
     * Draws the last position section: time, date, address, incident state and map, and wires
     * navigation to actualPos. It can run twice for one refresh, once from applyRefreshMain and
     * once when getLastDiagnosticTrouble finds a newer trouble id.
     */
    private void applyIncident(final MainCapsule mainCapsule) {
        // Set first, because the map callback, goGoogleMaps and the navigation button all read
        // this field.
        actualPos = new LatLng(mainCapsule.getMainIncidentLastPositionLat(), mainCapsule.getMainIncidentLastPositionLon());
        mainIncidentLastTime.setText(mainCapsule.getMainIncidentLastPositionTime());
        mainIncidentLastDate.setText(mainCapsule.getMainIncidentLastPositionDate());
        showLocationAddress(mainIncidentLastPosition, actualPos.latitude, actualPos.longitude);

        if (mainCapsule.isMainIncidentAlert()) {
            // The button opens the alert detail only when a trouble id is known. With id 0 its
            // listener is removed, so taps do nothing.
            if(Constants.LAST_DIAGNOSTICTROUBLE_ALERT_ID > 0) {
                mainIncidentIncidentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!(parentActivity instanceof AlertsHistoryActivity)) {
                            Intent intent = new Intent(parentActivity, AlertHistoryNormalActivity.class);
                            // The id is read from Constants when the button is tapped, so a later
                            // update by getLastDiagnosticTrouble is picked up.
                            intent.putExtra("idAlert",  Constants.LAST_DIAGNOSTICTROUBLE_ALERT_ID);
                            intent.putExtra("fromList", false);
                            parentActivity.startActivity(intent);
                        }
                    }
                });
            }else{
                mainIncidentIncidentButton.setOnClickListener(null);
            }
            mainIncidentDetected.setText(mainCapsule.getMainIncidentDetected());
            mainIncidentDetected.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.main_incident_detected));
            // "More info" lists the detected incidents.
            mainIncidentMoreInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(parentActivity, IncidentsActivity.class));
                }
            });

            // A user who closed the alert keeps the button hidden across refreshes until the
            // alert_diagnostic_trouble broadcast resets the stored flag.
            if(!SharedPreferencesUtil.getAlertClosed(parentActivity)) {
                mainIncidentIncidentButton.setVisibility(View.VISIBLE);
            }else{
                mainIncidentIncidentButton.setVisibility(View.GONE);
            }

            mainIncidentEngine.setText(mainCapsule.getMainIncidentEngine());
            mainIncidentEngine.setVisibility(View.VISIBLE);
            mainIncidentEngineArrow.setVisibility(View.VISIBLE);

            // Closing switches this section to the "no incident" look and stores the closed flag.
            // It draws the same state as the else branch below but leaves the listeners in place.
            mainAlertClose.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    mainIncidentIncidentButton.setVisibility(View.GONE);
                    SharedPreferencesUtil.setAlertClosed(parentActivity,true);
                    mainIncidentMoreInfo.setVisibility(View.INVISIBLE);
                    mainIncidentDetected.setTextColor(Color.BLACK);
                    mainIncidentDetected.setText(getResources().getString(R.string.main_incident_no_detected));
                    mainIncidentEngine.setVisibility(View.INVISIBLE);
                    mainIncidentEngineArrow.setVisibility(View.INVISIBLE);
                }
            });

        } else {
            // Without an incident, the section shows the no-incident text in black and hides the
            // button, engine text and arrow.
            mainIncidentIncidentButton.setVisibility(View.GONE);
            mainIncidentMoreInfo.setVisibility(View.INVISIBLE);
            mainIncidentDetected.setTextColor(Color.BLACK);
            mainIncidentDetected.setText(getResources().getString(R.string.main_incident_no_detected));
            mainIncidentEngine.setVisibility(View.INVISIBLE);
            mainIncidentEngineArrow.setVisibility(View.INVISIBLE);
        }
        mainIncidentMap = (MapFragment) getFragmentManager().findFragmentById(R.id.main_incident_map);
        if (mainIncidentMap != null) {

            // Hide the map's zoom controls
            View zoomControls = mainIncidentMap.getView().findViewById(1);
            // Only the first two children of the view found with id 1 are hidden. The cast assumes
            // that view is a ViewGroup.
            for (int i = 0; i < ((ViewGroup) zoomControls).getChildCount(); i++) {
                View child = ((ViewGroup) zoomControls).getChildAt(i);
                if (i == 0) {
                    child.setVisibility(View.GONE);
                }
                if (i == 1) {
                    child.setVisibility(View.GONE);
                }
            }


            mainIncidentMap.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(final GoogleMap googleMap) {
                    setMapSettings(googleMap);
                    // The incident map zooms to level 16, closer than the default of 14 the other
                    // maps keep. Its marker uses the map_ol drawable.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(actualPos, 16));
                    googleMap.clear();
                    MarkerOptions markerOptions = new MarkerOptions().position(actualPos);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_ol));
                    googleMap.addMarker(markerOptions);

                    // Tapping anywhere on the incident map opens directions, as tapping its marker
                    // does through setMapSettings.
                    googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                        @Override
                        public void onMapClick(LatLng latLng) {
                            goGoogleMaps();
                        }
                    });
                }
            });

        }
        mainIncidentStartNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same geo URI as the fuel station button, built from actualPos when tapped.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + actualPos.latitude + "," + actualPos.longitude + " (Última posición)")));
            }
        });
    }

    /**
     * Fills up to three trip rows from the capsule. Each icon opens an info dialog that explains
     * its metric.
     */
    private void applyTravel(final MainCapsule mainCapsule) {
        // Trip 1 also controls the whole travel section, which is hidden whenever trip 1 is
        // absent, whatever trips 2 and 3 hold.
        if (mainCapsule.isMainTravel1()) {
            mainTravel.setVisibility(View.VISIBLE);
            mainTravel1.setVisibility(View.VISIBLE);
            mainTravelStartTime1.setText(mainCapsule.getMainTravelStartTime1());
            showLocationAddress(mainTravelStartAddress1, mainCapsule.getMainTravelStartLat1(), mainCapsule.getMainTravelStartLon1());
            mainTravelEndTime1.setText(mainCapsule.getMainTravelEndTime1());
            mainTravelEndDate1.setText(mainCapsule.getMainTravelEndDate1());
            showLocationAddress(mainTravelEndAddress1, mainCapsule.getMainTravelEndLat1(), mainCapsule.getMainTravelEndLon1());
            // The four icons of each trip map to the speed, fuel, time and distance info texts.
            // Trips 2 and 3 repeat the same mapping.
            mainTravelIconKmh1.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                    showDialogAlert(getResources().getString(R.string.travel_speed_info));
                                                    }
                                                }
            );
            mainTravelKmh1.setText(mainCapsule.getMainTravelKmh1());
            mainTravelIconGas1.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        showDialogAlert(getResources().getString(R.string.travel_gasoline_info));
                                                    }
                                                }
            );
            mainTravelGas1.setText(mainCapsule.getMainTravelGas1());
            mainTravelIconDuration1.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        showDialogAlert(getResources().getString(R.string.travel_time_info));
                                                    }
                                                }
            );
            mainTravelDuration1.setText(mainCapsule.getMainTravelDuration1());
            mainTravelIconDistance1.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        showDialogAlert(getResources().getString(R.string.travel_distance_info));
                                                    }
                                                }
            );
            mainTravelDistance1.setText(mainCapsule.getMainTravelDistance1());
        } else {
            mainTravel.setVisibility(View.GONE);
            mainTravel1.setVisibility(View.GONE);
        }
        // Trips 2 and 3 each bring a separator line that shows and hides with them.
        if (mainCapsule.isMainTravel2()) {
            mainTravelLine2.setVisibility(View.VISIBLE);
            mainTravel2.setVisibility(View.VISIBLE);
            mainTravelStartTime2.setText(mainCapsule.getMainTravelStartTime2());
            showLocationAddress(mainTravelStartAddress2, mainCapsule.getMainTravelStartLat2(), mainCapsule.getMainTravelStartLon2());
            mainTravelEndTime2.setText(mainCapsule.getMainTravelEndTime2());
            mainTravelEndDate2.setText(mainCapsule.getMainTravelEndDate2());
            showLocationAddress(mainTravelEndAddress2, mainCapsule.getMainTravelEndLat2(), mainCapsule.getMainTravelEndLon2());
            mainTravelIconKmh2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        showDialogAlert(getResources().getString(R.string.travel_speed_info));
                                                    }
                                                }
            );
            mainTravelKmh2.setText(mainCapsule.getMainTravelKmh2());
            mainTravelIconGas2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        showDialogAlert(getResources().getString(R.string.travel_gasoline_info));
                                                    }
                                                }
            );
            mainTravelGas2.setText(mainCapsule.getMainTravelGas2());
            mainTravelIconDuration2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        showDialogAlert(getResources().getString(R.string.travel_time_info));
                                                    }
                                                }
            );
            mainTravelDuration2.setText(mainCapsule.getMainTravelDuration2());
            mainTravelIconDistance2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        showDialogAlert(getResources().getString(R.string.travel_distance_info));
                                                    }
                                                }
            );
            mainTravelDistance2.setText(mainCapsule.getMainTravelDistance2());
        } else {
            mainTravelLine2.setVisibility(View.GONE);
            mainTravel2.setVisibility(View.GONE);
        }
        if (mainCapsule.isMainTravel3()) {
            mainTravelLine3.setVisibility(View.VISIBLE);
            mainTravel3.setVisibility(View.VISIBLE);
            mainTravelStartTime3.setText(mainCapsule.getMainTravelStartTime3());
            showLocationAddress(mainTravelStartAddress3, mainCapsule.getMainTravelStartLat3(), mainCapsule.getMainTravelStartLon3());
            mainTravelEndTime3.setText(mainCapsule.getMainTravelEndTime3());
            mainTravelEndDate3.setText(mainCapsule.getMainTravelEndDate3());
            showLocationAddress(mainTravelEndAddress3, mainCapsule.getMainTravelEndLat3(), mainCapsule.getMainTravelEndLon3());
            mainTravelIconKmh3.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        showDialogAlert(getResources().getString(R.string.travel_speed_info));
                                                    }
                                                }
            );
            mainTravelKmh3.setText(mainCapsule.getMainTravelKmh3());
            mainTravelIconGas3.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        showDialogAlert(getResources().getString(R.string.travel_gasoline_info));
                                                    }
                                                }
            );
            mainTravelGas3.setText(mainCapsule.getMainTravelGas3());
            mainTravelIconDuration3.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        showDialogAlert(getResources().getString(R.string.travel_time_info));
                                                    }
                                                }
            );
            mainTravelDuration3.setText(mainCapsule.getMainTravelDuration3());
            mainTravelIconDistance3.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        showDialogAlert(getResources().getString(R.string.travel_distance_info));
                                                    }
                                                }
            );
            mainTravelDistance3.setText(mainCapsule.getMainTravelDistance3());
        } else {
            mainTravelLine3.setVisibility(View.GONE);
            mainTravel3.setVisibility(View.GONE);
        }
        // The empty listener makes the title clickable, so taps on it are consumed and do nothing.
        mainTravelTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Shows a non-cancelable dialog with the information title and the given text. Only its close
     * button dismisses it.
     */
    private void showDialogAlert(String info) {

        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(parentActivity);
        LayoutInflater inflater = parentActivity.getLayoutInflater();
        int layout = R.layout.dialog_info_simple;
        View dialogView = inflater.inflate(layout, null);
        TextView head_title_dialog_info = (TextView) dialogView.findViewById(R.id.head_title_dialog_info);
        head_title_dialog_info.setText(R.string.title_information);
        TextView infoMessage = (TextView) dialogView.findViewById(R.id.infoMessage);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        final android.support.v7.app.AlertDialog b = dialogBuilder.create();
        Button btnClose = (Button) dialogView.findViewById(R.id.close_btn);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b.dismiss();
            }
        });
        infoMessage.setText(info);
        b.show();

    }

    /**
     * ButterKnife binds this to the mail button. It opens the mailbox.
     */
    @OnClick(R.id.btnGoMail)
    public void onClickMailButton() {
        Intent i = new Intent(parentActivity, MailboxActivity.class);
        startActivity(i);
    }

    /**
     * The points button only opens an info dialog with the no_function text.
     */
    @OnClick(R.id.btnGoPoints)
    public void onClickPointsButton() {
        DiagnosisDialog.openInfoDialog(parentActivity, getResources().getString(R.string.no_function));
    }

    /**
     * Sizes the offer banner and starts a new carousel. Offers are reloaded each time the main
     * data is applied.
     */
    private void applyOffer(final MainCapsule mainCapsule) {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootBanner.getLayoutParams();

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // The banner height is 35% of the screen width, truncated. Example: 1080 px wide gives 378
        // px.
        params.height = (int) (size.x * 0.35);
        rootBanner.setLayoutParams(params);
        // Starting from page 0 makes the new carousel begin at the first offer.
        currentPage = 0;
        MainActivity.OffersBannersTask offersBannersTask = new MainActivity.OffersBannersTask();
        offersBannersTask.execute();
    }

    /**
     * getOffers runs in onPreExecute and starts its own request, which the serial task queue runs
     * and answers ahead of this task, so the offers list is filled before onPostExecute starts the
     * carousel timer that reads response.size(). Offline, or after a failed request, the list stays
     * as it was (empty at first). doInBackground has nothing to do.
     */
    private class OffersBannersTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getOffers();
        }

        @Override
        protected String doInBackground(String... params) {

            // The task is used only for its onPreExecute and onPostExecute steps, which run on the
            // main thread.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The timer is static, so a timer from an earlier refresh or activity instance is
            // stopped before a new one starts.
            if (timer != null) {
                timer.cancel();
            }
            // Ticks every 5 seconds for 30 seconds. onFinish restarts it, so it keeps paging until
            // cancelled.
            timer = new CountDownTimer(30000, 5000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Wraps past the last page. Example: with 3 offers the pages go 0, 1, 2, 0.
                    // With no offers the index stays at 0.
                    if (currentPage == response.size()) {
                        currentPage = 0;
                    }
                    // Moves to the current page with animation, then advances the index for the
                    // next tick.
                    mainOfferImage.setCurrentItem(currentPage++, true);
                }

                @Override
                public void onFinish() {
                    // Restarting from onFinish turns the 30-second countdown into an endless loop.
                    this.start();
                }
            };
            timer.start();
        }
    }

    /**
     * Reverse geocodes a point to an English address of up to two lines. It blocks while the
     * geocoder works, so callers run it off the main thread, as showLocationAddress does.
     */
    public String getLocationAddress(double latit, double longit) {

        //Set Address
        String ret = null;
        // Forces English, unlike the device-locale geocoder in applyHead.
        Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);

        try {
            List<Address> addresses = geocoder.getFromLocation(latit, longit, 1);
            if (addresses != null && addresses.size() != 0) {

                Address fetchedAddress = addresses.get(0);
                StringBuilder strAddress = new StringBuilder();

                // A non-empty first line is followed by a newline. Example: lines "A" and "B" give
                // "A\nB", and only "A" gives "A\n".
                if (fetchedAddress.getAddressLine(0) != null && !fetchedAddress.getAddressLine(0).equals("")) {
                    strAddress.append(fetchedAddress.getAddressLine(0));
                    strAddress.append("\n");
                } else {
                    strAddress.append("");
                }
                // Empty or null lines add nothing, so an address with neither line gives "".
                if (fetchedAddress.getAddressLine(1) != null && !fetchedAddress.getAddressLine(1).equals("")) {
                    strAddress.append(fetchedAddress.getAddressLine(1));
                } else {
                    strAddress.append("");
                }
                ret = strAddress.toString();
            } else {
                // No match gives the unknown-address text.
                ret = getApplicationContext().getResources().getString(R.string.main_unknown_address);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After an IOException the result stays null.
        return ret;
    }

    /**
     * The geocoder may go to the network, so the address is looked up off the main thread and
     * shown in the view once found.
     */
    private void showLocationAddress(final TextView view, final double latit, final double longit) {
        // The address is looked up in the background and then written into the view on the main
        // thread. When two lookups target the same view, the one that finishes last sets its text.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return getLocationAddress(latit, longit);
            }

            @Override
            protected void onPostExecute(String address) {
                // A null address from a geocoder error is passed on to setText as it is.
                view.setText(address);
            }
        }.execute();
    }

    /**
     * Common setup for the section maps. It uses the normal map type, jumps to the default
     * position and zoom, and makes a marker tap open directions.
     */
    private void setMapSettings(GoogleMap gmap) {
        gmap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        gmap.getUiSettings();

        // A jump, not an animation, so callers can animate from here to their own point.
        gmap.moveCamera(CameraUpdateFactory.newLatLngZoom(DEFAULT_MAP_POSITION, DEFAULT_MAP_ZOOM));

        gmap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                goGoogleMaps();
                // Returning true consumes the marker tap, so the map's default marker behaviour
                // does not run.
                return true;
            }
        });

    }

    /**
     * Builds "address - postcode city" for the last incident position with the device locale.
     * Example: "Main St 1", "28001", "Town" give "Main St 1 - 28001 Town". It blocks while the
     * geocoder works.
     */
    private String getStrinfOfLocation(MainCapsule mainCapsule){
        String stringOfPosition = "";
        Geocoder geocoder;
        geocoder = new Geocoder(this, Locale.getDefault());

        try {
            List<Address> addresses = geocoder.getFromLocation(
                    mainCapsule.getMainIncidentLastPositionLat(),
                    mainCapsule.getMainIncidentLastPositionLon(),
                    1);
            if(addresses != null && addresses.size() > 0 ) {
                String city = addresses.get(0).getLocality();
                String countryName = addresses.get(0).getCountryName();
                String address = addresses.get(0).getAddressLine(0);
                String cp = addresses.get(0).getPostalCode();
                stringOfPosition = address+" - "+cp+" "+city;
            }else{
                // No match gives the no-location text, and an IOException leaves "".
                stringOfPosition = getResources().getString(R.string.vehicle_no_location);
            }

        }catch (IOException e){
            e.printStackTrace();
        }
        return stringOfPosition;

    }

//ASK PERMISSIONS MANAGER
    private void askPermissions() {
        // Asks for camera, fine location and storage together and asks again if they were refused.
        // The empty callback leaves handling to onRequestPermissionsResult.
        PermissionManager.with(this)
                .permission(PermissionEnum.CAMERA, PermissionEnum.ACCESS_FINE_LOCATION, PermissionEnum.WRITE_EXTERNAL_STORAGE)
                .askAgain(true)
                .callback(new FullCallback() {
                    @Override
                    public void result(ArrayList<PermissionEnum> permissionsGranted, ArrayList<PermissionEnum> permissionsDenied, ArrayList<PermissionEnum> permissionsDeniedForever, ArrayList<PermissionEnum> permissionsAsked) {
                    }
                }).ask();
    }

    /**
     * True only when all three permissions are granted. Missing any one returns false.
     */
    public boolean selfPermissionGranted() {
        boolean result = false;
        if (PermissionUtils.isGranted(this, PermissionEnum.CAMERA)) {
            if (PermissionUtils.isGranted(this, PermissionEnum.ACCESS_FINE_LOCATION)) {
                if (PermissionUtils.isGranted(this, PermissionEnum.WRITE_EXTERNAL_STORAGE)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Refreshes after the vehicle screen only on RESULT_OK_VEHICLE. After the dongle check and
     * alerts history it refreshes on any result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_VEHICLE) {
            if (resultCode == RESULT_OK_VEHICLE) {
                refresh_main();
            }
        }else if(requestCode == REQUEST_CHECK_DONGLE || requestCode == REQUEST_ALERTS_HISTORY){
            refresh_main();
        }
    }

    /**
     * Each resume re-registers the receiver and reloads the dongle list, toolbar and cached main
     * data through getMain. The alert cards are checked only when every permission is granted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (selfPermissionGranted()) {
            checkLastAlertInfo();
            checkLastAlert();
        }
        // The receiver object is made once and reused for each register and unregister pair.
        if (mNotificationReceiver == null) {
            mNotificationReceiver = new MainActivity.NotificationReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("alert_infocard");
        intentFilter.addAction("alert_diagnostic_solved");
        intentFilter.addAction("alert_diagnostic_trouble");
        intentFilter.addAction("alert_inbox");
        // Listens for the four alert actions that NotificationReceiver handles.
        registerReceiver(mNotificationReceiver, intentFilter);
        // Replaces mDonglesList on every resume, unlike refresh_main, which fetches only when the
        // list is null.
        getDongleList();
        configureToolbar();
        // getMain updates the cache and unread count but redraws no section. A full redraw needs
        // refresh_main.
        getMain();
    }

    /**
     * Passes the result to PermissionManager, then starts the first full refresh once all three
     * permissions are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handleResult(requestCode, permissions, grantResults);
        if (selfPermissionGranted()) {
            refresh_main();
        }
    }

    /**
     * Loads the latest info message for the user token and fills the info card. A null result
     * changes nothing, and any code other than 200 hides the card.
     */
    private void checkLastAlertInfo() {
        String getData = getResources().getString(R.string.uri_get_lastalertinfo);
        final String http_host = getResources().getString(R.string.uri_root);
        getData = http_host + getData;
        RequestPackage p = new RequestPackage();
        p.setMethod("POST");
        p.setUri(getData);
        p.setParamBody(
                getResources().getString(R.string.json_usertoken),
                SharedPreferencesUtil.getToken(parentActivity)
        );

        // The task gets the same request package that execute receives.
        CheckLastAlertInfoTask task = new CheckLastAlertInfoTask(parentActivity, p, false) {

            @Override
            protected void onPostExecute(final HTTPResponse result) {
                if (result != null) {
                    switch (result.getCode()) {
                        case 200:
                            final AlertCapsule response = JSONSingleAlertHistoryParser.parseFeed(result);
                            if (response != null) {
                                final AlertCapsule lastAlertInfo = response;
                                if (lastAlertInfo != null) {
                                    // The literal "false" as extra hides the card. Any other text
                                    // shows it, with its {USUARIO} placeholder filled in.
                                    if(lastAlertInfo.getExtra().equals("false")){
                                        mInfoCard.setVisibility(View.GONE);
                                    }else{
                                        mInfoCard.setVisibility(View.VISIBLE);
                                    }
                                    UserInfoCapsule user = SharedPreferencesUtil.getUserFromPreferences(parentActivity);
                                    String lastInfo = lastAlertInfo.getExtra();
                                    // Every {USUARIO} is replaced by the stored user name wrapped
                                    // in a coloured font tag, which Html.fromHtml renders.
                                    // Example: "Hi {USUARIO}" with name "N" gives "Hi " plus N in
                                    // colour.
                                    String lastInfoReplaced = lastInfo.replace("{USUARIO}","<font color=\"#00a9e0\">"+user.getName()+"</font>");

                                    mInfoCardText.setText(Html.fromHtml(lastInfoReplaced));

                                    // The literal "false" as image shows the placeholder drawable.
                                    // Any other value is loaded by Picasso as an image location.
                                    if (!lastAlertInfo.getImage().equals("false")) {
                                        Picasso.with(parentActivity).load(lastAlertInfo.getImage()).into(mInfoCardImage);
                                    }else{
                                        Picasso.with(parentActivity).load(R.drawable.conf_placeholder).into(mInfoCardImage);
                                    }

                                }else{
                                    mInfoCard.setVisibility(View.GONE);
                                }
                            }
                            break;
                        default:
                            mInfoCard.setVisibility(View.GONE);
                            break;
                    }

                }

            }
        };
        task.execute(p);

    }
    /**
     * Loads the latest alert and shows the alert card only for ITV, gas, washing or diagnostic
     * trouble types that have an image. Any other type, or an image of "false", leaves the card
     * hidden. A null result changes nothing.
     */
    private void checkLastAlert() {
        String getData = getResources().getString(R.string.uri_get_lastalert);
        final String http_host = getResources().getString(R.string.uri_root);
        getData = http_host + getData;
        RequestPackage p = new RequestPackage();
        p.setMethod("POST");
        p.setUri(getData);
        p.setParamBody(
                getResources().getString(R.string.json_usertoken),
                SharedPreferencesUtil.getToken(parentActivity)
        );

        CheckLastAlertTask task = new CheckLastAlertTask(parentActivity, p, false) {

            @Override
            protected void onPostExecute(final HTTPResponse result) {
                if (result != null) {
                    switch (result.getCode()) {
                        case 200:
                            final AlertCapsule lastAlert = JSONSingleAlertHistoryParser.parseFeed(result);
                            if (lastAlert != null) {
                                // Hidden first, so any path below that does not show it leaves it
                                // hidden.
                                mAlertCard.setVisibility(View.GONE);
                                String type = lastAlert.getAlertType();
                                if (type.equals("alert_itv") || type.equals("alert_itv_7") || type.equals("alert_itv_15") || type.equals("alert_itv_30") || type.equals("alert_gas") || type.equals("alert_washing") || type.equals("alert_diagnostic_trouble")) {
                                    if (lastAlert != null) {
                                        if (!lastAlert.getImage().equals("false")) {
                                            mAlertCard.setVisibility(View.VISIBLE);

                                            String alertType = lastAlert.getAlertType();
                                            int alertTypeName = -1;
                                            // The type name is turned into a case number, which
                                            // then picks text and icon. Example: "alert_itv_15"
                                            // becomes 3, the 15-day ITV text and the ITV icon.
                                            switch (alertType) {
                                                case "alert_itv":
                                                    alertTypeName = 1;
                                                    break;
                                                case "alert_itv_7":
                                                    alertTypeName = 2;
                                                    break;
                                                case "alert_itv_15":
                                                    alertTypeName = 3;
                                                    break;
                                                case "alert_itv_30":
                                                    alertTypeName = 4;
                                                    break;
                                                case "alert_gas":
                                                    alertTypeName = 0;
                                                    break;
                                                case "alert_washing":
                                                    alertTypeName = 6;
                                                    break;
                                                case "alert_diagnostic_trouble":
                                                    alertTypeName = 5;
                                                    break;
                                            }
                                            switch (alertTypeName){
                                                case 0:
                                                    mAlertCardText.setText(getResources().getString(R.string.conf_gas_extrasubhead));
                                                    mAlertIconType.setImageResource(R.drawable.conf_gas);
                                                    break;
                                                case 1:
                                                    // Plain alert_itv shares the 7-day text with
                                                    // alert_itv_7.
                                                    mAlertCardText.setText(getResources().getString(R.string.conf_itv_7));
                                                    mAlertIconType.setImageResource(R.drawable.conf_itv);
                                                    break;
                                                case 2:
                                                    mAlertCardText.setText(getResources().getString(R.string.conf_itv_7));
                                                    mAlertIconType.setImageResource(R.drawable.conf_itv);
                                                    break;
                                                case 3:
                                                    mAlertCardText.setText(getResources().getString(R.string.conf_itv_15));
                                                    mAlertIconType.setImageResource(R.drawable.conf_itv);
                                                    break;
                                                case 4:
                                                    mAlertCardText.setText(getResources().getString(R.string.conf_itv_30));
                                                    mAlertIconType.setImageResource(R.drawable.conf_itv);
                                                    break;
                                                case 5:
                                                    mAlertCardText.setText(getResources().getString(R.string.conf_diagnostic_trouble_subhead));
                                                    mAlertIconType.setImageResource(R.drawable.conf_diagnostic_trouble);
                                                    break;
                                                case 6:
                                                    mAlertCardText.setText(getResources().getString(R.string.conf_washing_subhead));
                                                    mAlertIconType.setImageResource(R.drawable.conf_washing);
                                                    break;
                                            }
                                            // The image height can be set only once its width is
                                            // measured, so this waits for the next pre-draw pass.
                                            ViewTreeObserver vto = mAlertCardImage.getViewTreeObserver();
                                            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                                @Override
                                                public boolean onPreDraw() {
                                                    // Removing the listener first makes the resize and
                                                    // load run once and not on every frame.
                                                    mAlertCardImage.getViewTreeObserver().removeOnPreDrawListener(this);
                                                    int width = mAlertCardImage.getMeasuredWidth();
                                                    // Height is set to the measured width, giving a
                                                    // square image. Example: 600 px wide becomes 600 by
                                                    // 600.
                                                    mAlertCardImage.getLayoutParams().height = width;

                                                    // Glide loads the alert's image into the now square
                                                    // view, fitted inside it.
                                                    Glide
                                                            .with(parentActivity)
                                                            .load(lastAlert.getImage())
                                                            .fitCenter()
                                                            .into(mAlertCardImage);

                                                    // Returning true lets the pending draw go ahead.
                                                    return true;
                                                }
                                            });

                                            // Tapping the card clears the alert's notification by
                                            // its server id, then opens the alerts history for a
                                            // diagnostic trouble or the POI history with this
                                            // alert for any other type.
                                            mAlertCard.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    NotificationManager mNotificationManager = (NotificationManager) parentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
                                                    mNotificationManager.cancel(lastAlert.getServerId());
                                                    if (lastAlert.getAlertType().equals("alert_diagnostic_trouble")) {
                                                        parentActivity.startActivity(new Intent(parentActivity, AlertsHistoryActivity.class));
                                                    } else {

                                                        Intent intent = new Intent(parentActivity, AlertsHistoryPOIActivity.class);
                                                        intent.putExtra("currentAlert", lastAlert);
                                                        parentActivity.startActivity(intent);
                                                    }
                                                }

                                            });

                                            // The offer button works only when the alert data is
                                            // not the literal "false". It then clears the
                                            // notification and opens the QR coupon screen with the
                                            // alert id and data.
                                            btnGoOffer.setOnClickListener(new View.OnClickListener(){
                                                @Override
                                                public void onClick(View v) {
                                                    if(!lastAlert.getData().equals("false")) {
                                                        NotificationManager mNotificationManager =
                                                        (NotificationManager) parentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
                                                        mNotificationManager.cancel(lastAlert.getServerId());
                                                        Intent intent = new Intent(v.getContext(), CouponQRActivity.class);
                                                        // The intent is started from a view context, so it
                                                        // is marked as starting a new task.
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        intent.putExtra("alertServerId", lastAlert.getServerId());
                                                        intent.putExtra("alertData", lastAlert.getData());
                                                        parentActivity.startActivity(intent);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                            break;
                        // Any code other than 200 hides the card.
                        default:
                            mAlertCard.setVisibility(View.GONE);
                            break;
                    }

                }

            }
        };
        task.execute(p);

    }

    /**
     * Request codes checked in onActivityResult, with the result code that counts as a successful
     * vehicle edit.
     */
    final private int REQUEST_VEHICLE = 400;
    final private int REQUEST_CHECK_DONGLE = 401;
    final private int RESULT_OK_VEHICLE = 1;

    private void goGoogleMaps() {
        // This needs actualPos, which applyIncident sets; until a refresh has drawn the incident
        // card a tap does nothing. The intent is limited to the Google Maps package and is only
        // started when that app can resolve it; otherwise nothing happens.
        if (actualPos == null) {
            return;
        }
        // The URI asks for directions with daddr set to "lat,lon" from actualPos at the time of
        // the tap.
        String uri = "http://maps.google.com/maps?daddr=" + actualPos.latitude + "," + actualPos.longitude;
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        mapIntent.setPackage("com.google.android.apps.maps");
        if (mapIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(mapIntent);
        }
    }


    /**
     * This starts the offers request and returns at once. When the request finishes, a 200
     * replaces the offers list read by the carousel, caches the raw response and installs a new
     * pager adapter. Any other code keeps the previous list and adapter. A null result shows a
     * general error toast.
     */
    private void getOffers() {

        if (CheckConnectivity.isOnline(parentActivity)) {
            String getData = getResources().getString(R.string.uri_get_offers);
            final String http_host = getResources().getString(R.string.uri_root);
            getData = http_host + getData;
            RequestPackage p = new RequestPackage();
            p.setMethod("POST");
            p.setUri(getData);
            p.setParamBody(
                    getResources().getString(R.string.json_usertoken),
                    SharedPreferencesUtil.getToken(parentActivity)
            );
            OffersTask task = new OffersTask(parentActivity, p, false) {
                @Override
                protected void onPostExecute(HTTPResponse result) {
                    // On a 200 the list is replaced by the parsed offers, the raw body is stored
                    // with saveOfferBanners, and a new adapter is built from the list. Other codes
                    // keep the old list and adapter.
                    super.onPostExecute(result);
                    if (result != null) {
                        if (result.getCode() == 200) {
                            // Set Data

                            response = JSONOffersParser.parseFeed(result);
                            ArrayList<OfferCapsule> array = new ArrayList<>();
                            if (response.size() > 2) {
                                array.add(response.get(0));
                                array.add(response.get(2));
                            }
                            SharedPreferencesUtil.saveOfferBanners(parentActivity, result.getResponse());
                            adapter = new OfferFragmentAdapter(getSupportFragmentManager(), response);
                            mainOfferImage.setAdapter(adapter);
                        }
                    } else {
                        Toast.makeText(parentActivity, getResources().getString(R.string.diagnosis_error_general), Toast.LENGTH_SHORT).show();
                    }



                }
            };
            task.execute(p);
        }
    }

    /**
     * Handles the four alert broadcasts that onResume registers. Each handler waits 500 ms on the
     * main-thread handler before acting.
     */
    public class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent messengerIntent) {
            // Each case is matched by the exact action string. An action outside the four does
            // nothing.
            switch (messengerIntent.getAction()) {
                case "alert_infocard":
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            // The infocard and diagnostic-solved cases each cancel the
                            // notification with their own fixed id and run a full refresh.
                            mNotificationManager.cancel(100000000);
                            refresh_main();
                        }
                    }, 500);
                    break;
                case "alert_diagnostic_solved":
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            mNotificationManager.cancel(200000000);
                            refresh_main();
                        }
                    }, 500);

                    break;
                case "alert_diagnostic_trouble":
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // A new diagnostic trouble clears the stored closed flag, so
                            // applyIncident shows the incident button again. Then the notification
                            // is cancelled and the screen fully refreshed.
                            SharedPreferencesUtil.setAlertClosed(parentActivity, false);
                            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            mNotificationManager.cancel(300000000);
                            refresh_main();
                        }
                    }, 500);

                    break;
                case "alert_inbox":
                    // An inbox broadcast only runs getMain. That updates the unread count and
                    // cache without redrawing the sections.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            getMain();
                        }
                    }, 500);
                    break;
            }
        }
    }

    /**
     * Built when the activity object is created, on the main thread, so the receiver's delayed
     * runnables run there too.
     */
    Handler handler = new Handler();

}
