/*
 * Shows each dongle's vehicle as a row with a brand and model line and an optional submodel line.
 * The tapped item and its row go to the listener given at construction. Each bind runs setData,
 * which fills the texts and attaches a new click handler that holds that bind's item.
 */
package com.callarix.mscar.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarix.mscar.R;
import com.callarix.mscar.capsules.DongleVehicleCapsule;

import java.util.List;

public class DongleListAdapter extends RecyclerView.Adapter<DongleListAdapter.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootNode;
        TextView mTextModel;
        TextView mTextSubmodel;

        public ViewHolder(View itemView) {
            super(itemView);
            rootNode = (LinearLayout) itemView.findViewById(R.id.rootNode);
            mTextModel = (TextView) itemView.findViewById(R.id.text_model);
            mTextSubmodel = (TextView) itemView.findViewById(R.id.text_submodel);
        }

        public void setData(final DongleVehicleCapsule item) {
            // An empty brand means no vehicle is set up, so a fixed text replaces the brand and
            // model; otherwise brand and model are joined with one space.
            if(item.getVehicleCapsule().getBrand().equals("")){
                mTextModel.setText(R.string.vehicle_no_conf);
            }else {
                mTextModel.setText(item.getVehicleCapsule().getBrand() + " " + item.getVehicleCapsule().getModel());
            }
            mTextSubmodel.setText(item.getVehicleCapsule().getSubmodel());

            // GONE rather than INVISIBLE, so an empty submodel takes no space in the row.
            mTextSubmodel.setVisibility(item.getVehicleCapsule().getSubmodel().equals("") ? View.GONE : View.VISIBLE);

            rootNode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so a null listener makes a tap
                    // throw.
                    listener.onItemClick(item, rootNode);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(DongleVehicleCapsule item, View v);
    }

    /**
     * Fixed for the adapter's whole life, because there is no setter.
     */
    private final OnItemClickListener listener;

    private List<DongleVehicleCapsule> mDataset;

    public DongleListAdapter(List<DongleVehicleCapsule> mDataset, OnItemClickListener listener) {
        this.mDataset = mDataset;
        this.listener = listener;
    }

    @Override
    public DongleListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dongle_list, parent, false);
        DongleListAdapter.ViewHolder vh = new DongleListAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final DongleListAdapter.ViewHolder holder, final int position) {

        holder.setData(mDataset.get(position));

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
