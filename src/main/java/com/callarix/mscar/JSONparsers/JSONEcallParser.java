/*
 * Reads the Ecall profile from a response: on a 200 status the dni, phone, insurance company and
 * type, seniority and policy number; otherwise the server's message. Every key uses a throwing
 * getter, so a missing one makes parseFeed return null.
 */
package com.callarix.mscar.JSONparsers;

import com.callarix.mscar.capsules.EcallCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONEcallParser {

	public JSONEcallParser() {
	}

	public static EcallCapsule parseFeed(HTTPResponse response) {
		EcallCapsule result = null;
		JSONObject obj;
		try {
			obj = new JSONObject(response.getResponse());
			result = response.getCode() == 200 ? getResponseOk(obj) : getResponseKo(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	private static EcallCapsule getResponseKo(JSONObject obj)
			throws JSONException {
		EcallCapsule capsule = new EcallCapsule();
		capsule.setMessage(obj.getString("message"));
		return capsule;
	}

	private static EcallCapsule getResponseOk(JSONObject obj)
			throws JSONException {
		EcallCapsule capsule = new EcallCapsule();
		capsule.setDni(obj.getString("dni"));
		capsule.setPhone(obj.getString("phone"));
		// The insurance_company key feeds setPolicy, while the policy key feeds setPolicyNumber.
		capsule.setPolicy(obj.getString("insurance_company"));
		// insurance_type and seniority must be numeric; getInt throws on other text.
		capsule.setPolicyType(obj.getInt("insurance_type"));
		capsule.setSeniority(obj.getInt("seniority"));
		capsule.setPolicyNumber(obj.getString("policy"));
		return capsule;
	}

}
