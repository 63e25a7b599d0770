/*
 * Looks up each view MainActivity needs by its resource id, checks it against the field's declared
 * type, and stores it in that field; unbind later sets those same fields back to null. ButterKnife
 * calls bind with a Finder that knows how to search the given source object, and it calls unbind
 * when the references should be dropped. Both methods cover the same 115 fields in the same order.
 * bind also attaches debounced click handlers that forward to two no-argument methods on the
 * activity. Every lookup is required, so the layout must contain every id named here.
 */
package com.callarix.mscar.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.callarix.mscar.CircularSeekBar;
import com.callarix.mscar.R;

/**
 * Implements ButterKnife's ViewBinder for MainActivity or any subclass, which is why T is bounded
 * by MainActivity. The binder keeps no state of its own, so everything it does is written onto the
 * target passed in. It assigns the target's fields directly, so those fields cannot be private and
 * must be visible from this package.
 */
public class MainActivity$$ViewBinder<T extends com.callarix.mscar.activities.MainActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs 116 required lookups from top to bottom: 115 of them fill fields and one only attaches
     * a click handler. findRequiredView throws when the id is not found in source, and castView
     * throws when the view is not of the field's type. The first failure ends the method, so
     * fields assigned before it keep their views and all later fields stay unset. The quoted
     * descriptions are used only to build those error messages. target is final because the two
     * anonymous click listeners capture it.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Scratch reference reused by every lookup, so it only ever holds the view found most
        // recently. The click listeners below are attached to whatever it holds at that moment,
        // which is why each listener call comes straight after its own lookup.
        View view;
        // If the layout lacks image_map, this first call throws before any field is written, and
        // the message names field 'imageMap' so the missing binding can be traced to its field.
        view = (View) finder.findRequiredView(source, R.id.image_map, "field 'imageMap'");
        // castView checks the view against ImageView here. A view of another class under the same
        // id fails at once with the field's description, rather than with a bare
        // ClassCastException on first use.
        target.imageMap = (ImageView) finder.castView(view, R.id.image_map, "field 'imageMap'");
        // The lookup order does not depend on where the views sit in the layout hierarchy. Each
        // call searches source by id on its own, so reordering these pairs changes only which
        // failure is reported first.
        view = (View) finder.findRequiredView(source, R.id.map_container, "field 'mapContainer'");
        target.mapContainer = (FrameLayout) finder.castView(view, R.id.map_container, "field 'mapContainer'");
        // The cast uses the support-library SwipeRefreshLayout imported above, so the layout must
        // declare that class or a subclass of it under this id.
        view = (View) finder.findRequiredView(source, R.id.main_swipe_refresh_layout, "field 'mainSwipeRefreshLayout'");
        target.mainSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.main_swipe_refresh_layout, "field 'mainSwipeRefreshLayout'");
        // ScrollView here is the framework class. A support NestedScrollView under main_scroll
        // would not pass this cast, because NestedScrollView does not extend ScrollView.
        view = (View) finder.findRequiredView(source, R.id.main_scroll, "field 'mainScroll'");
        target.mainScroll = (ScrollView) finder.castView(view, R.id.main_scroll, "field 'mainScroll'");
        // Containers such as this LinearLayout are bound alongside their children. The children
        // are still looked up from source directly and not from inside this container.
        view = (View) finder.findRequiredView(source, R.id.main_head_layout, "field 'mainHeadLayout'");
        target.mainHeadLayout = (LinearLayout) finder.castView(view, R.id.main_head_layout, "field 'mainHeadLayout'");
        view = (View) finder.findRequiredView(source, R.id.main_head_title, "field 'mainHeadTitle'");
        target.mainHeadTitle = (TextView) finder.castView(view, R.id.main_head_title, "field 'mainHeadTitle'");
        view = (View) finder.findRequiredView(source, R.id.main_head_subtitle, "field 'mainHeadSubtitle'");
        target.mainHeadSubtitle = (TextView) finder.castView(view, R.id.main_head_subtitle, "field 'mainHeadSubtitle'");
        view = (View) finder.findRequiredView(source, R.id.main_head_info, "field 'mainHeadInfo'");
        target.mainHeadInfo = (ImageView) finder.castView(view, R.id.main_head_info, "field 'mainHeadInfo'");
        // The fields from main_head_on_text to main_head_alert_move_switch are bound one after
        // another. Each is an independent required lookup, so removing any one of them from the
        // layout makes bind throw at that line.
        view = (View) finder.findRequiredView(source, R.id.main_head_on_text, "field 'mainHeadOnText'");
        target.mainHeadOnText = (TextView) finder.castView(view, R.id.main_head_on_text, "field 'mainHeadOnText'");
        view = (View) finder.findRequiredView(source, R.id.main_head_on_sign, "field 'mainHeadOnSign'");
        target.mainHeadOnSign = (ImageView) finder.castView(view, R.id.main_head_on_sign, "field 'mainHeadOnSign'");
        view = (View) finder.findRequiredView(source, R.id.main_head_gas, "field 'mainHeadGas'");
        target.mainHeadGas = (ImageView) finder.castView(view, R.id.main_head_gas, "field 'mainHeadGas'");
        view = (View) finder.findRequiredView(source, R.id.main_head_fuel_percentage, "field 'mainHeadFuelPercentage'");
        target.mainHeadFuelPercentage = (TextView) finder.castView(view, R.id.main_head_fuel_percentage, "field 'mainHeadFuelPercentage'");
        // CircularSeekBar is the app's own class, imported from com.callarix.mscar. The view under
        // main_head_circular_seek_bar must be that class or a subclass of it for the cast to
        // succeed.
        view = (View) finder.findRequiredView(source, R.id.main_head_circular_seek_bar, "field 'mainHeadCircularSeekBar'");
        target.mainHeadCircularSeekBar = (CircularSeekBar) finder.castView(view, R.id.main_head_circular_seek_bar, "field 'mainHeadCircularSeekBar'");
        view = (View) finder.findRequiredView(source, R.id.main_head_temp, "field 'mainHeadTemp'");
        target.mainHeadTemp = (ImageView) finder.castView(view, R.id.main_head_temp, "field 'mainHeadTemp'");
        view = (View) finder.findRequiredView(source, R.id.main_head_temp_text, "field 'mainHeadTempText'");
        target.mainHeadTempText = (TextView) finder.castView(view, R.id.main_head_temp_text, "field 'mainHeadTempText'");
        // The field is typed as the support SwitchCompat. A plain framework Switch under this id
        // would fail castView, because the two classes are unrelated.
        view = (View) finder.findRequiredView(source, R.id.main_head_alert_move_switch, "field 'mainHeadAlertMoveSwitch'");
        target.mainHeadAlertMoveSwitch = (SwitchCompat) finder.castView(view, R.id.main_head_alert_move_switch, "field 'mainHeadAlertMoveSwitch'");
        // From here the ids switch to camel case (imgPoi, txtPoiCity, txtCar and so on). Lookups
        // go purely by the R.id constant, so the naming style of an id has no effect on binding.
        view = (View) finder.findRequiredView(source, R.id.imgPoi, "field 'imgPoi'");
        target.imgPoi = (ImageView) finder.castView(view, R.id.imgPoi, "field 'imgPoi'");
        view = (View) finder.findRequiredView(source, R.id.txtPoiCity, "field 'txtPoiCity'");
        target.txtPoiCity = (TextView) finder.castView(view, R.id.txtPoiCity, "field 'txtPoiCity'");
        view = (View) finder.findRequiredView(source, R.id.txtPoiCountry, "field 'txtPoiCountry'");
        target.txtPoiCountry = (TextView) finder.castView(view, R.id.txtPoiCountry, "field 'txtPoiCountry'");
        view = (View) finder.findRequiredView(source, R.id.imgCar, "field 'imgCar'");
        target.imgCar = (ImageView) finder.castView(view, R.id.imgCar, "field 'imgCar'");
        view = (View) finder.findRequiredView(source, R.id.txtCar, "field 'txtCar'");
        target.txtCar = (TextView) finder.castView(view, R.id.txtCar, "field 'txtCar'");
        view = (View) finder.findRequiredView(source, R.id.imgKm, "field 'imgKm'");
        target.imgKm = (ImageView) finder.castView(view, R.id.imgKm, "field 'imgKm'");
        view = (View) finder.findRequiredView(source, R.id.txtKm, "field 'txtKm'");
        target.txtKm = (TextView) finder.castView(view, R.id.txtKm, "field 'txtKm'");
        // The speed, collision and fuel-station groups below each bind a LinearLayout container
        // first and then its child views, all as separate required lookups.
        view = (View) finder.findRequiredView(source, R.id.main_speed, "field 'mainSpeed'");
        target.mainSpeed = (LinearLayout) finder.castView(view, R.id.main_speed, "field 'mainSpeed'");
        // The view under main_speed_delete_alert_button is typed as ImageView, not Button, so only
        // an ImageView or a subclass of it passes here.
        view = (View) finder.findRequiredView(source, R.id.main_speed_delete_alert_button, "field 'mainSpeedDeleteAlertButton'");
        target.mainSpeedDeleteAlertButton = (ImageView) finder.castView(view, R.id.main_speed_delete_alert_button, "field 'mainSpeedDeleteAlertButton'");
        view = (View) finder.findRequiredView(source, R.id.main_speed_alert_value_text, "field 'mainSpeedAlertValueText'");
        target.mainSpeedAlertValueText = (TextView) finder.castView(view, R.id.main_speed_alert_value_text, "field 'mainSpeedAlertValueText'");
        view = (View) finder.findRequiredView(source, R.id.main_speed_alert_day_text, "field 'mainSpeedAlertDayText'");
        target.mainSpeedAlertDayText = (TextView) finder.castView(view, R.id.main_speed_alert_day_text, "field 'mainSpeedAlertDayText'");
        view = (View) finder.findRequiredView(source, R.id.main_speed_alert_time_text, "field 'mainSpeedAlertTimeText'");
        target.mainSpeedAlertTimeText = (TextView) finder.castView(view, R.id.main_speed_alert_time_text, "field 'mainSpeedAlertTimeText'");
        view = (View) finder.findRequiredView(source, R.id.main_collision, "field 'mainCollision'");
        target.mainCollision = (LinearLayout) finder.castView(view, R.id.main_collision, "field 'mainCollision'");
        view = (View) finder.findRequiredView(source, R.id.main_collision_delete_button, "field 'mainCollisionDeleteButton'");
        target.mainCollisionDeleteButton = (ImageView) finder.castView(view, R.id.main_collision_delete_button, "field 'mainCollisionDeleteButton'");
        view = (View) finder.findRequiredView(source, R.id.main_collision_address, "field 'mainCollisionAddress'");
        target.mainCollisionAddress = (TextView) finder.castView(view, R.id.main_collision_address, "field 'mainCollisionAddress'");
        view = (View) finder.findRequiredView(source, R.id.main_collision_day, "field 'mainCollisionDay'");
        target.mainCollisionDay = (TextView) finder.castView(view, R.id.main_collision_day, "field 'mainCollisionDay'");
        view = (View) finder.findRequiredView(source, R.id.main_collision_time, "field 'mainCollisionTime'");
        target.mainCollisionTime = (TextView) finder.castView(view, R.id.main_collision_time, "field 'mainCollisionTime'");
        // main_fuel_station and main_fuel_station_button are different ids, bound to a
        // LinearLayout and an ImageView respectively. Swapping the ids in the layout would make
        // both casts fail.
        view = (View) finder.findRequiredView(source, R.id.main_fuel_station, "field 'mainFuelStation'");
        target.mainFuelStation = (LinearLayout) finder.castView(view, R.id.main_fuel_station, "field 'mainFuelStation'");
        view = (View) finder.findRequiredView(source, R.id.main_fuel_station_button, "field 'mainFuelStationButton'");
        target.mainFuelStationButton = (ImageView) finder.castView(view, R.id.main_fuel_station_button, "field 'mainFuelStationButton'");
        view = (View) finder.findRequiredView(source, R.id.main_fuel_station_name_text, "field 'mainFuelStationNameText'");
        target.mainFuelStationNameText = (TextView) finder.castView(view, R.id.main_fuel_station_name_text, "field 'mainFuelStationNameText'");
        view = (View) finder.findRequiredView(source, R.id.main_fuel_station_price_text, "field 'mainFuelStationPriceText'");
        target.mainFuelStationPriceText = (TextView) finder.castView(view, R.id.main_fuel_station_price_text, "field 'mainFuelStationPriceText'");
        view = (View) finder.findRequiredView(source, R.id.main_fuel_station_start_navigation, "field 'mainFuelStationStartNavigation'");
        target.mainFuelStationStartNavigation = (ImageView) finder.castView(view, R.id.main_fuel_station_start_navigation, "field 'mainFuelStationStartNavigation'");
        // main_incident_incident_button is bound as a LinearLayout, not a Button. Only the
        // container type is checked, and no click handler is attached to it here.
        view = (View) finder.findRequiredView(source, R.id.main_incident_incident_button, "field 'mainIncidentIncidentButton'");
        target.mainIncidentIncidentButton = (LinearLayout) finder.castView(view, R.id.main_incident_incident_button, "field 'mainIncidentIncidentButton'");
        view = (View) finder.findRequiredView(source, R.id.main_incident_detected, "field 'mainIncidentDetected'");
        target.mainIncidentDetected = (TextView) finder.castView(view, R.id.main_incident_detected, "field 'mainIncidentDetected'");
        view = (View) finder.findRequiredView(source, R.id.main_incident_engine, "field 'mainIncidentEngine'");
        target.mainIncidentEngine = (TextView) finder.castView(view, R.id.main_incident_engine, "field 'mainIncidentEngine'");
        view = (View) finder.findRequiredView(source, R.id.main_incident_engine_arrow, "field 'mainIncidentEngineArrow'");
        target.mainIncidentEngineArrow = (ImageView) finder.castView(view, R.id.main_incident_engine_arrow, "field 'mainIncidentEngineArrow'");
        view = (View) finder.findRequiredView(source, R.id.main_incident_more_info, "field 'mainIncidentMoreInfo'");
        target.mainIncidentMoreInfo = (ImageView) finder.castView(view, R.id.main_incident_more_info, "field 'mainIncidentMoreInfo'");
        view = (View) finder.findRequiredView(source, R.id.main_incident_label_date, "field 'mainIncidentLabelDate'");
        target.mainIncidentLabelDate = (TextView) finder.castView(view, R.id.main_incident_label_date, "field 'mainIncidentLabelDate'");
        view = (View) finder.findRequiredView(source, R.id.main_incident_last_date, "field 'mainIncidentLastDate'");
        target.mainIncidentLastDate = (TextView) finder.castView(view, R.id.main_incident_last_date, "field 'mainIncidentLastDate'");
        view = (View) finder.findRequiredView(source, R.id.main_incident_last_time, "field 'mainIncidentLastTime'");
        target.mainIncidentLastTime = (TextView) finder.castView(view, R.id.main_incident_last_time, "field 'mainIncidentLastTime'");
        view = (View) finder.findRequiredView(source, R.id.main_incident_last_position, "field 'mainIncidentLastPosition'");
        target.mainIncidentLastPosition = (TextView) finder.castView(view, R.id.main_incident_last_position, "field 'mainIncidentLastPosition'");
        // main_incident_layout is looked up after its apparent children. That makes no difference,
        // because every lookup searches source independently.
        view = (View) finder.findRequiredView(source, R.id.main_incident_layout, "field 'mainIncidentLayout'");
        target.mainIncidentLayout = (LinearLayout) finder.castView(view, R.id.main_incident_layout, "field 'mainIncidentLayout'");
        view = (View) finder.findRequiredView(source, R.id.main_incident_start_navigation, "field 'mainIncidentStartNavigation'");
        target.mainIncidentStartNavigation = (ImageView) finder.castView(view, R.id.main_incident_start_navigation, "field 'mainIncidentStartNavigation'");
        // From main_travel to main_travel_end_address3 the code binds a header, a title and three
        // rows of the same shape, suffixed 1, 2 and 3. Each row has fourteen fields, and a
        // separator line is bound before rows 2 and 3 only. Adding a fourth row would need new
        // ids, new fields, matching lookups here and matching nulls in unbind.
        view = (View) finder.findRequiredView(source, R.id.main_travel, "field 'mainTravel'");
        target.mainTravel = (LinearLayout) finder.castView(view, R.id.main_travel, "field 'mainTravel'");
        // main_travel_title is a RelativeLayout, unlike the LinearLayout rows around it, so its
        // cast type differs from its neighbours.
        view = (View) finder.findRequiredView(source, R.id.main_travel_title, "field 'mainTravelTitle'");
        target.mainTravelTitle = (RelativeLayout) finder.castView(view, R.id.main_travel_title, "field 'mainTravelTitle'");
        // This starts row 1: the LinearLayout container, then the time, date, address, icon and
        // value views, in the same order used for rows 2 and 3.
        view = (View) finder.findRequiredView(source, R.id.main_travel1, "field 'mainTravel1'");
        target.mainTravel1 = (LinearLayout) finder.castView(view, R.id.main_travel1, "field 'mainTravel1'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_start_time1, "field 'mainTravelStartTime1'");
        target.mainTravelStartTime1 = (TextView) finder.castView(view, R.id.main_travel_start_time1, "field 'mainTravelStartTime1'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_end_date1, "field 'mainTravelEndDate1'");
        target.mainTravelEndDate1 = (TextView) finder.castView(view, R.id.main_travel_end_date1, "field 'mainTravelEndDate1'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_end_time1, "field 'mainTravelEndTime1'");
        target.mainTravelEndTime1 = (TextView) finder.castView(view, R.id.main_travel_end_time1, "field 'mainTravelEndTime1'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_start_address1, "field 'mainTravelStartAddress1'");
        target.mainTravelStartAddress1 = (TextView) finder.castView(view, R.id.main_travel_start_address1, "field 'mainTravelStartAddress1'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_icon_kmh1, "field 'mainTravelIconKmh1'");
        target.mainTravelIconKmh1 = (ImageView) finder.castView(view, R.id.main_travel_icon_kmh1, "field 'mainTravelIconKmh1'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_kmh1, "field 'mainTravelKmh1'");
        target.mainTravelKmh1 = (TextView) finder.castView(view, R.id.main_travel_kmh1, "field 'mainTravelKmh1'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_icon_gas1, "field 'mainTravelIconGas1'");
        target.mainTravelIconGas1 = (ImageView) finder.castView(view, R.id.main_travel_icon_gas1, "field 'mainTravelIconGas1'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_gas1, "field 'mainTravelGas1'");
        target.mainTravelGas1 = (TextView) finder.castView(view, R.id.main_travel_gas1, "field 'mainTravelGas1'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_icon_duration1, "field 'mainTravelIconDuration1'");
        target.mainTravelIconDuration1 = (ImageView) finder.castView(view, R.id.main_travel_icon_duration1, "field 'mainTravelIconDuration1'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_duration1, "field 'mainTravelDuration1'");
        target.mainTravelDuration1 = (TextView) finder.castView(view, R.id.main_travel_duration1, "field 'mainTravelDuration1'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_icon_distance1, "field 'mainTravelIconDistance1'");
        target.mainTravelIconDistance1 = (ImageView) finder.castView(view, R.id.main_travel_icon_distance1, "field 'mainTravelIconDistance1'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_distance1, "field 'mainTravelDistance1'");
        target.mainTravelDistance1 = (TextView) finder.castView(view, R.id.main_travel_distance1, "field 'mainTravelDistance1'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_end_address1, "field 'mainTravelEndAddress1'");
        target.mainTravelEndAddress1 = (TextView) finder.castView(view, R.id.main_travel_end_address1, "field 'mainTravelEndAddress1'");
        // main_travel_line2 is stored without castView because the field is typed as View. Any
        // view class under this id is accepted, but the id must still exist.
        view = (View) finder.findRequiredView(source, R.id.main_travel_line2, "field 'mainTravelLine2'");
        target.mainTravelLine2 = view;
        // Row 2 repeats row 1's fourteen lookups, with every id and field ending in 2.
        view = (View) finder.findRequiredView(source, R.id.main_travel2, "field 'mainTravel2'");
        target.mainTravel2 = (LinearLayout) finder.castView(view, R.id.main_travel2, "field 'mainTravel2'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_start_time2, "field 'mainTravelStartTime2'");
        target.mainTravelStartTime2 = (TextView) finder.castView(view, R.id.main_travel_start_time2, "field 'mainTravelStartTime2'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_end_date2, "field 'mainTravelEndDate2'");
        target.mainTravelEndDate2 = (TextView) finder.castView(view, R.id.main_travel_end_date2, "field 'mainTravelEndDate2'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_end_time2, "field 'mainTravelEndTime2'");
        target.mainTravelEndTime2 = (TextView) finder.castView(view, R.id.main_travel_end_time2, "field 'mainTravelEndTime2'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_start_address2, "field 'mainTravelStartAddress2'");
        target.mainTravelStartAddress2 = (TextView) finder.castView(view, R.id.main_travel_start_address2, "field 'mainTravelStartAddress2'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_icon_kmh2, "field 'mainTravelIconKmh2'");
        target.mainTravelIconKmh2 = (ImageView) finder.castView(view, R.id.main_travel_icon_kmh2, "field 'mainTravelIconKmh2'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_kmh2, "field 'mainTravelKmh2'");
        target.mainTravelKmh2 = (TextView) finder.castView(view, R.id.main_travel_kmh2, "field 'mainTravelKmh2'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_icon_gas2, "field 'mainTravelIconGas2'");
        target.mainTravelIconGas2 = (ImageView) finder.castView(view, R.id.main_travel_icon_gas2, "field 'mainTravelIconGas2'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_gas2, "field 'mainTravelGas2'");
        target.mainTravelGas2 = (TextView) finder.castView(view, R.id.main_travel_gas2, "field 'mainTravelGas2'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_icon_duration2, "field 'mainTravelIconDuration2'");
        target.mainTravelIconDuration2 = (ImageView) finder.castView(view, R.id.main_travel_icon_duration2, "field 'mainTravelIconDuration2'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_duration2, "field 'mainTravelDuration2'");
        target.mainTravelDuration2 = (TextView) finder.castView(view, R.id.main_travel_duration2, "field 'mainTravelDuration2'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_icon_distance2, "field 'mainTravelIconDistance2'");
        target.mainTravelIconDistance2 = (ImageView) finder.castView(view, R.id.main_travel_icon_distance2, "field 'mainTravelIconDistance2'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_distance2, "field 'mainTravelDistance2'");
        target.mainTravelDistance2 = (TextView) finder.castView(view, R.id.main_travel_distance2, "field 'mainTravelDistance2'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_end_address2, "field 'mainTravelEndAddress2'");
        target.mainTravelEndAddress2 = (TextView) finder.castView(view, R.id.main_travel_end_address2, "field 'mainTravelEndAddress2'");
        // The same untyped separator binding as main_travel_line2, placed before row 3.
        view = (View) finder.findRequiredView(source, R.id.main_travel_line3, "field 'mainTravelLine3'");
        target.mainTravelLine3 = view;
        // Row 3 repeats the same fourteen lookups, with the suffix 3.
        view = (View) finder.findRequiredView(source, R.id.main_travel3, "field 'mainTravel3'");
        target.mainTravel3 = (LinearLayout) finder.castView(view, R.id.main_travel3, "field 'mainTravel3'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_start_time3, "field 'mainTravelStartTime3'");
        target.mainTravelStartTime3 = (TextView) finder.castView(view, R.id.main_travel_start_time3, "field 'mainTravelStartTime3'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_end_date3, "field 'mainTravelEndDate3'");
        target.mainTravelEndDate3 = (TextView) finder.castView(view, R.id.main_travel_end_date3, "field 'mainTravelEndDate3'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_end_time3, "field 'mainTravelEndTime3'");
        target.mainTravelEndTime3 = (TextView) finder.castView(view, R.id.main_travel_end_time3, "field 'mainTravelEndTime3'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_start_address3, "field 'mainTravelStartAddress3'");
        target.mainTravelStartAddress3 = (TextView) finder.castView(view, R.id.main_travel_start_address3, "field 'mainTravelStartAddress3'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_icon_kmh3, "field 'mainTravelIconKmh3'");
        target.mainTravelIconKmh3 = (ImageView) finder.castView(view, R.id.main_travel_icon_kmh3, "field 'mainTravelIconKmh3'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_kmh3, "field 'mainTravelKmh3'");
        target.mainTravelKmh3 = (TextView) finder.castView(view, R.id.main_travel_kmh3, "field 'mainTravelKmh3'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_icon_gas3, "field 'mainTravelIconGas3'");
        target.mainTravelIconGas3 = (ImageView) finder.castView(view, R.id.main_travel_icon_gas3, "field 'mainTravelIconGas3'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_gas3, "field 'mainTravelGas3'");
        target.mainTravelGas3 = (TextView) finder.castView(view, R.id.main_travel_gas3, "field 'mainTravelGas3'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_icon_duration3, "field 'mainTravelIconDuration3'");
        target.mainTravelIconDuration3 = (ImageView) finder.castView(view, R.id.main_travel_icon_duration3, "field 'mainTravelIconDuration3'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_duration3, "field 'mainTravelDuration3'");
        target.mainTravelDuration3 = (TextView) finder.castView(view, R.id.main_travel_duration3, "field 'mainTravelDuration3'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_icon_distance3, "field 'mainTravelIconDistance3'");
        target.mainTravelIconDistance3 = (ImageView) finder.castView(view, R.id.main_travel_icon_distance3, "field 'mainTravelIconDistance3'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_distance3, "field 'mainTravelDistance3'");
        target.mainTravelDistance3 = (TextView) finder.castView(view, R.id.main_travel_distance3, "field 'mainTravelDistance3'");
        view = (View) finder.findRequiredView(source, R.id.main_travel_end_address3, "field 'mainTravelEndAddress3'");
        target.mainTravelEndAddress3 = (TextView) finder.castView(view, R.id.main_travel_end_address3, "field 'mainTravelEndAddress3'");
        // The offer group follows: a LinearLayout container, an info ImageView, a RelativeLayout
        // banner and a ViewPager.
        view = (View) finder.findRequiredView(source, R.id.main_offer, "field 'mainOffer'");
        target.mainOffer = (LinearLayout) finder.castView(view, R.id.main_offer, "field 'mainOffer'");
        view = (View) finder.findRequiredView(source, R.id.main_offer_more_info, "field 'mainOfferMoreInfo'");
        target.mainOfferMoreInfo = (ImageView) finder.castView(view, R.id.main_offer_more_info, "field 'mainOfferMoreInfo'");
        // The field name rootBanner differs from the id layout_offer_banner. Error messages quote
        // the field name, so a missing view is reported as rootBanner rather than by its id.
        view = (View) finder.findRequiredView(source, R.id.layout_offer_banner, "field 'rootBanner'");
        target.rootBanner = (RelativeLayout) finder.castView(view, R.id.layout_offer_banner, "field 'rootBanner'");
        // Although the id and field mention an image, the field type is the support ViewPager. The
        // layout must therefore place a ViewPager or a subclass under main_offer_image.
        view = (View) finder.findRequiredView(source, R.id.main_offer_image, "field 'mainOfferImage'");
        target.mainOfferImage = (ViewPager) finder.castView(view, R.id.main_offer_image, "field 'mainOfferImage'");
        // The info and alert cards each bind a FrameLayout container followed by an image and a
        // text view. The containers use ids ending in _layout, while the fields are named
        // mInfoCard and mAlertCard.
        view = (View) finder.findRequiredView(source, R.id.info_card_layout, "field 'mInfoCard'");
        target.mInfoCard = (FrameLayout) finder.castView(view, R.id.info_card_layout, "field 'mInfoCard'");
        // PorterShapeImageView comes from the shapeimageview library. A plain ImageView under
        // info_card_image would fail this cast, although alert_card_image below accepts a plain
        // ImageView.
        view = (View) finder.findRequiredView(source, R.id.info_card_image, "field 'mInfoCardImage'");
        target.mInfoCardImage = (PorterShapeImageView) finder.castView(view, R.id.info_card_image, "field 'mInfoCardImage'");
        view = (View) finder.findRequiredView(source, R.id.info_card_text, "field 'mInfoCardText'");
        target.mInfoCardText = (TextView) finder.castView(view, R.id.info_card_text, "field 'mInfoCardText'");
        view = (View) finder.findRequiredView(source, R.id.alert_card_layout, "field 'mAlertCard'");
        target.mAlertCard = (FrameLayout) finder.castView(view, R.id.alert_card_layout, "field 'mAlertCard'");
        view = (View) finder.findRequiredView(source, R.id.alert_card_image, "field 'mAlertCardImage'");
        target.mAlertCardImage = (ImageView) finder.castView(view, R.id.alert_card_image, "field 'mAlertCardImage'");
        view = (View) finder.findRequiredView(source, R.id.alert_card_text, "field 'mAlertCardText'");
        target.mAlertCardText = (TextView) finder.castView(view, R.id.alert_card_text, "field 'mAlertCardText'");
        view = (View) finder.findRequiredView(source, R.id.alert_icon_type, "field 'mAlertIconType'");
        target.mAlertIconType = (ImageView) finder.castView(view, R.id.alert_icon_type, "field 'mAlertIconType'");
        // btnGoOffer is the only field typed as Button. The layout view must be a Button or a
        // subclass of it.
        view = (View) finder.findRequiredView(source, R.id.btnGoOffer, "field 'btnGoOffer'");
        target.btnGoOffer = (Button) finder.castView(view, R.id.btnGoOffer, "field 'btnGoOffer'");
        // The id is simply tabs while the field is tabLayout. The cast requires the design-library
        // TabLayout.
        view = (View) finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
        target.tabLayout = (TabLayout) finder.castView(view, R.id.tabs, "field 'tabLayout'");
        // Here the id main_alerts_close (plural) is stored in the field mainAlertClose (singular).
        // The binding follows the R.id constant only.
        view = (View) finder.findRequiredView(source, R.id.main_alerts_close, "field 'mainAlertClose'");
        target.mainAlertClose = (ImageView) finder.castView(view, R.id.main_alerts_close, "field 'mainAlertClose'");
        // main_unread_label and main_unread are separate TextView lookups, stored in
        // txtUnreadLabel and txtUnread.
        view = (View) finder.findRequiredView(source, R.id.main_unread_label, "field 'txtUnreadLabel'");
        target.txtUnreadLabel = (TextView) finder.castView(view, R.id.main_unread_label, "field 'txtUnreadLabel'");
        view = (View) finder.findRequiredView(source, R.id.main_unread, "field 'txtUnread'");
        target.txtUnread = (TextView) finder.castView(view, R.id.main_unread, "field 'txtUnread'");
        // This description names both the field and the handler, because one lookup serves both.
        // The view is stored in mainButtonPoints and then receives the click listener, so a
        // missing main_button_points breaks the field and the click together.
        view = (View) finder.findRequiredView(source, R.id.main_button_points, "field 'mainButtonPoints' and method 'onClickPointsButton'");
        target.mainButtonPoints = (LinearLayout) finder.castView(view, R.id.main_button_points, "field 'mainButtonPoints'");
        // DebouncingOnClickListener ignores further clicks, on this view or on any other debounced
        // view, until a re-enable posted to the main thread has run. A rapid double tap therefore
        // reaches onClickPointsButton only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The clicked view is not passed on, because onClickPointsButton takes no
                // arguments. The listener keeps its reference to target for as long as it stays
                // attached to the view.
                target.onClickPointsButton();
            }
        });
        // txtPoints and txtPointsLabel are bound after the points button's listener is set. A
        // failure here leaves the listener attached but these two fields unset.
        view = (View) finder.findRequiredView(source, R.id.main_points, "field 'txtPoints'");
        target.txtPoints = (TextView) finder.castView(view, R.id.main_points, "field 'txtPoints'");
        view = (View) finder.findRequiredView(source, R.id.main_points_label, "field 'txtPointsLabel'");
        target.txtPointsLabel = (TextView) finder.castView(view, R.id.main_points_label, "field 'txtPointsLabel'");
        // banner is stored as a plain View, like the travel separator lines, so no type check
        // happens and any view under R.id.banner is accepted.
        view = (View) finder.findRequiredView(source, R.id.banner, "field 'banner'");
        target.banner = view;
        // main_button_mailbox is looked up only to attach a click listener, and no field keeps it.
        // The id is still required, so a missing view throws here, and unbind has no field to
        // clear for it.
        view = (View) finder.findRequiredView(source, R.id.main_button_mailbox, "method 'onClickMailButton'");
        // This uses the same debouncing as the points button. A tap here that comes within the
        // same debounce window as a points tap is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // This is the last step of bind. It forwards the click to the activity's
                // onClickMailButton with no arguments.
                target.onClickMailButton();
            }
        });
    }

    /**
     * Sets each of the 115 fields assigned in bind back to null, in the same order, so the
     * activity no longer holds its views through these fields. The views themselves are not
     * touched, and the two click listeners stay attached to their views. Nothing here reads a
     * field, so calling unbind on a target that was never bound, or calling it twice, only writes
     * null again.
     */
    @Override
    public void unbind(T target) {
        // Clearing starts with the same first field that bind assigns, and each line below mirrors
        // one assignment in bind.
        target.imageMap = null;
        target.mapContainer = null;
        target.mainSwipeRefreshLayout = null;
        target.mainScroll = null;
        target.mainHeadLayout = null;
        target.mainHeadTitle = null;
        target.mainHeadSubtitle = null;
        target.mainHeadInfo = null;
        target.mainHeadOnText = null;
        target.mainHeadOnSign = null;
        target.mainHeadGas = null;
        target.mainHeadFuelPercentage = null;
        target.mainHeadCircularSeekBar = null;
        target.mainHeadTemp = null;
        target.mainHeadTempText = null;
        target.mainHeadAlertMoveSwitch = null;
        target.imgPoi = null;
        target.txtPoiCity = null;
        target.txtPoiCountry = null;
        target.imgCar = null;
        target.txtCar = null;
        target.imgKm = null;
        target.txtKm = null;
        target.mainSpeed = null;
        target.mainSpeedDeleteAlertButton = null;
        target.mainSpeedAlertValueText = null;
        target.mainSpeedAlertDayText = null;
        target.mainSpeedAlertTimeText = null;
        target.mainCollision = null;
        target.mainCollisionDeleteButton = null;
        target.mainCollisionAddress = null;
        target.mainCollisionDay = null;
        target.mainCollisionTime = null;
        target.mainFuelStation = null;
        target.mainFuelStationButton = null;
        target.mainFuelStationNameText = null;
        target.mainFuelStationPriceText = null;
        target.mainFuelStationStartNavigation = null;
        target.mainIncidentIncidentButton = null;
        target.mainIncidentDetected = null;
        target.mainIncidentEngine = null;
        target.mainIncidentEngineArrow = null;
        target.mainIncidentMoreInfo = null;
        target.mainIncidentLabelDate = null;
        target.mainIncidentLastDate = null;
        target.mainIncidentLastTime = null;
        target.mainIncidentLastPosition = null;
        target.mainIncidentLayout = null;
        target.mainIncidentStartNavigation = null;
        // The travel header, title and three rows are cleared in the same order in which bind
        // filled them.
        target.mainTravel = null;
        target.mainTravelTitle = null;
        target.mainTravel1 = null;
        target.mainTravelStartTime1 = null;
        target.mainTravelEndDate1 = null;
        target.mainTravelEndTime1 = null;
        target.mainTravelStartAddress1 = null;
        target.mainTravelIconKmh1 = null;
        target.mainTravelKmh1 = null;
        target.mainTravelIconGas1 = null;
        target.mainTravelGas1 = null;
        target.mainTravelIconDuration1 = null;
        target.mainTravelDuration1 = null;
        target.mainTravelIconDistance1 = null;
        target.mainTravelDistance1 = null;
        target.mainTravelEndAddress1 = null;
        // Separator lines exist only for rows 2 and 3, matching bind, so there is no line field to
        // clear for row 1.
        target.mainTravelLine2 = null;
        target.mainTravel2 = null;
        target.mainTravelStartTime2 = null;
        target.mainTravelEndDate2 = null;
        target.mainTravelEndTime2 = null;
        target.mainTravelStartAddress2 = null;
        target.mainTravelIconKmh2 = null;
        target.mainTravelKmh2 = null;
        target.mainTravelIconGas2 = null;
        target.mainTravelGas2 = null;
        target.mainTravelIconDuration2 = null;
        target.mainTravelDuration2 = null;
        target.mainTravelIconDistance2 = null;
        target.mainTravelDistance2 = null;
        target.mainTravelEndAddress2 = null;
        target.mainTravelLine3 = null;
        target.mainTravel3 = null;
        target.mainTravelStartTime3 = null;
        target.mainTravelEndDate3 = null;
        target.mainTravelEndTime3 = null;
        target.mainTravelStartAddress3 = null;
        target.mainTravelIconKmh3 = null;
        target.mainTravelKmh3 = null;
        target.mainTravelIconGas3 = null;
        target.mainTravelGas3 = null;
        target.mainTravelIconDuration3 = null;
        target.mainTravelDuration3 = null;
        target.mainTravelIconDistance3 = null;
        target.mainTravelDistance3 = null;
        target.mainTravelEndAddress3 = null;
        target.mainOffer = null;
        target.mainOfferMoreInfo = null;
        // rootBanner is cleared under its field name; its id, layout_offer_banner, plays no part
        // here.
        target.rootBanner = null;
        target.mainOfferImage = null;
        target.mInfoCard = null;
        target.mInfoCardImage = null;
        target.mInfoCardText = null;
        target.mAlertCard = null;
        target.mAlertCardImage = null;
        target.mAlertCardText = null;
        target.mAlertIconType = null;
        target.btnGoOffer = null;
        target.tabLayout = null;
        target.mainAlertClose = null;
        target.txtUnreadLabel = null;
        target.txtUnread = null;
        // mainButtonPoints is cleared like any other field. The click listener set on that view in
        // bind is not removed.
        target.mainButtonPoints = null;
        target.txtPoints = null;
        target.txtPointsLabel = null;
        // This is the last field. Any binding added to bind needs a matching null here, or that
        // view stays referenced after unbind.
        target.banner = null;
    }
}
