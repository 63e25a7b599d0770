/*
 * Converts a dongle status response into a DongleStatusCapsule: on a 200 status the connection
 * state, last connection day and time, and IMEI; otherwise the server's message. All keys use
 * throwing getters, so any missing one makes parseFeed return null.
 */
package com.callarix.mscar.JSONparsers;

import com.callarix.mscar.capsules.DongleStatusCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONDongleStatusParser {

	public JSONDongleStatusParser() {
	}

	public static DongleStatusCapsule parseFeed(HTTPResponse response) {
		DongleStatusCapsule result = null;
		JSONObject obj;
		try {
			obj = new JSONObject(response.getResponse());
			result = response.getCode() == 200 ? getResponseOk(obj) : getResponseKo(obj);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	private static DongleStatusCapsule getResponseKo(JSONObject obj)
			throws JSONException {
		DongleStatusCapsule capsule = new DongleStatusCapsule();
		capsule.setMessage(obj.getString("message"));
		return capsule;
	}

	private static DongleStatusCapsule getResponseOk(JSONObject obj)
			throws JSONException {
		DongleStatusCapsule capsule = new DongleStatusCapsule();

		// getBoolean accepts a JSON boolean or the text true or false in any case; anything else
		// throws.
		capsule.setDongleStatus(obj.getBoolean("dongle_status"));
		capsule.setLastConnectionDay(obj.getString("last_connection_day"));
		capsule.setLastConnectionTime(obj.getString("last_connection_time"));
		capsule.setImei(obj.getString("imei"));
		return capsule;
	}

}
