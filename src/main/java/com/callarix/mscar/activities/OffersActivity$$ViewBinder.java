/*
 * Binds the RecyclerView with id offers_rv into OffersActivity.offersRv, failing with the given
 * field description if that view is missing or of the wrong type, and clears the reference again
 * in unbind.
 */
package com.callarix.mscar.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

public class OffersActivity$$ViewBinder<T extends OffersActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.offers_rv, "field 'offersRv'");
    target.offersRv = finder.castView(view, R.id.offers_rv, "field 'offersRv'");
  }

  @Override public void unbind(T target) {
    target.offersRv = null;
  }
}
