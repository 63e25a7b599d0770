/*
 * Binds the mailbox detail screen's nine views into its fields for ButterKnife and clears them on
 * unbind. bind finds each view by resource id in source, casts it to the field's type and stores
 * it on the target. The quoted names only label the error raised when a view is missing or has the
 * wrong type. unbind sets the same nine fields back to null.
 */
package com.callarix.mscar.activities;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

public class MailboxDetailActivity$$ViewBinder<T extends MailboxDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.toolbar_car, "field 'toolbarCar'");
    target.toolbarCar = finder.castView(view, R.id.toolbar_car, "field 'toolbarCar'");
    view = finder.findRequiredView(source, R.id.toolbar_light, "field 'toolbarLight'");
    target.toolbarLight = finder.castView(view, R.id.toolbar_light, "field 'toolbarLight'");
    view = finder.findRequiredView(source, R.id.toolbar_username, "field 'toolbarUsername'");
    target.toolbarUsername = finder.castView(view, R.id.toolbar_username, "field 'toolbarUsername'");
    view = finder.findRequiredView(source, R.id.toolbar_noti, "field 'toolbarNoti'");
    target.toolbarNoti = finder.castView(view, R.id.toolbar_noti, "field 'toolbarNoti'");
    // The date, title and body ids must exist in the detail layout, and findRequiredView throws on
    // the first one that is absent.
    view = finder.findRequiredView(source, R.id.item_mailbox_date, "field 'date'");
    target.date = finder.castView(view, R.id.item_mailbox_date, "field 'date'");
    view = finder.findRequiredView(source, R.id.txt_mailbox_title, "field 'title'");
    target.title = finder.castView(view, R.id.txt_mailbox_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.txt_mailbox_desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.txt_mailbox_desc, "field 'desc'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tabLayout = null;
    target.toolbarCar = null;
    target.toolbarLight = null;
    target.toolbarUsername = null;
    target.toolbarNoti = null;
    // After unbind these text fields are null, so setupWidgets must not run afterwards.
    target.date = null;
    target.title = null;
    target.desc = null;
  }
}
