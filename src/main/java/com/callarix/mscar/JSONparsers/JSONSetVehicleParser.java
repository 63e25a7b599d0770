/*
 * Turns a set-vehicle response into a VehicleCapsule. Code 200 gives a capsule with no fields set,
 * any other code gives one holding the server's message, and a body that is not JSON or lacks
 * message gives null.
 */
package com.callarix.mscar.JSONparsers;

import com.callarix.mscar.capsules.VehicleCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONSetVehicleParser
{
	public static VehicleCapsule parseFeed (HTTPResponse response)
	{
		VehicleCapsule rc = null;
		try {
			   JSONObject obj = new JSONObject(response.getResponse());
			   
			   if (response.getCode() == 200)
				   rc = getResponseOk(obj);
			   else
				   rc = getResponseKo(obj);
			   
			} catch(JSONException e) {
			   e.printStackTrace();
		}
		return rc;
	}

	
	
	private static VehicleCapsule getResponseKo(JSONObject obj) throws JSONException {
		VehicleCapsule rc = new VehicleCapsule();
		rc.setMessage(obj.getString("message"));
		return rc;
	}

	/**
	 * Nothing is read from the body on success, so its content is ignored.
	 */
	private static VehicleCapsule getResponseOk(JSONObject obj) throws JSONException {
		VehicleCapsule rc = new VehicleCapsule();		
		return rc;
	}
}
