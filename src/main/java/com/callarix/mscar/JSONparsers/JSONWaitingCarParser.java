/*
 * Turns an HTTP response into a WaitingCarCapsule. parseFeed parses the body as JSON once, then
 * branches on the status code. A 200 goes to getResponseOk. Any other code goes to getResponseKo,
 * which copies the body's "message" string into the capsule.
 */
package com.callarix.mscar.JSONparsers;

import com.callarix.mscar.capsules.WaitingCarCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONWaitingCarParser {
    public static WaitingCarCapsule parseFeed(HTTPResponse data) {
        WaitingCarCapsule result = null;
        try {
            // The body is parsed before the code is checked, so a non-JSON body, or a non-200 body
            // without a "message" key, ends in the catch and the method returns null.
            JSONObject response = new JSONObject(data.getResponse());
            if (data.getCode() == 200) {
                result = getResponseOk(response);
            } else {
                result = getResponseKo(response);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    private static WaitingCarCapsule getResponseKo(JSONObject response) throws JSONException {
        WaitingCarCapsule waitingCarResponse = new WaitingCarCapsule();
        String message = response.getString("message");
        waitingCarResponse.setMessage(message);
        return waitingCarResponse;
    }
    private static WaitingCarCapsule getResponseOk(JSONObject response) throws JSONException {
        WaitingCarCapsule waitingCarResponse = new WaitingCarCapsule();
        return waitingCarResponse;
    }
}
