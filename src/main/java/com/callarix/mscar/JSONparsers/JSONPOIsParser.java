/*
 * Parses the "POIs" array of a response into typed capsules chosen by poi_type: service stations,
 * washing stations, ITV inspection stations or auto workshops. parseFeed switches on that string
 * to pick the element parser and calls it once per array element, after parsing each element again
 * into a JSONObject. The per-type parsers are public and return null when a required key is
 * missing or has the wrong type. parseFeed adds that null to the list as it is, so the list keeps
 * one entry per array element. At the top level, a JSON error returns null and a null pointer
 * returns an empty list.
 */
package com.callarix.mscar.JSONparsers;

import com.callarix.mscar.capsules.AutoWorkshopsPOICapsule;
import com.callarix.mscar.capsules.ITVStationPOICapsule;
import com.callarix.mscar.capsules.ServiceStationPOICapsule;
import com.callarix.mscar.capsules.WashingStationPOICapsule;
import com.callarix.mscar.utils.HTTPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for parsing json responses retrieving POIs.
 */
public class JSONPOIsParser {
    public static ArrayList parseFeed(HTTPResponse response, String poi_type){
        // Stays null when poi_type matches no case, so an unknown type returns null rather than an
        // empty list.
        ArrayList rc = null;
        try {

            JSONObject obj = new JSONObject(response.getResponse());
            JSONArray arr = obj.getJSONArray("POIs");

            // Case labels are exact, case-sensitive strings. A null poi_type throws
            // NullPointerException here, and the handler below turns it into an empty list.
            switch (poi_type) {
                case "serviceStations":

                    rc = new ArrayList<ServiceStationPOICapsule>();

                    for (int i = 0; i < arr.length(); i++) {
                        // Each element is read through getString and parsed again into its own
                        // object.
                        JSONObject obj_poi = new JSONObject(arr.getString(i));

                        ServiceStationPOICapsule sspc = parseServiceStationCapsule(obj_poi);
                        // A null from the element parser is added as it is, which keeps list
                        // positions aligned with the array.
                        rc.add(sspc);
                    }
                    break;

                case "washingStations":
                    rc = new ArrayList<WashingStationPOICapsule>();

                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj_poi = new JSONObject(arr.getString(i));

                        WashingStationPOICapsule wspc = parseWashingStationCapsule(obj_poi);
                        rc.add(wspc);
                    }
                    break;

                case "ITVInspectionStations":
                    rc = new ArrayList<ITVStationPOICapsule>();

                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj_poi = new JSONObject(arr.getString(i));

                        ITVStationPOICapsule itvspc = parseITVStationCapsule(obj_poi);
                        rc.add(itvspc);
                    }
                    break;

                case "autoWorkshops":
                    rc = new ArrayList<AutoWorkshopsPOICapsule>();

                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj_poi = new JSONObject(arr.getString(i));

                        AutoWorkshopsPOICapsule awpc = parseAutoWorkshopCapsule(obj_poi);
                        rc.add(awpc);
                    }
                    break;
            }


        } catch (JSONException e) {
            e.printStackTrace();
            rc = null;
        } catch (NullPointerException npe) {
            rc = new ArrayList();
        }
        return rc;
    }

    /**
     * Builds a service station from latitude, longitude, id, name and distance; a missing or
     * mistyped key prints the trace and returns null instead of a partial capsule.
     */
    public static ServiceStationPOICapsule parseServiceStationCapsule(JSONObject obj_poi) {
        ServiceStationPOICapsule sspc=null;

            try {
                sspc = new ServiceStationPOICapsule();
                sspc.setLatitude(obj_poi.getDouble("latitude"));
                sspc.setLongitude(obj_poi.getDouble("longitude"));
                sspc.setServiceStationId(obj_poi.getString("serviceStationId"));
                sspc.setServiceStationName(obj_poi.getString("serviceStationName"));
                sspc.setDistance(obj_poi.getDouble("distance"));

            } catch (JSONException je) {
                je.printStackTrace();
                sspc = null;
            }

        return sspc;
    }

    /**
     * Washing stations carry only coordinates; a missing latitude or longitude gives null.
     */
    public static WashingStationPOICapsule parseWashingStationCapsule(JSONObject obj_poi) {
        WashingStationPOICapsule wspc=null;

        try {
            wspc = new WashingStationPOICapsule();
            wspc.setLatitude(obj_poi.getDouble("latitude"));
            wspc.setLongitude(obj_poi.getDouble("longitude"));

        } catch (JSONException je) {
            je.printStackTrace();
            wspc = null;
        }

        return wspc;
    }

    /**
     * Follows the service station pattern, reading the ITV-prefixed id and name keys plus
     * coordinates and distance.
     */
    public static ITVStationPOICapsule parseITVStationCapsule(JSONObject obj_poi) {
        ITVStationPOICapsule itvspc=null;

        try {
            itvspc = new ITVStationPOICapsule();
            itvspc.setLatitude(obj_poi.getDouble("latitude"));
            itvspc.setLongitude(obj_poi.getDouble("longitude"));
            itvspc.setItvStationId(obj_poi.getString("ITVStationId"));
            itvspc.setItvStationName(obj_poi.getString("ITVStationName"));
            itvspc.setDistance(obj_poi.getDouble("distance"));

        } catch (JSONException je) {
            je.printStackTrace();
            itvspc = null;
        }

        return itvspc;
    }

    /**
     * Workshops need coordinates, id, brand, three boolean workshop-type flags and distance.
     * getBoolean accepts true/false or their string forms, and anything else, or a missing key,
     * gives null.
     */
    public static AutoWorkshopsPOICapsule parseAutoWorkshopCapsule(JSONObject obj_poi) {
        AutoWorkshopsPOICapsule awpc=null;

        try {
            awpc = new AutoWorkshopsPOICapsule();
            awpc.setLatitude(obj_poi.getDouble("latitude"));
            awpc.setLongitude(obj_poi.getDouble("longitude"));
            awpc.setWorkshopId(obj_poi.getString("workshopId"));
            awpc.setWorkshopName(obj_poi.getString("workshopId"));
            awpc.setBrand(obj_poi.getString("brand"));
            awpc.setBodyWorkshop(obj_poi.getBoolean("bodyWorkshop"));
            awpc.setMechanicalWorkshop(obj_poi.getBoolean("mechanicalWorkshop"));
            awpc.setTireWorkshop(obj_poi.getBoolean("tireWorkshop"));
            awpc.setDistance(obj_poi.getDouble("distance"));

        } catch (JSONException je) {
            je.printStackTrace();
            awpc = null;
        }

        return awpc;
    }
}
