package com.callarix.mscar.geo;

import android.content.Context;

import com.callarix.mscar.JSONparsers.GeofenceZonesParser;
import com.callarix.mscar.JSONparsers.JSONCoordinatesParser;
import com.callarix.mscar.JSONparsers.JSONGassParser;
import com.callarix.mscar.JSONparsers.JSONTravelsParser;
import com.callarix.mscar.capsules.CoordinateCapsule;
import com.callarix.mscar.capsules.FuelStationCapsule;
import com.callarix.mscar.capsules.TravelCapsule;
import com.callarix.mscar.capsules.ZoneCapsule;
import com.callarix.mscar.utils.HTTPResponse;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the zone, trip and fuel jobs rest on: what the parsers make of the answers. */
@RunWith(RobolectricTestRunner.class)
public class GeoRulesTest {
    private final Context c = RuntimeEnvironment.getApplication();

    private static HTTPResponse ok(Object body) {
        return new HTTPResponse(200, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject zone(String code, String inactiveDate, String... radii) throws Exception {
        JSONArray poly = new JSONArray();
        for (String r : radii) poly.put(new JSONObject().put("Name", "Radius").put("Value", r));
        return new JSONObject().put("SectorCode", code).put("DeviceCode", "860").put("SectorName", "Zona " + code)
                .put("SectorDescription", "Calle " + code).put("PolygonType", "Circle").put("InactiveDate", inactiveDate)
                .put("PolygonData", poly).put("Coordinates", new JSONArray().put(new JSONObject().put("Latitude", "40.25").put("Longitude", "-3.5")))
                .put("Subscriptions", new JSONArray().put(new JSONObject().put("Type", "In")));
    }

    private static HTTPResponse sectors(JSONObject... zones) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject z : zones) a.put(z);
        // The list's "data" arrives as text and is parsed a second time.
        return ok(new JSONObject().put("data", new JSONObject().put("Sectors", a).toString()));
    }

    @Test
    public void zonesKeepTheActiveOnesTheirLastRadiusAndTheirCentre() throws Exception {
        ArrayList<ZoneCapsule> zones = GeofenceZonesParser.parseFeed(c, sectors(zone("Z1", "", "100", "250"), zone("Z2", "2018-01-01T10:00:00"), zone("Z3", "", "80")));
        assertEquals(2, zones.size());
        assertEquals("Z1", zones.get(0).getSectorCode());
        assertEquals("250", zones.get(0).getRadio());
        assertEquals(new LatLng(40.25, -3.5), zones.get(0).getCoordinates().get(0));
        assertEquals("Calle Z3", zones.get(1).getSectorDescription());

        // One zone without its subscriptions spoils the whole list.
        assertTrue(GeofenceZonesParser.parseFeed(c, sectors(zone("Z1", "", "100"), zone("Z4", "", "60").put("Subscriptions", JSONObject.NULL))).isEmpty());

        // A single zone comes under "data" as an object and keeps its inactive flag.
        ZoneCapsule single = GeofenceZonesParser.parseSingleZone(c, new JSONObject().put("data", zone("Z2", "2018-01-01T10:00:00", "40")).toString());
        assertEquals("Zona Z2", single.getSectorName());
        assertEquals("40", single.getRadio());
        assertTrue(single.isInactive());
    }

    @Test
    public void routeFixesNeedLatitudeLongitudeAndTheirGpsFlag() throws Exception {
        JSONArray fixes = new JSONArray().put(new JSONObject().put("lat", 40.1).put("lon", -3.1).put("gps", true))
                .put(new JSONObject().put("lat", "40.2").put("lon", -3.2).put("gps", "false"));
        ArrayList<CoordinateCapsule> route = JSONCoordinatesParser.parseFeed(ok(new JSONObject().put("coordinates", fixes)));
        assertEquals(2, route.size());
        assertTrue(route.get(0).isGps());
        assertEquals(40.2, route.get(1).getLatitude(), 0);
        assertFalse(route.get(1).isGps());

        assertTrue(JSONCoordinatesParser.parseFeed(ok(new JSONObject().put("coordinates", new JSONArray()))).isEmpty());
        fixes.put(new JSONObject().put("lat", 40.3).put("lon", -3.3));   // no gps flag
        assertNull(JSONCoordinatesParser.parseFeed(ok(new JSONObject().put("coordinates", fixes))));
        assertNull(JSONCoordinatesParser.parseFeed(ok("<html>")));
    }

    private static JSONObject trip(String distance, String seconds, String daySeconds) throws Exception {
        return new JSONObject().put("id", "7").put("start_time", "08:05").put("start_date", "01/02/2018").put("end_time", "09:07")
                .put("end_date", "02/02/2018").put("speed_avg", "87.9").put("gas_end", "5.25").put("distance", distance)
                .put("travel_time", seconds).put("origin_lat", "40.1").put("origin_lon", "-3.1").put("destiny_lat", "40.2")
                .put("destiny_lon", "-3.2").put("carbon_footprint_avg", "0.125").put("get_day", daySeconds).put("get_night", "65")
                .put("temp_avg", "0").put("rpm_avg", "2100");
    }

    @Test
    public void tripsShowTheirDatesAsSentAndTheirDistancesAndTimesInUnits() throws Exception {
        JSONArray a = new JSONArray().put(trip("0.45", "45", "3725")).put(trip("12.7", "3725", "0")).put(trip("1", "125", "60"));
        ArrayList<TravelCapsule> trips = JSONTravelsParser.parseFeed(c, ok(new JSONObject().put("travels", a)));
        TravelCapsule shortTrip = trips.get(0), longTrip = trips.get(1);
        assertEquals("01/02/2018", shortTrip.getStartDate());
        assertEquals("02/02/2018", shortTrip.getEndDate());
        assertEquals("450m", shortTrip.getDistance());
        assertEquals("12Km", longTrip.getDistance());
        assertEquals("1Km", trips.get(2).getDistance());
        assertEquals("45s", shortTrip.getDuration());
        assertEquals("1h 2m", longTrip.getDuration());
        assertEquals("2m", trips.get(2).getDuration());
        assertEquals("1h 2m 5s", shortTrip.getDayTime());
        assertEquals("1m 5s", shortTrip.getNightTime());
        assertEquals("87Km/h", shortTrip.getKmh());
        assertEquals("5,25L", shortTrip.getGas());
        assertEquals("125g/km", shortTrip.getCarbonFootprint());
        assertEquals("-º", shortTrip.getTemp());

        // A trip missing a field spoils the whole list.
        JSONObject broken = trip("3", "60", "0");
        broken.remove("id");
        a.put(broken);
        assertTrue(JSONTravelsParser.parseFeed(c, ok(new JSONObject().put("travels", a))).isEmpty());
    }

    @Test
    public void stationsShowThePriceOfTheCarsFuelAndTheirDistance() throws Exception {
        JSONArray a = new JSONArray()
                .put(new JSONObject().put("name", "Retiro").put("lat", 40.41).put("lon", -3.68).put("distance", 0.4567)
                        .put("gas95", 1.359).put("gas98", 1.499).put("diesel", 1.249).put("dieselpremium", 1.339))
                .put(new JSONObject().put("name", "Castellana").put("lat", 40.44).put("lon", -3.69).put("distance", 3.5)
                        .put("gas95", 1.349).put("gas98", 1.489).put("diesel", 1.239).put("dieselpremium", 1.329));
        ArrayList<FuelStationCapsule> diesel = JSONGassParser.parseFeed(ok(a), 3);
        assertEquals("Retiro", diesel.get(0).getName());
        assertEquals("1,25€/ litro", diesel.get(0).getFuel());
        assertEquals("456m", diesel.get(0).getDistance());
        assertEquals("3,50km", diesel.get(1).getDistance());
        assertEquals("1,50€/ litro", JSONGassParser.parseFeed(ok(a), 2).get(0).getFuel());
        assertEquals("1,34€/ litro", JSONGassParser.parseFeed(ok(a), 4).get(0).getFuel());
        // An unknown fuel type is priced as gas95.
        assertEquals("1,36€/ litro", JSONGassParser.parseFeed(ok(a), 0).get(0).getFuel());

        a.getJSONObject(1).remove("distance");
        assertNull(JSONGassParser.parseFeed(ok(a), 3));
    }
}
