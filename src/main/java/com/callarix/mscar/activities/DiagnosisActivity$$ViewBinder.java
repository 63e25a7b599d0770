/*
 * Binds the views of a DiagnosisActivity layout into the activity's fields and wires two click
 * handlers. For each field, bind looks up a view by id in source, casts it to the field's type and
 * assigns it to target. The play and see buttons also get listeners that call goDiagnosisInfo and
 * goDiagnosisAll on the target. unbind undoes only the field assignments, so bind must run before
 * any of these fields are used and unbind after the last use.
 */
package com.callarix.mscar.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.callarix.mscar.R;

public class DiagnosisActivity$$ViewBinder<T extends DiagnosisActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing, and the quoted
    // description names the field (and method) in that failure message; castView uses the same
    // kind of text if the view is not of the field's type.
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
    view = finder.findRequiredView(source, R.id.text_welcome, "field 'textWelcome'");
    target.textWelcome = finder.castView(view, R.id.text_welcome, "field 'textWelcome'");
    view = finder.findRequiredView(source, R.id.text_steps, "field 'textSteps'");
    target.textSteps = finder.castView(view, R.id.text_steps, "field 'textSteps'");
    view = finder.findRequiredView(source, R.id.button_play, "field 'buttonPlay' and method 'goDiagnosisInfo'");
    target.buttonPlay = finder.castView(view, R.id.button_play, "field 'buttonPlay'");
    // ButterKnife's debouncing listener drops a second click that arrives before the first one has
    // been dispatched, so a double tap opens the next screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDiagnosisInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_last_diagnostic, "field 'txtLastDiagnostic'");
    target.txtLastDiagnostic = finder.castView(view, R.id.txt_last_diagnostic, "field 'txtLastDiagnostic'");
    view = finder.findRequiredView(source, R.id.diagnosis_container, "field 'diagnosisContainer'");
    target.diagnosisContainer = finder.castView(view, R.id.diagnosis_container, "field 'diagnosisContainer'");
    view = finder.findRequiredView(source, R.id.button_see, "field 'buttonSee' and method 'goDiagnosisAll'");
    target.buttonSee = finder.castView(view, R.id.button_see, "field 'buttonSee'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDiagnosisAll();
      }
    });
  }

  /**
   * Each field set in bind is cleared to null so the activity no longer holds its views; the click
   * listeners set on the buttons are not removed here.
   */
  @Override public void unbind(T target) {
    target.drawerLayout = null;
    target.tabLayout = null;
    target.toolbar = null;
    target.toolbarCar = null;
    target.toolbarLight = null;
    target.toolbarUsername = null;
    target.toolbarNoti = null;
    target.textWelcome = null;
    target.textSteps = null;
    target.buttonPlay = null;
    target.txtLastDiagnostic = null;
    target.diagnosisContainer = null;
    target.buttonSee = null;
  }
}
