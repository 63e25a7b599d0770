/*
 * Binds this screen's two labels and two buttons for ButterKnife and routes the button clicks to
 * the target's methods. bind stores each view on the target, cast to its field type, and gives the
 * continue and back buttons click listeners that call continueButton and back. unbind clears the
 * four fields but leaves the listeners set on the views.
 */
package com.callarix.mscar.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.callarix.mscar.R;

public class MovistarClientActivity$$ViewBinder<T extends MovistarClientActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ms_client_number, "field 'label_number'");
    target.label_number = finder.castView(view, R.id.ms_client_number, "field 'label_number'");
    view = finder.findRequiredView(source, R.id.movistar_client_title_label, "field 'label_title'");
    target.label_title = finder.castView(view, R.id.movistar_client_title_label, "field 'label_title'");
    view = finder.findRequiredView(source, R.id.ms_client_button_continue, "field 'buttonContinue' and method 'continueButton'");
    target.buttonContinue = finder.castView(view, R.id.ms_client_button_continue, "field 'buttonContinue'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // previous one, so near-simultaneous taps reach continueButton only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.continueButton();
        }
      });
    view = finder.findRequiredView(source, R.id.ms_client_button_back, "field 'buttonBack' and method 'back'");
    target.buttonBack = finder.castView(view, R.id.ms_client_button_back, "field 'buttonBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  @Override public void unbind(T target) {
    target.label_number = null;
    target.label_title = null;
    target.buttonContinue = null;
    target.buttonBack = null;
  }
}
