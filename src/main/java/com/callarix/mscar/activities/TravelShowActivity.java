/*
 * Shows one recorded trip: its start and end dates, times and addresses, its summary figures, and
 * the driven route on a map. The trip arrives as a parcelable extra. onActivityCreate fills the
 * texts, starts reverse-geocoding both endpoints in the background and, when online, sends a POST
 * request for the route's coordinates. CoordinatesTask stores the parsed points in the shared
 * coordinates list and calls drawPath, which asks the map fragment for its map. onMapReady then
 * draws markers and colored polylines from that list and zooms to them. In this code the map is
 * drawn only after the coordinates request completes; with no connection no request is made.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.callarix.mscar.AppActivity;
import com.callarix.mscar.JSONparsers.JSONCoordinatesParser;
import com.callarix.mscar.R;
import com.callarix.mscar.capsules.CoordinateCapsule;
import com.callarix.mscar.capsules.TravelCapsule;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.DiagnosisDialog;
import com.callarix.mscar.utils.FlurryAnalyticHelper;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TravelShowActivity extends AppActivity implements OnMapReadyCallback {
	/**
	 * These views are not bound by annotation; they are looked up by id in onActivityCreate.
	 */
	ImageView iconShare, iconDelete;
	TextView icon_distance, icon_gas, icon_speed, icon_time, txt_date_origen, txt_time_origen, txt_dir_origen, txt_date_dest, txt_time_dest, txt_dir_dest;
	TextView txt_last_trips;
    /**
     * The annotated fields are filled by TravelShowActivity$$ViewBinder; toolbar is assigned again
     * in configureToolbar.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tabs)
    TabLayout tabLayout;
    @Bind(R.id.toolbar_car)
    TextView toolbarCar;
    @Bind(R.id.toolbar_light)
    ImageView toolbarLight;
    @Bind(R.id.toolbar_username)
    TextView toolbarUsername;
	@Bind(R.id.toolbar_noti)
	ImageView toolbarNoti;
    @Bind(R.id.scrollView)
    ScrollView scrollView;

	@Bind(R.id.image_map)
	ImageView imageMap;

	/**
	 * Route points in drawing order. The list starts empty and CoordinatesTask replaces it as a
	 * whole. If it is still empty when the map is ready, onMapReady fills it with the trip's start
	 * and end.
	 */
	private ArrayList<CoordinateCapsule> coordinates = new ArrayList<>();
    Activity parentActivity;
	/** Travel */
	private TravelCapsule travelCapsule;
	@Override
	protected void onActivityPrepare(Bundle savedInstanceState) {
		// Only stores the layout resource id in the inherited layout field; views are looked up
		// later in onActivityCreate.
		layout = R.layout.travel_show;
	}
	
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
        // Kept as a field so the anonymous listeners, the dialogs and the task can use the
        // activity as their context.
        parentActivity = TravelShowActivity.this;
		FlurryAnalyticHelper flurryAnalyticHelper = new FlurryAnalyticHelper(parentActivity);

		// Reports that the trip detail section was opened, with a single "section" parameter.
		HashMap<String,String> flurryEventParams = new HashMap<>(2);
		flurryEventParams.put("section", "SMViajes2");
		flurryAnalyticHelper.sendEvent("app_section", flurryEventParams);

		travelCapsule = this.getIntent().getParcelableExtra("values");
		txt_date_dest = (TextView) findViewById(R.id.txt_date_destino);
		txt_time_dest = (TextView) findViewById(R.id.txt_time_destino);
		txt_dir_dest = (TextView) findViewById(R.id.txt_dir_destino);
		txt_date_origen = (TextView) findViewById(R.id.txt_date_origen);
		txt_time_origen = (TextView) findViewById(R.id.txt_time_origen);
		txt_dir_origen = (TextView) findViewById(R.id.txt_dir_origen);
		icon_speed = (TextView) findViewById(R.id.icon_speed);
		icon_gas = (TextView) findViewById(R.id.icon_gas);
		icon_time= (TextView) findViewById(R.id.icon_time);
		icon_distance = (TextView) findViewById(R.id.icon_distance);
		iconShare = (ImageView) findViewById(R.id.icon_share);
		iconDelete = (ImageView) findViewById(R.id.icon_delete);
		txt_last_trips = (TextView) findViewById(R.id.txt_last_trips);

        /*
        El boton borrar no se va a mostrar en los viajes
         */

        iconDelete.setVisibility(View.GONE);

		txt_last_trips.setTypeface(Util.getTelefonicaLightFont(parentActivity));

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
		
		//DESCRIPCION DE RUTA ORIGEN Y DESTINO....
		final LatLng latlngOrg = new LatLng(Double.valueOf(travelCapsule.getStartAddressLat()), Double.valueOf(travelCapsule.getStartAddressLon()));
		// Like the start point, this is built from string fields with Double.valueOf, which throws
		// if a value is null or not numeric. Both points are final so the geocoding task can read
		// them.
		final LatLng latlngEnd = new LatLng(Double.valueOf(travelCapsule.getEndAddressLat()), Double.valueOf(travelCapsule.getEndAddressLon()));

		final Geocoder geocoder = new Geocoder(this, Locale.getDefault());
		// The geocoder may go to the network, so both lookups run off the main thread and share
		// one try. The texts are set only after both calls return, so an IOException from either
		// leaves both address fields as they were.
		new AsyncTask<Void, Void, Boolean>() {
			// Filled on the worker thread and read in onPostExecute on the main thread.
			List<Address> addressesStart;
			List<Address> addressesEnd;

			@Override
			protected Boolean doInBackground(Void... voids) {
				try {
					addressesStart = geocoder.getFromLocation(latlngOrg.latitude, latlngOrg.longitude, 1);
					addressesEnd = geocoder.getFromLocation(latlngEnd.latitude, latlngEnd.longitude, 1);
					return true;
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean found) {
				if (!found) {
					return;
				}
				// An empty result, or a first address line that is null or empty, shows the
				// not-found string instead.
				if (addressesStart.size() > 0) {
					String add = addressesStart.get(0).getAddressLine(0);
					if (add!=null && !add.equals(""))
						txt_dir_origen.setText(add);
					else
						txt_dir_origen.setText(getResources().getString(R.string.geofence_addres_not_found));
				} else {
					txt_dir_origen.setText(getResources().getString(R.string.geofence_addres_not_found));
				}
				// The destination address follows the same rule as the origin.
				if (addressesEnd.size() > 0) {
					String add = addressesEnd.get(0).getAddressLine(0);
					if (add!=null && !add.equals(""))
						txt_dir_dest.setText(add);
					else
						txt_dir_dest.setText(getResources().getString(R.string.geofence_addres_not_found));
				} else {
					txt_dir_dest.setText(getResources().getString(R.string.geofence_addres_not_found));
				}
			}
		}.execute();

        // Dates are shown as given; times get an " h" suffix, so "08:15" displays as "08:15 h".
        txt_date_origen.setText(travelCapsule.getStartDate());
		txt_time_origen.setText(travelCapsule.getStartTime() + " h");

		txt_date_dest.setText(travelCapsule.getEndDate());
		txt_time_dest.setText(travelCapsule.getEndTime() + " h");


		// The four summary values are shown unchanged as the strings stored in the trip.
		icon_speed.setText(travelCapsule.getKmh());
		icon_gas.setText(travelCapsule.getGas());
		icon_time.setText(travelCapsule.getDuration());
		icon_distance.setText(travelCapsule.getDistance());
		iconShare.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				  Intent sendIntent = new Intent();
				  sendIntent.setAction(Intent.ACTION_SEND);
				  // Builds a plain-text message from the trip's distance and duration and hands it
				  // to any app that accepts ACTION_SEND.
				  sendIntent.putExtra(Intent.EXTRA_TEXT, "He recorrido " + travelCapsule.getDistance() + " en " + travelCapsule.getDuration() + "."  );
				  sendIntent.setType("text/plain");
				  startActivity(sendIntent);
			}
		});

        // Starts the coordinates request; its completion is what leads to the map being drawn.
        generateRequestData(travelCapsule.getId());

		addListner();

        Util.setUpTabIcons(parentActivity, tabLayout, 1);

        // These five listeners need tabLayout to be bound already and to hold at least five tabs,
        // each with a custom view; getTabAt returns null for a missing index. Each listener opens
        // its section's activity with a new intent.
        tabLayout.getTabAt(0).getCustomView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof MainActivity))
                    parentActivity.startActivity(new Intent(parentActivity, MainActivity.class));
            }
        });
        tabLayout.getTabAt(1).getCustomView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof GeoFenceActivity))
                    parentActivity.startActivity(new Intent(parentActivity, GeoFenceActivity.class));
            }
        });
        tabLayout.getTabAt(2).getCustomView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof WifiActivity))
                    parentActivity.startActivity(new Intent(parentActivity, WifiActivity.class));
            }
        });
        tabLayout.getTabAt(3).getCustomView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof DiagnosisActivity))
                    parentActivity.startActivity(new Intent(parentActivity, DiagnosisActivity.class));
            }
        });
        tabLayout.getTabAt(4).getCustomView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof AlertsPromoActivity))
                    parentActivity.startActivity(new Intent(parentActivity, AlertsPromoActivity.class));
            }
        });

		// Runs after the tab setup and replaces the toolbar field with a fresh lookup by id.
		configureToolbar();

		//scroll reaction
		imageMap.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// While a finger is down or moving on the map image, the scroll view is told not
				// to intercept, so drags stay on the image; lifting the finger releases it. The
				// listener returns true only for ACTION_UP and for actions not listed.
				boolean r = false;

				switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						scrollView.requestDisallowInterceptTouchEvent(true);
						break;
					case MotionEvent.ACTION_UP:
						scrollView.requestDisallowInterceptTouchEvent(false);
						r = true;
						break;
					case MotionEvent.ACTION_DOWN:
						scrollView.requestDisallowInterceptTouchEvent(true);
						break;
					default:
						r = true;
						break;
				}

				return r;
			}
		});

		//info listeners
		icon_speed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each summary value opens an info dialog with its own explanation string when
				// tapped.
				DiagnosisDialog.openInfoDialog(parentActivity, getResources().getString(R.string.travel_speed_info));
			}
		});

		icon_gas.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DiagnosisDialog.openInfoDialog(parentActivity, getResources().getString(R.string.travel_gasoline_info));
			}
		});

		icon_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DiagnosisDialog.openInfoDialog(parentActivity, getResources().getString(R.string.travel_time_info));
			}
		});

		icon_distance.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DiagnosisDialog.openInfoDialog(parentActivity, getResources().getString(R.string.travel_distance_info));
			}
		});
	}

	public void configureToolbar() {
		// Looks up the toolbar by id again, overwriting the bound field, before making it the
		// support action bar.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// getSupportActionBar returns the toolbar just installed by setSupportActionBar.
		ActionBar ab = getSupportActionBar();
		// Uses a custom icon as the up indicator and hides the title text.
		ab.setHomeAsUpIndicator(R.drawable.top_back);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowTitleEnabled(false);
		ab.setDisplayShowCustomEnabled(true);
		ab.setDisplayShowHomeEnabled(true);

		Util.setCarToToolbar(this, toolbar);

		Util.setUserToToolbar(this, toolbar);

		Util.configureToolbarLights(parentActivity, toolbar);
	}

	public void drawPath() {

		// Fetches the map fragment declared in the layout; if it is absent, nothing is drawn.
		// getMapAsync later calls onMapReady on this activity.
		MapFragment routeMap = (MapFragment) getFragmentManager().findFragmentById(R.id.route_map);
		if (routeMap != null) {
			routeMap.getMapAsync(this);
		}
	}

	/**
	 * Reverse-geocodes a point synchronously on the calling thread, with English results. It
	 * returns the first two non-empty address lines, the first followed by a newline: "Main St 1"
	 * and "Town" give "Main St 1\nTown", and a missing second line gives "Main St 1\n". With no
	 * result it returns the unknown-address string; on IOException it returns null.
	 */
	public String getMyLocationAddress(double lat, double lng) {
		String strAdd = null;
		Geocoder geocoder = new Geocoder(TravelShowActivity.this, Locale.ENGLISH);
		try {
			List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
			if (addresses != null && addresses.size() != 0) {
				Address returnedAddress = addresses.get(0);
				StringBuilder strReturnedAddress = new StringBuilder();
				if (returnedAddress.getAddressLine(0) != null && !returnedAddress.getAddressLine(0).equals("")) {
					strReturnedAddress.append(returnedAddress.getAddressLine(0)).append("\n");
				} else {
					strReturnedAddress.append("");
				}
				if (returnedAddress.getAddressLine(1) != null && !returnedAddress.getAddressLine(1).equals("")) {
					strReturnedAddress.append(returnedAddress.getAddressLine(1));
				} else {
					strReturnedAddress.append("");
				}
				strAdd = strReturnedAddress.toString();
			} else {
				strAdd = getApplicationContext().getResources().getString(R.string.main_unknown_address);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strAdd;
	}

	public void addListner() {

	}

	

	
	@SuppressWarnings({ "ResourceType" })
	@Override
	public void onMapReady(GoogleMap map) {
		
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		
		//Obtengo y configuro el UI
		UiSettings mapSettings;
		mapSettings = map.getUiSettings();
		// Only panning and zooming are allowed: compass, rotation and tilt are off, and on-screen
		// zoom buttons are shown.
		mapSettings.setCompassEnabled(false);
		mapSettings.setRotateGesturesEnabled(false);
		mapSettings.setTiltGesturesEnabled(false);
		mapSettings.setZoomControlsEnabled(true);
		mapSettings.setZoomGesturesEnabled(true);
		mapSettings.setScrollGesturesEnabled(true);
		// Markers, lines and camera bounds are built per case below. After the cases, the camera
		// animates to the bounds with 150 px of padding.
		MarkerOptions markerOptions = new MarkerOptions();
        LatLng latlng;
		
		//agregar los trayectos
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		// With two or more points, the map gets start and end markers, then a polyline split
		// wherever the source switches between GPS and cell network.
		if (coordinates.size() >= 2) {
			//TRAZAR MARKERS
            markerOptions.position(new LatLng(coordinates.get(0).getLatitude(), coordinates.get(0).getLongitude()));
			// The same MarkerOptions object is moved and given a new icon for the end marker.
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_travel_start_marker));
			map.addMarker(markerOptions);

            markerOptions.position(new LatLng(coordinates.get(coordinates.size() - 1).getLatitude(), coordinates.get(coordinates.size() - 1).getLongitude()));
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_travel_end_marker));
			map.addMarker(markerOptions);

			//Points Listener
			map.setOnMarkerClickListener(new OnMarkerClickListener() {

				// Returning true consumes the tap, so the map's default marker behaviour, such as
				// an info window or camera move, does not run.
				@Override
				public boolean onMarkerClick(Marker marker) {
					// DO NOTHING

					return true;
				}

			});

            // The camera bounds cover only the first and last points, not the points in between.
            builder.include(new LatLng(coordinates.get(0).getLatitude(), coordinates.get(0).getLongitude()));
            builder.include(new LatLng(coordinates.get(coordinates.size() - 1).getLatitude(), coordinates.get(coordinates.size() - 1).getLongitude()));
            /*
            El trayecto se debe trazar de color azul si inicio con gps o rojo si inicia en red celular
             */
            PolylineOptions line = new PolylineOptions();
            // The first line's color follows the first point: blue for GPS, red otherwise, with a
            // width of 8 px.
            if (coordinates.get(0).isGps()) {
                line.width(8).color(Color.parseColor("#2fa4e7"));
            } else {
                line.width(8).color(Color.parseColor("#ff0000"));
            }
			// Each pair (i, i+1) is examined. On a source change, the current line gets both
			// points and is drawn, and a new line in the new color starts at the pair's end;
			// otherwise only the start point is added. The last pair also adds its end. Example
			// with A and B on GPS, C and D not: i=0 adds A; i=1 adds B and C, draws blue A-B-C and
			// starts red with C; i=2 adds C, then D; the final addPolyline draws red C, C, D.
			for (int i = 0; i <= coordinates.size() - 2; i++) {
                CoordinateCapsule start = coordinates.get(i);
                CoordinateCapsule end = coordinates.get(i + 1);

                // The segment that joins two sources takes the color of the line in progress,
                // which is the earlier source's color.
                if (!start.isGps() && end.isGps()) {
					line.add(new LatLng(start.getLatitude(), start.getLongitude()));
                    line.add(new LatLng(end.getLatitude(), end.getLongitude()));
					map.addPolyline(line);
					line = new PolylineOptions();

                    line.width(8).color(Color.parseColor("#2fa4e7"));
                    line.add(new LatLng(end.getLatitude(), end.getLongitude()));

                } else if (start.isGps() && !end.isGps()) {
                    line.add(new LatLng(start.getLatitude(), start.getLongitude()));
                    line.add(new LatLng(end.getLatitude(), end.getLongitude()));
					map.addPolyline(line);
					line = new PolylineOptions();

                    line.width(8).color(Color.parseColor("#ff0000"));
                    line.add(new LatLng(end.getLatitude(), end.getLongitude()));

                } else {
                    line.add(new LatLng(start.getLatitude(), start.getLongitude()));
				}
				if (i == coordinates.size() - 2) {
                    line.add(new LatLng(end.getLatitude(), end.getLongitude()));

                }
            }
			map.addPolyline(line);

        } else if (coordinates.size() == 1) {
            // With a single point there is no marker or line; the camera only frames that point.
            latlng = new LatLng(coordinates.get(0).getLatitude(), coordinates.get(0).getLongitude());
            builder.include(latlng);

        } else if (coordinates.size() == 0) {
            // With no route points, the trip's own start and end are added to the shared list as
            // GPS points. This call then draws a single blue line from start to end, and the list
            // keeps those two points afterwards.
            CoordinateCapsule stCoordinates = new CoordinateCapsule();
            stCoordinates.setLatitude(Double.valueOf(travelCapsule.getStartAddressLat()));
            stCoordinates.setLongitude(Double.valueOf(travelCapsule.getStartAddressLon()));
            stCoordinates.setGps(true);
            CoordinateCapsule endCoordinates = new CoordinateCapsule();
            endCoordinates.setLatitude(Double.valueOf(travelCapsule.getEndAddressLat()));
            endCoordinates.setLongitude(Double.valueOf(travelCapsule.getEndAddressLon()));
            endCoordinates.setGps(true);
            this.coordinates.add(stCoordinates);
            this.coordinates.add(endCoordinates);
            //TRAZAR MARKERS
            markerOptions.position(new LatLng(coordinates.get(0).getLatitude(), coordinates.get(0).getLongitude()));
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_travel_start_marker));
            map.addMarker(markerOptions);

            markerOptions.position(new LatLng(coordinates.get(coordinates.size() - 1).getLatitude(), coordinates.get(coordinates.size() - 1).getLongitude()));
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_travel_end_marker));
            map.addMarker(markerOptions);

//POINTS LISTENER

            map.setOnMarkerClickListener(new OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker marker) {
                    // DO NOTHING

                    return true;
                }

            });

            builder.include(new LatLng(coordinates.get(0).getLatitude(), coordinates.get(0).getLongitude()));
            builder.include(new LatLng(coordinates.get(coordinates.size() - 1).getLatitude(), coordinates.get(coordinates.size() - 1).getLongitude()));
            /*
            El trayecto se debe trazar de color azul si inicio con gps o rojo si inicia en red celular
             */
            PolylineOptions line = new PolylineOptions();
            if (coordinates.get(0).isGps()) {
                line.width(8).color(Color.parseColor("#2fa4e7"));
            } else {
                line.width(8).color(Color.parseColor("#ff0000"));
            }
            // With the two added points the loop runs once: i=0 adds the start and then, as the
            // last pair, the end.
            for (int i = 0; i <= coordinates.size() - 2; i++) {
                CoordinateCapsule start = coordinates.get(i);
                CoordinateCapsule end = coordinates.get(i + 1);

                if (!start.isGps() && end.isGps()) {
                    line.add(new LatLng(start.getLatitude(), start.getLongitude()));
                    line.add(new LatLng(end.getLatitude(), end.getLongitude()));
                    map.addPolyline(line);
                    line = new PolylineOptions();

                    line.width(8).color(Color.parseColor("#2fa4e7"));
                    line.add(new LatLng(end.getLatitude(), end.getLongitude()));

                } else if (start.isGps() && !end.isGps()) {
                    line.add(new LatLng(start.getLatitude(), start.getLongitude()));
                    line.add(new LatLng(end.getLatitude(), end.getLongitude()));
                    map.addPolyline(line);
                    line = new PolylineOptions();

                    line.width(8).color(Color.parseColor("#ff0000"));
                    line.add(new LatLng(end.getLatitude(), end.getLongitude()));

                } else {
                    line.add(new LatLng(start.getLatitude(), start.getLongitude()));
                }
                if (i == coordinates.size() - 2) {
                    line.add(new LatLng(end.getLatitude(), end.getLongitude()));

                }
            }
            map.addPolyline(line);
        }
		//Zoom in the Google Map
		map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150));
	}

	private void generateRequestData(String id) {

		// Without a connection no request is sent, coordinates stays empty and drawPath is not
		// called from here.
		if (CheckConnectivity.isOnline(parentActivity)) {
			String uri = getResources().getString(R.string.uri_get_coordinates);
			// The full address is the root URI followed by the coordinates path.
			uri = getResources().getString(R.string.uri_root) + uri;
			RequestPackage p = new RequestPackage();
			p.setMethod("POST");
			p.setUri(uri);
			// The body carries the stored user token and the trip id under parameter names taken
			// from resources.
			p.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
			p.setParamBody(getResources().getString(R.string.json_id), id);
			new TravelShowActivity.CoordinatesTask(parentActivity).execute(new RequestPackage[]{p});
		}
	}

	/**
	 * Shows a non-cancelable dialog with the given message under an information title; only its
	 * close button dismisses it.
	 */
	private void showDialogAlert(String info) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(parentActivity);
		View dialogView = parentActivity.getLayoutInflater().inflate(R.layout.dialog_info_simple, null);
		TextView headTitle = (TextView) dialogView.findViewById(R.id.head_title_dialog_info);
		headTitle.setText(R.string.title_information);
		TextView infoMessage = (TextView) dialogView.findViewById(R.id.infoMessage);
		dialogBuilder.setView(dialogView);
		dialogBuilder.setCancelable(false);
		final AlertDialog dialog = dialogBuilder.create();
		Button btnClose = (Button) dialogView.findViewById(R.id.close_btn);
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		infoMessage.setText(info);
		dialog.show();
	}

	/**
	 * Sends the request on a worker thread and hands the parsed points to the activity on the main
	 * thread.
	 */
	class CoordinatesTask extends AsyncTask<RequestPackage, String, HTTPResponse> {
		Context mContext;

		public CoordinatesTask(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected HTTPResponse doInBackground(RequestPackage... params) {
			// Only the first RequestPackage is used.
			HTTPResponse content = HTTPManagerPost.getData(params[0]);
			return content;
		}

		@Override
		protected void onPostExecute(HTTPResponse result) {
			ArrayList<CoordinateCapsule> coordinatesCapsule = JSONCoordinatesParser.parseFeed(result);
			// A null parse result becomes an empty list, so onMapReady falls back to the trip's
			// start and end.
			if (coordinatesCapsule != null) {
				coordinates = coordinatesCapsule;

			} else {
				coordinates = new ArrayList<>();
			}
			// Called in both branches, so the map draw is requested whatever the parse returned.
			drawPath();
		}
	}
}
