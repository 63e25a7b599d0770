/*
 * Collects the nif, province and phone, requires the user to accept the loyalty card conditions,
 * and posts the data to the server. checkFields runs on the accept button and stops at the first
 * failed check with a toast. Only when all checks pass does it call sendData, which builds a POST
 * request and runs it on an AsyncTask. On HTTP code 200 it records the acceptance and opens the
 * coupon QR screen. Tapping the underlined label shows the conditions page from the app assets in
 * a dialog.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.R;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

public class CepsaAcceptConditionsActivity extends AppActivity {
	Activity parentActivity;
	
	@Bind(R.id.nif) EditText mNif;
	@Bind(R.id.province) EditText mProvince;
	@Bind(R.id.phone) EditText mPhone;
	@Bind(R.id.conditions_check) CheckBox mCheckbox;
	@Bind(R.id.checkbox_text) TextView mConditionsText;
	
	@Override
	protected void onActivityPrepare(Bundle savedInstanceState) {
		layout = R.layout.cepsa_accept_conditions_activity;
	}
	
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		parentActivity = this;
		
		// OR-ing in UNDERLINE_TEXT_FLAG keeps the existing paint flags while underlining the
		// label, marking it as tappable.
		mConditionsText.setPaintFlags(mConditionsText.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
	}
	
	@OnClick(R.id.accept_btn)
	protected void checkFields(){
		// Check all fields are completed
		String nif = mNif.getText().toString();
		// Text is not trimmed, so a field holding only spaces passes this check. An empty nif, for
		// example, shows err_empty_fields and returns before the checkbox is looked at.
		String province = mProvince.getText().toString();
		String phone = mPhone.getText().toString();
		if(nif.isEmpty() || province.isEmpty() || phone.isEmpty()){
			Toast.makeText(parentActivity, R.string.err_empty_fields, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Check the checkbox is selected
		if(!mCheckbox.isChecked()){
			Toast.makeText(parentActivity, R.string.err_not_accepted_conditions, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// All fields are ok, so send them to the server
		sendData();
	}
	
	@OnLongClick(R.id.checkbox_text)
	protected boolean fillFields(){
		return false;
	}
	
	@OnClick(R.id.checkbox_text)
	protected void showConditions(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		SpannableStringBuilder ssBuilser = new SpannableStringBuilder("Condiciones Generales de la Tarjeta de Fidelización de CEPSA");
		StyleSpan span = new StyleSpan(android.graphics.Typeface.BOLD_ITALIC);
		// The bold-italic span covers the whole title, from 0 to its length.
		ssBuilser.setSpan(span, 0, ssBuilser.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		alert.setTitle(ssBuilser);
		 
		// show the conditions page in a web view
		WebView wv = new WebView(this);
		wv.loadUrl("file:///android_asset/html/cepsa_conditions.html");
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links starting with http, which includes https, open outside the dialog via
				// ACTION_VIEW; any other URL, such as another asset page, loads in the same
				// WebView. Returning true tells the WebView the load has been handled here.
				if (url != null && url.startsWith("http")) {
					view.getContext().startActivity(
							new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
		alert.setView(wv);
		alert.setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		alert.show();
	}
	
	/**
	 * After check the filled all information correctly, this function send the data to the server
	 */
	private void sendData() {
		// First: check connectivity
		if(!CheckConnectivity.isOnline(parentActivity)){
			return;
		}
		// Second: Init connection
		String uri = getResources().getString(R.string.uri_accept_promo_conditions);
		// The request URI is the root string resource followed by the path resource.
		uri = getResources().getString(R.string.uri_root) + uri;
		
		RequestPackage p = new RequestPackage();
		p.setMethod("POST");
		p.setUri(uri);

		// Field values are read again at send time, after checkFields has confirmed they are not
		// empty.
		p.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
		p.setParamBody(getResources().getString(R.string.json_nif), mNif.getText().toString());
		p.setParamBody(getResources().getString(R.string.json_province), mProvince.getText().toString());
		p.setParamBody(getResources().getString(R.string.json_mobile_phone), mPhone.getText().toString());
		
		AsyncTask<RequestPackage, Void, HTTPResponse> task = new AsyncTask<RequestPackage, Void, HTTPResponse>(){
			private ProgressDialog progressDialog;
			@Override
			protected void onPreExecute(){
				// Shown on the UI thread before the request; the HTTP call itself runs in
				// doInBackground, off the main thread.
				progressDialog = ProgressDialog.show(parentActivity, "", parentActivity.getResources().getString(R.string.toast_loading), true);
			}
			
			@Override
			protected HTTPResponse doInBackground(RequestPackage... params){
				return HTTPManagerPost.getData(params[0]);
			}
			
			@Override
			protected void onPostExecute(HTTPResponse result){
				// Close dialog
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				
				// Choose action by error code
				switch(result.getCode()){
					case 200:
						// Success: open coupon's qr
						SharedPreferencesUtil.setConditionsAccepted(parentActivity, true);
						Intent i = new Intent(parentActivity, CouponQRActivity.class);
						startActivity(i);
						finish();
					break;
					default:
						// Error code unknown, show error to user
						Toast.makeText(parentActivity, R.string.err_unknown, Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		
		task.execute(p);		
	}
}
