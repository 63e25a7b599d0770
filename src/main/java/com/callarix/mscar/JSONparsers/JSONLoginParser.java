/*
 * Maps a login response to a LoginCapsule. Status 200 yields the auth token and the account flags;
 * any other status yields an error message plus an optional terms-of-service value. parseFeed
 * catches every Exception, not only JSONException, so a null response also ends in a null result.
 */
package com.callarix.mscar.JSONparsers;

import com.callarix.mscar.capsules.LoginCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for parsing json responses for login exchange.
 */
public class JSONLoginParser {

    public static LoginCapsule parseFeed(HTTPResponse respuesta){
        LoginCapsule rc = null;
        try {
            JSONObject jso = new JSONObject(respuesta.getResponse());

            if (respuesta.getCode()==200) {
                rc=getResponseOk(jso);
            } else{
                rc= getResponseKo(jso);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rc;
    }

    private static LoginCapsule getResponseKo(JSONObject jso) throws JSONException {

        LoginCapsule lcp = new LoginCapsule();
        lcp.setMessage(jso.getString("message"));
        try {
            // Error bodies may omit "tos"; a missing key becomes an empty string instead of
            // failing the parse.
            lcp.setTos(jso.getString("tos"));
        } catch (JSONException jsex) {
            lcp.setTos("");
        }

        return lcp;
    }

    private static LoginCapsule getResponseOk(JSONObject jso) throws JSONException {

        LoginCapsule lcp = new LoginCapsule();
        lcp.setAuth_token(jso.getString("auth_token"));
        // The flags go through Boolean.parseBoolean, so only the text "true" in any case gives
        // true; other text, such as "1", gives false.
        lcp.setHas_dongle(Boolean.parseBoolean(jso.getString("has_dongle")));
        lcp.setHas_vehicle(Boolean.parseBoolean(jso.getString("has_vehicle")));
        lcp.setVehicle_set(Boolean.parseBoolean(jso.getString("vehicle_set")));
        lcp.setHas_more_dongle(Boolean.parseBoolean(jso.getString("has_more_dongles")));

        return lcp;

    }
}
