/*
 * Connects the @Bind fields of ExpandPlanActivity to views in a layout by id, and clears them
 * again. bind looks up each id in the source through the Finder, casts the view to the field's
 * type and stores it on the target; unbind sets the same fourteen fields to null. Both methods
 * must cover the same fields, so a field added to the activity needs a matching pair of lines in
 * bind and one line in unbind.
 */
package com.callarix.mscar.activities;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

/**
 * T extends ExpandPlanActivity lets this binder write the package-visible fields of the activity
 * or of any subclass.
 */
public class ExpandPlanActivity$$ViewBinder<T extends ExpandPlanActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws an exception naming the quoted field when an id is not found in
   * source, so a layout missing any of these ids stops binding instead of leaving a field null;
   * castView likewise fails if the view is not of the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The shared local view only holds each lookup until the cast on the following line stores it,
    // so the lines for one field must stay together.
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.expand_txt_actual_price, "field 'actualPrice'");
    target.actualPrice = finder.castView(view, R.id.expand_txt_actual_price, "field 'actualPrice'");
    view = finder.findRequiredView(source, R.id.expand_txt_actual_price_euros, "field 'actualPriceEuros'");
    target.actualPriceEuros = finder.castView(view, R.id.expand_txt_actual_price_euros, "field 'actualPriceEuros'");
    view = finder.findRequiredView(source, R.id.expand_txt_actual_plan, "field 'actualPlan'");
    target.actualPlan = finder.castView(view, R.id.expand_txt_actual_plan, "field 'actualPlan'");
    view = finder.findRequiredView(source, R.id.expand_actual_title, "field 'actualTitle'");
    target.actualTitle = finder.castView(view, R.id.expand_actual_title, "field 'actualTitle'");
    // The order of the offer lookups (5, 1, 10) has no effect; each lookup and cast is independent
    // of the others.
    view = finder.findRequiredView(source, R.id.expand_plan_5, "field 'offer5'");
    target.offer5 = finder.castView(view, R.id.expand_plan_5, "field 'offer5'");
    view = finder.findRequiredView(source, R.id.expand_plan_1, "field 'offer1'");
    target.offer1 = finder.castView(view, R.id.expand_plan_1, "field 'offer1'");
    view = finder.findRequiredView(source, R.id.expand_plan_10, "field 'offer10'");
    target.offer10 = finder.castView(view, R.id.expand_plan_10, "field 'offer10'");
    view = finder.findRequiredView(source, R.id.bono_1, "field 'bono1'");
    target.bono1 = finder.castView(view, R.id.bono_1, "field 'bono1'");
    view = finder.findRequiredView(source, R.id.bono_1_gb, "field 'bono1Gb'");
    target.bono1Gb = finder.castView(view, R.id.bono_1_gb, "field 'bono1Gb'");
    view = finder.findRequiredView(source, R.id.bono_5, "field 'bono5'");
    target.bono5 = finder.castView(view, R.id.bono_5, "field 'bono5'");
    view = finder.findRequiredView(source, R.id.bono_5_gb, "field 'bono5Gb'");
    target.bono5Gb = finder.castView(view, R.id.bono_5_gb, "field 'bono5Gb'");
    view = finder.findRequiredView(source, R.id.bono_10, "field 'bono10'");
    target.bono10 = finder.castView(view, R.id.bono_10, "field 'bono10'");
    view = finder.findRequiredView(source, R.id.bono_10_gb, "field 'bono10Gb'");
    target.bono10Gb = finder.castView(view, R.id.bono_10_gb, "field 'bono10Gb'");
  }

  /**
   * After this call every bound field is null, so the activity must not touch these views again
   * until bind runs once more.
   */
  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.actualPrice = null;
    target.actualPriceEuros = null;
    target.actualPlan = null;
    target.actualTitle = null;
    target.offer5 = null;
    target.offer1 = null;
    target.offer10 = null;
    target.bono1 = null;
    target.bono1Gb = null;
    target.bono5 = null;
    target.bono5Gb = null;
    target.bono10 = null;
    target.bono10Gb = null;
  }
}
