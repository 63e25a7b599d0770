/*
 * Converts the "promos" array of a response into PromoCapsule objects. Absolute logo and image
 * links are built from the app's uri_root string resource. Text fields use opt getters and default
 * to "". The logo and image each come from the "url" of a nested object. A null response and a
 * JSON error both give an empty list, so this method never returns null.
 */
package com.callarix.mscar.JSONparsers;

import android.app.Activity;

import com.callarix.mscar.R;
import com.callarix.mscar.capsules.PromoCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for parsing json responses retrieving promotions data.
 */
public class JSONPromoParser {
    public static ArrayList<PromoCapsule> parseFeed(Activity parent, HTTPResponse response){
        // parent supplies string resources only, and is read only when a promo carries a logo or
        // image url.
        ArrayList<PromoCapsule> rc = new ArrayList<>();
        if (response!=null) {
                try {

                    JSONObject obj = new JSONObject(response.getResponse());
                    JSONArray arr = obj.getJSONArray("promos");
                    for (int i = 0; i < arr.length(); i++) {

                        PromoCapsule pc = new PromoCapsule();
                        JSONObject obj_promo = new JSONObject(arr.getString(i));

                        pc.setId(obj_promo.optString("id"));
                        pc.setCreatedAt(obj_promo.optString("created_at"));
                        pc.setTitle(obj_promo.optString("title"));
                        pc.setContent(obj_promo.optString("content"));
                        pc.setDongleId(obj_promo.optString("dongle_id"));
                        pc.setUpdatedAt(obj_promo.optString("updated_at"));
                        pc.setPersonalType(obj_promo.optString("personal_type"));

                        JSONObject jLogo = obj_promo.optJSONObject("logo");
                        // A missing logo object, or a url equal to "false", leaves the logo empty;
                        // otherwise the url is appended to uri_root.
                        if ((jLogo != null) && (jLogo.optString("url") != null) && (!jLogo.optString("url").equals("false"))) {
                            String urlLogo = parent.getResources().getString(R.string.uri_root) + jLogo.optString("url");
                            // Collapses the double slash left when a uri_root ending in "/" is
                            // joined to a url starting with "/uploads", so the result has a single
                            // slash before uploads.
                            urlLogo = urlLogo.replace("//uploads","/uploads");
                            pc.setLogo(urlLogo);
                        } else {
                            pc.setLogo("");
                        }

                        JSONObject jImage = obj_promo.optJSONObject("image");
                        // Applies the same rule as the logo to the nested image object.
                        if ((jImage != null) && (jImage.optString("url") != null) && (!jImage.optString("url").equals("false"))) {
                            String urlImage = parent.getResources().getString(R.string.uri_root) + jImage.optString("url");
                            urlImage = urlImage.replace("//uploads","/uploads");
                            pc.setImage(urlImage);
                        } else {
                            pc.setImage("");
                        }

                        rc.add(pc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On error the partly built list is dropped for a fresh empty one, so callers
                    // get either every promo or none.
                    rc = new ArrayList<>();
                }
        }
        return rc;
    }
}
