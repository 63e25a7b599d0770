/*
 * Binds DetailMailboxAcivity's date, title, description and tab bar fields to views found in the
 * source by resource id, then nulls them on unbind. Each lookup fails with the quoted field name
 * when its view is missing, and castView gives the view the field's type. The class sets no click
 * handlers.
 */
package com.callarix.mscar.activities;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

public class DetailMailboxAcivity$$ViewBinder<T extends DetailMailboxAcivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detail_mailbox_date, "field 'txtDate'");
    target.txtDate = finder.castView(view, R.id.detail_mailbox_date, "field 'txtDate'");
    view = finder.findRequiredView(source, R.id.detail_mailbox_title, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.detail_mailbox_title, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.detail_mailbox_description, "field 'txtDescription'");
    target.txtDescription = finder.castView(view, R.id.detail_mailbox_description, "field 'txtDescription'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
  }

  /**
   * Nulls exactly the four fields that bind sets, so no stale view stays reachable from the target
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.txtDate = null;
    target.txtTitle = null;
    target.txtDescription = null;
    target.tabLayout = null;
  }
}
