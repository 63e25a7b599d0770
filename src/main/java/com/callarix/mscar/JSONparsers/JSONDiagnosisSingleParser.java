/*
 * Parses one diagnosis into a DiagnosisDetailCapsule with flat text fields plus a two-level tree:
 * breakdowns, each with its own subsystems. A 200 status goes to getResponseOk, and any other
 * status gets an empty capsule. Scalar keys are optional, while the Breakdowns and SubSystems
 * arrays are required.
 */
package com.callarix.mscar.JSONparsers;

import com.callarix.mscar.capsules.BreakdownCapsule;
import com.callarix.mscar.capsules.DiagnosisDetailCapsule;
import com.callarix.mscar.capsules.SubSystemCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONDiagnosisSingleParser {

	public JSONDiagnosisSingleParser() {
	}

	public static DiagnosisDetailCapsule parseFeed(HTTPResponse response) {
		DiagnosisDetailCapsule result = null;
		JSONObject obj;
		try {
			obj = new JSONObject(response.getResponse());
			result = response.getCode() == 200 ? getResponseOk(obj) : getResponseKo(obj);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	private static DiagnosisDetailCapsule getResponseKo(JSONObject obj)
			throws JSONException {
		DiagnosisDetailCapsule capsule = new DiagnosisDetailCapsule();
		return capsule;
	}

	private static DiagnosisDetailCapsule getResponseOk(JSONObject obj)
			throws JSONException {
		DiagnosisDetailCapsule capsule = new DiagnosisDetailCapsule();

		// optString hands each setter a string, empty when the key is absent; Latitude and
		// Longitude stay text rather than numbers.
		capsule.setDevice(obj.optString("Device"));
		capsule.setClient(obj.optString("Client"));
		capsule.setDiagnosticType(obj.optString("DiagnosticType"));
		capsule.setLatitude(obj.optString("Latitude"));
		capsule.setLongitude(obj.optString("Longitude"));
		capsule.setManufacturer(obj.optString("Manufacturer"));
		capsule.setModel(obj.optString("Model"));
		capsule.setSubModel(obj.optString("SubModel"));
		capsule.setSeverity(obj.optString("Severity"));
		capsule.setVehiclulePlate(obj.optString("VehiculePlate"));
		capsule.setRegisterDate(obj.optString("RegisterDate"));
		capsule.setRemarks(obj.optString("Remarks"));
		capsule.setDiagnosticType(obj.optString("DiagnosticType"));
		capsule.setTimeSpent(obj.optString("TimeSpent"));

		// getJSONArray throws when Breakdowns is absent or not an array, and parseFeed then
		// returns null rather than a capsule without breakdowns.
		JSONArray arrayBreakdowns = obj.getJSONArray("Breakdowns");

			List<BreakdownCapsule> listBreakDowns = new ArrayList<BreakdownCapsule>();
			BreakdownCapsule breakdownCapsule;

			for (int i = 0; i < arrayBreakdowns.length(); i++) {

				JSONObject jsonBreakdowns = arrayBreakdowns.getJSONObject(i);

				breakdownCapsule = new BreakdownCapsule();

				breakdownCapsule.setSystemCode(jsonBreakdowns.optString("SystemCode"));
				breakdownCapsule.setSystemDescription(jsonBreakdowns.optString("SystemDescription"));
				breakdownCapsule.setSystemName(jsonBreakdowns.optString("SystemName"));

				// A fresh subsystem list is built for each breakdown, so subsystems never mix
				// across breakdowns.
				JSONArray arraySubSystems = jsonBreakdowns.getJSONArray("SubSystems");
					List<SubSystemCapsule> listSubSystems = new ArrayList<SubSystemCapsule>();
					SubSystemCapsule subSystemCapsule;
					for (int j = 0; j < arraySubSystems.length(); j++) {
						JSONObject jsonSubSystems = arraySubSystems.getJSONObject(j);
						subSystemCapsule = new SubSystemCapsule();

						subSystemCapsule.setErrorCode(jsonSubSystems.optString("ErrorCode"));
						subSystemCapsule.setErrorDescripcion(jsonSubSystems.optString("ErrorDescription"));
						subSystemCapsule.setSubSystemCode(jsonSubSystems.optString("SubSystemCode"));
						subSystemCapsule.setSubSystemName(jsonSubSystems.optString("SubSystemName"));
						subSystemCapsule.setSubSystemDescription(jsonSubSystems.optString("SubSystemDescription"));

						listSubSystems.add(subSystemCapsule);
					}
				breakdownCapsule.setSubSystems(listSubSystems);
				listBreakDowns.add(breakdownCapsule);
			// Runs on every pass of the outer loop with the same list, so after the loop the
			// capsule holds all breakdowns; with an empty Breakdowns array it is never called and
			// the capsule keeps its default.
			capsule.setBreakdowns(listBreakDowns);
		}

		return capsule;
	}

}
