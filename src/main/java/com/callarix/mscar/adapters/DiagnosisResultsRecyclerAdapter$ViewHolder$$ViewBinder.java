/*
 * Binds the fault category row holder's name field to its view by id, failing with the field name
 * if the view is absent, and sets the field back to null on unbind.
 */
package com.callarix.mscar.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

public class DiagnosisResultsRecyclerAdapter$ViewHolder$$ViewBinder<T extends com.callarix.mscar.adapters.DiagnosisResultsRecyclerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fault_category_name, "field 'mFaultCategoryName'");
    target.mFaultCategoryName = finder.castView(view, R.id.fault_category_name, "field 'mFaultCategoryName'");
  }

  @Override public void unbind(T target) {
    target.mFaultCategoryName = null;
  }
}
