/*
 * Turns a body holding a JSON array of dongles into DongleVehicleCapsule objects, each with a
 * nested VehicleCapsule built from its vehicle entry. The array is parsed before the status is
 * checked, so a non-200 response yields an empty list only if its body is still an array.
 * getResponseOk mixes required keys, whose absence aborts the whole list and makes parseFeed
 * return null, with optional keys that fall back to defaults.
 */
package com.callarix.mscar.JSONparsers;

import com.callarix.mscar.capsules.DongleVehicleCapsule;
import com.callarix.mscar.capsules.VehicleCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONDongleVehicleParser {

	public JSONDongleVehicleParser() {
	}

	public static List<DongleVehicleCapsule> parseFeed(HTTPResponse response) {
		List<DongleVehicleCapsule> result = null;
		JSONArray obj;
		try {
			obj = new JSONArray(response.getResponse());
			result = response.getCode() == 200 ? getResponseOk(obj) : getResponseKo(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	private static List<DongleVehicleCapsule> getResponseKo(JSONArray obj)
			throws JSONException {
		List<DongleVehicleCapsule> mDongleList = new ArrayList<DongleVehicleCapsule>();
		return mDongleList;
	}

	private static List<DongleVehicleCapsule> getResponseOk(
			JSONArray arrayDongles) throws JSONException {
		List<DongleVehicleCapsule> mDongleList = new ArrayList<DongleVehicleCapsule>();
		for (int i = 0; i < arrayDongles.length(); i++) {
			DongleVehicleCapsule capsule = new DongleVehicleCapsule();
			VehicleCapsule vehicleCapsule = new VehicleCapsule();
			JSONObject obj = arrayDongles.getJSONObject(i);
			capsule.setDongleStatus(obj.getBoolean("dongle_status"));
			capsule.setLastConnectionDay(obj.getString("last_connection_day"));
			capsule.setLastConnectionTime(obj.getString("last_connection_time"));
			capsule.setImei(obj.getString("imei"));
			capsule.setMain(obj.getBoolean("main"));

			// The vehicle entry is taken as a string and parsed again into its own object.
			JSONObject jsonVehicle = new JSONObject(obj.getString("vehicle"));
			vehicleCapsule.setId(jsonVehicle.getInt("id"));
			vehicleCapsule.setBrand(jsonVehicle.getString("brand_name"));
			vehicleCapsule.setBrandId(jsonVehicle.getInt("brand_name_id"));
			vehicleCapsule.setModel(jsonVehicle.getString("model"));
			// An absent or empty model_id becomes 0; any other value must pass getInt, so a
			// non-numeric one such as "abc" aborts the whole list.
			if (!jsonVehicle.optString("model_id").equals(""))
				vehicleCapsule.setModelId(jsonVehicle.getInt("model_id"));
			else
				vehicleCapsule.setModelId(0);
			vehicleCapsule.setSubmodel(jsonVehicle.optString("submodel"));
			// Same rule as model_id: an absent or empty submodel_id becomes 0.
			if (!jsonVehicle.optString("submodel_id").equals(""))
				vehicleCapsule.setSubmodelId(jsonVehicle.getInt("submodel_id"));
			else
				vehicleCapsule.setSubmodelId(0);
			vehicleCapsule.setPlate(jsonVehicle.getString("plate"));
			vehicleCapsule.setFuelType(jsonVehicle.getInt("fuel_type"));
			// In the block below, fuel_quantity is read as text. "120" becomes 100, "-5" or an
			// absent value becomes 0, and "42.5" stays 42.5. Text that is not a number, or a
			// JSON null, becomes 0.
			vehicleCapsule.setFuel_total(jsonVehicle.getInt("fuel_total"));
			// Fuel quantity is clamped to the range 0..100
			try {
				if (jsonVehicle.optString("fuel_quantity") != null
						&& !jsonVehicle.optString("fuel_quantity").equals("")
						&& Float.valueOf(jsonVehicle.optString("fuel_quantity")) >= 0
						&& Float.valueOf(jsonVehicle.optString("fuel_quantity")) <= 100)
					vehicleCapsule.setFuel_quantity(Float.valueOf(jsonVehicle
							.optString("fuel_quantity")));
				else if (jsonVehicle.optString("fuel_quantity") != null
						&& !jsonVehicle.optString("fuel_quantity").equals("")
						&& Float.valueOf(jsonVehicle.optString("fuel_quantity")) > 100)
					vehicleCapsule.setFuel_quantity(100f);
				else
					vehicleCapsule.setFuel_quantity(0f);
			} catch (NumberFormatException e) {
				// Only a NumberFormatException from Float.valueOf lands here; parsing then goes on
				// with the next fields of the same vehicle.
				vehicleCapsule.setFuel_quantity(0f);
			}
			vehicleCapsule.setNextItvDate(jsonVehicle.getString("next_itv_date"));
			vehicleCapsule.setInsuranceCompany(jsonVehicle.getString("insurance_company"));
			vehicleCapsule.setInsuranceType(jsonVehicle.getString("insurance_type"));
			// The insurance date is taken from the seniority key.
			vehicleCapsule.setInsuranceDate(jsonVehicle.getString("seniority"));
			vehicleCapsule.setFriendlyName(jsonVehicle.optString("friendly_name"));
			vehicleCapsule.setPolicyNumber(jsonVehicle.getString("policy"));
			vehicleCapsule.setTires_changed(jsonVehicle.optBoolean("tires_changed"));
			vehicleCapsule.setTires_date(jsonVehicle.optString("tires_date"));
			// optLong gives 0 when mileage is absent or not a number.
			vehicleCapsule.setMileage(jsonVehicle.optLong("mileage"));
			// These two fields are optional as a pair. If fuel_tank_status is missing or not a
			// number, fuel_refill_amount is never read and neither setter runs. If only
			// fuel_refill_amount is missing, the tank status is already set.
			try {
				vehicleCapsule.setFuel_tank_status(jsonVehicle.getInt("fuel_tank_status"));
				vehicleCapsule.setFuel_refill_amount(jsonVehicle.getInt("fuel_refill_amount"));
			} catch (JSONException e) {
			}

			capsule.setVehicleCapsule(vehicleCapsule);
			mDongleList.add(capsule);
		}
		return mDongleList;
	}
}
