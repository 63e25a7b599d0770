/*
 * Connects the activity's two view fields to views in its layout: bind looks each one up by id and
 * casts it into its field, and unbind clears both fields again.
 */
package com.callarix.mscar.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

public class AlertsHistoryPOIActivity$$ViewBinder<T extends AlertsHistoryPOIActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is missing, findRequiredView fails and uses the quoted field description in its
    // message.
    view = finder.findRequiredView(source, R.id.alerthistory_single_qr_btn, "field 'mQRBtn'");
    target.mQRBtn = finder.castView(view, R.id.alerthistory_single_qr_btn, "field 'mQRBtn'");
    view = finder.findRequiredView(source, R.id.btn_offer, "field 'btnOffer'");
    target.btnOffer = finder.castView(view, R.id.btn_offer, "field 'btnOffer'");
  }

  @Override public void unbind(T target) {
    target.mQRBtn = null;
    target.btnOffer = null;
  }
}
