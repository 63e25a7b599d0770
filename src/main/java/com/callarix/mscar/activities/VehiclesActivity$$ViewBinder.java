/*
 * Connects the vehicles screen's layout to VehiclesActivity. Each required view is looked up by
 * id, cast to its field's type and stored on the target. The arrows, fuel-status setting, add,
 * help and main-vehicle views get click listeners that call the matching target method. bind has
 * to run before any of those fields are read. unbind clears the nine view fields again.
 */
package com.callarix.mscar.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.callarix.mscar.R;

public class VehiclesActivity$$ViewBinder<T extends com.callarix.mscar.activities.VehiclesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, quoting the description string, if the id is missing from the
    // layout. castView throws if the view is not of the field's type. So the layout must hold
    // every id below with a matching view class.
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.vehicles_arrow_l, "field 'arrowL' and method 'onClickArrowL'");
    target.arrowL = finder.castView(view, R.id.vehicles_arrow_l, "field 'arrowL'");
    // ButterKnife's debouncing listener ignores a further click that arrives before the previous
    // one has been handled, and otherwise calls the target method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickArrowL();
      }
    });
    view = finder.findRequiredView(source, R.id.vehicles_arrow_r, "field 'arrowR' and method 'onClickArrowR'");
    target.arrowR = finder.castView(view, R.id.vehicles_arrow_r, "field 'arrowR'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickArrowR();
      }
    });
    view = finder.findRequiredView(source, R.id.dynamicArcView, "field 'decoView'");
    target.decoView = finder.castView(view, R.id.dynamicArcView, "field 'decoView'");
    view = finder.findRequiredView(source, R.id.txt_fuel_percentage, "field 'textViewPercentage'");
    target.textViewPercentage = finder.castView(view, R.id.txt_fuel_percentage, "field 'textViewPercentage'");
    view = finder.findRequiredView(source, R.id.txt_label_fuel_status, "field 'textViewLabelFuelStatus'");
    target.textViewLabelFuelStatus = finder.castView(view, R.id.txt_label_fuel_status, "field 'textViewLabelFuelStatus'");
    view = finder.findRequiredView(source, R.id.txt_label_help, "field 'textViewLabelHelp'");
    target.textViewLabelHelp = finder.castView(view, R.id.txt_label_help, "field 'textViewLabelHelp'");
    view = finder.findRequiredView(source, R.id.vehicle_setting_fuel_status, "field 'settingFuelStatus' and method 'onClickSettingFuelStatus'");
    target.settingFuelStatus = finder.castView(view, R.id.vehicle_setting_fuel_status, "field 'settingFuelStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSettingFuelStatus();
      }
    });
    view = finder.findRequiredView(source, R.id.vehicle_button_edit, "field 'buttonAddVehicle' and method 'onClickAddVehicle'");
    target.buttonAddVehicle = finder.castView(view, R.id.vehicle_button_edit, "field 'buttonAddVehicle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAddVehicle();
      }
    });
    // The help and main-vehicle views get only listeners. The activity has no bound field for
    // help, and it looks the main button up itself into a static field.
    view = finder.findRequiredView(source, R.id.vehicles_help_button, "method 'onClickHelp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickHelp();
      }
    });
    view = finder.findRequiredView(source, R.id.vehicle_button_main, "method 'onClickSetMainVehicle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSetMainVehicle();
      }
    });
  }

  /**
   * Clears only the nine view fields. The click listeners stay on the views and still point at the
   * target.
   */
  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.arrowL = null;
    target.arrowR = null;
    target.decoView = null;
    target.textViewPercentage = null;
    target.textViewLabelFuelStatus = null;
    target.textViewLabelHelp = null;
    target.settingFuelStatus = null;
    target.buttonAddVehicle = null;
  }
}
