package com.callarix.mscar.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callarix.mscar.R;
import com.callarix.mscar.activities.MailboxDetailActivity;
import com.callarix.mscar.capsules.MailboxCapsule;
import com.callarix.mscar.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MailboxAdapter extends RecyclerView.Adapter<MailboxAdapter.ViewHolder> {

    private Context context;
    private ArrayList<MailboxCapsule> mList;
    /**
     * Holds the most recently bound item; each onBindViewHolder call overwrites it.
     */
    private MailboxCapsule mCapsule;

    public MailboxAdapter(Context context, ArrayList<MailboxCapsule> mList) {

        this.context = context;
        this.mList = mList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mailbox, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        mCapsule = mList.get(position);

        String createdAt = mCapsule.getCreatedAt();
        // Input expects milliseconds and a numeric zone offset after the time; the output keeps
        // day/month/year in the device's default time zone.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ", new Locale("es", "ES"));
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
        String outputDate = "";
        Date date;

        // On a ParseException the date text stays empty.
        try {
            date = inputFormat.parse(createdAt);
            outputDate = outputFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        viewHolder.date.setText(outputDate);
        viewHolder.title.setText(mCapsule.getTitle());
        viewHolder.title.setTypeface(Util.getTelefonicaBoldFont(context));

        /**Evento click para la vista mensaje detalle**/

        viewHolder.alertHistoryWrapper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The position captured at bind time is read from mList on click, so the list must
                // still hold that index then.
                Intent intent = new Intent(context, MailboxDetailActivity.class);
                // MailboxCapsule must be Parcelable for this cast, and the extra key
                // "currentMessage" must match the key the detail screen reads.
                intent.putExtra("currentMessage", (Parcelable) mList.get(position));
                context.startActivity(intent);
            }
        });

        // Unread messages get an orange title.
        if (!mCapsule.isRead()) {

            viewHolder.title.setTextColor(context.getResources().getColor(R.color.mz_car_orange));

        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView title, date;
        RelativeLayout alertHistoryWrapper;

        public ViewHolder(View itemView) {

            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_mailbox_title);
            date = (TextView) itemView.findViewById(R.id.item_mailbox_date);
            alertHistoryWrapper = (RelativeLayout) itemView.findViewById(R.id.mailbox_container);
        }

    }
}
