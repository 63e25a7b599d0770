/*
 * Turns push-message extras into Android notifications and in-app broadcasts. onHandleIntent reads
 * the "extra" JSON and its "sound" field, then takes one of two routes. A numeric "id2" extra goes
 * to sendNotification with "title2" and "msg2". Otherwise the nested "alert" object's "type" picks
 * a dedicated sender or sendNotificationByType. Each sender loads the NotificationManager into the
 * shared field, builds a tap PendingIntent and posts under an id that decides which earlier
 * notification it replaces; an empty "sound" value mutes every sender that takes it, and the
 * wakeful intent is completed at the end so the receiver's wake lock is released.
 */
package com.callarix.mscar.notifications;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.callarix.mscar.R;
import com.callarix.mscar.activities.AlertHistoryNormalActivity;
import com.callarix.mscar.activities.AlertsHistoryActivity;
import com.callarix.mscar.activities.AlertsPromoActivity;
import com.callarix.mscar.activities.GeoFenceActivity;
import com.callarix.mscar.activities.MailboxActivity;
import com.callarix.mscar.activities.MainActivity;
import com.callarix.mscar.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an IntentService, it handles each delivered intent on one worker thread, one at a time, so
 * two calls to onHandleIntent never run at once.
 */
public class GCMService extends IntentService {

	/**
	 * Reassigned at the start of every sender before its notify call, so no value carries over
	 * between notifications.
	 */
	private NotificationManager mNotificationManager;

	public GCMService() {
		// The name labels the IntentService worker thread.
		super("Listener-Service");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		Bundle extras = intent.getExtras();
		String alertDetail;
		JSONObject date;

		try {
			
			// The JSON is parsed before "id2" is read, so a malformed "extra" or one without
			// "sound" throws a JSONException to the outer catch, and neither route posts anything.
			date = new JSONObject(extras.getString("extra"));
			alertDetail = date.getString("sound");
			// Integer.parseInt throws NumberFormatException for a missing (null) or non-numeric
			// "id2", and that exception, not a JSONException, is what moves control to the
			// alert-type route. For example, "5" posts with the gas icon under id 5, while an
			// absent "id2" falls through.
			int id = Integer.parseInt(extras.getString("id2"));
			sendNotification(extras.getString("title2"), extras.getString("msg2"), id, alertDetail);
		
		}catch (NumberFormatException e) {
			// Any JSONException in this block, such as a missing "alert" object or "type" key, is
			// only printed by the inner catch, and nothing further is posted.
			try {
				
				date = new JSONObject(extras.getString("extra"));
				
				alertDetail = date.getString("sound");
				
				JSONObject alert = date.getJSONObject("alert");
				//Infocard
				if(alert.getString("type").equals("alert_infocard")){
					
					String titulo = getApplicationContext().getResources().getString(R.string.conf_info_card_head);
					String msg = getApplicationContext().getResources().getString(R.string.conf_info_card_subhead);
					sendNotificationInfoCard(titulo, msg,alertDetail);
					
				//Diagnostic Solved
				}else if(alert.getString("type").equals("alert_diagnostic_solved")){
					
					String titulo = getApplicationContext().getResources().getString(R.string.conf_diagnostic_solved_head);
					String msg = getApplicationContext().getResources().getString(R.string.conf_diagnostic_solved_subhead);
					sendNotificationDiagnosticSolved(titulo, msg,alertDetail);
					
				//Alert-Promo
				}else if(alert.getString("type").equals("alert_promo")){
					
					String msg = getApplicationContext().getResources().getString(R.string.conf_alert_promo_head);
					sendNotificationPromo(msg,alertDetail);
					
				//Mailbox
				}else if(alert.getString("type").equals("alert_inbox")){
					
					String titulo = getApplicationContext().getResources().getString(R.string.conf_inbox);
					sendNotificationInbox(titulo,alertDetail);
				//Geofence
				}else if(alert.getString("type").equals("alert_geofence")){
					
					// optString returns an empty string when the key is absent, so this is the one
					// key here that never throws; the message is then the resource text followed
					// by a trailing space.
					String extra = alert.optString("extra");
					String msg = getApplicationContext().getResources().getString(R.string.conf_geofence)+" "+extra;
					sendNotificationGeofence(msg,alertDetail);
					
				}else{
					// All argument getters run before the call, so a missing "idAlert",
					// "latitude", "longitude" or "extra" throws here, posts no alert, and also
					// skips the trouble bookkeeping below.
					sendNotificationByType(alert.getString("type"), alert.getInt("idAlert"), alert.getString("latitude"), alert.getString("longitude"),alert.getString("extra"), alertDetail);
					
					if(alert.getString("type").equals("alert_diagnostic_trouble")){
						
						// Raises the shared static to the highest positive trouble id seen. With
						// 40 stored, an incoming 42 stores 42, an incoming 38 leaves 40, and 0 or
						// a negative id is never stored.
						if((alert.getInt("idAlert")>0) && (alert.getInt("idAlert")>Constants.LAST_DIAGNOSTICTROUBLE_ALERT_ID)){
							Constants.LAST_DIAGNOSTICTROUBLE_ALERT_ID = alert.getInt("idAlert");
						}
						// Runs after the typed notification, so one trouble alert yields two
						// notifications: one under its server id and one under the fixed id
						// 300000000, plus a broadcast.
						sendNotificationDiagnosticTrouble();
					}
				}			
			} catch (JSONException je) {
				je.printStackTrace();
		
		}
			
		} catch (JSONException e) {
			// Errors are only printed, and control then reaches the wake-lock release below. This
			// happens after either route, including after a caught exception.
			e.printStackTrace();
		}		
		
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GCMBroadCastReceiver.completeWakefulIntent(intent);

	}

	// Post a notification for a numbered alert type.
	private void sendNotification(String title, String msg, int tipo_alerta, String alertDetail) {
		
		// Builds the notification for the numeric route: the alert number picks the large icon,
		// sets the notification id, and the tap opens MainActivity.
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);		
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Intent myintent = null;
		myintent = new Intent(this, MainActivity.class);
		// Request code 0 with an Intent for MainActivity matches the PendingIntents made in
		// sendNotificationInfoCard, so FLAG_CANCEL_CURRENT cancels whichever of them was made
		// earlier.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				myintent, PendingIntent.FLAG_CANCEL_CURRENT);
		// Stays 0 for numbers outside 1 to 12. The notification is still posted, but without a
		// large icon.
		int tipo = 0;
		switch (tipo_alerta) {
			case 1:// BAJADA MOVIMIENTO
				tipo = R.drawable.conf_move;
				break;
			case 2:// DONGLE ON
				tipo = R.drawable.conf_dongle_on;
				break;
			case 3:// DONGLE OFF
				tipo = R.drawable.conf_dongle_off;
				break;
			case 4:// BAJADA VOLTAJE
				tipo = R.drawable.conf_voltage;
				break;
			case 5:// ALARMA GAS
				tipo = R.drawable.conf_gas;
				break;
			case 6:// ALARMA VELOCIDAD
				tipo = R.drawable.conf_speed;
				break;
			case 7:// ALARMA TEMPERATURA
				tipo = R.drawable.conf_temp;
				break;
			case 8:// ALARMA RPM
				tipo = R.drawable.conf_rpm;
				break;
			case 9:// COLISION
				tipo = R.drawable.conf_collision;
				break;
			case 10:// DIAGNOSTIC TROUBLE
				tipo = R.drawable.conf_diagnostic_trouble;
				break;
			case 11:// ITV
				tipo = R.drawable.conf_itv;
				break;
			case 12:// GARAGE
				tipo = R.drawable.conf_garage;
				break;
			default:
				break;
		}
		Bitmap bm = BitmapFactory.decodeResource(getResources(), tipo);
		int color = 0xCC333C;
				
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.notification_icon)
				.setColor(color)
				.setContentTitle(title)
				.setContentText(msg)
				.setSound(defaultSoundUri)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
		
		if (tipo != 0) {
			mBuilder.setLargeIcon(bm);
		}
		// Checked after setSound, so an empty or null sound field overrides the default ringtone
		// and the notification is silent.
		if(alertDetail==null || alertDetail.equals("")){
			mBuilder.setSound(null);
		}
		mBuilder.setAutoCancel(true);
		mBuilder.setContentIntent(contentIntent);
		// The alert number is the notification id. A newer alert with the same number replaces the
		// old one, and different numbers stack.
		mNotificationManager.notify(tipo_alerta, mBuilder.build());

	}
	
	//GEOFENCE
	private void sendNotificationGeofence(String title, String alertDetail) {
		
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);		
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Intent myintent = null;
		myintent = new Intent(this, GeoFenceActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				myintent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		Intent intent = new Intent(this, GeoFenceActivity.class);
		// This request-code-2 PendingIntent is the tap target. FLAG_CANCEL_CURRENT cancels the one
		// from the previous geofence post, which the new notification under the same fixed id
		// replaces anyway.
		PendingIntent resultPendingIntent  = PendingIntent.getActivity(this,2,
				 intent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		int color = 0xCC333C;
	
		
		// No content text is set. The title carries the whole message, and the BigTextStyle has no
		// bigText.
		android.support.v4.app.NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.notification_icon)
				.setColor(color)
				.setContentTitle(title)
				.setSound(defaultSoundUri)
				.setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle());
		if(alertDetail==null || alertDetail.equals("")){
			mBuilder.setSound(null);
		}
		mBuilder.setAutoCancel(true);
		mBuilder.setContentIntent(resultPendingIntent);
		// A fixed id means only one geofence notification is shown at a time, and each new one
		// replaces the last.
		mNotificationManager.notify(700000000, mBuilder.build());
	}
	
	//INBOX
	private void sendNotificationInbox(String title, String alertDetail) {
		
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);		
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Intent myintent = null;
		myintent = new Intent(this, MailboxActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				myintent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		Intent intent = new Intent(this, MailboxActivity.class);
		// Request code 2 is shared with the geofence, promo and trouble senders. Their Intents
		// name different activities, except trouble, which targets MainActivity, so the
		// PendingIntents do not match one another.
		PendingIntent resultPendingIntent  = PendingIntent.getActivity(this,2,
				 intent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		int color = 0xCC333C;
	
		
		android.support.v4.app.NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.notification_icon)
				.setColor(color)
				.setContentTitle(title)
				.setSound(defaultSoundUri)
				.setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle());
		if(alertDetail==null || alertDetail.equals("")){
			mBuilder.setSound(null);
		}
		mBuilder.setAutoCancel(true);
		mBuilder.setContentIntent(resultPendingIntent);
		// An implicit broadcast with the action "alert_inbox" lets any registered receiver react.
		// It is sent before the notification is posted.
		Intent intentBroadcast = new Intent("alert_inbox");
    	sendBroadcast(intentBroadcast);
		// A fixed id keeps a single inbox notification, which each new one replaces.
		mNotificationManager.notify(600000000, mBuilder.build());
	}
		
	//PROMO
	private void sendNotificationPromo(String title, String alertDetail) {
		
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);		
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Intent myintent = null;
		myintent = new Intent(this, AlertsPromoActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				myintent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		Intent intent = new Intent(this, AlertsPromoActivity.class);
		PendingIntent resultPendingIntent  = PendingIntent.getActivity(this,2,
				 intent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		int color = 0xCC333C;
	
		
		android.support.v4.app.NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.notification_icon)
				.setColor(color)
				.setContentTitle(title)
				.setSound(defaultSoundUri)
				.setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle());
		if(alertDetail==null || alertDetail.equals("")){
			mBuilder.setSound(null);
		}
		mBuilder.setAutoCancel(true);
		mBuilder.setContentIntent(resultPendingIntent);
    	
		// A fixed id keeps a single promo notification. Unlike inbox, no broadcast is sent for
		// promos.
		mNotificationManager.notify(500000000, mBuilder.build());
	}
	
	//DIAGNOSTIC TROUBLE
	private void sendNotificationDiagnosticTrouble() {
		
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);		
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Intent myintent = null;
		myintent = new Intent(this, MainActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				myintent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		Intent intent = new Intent(this, MainActivity.class);
		
		// Request code 2 keeps this MainActivity PendingIntent apart from the code-0 and code-1
		// ones, so posting it does not cancel their tap targets.
		PendingIntent resultPendingIntent  = PendingIntent.getActivity(this,2,
				 intent, PendingIntent.FLAG_CANCEL_CURRENT);
	
		
		// This builder gets only a small icon, auto-cancel and a tap action. No title, text or
		// sound is set here.
		android.support.v4.app.NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		mBuilder.setSmallIcon(R.drawable.notification_icon);
		mBuilder.setAutoCancel(true);
		mBuilder.setContentIntent(resultPendingIntent);
		// Receivers listening for "alert_diagnostic_trouble" get this broadcast once per trouble
		// alert that reaches this sender.
		Intent intentBroadcast = new Intent("alert_diagnostic_trouble");
		sendBroadcast(intentBroadcast);
    	
		// The fixed id means a second trouble alert replaces this summary, while its typed
		// notification under the server id stays.
		mNotificationManager.notify(300000000, mBuilder.build());
	}
	
	//DIAGNOSTIC SOLVED
	private void sendNotificationDiagnosticSolved(String title, String msg, String alertDetail) {
		
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);		
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Intent myintent = null;
		myintent = new Intent(this, MainActivity.class);
		// Request code 1 is used only here, so this tap target neither cancels nor is cancelled by
		// the other MainActivity PendingIntents.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 1,
				myintent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		int color = 0xCC333C;
	
		
		android.support.v4.app.NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.notification_icon)
				.setColor(color)
				.setContentTitle(title)
				.setContentText(msg)
				.setSound(defaultSoundUri)
				.setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(msg));
		if(alertDetail==null || alertDetail.equals("")){
			mBuilder.setSound(null);
		}
		mBuilder.setAutoCancel(true);
		mBuilder.setContentIntent(contentIntent);	
		// The "alert_diagnostic_solved" broadcast goes out before the notification under the fixed
		// id 200000000.
		Intent intentBroadcast = new Intent("alert_diagnostic_solved");
		sendBroadcast(intentBroadcast);
    	
		mNotificationManager.notify(200000000, mBuilder.build());
	}
	
	//INFOCARD
	private void sendNotificationInfoCard(String title, String msg, String alertDetail) {
		
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);		
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Intent myintent = null;
		myintent = new Intent(this, MainActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				myintent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		Intent intent = new Intent(this, MainActivity.class);
		// This uses the same request code 0 and target as the PendingIntent just above and the one
		// in sendNotification, so creating it with FLAG_CANCEL_CURRENT cancels the earlier one.
		PendingIntent resultPendingIntent  = PendingIntent.getActivity(this,0,
				 intent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		int color = 0xCC333C;
	
		
		android.support.v4.app.NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.notification_icon)
				.setColor(color)
				.setContentTitle(title)
				.setContentText(msg)
				.setSound(defaultSoundUri)
				.setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(msg));
		if(alertDetail==null || alertDetail.equals("")){
			mBuilder.setSound(null);
		}
		mBuilder.setAutoCancel(true);
		mBuilder.setContentIntent(resultPendingIntent);
		
		// The "alert_infocard" broadcast is sent before the notification under the fixed id
		// 100000000 is posted.
		Intent intentBroadcast = new Intent("alert_infocard");
    	sendBroadcast(intentBroadcast);
    	
		mNotificationManager.notify(100000000, mBuilder.build());
	}
	
	//ALERTS NORMALS
	private void sendNotificationByType(String alert_type, int server_id, String latitude,String longitude, String extra, String alertDetail) {

		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);		
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// tipo, title and msg start at 0. Every known type sets all three, and the default case
		// returns before they are used, so getString is never handed 0.
		int tipo=0;
		Intent myintent = new Intent();
		int title=0;
		int msg=0;
		if(alert_type.equals("alert_diagnostic_trouble")){
			myintent = new Intent(this, AlertHistoryNormalActivity.class);
			// The alert id travels as an extra. The PendingIntent request code is the server id,
			// so an earlier trouble notification keeps its own tap target when a newer one is
			// posted.
			myintent.putExtra("idAlert", server_id);
			myintent.putExtra("fromList", false);
		}else{
			myintent = new Intent(this, AlertsHistoryActivity.class);
		}
		// This is created before the switch, and only alert_info replaces it.
		PendingIntent contentIntent = PendingIntent.getActivity(this, server_id,
				myintent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		switch (alert_type) {
			case "alert_move":// BAJADA MOVIMIENTO
				tipo = R.drawable.conf_move;
				title= R.string.conf_move_head;
				msg= R.string.conf_move_subhead;
				break;
			case "alert_obd_on":// DONGLE ON
				tipo = R.drawable.conf_dongle_on;
				title= R.string.conf_dongle_on_head;
				msg= R.string.conf_dongle_on_subhead;
				break;
			case "alert_obd_off":// DONGLE OFF
				tipo = R.drawable.conf_dongle_off;
				title= R.string.conf_dongle_off_head;
				msg= R.string.conf_dongle_off_subhead;
				break;
			case "alert_voltage_low":// BAJADA VOLTAJE
				tipo = R.drawable.conf_voltage;
				title= R.string.conf_voltage_head;
				msg= R.string.conf_voltaje_low_subhead;
				
				break;
			case "alert_voltage_high":// SUBIDA VOLTAJE
				tipo = R.drawable.conf_voltage;
				title= R.string.conf_voltage_head;
				msg= R.string.conf_voltaje_high_subhead;

				break;
			case "alert_gas":// ALARMA GAS
				tipo = R.drawable.conf_gas;
				title= R.string.conf_gas_head;
				msg= R.string.conf_gas_extrasubhead;
				break;
			case "alert_updategas":// ACTUALIZA GAS
				tipo = R.drawable.conf_gas;
				title= R.string.conf_updategas_head;
				msg= R.string.conf_updategas_subhead;
				break;
			case "alert_speed":// ALARMA VELOCIDAD
				tipo = R.drawable.conf_speed;
				title= R.string.conf_speed_head;
				msg= R.string.conf_speed_extrasubhead;
				break;
			case "alert_itv":// ITV
				tipo = R.drawable.conf_itv;
				title= R.string.conf_itv_head;
				msg= R.string.conf_itv_subhead;
				break;
			case "alert_itv_7":// ITV 7 DAYS LEFT
				tipo = R.drawable.conf_itv;
				title= R.string.conf_itv_head;
				msg= R.string.conf_itv_7;
				break;
			case "alert_itv_15":// ITV 15 DAYS LEFT
				tipo = R.drawable.conf_itv;
				title= R.string.conf_itv_head;
				msg= R.string.conf_itv_15;
				break;
			case "alert_itv_30":// ITV 30 DAYS LEFT
				tipo = R.drawable.conf_itv;
				title= R.string.conf_itv_head;
				msg= R.string.conf_itv_30;
				break;
			case "alert_temp":// ALARMA TEMPERATURA
				tipo = R.drawable.conf_temp;
				title= R.string.conf_temp_head;
				msg= R.string.conf_temp_extrasubhead;
				break;
			case "alert_rpm":// ALARMA RPM
				tipo = R.drawable.conf_rpm;
				title= R.string.conf_rpm_head;
				msg= R.string.conf_rpm_extrasubhead;
				break;
			case "alert_ecall":// COLISION
				tipo = R.drawable.conf_collision;
				title= R.string.conf_collision_head;
				msg= R.string.conf_collision_subhead;
				break;
			case "alert_diagnostic_trouble":// DIAGNOSTIC TROUBLE
				tipo = R.drawable.conf_diagnostic_trouble;
				title= R.string.conf_diagnostic_trouble_head;
				msg= R.string.conf_diagnostic_trouble_subhead;
				break;
			case "alert_washing":// WASHING
				tipo = R.drawable.conf_washing;
				title= R.string.conf_washing_head;
				msg= R.string.conf_washing_subhead;
				break;
			case "alert_info":// INFO
				tipo = R.drawable.conf_washing;
				title= R.string.conf_washing_head;
				msg= R.string.conf_washing_subhead;
				// alert_info reuses the washing icon and texts but opens MainActivity on tap. The
				// new PendingIntent shares the request code, but its component differs, so it does
				// not match the earlier one.
				myintent = new Intent(this, MainActivity.class);
				contentIntent = PendingIntent.getActivity(this, server_id,
						myintent, PendingIntent.FLAG_CANCEL_CURRENT);
				break;
			default:
				// An unknown type has no title or text resources, so nothing is posted.
				return;
		}

		Bitmap bm = BitmapFactory.decodeResource(getResources(), tipo);
		int color = 0xCC333C;
	
		// getString(msg, extra) formats the resource with the server's "extra" value as its
		// argument, so a placeholder in the string shows that value. The same formatted text fills
		// both the content text and the big-text style.
		android.support.v4.app.NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.notification_icon)
				.setColor(color)
				.setContentTitle(getResources().getString(title))
				.setContentText(getResources().getString(msg, extra))
				.setSound(defaultSoundUri)
				.setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(getResources().getString(msg, extra)));
		
		// Custom sounds for some alert types
		switch(alert_type){
		case "alert_itv":
			// An android.resource URI built from the package name and raw id replaces the default
			// ringtone. The four ITV types share one sound file.
			mBuilder.setSound(Uri.parse("android.resource://"+ this.getPackageName() + "/" + R.raw.vehicle_alert_days));
			break;
		case "alert_itv_7":
			mBuilder.setSound(Uri.parse("android.resource://"+ this.getPackageName() + "/" + R.raw.vehicle_alert_days));
			break;
		case "alert_itv_15":
			mBuilder.setSound(Uri.parse("android.resource://"+ this.getPackageName() + "/" + R.raw.vehicle_alert_days));
			break;
		case "alert_itv_30":
			mBuilder.setSound(Uri.parse("android.resource://"+ this.getPackageName() + "/" + R.raw.vehicle_alert_days));
			break;
		case "alert_gas":
			mBuilder.setSound(Uri.parse("android.resource://"+ this.getPackageName() + "/" + R.raw.vehicle_gas));
			break;
		case "alert_washing":
			mBuilder.setSound(Uri.parse("android.resource://"+ this.getPackageName() + "/" + R.raw.vehicle_washing));
			break;
		case "alert_diagnostic_trouble":
			mBuilder.setSound(Uri.parse("android.resource://"+ this.getPackageName() + "/" + R.raw.vehicle_trouble));
			break;
		}
	
		if (tipo != 0) {
			mBuilder.setLargeIcon(bm);
		}
		// This runs after the custom-sound switch, so an empty sound field mutes the custom sounds
		// too, not just the default.
		if(alertDetail==null || alertDetail.equals("")){
			mBuilder.setSound(null);
		}
		mBuilder.setAutoCancel(true);
		mBuilder.setContentIntent(contentIntent);
		// The server id is the notification id, so alerts with different ids stack and a repeated
		// id replaces. Ids 1 to 12 and the fixed ids of the other senders are in the same id
		// space.
		mNotificationManager.notify(server_id, mBuilder.build());

	}
}
