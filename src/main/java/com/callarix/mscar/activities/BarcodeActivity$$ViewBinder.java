/*
 * Binds the barcode scanner view from the layout into BarcodeActivity's barcodeView field,
 * throwing if the id is missing, and clears that field again in unbind.
 */
package com.callarix.mscar.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

public class BarcodeActivity$$ViewBinder<T extends com.callarix.mscar.activities.BarcodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.barcode_scanner, "field 'barcodeView'");
    target.barcodeView = finder.castView(view, R.id.barcode_scanner, "field 'barcodeView'");
  }

  @Override public void unbind(T target) {
    target.barcodeView = null;
  }
}
