/*
 * Connects the diagnosis screen's view fields to its layout and releases them again. bind looks up
 * each of fifteen views by resource id in the given source, casts it to the field's declared type
 * and assigns it to the target. unbind sets the same fifteen fields back to null. The field names
 * and ids must stay in step with the @Bind annotations on DiagnosisInspectionActivity. This class
 * writes that activity's package-private fields directly because both sit in the same package.
 */
package com.callarix.mscar.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hookedonplay.decoviewlib.DecoView;
import com.callarix.mscar.R;

public class DiagnosisInspectionActivity$$ViewBinder<T extends DiagnosisInspectionActivity> implements ButterKnife.ViewBinder<T> {
			/**
			 * The quoted description in each pair of calls names the target field. It is used in
			 * the message thrown when a required view is missing or has the wrong type, so a
			 * missing id stops binding at that field.
			 */
			@Override
			public void bind(ButterKnife.Finder finder, T target, Object source) {
						View view;
						// One local view is reused throughout. Each required lookup is cast at
						// once with castView, which infers the target field's type; for example,
						// R.id.tabs must be a TabLayout.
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
						view = finder.findRequiredView(source, R.id.txt_diagnosis_on, "field 'txtDiagnosisOn'");
						target.txtDiagnosisOn = finder.castView(view, R.id.txt_diagnosis_on, "field 'txtDiagnosisOn'");
						view = finder.findRequiredView(source, R.id.diagnosis_inspection_date, "field 'diagnosisInspectionDate'");
						target.diagnosisInspectionDate = finder.castView(view, R.id.diagnosis_inspection_date, "field 'diagnosisInspectionDate'");
						view = finder.findRequiredView(source, R.id.diagnosis_inspection_time, "field 'diagnosisInspectionTime'");
						target.diagnosisInspectionTime = finder.castView(view, R.id.diagnosis_inspection_time, "field 'diagnosisInspectionTime'");
						view = finder.findRequiredView(source, R.id.diagnosis_inspection_step, "field 'diagnosisInspectionStep'");
						target.diagnosisInspectionStep = finder.castView(view, R.id.diagnosis_inspection_step, "field 'diagnosisInspectionStep'");
						view = finder.findRequiredView(source, R.id.text_duration, "field 'txtDuration'");
						target.txtDuration = finder.castView(view, R.id.text_duration, "field 'txtDuration'");
						view = finder.findRequiredView(source, R.id.layout_offer_banner, "field 'rootBanner'");
						target.rootBanner = finder.castView(view, R.id.layout_offer_banner, "field 'rootBanner'");
						view = finder.findRequiredView(source, R.id.main_offer_image, "field 'mainOfferImage'");
						target.mainOfferImage = finder.castView(view, R.id.main_offer_image, "field 'mainOfferImage'");
						view = finder.findRequiredView(source, R.id.main_head_circular_seek_bar, "field 'decoView'");
						target.decoView = finder.castView(view, R.id.main_head_circular_seek_bar, "field 'decoView'");
						view = finder.findRequiredView(source, R.id.diagnosis_inspection_progress, "field 'mProgressBarText'");
						target.mProgressBarText = finder.castView(view, R.id.diagnosis_inspection_progress, "field 'mProgressBarText'");
			}
			/**
			 * Clears every reference set by bind, so the target no longer holds its views once
			 * unbound. After this the fields must not be used until bind runs again.
			 */
			@Override
			public void unbind(T target) {
						target.tabLayout = null;
						target.toolbar = null;
						target.toolbarCar = null;
						target.toolbarLight = null;
						target.toolbarUsername = null;
						target.toolbarNoti = null;
						target.txtDiagnosisOn = null;
						target.diagnosisInspectionDate = null;
						target.diagnosisInspectionTime = null;
						target.diagnosisInspectionStep = null;
						target.txtDuration = null;
						target.rootBanner = null;
						target.mainOfferImage = null;
						target.decoView = null;
						target.mProgressBarText = null;
			}
}
