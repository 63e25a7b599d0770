/*
 * Connects VehicleActivity's view fields to the views of its inflated layout, and later releases
 * them. bind looks up each view by resource id in the given source through the Finder. It casts
 * the view to the declared type of the matching field and stores it on the target. unbind sets the
 * same fields back to null. bind needs a layout that already holds every listed id, and the fields
 * are only usable between bind and unbind.
 */
package com.callarix.mscar.activities;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

/**
 * Typed on T so the same binder serves VehicleActivity or any subclass. Every field it touches is
 * written directly as target.field, so those fields must be visible from this package.
 */
public class VehicleActivity$$ViewBinder<T extends VehicleActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout without one of these ids makes bind throw
   * instead of leaving a field null, and the quoted string names the field in that error. castView
   * then converts the found View to the field's type and fails the same way on a mismatch. Lookups
   * run in order, so the first failure leaves every later field unassigned. No click listener is
   * attached to any of these views here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries the found view from findRequiredView
    // to castView.
    View view;
    // Vehicle identity views: brand, model, submodel, plate and next ITV date, each from the id of
    // the same name.
    view = finder.findRequiredView(source, R.id.vehicle_brand, "field 'vehicleBrand'");
    target.vehicleBrand = finder.castView(view, R.id.vehicle_brand, "field 'vehicleBrand'");
    view = finder.findRequiredView(source, R.id.vehicle_model, "field 'vehicleModel'");
    target.vehicleModel = finder.castView(view, R.id.vehicle_model, "field 'vehicleModel'");
    view = finder.findRequiredView(source, R.id.vehicle_submodel, "field 'vehicleSubmodel'");
    target.vehicleSubmodel = finder.castView(view, R.id.vehicle_submodel, "field 'vehicleSubmodel'");
    view = finder.findRequiredView(source, R.id.vehicle_plate, "field 'vehiclePlate'");
    target.vehiclePlate = finder.castView(view, R.id.vehicle_plate, "field 'vehiclePlate'");
    view = finder.findRequiredView(source, R.id.vehicle_next_itv_date, "field 'vehicleNextItvDate'");
    target.vehicleNextItvDate = finder.castView(view, R.id.vehicle_next_itv_date, "field 'vehicleNextItvDate'");
    // Four fuel-type views, one per id; each gets whatever type its field declares in
    // VehicleActivity.
    view = finder.findRequiredView(source, R.id.vehicle_gas95, "field 'gas95'");
    target.gas95 = finder.castView(view, R.id.vehicle_gas95, "field 'gas95'");
    view = finder.findRequiredView(source, R.id.vehicle_gas98, "field 'gas98'");
    target.gas98 = finder.castView(view, R.id.vehicle_gas98, "field 'gas98'");
    view = finder.findRequiredView(source, R.id.vehicle_diesel, "field 'diesel'");
    target.diesel = finder.castView(view, R.id.vehicle_diesel, "field 'diesel'");
    view = finder.findRequiredView(source, R.id.vehicle_diesel_plus, "field 'dieselPlus'");
    target.dieselPlus = finder.castView(view, R.id.vehicle_diesel_plus, "field 'dieselPlus'");
    // The descriptions repeat the field names exactly, underscores and capitals included, so an
    // error names the field as it is declared.
    view = finder.findRequiredView(source, R.id.vehicle_fuel_tank_status, "field 'vehicle_fuel_tank_status'");
    target.vehicle_fuel_tank_status = finder.castView(view, R.id.vehicle_fuel_tank_status, "field 'vehicle_fuel_tank_status'");
    view = finder.findRequiredView(source, R.id.vehicle_fuel_refill_amount, "field 'vehicle_Fuel_Refill_Amount'");
    target.vehicle_Fuel_Refill_Amount = finder.castView(view, R.id.vehicle_fuel_refill_amount, "field 'vehicle_Fuel_Refill_Amount'");
    // Save and suggest buttons are bound only as fields; any click handling for them is not set up
    // by this binder.
    view = finder.findRequiredView(source, R.id.vehicle_save_button, "field 'vehicleSaveButton'");
    target.vehicleSaveButton = finder.castView(view, R.id.vehicle_save_button, "field 'vehicleSaveButton'");
    view = finder.findRequiredView(source, R.id.btnSuggest, "field 'btnSuggest'");
    target.btnSuggest = finder.castView(view, R.id.btnSuggest, "field 'btnSuggest'");
    // cilindrada, combustible, potencia and puertas views; field and id names match apart from
    // case style.
    view = finder.findRequiredView(source, R.id.vehicle_cilindrada, "field 'vehicleCilindrada'");
    target.vehicleCilindrada = finder.castView(view, R.id.vehicle_cilindrada, "field 'vehicleCilindrada'");
    view = finder.findRequiredView(source, R.id.vehicle_combustible, "field 'vehicleCombustible'");
    target.vehicleCombustible = finder.castView(view, R.id.vehicle_combustible, "field 'vehicleCombustible'");
    view = finder.findRequiredView(source, R.id.vehicle_potencia, "field 'vehiclePotencia'");
    target.vehiclePotencia = finder.castView(view, R.id.vehicle_potencia, "field 'vehiclePotencia'");
    view = finder.findRequiredView(source, R.id.vehicle_puertas, "field 'vehiclePuertas'");
    target.vehiclePuertas = finder.castView(view, R.id.vehicle_puertas, "field 'vehiclePuertas'");
    view = finder.findRequiredView(source, R.id.title_label, "field 'titleLabel'");
    target.titleLabel = finder.castView(view, R.id.title_label, "field 'titleLabel'");
    view = finder.findRequiredView(source, R.id.vehicle_km, "field 'vehicleKm'");
    target.vehicleKm = finder.castView(view, R.id.vehicle_km, "field 'vehicleKm'");
    // Yes, no and back controls. The back view comes from the ms_client_button_back id, so the
    // layout must contain that view as well.
    view = finder.findRequiredView(source, R.id.button_yes, "field 'buttonYes'");
    target.buttonYes = finder.castView(view, R.id.button_yes, "field 'buttonYes'");
    view = finder.findRequiredView(source, R.id.button_no, "field 'buttonNo'");
    target.buttonNo = finder.castView(view, R.id.button_no, "field 'buttonNo'");
    view = finder.findRequiredView(source, R.id.ms_client_button_back, "field 'buttonBack'");
    target.buttonBack = finder.castView(view, R.id.ms_client_button_back, "field 'buttonBack'");
    // Tire section: hint layout, date layout, month, year and the switch. All are required, so the
    // layout must include them even when the section is hidden.
    view = finder.findRequiredView(source, R.id.layout_hint_tires, "field 'layoutHintTires'");
    target.layoutHintTires = finder.castView(view, R.id.layout_hint_tires, "field 'layoutHintTires'");
    view = finder.findRequiredView(source, R.id.layout_date_tires, "field 'layoutDateTires'");
    target.layoutDateTires = finder.castView(view, R.id.layout_date_tires, "field 'layoutDateTires'");
    view = finder.findRequiredView(source, R.id.vehicle_month, "field 'vehicleMonth'");
    target.vehicleMonth = finder.castView(view, R.id.vehicle_month, "field 'vehicleMonth'");
    view = finder.findRequiredView(source, R.id.vehicle_year, "field 'vehicleYear'");
    target.vehicleYear = finder.castView(view, R.id.vehicle_year, "field 'vehicleYear'");
    view = finder.findRequiredView(source, R.id.switch_date_tires, "field 'switchDateTires'");
    target.switchDateTires = finder.castView(view, R.id.switch_date_tires, "field 'switchDateTires'");
    // One hint view each for brand, model, combustible, cilindrada, potencia, puertas, submodel
    // and fuel. They are required in the same way as the inputs.
    view = finder.findRequiredView(source, R.id.hint_brand, "field 'hintBrand'");
    target.hintBrand = finder.castView(view, R.id.hint_brand, "field 'hintBrand'");
    view = finder.findRequiredView(source, R.id.hint_model, "field 'hintModel'");
    target.hintModel = finder.castView(view, R.id.hint_model, "field 'hintModel'");
    view = finder.findRequiredView(source, R.id.hint_combustible, "field 'hintCombustible'");
    target.hintCombustible = finder.castView(view, R.id.hint_combustible, "field 'hintCombustible'");
    view = finder.findRequiredView(source, R.id.hint_cilindrada, "field 'hintCilindrada'");
    target.hintCilindrada = finder.castView(view, R.id.hint_cilindrada, "field 'hintCilindrada'");
    view = finder.findRequiredView(source, R.id.hint_potencia, "field 'hintPotencia'");
    target.hintPotencia = finder.castView(view, R.id.hint_potencia, "field 'hintPotencia'");
    view = finder.findRequiredView(source, R.id.hint_puertas, "field 'hintPuertas'");
    target.hintPuertas = finder.castView(view, R.id.hint_puertas, "field 'hintPuertas'");
    view = finder.findRequiredView(source, R.id.hint_submodel, "field 'hintSubmodel'");
    target.hintSubmodel = finder.castView(view, R.id.hint_submodel, "field 'hintSubmodel'");
    view = finder.findRequiredView(source, R.id.hint_fuel, "field 'hintFuel'");
    target.hintFuel = finder.castView(view, R.id.hint_fuel, "field 'hintFuel'");
    view = finder.findRequiredView(source, R.id.intro_logo, "field 'introLogo'");
    target.introLogo = finder.castView(view, R.id.intro_logo, "field 'introLogo'");
    view = finder.findRequiredView(source, R.id.hint_km, "field 'hintKm'");
    target.hintKm = finder.castView(view, R.id.hint_km, "field 'hintKm'");
    view = finder.findRequiredView(source, R.id.hint_mes, "field 'hintMes'");
    target.hintMes = finder.castView(view, R.id.hint_mes, "field 'hintMes'");
    view = finder.findRequiredView(source, R.id.hint_year, "field 'hintYear'");
    target.hintYear = finder.castView(view, R.id.hint_year, "field 'hintYear'");
    // The field name and the id put their words in a different order (textTitleModeEdit vs
    // text_title_edit_mode), so a search on one name will not find the other.
    view = finder.findRequiredView(source, R.id.text_title_edit_mode, "field 'textTitleModeEdit'");
    target.textTitleModeEdit = finder.castView(view, R.id.text_title_edit_mode, "field 'textTitleModeEdit'");
    // linearLayoutInfo comes from layout_info; the field name and the id differ here too.
    view = finder.findRequiredView(source, R.id.layout_info, "field 'linearLayoutInfo'");
    target.linearLayoutInfo = finder.castView(view, R.id.layout_info, "field 'linearLayoutInfo'");
    view = finder.findRequiredView(source, R.id.layout_data, "field 'layoutData'");
    target.layoutData = finder.castView(view, R.id.layout_data, "field 'layoutData'");
    // tabLayout is the last lookup, so once it passes, all 43 fields have been set.
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
  }

  /**
   * Nulls the same 43 fields that bind assigned, in the same order, so the activity drops its view
   * references; the views themselves are untouched. A field added to bind must also be cleared
   * here, or it keeps its view after unbinding.
   */
  @Override public void unbind(T target) {
    target.vehicleBrand = null;
    target.vehicleModel = null;
    target.vehicleSubmodel = null;
    target.vehiclePlate = null;
    target.vehicleNextItvDate = null;
    target.gas95 = null;
    target.gas98 = null;
    target.diesel = null;
    target.dieselPlus = null;
    target.vehicle_fuel_tank_status = null;
    target.vehicle_Fuel_Refill_Amount = null;
    target.vehicleSaveButton = null;
    target.btnSuggest = null;
    target.vehicleCilindrada = null;
    target.vehicleCombustible = null;
    target.vehiclePotencia = null;
    target.vehiclePuertas = null;
    target.titleLabel = null;
    target.vehicleKm = null;
    target.buttonYes = null;
    target.buttonNo = null;
    target.buttonBack = null;
    target.layoutHintTires = null;
    target.layoutDateTires = null;
    target.vehicleMonth = null;
    target.vehicleYear = null;
    target.switchDateTires = null;
    target.hintBrand = null;
    target.hintModel = null;
    target.hintCombustible = null;
    target.hintCilindrada = null;
    target.hintPotencia = null;
    target.hintPuertas = null;
    target.hintSubmodel = null;
    target.hintFuel = null;
    target.introLogo = null;
    target.hintKm = null;
    target.hintMes = null;
    target.hintYear = null;
    target.textTitleModeEdit = null;
    target.linearLayoutInfo = null;
    target.layoutData = null;
    target.tabLayout = null;
  }
}
