/*
 * Binds WaitingCarActivity's toolbar views and its retry and logout buttons to their layout views.
 * It also sends clicks on the logout button to the activity's logOut method, and unbind clears the
 * fields again.
 */
package com.callarix.mscar.activities;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.callarix.mscar.R;

public class WaitingCarActivity$$ViewBinder<T extends WaitingCarActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a missing id throws and stops binding there. The retry button
   * only gets a field here; its click handling is set up in the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.waiting_car_retry, "field 'retryButton'");
    target.retryButton = finder.castView(view, R.id.waiting_car_retry, "field 'retryButton'");
    // One lookup serves both the field and the logOut click, so its description names both.
    view = finder.findRequiredView(source, R.id.waiting_car_logout, "field 'logoutButton' and method 'logOut'");
    target.logoutButton = finder.castView(view, R.id.waiting_car_logout, "field 'logoutButton'");
    // DebouncingOnClickListener ignores further clicks until it re-enables after the current one.
    // A quick double tap therefore calls logOut only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.logOut(view);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listener stays attached to the logout view.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.toolbarCar = null;
    target.toolbarLight = null;
    target.toolbarUsername = null;
    target.toolbarNoti = null;
    target.retryButton = null;
    target.logoutButton = null;
  }
}
