/*
 * Lists a user's past alerts in a RecyclerView, one row per AlertCapsule, each with a header text
 * and a formatted date. onBindViewHolder maps each alert type to a string resource, formats it
 * with the alert's extra and attaches two listeners. A row tap cancels the matching notification
 * and opens the alert detail. The delete icon posts a delete request, clears the stored history
 * and restarts the hosting AlertsHistoryActivity so the list reloads. Binding diagnostic-trouble
 * alerts also raises a shared id kept in Constants.
 */
package com.callarix.mscar.adapters;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callarix.mscar.R;
import com.callarix.mscar.activities.AlertHistoryNormalActivity;
import com.callarix.mscar.activities.AlertsHistoryActivity;
import com.callarix.mscar.capsules.AlertCapsule;
import com.callarix.mscar.task.DeletedAlertsHistoryTask;
import com.callarix.mscar.utils.Constants;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AlertsHistoryRecyclerAdapter extends RecyclerView.Adapter<AlertsHistoryRecyclerAdapter.ViewHolder> {

    private Context context;
    private ArrayList<AlertCapsule> mList;
    /**
     * Holds whichever item was bound last and is overwritten by every bind; the click listeners
     * read mList by position instead.
     */
    private AlertCapsule mCapsule;

    /**
     * Finds the four row views once per inflated row, so binding does not search the view
     * hierarchy again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView alertHistoryHeadTextView;
        TextView alertHistoryDate;
        RelativeLayout alertHistoryWrapper;
        ImageView iconDelete;


        public ViewHolder(View itemView) {
            super(itemView);
            alertHistoryHeadTextView = (TextView) itemView.findViewById(R.id.alerthistory_single_head);
            alertHistoryDate = (TextView) itemView.findViewById(R.id.txtDate);
            alertHistoryWrapper = (RelativeLayout) itemView.findViewById(R.id.alerthistory_single_wrapper);
            iconDelete=(ImageView) itemView.findViewById(R.id.icon_delete);
        }
    }


    /**
     * COnstructor
     * @param context
     * @param mList
     */
    public AlertsHistoryRecyclerAdapter(Context context, ArrayList<AlertCapsule> mList){
        this.context = context;
        // The list reference is kept rather than copied, so getItemCount and the listeners see the
        // caller's current contents. The delete listener casts context to AlertsHistoryActivity,
        // so that activity has to be the context passed here.
        this.mList = mList;
    }

    @Override
    public AlertsHistoryRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params and leaves attaching to the RecyclerView.
        View mView = LayoutInflater.from(context).inflate(R.layout.alerthistory_field_view, viewGroup, false);
        return new ViewHolder(mView);
    }

    /**
     * DEFINE POR CADA ITEM LO QUE DEBE MOSTRAR MEDIANTE
     * EL VIEWHOLDER
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Extraemos el objeto a representar
        mCapsule = mList.get(position);
        // head stays 0 when the alert type matches none of the branches below, and in that case
        // the header text is not set.
        int head = 0;
        String data;

        int idalert = mCapsule.getServerId();
        data = mCapsule.getExtra();

        String date = mCapsule.getCreatedAt();

        // The input is a timestamp with milliseconds and a numeric zone offset such as +0100. It
        // is reformatted as day/month/year hour:minute in the device's default zone. If parsing
        // fails, the date cell is set to an empty string.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ", new Locale("es", "ES"));
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy HH:mm");

        String finalDate = "";
        try {
            Date dateObj=sdf1.parse(date);
            finalDate=sdf2.format(dateObj);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        viewHolder.alertHistoryDate.setText(finalDate);

        viewHolder.alertHistoryHeadTextView.setTypeface(Util.getTelefonicaLightFont(context));


        //ALERT MOVE
        if(mCapsule.getAlertType().equals("alert_move")){
            head = R.string.conf_move_head;
        }
        //ALERT DONGLE
        else if(mCapsule.getAlertType().equals("alert_obd_on")){
            head = R.string.conf_dongle_on_head;
        }
        else if(mCapsule.getAlertType().equals("alert_obd_off")){
            head = R.string.conf_dongle_off_head;
        }
        //ALERT VOLTAGE
        else if(mCapsule.getAlertType().equals("alert_voltage_low")){
            head = R.string.conf_voltage_head;
        }
        else if(mCapsule.getAlertType().equals("alert_voltage_high")){
            head = R.string.conf_voltage_head;
        }
        //ALERT GAS
        else if(mCapsule.getAlertType().equals("alert_gas")){
            head = R.string.conf_gas_head;
            String subHead = context.getResources().getString(R.string.conf_gas_subhead);
        }
        //ALERT UPDATE GAS
        else if(mCapsule.getAlertType().equals("alert_updategas")){
            head = R.string.conf_updategas_head;
            String subHead = context.getResources().getString(R.string.conf_updategas_subhead);
        }
        //ALERT SPEED
        else if(mCapsule.getAlertType().equals("alert_speed")){
            head = R.string.conf_speed_head;
        }
        //ALERTSS ITV
        else if(mCapsule.getAlertType().equals("alert_itv")){
            head = R.string.conf_itv_head;
        }
        else if(mCapsule.getAlertType().equals("alert_itv_7")){
            head = R.string.conf_itv_head;
        }
        else if(mCapsule.getAlertType().equals("alert_itv_15")){
            head = R.string.conf_itv_head;
        }
        else if(mCapsule.getAlertType().equals("alert_itv_30")){
            head = R.string.conf_itv_head;
        }
        //ALERT TEMPERATURA
        else if(mCapsule.getAlertType().equals("alert_temp")){
            head = R.string.conf_temp_head;
        }
        //ALERT RPM
        else if(mCapsule.getAlertType().equals("alert_rpm")){
            head = R.string.conf_rpm_head;
        }
        //ALERT ECALL accidente
        else if(mCapsule.getAlertType().equals("alert_ecall")){
            head = R.string.conf_collision_head;
        }
        //ALERT DIAGNOSTIC TROUBLE
        else if(mCapsule.getAlertType().equals("alert_diagnostic_trouble")){
            head = R.string.conf_diagnostic_trouble_head;

            //GUARDAMOS LA ID DE LA ULTIMA DE LAS NOTIFICACIONES QUE HA ENTRADO
            if(mCapsule.getServerId() > 0){
                if(mCapsule.getServerId() > Constants.LAST_DIAGNOSTICTROUBLE_ALERT_ID){
                    Constants.LAST_DIAGNOSTICTROUBLE_ALERT_ID = mCapsule.getServerId();
                }
            }
        }
        //ALERT LAVADO
        else if(mCapsule.getAlertType().equals("alert_washing")){
            head = R.string.conf_washing_head;
        }//ALERT_GEOFENCE
        else if (mCapsule.getAlertType().equals("alert_geofence")){
            head = R.string.conf_geofence;
        }



        if(head != 0){
            // The header resource is used as a format string with the extra as its argument, so a
            // resource that has a placeholder shows that value inside the text.
            viewHolder.alertHistoryHeadTextView.setText(context.getResources().getString(head, data));
        }

        if(mCapsule.getAlertType().equals("alert_geofence")) {
            // Geofence rows then replace that text with the plain header, a space and the alert's
            // data field.
            viewHolder.alertHistoryHeadTextView.setText(context.getResources().getString(head)+ " "+ mCapsule.getData());
        }

        viewHolder.alertHistoryWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, so the tap acts on whichever item sat at that
                // index when the row was bound.
                String alertHeadType = mList.get(position).getAlertType();
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The notification id is the alert's server id, so this removes the notification
                // posted for the same alert.
                mNotificationManager.cancel(mList.get(position).getServerId());
                Intent intent = new Intent(context, AlertHistoryNormalActivity.class);
                intent.putExtra("currentAlert", (Parcelable) mList.get(position));
                // The alert is passed as a Parcelable under currentAlert, and fromList true tells
                // the detail screen it was opened from this list.
                intent.putExtra("fromList", true);
                context.startActivity(intent);
            }
        });

        viewHolder.iconDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String deletedUri = context.getResources().getString(R.string.uri_delete_alertshistory);
                // The delete address is the root uri followed by the delete path; it is sent by
                // POST with the user token and the alert id as body fields.
                deletedUri = context.getResources().getString(R.string.uri_root) + deletedUri;
                RequestPackage deletedP = new RequestPackage();
                deletedP.setMethod("POST");
                deletedP.setUri(deletedUri);
                deletedP.setParamBody(context.getResources().getString(R.string.json_usertoken),SharedPreferencesUtil.getToken((AlertsHistoryActivity) context));
                deletedP.setParamBody(context.getResources().getString(R.string.json_idalert), String.valueOf(mList.get(position).getServerId()));

                DeletedAlertsHistoryTask deletedTask = new DeletedAlertsHistoryTask((AlertsHistoryActivity)context,deletedP,false);
                // The request runs asynchronously; the steps below go ahead without waiting for
                // its result.
                deletedTask.execute(deletedP);

                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(mList.get(position).getServerId());

                // Clearing the stored history, finishing the activity and then starting its own
                // intent recreates the screen, so the list loads again.
                SharedPreferencesUtil.cleanAlertsHistory((AlertsHistoryActivity) context);
                ((AlertsHistoryActivity)context).finish();
                context.startActivity(((AlertsHistoryActivity)context).getIntent());

                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

}
