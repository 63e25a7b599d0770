/*
 * Connects each view field of VehiclesAdapter.ViewHolder to a view in an item layout, and later
 * clears those references. bind finds eleven required views by resource id in the source, casts
 * each one to its field's type and stores it on the target. unbind sets the same eleven fields
 * back to null. Both methods must list the same fields as the holder's @Bind annotations, and in
 * the same pairing of id and field.
 */
package com.callarix.mscar.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

/**
 * Field view binder for the VehiclesAdapter.ViewHolder class
 */

public class VehiclesAdapter$ViewHolder$$ViewBinder<T extends VehiclesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// This one local is reused for every lookup, and each value is used only until the next
		// assignment.
		View view;

		view = (View) finder.findRequiredView(source, R.id.item_vehicles_car, "field 'txtCarName'");
		target.txtCarName = (TextView) finder.castView(view, R.id.item_vehicles_car, "field 'txtCarName'");

		view = (View) finder.findRequiredView(source, R.id.item_vehicles_plate, "field 'txtCarPlate'");
		target.txtCarPlate = (TextView) finder.castView(view, R.id.item_vehicles_plate, "field 'txtCarPlate'");

		view = (View) finder.findRequiredView(source, R.id.item_vehicles_fuel, "field 'txtCarFuel'");
		target.txtCarFuel = (TextView) finder.castView(view, R.id.item_vehicles_fuel, "field 'txtCarFuel'");

		view = (View) finder.findRequiredView(source, R.id.item_vehicles_insurance, "field 'txtInsurance'");
		target.txtInsurance = (TextView) finder.castView(view, R.id.item_vehicles_insurance, "field 'txtInsurance'");

		view = (View) finder.findRequiredView(source, R.id.item_vehicles_insurance_date, "field 'txtInsuranceDate'");
		target.txtInsuranceDate = (TextView) finder.castView(view, R.id.item_vehicles_insurance_date, "field 'txtInsuranceDate'");

		view = (View) finder.findRequiredView(source, R.id.item_vehicles_insurance_type, "field 'txtInsuranceType'");
		target.txtInsuranceType = (TextView) finder.castView(view, R.id.item_vehicles_insurance_type, "field 'txtInsuranceType'");

		view = (View) finder.findRequiredView(source, R.id.item_vehicles_insurance_label, "field 'txtInsuranceLabel'");
		target.txtInsuranceLabel = (TextView) finder.castView(view, R.id.item_vehicles_insurance_label, "field 'txtInsuranceLabel'");

		view = (View) finder.findRequiredView(source, R.id.item_vehicles_insurance_date_label, "field 'txtInsuranceDateLabel'");
		target.txtInsuranceDateLabel = (TextView) finder.castView(view, R.id.item_vehicles_insurance_date_label, "field 'txtInsuranceDateLabel'");

		view = (View) finder.findRequiredView(source, R.id.item_vehicles_insurance_type_label, "field 'txtInsuranceTypeLabel'");
		target.txtInsuranceTypeLabel = (TextView) finder.castView(view, R.id.item_vehicles_insurance_type_label, "field 'txtInsuranceTypeLabel'");

		// The last two lookups are cast to ImageView and not TextView, to match how the edit and
		// delete fields are declared.
		view = (View) finder.findRequiredView(source, R.id.item_vehicles_edit, "field 'buttonEdit'");
		target.buttonEdit = (ImageView) finder.castView(view, R.id.item_vehicles_edit, "field 'buttonEdit'");

		view = (View) finder.findRequiredView(source, R.id.item_vehicles_delete, "field 'buttonDelete'");
		target.buttonDelete = (ImageView) finder.castView(view, R.id.item_vehicles_delete, "field 'buttonDelete'");

	}

	@Override
	public void unbind(T target) {
		target.txtCarName = null;
		target.txtCarPlate = null;
		target.txtCarFuel = null;
		target.txtInsurance = null;
		target.txtInsuranceDate = null;
		target.txtInsuranceType = null;
		target.txtInsuranceLabel = null;
		target.txtInsuranceDateLabel = null;
		target.txtInsuranceTypeLabel = null;
		target.buttonEdit = null;
		target.buttonDelete = null;
	}
}
