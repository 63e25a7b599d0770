/*
 * Builds a list of fuel stations from a JSON array body, each with a display price for the chosen
 * fuel type and a display distance. The status code is not checked. One bad entry, or a body that
 * is not an array, discards the whole list and parseFeed returns null.
 */
package com.callarix.mscar.JSONparsers;

import com.callarix.mscar.capsules.FuelStationCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONGassParser {

	public JSONGassParser() {

	}

	public static ArrayList<FuelStationCapsule> parseFeed(
			HTTPResponse response, int fuelType) {
		ArrayList<FuelStationCapsule> result = null;

		try {

			result = new ArrayList<FuelStationCapsule>();
			FuelStationCapsule gc;
			JSONArray objArray = new JSONArray(response.getResponse());// parsea
																		// el
																		// json
			for (int i = 0; i < objArray.length(); i++) {
				gc = new FuelStationCapsule();
				JSONObject obj = new JSONObject(objArray.getString(i));
				gc.setLatitude(obj.getDouble("lat"));
				gc.setLongitude(obj.getDouble("lon"));
				gc.setName(obj.getString("name"));
				String fuel = "gas95";
				// Same mapping as the single-station parser: values outside 1 to 4 keep gas95.
				switch (fuelType) {
				case 1:
					fuel = "gas95";
					break;
				case 2:
					fuel = "gas98";
					break;
				case 3:
					fuel = "diesel";
					break;
				case 4:
					fuel = "dieselpremium";
					break;
				default:
					break;
				}
				gc.setFuel(String.format("%.2f", obj.getDouble(fuel)).replace(
						".", ",")
						+ "€/ litro");
				// Distances under 1 are shown in metres, truncated, so 0.4567 becomes 456m; larger
				// ones keep two decimals with a comma, so 2.3456 becomes 2,35km.
				if (obj.getDouble("distance") < 1) {
					gc.setDistance(String.valueOf((int) (obj
							.getDouble("distance") * 1000)
							+ "m"));
				} else {
					gc.setDistance(String.format("%.2f",
							obj.getDouble("distance")).replace(".", ",")
							+ "km");
				}
				result.add(gc);
			}

		} catch (JSONException e) {

			e.printStackTrace();
			result = null;
		}

		return result;
	}
}
