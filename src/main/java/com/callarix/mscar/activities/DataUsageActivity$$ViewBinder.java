/*
 * Binds DataUsageActivity's annotated views and its plan-expand click handler, and clears those
 * views again. bind looks up each view by resource id in the source through the finder, casts it
 * to the field's type and stores it on the target. The quoted descriptions name the field or
 * method in the error that ButterKnife raises when a required view is absent. unbind nulls the
 * seven view fields and does not touch the click listener.
 */
package com.callarix.mscar.activities;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hookedonplay.decoviewlib.DecoView;
import com.callarix.mscar.R;

/**
 * T may be DataUsageActivity or a subclass, so the same binder serves both.
 */
public class DataUsageActivity$$ViewBinder<T extends DataUsageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up and then cast in two steps, so a missing id and a view of the wrong
    // type fail with separate errors that both name the field.
    view = finder.findRequiredView(source, R.id.data_usage_plan, "field 'txtPlan'");
    target.txtPlan = finder.castView(view, R.id.data_usage_plan, "field 'txtPlan'");
    view = finder.findRequiredView(source, R.id.data_usage_plan_title, "field 'txtPlanTitle'");
    target.txtPlanTitle = finder.castView(view, R.id.data_usage_plan_title, "field 'txtPlanTitle'");
    view = finder.findRequiredView(source, R.id.data_usage_expand, "field 'txtExpand'");
    target.txtExpand = finder.castView(view, R.id.data_usage_expand, "field 'txtExpand'");
    view = finder.findRequiredView(source, R.id.data_usage_expand_subtitle, "field 'txtExpandSubTitle'");
    target.txtExpandSubTitle = finder.castView(view, R.id.data_usage_expand_subtitle, "field 'txtExpandSubTitle'");
    view = finder.findRequiredView(source, R.id.data_usage_percentage, "field 'txtPercentage'");
    target.txtPercentage = finder.castView(view, R.id.data_usage_percentage, "field 'txtPercentage'");
    view = finder.findRequiredView(source, R.id.data_usage_decoview, "field 'decoView'");
    target.decoView = finder.castView(view, R.id.data_usage_decoview, "field 'decoView'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    // The button is looked up only to attach a listener and is not stored on the target, so unbind
    // has no field to clear for it.
    view = finder.findRequiredView(source, R.id.button_expand_plan, "method 'expandPlan'");
    // ButterKnife's debouncing listener ignores clicks that arrive while an earlier one is still
    // pending, so a quick double tap calls expandPlan once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.expandPlan();
      }
    });
  }

  @Override public void unbind(T target) {
    target.txtPlan = null;
    target.txtPlanTitle = null;
    target.txtExpand = null;
    target.txtExpandSubTitle = null;
    target.txtPercentage = null;
    target.decoView = null;
    target.tabLayout = null;
  }
}
