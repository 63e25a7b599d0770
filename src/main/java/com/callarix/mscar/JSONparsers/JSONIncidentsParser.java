/*
 * Converts the "diagnostic_troubles" array of a response into IncidentCapsule objects, one per
 * element, in order. Each element needs a code and a description. If either is missing, or the
 * outer body is malformed, the result is null rather than a partial list.
 */
package com.callarix.mscar.JSONparsers;

import com.callarix.mscar.capsules.IncidentCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for parsing json responses retrieving incidents
 */
public class JSONIncidentsParser {

    public static ArrayList<IncidentCapsule> parseFeed(HTTPResponse response) {

        try {

            JSONObject json_response = new JSONObject(response.getResponse());
            ArrayList<IncidentCapsule> rc = new ArrayList<>();
            JSONArray troubles = json_response.getJSONArray("diagnostic_troubles");

            for (int i = 0; i < troubles.length(); i++) {

                // Each element is read through getString and parsed again into its own object.
                JSONObject trouble = new JSONObject(troubles.getString(i));
                IncidentCapsule ic = new IncidentCapsule();

                ic.setCode(trouble.getString("code"));
                // A missing or non-integer severity is stored as -1 instead of rejecting the
                // incident.
                try {
                    ic.setSeverity(trouble.getInt("severity"));
                } catch (JSONException jex) {
                    ic.setSeverity(-1);
                }
                ic.setDescription(trouble.getString("description"));
                // Sets the fix date only when the key exists and its text is not the word null
                // (ignoring case); otherwise the capsule's fix date is left untouched.
                if ((trouble.has("fix_date")) && (trouble.getString("fix_date") != null) && (!trouble.getString("fix_date").equalsIgnoreCase("null"))) {
                    ic.setFixDate(trouble.getString("fix_date"));
                }

                rc.add(ic);
            }

            return rc;

        } catch (JSONException jse) {
            jse.printStackTrace();
            return null;
        }
    }
}
