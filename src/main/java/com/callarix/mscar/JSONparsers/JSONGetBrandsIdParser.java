/*
 * Extracts brand ids from a JSON array of objects into an int array shifted by one, with -1 in
 * slot 0: [{"id":7},{"id":9}] gives [-1, 7, 9], and an empty array gives [-1]. The status code is
 * ignored and a JSON error returns null.
 */
package com.callarix.mscar.JSONparsers;

import com.callarix.mscar.utils.HTTPResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONGetBrandsIdParser {

	public JSONGetBrandsIdParser() {

	}

	public static int[] parseFeed(HTTPResponse response) {
		int[] result = null;

		try {

			JSONArray array = new JSONArray(response.getResponse());
			result = new int[array.length() + 1];
			JSONObject arrayObj;
			int c = 0;
			result[0] = -1;
			while (c < array.length()) {
				arrayObj = (JSONObject) array.get(c);
				result[c + 1] = arrayObj.getInt("id");
				c++;
			}
		} catch (JSONException e) {

			e.printStackTrace();
			result = null;
		}

		return result;
	}
}
