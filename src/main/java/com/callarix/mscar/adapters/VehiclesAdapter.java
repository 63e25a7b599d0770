/*
 * Shows a list of vehicle-and-dongle entries in a RecyclerView, one row per entry.
 * onCreateViewHolder inflates the item layout and wraps it in a ViewHolder. The holder's
 * constructor binds its views through ButterKnife and then sets their typefaces. onBindViewHolder
 * fills the texts from the entry's VehicleCapsule and attaches the edit and delete click handlers.
 * Every holder shares the list and the activity passed to the constructor.
 */
package com.callarix.mscar.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.callarix.mscar.R;
import com.callarix.mscar.activities.VehicleActivity;
import com.callarix.mscar.capsules.DongleVehicleCapsule;
import com.callarix.mscar.capsules.VehicleCapsule;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;

import java.util.List;

public class VehiclesAdapter extends RecyclerView.Adapter<VehiclesAdapter.ViewHolder> {

    /**
     * The list is kept by reference, not copied. Changes the caller makes to it show up in
     * getItemCount and in later binds.
     */
    List<DongleVehicleCapsule> listVehiclesDongles;
    /**
     * Serves as the context for typefaces, toasts, the edit intent and the preferences write.
     */
    Activity parentActivity;

    public VehiclesAdapter(Activity parentActivity, List<DongleVehicleCapsule> listVehiclesDongles) {
        this.listVehiclesDongles = listVehiclesDongles;
        this.parentActivity = parentActivity;
    }

    /**
     * This is a non-static inner class so that setFonts can reach the adapter's parentActivity.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_vehicles_car)
        TextView txtCarName;

        @Bind(R.id.item_vehicles_plate)
        TextView txtCarPlate;

        @Bind(R.id.item_vehicles_fuel)
        TextView txtCarFuel;

        @Bind(R.id.item_vehicles_insurance)
        TextView txtInsurance;

        @Bind(R.id.item_vehicles_insurance_date)
        TextView txtInsuranceDate;

        @Bind(R.id.item_vehicles_insurance_type)
        TextView txtInsuranceType;

        @Bind(R.id.item_vehicles_insurance_label)
        TextView txtInsuranceLabel;

        @Bind(R.id.item_vehicles_insurance_date_label)
        TextView txtInsuranceDateLabel;

        @Bind(R.id.item_vehicles_insurance_type_label)
        TextView txtInsuranceTypeLabel;

        @Bind(R.id.item_vehicles_edit)
        ImageView buttonEdit;

        @Bind(R.id.item_vehicles_delete)
        ImageView buttonDelete;

        public ViewHolder(View view) {
            super(view);
            // Binding has to come before setFonts, because the @Bind fields stay null until this
            // call fills them.
            ButterKnife.bind(this, view);
            setFonts();
        }

        /**
         * The car name gets the light typeface and every other text field gets the regular one.
         * The two ImageView buttons get none.
         */
        private void setFonts() {
            txtCarName.setTypeface(Util.getTelefonicaLightFont(parentActivity));
            txtCarFuel.setTypeface(Util.getTelefonicaRegularFont(parentActivity));
            txtCarPlate.setTypeface(Util.getTelefonicaRegularFont(parentActivity));
            txtInsurance.setTypeface(Util.getTelefonicaRegularFont(parentActivity));
            txtInsuranceDate.setTypeface(Util.getTelefonicaRegularFont(parentActivity));
            txtInsuranceType.setTypeface(Util.getTelefonicaRegularFont(parentActivity));
            txtInsuranceLabel.setTypeface(Util.getTelefonicaRegularFont(parentActivity));
            txtInsuranceDateLabel.setTypeface(Util.getTelefonicaRegularFont(parentActivity));
            txtInsuranceTypeLabel.setTypeface(Util.getTelefonicaRegularFont(parentActivity));
        }
    }

    @Override
    public VehiclesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. parent is passed only so
        // the layout params resolve against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicles, parent, false);

        VehiclesAdapter.ViewHolder viewHolder = new VehiclesAdapter.ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VehiclesAdapter.ViewHolder holder, int position) {
        // position indexes the list directly, so it must lie between 0 and size-1. That holds as
        // long as getItemCount reports the size of this same list.
        final DongleVehicleCapsule dongleCapsule = listVehiclesDongles.get(position);
        VehicleCapsule vehicleCapsule = dongleCapsule.getVehicleCapsule();

        // Example: brand "Seat" and model "Ibiza" give "Seat Ibiza". A null getter result is
        // written as the text "null".
        holder.txtCarName.setText(vehicleCapsule.getBrand() + " " + vehicleCapsule.getModel());
        holder.txtCarFuel.setText(vehicleCapsule.getFuelTypeString());
        // The plate and the next ITV date share one line, joined by a comma and a space, for
        // example "1234ABC, " followed by the date text.
        holder.txtCarPlate.setText(vehicleCapsule.getPlate() + ", " + vehicleCapsule.getNextItvDate());
        // The leading space on these three values keeps them apart from the label views next to
        // them.
        holder.txtInsuranceType.setText(" " + vehicleCapsule.getInsuranceType());
        holder.txtInsuranceDate.setText(" " + vehicleCapsule.getInsuranceDate());
        holder.txtInsurance.setText(" " + vehicleCapsule.getInsuranceCompany());
        holder.buttonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parentActivity, VehicleActivity.class);
                intent.putExtra("edit_mode", true);
                // The vehicle is read from the list again at click time, through the captured
                // position, and saved to preferences before VehicleActivity starts with edit_mode
                // set to true.
                SharedPreferencesUtil.setCarToPreferences(parentActivity, listVehiclesDongles.get(position).getVehicleCapsule());
                parentActivity.startActivity(intent);
            }
        });

        holder.buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener only reacts when the list holds exactly one entry. In that case it
                // shows a short toast.
                if (listVehiclesDongles.size() == 1)
                    Toast.makeText(parentActivity, "Se necesita tener almenos un vehiculo", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives a count of zero, so no rows are created.
        return listVehiclesDongles.size();
    }
}
