/*
 * Scans barcodes with the camera and returns the first decoded text to the calling activity as the
 * data URI of a RESULT_OK intent, then finishes. Decoding starts in onActivityCreate, and the
 * scanner view is resumed and paused along with the activity's own lifecycle.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import butterknife.Bind;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.callarix.mscar.AppActivity;
import com.callarix.mscar.R;

import java.util.List;

public class BarcodeActivity extends AppActivity {
	Activity parentActivity;
	
	@Bind(R.id.barcode_scanner) CompoundBarcodeView barcodeView;
	private String barcode;
	
	private BarcodeCallback callback = new BarcodeCallback(){
		@Override
	    public void barcodeResult(BarcodeResult result) {
	        // send result to previous activity and finish current
	        barcode = result.getText();
	        Intent data = new Intent();
	        data.setData(Uri.parse(barcode));
	        setResult(RESULT_OK, data);
	        finish();
	    }

		@Override
		public void possibleResultPoints(List<ResultPoint> resultPoints) {}
	};
	
	@Override
	protected void onActivityPrepare(Bundle savedInstanceState) {
		layout = R.layout.activity_barcode;
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		parentActivity = this;
		barcodeView.decodeContinuous(callback);
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    barcodeView.resume();
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    // Pausing stops the scanner while the activity is not in the foreground.
	    barcodeView.pause();
	}
}
