/*
 * Connects a GeoFenceDetailActivity's fields to the views in its layout and wires two click
 * handlers. bind looks up fifteen views by id in source, casts each one to the type of its field
 * and stores it on the target. It attaches click listeners to the GPS and OK icons that call
 * centerMap and saveZone. unbind sets the same fifteen fields back to null.
 */
package com.callarix.mscar.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.callarix.mscar.R;

public class GeoFenceDetailActivity$$ViewBinder<T extends GeoFenceDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so an id missing from source makes binding fail, and the quoted
    // text names the field in that failure. castView then casts the view to the declared type of
    // the field it is stored in.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.txt_new_zone, "field 'txtNewZone'");
    target.txtNewZone = finder.castView(view, R.id.txt_new_zone, "field 'txtNewZone'");
    view = finder.findRequiredView(source, R.id.icon_gps, "field 'iconGps' and method 'centerMap'");
    target.iconGps = finder.castView(view, R.id.icon_gps, "field 'iconGps'");
    // A debouncing listener drops a click that comes too soon after the one before it, so a quick
    // double tap does not run centerMap twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.centerMap();
      }
    });
    view = finder.findRequiredView(source, R.id.edittext_search, "field 'editSearch'");
    target.editSearch = finder.castView(view, R.id.edittext_search, "field 'editSearch'");
    view = finder.findRequiredView(source, R.id.text_address, "field 'txtAddress'");
    target.txtAddress = finder.castView(view, R.id.text_address, "field 'txtAddress'");
    view = finder.findRequiredView(source, R.id.text_radio, "field 'txtRadio'");
    target.txtRadio = finder.castView(view, R.id.text_radio, "field 'txtRadio'");
    view = finder.findRequiredView(source, R.id.text_meters, "field 'txtMeters'");
    target.txtMeters = finder.castView(view, R.id.text_meters, "field 'txtMeters'");
    view = finder.findRequiredView(source, R.id.icon_less, "field 'iconLess'");
    target.iconLess = finder.castView(view, R.id.icon_less, "field 'iconLess'");
    view = finder.findRequiredView(source, R.id.icon_more, "field 'iconMore'");
    target.iconMore = finder.castView(view, R.id.icon_more, "field 'iconMore'");
    view = finder.findRequiredView(source, R.id.edittext_name, "field 'editName'");
    target.editName = finder.castView(view, R.id.edittext_name, "field 'editName'");
    view = finder.findRequiredView(source, R.id.icon_ok, "field 'iconOk' and method 'saveZone'");
    target.iconOk = finder.castView(view, R.id.icon_ok, "field 'iconOk'");
    // The same debouncing keeps a double tap on the OK icon from starting two save requests at
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveZone();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_map, "field 'layoutMap'");
    target.layoutMap = finder.castView(view, R.id.layout_map, "field 'layoutMap'");
    view = finder.findRequiredView(source, R.id.image_map, "field 'imageMap'");
    target.imageMap = finder.castView(view, R.id.image_map, "field 'imageMap'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollview, "field 'scrollView'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay on their views.
    target.toolbar = null;
    target.tabLayout = null;
    target.txtNewZone = null;
    target.iconGps = null;
    target.editSearch = null;
    target.txtAddress = null;
    target.txtRadio = null;
    target.txtMeters = null;
    target.iconLess = null;
    target.iconMore = null;
    target.editName = null;
    target.iconOk = null;
    target.layoutMap = null;
    target.imageMap = null;
    target.scrollView = null;
  }
}
