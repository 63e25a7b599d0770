/*
 * Connects CepsaAcceptConditionsActivity to its form layout: the three text inputs, the checkbox
 * and the conditions label are stored in fields, and the label and accept button get listeners
 * that call the activity's handlers. unbind clears the five stored fields but leaves the listeners
 * in place.
 */
package com.callarix.mscar.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.callarix.mscar.R;

public class CepsaAcceptConditionsActivity$$ViewBinder<T extends com.callarix.mscar.activities.CepsaAcceptConditionsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nif, "field 'mNif'");
    target.mNif = finder.castView(view, R.id.nif, "field 'mNif'");
    view = finder.findRequiredView(source, R.id.province, "field 'mProvince'");
    target.mProvince = finder.castView(view, R.id.province, "field 'mProvince'");
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.conditions_check, "field 'mCheckbox'");
    target.mCheckbox = finder.castView(view, R.id.conditions_check, "field 'mCheckbox'");
    view = finder.findRequiredView(source, R.id.checkbox_text, "field 'mConditionsText', method 'showConditions', and method 'fillFields'");
    target.mConditionsText = finder.castView(view, R.id.checkbox_text, "field 'mConditionsText'");
    // The conditions label has two listeners: a debounced tap opens the conditions, and a long
    // press calls fillFields.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showConditions();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        // The boolean from fillFields tells Android whether the long press was consumed; false
        // lets normal long-click handling continue.
        return target.fillFields();
      }
    });
    // The accept button is bound only for its click, so it has no field to clear in unbind.
    view = finder.findRequiredView(source, R.id.accept_btn, "method 'checkFields'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.checkFields();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mNif = null;
    target.mProvince = null;
    target.mPhone = null;
    target.mCheckbox = null;
    target.mConditionsText = null;
  }
}
