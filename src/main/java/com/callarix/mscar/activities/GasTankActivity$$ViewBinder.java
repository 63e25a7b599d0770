/*
 * Connects a GasTankActivity to its layout: each of the three views is looked up by id, cast to
 * its field's type and stored on the target, and the two buttons get click listeners that call the
 * target's handlers. unbind nulls the same three fields.
 */
package com.callarix.mscar.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.callarix.mscar.R;

public class GasTankActivity$$ViewBinder<T extends GasTankActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vehicle_update_gas_tank, "field 'vehicleUpdateGasTank' and method 'goUpdateGasTank'");
    target.vehicleUpdateGasTank = finder.castView(view, R.id.vehicle_update_gas_tank, "field 'vehicleUpdateGasTank'");
    // The debouncing listener ignores a rapid repeat click, so a double tap starts one vehicle
    // screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goUpdateGasTank();
      }
    });
    view = finder.findRequiredView(source, R.id.vehicle_get_coupon, "field 'vehicleGetCoupon' and method 'goGetCoupon'");
    target.vehicleGetCoupon = finder.castView(view, R.id.vehicle_get_coupon, "field 'vehicleGetCoupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goGetCoupon();
      }
    });
    view = finder.findRequiredView(source, R.id.gas_tank, "field 'imgGasTank'");
    target.imgGasTank = finder.castView(view, R.id.gas_tank, "field 'imgGasTank'");
  }

  @Override public void unbind(T target) {
    target.vehicleUpdateGasTank = null;
    target.vehicleGetCoupon = null;
    target.imgGasTank = null;
  }
}
