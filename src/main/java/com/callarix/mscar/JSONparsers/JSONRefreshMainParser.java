/*
 * Fills a MainCapsule passed in by the caller from the JSON body of a main-screen refresh
 * response, turning raw server values into display strings and flags. parseFeed parses the body
 * and hands it to getResponseOk only for HTTP 200. Any other status, or any JSONException while
 * reading a required key, makes it return null, and setters already applied to the capsule stay
 * applied. getResponseOk writes, in order: header data, the optional speed and collision alerts,
 * diagnostics, the last position, the inspection-date countdown and up to three travels. getMonth
 * maps a 1-based month number to a localized name for the date text.
 */
package com.callarix.mscar.JSONparsers;

import android.content.Context;

import com.callarix.mscar.R;
import com.callarix.mscar.capsules.MainCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONRefreshMainParser
{
	public static MainCapsule parseFeed (HTTPResponse response, Context c, MainCapsule mainCapsule)
	{
		MainCapsule mc = null;
		try {
			   // The body is parsed before the status is checked, so a body that is not JSON also
			   // ends in null, whatever the code.
			   JSONObject obj = new JSONObject(response.getResponse());
			   // Only 200 fills the capsule; other codes return null without touching it.
			   if (response.getCode() == 200) {
				   mc = getResponseOk(obj, c, mainCapsule);
			   }
			   else
			   {
				   mc = null;
			   }
			   
		}
		catch(JSONException e) {
			// A missing key or wrong type anywhere in getResponseOk lands here, so mc stays null
			// even though some fields may already have been written.
			e.printStackTrace();
		}
		return mc;
	}

	/**
	 * Mutates and returns the same capsule it is given, since mc is just a second reference to it.
	 * The variable i is reused as a scratch integer for fuel, temperature, alert speed, incident
	 * count and travel times.
	 */
	private static MainCapsule getResponseOk(JSONObject obj, Context c, MainCapsule mainCapsule) throws JSONException {
		int i = 0;
		MainCapsule mc = mainCapsule;
		mainCapsule.setMainHeadTitle(obj.getString("brand_name"));
		mainCapsule.setMainHeadSubtitle(obj.getString("model"));
		mainCapsule.setMainHeadOnSign(obj.getBoolean("connected_status"));
		// optString, used here and for inbox_unread, lets these two keys be absent without
		// aborting the parse; every get call throws when its key is missing.
		mainCapsule.setFriendlyName(obj.optString("friendly_name"));
		mainCapsule.setMainHeadOnText(obj.getString("last_connection"));
		i = obj.getInt("fuel");
		mainCapsule.setMainHeadFuelPercentage(i);
		// -1 marks an unknown level and shows as "-%"; 55 becomes "55%".
		mainCapsule.setMainHeadCircularSeekBarText((i==-1? "-%": i+"%"));
		i = obj.getInt("temperature");
		// The flag is true below 110, so 109 sets it and 110 clears it; the -1 placeholder also
		// sets it.
		mainCapsule.setMainHeadTemp(i<110);
		mainCapsule.setMainHeadTempText((i==-1? "-\u00ba": i+"\u00ba"));

		mainCapsule.setInboxUnread(obj.optString("inbox_unread"));

		// The alert value is read as text and parsed a second time. When the flag is false nothing
		// here is reset, so speed fields keep whatever the capsule already held.
		if (obj.getBoolean("alert_speed_flag")) {
			mainCapsule.setMainSpeed(true);
			JSONObject sp_obj = new JSONObject(obj.getString("alert_speed"));

			i = sp_obj.getInt("speed");			
			mainCapsule.setMainSpeedAlertValueText((i==-1? "-km/h": i+"km/h"));
			mainCapsule.setMainSpeedAlertTimeText(sp_obj.getString("time"));
			mainCapsule.setMainSpeedAlertDayText(sp_obj.getString("day"));
			mainCapsule.setMainSpeedAlertLat((float) sp_obj.getDouble("lat"));
			mainCapsule.setMainSpeedAlertLon((float) sp_obj.getDouble("lon"));
		}
		// Same pattern as the speed alert, but with its own coordinate keys, collision_lat and
		// collision_lon.
		if (obj.getBoolean("alert_collision_flag")) {
			mc.setMainCollision(true);
			JSONObject collision = new JSONObject(obj.getString("alert_collision"));
			
			mainCapsule.setMainCollisionAlertLat((float) collision.getDouble("collision_lat"));
			mainCapsule.setMainCollisionAlertLon((float) collision.getDouble("collision_lon"));
			mainCapsule.setMainCollisionDay(collision.getString("day"));
			mainCapsule.setMainCollisionTime(collision.getString("time"));
		}
		mainCapsule.setMainCollisionFill(obj.getBoolean("alert_collision_fill"));
		mainCapsule.setMainIncidentAlert(obj.getBoolean("diagnostic_travel"));
		// The count text is built only when diagnostic_travel is true. A count of 1 takes the
		// singular string; any other count, including 0, takes the plural, so 3 gives "3 " plus
		// the plural text.
		if (mainCapsule.isMainIncidentAlert()) {
			i = obj.getInt("diagnostic_troubles_unfinished_count");
			mainCapsule.setMainIncidentDetected((i==1)? "1 "+c.getResources().getString(R.string.initial_page_incident_single): i+" "+c.getResources().getString(R.string.initial_page_incident_plural));
			mainCapsule.setMainIncidentEngine(obj.getString("diagnostic_travel_code"));
						
		}
		

		mainCapsule.setMainIncidentLastPositionLat((float) obj.getDouble("actual_position_lat"));
		mainCapsule.setMainIncidentLastPositionLon((float) obj.getDouble("actual_position_lon"));
		mainCapsule.setMainIncidentLastPositionTime(obj.getString("actual_position_time"));
		mainCapsule.setMainIncidentLastPositionDate(obj.getString("actual_position_date"));
		mainCapsule.setMainIncidentAlertMove(obj.getBoolean("alert_move"));
		// The same count key is read again as text unconditionally, so it must be present even
		// when diagnostic_travel is false.
		mainCapsule.setDiagnostic_troubles_unfinished_count(obj.getString("diagnostic_troubles_unfinished_count"));
		        
		mainCapsule.setMainCounterKm(obj.getString("counter_km"));
		mainCapsule.setMainItv(obj.getBoolean("next_itv_date_flag"));
		if (mainCapsule.isMainItv())
		{
			// The date object carries year, a 1-based month and day; the month is reduced by one
			// because GregorianCalendar months start at zero.
			JSONObject obj_itv = new JSONObject(obj.getString("next_itv_date"));
			GregorianCalendar itvDate = new GregorianCalendar(obj_itv.getInt("year"), obj_itv.getInt("month") - 1, obj_itv.getInt("day"));
			
			// Day, month name and year joined by spaces; day 5 with month 3 gives "5 ", the
			// month_2 name, then the year.
			mainCapsule.setMainItvDateLimitText(obj_itv.getInt("day") + " " + getMonth(obj_itv.getInt("month"), c)+ " " +obj_itv.getInt("year"));
			
			// Today is rebuilt from year, month and day only, so it also sits at midnight and the
			// subtraction below counts whole days.
			Calendar cal = Calendar.getInstance();
			// Both dates sit at local midnight; the gap in ms divided by 86400000 gives whole
			// days, rounded to the nearest day so a daylight-saving hour does not shift it. For
			// example, ten days ahead is 864000000 ms, which gives 10.
			int dubtyDateToDay = (int)Math.round((double)(itvDate.getTime().getTime() - (new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))).getTime().getTime())/(86400000));
		
			// Exactly one day ahead and one day late use fixed texts. Other negative values show
			// days overdue, zero shows today's texts, and larger positives show days remaining.
			// Only that last case sets the icon flag true.
			if(dubtyDateToDay==1)
			{
				mainCapsule.setMainItvDateRestText(c.getResources().getString(R.string.main_itv_date_rest_text_0));
				mainCapsule.setMainItvDateDaysText(c.getResources().getString(R.string.main_itv_date_rest_text_1));
				mainCapsule.setMainItvIcon(false);
			}
			else if(dubtyDateToDay==-1)
			{
				mainCapsule.setMainItvDateRestText(c.getResources().getString(R.string.main_itv_date_rest_text_2));
				mainCapsule.setMainItvDateDaysText(c.getResources().getString(R.string.main_itv_date_rest_text_1));
				mainCapsule.setMainItvIcon(false);
			}
			else if (dubtyDateToDay < 0)
			{
				// Retrasada x días
				mainCapsule.setMainItvDateRestText(c.getResources().getString(R.string.main_itv_date_rest_text_2));
				// The value is negated for display, so -7 gives "7 días".
				mainCapsule.setMainItvDateDaysText(String.format("%s días", String.valueOf(dubtyDateToDay*-1)));
				mainCapsule.setMainItvIcon(false);
			}
			else if (dubtyDateToDay==0)
			{
				// Hoy hay ITV
				mainCapsule.setMainItvDateRestText(c.getResources().getString(R.string.main_itv_date_rest_text_3));
				mainCapsule.setMainItvDateDaysText(c.getResources().getString(R.string.main_itv_date_rest_text_4));
				mainCapsule.setMainItvIcon(false);
			}
			else
			{
				mainCapsule.setMainItvDateRestText(c.getResources().getString(R.string.main_itv_date_rest_text_0));
				// For example, 30 remaining days gives "30 días".
				mainCapsule.setMainItvDateDaysText(String.format("%s días", String.valueOf(dubtyDateToDay)));
				mainCapsule.setMainItvIcon(true);
			}
		}
		// Obtenemos array de viajes
		JSONArray arr = obj.getJSONArray("travels");
		// getJSONArray throws when "travels" is absent, so the key is required even if the array
		// is empty.
		JSONObject obj_route;
		float f;

		// Obtenemos los tres primeros viajes
		if (arr.length() >= 1) {
			obj_route = arr.getJSONObject(0);
			mainCapsule.setMainTravel1(true);
			mainCapsule.setMainTravelStartTime1(obj_route.getString("start_time"));
			mainCapsule.setMainTravelEndTime1(obj_route.getString("end_time"));
			mainCapsule.setMainTravelEndDate1(obj_route.getString("end_date"));
			// An average of exactly 0 shows "-Km/h"; other values are truncated, so 47.8 gives
			// "47Km/h".
			mainCapsule.setMainTravelKmh1((obj_route.getDouble("speed_avg")==0? "-Km/h": (int)obj_route.getDouble("speed_avg")+"Km/h"));
			// A negative value shows "-"; otherwise the raw text is kept with a comma as decimal
			// separator, so 3.5 gives "3,5L".
			mainCapsule.setMainTravelGas1((obj_route.getDouble("gas_end")<0? "-": obj_route.getString("gas_end").replace('.', ',')+"L"));
			i = (int) obj_route.getDouble("travel_time");
			// travel_time is truncated to whole seconds. 3725 gives "1h 2m", 125 gives "2m" with
			// the seconds dropped, 45 gives "45s", and 0 or less gives "-s".
			mainCapsule.setMainTravelDuration1((i>0? ((i/60>0? ((i/60/60>0? (i / 60 / 60) + "h " + (i / 60) % 60 + "m": (i / 60)+"m")): (i % 60)+"s")): "-s"));
			f =  (float) obj_route.getDouble("distance");
			// Distance is taken as kilometres: 0 gives "-m", 0.5 gives "500m" and 12.7 gives
			// "12Km".
			mainCapsule.setMainTravelDistance1((f==0? "-m": (f<1? (int)(f * 1000) + "m": (int) f + "Km")));
			mainCapsule.setMainTravelStartLat1((float) obj_route.getDouble("origin_lat"));
			mainCapsule.setMainTravelStartLon1((float) obj_route.getDouble("origin_lon"));
			mainCapsule.setMainTravelEndLat1((float) obj_route.getDouble("destiny_lat"));
			mainCapsule.setMainTravelEndLon1((float) obj_route.getDouble("destiny_lon"));
		}
		else
		{
			mainCapsule.setMainTravel1(false);
		}
		if (arr.length() >= 2) {
			obj_route = arr.getJSONObject(1);
			mainCapsule.setMainTravel2(true);
			mainCapsule.setMainTravelStartTime2(obj_route.getString("start_time"));
			mainCapsule.setMainTravelEndTime2(obj_route.getString("end_time"));
			mainCapsule.setMainTravelEndDate2(obj_route.getString("end_date"));
			mainCapsule.setMainTravelKmh2((obj_route.getDouble("speed_avg")==0? "-Km/h": (int)obj_route.getDouble("speed_avg")+"Km/h"));
			mainCapsule.setMainTravelGas2((obj_route.getDouble("gas_end")<0? "-": obj_route.getString("gas_end").replace('.', ',')+"L"));			
			i = (int) obj_route.getDouble("travel_time");
			// Unlike the first slot, a non-positive duration here shows "error" instead of "-s",
			// and the third slot does the same.
			mainCapsule.setMainTravelDuration2((i>0? ((i/60>0? ((i/60/60>0? (i / 60 / 60) + "h " + (i / 60) % 60 + "m": (i / 60)+"m")): (i % 60)+"s")): "error"));
			f =  (float) obj_route.getDouble("distance");
			mainCapsule.setMainTravelDistance2((f==0? "-m": (f<1? (int)(f * 1000) + "m": (int) f + "Km")));
			mainCapsule.setMainTravelStartLat2((float) obj_route.getDouble("origin_lat"));
			mainCapsule.setMainTravelStartLon2((float) obj_route.getDouble("origin_lon"));
			mainCapsule.setMainTravelEndLat2((float) obj_route.getDouble("destiny_lat"));
			mainCapsule.setMainTravelEndLon2((float) obj_route.getDouble("destiny_lon"));
		}
		else
		{
			mainCapsule.setMainTravel2(false);
		}
		if (arr.length() >= 3) { 
			obj_route = arr.getJSONObject(2);
			mainCapsule.setMainTravel3(true);
			mainCapsule.setMainTravelStartTime3(obj_route.getString("start_time"));
			mainCapsule.setMainTravelEndTime3(obj_route.getString("end_time"));
			mainCapsule.setMainTravelEndDate3(obj_route.getString("end_date"));
			mainCapsule.setMainTravelKmh3((obj_route.getDouble("speed_avg")==0? "-Km/h": (int)obj_route.getDouble("speed_avg")+"Km/h"));
			mainCapsule.setMainTravelGas3((obj_route.getDouble("gas_end")<0? "-": obj_route.getString("gas_end").replace('.', ',')+"L"));
			i = (int) obj_route.getDouble("travel_time");
			mainCapsule.setMainTravelDuration3((i>0? ((i/60>0? ((i/60/60>0? (i / 60 / 60) + "h " + (i / 60) % 60 + "m": (i / 60)+"m")): (i % 60)+"s")): "error"));
			f =  (float) obj_route.getDouble("distance");
			mainCapsule.setMainTravelDistance3((f==0? "-m": (f<1? (int)(f * 1000) + "m": (int) f + "Km")));
			mainCapsule.setMainTravelStartLat3((float) obj_route.getDouble("origin_lat"));
			mainCapsule.setMainTravelStartLon3((float) obj_route.getDouble("origin_lon"));
			mainCapsule.setMainTravelEndLat3((float) obj_route.getDouble("destiny_lat"));
			mainCapsule.setMainTravelEndLon3((float) obj_route.getDouble("destiny_lon"));
		}		
		else
		{
			mainCapsule.setMainTravel3(false);
		}
		// Same object that was passed in, now filled.
		return mc;
	}

	/*
	 * Return string from int month retrieved from server
	 */
	private static String getMonth(int month, Context c)
	{
		// Stays empty for any month outside 1 to 12, for example 0 or 13.
		String stringMonth = "";
		// Shifting by one maps month 1 to month_0 and month 12 to month_11.
		switch(month-1)
		{
		case(0):
			stringMonth=c.getResources().getString(R.string.month_0);
			break;
		case(1):
			stringMonth=c.getResources().getString(R.string.month_1);
			break;
		case(2):
			stringMonth=c.getResources().getString(R.string.month_2);
			break;
		case(3):
			stringMonth=c.getResources().getString(R.string.month_3);
			break;
		case(4):
			stringMonth=c.getResources().getString(R.string.month_4);
			break;
		case(5):
			stringMonth=c.getResources().getString(R.string.month_5);
			break;
		case(6):
			stringMonth=c.getResources().getString(R.string.month_6);
			break;
		case(7):
			stringMonth=c.getResources().getString(R.string.month_7);
			break;
		case(8):
			stringMonth=c.getResources().getString(R.string.month_8);
			break;
		case(9):
			stringMonth=c.getResources().getString(R.string.month_9);
			break;
		case(10):
			stringMonth=c.getResources().getString(R.string.month_10);
			break;
		case(11):
			stringMonth=c.getResources().getString(R.string.month_11);
			break;
		default:
			break;
		}
		return stringMonth;
	}

}
