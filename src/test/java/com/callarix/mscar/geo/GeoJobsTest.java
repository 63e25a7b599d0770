/*
 * Drives the zone, last-position, trip, SmartVel and fuel-station screens under Robolectric
 * against a local backend. StreetGeocoder replaces the Android geocoder, so every address is a
 * predictable string built from its coordinates. Before each test a user is logged in with the
 * SERIAL car, and fine location is granted. Zones are seeded and read back through the backend's
 * sector calls rather than the screens. Started activities are taken from the shadow and built by
 * hand, so a result reaches the calling screen only when a test delivers it.
 */
package com.callarix.mscar.geo;

import java.util.Locale;
import java.util.Collections;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Implementation;
import android.location.Geocoder;
import android.location.Address;
import com.callarix.mscar.TestSupport;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.callarix.backend.BackendServer;
import com.callarix.mscar.R;
import com.callarix.mscar.activities.FuelStationActivity;
import com.callarix.mscar.activities.GeoFenceActivity;
import com.callarix.mscar.activities.GeoFenceDetailActivity;
import com.callarix.mscar.activities.SmartVelActivity;
import com.callarix.mscar.activities.TravelShowActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.callarix.mscar.TestSupport.SERIAL;
import static com.callarix.mscar.TestSupport.click;
import static com.callarix.mscar.TestSupport.ok;
import static com.callarix.mscar.TestSupport.text;
import static com.callarix.mscar.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 73-83: zones, last position, trips, SmartVel and fuel stations, tried through the screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeoJobsTest.StreetGeocoder.class)
public class GeoJobsTest {
    /**
     * Plain activity used for the login and for system services; a new one is built before every
     * test.
     */
    private Activity host;

    @BeforeClass
    public static void backend() {
        // Started once for the class; every screen under test loads its data from it.
        BackendServer.start();
    }

    @Before
    public void newUser() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // fuel_type is the car's fuel, whose price job83 expects on the nearest station.
        TestSupport.login(host, "Lucía", true, SERIAL, "brand_name", "Seat", "brand_name_id", "1", "model", "León", "plate", "1234BCD", "fuel_type", "3");
        // Granted at application level, so screens that ask for the location get it without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Creates a zone for SERIAL through sector_create; its address is "Calle " plus the name,
     * which job73 reads back.
     */
    private void zone(String name, String lat, String lon, String radius) {
        ok("sector_create", "dongle", SERIAL, "name", name, "address", "Calle " + name,
                "latitude", lat, "longitude", lon, "radius", radius);
    }

    /** Active zones the backend keeps for the car. */
    private JSONArray storedZones() throws Exception {
        // optString gives "" for a missing key, so an entry counts as active when InactiveDate is
        // absent or empty.
        JSONArray all = new JSONObject(ok("sector_list", "dongle", SERIAL).getResponse())
                .getJSONObject("data").getJSONArray("Sectors"), active = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("InactiveDate").isEmpty()) active.put(all.getJSONObject(i));
        }
        return active;
    }

    /**
     * Waits until everything the screen loads is shown: both row counts, the no-zones label when
     * zones is 0, the last date and position, and the destination of the last trip row.
     */
    private GeoFenceActivity geoFence(final int zones, final int trips) throws Exception {
        final GeoFenceActivity geo = Robolectric.buildActivity(GeoFenceActivity.class).setup().get();
        until(() -> rows(geo, R.id.zones_container) == zones && rows(geo, R.id.trips_container) == trips
                && (zones > 0 || geo.findViewById(R.id.txt_no_zones).getVisibility() == View.VISIBLE)
                && !text(geo, R.id.main_incident_last_date).isEmpty()
                && !text(geo, R.id.main_incident_last_position).isEmpty()
                && (trips == 0 || !text(row(geo, R.id.trips_container, trips - 1), R.id.txt_dir_destino).isEmpty()));
        return geo;
    }

    private static int rows(Activity a, int container) {
        View c = a.findViewById(container);
        // A container that is not VISIBLE counts as zero rows, whatever children it still holds.
        return c.getVisibility() == View.VISIBLE ? ((ViewGroup) c).getChildCount() : 0;
    }

    private static View row(Activity a, int container, int i) {
        return ((ViewGroup) a.findViewById(container)).getChildAt(i);
    }

    /**
     * Two overloads: the zone detail uses SupportMapFragment, while the fence and trip screens use
     * the framework MapFragment. The one-element array carries the map out of the callback, and
     * until polls for it.
     */
    private static GoogleMap map(MapFragment f) throws Exception {
        final GoogleMap[] m = new GoogleMap[1];
        f.getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(GoogleMap googleMap) {
                m[0] = googleMap;
            }
        });
        until(() -> m[0] != null);
        return m[0];
    }

    private static GoogleMap map(SupportMapFragment f) throws Exception {
        final GoogleMap[] m = new GoogleMap[1];
        f.getMapAsync(googleMap -> m[0] = googleMap);
        until(() -> m[0] != null);
        return m[0];
    }

    /**
     * A down and an up 50 ms later at the same view coordinate, which the map takes as a single
     * tap.
     */
    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void job73_listsEveryActiveZone() throws Exception {
        // Rows follow creation order, so Casa comes first and Oficina's radius shows as "120 m" in
        // the second row.
        zone("Casa", "40.4168", "-3.7038", "250");
        zone("Oficina", "40.4470", "-3.6920", "120");
        GeoFenceActivity geo = geoFence(2, 3);
        assertEquals("Casa", text(row(geo, R.id.zones_container, 0), R.id.txt_title_zone));
        assertEquals("Calle Casa", text(row(geo, R.id.zones_container, 0), R.id.txt_address));
        assertEquals("120 m", text(row(geo, R.id.zones_container, 1), R.id.txt_radio_number));
        assertEquals(View.GONE, geo.findViewById(R.id.txt_no_zones).getVisibility());
    }

    @Test
    public void job74_createsAZoneTappedOnTheMapAndRefusesAnEmptyName() throws Exception {
        // A current last-known GPS fix gives the detail map a position to centre on.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.4168);
        here.setLongitude(-3.7038);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) host.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        GeoFenceActivity geo = geoFence(0, 3);
        assertEquals(View.VISIBLE, geo.findViewById(R.id.txt_no_zones).getVisibility());
        click(geo.findViewById(R.id.icon_add));
        // The add button starts the detail screen for a result; that intent is built by hand so
        // the result can be fed back at the end.
        Intent add = shadowOf(geo).getNextStartedActivityForResult().intent;
        final GeoFenceDetailActivity detail = Robolectric.buildActivity(GeoFenceDetailActivity.class, add).setup().get();
        assertEquals("Nueva zona", text(detail, R.id.txt_new_zone));
        SupportMapFragment fragment = (SupportMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.map);
        final GoogleMap map = map(fragment);
        until(() -> !map.getMarkers().isEmpty());   // my location is the first centre
        assertEquals(12f, map.getCameraPosition().zoom, 0.01);

        View mapView = fragment.getView();
        // A tap 60 px right of the centre moves the marker east, hence a longitude above -3.7038.
        tap(mapView, mapView.getWidth() / 2f + 60, mapView.getHeight() / 2f);
        LatLng centre = map.getMarkers().get(0).getPosition();
        assertTrue(centre.longitude > -3.7038);
        // StreetGeocoder formats the marker position with four decimals, so the expected address
        // is rebuilt the same way.
        String tapped = String.format(java.util.Locale.ROOT, "Calle %.4f, %.4f", centre.latitude, centre.longitude);
        until(() -> tapped.equals(text(detail, R.id.text_address)));
        assertEquals(String.format(java.util.Locale.ROOT, "Calle %.4f, %.4f", centre.latitude, centre.longitude), text(detail, R.id.text_address));
        // Three presses give 30 m, so a new zone starts at 0 and each press adds 10; job75 shows
        // the same step, 250 to 260.
        for (int i = 0; i < 3; i++) detail.findViewById(R.id.icon_more).performClick();
        assertEquals("30 m", text(detail, R.id.text_meters));
        assertEquals(30, map.getCircles().get(0).getRadius(), 0);

        // Saving with an empty name shows the redeem_400 toast and stores nothing.
        click(detail.findViewById(R.id.icon_ok));   // no name yet
        assertEquals(detail.getString(R.string.redeem_400), ShadowToast.getTextOfLatestToast());
        assertEquals(0, storedZones().length());

        ((EditText) detail.findViewById(R.id.edittext_name)).setText("Colegio");
        click(detail.findViewById(R.id.icon_ok));
        until(() -> shadowOf(detail).getResultCode() == Activity.RESULT_OK);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        JSONObject stored = storedZones().getJSONObject(0);
        assertEquals("Colegio", stored.getString("SectorName"));
        // The radius is stored as a string in PolygonData[0].Value, and the centre in
        // Coordinates[0].
        assertEquals("30", stored.getJSONArray("PolygonData").getJSONObject(0).getString("Value"));
        assertEquals(centre.latitude, stored.getJSONArray("Coordinates").getJSONObject(0).getDouble("Latitude"), 1e-9);

        // The fence screen gets the result only through this call, after which it shows the new
        // zone.
        shadowOf(geo).receiveResult(add, Activity.RESULT_OK, null);
        final GeoFenceActivity g = geo;
        until(() -> rows(g, R.id.zones_container) == 1);
        assertEquals("Colegio", text(row(geo, R.id.zones_container, 0), R.id.txt_title_zone));
    }

    @Test
    public void job75_editsTheRadiusOfAZone() throws Exception {
        zone("Casa", "40.4168", "-3.7038", "250");
        GeoFenceActivity geo = geoFence(1, 3);
        // Clicking a row starts the detail for a result; the wait lasts until that intent carries
        // "currentZone".
        row(geo, R.id.zones_container, 0).performClick();
        until(() -> shadowOf(geo).peekNextStartedActivityForResult() != null
                && shadowOf(geo).peekNextStartedActivityForResult().intent.hasExtra("currentZone"));
        Intent edit = shadowOf(geo).getNextStartedActivityForResult().intent;
        GeoFenceDetailActivity detail = Robolectric.buildActivity(GeoFenceDetailActivity.class, edit).setup().get();
        final GoogleMap map = map((SupportMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.map));
        until(() -> !map.getCircles().isEmpty());
        assertEquals("Editar zona", text(detail, R.id.txt_new_zone));
        assertEquals("Casa", text(detail, R.id.edittext_name));
        assertEquals("250 m", text(detail, R.id.text_meters));
        assertEquals(new LatLng(40.4168, -3.7038), map.getCircles().get(0).getCenter());

        // One press adds 10, taking 250 to the 260 asserted below.
        detail.findViewById(R.id.icon_more).performClick();
        click(detail.findViewById(R.id.icon_ok));
        until(() -> shadowOf(detail).getResultCode() == Activity.RESULT_OK);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        JSONObject stored = storedZones().getJSONObject(0);
        assertEquals("260", stored.getJSONArray("PolygonData").getJSONObject(0).getString("Value"));
        assertEquals("Casa", stored.getString("SectorName"));
    }

    @Test
    public void job76_deletesAZoneForGood() throws Exception {
        zone("Casa", "40.4168", "-3.7038", "250");
        zone("Oficina", "40.4470", "-3.6920", "120");
        final GeoFenceActivity geo = geoFence(2, 3);
        // The close icon deletes the first zone; the list, the backend and a freshly built screen
        // all keep only Oficina.
        row(geo, R.id.zones_container, 0).findViewById(R.id.icon_close).performClick();
        until(() -> rows(geo, R.id.zones_container) == 1);
        assertEquals("Oficina", text(row(geo, R.id.zones_container, 0), R.id.txt_title_zone));
        assertEquals(1, storedZones().length());
        GeoFenceActivity again = geoFence(1, 3);
        assertEquals("Oficina", text(row(again, R.id.zones_container, 0), R.id.txt_title_zone));
    }

    @Test
    public void job77_showsTheLastPositionOnTheMap() throws Exception {
        GeoFenceActivity geo = geoFence(0, 3);
        // The position text ends with a newline, and the camera centres on the single marker at
        // zoom 16.
        assertEquals("Calle 40.4153, -3.6845\n", text(geo, R.id.main_incident_last_position));
        GoogleMap map = map((MapFragment) geo.getFragmentManager().findFragmentById(R.id.main_incident_map));
        assertEquals(1, map.getMarkers().size());
        LatLng marker = map.getMarkers().get(0).getPosition();
        assertEquals(40.4153, marker.latitude, 1e-5);
        assertEquals(-3.6845, marker.longitude, 1e-5);
        assertEquals(marker, map.getCameraPosition().target);
        assertEquals(16f, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void job78_listsTheRecentTrips() throws Exception {
        GeoFenceActivity geo = geoFence(0, 3);
        View trip = row(geo, R.id.trips_container, 1);   // newest first: 1003, 1002, 1001
        assertEquals("Calle 40.4168, -3.7038", text(trip, R.id.txt_dir_origen));
        assertEquals("Calle 40.4350, -3.8136", text(trip, R.id.txt_dir_destino));
        // Start time reads as hours and minutes with " h"; speed and distance carry their units
        // without a space.
        assertTrue(text(trip, R.id.txt_time_origen).matches("\\d\\d:\\d\\d h"));
        assertTrue(text(trip, R.id.icon_speed).matches("\\d+Km/h"));
        assertTrue(text(trip, R.id.icon_distance).matches("\\d+Km"));
        assertEquals("17m", text(trip, R.id.icon_time));
    }

    @Test
    public void job79_drawsATripsRouteFromItsCoordinates() throws Exception {
        GeoFenceActivity geo = geoFence(0, 3);
        View trip = row(geo, R.id.trips_container, 1);
        // Tapping root_trip starts the route screen without a result; the delete icon is hidden
        // there.
        trip.findViewById(R.id.root_trip).performClick();
        TravelShowActivity show = Robolectric.buildActivity(TravelShowActivity.class, shadowOf(geo).getNextStartedActivity()).setup().get();
        final GoogleMap map = map((MapFragment) show.getFragmentManager().findFragmentById(R.id.route_map));
        until(() -> !map.getPolylines().isEmpty() && !text(show, R.id.txt_dir_destino).isEmpty());
        assertEquals(text(trip, R.id.txt_dir_destino), text(show, R.id.txt_dir_destino));
        assertEquals(View.GONE, show.findViewById(R.id.icon_delete).getVisibility());
        // Start and end markers on the first and last fix; the non-GPS fix splits the route in colours.
        assertEquals(new LatLng(40.4168, -3.7038), map.getMarkers().get(0).getPosition());
        assertEquals(R.drawable.ic_travel_end_marker, map.getMarkers().get(1).getIconResource());
        assertEquals(new LatLng(40.435, -3.8136), map.getMarkers().get(1).getPosition());
        // Three lines: the first and third share the same colour, the first has 5 points, and the
        // red middle line's third point is the trip's end position.
        List<Polyline> lines = map.getPolylines();
        assertEquals(3, lines.size());
        assertEquals(0xff2fa4e7, lines.get(0).getColor());
        assertEquals(5, lines.get(0).getPoints().size());
        assertEquals(0xffff0000, lines.get(1).getColor());
        assertEquals(new LatLng(40.435, -3.8136), lines.get(1).getPoints().get(2));
        assertEquals(0xff2fa4e7, lines.get(2).getColor());
    }

    @Test
    public void job80_sharesATrip() throws Exception {
        GeoFenceActivity geo = geoFence(0, 3);
        View trip = row(geo, R.id.trips_container, 0);
        // The share intent is ACTION_SEND, and its text is built from the row's own distance and
        // time.
        trip.findViewById(R.id.icon_share).performClick();
        Intent share = shadowOf(geo).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("He recorrido " + text(trip, R.id.icon_distance) + " en " + text(trip, R.id.icon_time) + ".",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void job81_deletesATrip() throws Exception {
        final GeoFenceActivity geo = geoFence(0, 3);
        String newest = text(row(geo, R.id.trips_container, 0), R.id.txt_time_origen);
        // Deleting the newest trip shows travel_deleted and leaves two rows; the backend list of
        // travels then lacks "1003", the newest.
        row(geo, R.id.trips_container, 0).findViewById(R.id.icon_delete).performClick();
        until(() -> rows(geo, R.id.trips_container) == 2);
        assertEquals(geo.getString(R.string.travel_deleted), ShadowToast.getTextOfLatestToast());
        assertFalse(newest.equals(text(row(geo, R.id.trips_container, 0), R.id.txt_time_origen)));
        JSONArray left = new JSONObject(ok("get_travels").getResponse()).getJSONArray("travels");
        assertEquals(2, left.length());
        assertFalse(left.toString().contains("\"1003\""));
    }

    @Test
    public void job82_smartVelShowsTheSpeedDataOfTheLastTrip() throws Exception {
        // SmartVel loads the last trip; its address shows in the same form as the last position,
        // and RPM, temperature and duration follow the seeded data.
        final SmartVelActivity vel = Robolectric.buildActivity(SmartVelActivity.class).setup().get();
        until(() -> !text(vel, R.id.smartvel_address).isEmpty());
        assertEquals("Calle 40.4153, -3.6845\n", text(vel, R.id.smartvel_address));
        assertTrue(text(vel, R.id.smartvel_speed).matches("\\d+Km/h"));
        assertEquals("2050RPM", text(vel, R.id.smartvel_rpm));
        assertEquals("91º", text(vel, R.id.smartvel_temp));
        assertEquals("21m", text(vel, R.id.smartvel_duration));
    }

    @Test
    public void job83_listsTheNearestFuelStationsWithTheCarsPrice() throws Exception {
        FuelStationActivity fuel = Robolectric.buildActivity(FuelStationActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) fuel.findViewById(R.id.gass_rv);
        // Waits for the adapter and at least one laid-out child; the name loop covers only the
        // children laid out, not every item.
        until(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(5, list.getAdapter().getItemCount());   // the Madrid ones, within the service's radius
        String[] nearestFirst = {"Estación Retiro", "Estación Vallecas", "Estación Castellana", "Estación Pozuelo", "Estación Alcobendas"};
        for (int i = 0; i < list.getChildCount(); i++) assertEquals(nearestFirst[i], text(list.getChildAt(i), R.id.item_gas_name));
        View nearest = list.getChildAt(0);
        assertEquals("1,25€/ litro", text(nearest, R.id.item_gas_price));   // diesel, the car's fuel
        assertTrue(text(nearest, R.id.item_gas_distance).matches("\\d{3}m"));
        nearest.performClick();
        // A tap on a station opens a geo: URI whose query holds that station's coordinates.
        assertTrue(shadowOf(fuel).getNextStartedActivity().getData().toString().startsWith("geo:0,0?q=40.412,-3.679"));
    }

    /** The phone's geocoder: every point is a street named after it. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        /**
         * Robolectric calls this instead of Geocoder.getFromLocation and returns one address
         * whatever max is. Locale.ROOT keeps a point as the decimal separator under any default
         * locale.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, String.format(Locale.ROOT, "Calle %.4f, %.4f", lat, lon));
            address.setLatitude(lat);
            address.setLongitude(lon);
            return Collections.singletonList(address);
        }
    }
}
