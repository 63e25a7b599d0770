/*
 * Binds the change-password screen's widgets to the fields of its target activity, then clears
 * them again. bind looks up each view by id under source and casts it to the field's type; the
 * quoted text only names the field in the error raised when a required view is absent.
 */
package com.callarix.mscar.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

public class ChangePasswordActivity$$ViewBinder<T extends com.callarix.mscar.activities.ChangePasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actual_password, "field 'actualPassword'");
    target.actualPassword = finder.castView(view, R.id.actual_password, "field 'actualPassword'");
    view = finder.findRequiredView(source, R.id.new_password, "field 'newPassword'");
    target.newPassword = finder.castView(view, R.id.new_password, "field 'newPassword'");
    view = finder.findRequiredView(source, R.id.new_password_ensure, "field 'newPasswordEnsure'");
    target.newPasswordEnsure = finder.castView(view, R.id.new_password_ensure, "field 'newPasswordEnsure'");
    view = finder.findRequiredView(source, R.id.save_password, "field 'saveBtn'");
    target.saveBtn = finder.castView(view, R.id.save_password, "field 'saveBtn'");
  }

  /**
   * Resets the four bound fields to null so that the target no longer keeps references to the
   * views once unbound.
   */
  @Override
  public void unbind(T target) {
    target.actualPassword = null;
    target.newPassword = null;
    target.newPasswordEnsure = null;
    target.saveBtn = null;
  }
}
