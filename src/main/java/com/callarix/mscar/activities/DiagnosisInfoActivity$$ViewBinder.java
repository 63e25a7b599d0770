/*
 * Binds the diagnosis info screen: it looks up each required view by resource id, casts it to the
 * field's type and assigns it to the activity. It also attaches a click listener to the ok button
 * that calls the activity's startDiagnosis. All eleven ids must be present in the layout. unbind
 * nulls the same eleven fields, but the listener stays on the button view.
 */
package com.callarix.mscar.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.callarix.mscar.R;

public class DiagnosisInfoActivity$$ViewBinder<T extends DiagnosisInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One view variable is reused for each lookup. The quoted text names the field, and for the
    // button also the method, so a failure reports what was being bound.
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
    view = finder.findRequiredView(source, R.id.txt_systems, "field 'txtSystems'");
    target.txtSystems = finder.castView(view, R.id.txt_systems, "field 'txtSystems'");
    view = finder.findRequiredView(source, R.id.txt_energy, "field 'txtEnergy'");
    target.txtEnergy = finder.castView(view, R.id.txt_energy, "field 'txtEnergy'");
    view = finder.findRequiredView(source, R.id.txt_security, "field 'txtSecurity'");
    target.txtSecurity = finder.castView(view, R.id.txt_security, "field 'txtSecurity'");
    view = finder.findRequiredView(source, R.id.txt_carroceria, "field 'txtCarroceria'");
    target.txtCarroceria = finder.castView(view, R.id.txt_carroceria, "field 'txtCarroceria'");
    // This lookup serves both the buttonOk field and the click handler, which is why its text
    // names both.
    view = finder.findRequiredView(source, R.id.button_ok, "field 'buttonOk' and method 'startDiagnosis'");
    target.buttonOk = finder.castView(view, R.id.button_ok, "field 'buttonOk'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not open the
    // preparation screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // target is final, so the listener keeps the activity and calls it on each accepted click.
        target.startDiagnosis();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields assigned in bind. Keep the two methods in step when fields change.
    target.tabLayout = null;
    target.toolbar = null;
    target.toolbarCar = null;
    target.toolbarLight = null;
    target.toolbarUsername = null;
    target.toolbarNoti = null;
    target.txtSystems = null;
    target.txtEnergy = null;
    target.txtSecurity = null;
    target.txtCarroceria = null;
    target.buttonOk = null;
  }
}
