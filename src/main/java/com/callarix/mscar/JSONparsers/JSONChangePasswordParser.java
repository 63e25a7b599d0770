/*
 * Turns a password-change HTTP response into a PasswordCapsule: a 200 status yields the old and
 * new passwords, and any other status yields the server's message. A null response returns null.
 */
package com.callarix.mscar.JSONparsers;

import com.callarix.mscar.capsules.PasswordCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONChangePasswordParser {

	public JSONChangePasswordParser() {
	}

	public static PasswordCapsule parseFeed(HTTPResponse response) {
		PasswordCapsule result = null;
		if (response != null) {
			JSONObject obj;
			try {
				obj = new JSONObject(response.getResponse());
				// getString throws on a missing key, so a body without message, or without either
				// password, ends in the catch below and parseFeed returns null.
				result = response.getCode() == 200 ? getResponseOk(obj) : getResponseKo(obj);
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		return result;
	}

	private static PasswordCapsule getResponseKo(JSONObject obj) throws JSONException {
		PasswordCapsule capsule = new PasswordCapsule();
		capsule.setMessage(obj.getString("message"));
		return capsule;
	}

	private static PasswordCapsule getResponseOk(JSONObject obj) throws JSONException {
		PasswordCapsule capsule = new PasswordCapsule();
		capsule.setOldPassword(obj.getString("old_password"));
		capsule.setNewPassword(obj.getString("new_password"));
		return capsule;
	}

}
