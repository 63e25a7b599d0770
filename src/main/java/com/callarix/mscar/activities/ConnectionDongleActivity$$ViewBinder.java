/*
 * Connects ConnectionDongleActivity's seven annotated view fields to the views of its inflated
 * layout, and releases them again. bind looks up each id in the given source through the
 * ButterKnife finder, which reports the quoted field description if a required view is absent, and
 * then casts the view to the field's declared type. unbind clears the same seven fields so that
 * the activity no longer holds the views.
 */
package com.callarix.mscar.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

public class ConnectionDongleActivity$$ViewBinder<T extends com.callarix.mscar.activities.ConnectionDongleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls first finds the view and then casts it. The id passed to both calls must
    // match the field's @Bind id in the activity; otherwise a different view ends up in the field.
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout_dongle, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout_dongle, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.last_connection_label, "field 'lastConnectionLabel'");
    target.lastConnectionLabel = finder.castView(view, R.id.last_connection_label, "field 'lastConnectionLabel'");
    view = finder.findRequiredView(source, R.id.last_connection_day, "field 'lastConnectionDay'");
    target.lastConnectionDay = finder.castView(view, R.id.last_connection_day, "field 'lastConnectionDay'");
    view = finder.findRequiredView(source, R.id.last_connection_time, "field 'lastConnectionTime'");
    target.lastConnectionTime = finder.castView(view, R.id.last_connection_time, "field 'lastConnectionTime'");
    view = finder.findRequiredView(source, R.id.main_head_on_sign, "field 'onSign'");
    target.onSign = finder.castView(view, R.id.main_head_on_sign, "field 'onSign'");
    view = finder.findRequiredView(source, R.id.check_status, "field 'checkStatus'");
    target.checkStatus = finder.castView(view, R.id.check_status, "field 'checkStatus'");
    view = finder.findRequiredView(source, R.id.dongle_imei, "field 'dongleImei'");
    target.dongleImei = finder.castView(view, R.id.dongle_imei, "field 'dongleImei'");
  }

  @Override public void unbind(T target) {
    // Nulls every field that bind assigns, so a field added to bind needs a matching line here.
    target.swipeRefreshLayout = null;
    target.lastConnectionLabel = null;
    target.lastConnectionDay = null;
    target.lastConnectionTime = null;
    target.onSign = null;
    target.checkStatus = null;
    target.dongleImei = null;
  }
}
