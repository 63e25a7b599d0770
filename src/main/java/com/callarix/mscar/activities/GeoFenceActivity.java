/*
 * Shows the geofence screen: the car's last reported position with its address and a map marker,
 * the recent trips, and the limited zones, each row with its own actions. onActivityCreate starts
 * three requests that do not wait on each other: dongle status, main refresh and trips. The dongle
 * status callback then loads the zones, because the zone list request and the zone delete and
 * fetch tasks all send serialNumber. applyIncident stores actualPos, which the address lookup, the
 * map callback and the external maps intent read later. Zone creation and editing run in
 * GeoFenceDetailActivity under one request code, and a RESULT_OK from it reloads the zones.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.callarix.mscar.AppActivity;
import com.callarix.mscar.JSONparsers.JSONDongleStatusParser;
import com.callarix.mscar.JSONparsers.JSONRefreshMainParser;
import com.callarix.mscar.R;
import com.callarix.mscar.capsules.DongleStatusCapsule;
import com.callarix.mscar.capsules.MainCapsule;
import com.callarix.mscar.capsules.TravelCapsule;
import com.callarix.mscar.capsules.ZoneCapsule;
import com.callarix.mscar.task.DongleStatusTask;
import com.callarix.mscar.task.GeofenceDeleteTask;
import com.callarix.mscar.task.GeofenceGetSingleZone;
import com.callarix.mscar.task.GeofenceGetZonesTask;
import com.callarix.mscar.task.MainRefreshTask;
import com.callarix.mscar.task.TravelDeleteTask;
import com.callarix.mscar.task.TravelsTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.DiagnosisDialog;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoFenceActivity extends AppActivity {

    @Bind(R.id.drawerLayout)
    DrawerLayout drawerLayout;

    @Bind(R.id.tabs)
    TabLayout tabLayout;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.toolbar_car)
    TextView toolbarCar;

    @Bind(R.id.toolbar_light)
    ImageView toolbarLight;

    @Bind(R.id.toolbar_username)
    TextView toolbarUsername;

    @Bind(R.id.toolbar_noti)
    ImageView toolbarNoti;

    @Bind(R.id.main_incident_label_date)
    TextView mainIncidentLabel;

    @Bind(R.id.main_incident_last_date)
    TextView mainIncidentLastDate;

    @Bind(R.id.main_incident_last_time)
    TextView mainIncidentLastTime;

    @Bind(R.id.main_incident_last_position)
    TextView mainIncidentLastPosition;

    @Bind(R.id.image_map)
    ImageView imageMap;

    @Bind(R.id.txt_last_trips)
    TextView txtLastTrips;

    @Bind(R.id.txt_no_trips)
    TextView txtNoTrips;

    @Bind(R.id.trips_container)
    LinearLayout tripsContainer;

    @Bind(R.id.txt_limited_zones)
    TextView txtLimitedZones;

    @Bind(R.id.icon_add)
    ImageView iconAdd;

    @Bind(R.id.txt_no_zones)
    TextView txtNoZones;

    @Bind(R.id.zones_container)
    LinearLayout zonesContainer;

    @Bind(R.id.scrollview)
    ScrollView scrollView;

    /**
     * Set to this in onActivityCreate and used as the Context for tasks, intents and fonts.
     * Because it is this activity, the instanceof checks in the tab listeners test this screen's
     * own type.
     */
    Activity parentActivity;

    /**
     * Starting camera for setMapSettings at zoom 14. The map callback in applyIncident then
     * animates from here to actualPos at zoom 16.
     */
    final LatLng DEFAULT_MAP_POSITION = new LatLng(0, 0);
    final int DEFAULT_MAP_ZOOM = 14;
    /**
     * Used both by addZone for a new zone and by a zone row's click for editing, so
     * onActivityResult reloads the zones after either one ends with RESULT_OK.
     */
    private static final int CREATE_ZONE_CODE = 1;
    /**
     * Looked up again on each applyIncident call. It stays null if the layout has no
     * main_incident_map fragment, and then the map and imageMap touch handling are skipped.
     */
    private MapFragment mainIncidentMap;
    /**
     * Null until applyIncident runs. goGoogleMaps is reached only through the map and marker
     * listeners that applyIncident installs, so it never sees the null value.
     */
    private LatLng actualPos;

    /**
     * Stays empty unless the dongle status call answers 200. getZones, the zone delete and fetch
     * tasks and TravelDeleteTask all pass its current value.
     */
    private String serialNumber = "";

    /**
     * Replaced only when a zone load returns a non-empty list; an empty or failed load leaves the
     * previous list in place.
     */
    private ArrayList<ZoneCapsule> zonesList = new ArrayList<>();

    @Override
    protected void onActivityPrepare(final Bundle savedInstanceState) {
        layout = R.layout.activity_geo_fence;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Set first because every later step, including the task started by getSerialNumber, uses
        // parentActivity as its Context.
        parentActivity = this;

        // getSerialNumber loads the zones once its request has finished. That way serialNumber is
        // set before getZones puts it in the request body.
        getSerialNumber();


        Util.setUpTabIcons(parentActivity, tabLayout, 1);

        // Tabs 0 to 4 each open their screen only when the current activity is not already of that
        // type, so tapping tab 1 here starts nothing. All five tabs must exist and carry custom
        // views before these lines run, or a NullPointerException is thrown.
        tabLayout.getTabAt(0).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(parentActivity instanceof MainActivity)){
                    parentActivity.startActivity(new Intent(parentActivity, MainActivity.class));
                }

            }
        });

        tabLayout.getTabAt(1).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(parentActivity instanceof GeoFenceActivity)){
                    parentActivity.startActivity(new Intent(parentActivity, GeoFenceActivity.class));
                }

            }
        });

        tabLayout.getTabAt(2).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(parentActivity instanceof WifiActivity)){
                    parentActivity.startActivity(new Intent(parentActivity, WifiActivity.class));
                }

            }
        });

        tabLayout.getTabAt(3).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(parentActivity instanceof DiagnosisActivity)){
                    parentActivity.startActivity(new Intent(parentActivity, DiagnosisActivity.class));
                }

            }
        });

        tabLayout.getTabAt(4).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(parentActivity instanceof AlertsPromoActivity)){
                    parentActivity.startActivity(new Intent(parentActivity, AlertsPromoActivity.class));
                }

            }
        });

        configureToolbar();

        // refresh_main and getTravels run alongside the dongle status request. Neither reads
        // serialNumber, so their order relative to that request does not matter.
        refresh_main();

        getTravels();

        // Sets the section heading fonts; the rows get their fonts in fillZones and fillTravels.
        txtLastTrips.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        txtNoTrips.setTypeface(Util.getTelefonicaRegularFont(parentActivity));
        txtLimitedZones.setTypeface(Util.getTelefonicaLightFont(parentActivity));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for CREATE_ZONE_CODE reloads the zones; a cancelled create or edit leaves
        // the current list.
        if (requestCode == CREATE_ZONE_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                getZones();
            }
        }
    }

    private void configureToolbar(){
        // Reassigns toolbar from the content view before setSupportActionBar, so the action bar is
        // built on the view with R.id.toolbar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar installed just above. The home icon is replaced
        // with top_nav and the title is hidden, so the custom toolbar content shows instead.
        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.top_nav);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);

        ab.setDisplayShowCustomEnabled(true);

        Util.setUserToToolbar(this, toolbar);

        Util.setCarToToolbar(this, toolbar);

        Util.configureToolbarLights(parentActivity, toolbar);

    }

    private void refresh_main() {
        // Being offline, getting a null response or getting HTTP 500 each show the no-data dialog
        // and leave the incident views as they were.
        if(CheckConnectivity.isOnline(parentActivity)){

            new MainRefreshTask(parentActivity){
                @Override
                protected void onPostExecute(HTTPResponse result) {
                    if((result == null) || result.getCode() == 500){

                        showDialogNoLoadData();
                    }else{
                        // The stored main data is passed to the parser along with the response.
                        // applyIncident runs whenever parsing yields a capsule, for any code other
                        // than 500, but only a 200 answer overwrites the stored copy.
                        MainCapsule response = JSONRefreshMainParser.parseFeed(result, getApplicationContext(), SharedPreferencesUtil.getMainDB(parentActivity));


                        if(response != null){
                            applyIncident(response);
                        }

                        if(result.getCode() == HttpURLConnection.HTTP_OK){
                            SharedPreferencesUtil.setMainDB(parentActivity, response);
                        }
                    }

                }
            }.execute();

        }else{
            showDialogNoLoadData();
        }
    }

    @OnClick(R.id.icon_add)
    public void addZone(){

        // Opens the zone editor with no currentZone extra, unlike a row click, and waits for its
        // result under CREATE_ZONE_CODE.
        Intent intent = new Intent(parentActivity, GeoFenceDetailActivity.class);
        parentActivity.startActivityForResult(intent, CREATE_ZONE_CODE);

    }

    private void applyIncident(MainCapsule mainCapsule){

        // actualPos is set before the lookup task and the map callback start, because both read
        // the field later instead of taking the coordinates as arguments.
        actualPos = new LatLng(mainCapsule.getMainIncidentLastPositionLat() , mainCapsule.getMainIncidentLastPositionLon());

        mainIncidentLastTime.setText(mainCapsule.getMainIncidentLastPositionTime());
        mainIncidentLastDate.setText(mainCapsule.getMainIncidentLastPositionDate());
        // The geocoder may go to the network, so getLocationAddress runs off the main thread. A
        // null result leaves the text empty.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return getLocationAddress(actualPos.latitude, actualPos.longitude);
            }

            @Override
            protected void onPostExecute(String address) {
                mainIncidentLastPosition.setText(address);
            }
        }.execute();

        mainIncidentMap = (MapFragment) getFragmentManager().
                findFragmentById(R.id.main_incident_map);

        // The map view's child with id 0x1 is cast to a ViewGroup, and its first two children are
        // hidden. If the fragment, its view or that child is missing, zoomControls is null and the
        // loop does not run; a child that is not a ViewGroup throws ClassCastException.
        View zoomControls = (mainIncidentMap != null && mainIncidentMap.getView() != null) ? mainIncidentMap.getView().findViewById(0x1) : null;
        for (int i = 0; zoomControls != null && i < ((ViewGroup) zoomControls).getChildCount(); i++) {
            View child = ((ViewGroup) zoomControls).getChildAt(i);
            if (i == 0) {
                //zoom in button
                child.setVisibility(View.GONE);
            }
            if (i == 1) {
                //zoom out button
                child.setVisibility(View.GONE);
            }
        }

        // Without the map fragment, no marker, map click or touch handling is set up, but the
        // date, time and address texts above are still filled.
        if(mainIncidentMap != null){
            mainIncidentMap.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {

                    // setMapSettings first jumps the camera to DEFAULT_MAP_POSITION, then the
                    // animation moves it to actualPos. clear() removes markers from earlier calls,
                    // so a single marker shows the current position.
                    setMapSettings(googleMap);

                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(actualPos, 16));
                    googleMap.clear();

                    MarkerOptions markerOptions = new MarkerOptions().position(actualPos);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_ol));
                    googleMap.addMarker(markerOptions);

                    // A tap on the map or on the marker opens the external maps app at actualPos.
                    googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                        @Override
                        public void onMapClick(LatLng latLng) {

                            goGoogleMaps();

                        }
                    });

                }
            });

            // While a finger is down or moving on imageMap, the scroll view is told not to
            // intercept, so the gesture is not taken as a page scroll; lifting the finger gives
            // scrolling back. Down and move return false, so the event keeps going to other
            // handlers; up and every other action return true and are consumed.
            imageMap.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:

                            scrollView.requestDisallowInterceptTouchEvent(true);

                            return false;

                        case MotionEvent.ACTION_UP:

                            scrollView.requestDisallowInterceptTouchEvent(false);

                            return true;

                        case MotionEvent.ACTION_MOVE:

                            scrollView.requestDisallowInterceptTouchEvent(true);

                            return false;

                        default:

                            return true;
                    }

                }
            });

        }


    }

    // returns the address from the latlong
    public String getLocationAddress(double lat, double lon) {
        // Returns null if the geocoder throws IOException, the unknown-address string if it finds
        // nothing, and otherwise up to two address lines joined by a newline.
        String ret = null;
        Geocoder geocoder;
        List<Address> addresses;
        // The locale here is fixed to English, while fillTravels uses the device default, so the
        // same place can read differently in the two sections.
        geocoder = new Geocoder(this, Locale.ENGLISH);
        try {

            //OBTENEMOS LA DIRECCION
            addresses = geocoder.getFromLocation(lat, lon, 1);

            // At most one result is asked for. A null list and an empty list are both treated as
            // an unknown address.
            if(addresses == null || addresses.size()== 0){
                ret = getApplicationContext().getResources().getString(R.string.main_unknown_address);
            }else
            {
                Address fetchedAddress = addresses.get(0);

                //CONSTRUIMOS LA DIRECCION A MOSTRAR
                StringBuilder strAddress ;

                strAddress = new StringBuilder();

                if ( ( fetchedAddress.getAddressLine(0) != null ) && ( !fetchedAddress.getAddressLine(0).equals("") )) {

                    strAddress.append(fetchedAddress.getAddressLine(0)).append("\n");

                }else{
                    strAddress.append("");
                }


                if ( ( fetchedAddress.getAddressLine(1) != null ) && ( !fetchedAddress.getAddressLine(1).equals("") )) {

                    strAddress.append(fetchedAddress.getAddressLine(1));

                }else{
                    strAddress.append("");
                }


                ret=strAddress.toString();


            }




        } catch (IOException e) {
            // The exception is only printed. ret stays null, and the task in applyIncident sets
            // that null as the position text.
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Sets the map type and the starting camera. It is called before the animation in onMapReady,
     * so the view ends up on actualPos.
     */
    private void setMapSettings(GoogleMap map){
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.getUiSettings();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(DEFAULT_MAP_POSITION, DEFAULT_MAP_ZOOM));

        // Returning true consumes the marker click, so the map's default marker handling does not
        // run and only the external maps app opens.
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                goGoogleMaps();
                return true;
            }
        });
    }

    private void goGoogleMaps() {
        //GO TO GOOGLE MAPS
        String uri = "http://maps.google.com/maps?daddr=" + actualPos.latitude + "," + actualPos.longitude;
        // The URI gives actualPos as the directions destination; for example, 40.4 and -3.7 give
        // daddr=40.4,-3.7. setPackage limits the intent to the maps app, and the resolveActivity
        // check skips the start when no activity can handle it, which avoids
        // ActivityNotFoundException.
        Intent mapIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        mapIntent.setPackage("com.google.android.apps.maps");
        if (mapIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(mapIntent);
        }

    }

    private void getTravels() {
        // When offline this does nothing, and the trip section keeps its layout state.
        if(CheckConnectivity.isOnline(parentActivity)){

            // The endpoint is the root URI followed by the trips path, both taken from resources;
            // the body carries only the user token.
            String uri = getResources().getString(R.string.uri_get_travels);
            uri = getResources().getString(R.string.uri_root) + uri;

            RequestPackage p = new RequestPackage();
            p.setMethod("POST");
            p.setUri(uri);
            p.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));

            new TravelsTask(parentActivity, p, false){

                @Override
                protected void onResultOk(final ArrayList<TravelCapsule> travels) {

                    // An empty list shows the no-trips text instead of the container; a non-empty
                    // list rebuilds the rows.
                    if(travels.size() != 0){
                        txtNoTrips.setVisibility(View.GONE);
                        tripsContainer.setVisibility(View.VISIBLE);

                        fillTravels(travels);
                    }else{
                        txtNoTrips.setVisibility(View.VISIBLE);
                        tripsContainer.setVisibility(View.GONE);
                    }


                }

                @Override
                protected void onResultKo() {
                    // A failed trips request leaves this screen through onBackPressed, including
                    // when the request was a reload after a trip delete.
                    onBackPressed();
                }

            }.execute(p);

        }
    }

    private void getZones() {
        // Needs serialNumber set beforehand, because the request body carries both the token and
        // the dongle serial. When offline it does nothing.
        if(CheckConnectivity.isOnline(parentActivity)){

            String uri = getResources().getString(R.string.uri_sector_list);
            uri = getResources().getString(R.string.uri_root) + uri;

            RequestPackage p = new RequestPackage();
            p.setMethod("POST");
            p.setUri(uri);
            p.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
            p.setParamBody(getResources().getString(R.string.json_dongle), serialNumber);



            new GeofenceGetZonesTask(parentActivity, p){

                @Override
                protected void onResultOk(final ArrayList<ZoneCapsule> zones) {

                    if(zones.size() != 0){
                        txtNoZones.setVisibility(View.GONE);
                        zonesContainer.setVisibility(View.VISIBLE);

                        // The list is stored and rendered only when it has entries.
                        zonesList = zones;
                        fillZones(zones);
                    }else{
                        txtNoZones.setVisibility(View.VISIBLE);
                        zonesContainer.setVisibility(View.GONE);
                    }


                }

                @Override
                protected void onResultKo() {
                    // A failed load shows the same empty-zones text as an empty list.
                    txtNoZones.setVisibility(View.VISIBLE);
                    zonesContainer.setVisibility(View.GONE);
                }

            }.execute(p);

        }
    }


    public void fillZones(final ArrayList<ZoneCapsule> zones){

        // Rebuilds the zone rows from scratch. Clearing first means a reload after create, edit or
        // delete does not duplicate rows.
        zonesContainer.removeAllViews();

        for (int i=0; i<zones.size(); i++){

            final ZoneCapsule zoneCapsule = zones.get(i);

            final View zoneView = getLayoutInflater().inflate(R.layout.item_limited_zone, null);
            RelativeLayout rootNode = (RelativeLayout) zoneView.findViewById(R.id.rootNode);
            TextView txt_title_zone = (TextView) zoneView.findViewById(R.id.txt_title_zone);
            TextView txt_address = (TextView) zoneView.findViewById(R.id.txt_address);
            TextView txt_radio = (TextView) zoneView.findViewById(R.id.txt_radio);
            TextView txt_radio_number = (TextView) zoneView.findViewById(R.id.txt_radio_number);
            ImageView icon_close = (ImageView) zoneView.findViewById(R.id.icon_close);

            txt_title_zone.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
            txt_address.setTypeface(Util.getTelefonicaLightFont(parentActivity));
            txt_radio.setTypeface(Util.getTelefonicaLightFont(parentActivity));
            txt_radio_number.setTypeface(Util.getTelefonicaBoldFont(parentActivity));

            txt_title_zone.setText(zoneCapsule.getSectorName());

            txt_address.setText(zoneCapsule.getSectorDescription());
            // The radius gets a metre suffix; a radius of 500 shows as "500 m".
            txt_radio_number.setText(zoneCapsule.getRadio() + " m");



            // Inactive zones are inflated and given listeners but never added, so they do not
            // show. If every zone is inactive, the container is visible but empty.
            if(!zoneCapsule.isInactive()){
                zonesContainer.addView(zoneView);
            }

            icon_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The delete result is handled once the task finishes. Only code 200
                    // reloads the list.
                    GeofenceDeleteTask geofenceDeleteTask = new GeofenceDeleteTask(parentActivity, serialNumber, zoneCapsule.getSectorCode()) {
                        @Override
                        protected void onPostExecute(HTTPResponse response) {
                            super.onPostExecute(response);

                            if(response != null && response.getCode() == HttpURLConnection.HTTP_OK){
                                getZones();
                            }
                        }
                    };
                    geofenceDeleteTask.execute();

                }
            });

            rootNode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Fetches the full zone first and opens the editor only on 200, passing the
                    // raw response body as the currentZone extra. Any other answer leaves the user
                    // on this screen with nothing opened.
                    GeofenceGetSingleZone geofenceGetTask = new GeofenceGetSingleZone(parentActivity, serialNumber, zoneCapsule.getSectorCode()) {
                        @Override
                        protected void onPostExecute(HTTPResponse response) {
                            super.onPostExecute(response);

                            if(response != null && response.getCode() == HttpURLConnection.HTTP_OK){
                                Intent intent = new Intent(GeoFenceActivity.this, GeoFenceDetailActivity.class);
                                intent.putExtra("currentZone", response.getResponse());
                                // Uses the same request code as addZone, so saving an edit also
                                // reloads the list.
                                parentActivity.startActivityForResult(intent, CREATE_ZONE_CODE);
                            }
                        }
                    };
                    geofenceGetTask.execute();

                }
            });



        }

    }

    public void fillTravels(final ArrayList<TravelCapsule> travels){

        // Clears the container first, like fillZones. Every trip is added, and one geocoding task
        // is started per row.
        tripsContainer.removeAllViews();

        for (int i=0; i<travels.size(); i++){

            final TravelCapsule travelCapsule = travels.get(i);

            final View tripView = getLayoutInflater().inflate(R.layout.item_trip, null);
            LinearLayout root_trip = (LinearLayout) tripView.findViewById(R.id.root_trip);
            TextView txt_date_dest = (TextView) tripView.findViewById(R.id.txt_date_destino);
            TextView txt_time_dest = (TextView) tripView.findViewById(R.id.txt_time_destino);
            TextView txt_dir_dest = (TextView) tripView.findViewById(R.id.txt_dir_destino);
            TextView txt_date_origen = (TextView) tripView.findViewById(R.id.txt_date_origen);
            TextView txt_time_origen = (TextView) tripView.findViewById(R.id.txt_time_origen);
            TextView txt_dir_origen = (TextView) tripView.findViewById(R.id.txt_dir_origen);
            TextView icon_speed = (TextView) tripView.findViewById(R.id.icon_speed);
            TextView icon_gas = (TextView) tripView.findViewById(R.id.icon_gas);
            TextView icon_time = (TextView) tripView.findViewById(R.id.icon_time);
            TextView icon_distance = (TextView) tripView.findViewById(R.id.icon_distance);
            ImageView iconShare = (ImageView) tripView.findViewById(R.id.icon_share);
            ImageView iconDelete = (ImageView) tripView.findViewById(R.id.icon_delete);

            txt_date_origen.setTypeface(Util.getTelefonicaLightFont(parentActivity));
            txt_time_origen.setTypeface(Util.getTelefonicaLightFont(parentActivity));
            txt_dir_origen.setTypeface(Util.getTelefonicaLightFont(parentActivity));
            txt_date_dest.setTypeface(Util.getTelefonicaLightFont(parentActivity));
            txt_time_dest.setTypeface(Util.getTelefonicaLightFont(parentActivity));
            txt_dir_dest.setTypeface(Util.getTelefonicaLightFont(parentActivity));
            icon_speed.setTypeface(Util.getTelefonicaLightFont(parentActivity));
            icon_gas.setTypeface(Util.getTelefonicaLightFont(parentActivity));
            icon_time.setTypeface(Util.getTelefonicaLightFont(parentActivity));
            icon_distance.setTypeface(Util.getTelefonicaLightFont(parentActivity));

            // Coordinates arrive as strings. A value that is not a number makes Double.valueOf
            // throw, which stops the whole method at that row.
            LatLng startPoint = new LatLng(Double.valueOf(travelCapsule.getStartAddressLat()), Double.valueOf(travelCapsule.getStartAddressLon()));
            LatLng endPoint = new LatLng(Double.valueOf(travelCapsule.getEndAddressLat()), Double.valueOf(travelCapsule.getEndAddressLon()));
            // Uses the device locale, unlike getLocationAddress. The task keeps its own references
            // to this row's address texts, so each row's addresses land in that row even after the
            // loop moves on.
            final Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            // The geocoder may go to the network, so both addresses are looked up off the main
            // thread. The texts are set only after both lookups return, so an IOException from
            // either leaves both as they were.
            new AsyncTask<Void, Void, Boolean>() {
                List<Address> addressesStart;
                List<Address> addressesEnd;

                @Override
                protected Boolean doInBackground(Void... voids) {
                    try {
                        addressesStart = geocoder.getFromLocation(startPoint.latitude, startPoint.longitude, 1);
                        addressesEnd = geocoder.getFromLocation(endPoint.latitude, endPoint.longitude, 1);
                        return true;
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        return false;
                    }
                }

                @Override
                protected void onPostExecute(Boolean found) {
                    if(!found){
                        return;
                    }

                    // Each end shows its first address line, or the not-found string when the
                    // lookup returned no entry or an empty line.
                    if(addressesStart.size() >0){
                        String addressStart = addressesStart.get(0).getAddressLine(0);
                        if(addressStart != null && !addressStart.equals("")){
                            txt_dir_origen.setText(addressStart);
                        }else{
                            txt_dir_origen.setText(getResources().getString(R.string.geofence_addres_not_found));
                        }
                    }else{
                        txt_dir_origen.setText(getResources().getString(R.string.geofence_addres_not_found));
                    }

                    if(addressesEnd.size() >0){
                        String addressEnd = addressesEnd.get(0).getAddressLine(0);
                        if(addressEnd != null && !addressEnd.equals("")){
                            txt_dir_dest.setText(addressEnd);
                        }else{
                            txt_dir_dest.setText(getResources().getString(R.string.geofence_addres_not_found));
                        }
                    }else{
                        txt_dir_dest.setText(getResources().getString(R.string.geofence_addres_not_found));
                    }
                }
            }.execute();


            // Times get an " h" suffix, so 14:05 shows as "14:05 h". The speed, fuel, duration and
            // distance values are shown exactly as the capsule gives them.
            txt_date_origen.setText(travelCapsule.getStartDate());
            txt_time_origen.setText(travelCapsule.getStartTime()+" h");
            txt_date_dest.setText(travelCapsule.getEndDate());
            txt_time_dest.setText(travelCapsule.getEndTime()+" h");
            icon_speed.setText(travelCapsule.getKmh());
            icon_gas.setText(travelCapsule.getGas());
            icon_time.setText(travelCapsule.getDuration());
            icon_distance.setText(travelCapsule.getDistance());

            iconShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The share text is a fixed Spanish sentence built from the trip's distance
                    // and duration as shown in the row.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "He recorrido "+travelCapsule.getDistance() +" en "+travelCapsule.getDuration()+".");
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                }
            });

            iconDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The delete result is handled once the task finishes. Only code 200 reloads
                    // the trips, and that reload calls onBackPressed if it fails.
                    TravelDeleteTask travelDeleteTask = new TravelDeleteTask(parentActivity, serialNumber, travelCapsule.getId()) {
                        @Override
                        protected void onPostExecute(HTTPResponse response) {
                            super.onPostExecute(response);

                            if(response != null && response.getCode() == HttpURLConnection.HTTP_OK){
                                getTravels();
                            }
                        }
                    };
                    travelDeleteTask.execute();

                }
            });


            // Each of the four figure icons opens an info dialog with its own explanatory string.
            icon_speed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DiagnosisDialog.openInfoDialog(parentActivity, getResources().getString(R.string.travel_speed_info));
                }
            });

            icon_gas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DiagnosisDialog.openInfoDialog(parentActivity, getResources().getString(R.string.travel_gasoline_info));
                }
            });

            icon_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DiagnosisDialog.openInfoDialog(parentActivity, getResources().getString(R.string.travel_time_info));
                }
            });

            icon_distance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DiagnosisDialog.openInfoDialog(parentActivity, getResources().getString(R.string.travel_distance_info));
                }
            });

            root_trip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(parentActivity, TravelShowActivity.class);
                    // The whole capsule goes to TravelShowActivity under the values extra, so its
                    // type must be one that putExtra accepts.
                    i.putExtra("values", travelCapsule);
                    parentActivity.startActivity(i);
                }
            });

            // Added only after all of the row's listeners are set. Unlike the zones, no trip is
            // filtered out.
            tripsContainer.addView(tripView);


        }


    }



    /**
     * Makes a GET for the dongle status. On HTTP 200 its answer sets serialNumber to getImeiRaw().
     * Otherwise it toasts the server message or a general error and serialNumber stays "". Either
     * way the zones are then loaded. Offline nothing is sent.
     */
    private void getSerialNumber(){

        if(CheckConnectivity.isOnline(parentActivity)){

            //Preparamos la URI
            String uri = getResources().getString(R.string.uri_dongle_status);
            // The URL is the root URI followed by the dongle status path. The token is put in the
            // body parameters of this GET.
            uri= getResources().getString(R.string.uri_root)+uri;

            //Paquete de Peticion
            RequestPackage p=new RequestPackage();
            p.setMethod("GET");
            p.setUri(uri);
            p.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));

            //Tarea para realizar la llamada
            DongleStatusTask task=new DongleStatusTask(parentActivity, p, false){
                @Override
                protected void onPostExecute(HTTPResponse result) {

                    if(result!=null){

                        //Parsear resultado
                        DongleStatusCapsule response = JSONDongleStatusParser.parseFeed(result);


                        if(result.getCode() == HttpURLConnection.HTTP_OK){

                            // serialNumber is changed only here, so every later zone load and
                            // delete uses this value.
                            serialNumber = response.getImeiRaw();

                        }else{
                            // A non-200 answer shows the parsed server message and keeps the
                            // previous serial.
                            Toast.makeText(parentActivity, response.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        Toast.makeText(parentActivity, getResources().getString(R.string.diagnosis_error_general), Toast.LENGTH_SHORT).show();
                    }

                    getZones();
                    // The task's own toasts and its login retry on 412 come after the lines
                    // above.
                    super.onPostExecute(result);
                }
            };
            // onActivityCreate does not wait for this request, so the tabs, toolbar, main refresh
            // and trips are set up while it is still pending.
            task.execute(p);

        }
    }

}
