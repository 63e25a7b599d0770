/*
 * Binds the Wi-Fi configuration screen's widgets to the fields of its target activity and wires
 * two click actions. bind looks up each required view by id under source and casts it to the
 * field's type; the eye icon calls viewPass and the edit button calls onClick, each through a
 * DebouncingOnClickListener that drops rapid repeat clicks. unbind clears the fields afterwards.
 */
package com.callarix.mscar.activities;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.callarix.mscar.R;

public class ConfigurationWifiActivity$$ViewBinder<T extends com.callarix.mscar.activities.ConfigurationWifiActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wifi_edit_name, "field 'mEditSsid'");
    target.mEditSsid = finder.castView(view, R.id.wifi_edit_name, "field 'mEditSsid'");
    view = finder.findRequiredView(source, R.id.button_save_ssid, "field 'mButtonSaveSsid'");
    target.mButtonSaveSsid = finder.castView(view, R.id.button_save_ssid, "field 'mButtonSaveSsid'");
    view = finder.findRequiredView(source, R.id.button_save_password, "field 'mButtonSavePassword'");
    target.mButtonSavePassword = finder.castView(view, R.id.button_save_password, "field 'mButtonSavePassword'");
    view = finder.findRequiredView(source, R.id.image_view_pass, "field 'mImageViewPass' and method 'viewPass'");
    target.mImageViewPass = finder.castView(view, R.id.image_view_pass, "field 'mImageViewPass'");
    // The listener is attached to view, which at this point is still the image_view_pass view just
    // looked up.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewPass();
      }
    });
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.wifi_edit_new_pass, "field 'mEditPassword'");
    target.mEditPassword = finder.castView(view, R.id.wifi_edit_new_pass, "field 'mEditPassword'");
    view = finder.findRequiredView(source, R.id.wifi_edit_new_pass_conf, "field 'txtNewPassConf'");
    target.txtNewPassConf = finder.castView(view, R.id.wifi_edit_new_pass_conf, "field 'txtNewPassConf'");
    view = finder.findRequiredView(source, R.id.wifi_button_edit, "field 'btnSave' and method 'onClick'");
    target.btnSave = finder.castView(view, R.id.wifi_button_edit, "field 'btnSave'");
    // Before this line, view was reassigned to the wifi_button_edit view, so this listener belongs
    // to the edit button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Resets all eight bound fields to null; the click listeners stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mEditSsid = null;
    target.mButtonSaveSsid = null;
    target.mButtonSavePassword = null;
    target.mImageViewPass = null;
    target.tabLayout = null;
    target.mEditPassword = null;
    target.txtNewPassConf = null;
    target.btnSave = null;
  }
}
