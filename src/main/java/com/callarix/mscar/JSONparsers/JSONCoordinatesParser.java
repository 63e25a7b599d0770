/*
 * Reads a list of coordinate points from a response body that is an object with a coordinates
 * array. parseFeed ignores the status code and hands the parsed object straight to getResponseOk.
 * Any JSONException is printed and yields null instead of a partial list.
 */
package com.callarix.mscar.JSONparsers;

import com.callarix.mscar.capsules.CoordinateCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONCoordinatesParser {

	public JSONCoordinatesParser() {
	}

	public static ArrayList<CoordinateCapsule> parseFeed(HTTPResponse response) {
		ArrayList<CoordinateCapsule> result = null;
		JSONObject obj;
		try {
			obj = new JSONObject(response.getResponse());
			result = getResponseOk(obj);

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return result;
	}

	private static ArrayList<CoordinateCapsule> getResponseOk(JSONObject obj)
			throws JSONException {

		ArrayList<CoordinateCapsule> coordinates = new ArrayList<CoordinateCapsule>();
		CoordinateCapsule capsule = null;

		JSONArray arr = obj.getJSONArray("coordinates");

		for (int i = 0; i < arr.length(); i++) {
			capsule = new CoordinateCapsule();
			// Each element is taken as a string and parsed again into its own object; a missing
			// lat, lon or gps key aborts the whole list.
			JSONObject obj_coordinate = new JSONObject(arr.getString(i));
			capsule.setLatitude(obj_coordinate.getDouble("lat"));
			capsule.setLongitude(obj_coordinate.getDouble("lon"));
			capsule.setGps(obj_coordinate.getBoolean("gps"));

			coordinates.add(capsule);
		}
		return coordinates;
	}
}
