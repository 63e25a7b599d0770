/*
 * Binds GeoFenceActivity's view fields to the views of its layout, wires the add icon's click, and
 * clears those fields again. bind looks up each id in source through the finder, casts the view to
 * the field's type and stores it on the target. unbind sets every field that bind set back to
 * null. Both methods must stay in step with the activity's @Bind and @OnClick annotations, or a
 * field is either never set or never released.
 */
package com.callarix.mscar.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

/**
 * Typed on the activity being bound and placed in the same package, so it can assign the
 * activity's package-level fields directly.
 */
public class GeoFenceActivity$$ViewBinder<T extends com.callarix.mscar.activities.GeoFenceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view here is required. findRequiredView fails if the id is missing from source, and
   * castView fails if the view has a different type; the quoted text names the field in that
   * error. A layout without R.id.scrollview, for example, stops binding at that point and leaves
   * any later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawerLayout, "field 'drawerLayout'");
    target.drawerLayout = (android.support.v4.widget.DrawerLayout) finder.castView(view, R.id.drawerLayout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = (android.support.design.widget.TabLayout) finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (android.support.v7.widget.Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_car, "field 'toolbarCar'");
    target.toolbarCar = (android.widget.TextView) finder.castView(view, R.id.toolbar_car, "field 'toolbarCar'");
    view = finder.findRequiredView(source, R.id.toolbar_light, "field 'toolbarLight'");
    target.toolbarLight = (android.widget.ImageView) finder.castView(view, R.id.toolbar_light, "field 'toolbarLight'");
    view = finder.findRequiredView(source, R.id.toolbar_username, "field 'toolbarUsername'");
    target.toolbarUsername = (android.widget.TextView) finder.castView(view, R.id.toolbar_username, "field 'toolbarUsername'");
    view = finder.findRequiredView(source, R.id.toolbar_noti, "field 'toolbarNoti'");
    target.toolbarNoti = (android.widget.ImageView) finder.castView(view, R.id.toolbar_noti, "field 'toolbarNoti'");
    view = finder.findRequiredView(source, R.id.main_incident_label_date, "field 'mainIncidentLabel'");
    target.mainIncidentLabel = (android.widget.TextView) finder.castView(view, R.id.main_incident_label_date, "field 'mainIncidentLabel'");
    view = finder.findRequiredView(source, R.id.main_incident_last_date, "field 'mainIncidentLastDate'");
    target.mainIncidentLastDate = (android.widget.TextView) finder.castView(view, R.id.main_incident_last_date, "field 'mainIncidentLastDate'");
    view = finder.findRequiredView(source, R.id.main_incident_last_time, "field 'mainIncidentLastTime'");
    target.mainIncidentLastTime = (android.widget.TextView) finder.castView(view, R.id.main_incident_last_time, "field 'mainIncidentLastTime'");
    view = finder.findRequiredView(source, R.id.main_incident_last_position, "field 'mainIncidentLastPosition'");
    target.mainIncidentLastPosition = (android.widget.TextView) finder.castView(view, R.id.main_incident_last_position, "field 'mainIncidentLastPosition'");
    view = finder.findRequiredView(source, R.id.image_map, "field 'imageMap'");
    target.imageMap = (android.widget.ImageView) finder.castView(view, R.id.image_map, "field 'imageMap'");
    view = finder.findRequiredView(source, R.id.txt_last_trips, "field 'txtLastTrips'");
    target.txtLastTrips = (android.widget.TextView) finder.castView(view, R.id.txt_last_trips, "field 'txtLastTrips'");
    view = finder.findRequiredView(source, R.id.txt_no_trips, "field 'txtNoTrips'");
    target.txtNoTrips = (android.widget.TextView) finder.castView(view, R.id.txt_no_trips, "field 'txtNoTrips'");
    view = finder.findRequiredView(source, R.id.trips_container, "field 'tripsContainer'");
    target.tripsContainer = (android.widget.LinearLayout) finder.castView(view, R.id.trips_container, "field 'tripsContainer'");
    view = finder.findRequiredView(source, R.id.txt_limited_zones, "field 'txtLimitedZones'");
    target.txtLimitedZones = (android.widget.TextView) finder.castView(view, R.id.txt_limited_zones, "field 'txtLimitedZones'");
    // The description names both the field and the addZone method, because this one view serves
    // both bindings.
    view = finder.findRequiredView(source, R.id.icon_add, "field 'iconAdd' and method 'addZone'");
    target.iconAdd = (android.widget.ImageView) finder.castView(view, R.id.icon_add, "field 'iconAdd'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap starts the zone screen once; each accepted click calls addZone on the
    // target.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addZone();
        }
      });
    view = finder.findRequiredView(source, R.id.txt_no_zones, "field 'txtNoZones'");
    target.txtNoZones = (android.widget.TextView) finder.castView(view, R.id.txt_no_zones, "field 'txtNoZones'");
    view = finder.findRequiredView(source, R.id.zones_container, "field 'zonesContainer'");
    target.zonesContainer = (android.widget.LinearLayout) finder.castView(view, R.id.zones_container, "field 'zonesContainer'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollView'");
    target.scrollView = (android.widget.ScrollView) finder.castView(view, R.id.scrollview, "field 'scrollView'");
  }

  /**
   * Nulls the same twenty fields that bind set, so the activity no longer holds its views after
   * unbinding; using one of these fields afterwards gives a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.drawerLayout = null;
    target.tabLayout = null;
    target.toolbar = null;
    target.toolbarCar = null;
    target.toolbarLight = null;
    target.toolbarUsername = null;
    target.toolbarNoti = null;
    target.mainIncidentLabel = null;
    target.mainIncidentLastDate = null;
    target.mainIncidentLastTime = null;
    target.mainIncidentLastPosition = null;
    target.imageMap = null;
    target.txtLastTrips = null;
    target.txtNoTrips = null;
    target.tripsContainer = null;
    target.txtLimitedZones = null;
    target.iconAdd = null;
    target.txtNoZones = null;
    target.zonesContainer = null;
    target.scrollView = null;
  }
}
