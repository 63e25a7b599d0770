/*
 * Reads a last-position response into a LastPositionCapsule that embeds a TravelCapsule. parseFeed
 * parses the body, then branches on the HTTP code. On 200 it fills latitude, longitude and the
 * nested "travel" object; on any other code it stores only the "message". Any JSON error,
 * including one missing travel key, makes parseFeed return null.
 */
package com.callarix.mscar.JSONparsers;

import com.callarix.mscar.capsules.LastPositionCapsule;
import com.callarix.mscar.capsules.TravelCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for parsing json responses retrieving last vehicle position.
 */
public class JSONLastPositionParser {
    public static LastPositionCapsule parseFeed(HTTPResponse respuesta) {
        LastPositionCapsule rc = null;
        try {
            JSONObject jso = new JSONObject(respuesta.getResponse());
            if(respuesta.getCode() == 200) {
                rc = getResponseOk(jso);
            } else {
                rc = getResponseKo(jso);
            }

        } catch (JSONException jse) {
            jse.printStackTrace();
        }
        return rc;
    }

    /**
     * Error bodies must carry "message"; without it the JSONException makes parseFeed return null.
     */
    private static LastPositionCapsule getResponseKo(JSONObject jso) throws JSONException {
        LastPositionCapsule lastPosition = new LastPositionCapsule();
        lastPosition.setMessage(jso.getString("message"));
        return lastPosition;
    }
    private static LastPositionCapsule getResponseOk(JSONObject jso) throws JSONException {
        LastPositionCapsule lastPosition = new LastPositionCapsule();
        lastPosition.setLatitude(jso.getDouble("latitude"));
        lastPosition.setLongitude(jso.getDouble("longitude"));

        TravelCapsule travelCapsule = new TravelCapsule();
        // The nested "travel" object is required, and each of its values is read with getString
        // and stored as text in the TravelCapsule.
        JSONObject objectJSON = jso.getJSONObject("travel");
        travelCapsule.setId(objectJSON.getString("id"));
        travelCapsule.setCarbonFootprint(objectJSON.getString("carbon_footprint_avg"));
        travelCapsule.setStartTime(objectJSON.getString("start_time"));
        travelCapsule.setEndTime(objectJSON.getString("end_time"));
        travelCapsule.setEndDate(objectJSON.getString("end_date"));
        travelCapsule.setDuration(objectJSON.getString("travel_time"));
        travelCapsule.setDistance(objectJSON.getString("distance"));
        // Origin and destination coordinates come from separate lat and lon keys and fill the
        // start and end address fields in pairs.
        travelCapsule.setStartAddressLat(objectJSON.getString("origin_lat"));
        travelCapsule.setEndAddressLat(objectJSON.getString("destiny_lat"));
        travelCapsule.setStartAddressLon(objectJSON.getString("origin_lon"));
        travelCapsule.setEndAddressLon(objectJSON.getString("destiny_lon"));
        travelCapsule.setDayTime(objectJSON.getString("get_day"));
        travelCapsule.setNightTime(objectJSON.getString("get_night"));
        travelCapsule.setTemp(objectJSON.getString("temp_avg"));
        travelCapsule.setRpm(objectJSON.getString("rpm_avg"));
        travelCapsule.setKmh(objectJSON.getString("speed_avg"));

        // Attached only after every travel key has been read, so a missing key never leaves a
        // position holding a half-filled trip.
        lastPosition.setTravelCapsule(travelCapsule);

        return lastPosition;

    }


}
