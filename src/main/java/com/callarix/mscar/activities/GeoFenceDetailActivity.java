/*
 * Lets the user place or edit one circular geofence zone on a map and send its name, address,
 * centre and radius to the server. The centre is kept in actualPos and the radius in currentRadio.
 * A map tap, a place search, the first location fix of a new zone, centerMap or fillZone set the
 * centre, and the tap, search and centerMap also reset the radius to 0. The plus and minus
 * controls, held or tapped, change the radius in 10 m steps, and geocoder lookups run in
 * AsyncTasks that write to txtAddress. The map exists only once onMapReady runs, and that method
 * draws any zone that was passed in.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.callarix.mscar.AppActivity;
import com.callarix.mscar.JSONparsers.GeofenceZonesParser;
import com.callarix.mscar.JSONparsers.JSONDongleStatusParser;
import com.callarix.mscar.R;
import com.callarix.mscar.capsules.DongleStatusCapsule;
import com.callarix.mscar.capsules.ZoneCapsule;
import com.callarix.mscar.task.DongleStatusTask;
import com.callarix.mscar.task.GeofenceCreateTask;
import com.callarix.mscar.task.GeofenceUpdateTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeoFenceDetailActivity extends AppActivity implements OnMapReadyCallback {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.tabs)
    TabLayout tabLayout;

    @Bind(R.id.txt_new_zone)
    TextView txtNewZone;

    @Bind(R.id.icon_gps)
    ImageView iconGps;

    @Bind(R.id.edittext_search)
    EditText editSearch;

    @Bind(R.id.text_address)
    TextView txtAddress;

    @Bind(R.id.text_radio)
    TextView txtRadio;

    @Bind(R.id.text_meters)
    TextView txtMeters;

    @Bind(R.id.icon_less)
    LinearLayout iconLess;

    @Bind(R.id.icon_more)
    LinearLayout iconMore;

    @Bind(R.id.edittext_name)
    EditText editName;

    @Bind(R.id.icon_ok)
    ImageView iconOk;

    @Bind(R.id.layout_map)
    RelativeLayout layoutMap;

    @Bind(R.id.image_map)
    ImageView imageMap;

    @Bind(R.id.scrollview)
    ScrollView scrollView;

    /**
     * Holds this activity itself, for use as the context in calls and inside listeners.
     */
    Activity parentActivity;

    /**
     * Centre of the zone. It stays null until a tap, a search, a location fix, centerMap or
     * fillZone sets it, and validateFields rejects a null centre.
     */
    private LatLng actualPos;
    /**
     * Latest device location seen by the map's location listener; centerMap moves the centre back
     * to it.
     */
    private LatLng initialPos;
    /**
     * Null until onMapReady. setMapRadio, centerMap and onMapSearch do nothing while it is null;
     * fillZone does not check it and is called from onMapReady after it is set.
     */
    private GoogleMap geofenceMap;
    /**
     * Radius in metres. It moves in steps of 10, and validateFields needs it to be at least 10.
     */
    private int currentRadio = 0;
    private String serialNumber;

    public ZoneCapsule currentZone;

    /**
     * A long press sets one of these two flags, and lifting or moving the finger clears it;
     * RepetitiveUpdater keeps stepping the radius while a flag stays true.
     */
    private boolean autoIncrement = false;
    private boolean autoDecrement = false;

    /**
     * Milliseconds between repeated steps: at 50 ms a held button makes about 20 steps, or 200 m,
     * each second.
     */
    private final long REPEAT_DELAY = 50;
    /**
     * Created during field setup on the activity's thread, so the posted updates run on that
     * thread and can touch the views.
     */
    private Handler repeatUpdateHandler = new Handler();

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        layout = R.layout.activity_geo_fence_detail;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Must be assigned before getSerialNumber and setFonts run, because both of them use it as
        // their context.
        parentActivity = this;
        // Returns an empty serial at once; the status request's answer replaces it with the raw
        // IMEI on a 200 reply. It stays empty when offline or on a non-200 reply, and saveZone
        // sends the value it holds.
        serialNumber = getSerialNumber();
        setFonts();

        // The map loads in the background, and onMapReady is called once it is ready.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // A zone passed as a string extra means editing. It is parsed here but drawn only in
        // onMapReady, once geofenceMap exists.
        if(getIntent().getStringExtra("currentZone") != null) {
            txtNewZone.setText(getResources().getString(R.string.geofence_edit_zone));
            currentZone = GeofenceZonesParser.parseSingleZone(parentActivity, getIntent().getStringExtra("currentZone"));
        } else {
            txtNewZone.setText(getResources().getString(R.string.geofence_new_zone));
            currentZone = null;
        }

        Util.setUpTabIcons(parentActivity, tabLayout, 1);

        // Each tab starts its screen and finishes this one, so pressing back from there does not
        // return here.
        tabLayout.getTabAt(0).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof MainActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, MainActivity.class));
                    finish();
                }
            }
        });

        tabLayout.getTabAt(1).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof GeoFenceActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, GeoFenceActivity.class));
                    finish();
                }
            }
        });

        tabLayout.getTabAt(2).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof WifiActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, WifiActivity.class));
                    finish();
                }
            }
        });

        tabLayout.getTabAt(3).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof DiagnosisActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, DiagnosisActivity.class));
                    finish();
                }
            }
        });

        tabLayout.getTabAt(4).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other tabs, this one does not call finish, so this screen stays open
                // beneath the new one.
                if (!(parentActivity instanceof AlertsPromoActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, AlertsPromoActivity.class));
                }
            }
        });


        // Only the keyboard's search action is consumed; any other action returns false, so
        // default handling goes on.
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    onMapSearch(v);
                    v.clearFocus();

                    InputMethodManager in = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);

                    handled = true;
                }

                return handled;
            }
        });

        txtMeters.setText(currentRadio + " m");

        iconMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreRadio();
            }
        });

        // Returns false, so the long press is not marked as handled, and the view still treats the
        // release as a click, which adds one more step.
        iconMore.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                autoIncrement = true;
                // Posting at once starts the repeat chain without waiting for the first delay.
                repeatUpdateHandler.post(new RepetitiveUpdater());
                return false;
            }
        });

        // Any move also stops the repeat. Returning false leaves the press and click handling to
        // the view.
        iconMore.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP && autoIncrement){
                    autoIncrement = false;
                }else if(event.getAction() == MotionEvent.ACTION_MOVE && autoIncrement){
                    autoIncrement = false;
                }
                return false;
            }
        });

        iconLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lessRadio();
            }
        });

        iconLess.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                autoDecrement = true;
                repeatUpdateHandler.post(new RepetitiveUpdater());
                return false;
            }
        });

        iconLess.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP && autoDecrement){
                    autoDecrement = false;
                }else if(event.getAction() == MotionEvent.ACTION_MOVE && autoDecrement){
                    autoDecrement = false;
                }
                return false;
            }
        });

        imageMap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Holding off the ScrollView during down and move keeps a drag that starts on the
                // image from scrolling the page instead.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        return false;

                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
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

        // Runs after binding, so the toolbar view is already in the layout.
        configureToolbar();
        hideSoftKeyboard();
    }

    /**
     * Nothing happens when no view has focus, because the keyboard is hidden through the focused
     * view's window token.
     */
    public void hideSoftKeyboard() {
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Draws a stored zone. It reads the radius string as an integer, which throws on non-numeric
     * text, and takes the first coordinate as the centre, so at least one coordinate is needed. It
     * then clears the map, adds the marker, zooms to level 12, adds the circle and fills in the
     * name, address and radius label.
     */
    public void fillZone(ZoneCapsule zoneCapsule) {
        currentRadio = Integer.valueOf(zoneCapsule.getRadio());
        LatLng point = zoneCapsule.getCoordinates().get(0);
        actualPos = point;
        geofenceMap.clear();
        MarkerOptions markerOptions = new MarkerOptions().position(point).title("Marker").icon(BitmapDescriptorFactory.fromResource(R.drawable.point)).anchor(0.5f, 0.5f);
        geofenceMap.addMarker(markerOptions);
        geofenceMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 12));
        // The circle's radius is in metres, so a stored radius of "150" draws a circle 150 m
        // across from centre to edge.
        CircleOptions circleOptions = new CircleOptions().center(actualPos).radius(currentRadio).strokeWidth(0).fillColor(getResources().getColor(R.color.ms_car_pink_50)).clickable(false);
        geofenceMap.addCircle(circleOptions);

        editName.setText(zoneCapsule.getSectorName());
        txtAddress.setText(zoneCapsule.getSectorDescription());
        txtMeters.setText(currentRadio + " m");
    }

    /**
     * Returns true only when there is a centre, the radius is at least 10, the address is neither
     * empty nor the not-found text, and the name is not empty. Otherwise it shows a toast and
     * returns false. For example, right after a map tap the radius is 0, so one press of the plus
     * control is needed before a save passes.
     */
    public boolean validateFields() {
        boolean res = false;

        if(actualPos != null && ((currentRadio >= 10)
                && !txtAddress.getText().toString().equals("")
                && !txtAddress.getText().toString().equals(getResources().getString(R.string.geofence_addres_not_found))
                && !editName.getText().toString().equals(""))) {
            res = true;
        } else {
            Toast.makeText(parentActivity, getResources().getString(R.string.redeem_400), Toast.LENGTH_SHORT).show();
        }

        return res;
    }

    /**
     * Runs the request off the main thread and sets RESULT_OK only on a 200 reply, once it
     * arrives. The activity stays open either way.
     */
    @OnClick(R.id.icon_ok)
    public void saveZone() {
        if(validateFields()) {
            if(CheckConnectivity.isOnline(parentActivity)) {
                // Without a parsed zone a new one is created; otherwise the existing zone is
                // updated, keyed by its sector code. The coordinates and radius are sent as
                // strings, so a 40 m radius goes as "40".
                if (currentZone == null) {
                    GeofenceCreateTask task = new GeofenceCreateTask(parentActivity, serialNumber, editName.getText().toString(),
                            txtAddress.getText().toString(), String.valueOf(actualPos.latitude),
                            String.valueOf(actualPos.longitude), String.valueOf(currentRadio)) {
                        @Override
                        protected void onPostExecute(HTTPResponse response) {
                            // The task's own post-execute handling runs before the result code is
                            // set.
                            super.onPostExecute(response);
                            if (response != null && response.getCode() == 200) {
                                setResult(RESULT_OK);
                            }
                        }
                    };

                    task.execute();
                } else {
                    GeofenceUpdateTask task = new GeofenceUpdateTask(parentActivity, serialNumber, currentZone.getSectorCode(), editName.getText().toString(),
                            txtAddress.getText().toString(), String.valueOf(actualPos.latitude),
                            String.valueOf(actualPos.longitude), String.valueOf(currentRadio)) {
                        @Override
                        protected void onPostExecute(HTTPResponse response) {
                            super.onPostExecute(response);
                            if (response != null && response.getCode() == 200) {
                                setResult(RESULT_OK);
                            }
                        }
                    };

                    task.execute();
                }
            } else {
                Toast.makeText(parentActivity, getResources().getString(R.string.err_without_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

     /**
      * Clears the whole map before redrawing, so circles from earlier steps do not pile up. With
      * no centre the map is only cleared; with no map nothing happens.
      */
     public void setMapRadio(int radio) {
         if (geofenceMap != null) {
             geofenceMap.clear();
             if(actualPos != null ) {
                 MarkerOptions markerOptions = new MarkerOptions().position(actualPos).title("Marker").icon(BitmapDescriptorFactory.fromResource(R.drawable.point)).anchor(0.5f, 0.5f);
                 geofenceMap.addMarker(markerOptions);

                 CircleOptions circleOptions = new CircleOptions().center(actualPos).radius(radio).strokeWidth(0).fillColor(getResources().getColor(R.color.ms_car_pink_50)).clickable(false);
                 geofenceMap.addCircle(circleOptions);
             }
         }
     }

    /**
     * Shows the address of the position in txtAddress, or geofence_addres_not_found when there is
     * none.
     */
    private void showAddress(final LatLng position) {
        // Uses the default locale, so the address line comes back in the device's language.
        final Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        // The geocoder may go to the network, so the address is looked up off the main
        // thread. An IOException leaves the text as it was.
        new AsyncTask<Void, Void, Boolean>() {
            List<Address> addresses;

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    // Asks for at most one match, so only the first result is ever used.
                    addresses = geocoder.getFromLocation(position.latitude, position.longitude, 1);
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean found) {
                // After an IOException the address text stays as it was.
                if (!found) {
                    return;
                }
                // A null or empty result shows the not-found text instead of an address.
                if (addresses != null && addresses.size() > 0) {
                    String address = addresses.get(0).getAddressLine(0);
                    txtAddress.setText(address);
                } else {
                    txtAddress.setText(getResources().getString(R.string.geofence_addres_not_found));
                }
            }
        }.execute();
    }

    /**
     * Clears the map before checking initialPos, so before any location fix a tap only empties the
     * map and leaves the centre and radius as they were.
     */
    @OnClick(R.id.icon_gps)
    public void centerMap() {
        if (geofenceMap != null) {
            geofenceMap.clear();
            // With a fix, the centre moves back to the device location, the address is looked up
            // again, the search box is emptied and the radius returns to 0.
            if(initialPos != null) {
                actualPos = initialPos;
                MarkerOptions markerOptions = new MarkerOptions().position(initialPos).icon(BitmapDescriptorFactory.fromResource(R.drawable.point)).anchor(0.5f, 0.5f);
                geofenceMap.addMarker(markerOptions);

                showAddress(initialPos);

                geofenceMap.animateCamera(CameraUpdateFactory.newLatLngZoom(initialPos, 12));

                editSearch.setText("");

                currentRadio = 0;
                txtMeters.setText(currentRadio + " m");
            }
        }
    }

    /**
     * No upper bound is applied; each call adds 10 m and redraws the circle.
     */
    public void moreRadio() {
        currentRadio += 10;
        txtMeters.setText(String.valueOf(currentRadio) + " m");
        setMapRadio(currentRadio);
    }

    /**
     * Steps down only while the radius is above 0, so from a multiple of 10 it stops at 0: 20
     * becomes 10, then 0, and further presses change nothing.
     */
    public void lessRadio() {
        if(currentRadio > 0) {
            currentRadio -= 10;
            txtMeters.setText(String.valueOf(currentRadio) + " m");
            setMapRadio(currentRadio);
        }
    }

    public void setFonts() {
        txtNewZone.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        txtAddress.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        txtRadio.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        txtMeters.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
    }

    /**
     * The view passed in is the search field that raised the editor action.
     */
    public void onMapSearch(View view) {
        EditText locationSearch = (EditText) view;
        final String location = locationSearch.getText().toString();

        if (geofenceMap != null) {
            geofenceMap.clear();
            // The map has already been cleared, so an empty query leaves it blank while actualPos
            // keeps its old value.
            if (location != null && !location.equals("")) {
                final Geocoder geocoder = new Geocoder(this);
                // The geocoder may go to the network, so the place is looked up off the main
                // thread.
                new AsyncTask<Void, Void, List<Address>>() {
                    @Override
                    protected List<Address> doInBackground(Void... voids) {
                        List<Address> addressList = null;
                        try {
                            addressList = geocoder.getFromLocationName(location, 1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return addressList;
                    }

                    @Override
                    protected void onPostExecute(List<Address> addressList) {
                        // When nothing is found, or after an IOException, a toast is shown and the
                        // map stays cleared.
                        if(addressList != null && addressList.size() != 0) {
                            Address address = addressList.get(0);
                            LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());

                            actualPos = latLng;

                            MarkerOptions markerOptions = new MarkerOptions().position(latLng).title("Marker").icon(BitmapDescriptorFactory.fromResource(R.drawable.point)).anchor(0.5f, 0.5f);
                            geofenceMap.addMarker(markerOptions);
                            geofenceMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));

                            txtAddress.setText(address.getAddressLine(0));

                            // A new centre starts with a radius of 0, like a map tap does.
                            currentRadio = 0;
                            txtMeters.setText(currentRadio + " m");
                        } else {
                            Toast.makeText(parentActivity, R.string.geofence_addres_not_found, Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute();
            }
        }
    }

    private void configureToolbar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Not null here, because setSupportActionBar was just called with the toolbar.
        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.top_back);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowHomeEnabled(true);

        Util.setCarToToolbar(this, toolbar);
        Util.setUserToToolbar(this, toolbar);
        Util.configureToolbarLights(parentActivity, toolbar);
    }

    /**
     * Runs once the map is ready and keeps it in geofenceMap. It registers the location and tap
     * listeners only when a location permission is granted, and draws any zone being edited at the
     * end.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        geofenceMap = googleMap;

        // Without either location permission, no listener is registered, though an existing zone
        // is still drawn.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // Each fix updates initialPos for centerMap. For a new zone the first fix also becomes
            // the centre, and the listener is then removed. When editing a zone, the listener
            // stays and keeps initialPos current without touching the map.
            geofenceMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    LatLng myLocation = new LatLng(location.getLatitude(), location.getLongitude());
                    initialPos = myLocation;

                    if(currentZone == null) {
                        actualPos = initialPos;
                        MarkerOptions markerOptions = new MarkerOptions().position(actualPos)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.point)).anchor(0.5f, 0.5f);
                        geofenceMap.addMarker(markerOptions);

                        showAddress(myLocation);

                        geofenceMap.moveCamera(CameraUpdateFactory.newLatLng(actualPos));
                        geofenceMap.animateCamera(CameraUpdateFactory.newLatLngZoom(actualPos, 12));

                        // initialPos was just set, so this test is true and the listener is
                        // removed after the first fix of a new zone.
                        if(initialPos != null) {
                            geofenceMap.setOnMyLocationChangeListener(null);
                        }
                    }
                }
            });

            // Showing the device location needs a location permission, which is why this call sits
            // inside the check.
            geofenceMap.setMyLocationEnabled(true);

            // The map's own location button is hidden; iconGps does that job through centerMap.
            geofenceMap.getUiSettings().setMyLocationButtonEnabled(false);
            geofenceMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
               @Override
               public void onMapClick(LatLng point) {

                   // A tap picks a new centre, so the radius resets to 0 and the old circle is
                   // cleared away.
                   currentRadio = 0;
                   txtMeters.setText(currentRadio + " m");

                   actualPos = point;
                   geofenceMap.clear();

                   MarkerOptions markerOptions = new MarkerOptions().position(point).title("Marker").icon(BitmapDescriptorFactory.fromResource(R.drawable.point)).anchor(0.5f, 0.5f);
                   geofenceMap.addMarker(markerOptions);
                   geofenceMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 12));

                   final Geocoder geocoder = new Geocoder(GeoFenceDetailActivity.this, Locale.getDefault());

                   // The geocoder may go to the network, so the address is looked up off the main
                   // thread; an IOException gives null.
                   new AsyncTask<Void, Void, List<Address>>() {
                       @Override
                       protected List<Address> doInBackground(Void... voids) {
                           try {
                               return geocoder.getFromLocation(point.latitude, point.longitude, 1);
                           } catch (IOException e) {
                               e.printStackTrace();
                               return null;
                           }
                       }

                       @Override
                       protected void onPostExecute(List<Address> addresses) {
                           // Unlike showAddress, an IOException here shows the not-found text
                           // instead of leaving the old address.
                           if (addresses == null) {
                               txtAddress.setText(getResources().getString(R.string.geofence_addres_not_found));
                           } else if (addresses.size() > 0) {
                               String address = addresses.get(0).getAddressLine(0);
                               if (!address.equals("")) {
                                   txtAddress.setText(address);
                                   // The found address is also copied into the search box.
                                   editSearch.setText(address);
                               } else {
                                   txtAddress.setText(getResources().getString(R.string.geofence_addres_not_found));
                               }
                           } else {
                               txtAddress.setText(getResources().getString(R.string.geofence_addres_not_found));
                           }
                       }
                   }.execute();
               }
            });

        }

        // Runs even without a location permission, so a zone being edited is still drawn; it
        // relies on geofenceMap being set above.
        if(currentZone != null) {
            fillZone(currentZone);
        }
    }

    /**
     * Each run takes one step and then posts a new instance after REPEAT_DELAY while a flag is
     * still set. Once the flags are cleared, the next run does nothing and the chain ends. If both
     * flags are set, the increase wins.
     */
    private class RepetitiveUpdater implements Runnable {

        @Override
        public void run() {
            if(autoIncrement){
                moreRadio();
                repeatUpdateHandler.postDelayed(new RepetitiveUpdater(), REPEAT_DELAY);
            } else if(autoDecrement){
                lessRadio();
                repeatUpdateHandler.postDelayed(new RepetitiveUpdater(), REPEAT_DELAY);
            }
        }

    }

    private String getSerialNumber() {

        if(CheckConnectivity.isOnline(parentActivity)) {

            // The full address is uri_root followed by the dongle status path.
            String uri = getResources().getString(R.string.uri_dongle_status);
            uri = getResources().getString(R.string.uri_root) + uri;

            RequestPackage requestPackage = new RequestPackage();
            requestPackage.setMethod("GET");
            requestPackage.setUri(uri);
            // The user token saved in shared preferences goes in the request body under the
            // json_usertoken key.
            requestPackage.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));

            DongleStatusTask task = new DongleStatusTask(parentActivity, requestPackage, false) {
                @Override
                protected void onPostExecute(HTTPResponse result) {
                    if(result != null) {
                        // The reply is parsed before the code is checked, so the error toast shows
                        // the message from that same reply.
                        DongleStatusCapsule response = JSONDongleStatusParser.parseFeed(result);
                        if(result.getCode() == 200) {
                            serialNumber = response.getImeiRaw();
                        } else {
                            Toast.makeText(parentActivity, response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(parentActivity, getResources().getString(R.string.diagnosis_error_general), Toast.LENGTH_SHORT).show();
                    }
                    // The task's own toasts and its login retry on 412 come after the lines
                    // above.
                    super.onPostExecute(result);
                }
            };

            task.execute(requestPackage);
        }

        return "";
    }

}
