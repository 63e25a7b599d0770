/*
 * Binds ConnectionWifiActivity's two text views, wifiInfo and wifiKey, by id from the source and
 * casts each to its field type; unbind sets both back to null.
 */
package com.callarix.mscar.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

public class ConnectionWifiActivity$$ViewBinder<T extends com.callarix.mscar.activities.ConnectionWifiActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what the finder reports if this required view is missing.
    view = finder.findRequiredView(source, R.id.wifi_info, "field 'wifiInfo'");
    target.wifiInfo = finder.castView(view, R.id.wifi_info, "field 'wifiInfo'");
    view = finder.findRequiredView(source, R.id.wifi_key, "field 'wifiKey'");
    target.wifiKey = finder.castView(view, R.id.wifi_key, "field 'wifiKey'");
  }

  @Override public void unbind(T target) {
    target.wifiInfo = null;
    target.wifiKey = null;
  }
}
