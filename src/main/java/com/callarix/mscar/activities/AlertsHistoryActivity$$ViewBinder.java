/*
 * Binds the alert history screen's views to the matching fields of an AlertsHistoryActivity and
 * wires the config icon to its goConfig method. bind looks up each view by id in the source, casts
 * it to the field's type and stores it on the target. unbind clears the same fields again. The
 * quoted strings only describe the field or method for ButterKnife's error message when a view
 * cannot be found or cast.
 */
package com.callarix.mscar.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.callarix.mscar.R;

public class AlertsHistoryActivity$$ViewBinder<T extends com.callarix.mscar.activities.AlertsHistoryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks any of these ids makes bind throw
   * instead of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawerLayout, "field 'drawerLayout'");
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
    view = finder.findRequiredView(source, R.id.no_notifications, "field 'txtNoAlerts'");
    target.txtNoAlerts = finder.castView(view, R.id.no_notifications, "field 'txtNoAlerts'");
    view = finder.findRequiredView(source, R.id.txt_last_trips, "field 'txtLasTrips'");
    target.txtLasTrips = finder.castView(view, R.id.txt_last_trips, "field 'txtLasTrips'");
    view = finder.findRequiredView(source, R.id.icon_config, "field 'iconConfig' and method 'goConfig'");
    target.iconConfig = finder.castView(view, R.id.icon_config, "field 'iconConfig'");
    // ButterKnife's debouncing listener drops a click that arrives while an earlier click is still
    // being handled, so a fast double tap opens the configuration screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.goConfig();
      }
    });
    view = finder.findRequiredView(source, R.id.alertshistory_rv, "field 'alertsHistoryRv'");
    target.alertsHistoryRv = finder.castView(view, R.id.alertshistory_rv, "field 'alertsHistoryRv'");
  }

  /**
   * Clears each field bound in bind so the target no longer holds views after unbinding; the click
   * listener stays on the view itself.
   */
  @Override public void unbind(T target) {
    target.drawerLayout = null;
    target.tabLayout = null;
    target.toolbar = null;
    target.toolbarCar = null;
    target.toolbarLight = null;
    target.toolbarUsername = null;
    target.toolbarNoti = null;
    target.txtNoAlerts = null;
    target.txtLasTrips = null;
    target.iconConfig = null;
    target.alertsHistoryRv = null;
  }
}
