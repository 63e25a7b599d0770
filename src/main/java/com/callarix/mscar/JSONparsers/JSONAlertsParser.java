package com.callarix.mscar.JSONparsers;

import com.callarix.mscar.capsules.AlertsCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase que parsea todas las ajustes sobre las alertas.
 *
 */
public class JSONAlertsParser 
{

	/**
	 * Metodo que parsea un listado con todas las alertas.
	 * @param response cuerpo de la respuesta HTTP.
	 * @return AlertsCapsule del parse.
	 */
	public static AlertsCapsule parseFeed(HTTPResponse response) 
	{
		// Returns null if the body is not valid JSON or a required key is missing.
		AlertsCapsule capsule = null;
		try {
			JSONObject obj = new JSONObject(response.getResponse());
			
			// Only 200 carries the settings. 403 and every other code read just "message".
			switch(response.getCode())
			{
			case 200:
				capsule = getResponseOk(obj);			
				break;
			case 403:
			default:
				capsule = getResponseKo(obj);
				break;
			}			
		}
		catch (JSONException e) {
			e.printStackTrace();
			capsule = null;
		}
		return capsule;
	}


	/**
	 * Metodo que devuelve el contenido.
	 * @param obj objeto JSON.
	 * @return l contenido.
	 * @throws JSONException ecepcion parseando.
	 */
	private static AlertsCapsule getResponseKo(JSONObject obj) throws JSONException {
		AlertsCapsule capsule = new AlertsCapsule();
		capsule.setMessage(obj.getString("message"));
		return capsule;
	}

	/**
	 * Metodo que devuelve el comtenido.
	 * @param obj objeto JSON.
	 * @return el contenido.
	 * @throws JSONException ecepcion parseando.
	 */
	private static AlertsCapsule getResponseOk(JSONObject obj) throws JSONException {
		AlertsCapsule capsule = new AlertsCapsule();
		// Every key is required, so one missing key fails the whole parse.
		capsule.setAlertObdOn(obj.getString("alert_obd_on"));
		capsule.setAlertObdOff(obj.getString("alert_obd_off"));
		capsule.setAlertVoltage(obj.getString("alert_voltage"));
		capsule.setAlertGas(obj.getString("alert_gas"));
		capsule.setAlertSpeed(obj.getString("alert_speed"));
		capsule.setAlertMove(obj.getString("alert_move"));
		// The JSON key "alert_ecall" feeds the collision setting.
		capsule.setAlertCollision(obj.getString("alert_ecall"));
		capsule.setAlertItv(obj.getString("alert_itv"));
		capsule.setAlertTemp(obj.getString("alert_temp"));
		capsule.setAlertRpm(obj.getString("alert_rpm"));
		capsule.setAlertSlow(obj.getString("alert_slow"));
		capsule.setLimitSpeed(obj.getString("limit_speed"));
		capsule.setAlert_sound(obj.getString("alert_sound"));
		capsule.setAlertWashing(obj.getString("alert_washing"));
		return capsule;
	}
}
