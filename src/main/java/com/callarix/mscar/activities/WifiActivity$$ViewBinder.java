/*
 * Wires WifiActivity's view fields and its two button handlers to views found in a layout source.
 * bind looks up each id with findRequiredView, casts the view to the field's type and stores it on
 * the target. The two buttons also get debounced click listeners that call onClickEdit and
 * onClickConsumo. unbind nulls the same eight fields. The ids, field names and handler names used
 * here must stay in step with WifiActivity and its layout.
 */
package com.callarix.mscar.activities;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.callarix.mscar.R;

public class WifiActivity$$ViewBinder<T extends com.callarix.mscar.activities.WifiActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted description when the id is absent, so
    // each of these views has to exist in the layout.
    view = finder.findRequiredView(source, R.id.drawerLayout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawerLayout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.wifi_button_edit, "field 'buttonEdit' and method 'onClickEdit'");
    target.buttonEdit = finder.castView(view, R.id.wifi_button_edit, "field 'buttonEdit'");
    // The debouncing listener drops clicks that arrive in quick succession, so one tap opens one
    // screen rather than several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickEdit();
      }
    });
    view = finder.findRequiredView(source, R.id.wifi_button_cons, "field 'buttonConsumo' and method 'onClickConsumo'");
    target.buttonConsumo = finder.castView(view, R.id.wifi_button_cons, "field 'buttonConsumo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickConsumo();
      }
    });
    view = finder.findRequiredView(source, R.id.wifi_main_info, "field 'txtInfo'");
    target.txtInfo = finder.castView(view, R.id.wifi_main_info, "field 'txtInfo'");
    view = finder.findRequiredView(source, R.id.wifi_main_subinfo, "field 'txtSubInfo'");
    target.txtSubInfo = finder.castView(view, R.id.wifi_main_subinfo, "field 'txtSubInfo'");
    view = finder.findRequiredView(source, R.id.wifi_main_wifi_info, "field 'txtWifiInfo'");
    target.txtWifiInfo = finder.castView(view, R.id.wifi_main_wifi_info, "field 'txtWifiInfo'");
    view = finder.findRequiredView(source, R.id.wifi_image, "field 'wifi_image'");
    target.wifi_image = finder.castView(view, R.id.wifi_image, "field 'wifi_image'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.drawerLayout = null;
    target.tabLayout = null;
    target.buttonEdit = null;
    target.buttonConsumo = null;
    target.txtInfo = null;
    target.txtSubInfo = null;
    target.txtWifiInfo = null;
    target.wifi_image = null;
  }
}
