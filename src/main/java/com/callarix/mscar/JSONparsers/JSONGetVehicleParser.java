/*
 * Builds a VehicleCapsule from a vehicle response and picks the success or error path by HTTP
 * status. parseFeed parses the body first, so a malformed body returns null whatever the status. A
 * 200 fills the vehicle fields through getResponseOk; any other code keeps only the server's
 * "message" through getResponseKo. A missing required key on either path also ends in a null
 * result, after the stack trace is printed.
 */
package com.callarix.mscar.JSONparsers;

import com.callarix.mscar.capsules.VehicleCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for parsing json responses with info about a vehicle
 */
public class JSONGetVehicleParser {

    public static VehicleCapsule parseFeed(HTTPResponse respuesta) {
        VehicleCapsule rc = null;
        try {
            JSONObject jso = new JSONObject(respuesta.getResponse());
            // Only exactly 200 counts as success; codes such as 201 or 204 take the error path and
            // need a "message" key.
            if(respuesta.getCode() == 200) {
                rc = getResponseOk(jso);
            } else {
                rc = getResponseKo(jso);
            }

        } catch (JSONException jse) {
            jse.printStackTrace();
        }
        return rc;
    }


    private static VehicleCapsule getResponseKo(JSONObject jso) throws JSONException {
        VehicleCapsule lcp = new VehicleCapsule();
        lcp.setMessage(jso.getString("message"));
        return lcp;
    }
    private static VehicleCapsule getResponseOk(JSONObject jso) throws JSONException {

        VehicleCapsule vcp = new VehicleCapsule();
        vcp.setId(jso.getInt("id"));
        vcp.setBrand(jso.getString("brand_name"));
        vcp.setBrandId(jso.getInt("brand_name_id"));
        vcp.setModel(jso.getString("model"));
        vcp.setModelId(jso.getInt("model_id"));
        // The opt getters make these fields optional: absent keys become "", 0 or false instead of
        // failing the whole parse.
        vcp.setSubmodel(jso.optString("submodel"));
        vcp.setSubmodelId(jso.getInt("submodel_id"));
        vcp.setPlate(jso.getString("plate"));
        vcp.setFuelType(jso.getInt("fuel_type"));
        vcp.setFuel_total(jso.getInt("fuel_total"));
        vcp.setNextItvDate(jso.getString("next_itv_date"));
        vcp.setMileage(jso.optInt("mileage"));
        vcp.setTires_changed(jso.optBoolean("tires_changed"));
        vcp.setTires_date(jso.optString("tires_date"));
        vcp.setInsuranceCompany(jso.getString("insurance_company"));
        vcp.setInsuranceType(jso.getString("insurance_type"));
        vcp.setInsuranceDate(jso.getString("seniority"));
        vcp.setPolicyNumber(jso.getString("policy"));
        vcp.setFriendlyName(jso.optString("friendly_name"));
        // The server may send a boolean here instead of a number, and any boolean maps to -1. get
        // throws when the key is absent, so the field itself is still required.
        if (jso.get("fuel_refill_amount") instanceof Boolean) {
            vcp.setFuel_refill_amount(-1);
        } else {
            vcp.setFuel_refill_amount(jso.getInt("fuel_refill_amount"));
        }
        // Same boolean-or-number handling as the refill amount.
        if (jso.get("fuel_tank_status") instanceof Boolean) {
            vcp.setFuel_tank_status(-1);
        } else {
            vcp.setFuel_tank_status(jso.getInt("fuel_tank_status"));
        }
        return vcp;

    }


}
