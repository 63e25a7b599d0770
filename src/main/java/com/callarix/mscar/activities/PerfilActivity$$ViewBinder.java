/*
 * Wires PerfilActivity's view fields and click handlers to its inflated layout. bind looks up each
 * view by id in source, casts it to the field's declared type and stores it on the target. For the
 * four clickable views it also installs a listener that calls the matching method on the target.
 * unbind later clears the same fields, so bind must run before any bound field is read.
 */
package com.callarix.mscar.activities;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.callarix.mscar.R;

/**
 * Generic over T, so the same binder serves PerfilActivity or any subclass of it.
 */
public class PerfilActivity$$ViewBinder<T extends PerfilActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is missing from source, so every
   * id listed here must exist in the layout. castView likewise fails when a view's type does not
   * match the field it is stored in.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_perfil_name, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.fragment_perfil_name, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.fragment_perfil_email, "field 'txtEmail'");
    target.txtEmail = finder.castView(view, R.id.fragment_perfil_email, "field 'txtEmail'");
    view = finder.findRequiredView(source, R.id.fragment_perfil_sex, "field 'txtSex'");
    target.txtSex = finder.castView(view, R.id.fragment_perfil_sex, "field 'txtSex'");
    view = finder.findRequiredView(source, R.id.fragment_perfil_date, "field 'txtDate'");
    target.txtDate = finder.castView(view, R.id.fragment_perfil_date, "field 'txtDate'");
    // The description names both the field and the method because a missing view would break both
    // of them.
    view = finder.findRequiredView(source, R.id.perfil_points_button, "field 'buttonPoints' and method 'onClickPoints'");
    target.buttonPoints = finder.castView(view, R.id.perfil_points_button, "field 'buttonPoints'");
    // The debouncing listener drops rapid repeat taps. The target method takes no argument, so the
    // clicked view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPoints();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_points, "field 'txtPoints'");
    target.txtPoints = finder.castView(view, R.id.txt_points, "field 'txtPoints'");
    view = finder.findRequiredView(source, R.id.txt_canjear, "field 'txtCanjear'");
    target.txtCanjear = finder.castView(view, R.id.txt_canjear, "field 'txtCanjear'");
    view = finder.findRequiredView(source, R.id.mailbox_button, "field 'buttonMail' and method 'onClickMailButton'");
    target.buttonMail = finder.castView(view, R.id.mailbox_button, "field 'buttonMail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMailButton();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_button_close_sesion, "field 'buttonCloseSesion' and method 'closeSesionButton'");
    target.buttonCloseSesion = finder.castView(view, R.id.fragment_button_close_sesion, "field 'buttonCloseSesion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeSesionButton();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_button_change_pass, "field 'buttonChangePass' and method 'buttonChangePass'");
    target.buttonChangePass = finder.castView(view, R.id.fragment_button_change_pass, "field 'buttonChangePass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonChangePass();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_perfil_img, "field 'perfilImg'");
    target.perfilImg = finder.castView(view, R.id.fragment_perfil_img, "field 'perfilImg'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    // This view has a click handler but no field, so nothing is stored on the target and unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.perfil_edit, "method 'onClickEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickEdit();
      }
    });
  }

  /**
   * Nulls the twelve fields bound above; the click listeners set on those views are not removed
   * here.
   */
  @Override public void unbind(T target) {
    target.txtName = null;
    target.txtEmail = null;
    target.txtSex = null;
    target.txtDate = null;
    target.buttonPoints = null;
    target.txtPoints = null;
    target.txtCanjear = null;
    target.buttonMail = null;
    target.buttonCloseSesion = null;
    target.buttonChangePass = null;
    target.perfilImg = null;
    target.tabLayout = null;
  }
}
