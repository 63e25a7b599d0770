/*
 * Binds CouponQRActivity's title text, QR image and cancel button by id, and wires the button's
 * click to target.cancelPromotion through a debouncing listener; unbind clears the three fields.
 */
package com.callarix.mscar.activities;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.callarix.mscar.R;

public class CouponQRActivity$$ViewBinder<T extends com.callarix.mscar.activities.CouponQRActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.qr_title, "field 'mQrTitle'");
    target.mQrTitle = finder.castView(view, R.id.qr_title, "field 'mQrTitle'");
    view = finder.findRequiredView(source, R.id.qr_coupon, "field 'mQrView'");
    target.mQrView = finder.castView(view, R.id.qr_coupon, "field 'mQrView'");
    view = finder.findRequiredView(source, R.id.btn_cancel_promotion, "field 'mBtnCancel' and method 'cancelPromotion'");
    target.mBtnCancel = finder.castView(view, R.id.btn_cancel_promotion, "field 'mBtnCancel'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap calls cancelPromotion once and does not send two cancel requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.cancelPromotion();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mQrTitle = null;
    target.mQrView = null;
    target.mBtnCancel = null;
  }
}
