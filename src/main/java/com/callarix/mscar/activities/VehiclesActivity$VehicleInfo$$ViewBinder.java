/*
 * Connects the twelve views of one vehicle page to a VehicleInfo fragment. Each view is looked up
 * by id in the inflated page, cast to its field's type and stored, and unbind clears the same
 * twelve fields. No listeners are attached here; the fragment sets its own after binding.
 */
package com.callarix.mscar.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

public class VehiclesActivity$VehicleInfo$$ViewBinder<T extends com.callarix.mscar.activities.VehiclesActivity.VehicleInfo> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw with the quoted field name, so the page layout
    // must contain every id below.
    view = finder.findRequiredView(source, R.id.item_vehicles_car, "field 'txtCarName'");
    target.txtCarName = finder.castView(view, R.id.item_vehicles_car, "field 'txtCarName'");
    view = finder.findRequiredView(source, R.id.item_vehicles_plate, "field 'txtCarPlate'");
    target.txtCarPlate = finder.castView(view, R.id.item_vehicles_plate, "field 'txtCarPlate'");
    view = finder.findRequiredView(source, R.id.item_vehicles_fuel, "field 'txtCarFuel'");
    target.txtCarFuel = finder.castView(view, R.id.item_vehicles_fuel, "field 'txtCarFuel'");
    view = finder.findRequiredView(source, R.id.item_vehicles_user_name, "field 'txtUserName'");
    target.txtUserName = finder.castView(view, R.id.item_vehicles_user_name, "field 'txtUserName'");
    view = finder.findRequiredView(source, R.id.item_vehicles_insurance, "field 'txtInsurance'");
    target.txtInsurance = finder.castView(view, R.id.item_vehicles_insurance, "field 'txtInsurance'");
    view = finder.findRequiredView(source, R.id.item_vehicles_insurance_date, "field 'txtInsuranceDate'");
    target.txtInsuranceDate = finder.castView(view, R.id.item_vehicles_insurance_date, "field 'txtInsuranceDate'");
    view = finder.findRequiredView(source, R.id.item_vehicles_insurance_type, "field 'txtInsuranceType'");
    target.txtInsuranceType = finder.castView(view, R.id.item_vehicles_insurance_type, "field 'txtInsuranceType'");
    view = finder.findRequiredView(source, R.id.item_vehicles_insurance_label, "field 'txtInsuranceLabel'");
    target.txtInsuranceLabel = finder.castView(view, R.id.item_vehicles_insurance_label, "field 'txtInsuranceLabel'");
    view = finder.findRequiredView(source, R.id.item_vehicles_insurance_date_label, "field 'txtInsuranceDateLabel'");
    target.txtInsuranceDateLabel = finder.castView(view, R.id.item_vehicles_insurance_date_label, "field 'txtInsuranceDateLabel'");
    view = finder.findRequiredView(source, R.id.item_vehicles_insurance_type_label, "field 'txtInsuranceTypeLabel'");
    target.txtInsuranceTypeLabel = finder.castView(view, R.id.item_vehicles_insurance_type_label, "field 'txtInsuranceTypeLabel'");
    // The edit and delete views are cast to the fragment's declared field types, so a layout view
    // of another class makes castView throw.
    view = finder.findRequiredView(source, R.id.item_vehicles_edit, "field 'buttonEdit'");
    target.buttonEdit = finder.castView(view, R.id.item_vehicles_edit, "field 'buttonEdit'");
    view = finder.findRequiredView(source, R.id.item_vehicles_delete, "field 'buttonDelete'");
    target.buttonDelete = finder.castView(view, R.id.item_vehicles_delete, "field 'buttonDelete'");
  }

  /**
   * Nulling the fields drops the fragment's references to the page's views, so any use of them
   * before the next bind fails.
   */
  @Override public void unbind(T target) {
    target.txtCarName = null;
    target.txtCarPlate = null;
    target.txtCarFuel = null;
    target.txtUserName = null;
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
