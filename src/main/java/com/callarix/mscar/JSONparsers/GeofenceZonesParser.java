/*
 * Turns geofence JSON from the server into ZoneCapsule objects. parseFeed walks the "Sectors"
 * array of a full HTTP response and keeps only active zones. parseSingleZone fills one capsule
 * from a "data" object and keeps it whatever its inactive flag. Both read the same per-sector
 * fields, take the radius from the PolygonData entries, build a LatLng list from Coordinates and
 * collect the Type of each subscription.
 */
package com.callarix.mscar.JSONparsers;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.callarix.mscar.capsules.ZoneCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe que parsea la geofence.
 *
 */
public class GeofenceZonesParser 
{
	/**
	 * Metodo que parsea todas las geofences.
	 * @param activity actividad de referencia.
	 * @param response contenido de la respuesta HTTP.
	 * @return lista con todas las geofences en formato ZoneCapsule.
	 */
	public static ArrayList<ZoneCapsule> parseFeed(Context activity, HTTPResponse response)
	{
		// The list starts empty, so a response with an empty Sectors array returns an empty list.
		ArrayList<ZoneCapsule> capsules = new ArrayList<ZoneCapsule>();
		try {
			JSONObject objX = new JSONObject(response.getResponse());
			// The "data" member is read with getString and parsed a second time, and that inner
			// object must hold the Sectors array.
			JSONObject obj = new JSONObject(objX.getString("data"));
			
			JSONArray arr = obj.getJSONArray("Sectors");
			for(int i=0; i<arr.length(); i++) {
				ZoneCapsule zc = new ZoneCapsule();
				JSONObject obj_zone = new JSONObject(arr.getString(i));
				
				zc.setSectorCode(obj_zone.getString("SectorCode"));
				zc.setDeviceCode(obj_zone.getString("DeviceCode"));
				zc.setSectorName(obj_zone.getString("SectorName"));
				zc.setSectorDescription(obj_zone.getString("SectorDescription"));
				zc.setPolygonType(obj_zone.getString("PolygonType"));
				
				// optString gives an empty string for a missing key, so a zone counts as inactive
				// only when InactiveDate holds non-empty text.
				if(!obj_zone.optString("InactiveDate").equals(""))
					zc.setInactive(true);
				else
					zc.setInactive(false);
				
				JSONArray polygon_data = obj_zone.getJSONArray("PolygonData");
				for(int l=0; l<polygon_data.length(); l++) {
					JSONObject poly = (JSONObject) polygon_data.get(l);
					// Each entry overwrites the radius, so only the last Value is kept when there
					// are several entries, and an empty array leaves the radius unset.
					zc.setRadio(poly.getString("Value"));
				}
				
				JSONArray coords = obj_zone.getJSONArray("Coordinates");
				List<LatLng> coordsList = new ArrayList<LatLng>();
				for(int j=0; j<coords.length(); j++) {
					JSONObject coor = (JSONObject) coords.get(j);
					// Coordinates arrive as text; Double.valueOf throws NumberFormatException on
					// non-numeric text, and that is not a JSONException, so the catch below does
					// not handle it.
					LatLng loc = new LatLng(Double.valueOf(coor.getString("Latitude")),
											Double.valueOf(coor.getString("Longitude")));
					coordsList.add(loc);
				}
				zc.setCoordinates(coordsList);		
				
				JSONArray subs = obj_zone.getJSONArray("Subscriptions");
				List<String> subscriptions = new ArrayList<String>();
				for(int k=0; k<subs.length(); k++) {
					JSONObject jtype = (JSONObject) subs.get(k);
					String type = jtype.getString("Type");
					subscriptions.add(type);
				}
				zc.setSubscriptions(subscriptions);
				// Inactive zones are still parsed in full but dropped here.
				if(!zc.isInactive()) {
					capsules.add(zc);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any malformed field discards the zones already collected, so the caller gets an
			// empty list rather than a partial one or null.
			capsules = new ArrayList<ZoneCapsule>();
		}
		return capsules;
	}
	
	/**
	 * Metodo que parsea la informacion de una geofence.
	 * @param activity actividad de referencia.
	 * @param response contenido JSON de la geofence.
	 * @return geofence en formato ZoneCapsule.
	 */
	public static ZoneCapsule parseSingleZone(Context activity, String response) {
		ZoneCapsule zc = new ZoneCapsule();
		try {
			JSONObject obj = new JSONObject(response);
			// Unlike parseFeed, "data" must be a JSON object here, not a string holding one.
			JSONObject obj_zone = obj.getJSONObject("data");
				
				zc.setSectorCode(obj_zone.getString("SectorCode"));
				zc.setDeviceCode(obj_zone.getString("DeviceCode"));
				zc.setSectorName(obj_zone.getString("SectorName"));
				zc.setSectorDescription(obj_zone.getString("SectorDescription"));
				zc.setPolygonType(obj_zone.getString("PolygonType"));
				
				if(!obj_zone.optString("InactiveDate").equals(""))
					zc.setInactive(true);
				else
					zc.setInactive(false);
				
				JSONArray polygon_data = obj_zone.getJSONArray("PolygonData");
				for(int l=0; l<polygon_data.length(); l++) {
					JSONObject poly = (JSONObject) polygon_data.get(l);
					zc.setRadio(poly.getString("Value"));
				}
				
				JSONArray coords = obj_zone.getJSONArray("Coordinates");
				List<LatLng> coordsList = new ArrayList<LatLng>();
				for(int j=0; j<coords.length(); j++) {
					JSONObject coor = (JSONObject) coords.get(j);
					LatLng loc = new LatLng(Double.valueOf(coor.getString("Latitude")),
											Double.valueOf(coor.getString("Longitude")));
					coordsList.add(loc);
				}
				zc.setCoordinates(coordsList);		
				
				JSONArray subs = obj_zone.getJSONArray("Subscriptions");
				List<String> subscriptions = new ArrayList<String>();
				for(int k=0; k<subs.length(); k++) {
					JSONObject jtype = (JSONObject) subs.get(k);
					String type = jtype.getString("Type");
					subscriptions.add(type);
				}
				zc.setSubscriptions(subscriptions);
		} catch (JSONException e) {
			// On a JSON error the capsule is still returned with the fields set before the
			// failure, so the return value alone does not show whether the zone is complete.
			e.printStackTrace();
		}
		return zc;
	}

}
