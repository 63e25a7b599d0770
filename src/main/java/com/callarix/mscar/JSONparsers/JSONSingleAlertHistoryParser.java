/*
 * Builds an AlertCapsule from one alert object. parseFeed takes that object from the "alerts" key
 * of the response body without checking the status code. parseCapsule, which is public and can be
 * given any such object, copies nine fields. A missing or mistyped key makes either method return
 * null.
 */
package com.callarix.mscar.JSONparsers;

import com.callarix.mscar.capsules.AlertCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONSingleAlertHistoryParser {
	public static AlertCapsule parseFeed(HTTPResponse response) {

		AlertCapsule ac = null;
		try {
			JSONObject obj = new JSONObject(response.getResponse());
			// The value must be a single object; getJSONObject throws, and null is returned, if it
			// is missing or not an object.
			JSONObject obj_singlealert = obj.getJSONObject("alerts");
			ac = parseCapsule(obj_singlealert);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return ac;
	}
	public  static AlertCapsule parseCapsule(JSONObject obj_singlealert)
	{
		AlertCapsule ac = null;
		try {
			ac = new AlertCapsule();
			ac.setServerId(obj_singlealert.getInt("id"));
			ac.setUserId(obj_singlealert.getInt("user_id"));
			ac.setAlertType(obj_singlealert.getString("alert_type"));
			ac.setCreatedAt(obj_singlealert.getString("created_at"));
			ac.setExtra(obj_singlealert.getString("extra"));
			ac.setData(obj_singlealert.getString("data"));
			ac.setLatitude(obj_singlealert.getDouble("latitude"));
			ac.setLongitude(obj_singlealert.getDouble("longitude"));
			ac.setImage(obj_singlealert.getString("image"));


		} catch (JSONException je) {
			je.printStackTrace();
			// Discards the partly filled capsule so a half-populated alert is never returned.
			ac = null;
		}
		return ac;
	}
}
