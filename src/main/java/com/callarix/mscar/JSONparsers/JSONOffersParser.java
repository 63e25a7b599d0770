/*
 * Parses an "offers" array into OfferCapsule objects holding a url and a banner, from either an
 * HTTPResponse or a raw JSON string. Both overloads handle elements the same way. A null
 * HTTPResponse or an empty string yields an empty list, while a JSON error, such as an offer
 * without url or banner, yields null.
 */
package com.callarix.mscar.JSONparsers;

import com.callarix.mscar.capsules.OfferCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for parsing json responses retrieving offers data.
 */
public class JSONOffersParser {
    public static ArrayList<OfferCapsule> parseFeed(HTTPResponse response){
        ArrayList<OfferCapsule> rc = new ArrayList<OfferCapsule>();
        if (response!=null) {
            try {

                JSONObject obj = new JSONObject(response.getResponse());
                JSONArray arr = obj.getJSONArray("offers");
                for (int i = 0; i < arr.length(); i++) {

                    OfferCapsule oc = new OfferCapsule();
                    JSONObject obj_offer = new JSONObject(arr.getString(i));

                    // url and banner are both required; one missing key in any offer discards the
                    // whole list.
                    oc.setUrl(obj_offer.getString("url"));
                    oc.setBanner(obj_offer.getString("banner"));

                    rc.add(oc);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                rc = null;
            }
        }
        return rc;
    }

    /**
     * Takes the body as a plain string, which must not be null, because equals is called on it
     * before parsing.
     */
    public static ArrayList<OfferCapsule> parseFeed(String response){
        ArrayList<OfferCapsule> rc = new ArrayList<OfferCapsule>();
        try {
            // An empty string skips parsing and returns the empty list, so blank input is not
            // treated as an error.
            if(!response.equals("")){
                JSONObject obj = new JSONObject(response);
                JSONArray arr = obj.getJSONArray("offers");
                for (int i = 0; i < arr.length(); i++) {

                    OfferCapsule oc = new OfferCapsule();
                    JSONObject obj_offer = new JSONObject(arr.getString(i));

                    oc.setUrl(obj_offer.getString("url"));
                    oc.setBanner(obj_offer.getString("banner"));

                    rc.add(oc);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            rc = null;
        }
        return rc;
    }
}
