/*
 * Wires the diagnosis row holder's image and title fields to the views found by id in the source,
 * and sets both back to null on unbind. The quoted field name only appears in the error raised
 * when a view is missing or has the wrong type.
 */
package com.callarix.mscar.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

public class DiagnosisAdapter$ViewHolder$$ViewBinder<T extends com.callarix.mscar.adapters.DiagnosisAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_diagnosis_image, "field 'notificati\u00f3nImage'");
    target.notificatiónImage = finder.castView(view, R.id.item_diagnosis_image, "field 'notificati\u00f3nImage'");
    view = finder.findRequiredView(source, R.id.item_diagnosis_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.item_diagnosis_title, "field 'textViewTitle'");
  }

  @Override public void unbind(T target) {
    target.notificatiónImage = null;
    target.textViewTitle = null;
  }
}
