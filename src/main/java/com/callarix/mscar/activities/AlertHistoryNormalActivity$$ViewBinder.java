/*
 * Connects AlertHistoryNormalActivity's view fields to its layout. bind resolves each id against
 * source, casts the view and stores it in the matching field. unbind sets the same ten fields back
 * to null. The activity's code reads these fields, so it depends on bind having run, and after
 * unbind any use of them throws a NullPointerException.
 */
package com.callarix.mscar.activities;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

public class AlertHistoryNormalActivity$$ViewBinder<T extends AlertHistoryNormalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is not in the inflated
    // layout, so binding stops at the first missing id instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
    // The view is cast to the declared field type, here TextView, so an id that points at a widget
    // of another type makes this assignment fail.
    target.txtTitle = finder.castView(view, R.id.txt_title, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.txt_date, "field 'txtDate'");
    target.txtDate = finder.castView(view, R.id.txt_date, "field 'txtDate'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_car, "field 'toolbarCar'");
    target.toolbarCar = finder.castView(view, R.id.toolbar_car, "field 'toolbarCar'");
    view = finder.findRequiredView(source, R.id.toolbar_light, "field 'toolbarLight'");
    target.toolbarLight = finder.castView(view, R.id.toolbar_light, "field 'toolbarLight'");
    view = finder.findRequiredView(source, R.id.toolbar_username, "field 'toolbarUsername'");
    target.toolbarUsername = finder.castView(view, R.id.toolbar_username, "field 'toolbarUsername'");
    view = finder.findRequiredView(source, R.id.toolbar_noti, "field 'toolbarNoti'");
    target.toolbarNoti = finder.castView(view, R.id.toolbar_noti, "field 'toolbarNoti'");
    view = finder.findRequiredView(source, R.id.txt_vehicle_title, "field 'txtVehicleTitle'");
    target.txtVehicleTitle = finder.castView(view, R.id.txt_vehicle_title, "field 'txtVehicleTitle'");
    view = finder.findRequiredView(source, R.id.txt_vehicle, "field 'txtVehicle'");
    target.txtVehicle = finder.castView(view, R.id.txt_vehicle, "field 'txtVehicle'");
  }

  /**
   * Mirrors bind field for field. A field added to bind without a matching line here stays
   * referenced after unbind.
   */
  @Override public void unbind(T target) {
    target.txtTitle = null;
    target.txtDate = null;
    target.tabLayout = null;
    target.toolbar = null;
    target.toolbarCar = null;
    target.toolbarLight = null;
    target.toolbarUsername = null;
    target.toolbarNoti = null;
    target.txtVehicleTitle = null;
    target.txtVehicle = null;
  }
}
