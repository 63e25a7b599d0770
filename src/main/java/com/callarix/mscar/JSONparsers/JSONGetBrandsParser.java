/*
 * Turns JSON bodies from HTTPResponse into arrays and lists for picking a vehicle brand, submodel
 * and technical parameters. Most methods return a String array whose index 0 holds an empty
 * string, followed by one entry per JSON element, so a two-item feed gives length 3. A parse
 * failure instead prints the stack trace and gives a length-0 array. parseFeed expects a top-level
 * array of objects with a "nombre" field and title-cases each name through capitalizeFirstLetter.
 * The other methods read an object holding a "submodels" array, or a "params" object with
 * "displacement", "fuel", "engine" and "doors" arrays.
 */
package com.callarix.mscar.JSONparsers;

import com.callarix.mscar.capsules.SubmodelCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for parsing json responses retrieving brand types
 */
public class JSONGetBrandsParser {

    public static String[] parseFeed(HTTPResponse response) {
        try {

            JSONArray array = new JSONArray(response.getResponse());
            // Reserves one extra slot: index 0 stays empty and element i lands at i+1, so
            // [{"nombre":"SEAT"}] yields ["", "Seat"].
            String[] tipos = new String[array.length()+1];
            tipos[0]="";
            for (int i = 0; i < array.length(); i++) {
                JSONObject objectJSON = (JSONObject) array.get(i);
                tipos[i+1] = capitalizeFirstLetter(objectJSON.getString("nombre"));
            }

            return tipos;

        } catch (JSONException jse) {
            jse.printStackTrace();
            // A length-0 array marks a parse failure, which callers can tell apart from an empty
            // feed, since that still yields [""].
            return new String[0];
        }
    }

    /**
     * Capitalizes the first letter of each space-separated word and lowercases the rest, so "AB
     * cd" becomes "Ab Cd". Null or empty input returns "". Two spaces in a row produce an empty
     * part, which is kept as is.
     */
    private static String capitalizeFirstLetter(String str) {
        String ret = "";
        if ((str != null) && (!str.isEmpty())) {
            // String.split drops trailing empty strings, so a trailing space vanishes ("ab " gives
            // "Ab"), while a leading one survives (" ab" gives " Ab").
            String[] parts = str.split(" ");
            for (int i=0; i<parts.length; i++){
                if (i>0){
                    ret += " ";
                }
                // Skipping empty parts keeps substring(0, 1) from throwing on an empty string; the
                // separating space was already appended above.
                if (!parts[i].isEmpty()) {
                    ret += parts[i].substring(0, 1).toUpperCase() + parts[i].substring(1).toLowerCase();
                }
            }
        }
        return ret;
    }

    /**
     * Reads the "name" of each element in the "submodels" array of a top-level object, with no
     * case change, into the same empty-first layout as parseFeed.
     */
    public static String[] jsonSubmodels(HTTPResponse response) {
        try {

            JSONObject src = new JSONObject(response.getResponse());
            JSONArray array = src.getJSONArray("submodels");
            String[] submodelos = new String[array.length()+1];
            submodelos[0] = "";
            for (int i = 0; i < array.length(); i++) {
                JSONObject objectJSON = (JSONObject) array.get(i);
                submodelos[i+1] = objectJSON.getString("name");
            }

            return submodelos;

        } catch (JSONException jse) {
            jse.printStackTrace();
            return new String[0];
        }
    }

    /**
     * Unlike the array methods, this adds no empty leading entry. If any element lacks one of its
     * six keys, the whole list is discarded and an empty list is returned.
     */
    public static List<SubmodelCapsule> submodelList(HTTPResponse response){
        try {

            List<SubmodelCapsule> submodelos = new ArrayList<SubmodelCapsule>();
            JSONObject src = new JSONObject(response.getResponse());
            JSONArray array = src.getJSONArray("submodels");

            for (int i = 0; i < array.length(); i++) {
                JSONObject objectJSON = (JSONObject) array.get(i);
                SubmodelCapsule submodel_y_mas = new SubmodelCapsule();
                submodel_y_mas.setId(objectJSON.getInt("id"));
                submodel_y_mas.setName(objectJSON.getString("name"));
                submodel_y_mas.setDisplacement(objectJSON.getString("displacement"));
                submodel_y_mas.setFuel(objectJSON.getString("fuel"));
                submodel_y_mas.setDoors(objectJSON.getString("doors"));
                submodel_y_mas.setEngine(objectJSON.getString("engine"));
                submodelos.add(submodel_y_mas);
            }

            return submodelos;

        } catch (JSONException jse) {
            jse.printStackTrace();
            return new ArrayList<SubmodelCapsule>();
        }
    }

    /**
     * Reads params.displacement. Elements must be JSON strings, since each one is cast to String.
     */
    public static String [] jsonCilindradas(HTTPResponse response){
        try {

            JSONObject src = new JSONObject(response.getResponse());
            JSONObject cilindradas = src.getJSONObject("params");
            JSONArray array = cilindradas.getJSONArray("displacement");
            String[] cils = new String[array.length()+1];
            cils[0] = "";
            for (int i = 0; i < array.length(); i++) {
                String cil = (String) array.get(i);
                cils[i+1] = cil;
            }

            return cils;

        } catch (JSONException jse) {
            jse.printStackTrace();
            return new String[0];
        }
    }

    /**
     * Same layout as jsonCilindradas, read from params.fuel.
     */
    public static String [] jsonFuels(HTTPResponse response){
        try {

            JSONObject src = new JSONObject(response.getResponse());
            JSONObject params = src.getJSONObject("params");
            JSONArray array = params.getJSONArray("fuel");
            String[] fuels = new String[array.length()+1];
            fuels[0] = "";
            for (int i = 0; i < array.length(); i++) {
                String fuel = (String) array.get(i);
                fuels[i+1] = fuel;
            }

            return fuels;

        } catch (JSONException jse) {
            jse.printStackTrace();
            return new String[0];
        }
    }

    /**
     * Same layout as jsonCilindradas, read from params.engine.
     */
    public static String [] jsonPotencias(HTTPResponse response){
        try {

            JSONObject src = new JSONObject(response.getResponse());
            JSONObject params = src.getJSONObject("params");
            JSONArray array = params.getJSONArray("engine");
            String[] engines = new String[array.length()+1];
            engines[0] = "";
            for (int i = 0; i < array.length(); i++) {
                String engine = (String) array.get(i);
                engines[i+1] = engine;
            }

            return engines;

        } catch (JSONException jse) {
            jse.printStackTrace();
            return new String[0];
        }
    }

    /**
     * Same layout as jsonCilindradas, read from params.doors.
     */
    public static String [] jsonPlazas(HTTPResponse response){
        try {

            JSONObject src = new JSONObject(response.getResponse());
            JSONObject params = src.getJSONObject("params");
            JSONArray array = params.getJSONArray("doors");
            String[] doors = new String[array.length()+1];
            doors[0] = "";
            for (int i = 0; i < array.length(); i++) {
                String door = (String) array.get(i);
                doors[i+1] = door;
            }

            return doors;

        } catch (JSONException jse) {
            jse.printStackTrace();
            return new String[0];
        }
    }
}
