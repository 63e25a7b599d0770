/*
 * Turns a registration response into a RegisterCapsule. HTTP 200 yields one holding the
 * auth_token, and any other code yields one holding the server's message. A body that is not valid
 * JSON, or a missing expected key, prints the exception and returns null.
 */
package com.callarix.mscar.JSONparsers;

import com.callarix.mscar.capsules.RegisterCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONRegistrationParser
{
	public static RegisterCapsule parseFeed (HTTPResponse response)
	{
		RegisterCapsule rc = null;
		try {
			   JSONObject obj = new JSONObject(response.getResponse());
			   
			   // The success or error reader is chosen by status code alone; both throw if their
			   // single key is absent.
			   if (response.getCode() == 200)
				   rc = getResponseOk(obj);
			   else
				   rc = getResponseKo(obj);
			}
		catch(JSONException e) {
			e.printStackTrace();
		}
		return rc;
	}

	
	
	private static RegisterCapsule getResponseKo(JSONObject obj) throws JSONException {
		RegisterCapsule rc = new RegisterCapsule();
		rc.setMessage(obj.getString("message"));
		return rc;
	}

	private static RegisterCapsule getResponseOk(JSONObject obj) throws JSONException {
		RegisterCapsule rc = new RegisterCapsule();
		rc.setAuth_token(obj.getString("auth_token"));		
		return rc;
	}
}
