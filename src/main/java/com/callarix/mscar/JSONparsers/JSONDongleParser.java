/*
 * Reads whether a dongle has a vehicle and whether that vehicle is set, or the server's message on
 * a non-200 status. Every field uses the opt getters, so missing keys give false or an empty
 * string; only a body that is not a JSON object makes parseFeed return null.
 */
package com.callarix.mscar.JSONparsers;

import com.callarix.mscar.capsules.DongleCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONDongleParser {

	public JSONDongleParser() {

	}

	public static DongleCapsule parseFeed(HTTPResponse response) {
		DongleCapsule result = null;
		JSONObject obj;
		try {
			obj = new JSONObject(response.getResponse());
			result = response.getCode() == 200 ? getResponseOk(obj)
					: getResponseKo(obj);
		} catch (JSONException e) {
			e.printStackTrace();

		}

		return result;
	}

	private static DongleCapsule getResponseKo(JSONObject obj)
			throws JSONException {
		DongleCapsule capsule = new DongleCapsule();
		capsule.setMessage(obj.optString("message"));
		return capsule;
	}

	private static DongleCapsule getResponseOk(JSONObject obj)
			throws JSONException {
		DongleCapsule capsule = new DongleCapsule();
		capsule.setHasVehicle(obj.optBoolean("has_vehicle"));
		capsule.setVehicleSet(obj.optBoolean("vehicle_set"));
		return capsule;
	}
}
