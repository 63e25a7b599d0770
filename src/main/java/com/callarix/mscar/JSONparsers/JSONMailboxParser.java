/*
 * Builds MailboxCapsule messages from the "inbox" array of a response, one per element, in order.
 * A null response gives an empty list, and a JSON error in the body or in the "inbox" array gives
 * null.
 */
package com.callarix.mscar.JSONparsers;

import com.callarix.mscar.capsules.MailboxCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for parsing json responses retrieving the mailbox messages.
 */
public class JSONMailboxParser {
    public static ArrayList<MailboxCapsule> parseFeed(HTTPResponse response){
        ArrayList<MailboxCapsule> rc = new ArrayList<MailboxCapsule>();
        if (response!=null) {
            try {

                JSONObject obj = new JSONObject(response.getResponse());
                JSONArray arr = obj.getJSONArray("inbox");
                for (int i = 0; i < arr.length(); i++) {

                    MailboxCapsule mc = new MailboxCapsule();
                    // Each element is read through getString and parsed again into its own object.
                    JSONObject obj_promo = new JSONObject(arr.getString(i));

                    // Every field uses an opt getter, so a message missing any of them still
                    // parses, with "" for text and false for the read flag.
                    mc.setId(obj_promo.optString("id"));
                    mc.setCreatedAt(obj_promo.optString("created_at"));
                    mc.setTitle(obj_promo.optString("title"));
                    mc.setContent(obj_promo.optString("content"));
                    mc.setRead(obj_promo.optBoolean("read"));

                    rc.add(mc);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                rc = null;
            }
        }
        return rc;
    }
}
