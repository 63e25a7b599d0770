/*
 * Shows promotions in a RecyclerView, one row per PromoCapsule, with a logo, a title and a
 * day/month/year date. Binding fills the title from the promo text, with the {USUARIO} placeholder
 * swapped for the stored user's name in a colored span. It loads the logo with Picasso when a URL
 * is given and makes the row open AlertPromoDetailActivity for that promo. The caller's list is
 * kept as it is, and getItemCount reports its size.
 */
package com.callarix.mscar.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarix.mscar.R;
import com.callarix.mscar.activities.AlertPromoDetailActivity;
import com.callarix.mscar.capsules.PromoCapsule;
import com.callarix.mscar.capsules.UserInfoCapsule;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Promociones
 */
public class AlertsPromoRecyclerAdapter extends RecyclerView.Adapter<AlertsPromoRecyclerAdapter.ViewHolder> {

    private Activity parentActivity;
    private ArrayList<PromoCapsule> mList;
    /**
     * Holds the last bound item and is overwritten by each bind; the click listener reads mList by
     * position instead.
     */
    private PromoCapsule mCapsule;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;
        TextView date;
        LinearLayout alertHistoryWrapper;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.logo_promo);
            title = (TextView) itemView.findViewById(R.id.txt_promo_title);
            date = (TextView) itemView.findViewById(R.id.txt_date);
            alertHistoryWrapper = (LinearLayout) itemView.findViewById(R.id.alerthistory_single_wrapper);
        }
    }


    /**
     * COnstructor
     * @param parentActivity
     * @param mList
     */
    public AlertsPromoRecyclerAdapter(Activity parentActivity, ArrayList<PromoCapsule> mList){
        this.parentActivity = parentActivity;
        this.mList = mList;
    }

    @Override
    public AlertsPromoRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View mView = LayoutInflater.from(parentActivity).inflate(R.layout.item_promo, viewGroup, false);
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

        String date = mCapsule.getCreatedAt();

        // Uses the same input format as the alert history but keeps only the day; if parsing
        // fails, the date text is set to an empty string.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ", new Locale("es", "ES"));
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
        String finalDate = "";
        try {
            Date dateObj=sdf1.parse(date);
            finalDate=sdf2.format(dateObj);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        viewHolder.date.setText(finalDate);

        //Change {USUARIO} to name user
        UserInfoCapsule user = SharedPreferencesUtil.getUserFromPreferences(parentActivity);
        // For a title "Hello {USUARIO}" and the user name Sam, this gives Hello followed by Sam
        // inside a font tag colored #00a9e0, which Html.fromHtml turns into a colored span.
        String titleReplaced = mCapsule.getTitle().replace("{USUARIO}","<font color=\"#00a9e0\">"+user.getName()+"</font>");
        viewHolder.title.setText(Html.fromHtml(titleReplaced));
        viewHolder.title.setTypeface(Util.getTelefonicaBoldFont(parentActivity));

        // An empty logo skips the load and clears the icon.
        if(!mCapsule.getLogo().equals("")){
            Picasso.with(parentActivity).load(mCapsule.getLogo()).into(viewHolder.icon);
        } else {
            // The view holder is recycled, so a load still pending for an earlier promo could
            // otherwise land in this row after it was cleared.
            Picasso.with(parentActivity).cancelRequest(viewHolder.icon);
            viewHolder.icon.setImageDrawable(null);
        }

        viewHolder.alertHistoryWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parentActivity, AlertPromoDetailActivity.class);
                // The promo is passed as a Parcelable under currentPromo; position is the index
                // the row had when it was bound.
                intent.putExtra("currentPromo", (Parcelable) mList.get(position));
                parentActivity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

}
