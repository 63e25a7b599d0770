/*
 * Connects ConfigurationActivity's view fields to the views in its layout through ButterKnife, and
 * clears them again. bind looks up each view by resource id in source, casts it to the field's
 * declared type and assigns it on target. unbind sets the same fields back to null. The two
 * methods must cover the same fields, and each field has to be writable from this package, so the
 * activity's bound fields cannot be private.
 */
package com.callarix.mscar.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

/**
 * The type parameter is bounded by ConfigurationActivity so both methods can write that activity's
 * fields directly, for it or for any subclass.
 */
public class ConfigurationActivity$$ViewBinder<T extends com.callarix.mscar.activities.ConfigurationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines first finds a view that must be present, then casts it to the field's type.
   * The quoted text names the field in the error ButterKnife raises when the id is missing from
   * source or the view has another type, so a layout without, say, R.id.tabs fails here rather
   * than leaving tabLayout null. No lookup depends on another, so the order of the pairs does not
   * matter.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Holds each looked-up view only until the typed cast that follows it.
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_car, "field 'toolbarCar'");
    target.toolbarCar = finder.castView(view, R.id.toolbar_car, "field 'toolbarCar'");
    view = finder.findRequiredView(source, R.id.toolbar_light, "field 'toolbarLight'");
    target.toolbarLight = finder.castView(view, R.id.toolbar_light, "field 'toolbarLight'");
    view = finder.findRequiredView(source, R.id.toolbar_username, "field 'toolbarUsername'");
    target.toolbarUsername = finder.castView(view, R.id.toolbar_username, "field 'toolbarUsername'");
    view = finder.findRequiredView(source, R.id.toolbar_noti, "field 'toolbarNoti'");
    target.toolbarNoti = finder.castView(view, R.id.toolbar_noti, "field 'toolbarNoti'");
    // The alert controls follow. speedAlert is a RelativeLayout rather than a switch, and castView
    // returns whichever type the assigned field declares.
    view = finder.findRequiredView(source, R.id.sound_switch, "field 'soundSwitch'");
    target.soundSwitch = finder.castView(view, R.id.sound_switch, "field 'soundSwitch'");
    view = finder.findRequiredView(source, R.id.voltage_switch, "field 'voltageSwitch'");
    target.voltageSwitch = finder.castView(view, R.id.voltage_switch, "field 'voltageSwitch'");
    view = finder.findRequiredView(source, R.id.rpm_switch, "field 'rpmSwitch'");
    target.rpmSwitch = finder.castView(view, R.id.rpm_switch, "field 'rpmSwitch'");
    view = finder.findRequiredView(source, R.id.temp_switch, "field 'tempSwitch'");
    target.tempSwitch = finder.castView(view, R.id.temp_switch, "field 'tempSwitch'");
    view = finder.findRequiredView(source, R.id.gas_switch, "field 'gasSwitch'");
    target.gasSwitch = finder.castView(view, R.id.gas_switch, "field 'gasSwitch'");
    view = finder.findRequiredView(source, R.id.move_switch, "field 'moveSwitch'");
    target.moveSwitch = finder.castView(view, R.id.move_switch, "field 'moveSwitch'");
    view = finder.findRequiredView(source, R.id.collision_switch, "field 'collisionSwitch'");
    target.collisionSwitch = finder.castView(view, R.id.collision_switch, "field 'collisionSwitch'");
    view = finder.findRequiredView(source, R.id.speed_switch, "field 'speedSwitch'");
    target.speedSwitch = finder.castView(view, R.id.speed_switch, "field 'speedSwitch'");
    view = finder.findRequiredView(source, R.id.itv_switch, "field 'itvSwitch'");
    target.itvSwitch = finder.castView(view, R.id.itv_switch, "field 'itvSwitch'");
    view = finder.findRequiredView(source, R.id.dongle_on_switch, "field 'dongleOnSwitch'");
    target.dongleOnSwitch = finder.castView(view, R.id.dongle_on_switch, "field 'dongleOnSwitch'");
    view = finder.findRequiredView(source, R.id.dongle_off_switch, "field 'dongleOffSwitch'");
    target.dongleOffSwitch = finder.castView(view, R.id.dongle_off_switch, "field 'dongleOffSwitch'");
    view = finder.findRequiredView(source, R.id.speed_alert, "field 'speedAlert'");
    target.speedAlert = finder.castView(view, R.id.speed_alert, "field 'speedAlert'");
    view = finder.findRequiredView(source, R.id.washing_switch, "field 'washingSwitch'");
    target.washingSwitch = finder.castView(view, R.id.washing_switch, "field 'washingSwitch'");
    view = finder.findRequiredView(source, R.id.dongle_off_subhead, "field 'dongleOffSubhead'");
    target.dongleOffSubhead = finder.castView(view, R.id.dongle_off_subhead, "field 'dongleOffSubhead'");
    // The title text and the info icons get no listeners here; ConfigurationActivity attaches the
    // icons' click handlers itself.
    view = finder.findRequiredView(source, R.id.txt_alerts_config_title, "field 'titleInfo'");
    target.titleInfo = finder.castView(view, R.id.txt_alerts_config_title, "field 'titleInfo'");
    view = finder.findRequiredView(source, R.id.icon_info_collision, "field 'iconInfoCollision'");
    target.iconInfoCollision = finder.castView(view, R.id.icon_info_collision, "field 'iconInfoCollision'");
    view = finder.findRequiredView(source, R.id.icon_info_dongle, "field 'iconInfoDongle'");
    target.iconInfoDongle = finder.castView(view, R.id.icon_info_dongle, "field 'iconInfoDongle'");
    view = finder.findRequiredView(source, R.id.icon_info_gas, "field 'iconInfoGas'");
    target.iconInfoGas = finder.castView(view, R.id.icon_info_gas, "field 'iconInfoGas'");
    view = finder.findRequiredView(source, R.id.icon_info_itv, "field 'iconInfoItv'");
    target.iconInfoItv = finder.castView(view, R.id.icon_info_itv, "field 'iconInfoItv'");
    view = finder.findRequiredView(source, R.id.icon_info_move, "field 'iconInfoMove'");
    target.iconInfoMove = finder.castView(view, R.id.icon_info_move, "field 'iconInfoMove'");
    view = finder.findRequiredView(source, R.id.icon_info_power, "field 'iconInfoPower'");
    target.iconInfoPower = finder.castView(view, R.id.icon_info_power, "field 'iconInfoPower'");
    view = finder.findRequiredView(source, R.id.icon_info_rev, "field 'iconInfoRev'");
    target.iconInfoRev = finder.castView(view, R.id.icon_info_rev, "field 'iconInfoRev'");
    view = finder.findRequiredView(source, R.id.icon_info_sound, "field 'iconInfoSound'");
    target.iconInfoSound = finder.castView(view, R.id.icon_info_sound, "field 'iconInfoSound'");
    // The field name iconInfoTemp differs from the id icon_info_tem. Only the id ties the view to
    // the layout; the field name appears only in the error text.
    view = finder.findRequiredView(source, R.id.icon_info_tem, "field 'iconInfoTemp'");
    target.iconInfoTemp = finder.castView(view, R.id.icon_info_tem, "field 'iconInfoTemp'");
    view = finder.findRequiredView(source, R.id.icon_info_washing, "field 'iconInfoWashing'");
    target.iconInfoWashing = finder.castView(view, R.id.icon_info_washing, "field 'iconInfoWashing'");
    view = finder.findRequiredView(source, R.id.icon_info_vel, "field 'iconInfoVel'");
    target.iconInfoVel = finder.castView(view, R.id.icon_info_vel, "field 'iconInfoVel'");
  }

  /**
   * Drops every reference that bind assigned, so the activity no longer holds its views after
   * unbinding. Any later read of these fields sees null, and every field added to bind needs a
   * matching line here.
   */
  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.toolbar = null;
    target.toolbarCar = null;
    target.toolbarLight = null;
    target.toolbarUsername = null;
    target.toolbarNoti = null;
    target.soundSwitch = null;
    target.voltageSwitch = null;
    target.rpmSwitch = null;
    target.tempSwitch = null;
    target.gasSwitch = null;
    target.moveSwitch = null;
    target.collisionSwitch = null;
    target.speedSwitch = null;
    target.itvSwitch = null;
    target.dongleOnSwitch = null;
    target.dongleOffSwitch = null;
    target.speedAlert = null;
    target.washingSwitch = null;
    target.dongleOffSubhead = null;
    target.titleInfo = null;
    target.iconInfoCollision = null;
    target.iconInfoDongle = null;
    target.iconInfoGas = null;
    target.iconInfoItv = null;
    target.iconInfoMove = null;
    target.iconInfoPower = null;
    target.iconInfoRev = null;
    target.iconInfoSound = null;
    target.iconInfoTemp = null;
    target.iconInfoWashing = null;
    target.iconInfoVel = null;
  }
}
