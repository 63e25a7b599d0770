package com.callarix.mscar.JSONparsers;

import com.callarix.mscar.capsules.AlertCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase que parsea el historico de alertas.
 *
 */
public class JSONAlertsHistoryParser 
{

	/**
	 * Metodo que parsea el listado de todas las ahlertas.
	 * @param response contenido de la respuesta HTTP.
	 * @param dbCapsules alertas de la base de datos.
	 * @param deletedCapsule alerta borrada.
	 * @return listado de todas las alertas.
	 */
	public static ArrayList<AlertCapsule> parseFeed(HTTPResponse response,ArrayList<AlertCapsule> dbCapsules, AlertCapsule deletedCapsule)
	{
		// Merges server alerts into the stored list. Returns null on any JSONException.
		ArrayList<AlertCapsule> capsules = null;
		try {
			JSONObject obj = new JSONObject(response.getResponse());
			JSONArray arr = obj.getJSONArray("alerts");
			
			AlertCapsule ahc_old = null, ahc_new = null;
			
			if(dbCapsules != null)
			{
				// The caller's list is modified in place and returned.
				capsules = dbCapsules;
				
				// deletedCapsule is dereferenced on this path, so it must be non-null whenever
				// stored alerts exist.
				if(dbCapsules.size() > 0){
					for(int i=0; i<arr.length(); i++) {
						
						JSONObject object_ahc = new JSONObject(arr.getString(i));
						boolean isInTheList = false;
						
						ahc_new = parseCapsule(object_ahc);
						if(ahc_new == null) {
							continue;
						}
						
						for(int j=0; j<capsules.size(); j++){
							
							ahc_old = capsules.get(j);
							
							// Removes stored alerts with the deleted id and keeps comparing.
							if(ahc_old.getServerId() == deletedCapsule.getServerId()) {
								capsules.remove(j);
								j--;
								continue;
							}
							else {
								if(ahc_new.getServerId() == ahc_old.getServerId()) {
									isInTheList = true;
									break;
								}
							}
						}
						// Alerts not already stored are added as unread.
						if(isInTheList == false && ahc_new.getServerId() != deletedCapsule.getServerId()){
							ahc_new.setReaded(false);
							capsules.add(ahc_new);
						}
					}
					// Sorted in the reverse of AlertCapsule's natural order.
					Collections.sort(capsules, Collections.reverseOrder());
				}else{
					// With no stored alerts, every server alert counts as already read.
					capsules = new ArrayList<AlertCapsule>();
					
					for(int i=0; i<arr.length(); i++) {
						JSONObject obj_alerthistory = new JSONObject(arr.getString(i));
						ahc_new = parseCapsule(obj_alerthistory);
						
						if(ahc_new != null){
							ahc_new.setReaded(true);
							capsules.add(ahc_new);
						}
					}
					Collections.sort(capsules, Collections.reverseOrder());
				}
			}
			else
			{	
				capsules = new ArrayList<AlertCapsule>();
				
				for(int i=0; i<arr.length(); i++) {
					JSONObject obj_alerthistory = new JSONObject(arr.getString(i));
					ahc_new = parseCapsule(obj_alerthistory);
					if(ahc_new != null){
						ahc_new.setReaded(true);
						capsules.add(ahc_new);
					}
				}
				
				Collections.sort(capsules, Collections.reverseOrder());
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
			capsules = null;
		}
		return capsules;
	}

	/**
	 * Metodo que crea una nueva alerta en el listado.
	 * @param obj_alerthistory JSONObject de la alerta.
	 * @return AlertCapsule con la alerta.
	 */
	public static AlertCapsule parseCapsule(JSONObject obj_alerthistory) {
		// Returns null if any required key is missing or has the wrong type. vehicle_canonical is
		// optional and becomes "" when absent.
		AlertCapsule capsule = null;
		try {
			capsule = new AlertCapsule();
			capsule.setServerId(obj_alerthistory.getInt("id"));
			capsule.setUserId(obj_alerthistory.getInt("user_id"));
			capsule.setAlertType(obj_alerthistory.getString("alert_type"));
			capsule.setCreatedAt(obj_alerthistory.getString("created_at"));
			capsule.setExtra(obj_alerthistory.getString("extra"));
			capsule.setData(obj_alerthistory.getString("data"));
			capsule.setLatitude(obj_alerthistory.getDouble("latitude"));
			capsule.setLongitude(obj_alerthistory.getDouble("longitude"));
			capsule.setImage(obj_alerthistory.getString("image"));
			capsule.setVehicleCanonical(obj_alerthistory.optString("vehicle_canonical"));
		}catch (JSONException je) {
			je.printStackTrace();
			capsule = null;
		}
		return capsule;
	}
	
	/**
	 * Metodo que crea un nuevo registro de una alerta en el listado.
	 * @param obj_alerthistory json con el registro.
	 * @return alerta en foramato AlertCapsule.
	 */
	public static AlertCapsule parseCapsulePush(JSONObject obj_alerthistory) {
		// Same fields as parseCapsule, nested under an "alerts" object.
		AlertCapsule capsule = null;
		try {
			JSONObject obj = obj_alerthistory.getJSONObject("alerts");
			capsule = new AlertCapsule();
			capsule.setServerId(obj.getInt("id"));
			capsule.setUserId(obj.getInt("user_id"));
			capsule.setAlertType(obj.getString("alert_type"));
			capsule.setCreatedAt(obj.getString("created_at"));
			capsule.setExtra(obj.getString("extra"));
			capsule.setData(obj.getString("data"));
			capsule.setLatitude(obj.getDouble("latitude"));
			capsule.setLongitude(obj.getDouble("longitude"));
			capsule.setImage(obj.getString("image"));
			capsule.setVehicleCanonical(obj.optString("vehicle_canonical"));
		} catch (JSONException e) {
			e.printStackTrace();
			capsule = null;
		}
		return capsule;
	}
	
	/**
	 * Metodo que parsea el listado de todas las ahlertas.
	 * @param response contenido de la respuesta HTTP.
	 * @return listado de todas las alertas.
	 */
	public static ArrayList<AlertCapsule> parseFeed(HTTPResponse response)
	{
		// Entries that fail to parse are added as null. A JSONException keeps the alerts collected
		// so far instead of returning null.
		ArrayList<AlertCapsule> capsules = new ArrayList<AlertCapsule>();
		try {
			JSONObject obj = new JSONObject(response.getResponse());
			JSONArray arr = obj.getJSONArray("alerts");
			
			for(int i=0; i<arr.length(); i++) {
				JSONObject jsonCapsule = arr.getJSONObject(i);
				capsules.add(parseCapsule(jsonCapsule));
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return capsules;
	}
	
}
