/*
 * Connects AlertPromoDetailActivity's twelve view fields to their layout ids. bind looks up each
 * id in source and assigns the view, and unbind nulls the same twelve fields. Lookups run in
 * declaration order, and the first missing id aborts binding with the quoted field name in the
 * error.
 */
package com.callarix.mscar.activities;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

public class AlertPromoDetailActivity$$ViewBinder<T extends AlertPromoDetailActivity> implements ButterKnife.ViewBinder<T> {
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
    // Here the field names differ from the ids (icon from logo_promo, title from txt_promo_title,
    // image from image_promo). The quoted description names the field, so errors mention the field
    // rather than the id.
    view = finder.findRequiredView(source, R.id.logo_promo, "field 'icon'");
    target.icon = finder.castView(view, R.id.logo_promo, "field 'icon'");
    view = finder.findRequiredView(source, R.id.txt_promo_title, "field 'title'");
    target.title = finder.castView(view, R.id.txt_promo_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.image_promo, "field 'image'");
    target.image = finder.castView(view, R.id.image_promo, "field 'image'");
    view = finder.findRequiredView(source, R.id.txt_date, "field 'date'");
    target.date = finder.castView(view, R.id.txt_date, "field 'date'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // line is declared as a plain View, so the found view is stored directly with no castView step
    // and any widget type is accepted.
    target.line = view;
    view = finder.findRequiredView(source, R.id.txt_promo_desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.txt_promo_desc, "field 'desc'");
  }

  /**
   * Clears every field that bind set so the activity no longer references its views. This list and
   * bind must stay in step.
   */
  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.toolbar = null;
    target.toolbarCar = null;
    target.toolbarLight = null;
    target.toolbarUsername = null;
    target.toolbarNoti = null;
    target.icon = null;
    target.title = null;
    target.image = null;
    target.date = null;
    target.line = null;
    target.desc = null;
  }
}
