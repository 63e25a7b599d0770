/*
 * Shows a single alert from the history, either its image or an offer button, and marks one point
 * of interest on a map for that alert's kind. The alert comes from the intent and decides which of
 * the two views is visible; both views open CouponQRActivity when the alert carries data. The
 * alert type selects a POI type, the POI type selects an endpoint, and the request is posted with
 * the alert's coordinates. The first result's name and position go to populateMap, which adds a
 * marker once the map is ready. A progress dialog is created in onActivityPrepare and must exist
 * before onActivityCreate reaches the request, because every path of getAlertHistoryPOI hands it
 * on or dismisses it.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.callarix.mscar.AppActivity;
import com.callarix.mscar.JSONparsers.JSONPOIsParser;
import com.callarix.mscar.R;
import com.callarix.mscar.capsules.AlertCapsule;
import com.callarix.mscar.capsules.AutoWorkshopsPOICapsule;
import com.callarix.mscar.capsules.ITVStationPOICapsule;
import com.callarix.mscar.capsules.ServiceStationPOICapsule;
import com.callarix.mscar.capsules.WashingStationPOICapsule;
import com.callarix.mscar.task.POIsTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.FlurryAnalyticHelper;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class AlertsHistoryPOIActivity extends AppActivity  {

    /**
     * Application context, not an Activity, so intents started through it need the new-task flag.
     */
    private Context context;
    private Activity parentActivity;

    /**
     * Shown in onActivityPrepare. The offline and no-POI paths dismiss it directly; otherwise it
     * is handed to POIsTask.
     */
    private ProgressDialog dialog;
    private AlertCapsule mAhc;
    private MapFragment mMapFrg;
    /**
     * Measured size of mQRBtn, recorded during its first pre-draw pass.
     */
    private int width, height;

    @Bind (R.id.btn_offer)
    Button btnOffer;

    @Bind(R.id.alerthistory_single_qr_btn)
    ImageView mQRBtn;

    /**
     * Camera start for each map setup: latitude 0, longitude 0 at zoom 14. It is applied
     * instantly, before the animation to the POI.
     */
    final LatLng DEFAULT_MAP_POSITION = new LatLng(0, 0);
    final int DEFAULT_MAP_ZOOM = 14;

    @Override
    protected void onActivityPrepare(Bundle savedState) {
        // The layout set here must contain btn_offer, alerthistory_single_qr_btn and the
        // alerthistory_single_map fragment, since later code looks them up.
        this.layout = R.layout.alerthistory_single_view;
        dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.toast_loading));
        dialog.show();
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity = this;
        context = parentActivity.getApplicationContext();

        // Throws if the intent has no extras; the alert must be sent under the key currentAlert.
        mAhc = getIntent().getExtras().getParcelable("currentAlert");

        // FLURRY STATISTICS
        FlurryAnalyticHelper mFA = new FlurryAnalyticHelper(parentActivity);
        HashMap<String, String> event_params = new HashMap<String, String>(2);
        event_params.put("section", "SMAlertas");
        mFA.sendEvent("app_section",event_params);

        // The image is loaded during pre-draw because by then the view has been measured, and
        // Picasso's fit() needs that size to scale the picture.
        ViewTreeObserver vto = mQRBtn.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes this body run once, not before every frame.
                mQRBtn.getViewTreeObserver().removeOnPreDrawListener(this);
                height = mQRBtn.getMeasuredHeight();
                width = mQRBtn.getMeasuredWidth();
                // An image value of "false" means there is no picture, so the offer button shows
                // instead. Any other value shows the image view, but only a non-empty value is
                // loaded, so "" leaves the view visible and blank.
                if(!mAhc.getImage().equals("false")){
                    mQRBtn.setVisibility(View.VISIBLE);
                    btnOffer.setVisibility(View.GONE);
                    if (!mAhc.getImage().equals("")) {
                        Picasso.with(parentActivity).load(mAhc.getImage()).fit().into(mQRBtn);
                    }
                }else{
                    mQRBtn.setVisibility(View.GONE);
                    btnOffer.setVisibility(View.VISIBLE);
                }
                // Returning true lets the current draw go ahead.
                return true;
            }

        });

        mQRBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An alert whose data is "false" opens nothing. Otherwise CouponQRActivity
                // receives the alert's server id and data.
                if (!mAhc.getData().equals("false")) {
                    Intent intent = new Intent(v.getContext(),CouponQRActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("alertServerId", mAhc.getServerId());
                    intent.putExtra("alertData", mAhc.getData());
                    context.startActivity(intent);
                }
            }
        });

        btnOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check and extras as the image handler, so a change to one must be made in
                // both.
                if (!mAhc.getData().equals("false")) {
                    Intent intent = new Intent(v.getContext(),CouponQRActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("alertServerId", mAhc.getServerId());
                    intent.putExtra("alertData", mAhc.getData());
                    context.startActivity(intent);
                }
            }
        });

        // The alert's own coordinates are sent as the search position; the map later shows the
        // returned POI's position, not the alert's.
        getAlertHistoryPOI (dialog, mAhc.getAlertType(), mAhc.getLatitude(), mAhc.getLongitude());
    }

    /********************/
    /*  MAP  FUNCTIONS  */
    /********************/
    protected void populateMap (final String title, final double latitude, final double longitude) {
        // getMapAsync calls back on the main thread once the map is ready, so the marker can be
        // added even if the map was not yet ready when the request finished.
        mMapFrg = (MapFragment) getFragmentManager().findFragmentById(R.id.alerthistory_single_map);
        mMapFrg.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Settings go first because they jump the camera to the default position, which
                // the animation below then replaces. clear removes any earlier marker, so only
                // this one shows.
                setMapSettings(googleMap);
                LatLng alertPos = new LatLng(latitude, longitude);
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(alertPos));
                googleMap.clear();
                googleMap.addMarker(new MarkerOptions().position(alertPos).title(title));
            }
        });
    }

    /**
     * Keeps the map flat and north-up by turning off the compass, rotation and tilt, while leaving
     * zoom controls, pinch zoom and panning on.
     */
    private void setMapSettings(GoogleMap map) {
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        UiSettings mapSettings;
        mapSettings = map.getUiSettings();
        mapSettings.setCompassEnabled(false);
        mapSettings.setRotateGesturesEnabled(false);
        mapSettings.setTiltGesturesEnabled(false);
        mapSettings.setZoomControlsEnabled(true);
        mapSettings.setZoomGesturesEnabled(true);
        mapSettings.setScrollGesturesEnabled(true);

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(DEFAULT_MAP_POSITION, DEFAULT_MAP_ZOOM));
    }

    /***********************/
    /*  POIs  FUNCTIONS  */
    /***********************/
    private void getAlertHistoryPOI(final ProgressDialog dialog, final String alert_type, final double latitude, final double longitude) {

        // A delay of 0 still queues the work, so it runs after onActivityCreate returns. The
        // task's result is handled in its onPostExecute once the request finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Connectivity is checked when the queued runnable runs, not when it is posted.
                if (CheckConnectivity.isOnline(parentActivity)) {
                    String poi_type = getPoiTypeByAlertType(alert_type);
                    // An alert type with no point of interest requests nothing, so no task closes
                    // the dialog.
                    if (poi_type == null) {
                        dialog.dismiss();
                        return;
                    }

                    // The endpoint path is appended to the shared POI root. For example, the
                    // service-station type selects uri_get_servicestationspois.
                    String uri = getPoiUriByPoiType(poi_type);
                    uri = getResources().getString(R.string.uri_pois_root) + uri;

                    RequestPackage post = new RequestPackage();
                    post.setMethod("POST");
                    post.setUri(uri);
                    post.setParamHeader("Content-Type", "application/x-www-form-urlencoded");
                    post.setParamBody(getResources().getString(R.string.json_latitude), String.valueOf(latitude));
                    post.setParamBody(getResources().getString(R.string.json_longitude), String.valueOf(longitude));
                    // Asks for a single item, so only response.get(0) is read below.
                    post.setParamBody(getResources().getString(R.string.json_num_items), "1");
                    // Only service-station searches add the promo parameter, set to the brand
                    // string resource.
                    if (getResources().getString(R.string.servicestations_poi_type).equals(poi_type)) {
                        post.setParamBody(getResources().getString(R.string.json_promo), getResources().getString(R.string.cepsa_brand));
                    }
                    POIsTask task = new POIsTask (dialog, parentActivity, post, false, poi_type) {
                        @Override
                        protected void onPostExecute(HTTPResponse result) {
                            // The parent's onPostExecute runs first, with the dialog it was given.
                            // A null result only shows a general error toast.
                            super.onPostExecute(result);
                            if (result != null) {
                                ArrayList response = JSONPOIsParser.parseFeed(result, poi_type);

                                // A null or empty list skips populateMap, so the map gets no
                                // marker or settings and no message is shown.
                                if (response != null && response.size() > 0) {
                                    String poiName = "";
                                    double poiLatitude = 0, poiLongitude = 0;

                                    // These literal labels must equal the resource strings chosen
                                    // by getPoiTypeByAlertType. Each cast assumes parseFeed
                                    // returned capsules of that type's class. If no label matches,
                                    // default keeps the empty name and 0, 0, so the marker lands
                                    // at latitude 0, longitude 0.
                                    switch (poi_type) {
                                        case "serviceStations":
                                            ServiceStationPOICapsule sspc = (ServiceStationPOICapsule) response.get(0);
                                            poiName = sspc.getServiceStationName();
                                            poiLatitude = sspc.getLatitude();
                                            poiLongitude = sspc.getLongitude();
                                            break;

                                        case "washingStations":
                                            WashingStationPOICapsule wspc = (WashingStationPOICapsule) response.get(0);
                                            poiName = wspc.getWorkshopName();
                                            poiLatitude = wspc.getLatitude();
                                            poiLongitude = wspc.getLongitude();
                                            break;

                                        case "ITVInspectionStations":
                                            ITVStationPOICapsule ispc = (ITVStationPOICapsule) response.get(0);
                                            poiName = ispc.getItvStationName();
                                            poiLatitude = ispc.getLatitude();
                                            poiLongitude = ispc.getLongitude();
                                            break;

                                        case "autoWorkshops":
                                            AutoWorkshopsPOICapsule awpc = (AutoWorkshopsPOICapsule) response.get(0);
                                            poiName = awpc.getWorkshopName();
                                            poiLatitude = awpc.getLatitude();
                                            poiLongitude = awpc.getLongitude();
                                            break;

                                        default:
                                            break;
                                    }

                                    populateMap(poiName, poiLatitude, poiLongitude);
                                }
                            } else {
                                Toast.makeText(parentActivity, getResources().getString(R.string.diagnosis_error_general), Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    // post is given both to the constructor and to execute.
                    task.execute(post);
                } else {
                    // Offline nothing is requested, so no task closes the dialog.
                    dialog.dismiss();
                    Toast.makeText(parentActivity, getResources().getString(R.string.err_without_connection), Toast.LENGTH_SHORT).show();
                }
            }
        },0);
    }

    private String getPoiTypeByAlertType(String alert_type) {
        String poiType;

        // All four ITV variants map to the same inspection-station type. Unlisted types give null,
        // which the caller treats as nothing to look up. A null alert_type throws
        // NullPointerException at this switch.
        switch (alert_type) {
            case "alert_gas":
                poiType = getResources().getString(R.string.servicestations_poi_type);
                break;
            case "alert_itv":
                poiType = getResources().getString(R.string.itvinspectionstations_poi_type);
                break;
            case "alert_itv_7":
                poiType = getResources().getString(R.string.itvinspectionstations_poi_type);
                break;
            case "alert_itv_15":
                poiType = getResources().getString(R.string.itvinspectionstations_poi_type);
                break;
            case "alert_itv_30":
                poiType = getResources().getString(R.string.itvinspectionstations_poi_type);
                break;
            case "alert_diagnostic_trouble":
                poiType = getResources().getString(R.string.autoWorkshops_poi_type);
                break;
            case "alert_washing":
                poiType = getResources().getString(R.string.washingstations_poi_type);
                break;
            case "alert_info":
                poiType = getResources().getString(R.string.diag_alert_title_info);
                break;
            default:
                poiType = null;
        }

        return poiType;
    }

    private String getPoiUriByPoiType (String poi_type) {
        String uri;

        // The labels are literals that must match the values of the POI type resources; any other
        // type gives null.
        switch (poi_type) {
            case "serviceStations":
                uri = getResources().getString(R.string.uri_get_servicestationspois);
                break;

            case "washingStations":
                uri = getResources().getString(R.string.uri_get_washingstationspois);
                break;

            case "ITVInspectionStations":
                uri = getResources().getString(R.string.uri_get_itvinspectionspois);
                break;

            case "autoWorkshops":
                uri = getResources().getString(R.string.uri_get_autoworkshopspois);
                break;

            default:
                uri = null;
        }

        return uri;
    }
}
