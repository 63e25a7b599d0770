/*
 * Binds the three OnBoardingActivity views layout_intro, indicator and pager into their fields,
 * throwing with the field description when a view is absent or not castable, and nulls all three
 * in unbind.
 */
package com.callarix.mscar.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

import me.relex.circleindicator.CircleIndicator;

public class OnBoardingActivity$$ViewBinder<T extends OnBoardingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_intro, "field 'mLayoutIntro'");
    target.mLayoutIntro = finder.castView(view, R.id.layout_intro, "field 'mLayoutIntro'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
  }

  /**
   * Clearing the references lets the views be collected once the activity's view hierarchy goes
   * away; the views themselves are not touched.
   */
  @Override public void unbind(T target) {
    target.mLayoutIntro = null;
    target.mIndicator = null;
    target.mPager = null;
  }
}
