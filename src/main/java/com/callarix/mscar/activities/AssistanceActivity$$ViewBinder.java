/*
 * Wires an AssistanceActivity to its layout: bind looks up each required view by resource id in
 * the source, casts it to the type of the matching target field and stores it, and attaches click
 * listeners that forward to the activity's handler methods. A lookup fails with an exception
 * naming the field or method when its id is absent, so the layout must contain every id used here.
 * unbind clears the stored view fields afterwards so the activity no longer holds those views.
 */
package com.callarix.mscar.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.callarix.mscar.R;

public class AssistanceActivity$$ViewBinder<T extends com.callarix.mscar.activities.AssistanceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error raised when the view is missing or has the
    // wrong type.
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
    view = finder.findRequiredView(source, R.id.txt_assistance, "field 'txtAssistance'");
    target.txtAssistance = finder.castView(view, R.id.txt_assistance, "field 'txtAssistance'");
    view = finder.findRequiredView(source, R.id.txt_people, "field 'txtPeople'");
    target.txtPeople = finder.castView(view, R.id.txt_people, "field 'txtPeople'");
    view = finder.findRequiredView(source, R.id.txt_accident, "field 'txtAccident'");
    target.txtAccident = finder.castView(view, R.id.txt_accident, "field 'txtAccident'");
    view = finder.findRequiredView(source, R.id.txt_grua, "field 'txtGrua'");
    target.txtGrua = finder.castView(view, R.id.txt_grua, "field 'txtGrua'");
    view = finder.findRequiredView(source, R.id.txt_emergency, "field 'txtEmergency'");
    target.txtEmergency = finder.castView(view, R.id.txt_emergency, "field 'txtEmergency'");
    // Button views here are both stored in a field and given a listener, so the description names
    // both.
    view = finder.findRequiredView(source, R.id.button_grua, "field 'buttonGrua' and method 'grua'");
    target.buttonGrua = finder.castView(view, R.id.button_grua, "field 'buttonGrua'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so one tap
    // runs grua() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.grua();
      }
    });
    view = finder.findRequiredView(source, R.id.button_emergency, "field 'buttonEmergency' and method 'openDialer'");
    target.buttonEmergency = finder.castView(view, R.id.button_emergency, "field 'buttonEmergency'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openDialer();
      }
    });
    // The people and accident buttons get a listener but no field, which is why unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.button_people, "method 'contact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.contact();
      }
    });
    view = finder.findRequiredView(source, R.id.button_accident, "method 'accident'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.accident();
      }
    });
  }

  /**
   * Only the thirteen fields are set to null; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.toolbar = null;
    target.toolbarCar = null;
    target.toolbarLight = null;
    target.toolbarUsername = null;
    target.toolbarNoti = null;
    target.txtAssistance = null;
    target.txtPeople = null;
    target.txtAccident = null;
    target.txtGrua = null;
    target.txtEmergency = null;
    target.buttonGrua = null;
    target.buttonEmergency = null;
  }
}
