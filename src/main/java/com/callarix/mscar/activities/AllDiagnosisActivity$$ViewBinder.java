/*
 * Binds nine view fields of AllDiagnosisActivity to the views of an inflated layout under
 * ButterKnife's ViewBinder contract, and clears them on unbind. bind finds each id in source
 * through the Finder, casts the view to the field's type and stores it on the target; unbind nulls
 * the same fields. The ids must match the @Bind annotations in AllDiagnosisActivity, whose
 * txtLasTrips field is bound to txt_last_trips.
 */
package com.callarix.mscar.activities;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

public class AllDiagnosisActivity$$ViewBinder<T extends AllDiagnosisActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception that names the field when source lacks the id, so
    // binding stops at the first missing view and the later fields stay unset.
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    // castView casts to the field's declared type and reports the description string if the view
    // has another class.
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
    view = finder.findRequiredView(source, R.id.all_diagnosis_recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.all_diagnosis_recycler, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.all_diagnosis_no_content, "field 'txtNoContent'");
    target.txtNoContent = finder.castView(view, R.id.all_diagnosis_no_content, "field 'txtNoContent'");
    view = finder.findRequiredView(source, R.id.txt_last_trips, "field 'txtLasTrips'");
    target.txtLasTrips = finder.castView(view, R.id.txt_last_trips, "field 'txtLasTrips'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the activity holds no references to these views; reading any of them then
    // yields null.
    target.tabLayout = null;
    target.toolbar = null;
    target.toolbarCar = null;
    target.toolbarLight = null;
    target.toolbarUsername = null;
    target.toolbarNoti = null;
    target.recyclerView = null;
    target.txtNoContent = null;
    target.txtLasTrips = null;
  }
}
