/*
 * Builds the list of diagnosis summaries from a body holding a Diagnostics array. The array is
 * pulled out before the status is checked, so even a non-200 body must carry it. A 200 status maps
 * each entry to a capsule, and any other status gives an empty list.
 */
package com.callarix.mscar.JSONparsers;

import com.callarix.mscar.capsules.DiagnosisItemCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONDiagnosisItemParser {
	public JSONDiagnosisItemParser() {
	}

	public static List<DiagnosisItemCapsule> parseFeed(HTTPResponse response) {
		List<DiagnosisItemCapsule> result;
		try {
			JSONObject obj = new JSONObject(response.getResponse());
			JSONArray objArray = obj.getJSONArray("Diagnostics");
			result = response.getCode() == 200 ? getResponseOk(objArray)
					: getResponseKo(objArray);
		} catch (JSONException e) {

			e.printStackTrace();
			// A parse failure returns an empty list rather than null, so every JSON error still
			// hands callers a list.
			result = new ArrayList<DiagnosisItemCapsule>();
		}

		return result;
	}

	private static List<DiagnosisItemCapsule> getResponseKo(JSONArray obj)
			throws JSONException {
		List<DiagnosisItemCapsule> capsule = new ArrayList<DiagnosisItemCapsule>();

		return capsule;
	}

	private static List<DiagnosisItemCapsule> getResponseOk(
			JSONArray arrayDiagnosis) throws JSONException {

		List<DiagnosisItemCapsule> mDiagnosisList = new ArrayList<DiagnosisItemCapsule>();

		for (int i = 0; i < arrayDiagnosis.length(); i++) {
			DiagnosisItemCapsule capsule = new DiagnosisItemCapsule();
			JSONObject obj = arrayDiagnosis.getJSONObject(i);

			// All four keys are required; one missing key in any entry sends parseFeed to its
			// catch, discarding the entries already built.
			capsule.setDate(obj.getString("RegisterDate"));
			capsule.setBreakDowns(obj.getString("BreakdownsAmount"));
			capsule.setDevice(obj.getString("Device"));
			capsule.setId(obj.getString("IdDiagnostic"));

			mDiagnosisList.add(capsule);
		}
		return mDiagnosisList;
	}

}
