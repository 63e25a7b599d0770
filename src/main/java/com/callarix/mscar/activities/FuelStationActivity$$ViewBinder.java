/*
 * Binds FuelStationActivity's single RecyclerView field by id, failing with an exception if the
 * layout lacks it, and sets it back to null in unbind.
 */
package com.callarix.mscar.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

public class FuelStationActivity$$ViewBinder<T extends FuelStationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gass_rv, "field 'gassRv'");
    target.gassRv = finder.castView(view, R.id.gass_rv, "field 'gassRv'");
  }

  @Override public void unbind(T target) {
    target.gassRv = null;
  }
}
