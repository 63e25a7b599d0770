/*
 * Binds offers to item_offer rows. Each row loads its banner with Picasso over a placeholder and
 * gets a tap listener that opens the offer URL. getItemCount reads the list size directly, so the
 * list given to the constructor must not be null.
 */
package com.callarix.mscar.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.callarix.mscar.R;
import com.callarix.mscar.capsules.OfferCapsule;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Ofertas: one banner a row; tapping it opens the offer's page.
 */
public class OfferRecyclerAdapter extends RecyclerView.Adapter<OfferRecyclerAdapter.ViewHolder> {

    private Activity parentActivity;
    private ArrayList<OfferCapsule> mList;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView banner;

        public ViewHolder(View itemView) {
            super(itemView);
            banner = (ImageView) itemView.findViewById(R.id.offer_banner);
        }
    }

    public OfferRecyclerAdapter(Activity parentActivity, ArrayList<OfferCapsule> mList) {
        this.parentActivity = parentActivity;
        this.mList = mList;
    }

    @Override
    public OfferRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View mView = LayoutInflater.from(parentActivity).inflate(R.layout.item_offer, viewGroup, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The placeholder shows until Picasso finishes loading the banner into the recycled view.
        Picasso.with(parentActivity).load(mList.get(position).getBanner()).placeholder(R.drawable.offers_banner_placeholder).into(viewHolder.banner);

        viewHolder.banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the offer by the position captured at bind time, so the list must not
                // change under a row without a rebind.
                parentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mList.get(position).getUrl())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
