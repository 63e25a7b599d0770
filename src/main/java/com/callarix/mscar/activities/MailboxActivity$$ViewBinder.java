/*
 * Binds the mailbox list screen's views into its fields for ButterKnife and clears them again.
 * bind looks up eight views by resource id in source and stores each one on the target, cast to
 * its field type. unbind sets the same eight fields back to null. The quoted field names appear
 * only in the error raised for a missing view or a wrong type.
 */
package com.callarix.mscar.activities;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

public class MailboxActivity$$ViewBinder<T extends MailboxActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view with this id, so every id here must exist
    // in the inflated layout or binding stops at the first missing one.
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
    view = finder.findRequiredView(source, R.id.no_inbox, "field 'txtNoInbox'");
    target.txtNoInbox = finder.castView(view, R.id.no_inbox, "field 'txtNoInbox'");
    view = finder.findRequiredView(source, R.id.list_mailbox_recycler, "field 'recyclerMailbox'");
    target.recyclerMailbox = finder.castView(view, R.id.list_mailbox_recycler, "field 'recyclerMailbox'");
  }

  @Override public void unbind(T target) {
    // Nulling each field drops the target's references to its views, and any field read after
    // unbind is null.
    target.toolbar = null;
    target.tabLayout = null;
    target.toolbarCar = null;
    target.toolbarLight = null;
    target.toolbarUsername = null;
    target.toolbarNoti = null;
    target.txtNoInbox = null;
    target.recyclerMailbox = null;
  }
}
