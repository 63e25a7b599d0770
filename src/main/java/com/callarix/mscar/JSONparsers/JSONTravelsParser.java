/*
 * Converts the "travels" array of a response into a list of TravelCapsule objects, copying each
 * field as text with no formatting or units. The status code is not checked. On any JSONException
 * the result is replaced by an empty list, so one bad travel also drops those already parsed, and
 * the method never returns null.
 */
package com.callarix.mscar.JSONparsers;

import android.content.Context;

import com.callarix.mscar.capsules.TravelCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONTravelsParser
{
	public static ArrayList<TravelCapsule> parseFeed (Context c, HTTPResponse response)
	{
		ArrayList<TravelCapsule> capsules;
		try {
			   JSONObject obj = new JSONObject(response.getResponse());
			   capsules = new ArrayList<TravelCapsule>();
			   // Obtenemos array de viajes
			   JSONArray arr = obj.getJSONArray("travels");
			   for (int i=0;i<arr.length(); i++)
			   {
				   TravelCapsule rc = new TravelCapsule();
				   // Each element is read as text and parsed again into its own object before its
				   // fields are copied.
				   JSONObject obj_route = new JSONObject(arr.getString(i));
				   rc.setStartTime(obj_route.getString("start_time"));
				   rc.setStartDate(obj_route.getString("start_date"));
				   rc.setEndTime(obj_route.getString("end_time"));
				   rc.setEndDate(obj_route.getString("end_date"));
				   // Every value, including numbers and coordinates, is stored as text; getString
				   // turns numeric JSON values into their string form, so no rounding or unit
				   // suffix is applied here.
				   rc.setKmh(obj_route.getString("speed_avg"));
				   rc.setGas(obj_route.getString("gas_end"));
				   rc.setDistance(obj_route.getString("distance"));
				   rc.setDuration(obj_route.getString("travel_time"));
				   rc.setStartAddressLat(obj_route.getString("origin_lat"));
				   rc.setStartAddressLon(obj_route.getString("origin_lon"));
				   rc.setEndAddressLat(obj_route.getString("destiny_lat"));
				   rc.setEndAddressLon(obj_route.getString("destiny_lon"));
				   rc.setCarbonFootprint(obj_route.getString("carbon_footprint_avg"));
				   rc.setDayTime(obj_route.getString("get_day"));
				   rc.setNightTime(obj_route.getString("get_night"));
				   rc.setTemp(obj_route.getString("temp_avg"));
				   rc.setRpm(obj_route.getString("rpm_avg"));
				   rc.setId(obj_route.getString("id"));
				   capsules.add(rc);
			   }
		}
		catch(JSONException e) {
			e.printStackTrace();
			// A fresh list replaces the partial one, giving callers all travels or none.
			capsules = new ArrayList<TravelCapsule>();
		}
		return capsules;
	}
}
