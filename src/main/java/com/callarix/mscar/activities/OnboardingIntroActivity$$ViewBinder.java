/*
 * Binds the intro screen's two texts and two buttons into OnboardingIntroActivity fields and wires
 * the button clicks: button_play calls onBoarding and button_later calls skip. Each click passes
 * through ButterKnife's DebouncingOnClickListener, which drops clicks arriving in rapid
 * succession. unbind nulls the four fields but leaves the listeners set on the views.
 */
package com.callarix.mscar.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.callarix.mscar.R;

public class OnboardingIntroActivity$$ViewBinder<T extends OnboardingIntroActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_welcome, "field 'textWelcome'");
    target.textWelcome = finder.castView(view, R.id.text_welcome, "field 'textWelcome'");
    view = finder.findRequiredView(source, R.id.text_steps, "field 'textSteps'");
    target.textSteps = finder.castView(view, R.id.text_steps, "field 'textSteps'");
    // The description names both the field and the method, so a failure message points at every
    // binding that needs this view.
    view = finder.findRequiredView(source, R.id.button_play, "field 'buttonPlay' and method 'onBoarding'");
    // The view is cast to the field's declared type, so the layout's button_play must be
    // compatible with ImageView as declared in the activity.
    target.buttonPlay = finder.castView(view, R.id.button_play, "field 'buttonPlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBoarding();
      }
    });
    view = finder.findRequiredView(source, R.id.button_later, "field 'buttonLater' and method 'skip'");
    target.buttonLater = finder.castView(view, R.id.button_later, "field 'buttonLater'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.skip();
      }
    });
  }

  @Override public void unbind(T target) {
    target.textWelcome = null;
    target.textSteps = null;
    target.buttonPlay = null;
    target.buttonLater = null;
  }
}
