/*
 * Connects AlertsPromoActivity's view fields to the views of an inflated layout through
 * ButterKnife's ViewBinder contract, and clears them again. bind looks up each id in source with
 * the given Finder, casts the found view to the field's type and stores it on the target; unbind
 * sets the same ten fields back to null. The ids and field names here must match the @Bind
 * annotations in AlertsPromoActivity, and bind has to run before the activity touches any of these
 * fields.
 */
package com.callarix.mscar.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

public class AlertsPromoActivity$$ViewBinder<T extends AlertsPromoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id is absent from source, so
    // a layout missing any of these ten views stops binding at that point and leaves the later
    // fields unset.
    view = finder.findRequiredView(source, R.id.drawerLayout, "field 'drawerLayout'");
    // castView casts to the declared field type; a view of another class at this id raises an
    // error that quotes the description string.
    target.drawerLayout = finder.castView(view, R.id.drawerLayout, "field 'drawerLayout'");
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
    view = finder.findRequiredView(source, R.id.alertshistory_rv, "field 'alertsHistoryRv'");
    target.alertsHistoryRv = finder.castView(view, R.id.alertshistory_rv, "field 'alertsHistoryRv'");
    view = finder.findRequiredView(source, R.id.no_notifications, "field 'txtNoNotifications'");
    target.txtNoNotifications = finder.castView(view, R.id.no_notifications, "field 'txtNoNotifications'");
    view = finder.findRequiredView(source, R.id.txt_last_trips, "field 'txtLastTrips'");
    target.txtLastTrips = finder.castView(view, R.id.txt_last_trips, "field 'txtLastTrips'");
  }

  @Override
  public void unbind(T target) {
    // Releases every view reference bound above, so the target no longer holds them; any use of
    // these fields after unbind meets null.
    target.drawerLayout = null;
    target.tabLayout = null;
    target.toolbar = null;
    target.toolbarCar = null;
    target.toolbarLight = null;
    target.toolbarUsername = null;
    target.toolbarNoti = null;
    target.alertsHistoryRv = null;
    target.txtNoNotifications = null;
    target.txtLastTrips = null;
  }
}
