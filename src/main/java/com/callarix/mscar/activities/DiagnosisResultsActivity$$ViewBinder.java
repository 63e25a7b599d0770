/*
 * Binds the views of a DiagnosisResultsActivity layout into its eighteen annotated fields and
 * connects the info and results buttons to the activity's goSupport and goDetail methods. bind
 * looks up each view by resource id in the given source with findRequiredView, which throws with
 * the quoted field description when the id is absent, and then casts it to the field's declared
 * type with castView. unbind later sets all eighteen fields back to null, so bind has to run
 * before the activity reads any of them.
 */
package com.callarix.mscar.activities;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.callarix.mscar.R;

/**
 * The bound on T lets this binder serve any subclass of the activity, because it only writes
 * fields and calls methods declared on DiagnosisResultsActivity.
 */
public class DiagnosisResultsActivity$$ViewBinder<T extends DiagnosisResultsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view follows the same two steps: find it, failing fast if the layout lacks the id, then
   * cast it, failing if the view is not the field's type. No field is left null after a successful
   * bind.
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
    view = finder.findRequiredView(source, R.id.layout_ok, "field 'layoutOk'");
    target.layoutOk = finder.castView(view, R.id.layout_ok, "field 'layoutOk'");
    view = finder.findRequiredView(source, R.id.icon_status_ok, "field 'iconOk'");
    target.iconOk = finder.castView(view, R.id.icon_status_ok, "field 'iconOk'");
    view = finder.findRequiredView(source, R.id.txt_complete_ok, "field 'txtCompleteOk'");
    target.txtCompleteOk = finder.castView(view, R.id.txt_complete_ok, "field 'txtCompleteOk'");
    view = finder.findRequiredView(source, R.id.txt_error_ok, "field 'txtErrorOk'");
    target.txtErrorOk = finder.castView(view, R.id.txt_error_ok, "field 'txtErrorOk'");
    view = finder.findRequiredView(source, R.id.txt_desc_ok, "field 'txtDescOk'");
    target.txtDescOk = finder.castView(view, R.id.txt_desc_ok, "field 'txtDescOk'");
    view = finder.findRequiredView(source, R.id.layout_ko, "field 'layoutKo'");
    target.layoutKo = finder.castView(view, R.id.layout_ko, "field 'layoutKo'");
    view = finder.findRequiredView(source, R.id.icon_status_ko, "field 'iconKo'");
    target.iconKo = finder.castView(view, R.id.icon_status_ko, "field 'iconKo'");
    view = finder.findRequiredView(source, R.id.txt_complete_ko, "field 'txtCompleteKo'");
    target.txtCompleteKo = finder.castView(view, R.id.txt_complete_ko, "field 'txtCompleteKo'");
    view = finder.findRequiredView(source, R.id.txt_error_ko, "field 'txtErrorKo'");
    target.txtErrorKo = finder.castView(view, R.id.txt_error_ko, "field 'txtErrorKo'");
    view = finder.findRequiredView(source, R.id.txt_desc_ko, "field 'txtDescKo'");
    target.txtDescKo = finder.castView(view, R.id.txt_desc_ko, "field 'txtDescKo'");
    // The description names both the field and the click method, so a missing button id is
    // reported against both.
    view = finder.findRequiredView(source, R.id.button_info, "field 'btnInfo' and method 'goSupport'");
    target.btnInfo = finder.castView(view, R.id.button_info, "field 'btnInfo'");
    // ButterKnife's debouncing listener drops further clicks until the main thread has handled the
    // first one. A quick double tap therefore opens the support screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goSupport();
      }
    });
    // The same pattern as the info button: the view feeds btnResults and forwards debounced clicks
    // to goDetail.
    view = finder.findRequiredView(source, R.id.button_results, "field 'btnResults' and method 'goDetail'");
    target.btnResults = finder.castView(view, R.id.button_results, "field 'btnResults'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goDetail();
      }
    });
  }

  /**
   * Only the field references are cleared. The click listeners set in bind stay on the views, and
   * the activity's other state, such as report and idDiagnosis, is left as it is.
   */
  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.toolbar = null;
    target.toolbarCar = null;
    target.toolbarLight = null;
    target.toolbarUsername = null;
    target.toolbarNoti = null;
    target.layoutOk = null;
    target.iconOk = null;
    target.txtCompleteOk = null;
    target.txtErrorOk = null;
    target.txtDescOk = null;
    target.layoutKo = null;
    target.iconKo = null;
    target.txtCompleteKo = null;
    target.txtErrorKo = null;
    target.txtDescKo = null;
    target.btnInfo = null;
    target.btnResults = null;
  }
}
