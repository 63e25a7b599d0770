/*
 * Binds a list of FuelStationCapsule to item_gas rows. The list is fixed at construction and read
 * by position in both onBindViewHolder and getItemCount. Each bind installs a new click listener
 * that captures that row's station, so a recycled holder opens the station it currently shows.
 */
package com.callarix.mscar.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callarix.mscar.R;
import com.callarix.mscar.capsules.FuelStationCapsule;
import com.callarix.mscar.utils.Util;

import java.util.ArrayList;

/**
 * One row per fuel station, in the order the service gives them: name, price of the vehicle's
 * fuel and distance. Tapping a row asks for navigation to the station, like the dashboard card.
 */
public class GasRecyclerAdapter extends RecyclerView.Adapter<GasRecyclerAdapter.ViewHolder> {

    private Context context;
    private ArrayList<FuelStationCapsule> mList;

    public GasRecyclerAdapter(Context context, ArrayList<FuelStationCapsule> mList) {
        this.context = context;
        // A failed parse gives null, which shows as an empty list.
        this.mList = mList != null ? mList : new ArrayList<FuelStationCapsule>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gas, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final FuelStationCapsule station = mList.get(position);

        viewHolder.name.setText(station.getName());
        // The bold face is set on every bind, not once when the holder is created.
        viewHolder.name.setTypeface(Util.getTelefonicaBoldFont(context));
        // Price and distance are shown as the strings the capsule holds, with no formatting here.
        viewHolder.price.setText(station.getFuel());
        viewHolder.distance.setText(station.getDistance());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a geo URI that asks a map app to search the coordinates with the name as
                // label. For example, latitude 1.5, longitude 2.5 and name X give
                // geo:0,0?q=1.5,2.5 (X).
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + station.getLatitude() + "," + station.getLongitude() + " (" + station.getName() + ")")));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once per inflated row and reused on every later bind of that holder.
         */
        TextView name, price, distance;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_gas_name);
            price = (TextView) itemView.findViewById(R.id.item_gas_price);
            distance = (TextView) itemView.findViewById(R.id.item_gas_distance);
        }
    }
}
