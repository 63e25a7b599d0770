/*
 * Connects an IncidentsActivity to its layout: the incidents RecyclerView and the tab bar are
 * looked up by id, cast and stored on the target, and unbind clears both fields. Both ids are
 * required, and binding fails if either is missing.
 */
package com.callarix.mscar.activities;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

public class IncidentsActivity$$ViewBinder<T extends IncidentsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.incidents_rv, "field 'incidentsRv'");
    target.incidentsRv = finder.castView(view, R.id.incidents_rv, "field 'incidentsRv'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
  }

  @Override public void unbind(T target) {
    target.incidentsRv = null;
    target.tabLayout = null;
  }
}
