/*
 * Builds one fuel station from the first entry of a JSON array body, with the price of one fuel
 * type formatted for display. A non-200 status skips the body and returns a capsule with a fixed
 * message. JSON errors, including an empty array, make parseFeed return null.
 */
package com.callarix.mscar.JSONparsers;

import com.callarix.mscar.capsules.FuelStationCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONFuelStationParser {

	public static FuelStationCapsule parseFeed(HTTPResponse response, int fuelType) {
		FuelStationCapsule result = null;
		try {
			result = response.getCode() == 200 ? getResponseOk(response, fuelType) : getResponseKo();
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return result;
	}

	private static FuelStationCapsule getResponseKo() throws JSONException {
		FuelStationCapsule capsule = new FuelStationCapsule();
		capsule.setMessage("No se puede acceder a listado de gasolineras actualmente");
		return capsule;
	}

	private static FuelStationCapsule getResponseOk(HTTPResponse response, int fuelType)
			throws JSONException {

		JSONArray objArray = new JSONArray(response.getResponse());

		JSONObject obj = new JSONObject(objArray.getString(0));

		FuelStationCapsule capsule = new FuelStationCapsule();

		capsule.setLatitude(obj.getDouble("lat"));
		capsule.setLongitude(obj.getDouble("lon"));
		capsule.setName(obj.getString("name"));
		String fuel = "gas95";
		// fuelType 1 to 4 picks the price key; any other value keeps the gas95 default.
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
		// Two decimals with a comma separator: 1.4567 gives 1,46 plus the per-litre suffix. Where
		// the default locale already writes a comma, replace changes nothing.
		capsule.setFuel(String.format("%.2f", obj.getDouble(fuel)).replace(
				".", ",")
				+ "€/ litro");

		return capsule;
	}

}
