/*
 * Connects an IdentificationDongleActivity to its layout by looking up seven views by id, casting
 * each to its field's type and storing it on the target. No listeners are set here; the activity
 * adds its own. unbind clears the same seven fields.
 */
package com.callarix.mscar.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.callarix.mscar.R;

public class IdentificationDongleActivity$$ViewBinder<T extends IdentificationDongleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the inflated layout, so every id bound here
    // must exist in it. The quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.ms_client_button_continue, "field 'continueButton'");
    target.continueButton = finder.castView(view, R.id.ms_client_button_continue, "field 'continueButton'");
    view = finder.findRequiredView(source, R.id.ms_client_button_back, "field 'back'");
    target.back = finder.castView(view, R.id.ms_client_button_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.dongle_digits, "field 'dongleDigits'");
    target.dongleDigits = finder.castView(view, R.id.dongle_digits, "field 'dongleDigits'");
    view = finder.findRequiredView(source, R.id.intro_logo, "field 'introLogo'");
    target.introLogo = finder.castView(view, R.id.intro_logo, "field 'introLogo'");
    view = finder.findRequiredView(source, R.id.identification_dongle_title_label, "field 'idDongleTitle'");
    target.idDongleTitle = finder.castView(view, R.id.identification_dongle_title_label, "field 'idDongleTitle'");
    view = finder.findRequiredView(source, R.id.ms_client_number, "field 'ms_client_number'");
    target.ms_client_number = finder.castView(view, R.id.ms_client_number, "field 'ms_client_number'");
    view = finder.findRequiredView(source, R.id.barcode_scanner, "field 'barcodeView'");
    target.barcodeView = finder.castView(view, R.id.barcode_scanner, "field 'barcodeView'");
  }

  /**
   * Nulling the fields lets the views be released with the layout, so the target must not touch
   * them after this call.
   */
  @Override public void unbind(T target) {
    target.continueButton = null;
    target.back = null;
    target.dongleDigits = null;
    target.introLogo = null;
    target.idDongleTitle = null;
    target.ms_client_number = null;
    target.barcodeView = null;
  }
}
