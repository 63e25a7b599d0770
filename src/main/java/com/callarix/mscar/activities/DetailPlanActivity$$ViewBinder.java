/*
 * Binds DetailPlanActivity's thirteen view fields to views found in the source by resource id.
 * They are the coloured plan container, the text views for the plan, name, surname and two further
 * label and value pairs, and the tab bar. bind looks up each id and then casts it to the field's
 * type; unbind nulls the same thirteen fields. No click handlers are bound.
 */
package com.callarix.mscar.activities;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

/**
 * T may be DetailPlanActivity or a subclass.
 */
public class DetailPlanActivity$$ViewBinder<T extends DetailPlanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Bound as a RelativeLayout because DetailPlanActivity sets its background colour from the
    // plan size; castView fails if the view has another type.
    view = finder.findRequiredView(source, R.id.detail_plan_layout, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.detail_plan_layout, "field 'relativeLayout'");
    view = finder.findRequiredView(source, R.id.detail_plan_bono, "field 'txtBono'");
    target.txtBono = finder.castView(view, R.id.detail_plan_bono, "field 'txtBono'");
    view = finder.findRequiredView(source, R.id.detail_plan_gb, "field 'txtGb'");
    target.txtGb = finder.castView(view, R.id.detail_plan_gb, "field 'txtGb'");
    view = finder.findRequiredView(source, R.id.detail_plan_extra, "field 'txtExtra'");
    target.txtExtra = finder.castView(view, R.id.detail_plan_extra, "field 'txtExtra'");
    view = finder.findRequiredView(source, R.id.detail_plan_info, "field 'txtInfo'");
    target.txtInfo = finder.castView(view, R.id.detail_plan_info, "field 'txtInfo'");
    // Label and value views are bound as separate fields so that DetailPlanActivity can give
    // labels the regular font and values the light one.
    view = finder.findRequiredView(source, R.id.detail_plan_name_label, "field 'txtNameLabel'");
    target.txtNameLabel = finder.castView(view, R.id.detail_plan_name_label, "field 'txtNameLabel'");
    view = finder.findRequiredView(source, R.id.detail_plan_name, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.detail_plan_name, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.detail_plan_surname_label, "field 'txtSurnameLabel'");
    target.txtSurnameLabel = finder.castView(view, R.id.detail_plan_surname_label, "field 'txtSurnameLabel'");
    view = finder.findRequiredView(source, R.id.detail_plan_surname, "field 'txtSurname'");
    target.txtSurname = finder.castView(view, R.id.detail_plan_surname, "field 'txtSurname'");
    view = finder.findRequiredView(source, R.id.detail_plan_other_label, "field 'txtOtherLabel'");
    target.txtOtherLabel = finder.castView(view, R.id.detail_plan_other_label, "field 'txtOtherLabel'");
    view = finder.findRequiredView(source, R.id.detail_plan_other, "field 'txtOther'");
    target.txtOther = finder.castView(view, R.id.detail_plan_other, "field 'txtOther'");
    view = finder.findRequiredView(source, R.id.detail_plan_other_label1, "field 'txtOtherLabel1'");
    target.txtOtherLabel1 = finder.castView(view, R.id.detail_plan_other_label1, "field 'txtOtherLabel1'");
    view = finder.findRequiredView(source, R.id.detail_plan_other1, "field 'txtOther1'");
    target.txtOther1 = finder.castView(view, R.id.detail_plan_other1, "field 'txtOther1'");
    // The tabs id is shared with the other screens' layouts; each binder looks it up only within
    // its own source.
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
  }

  /**
   * Clears every field set in bind, in the same order; a field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.relativeLayout = null;
    target.txtBono = null;
    target.txtGb = null;
    target.txtExtra = null;
    target.txtInfo = null;
    target.txtNameLabel = null;
    target.txtName = null;
    target.txtSurnameLabel = null;
    target.txtSurname = null;
    target.txtOtherLabel = null;
    target.txtOther = null;
    target.txtOtherLabel1 = null;
    target.txtOther1 = null;
    target.tabLayout = null;
  }
}
