/*
 * Looks up every view the diagnosis detail screen needs from the given source by resource id and
 * stores each one, cast to the field's declared type, into the matching field of the activity.
 * bind asks for each id as required, so it only works once the layout holding all twelve ids is in
 * place. unbind sets the same twelve fields back to null so the activity stops holding those view
 * references.
 */
package com.callarix.mscar.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

public class DiagnosisDetailActivity$$ViewBinder<T extends DiagnosisDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One view variable is reused for every lookup. The quoted text passed with each id names the
    // target field, so a failed lookup or cast reports which field it was.
    View view;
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
    view = finder.findRequiredView(source, R.id.layout_header, "field 'header'");
    target.header = finder.castView(view, R.id.layout_header, "field 'header'");
    view = finder.findRequiredView(source, R.id.image_ok, "field 'imageOk'");
    target.imageOk = finder.castView(view, R.id.image_ok, "field 'imageOk'");
    view = finder.findRequiredView(source, R.id.txt_diagnosis_detail_date, "field 'txtDiagnosisDate'");
    target.txtDiagnosisDate = finder.castView(view, R.id.txt_diagnosis_detail_date, "field 'txtDiagnosisDate'");
    view = finder.findRequiredView(source, R.id.txt_car_model, "field 'txtCarModel'");
    target.txtCarModel = finder.castView(view, R.id.txt_car_model, "field 'txtCarModel'");
    view = finder.findRequiredView(source, R.id.txt_date, "field 'txtDate'");
    target.txtDate = finder.castView(view, R.id.txt_date, "field 'txtDate'");
    view = finder.findRequiredView(source, R.id.errors_container, "field 'errorsContainer'");
    target.errorsContainer = finder.castView(view, R.id.errors_container, "field 'errorsContainer'");
  }

  @Override
  public void unbind(T target) {
    // These are exactly the fields assigned in bind. A field added to one method must also be
    // added to the other.
    target.tabLayout = null;
    target.toolbar = null;
    target.toolbarCar = null;
    target.toolbarLight = null;
    target.toolbarUsername = null;
    target.toolbarNoti = null;
    target.header = null;
    target.imageOk = null;
    target.txtDiagnosisDate = null;
    target.txtCarModel = null;
    target.txtDate = null;
    target.errorsContainer = null;
  }
}
