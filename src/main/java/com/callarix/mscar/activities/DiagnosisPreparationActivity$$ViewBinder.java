/*
 * Connects the twelve layout views of DiagnosisPreparationActivity to the target's fields, and
 * clears them again. bind finds each id in the source through the Finder and casts the found view
 * to the field's type. unbind nulls the same fields, so both methods must list the same set.
 */
package com.callarix.mscar.activities;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

public class DiagnosisPreparationActivity$$ViewBinder<T extends DiagnosisPreparationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required. findRequiredView fails when the id is absent from the source, and the
   * quoted description names the field in that failure. The one local view is reused for each
   * lookup, and each cast assigns its field before the next id is searched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
    view = finder.findRequiredView(source, R.id.txt_preparation, "field 'txtPreparation'");
    target.txtPreparation = finder.castView(view, R.id.txt_preparation, "field 'txtPreparation'");
    view = finder.findRequiredView(source, R.id.txt_disclaimer, "field 'txtDisclaimer'");
    target.txtDisclaimer = finder.castView(view, R.id.txt_disclaimer, "field 'txtDisclaimer'");
    // The id diagnostic_vehicle_ready feeds the field txtDiagnosticVehicleReady, so here the id
    // and field names differ. Renaming the field means changing it in both bind and unbind.
    view = finder.findRequiredView(source, R.id.diagnostic_vehicle_ready, "field 'txtDiagnosticVehicleReady'");
    target.txtDiagnosticVehicleReady = finder.castView(view, R.id.diagnostic_vehicle_ready, "field 'txtDiagnosticVehicleReady'");
    view = finder.findRequiredView(source, R.id.diagnostic_connected, "field 'diagnosticConnected'");
    target.diagnosticConnected = finder.castView(view, R.id.diagnostic_connected, "field 'diagnosticConnected'");
    view = finder.findRequiredView(source, R.id.diagnosis_wifi, "field 'diagnosisWifi'");
    target.diagnosisWifi = finder.castView(view, R.id.diagnosis_wifi, "field 'diagnosisWifi'");
    // Cast to Button to match the activity's declaration. The activity later switches this
    // button's alpha and click listener to enable or disable it.
    view = finder.findRequiredView(source, R.id.diagnosis_button_start, "field 'diagnosisButtonStart'");
    target.diagnosisButtonStart = finder.castView(view, R.id.diagnosis_button_start, "field 'diagnosisButtonStart'");
  }

  /**
   * Nulls every field that bind set, so the activity keeps no view references after unbinding. A
   * field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.toolbar = null;
    target.toolbarCar = null;
    target.toolbarLight = null;
    target.toolbarUsername = null;
    target.toolbarNoti = null;
    target.txtPreparation = null;
    target.txtDisclaimer = null;
    target.txtDiagnosticVehicleReady = null;
    target.diagnosticConnected = null;
    target.diagnosisWifi = null;
    target.diagnosisButtonStart = null;
  }
}
