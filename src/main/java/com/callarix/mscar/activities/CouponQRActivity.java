/*
 * Shows a coupon as a QR code that closes itself fifteen minutes after the code is drawn. When the
 * screen is started with a positive alertServerId, it marks that alert as read in the stored
 * history and encodes the alertData extra. Otherwise it either sends the user to the conditions
 * screen, if they have not yet accepted them, or fetches a coupon through a coupons task and
 * encodes that. Empty data, a null coupon or an encoding failure each end with a toast and finish.
 * The floating button posts a cancellation of the promotion, and a dialog shown at creation lets
 * the user redeem the alert or leave.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.callarix.mscar.AppActivity;
import com.callarix.mscar.R;
import com.callarix.mscar.capsules.AlertCapsule;
import com.callarix.mscar.task.GetCepsaCouponsTask;
import com.callarix.mscar.task.RedeemAlertTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.HTTPManagerPost;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CouponQRActivity extends AppActivity {



    /**
     * Server id of the alert that opened this screen: positive for an alert, 0 when the extras
     * lack the key, and -1 when the intent has no extras at all.
     */
    private int alertServerId;
    /**
     * Text encoded into the QR code on alert launches. It is null when the extras exist without
     * the key, and empty when reading them throws.
     */
    private String alertData;

    @Bind(R.id.qr_title)
    TextView mQrTitle;
    @Bind(R.id.qr_coupon)
    ImageView mQrView;
    @Bind(R.id.btn_cancel_promotion)
    FloatingActionButton mBtnCancel;

    /**
     * 15 * 60 * 1000 = 900000, which Timer.schedule takes as milliseconds, so the screen closes 15
     * minutes after the QR code is shown.
     */
    private final int AUTOCLOSE_SECONDS = 15 * 60 * 1000;
    Activity parentActivity;

    public CouponQRActivity() {}

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        layout = R.layout.cepsa_qr_coupon;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        this.parentActivity = this;

        alertServerId = 0;
        // Any failure while reading the extras, such as a null getExtras(), falls back to -1,
        // which the check below treats like a launch without an alert.
        try{ alertServerId = getIntent().getExtras().getInt("alertServerId");  }catch(Exception e){ alertServerId = -1; }

        alertData = "";
        try{ alertData = getIntent().getExtras().getString("alertData"); }catch(Exception e){ alertData = ""; }

        if ( alertServerId > 0 ) {
            //Configurar los PushMessages como 'leidos'
            ArrayList<AlertCapsule> dbCapsules = SharedPreferencesUtil.getAlertsHistory(parentActivity);
            // Only the first alert with a matching server id is flagged. The whole list is written
            // back even when no id matched.
            for( AlertCapsule alertCapsule : dbCapsules){
                if (alertCapsule.getServerId() == alertServerId){ alertCapsule.setReaded(true); break; }
            }
            SharedPreferencesUtil.setAlertsHistory(parentActivity, dbCapsules);

            //Ahora mostramos el QR
            if (alertData == null || alertData.equals("")){
                // Reached when alertData is null or empty; both cases count as an unavailable
                // coupon.
                couponNotAvailable();
            } else {
                try {
                    Bitmap qrCode = encodeAsBitmap(alertData);
                    mQrView.setImageBitmap(qrCode);

                    Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            finish();
                        }
                    };
                    timer.schedule(task, AUTOCLOSE_SECONDS);

                    mQrTitle.setText("Presenta este código QR");

                } catch (WriterException e) {
                    couponNotAvailable();
                }
            }
        } else if (!SharedPreferencesUtil.getConditionsAccepted(parentActivity)) {
            // The loyalty coupon needs its conditions accepted first; that screen comes back here.
            startActivity(new Intent(parentActivity, CepsaAcceptConditionsActivity.class));
            finish();
            return;
        } else {
            checkCepsaCoupons();
        }

        // The offer dialog is shown whatever branch ran above, unless the screen left for the conditions.
        showDialogOffer();
    }


    //region Private Methods
    private Bitmap encodeAsBitmap(String coupon_code) throws WriterException {
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        // The QR side is 110% of the screen width. For example, a display 1080 pixels wide gives
        // 1080 * 110 / 100 = 1188, so the requested matrix is slightly wider than the display.
        int smallerDimension = width * 110 / 100;

        BitMatrix result;
        Bitmap bitmap;
        try {
            // Asks ZXing for a square QR matrix of that size with no hints. An
            // IllegalArgumentException makes the method return null and not a bitmap.
            result = new MultiFormatWriter().encode(coupon_code, BarcodeFormat.QR_CODE, smallerDimension, smallerDimension, null);
        } catch (IllegalArgumentException iae) {
            return null;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        // Copies the matrix row by row into a flat ARGB array. Row y starts at index y * w, so
        // with w = 1188, row 2 starts at 2376; set modules become black and the rest white.
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private void checkCepsaCoupons(){
        if(CheckConnectivity.isOnline(parentActivity)){
            // The task receives the stored token. Its callbacks below show a loading dialog while
            // it runs and then render the coupon it fetched.
            GetCepsaCouponsTask getCepsaCouponsTask = new GetCepsaCouponsTask(parentActivity, SharedPreferencesUtil.getToken(parentActivity)) {
                private ProgressDialog progressDialog;
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressDialog = ProgressDialog.show(parentActivity, "", parentActivity.getResources().getString(R.string.toast_loading), true);
                }
                @Override
                protected void onPostExecute(HTTPResponse result) {
                    super.onPostExecute(result);
                    if (progressDialog != null && progressDialog.isShowing()) { progressDialog.dismiss(); }
                    // cepsaCoupon is the result the task kept from its request. A null value means
                    // there is no usable coupon, so the screen closes with the invalidated-coupon
                    // message.
                    if (cepsaCoupon == null){
                        couponNotAvailable();
                        return;
                    }
                    try {
                        Bitmap qrCode = CouponQRActivity.this.encodeAsBitmap(cepsaCoupon.getCupon());
                        mQrView.setImageBitmap(qrCode);

                        // Same 15-minute auto-close as the alert path. The title text is not set
                        // on this path.
                        Timer timer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                finish();
                            }
                        };
                        timer.schedule(task, AUTOCLOSE_SECONDS);

                    } catch (WriterException e) {
                        couponNotAvailable();
                    }
                }
            };
            getCepsaCouponsTask.execute();
        } else {
            // Unlike cancelPromotion, being offline here only shows a toast and leaves the screen
            // open without a QR code.
            Toast.makeText(parentActivity, getResources().getString(R.string.err_without_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared failure exit: a short invalid-coupon toast, then finish.
     */
    private void couponNotAvailable(){
        Toast.makeText(parentActivity, R.string.err_coupon_invalidated, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Posts the user token to the cancel-promotion endpoint from a background thread. A 200 clears
     * the stored conditions-accepted flag and closes this screen, so the next launch without an
     * alert goes to the conditions screen again.
     */
    @OnClick(R.id.btn_cancel_promotion)
    protected void cancelPromotion(){
        if(CheckConnectivity.isOnline(parentActivity, true)){
            String uri = getResources().getString(R.string.uri_cancel_promo_conditions);
            uri = getResources().getString(R.string.uri_root) + uri;
            RequestPackage p = new RequestPackage();
            p.setMethod("POST");
            p.setUri(uri);
            p.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
            new AsyncTask<RequestPackage, Void, HTTPResponse>(){
                private ProgressDialog progressDialog;

                @Override
                protected void onPreExecute() { progressDialog = ProgressDialog.show(parentActivity, "", parentActivity.getResources().getString(R.string.toast_loading), true); }

                @Override
                protected HTTPResponse doInBackground(RequestPackage... params) { return HTTPManagerPost.getData(params[0]); }

                @Override
                protected void onPostExecute(HTTPResponse result) {
                    if (progressDialog != null && progressDialog.isShowing()) { progressDialog.dismiss(); }
                    // A null result only dismisses the progress dialog. Any code other than 200
                    // shows an unknown-error toast and keeps the screen open.
                    if(result != null){
                        switch (result.getCode()){
                            case 200:
                                SharedPreferencesUtil.setConditionsAccepted(parentActivity, false);
                                finish(); break;
                            default:
                                Toast.makeText(parentActivity, R.string.err_unknown, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }.execute(p);
        } else {
            Toast.makeText(parentActivity, getResources().getString(R.string.err_without_connection), Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    //endregion


    public void showDialogOffer(){
        // Builds a non-cancellable dialog from dialog_info_alert, so only its two buttons close
        // it. Accept requests redemption of alertServerId; cancel closes both the dialog and the
        // activity.
        final AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(parentActivity);
        LayoutInflater inflater=parentActivity.getLayoutInflater();
        final View dialogView=inflater.inflate(R.layout.dialog_info_alert, null);

        dialogBuilder.setView(dialogView);

        final Button btnAccept=(Button)dialogView.findViewById(R.id.accept_btn);
        final Button btnCancel=(Button)dialogView.findViewById(R.id.cancel_btn);

        dialogBuilder.setCancelable(false);
        final AlertDialog dialog=dialogBuilder.create();

        btnAccept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(CheckConnectivity.isOnline(parentActivity, true)){
                    String uri = getResources().getString(R.string.uri_redeem_alert);
                    uri = getResources().getString(R.string.uri_root) + uri;
                    RequestPackage p = new RequestPackage();
                    p.setMethod("POST");
                    p.setUri(uri);
                    // The alert id is sent as a string under idAlert together with the user token.
                    // On coupon launches without an alert, the id sent is 0 or -1.
                    p.setParamBody("idAlert", String.valueOf(alertServerId));
                    p.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
                    RedeemAlertTask redeemAlertTask = new RedeemAlertTask(v.getContext());
                    redeemAlertTask.execute(p);
                } else {
                    Toast.makeText(parentActivity, getResources().getString(R.string.err_without_connection), Toast.LENGTH_SHORT).show();
                }
                // The dialog closes whether or not the request was sent, and the activity stays
                // open showing the QR code.
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                parentActivity.finish();
            }
        });

        dialog.show();
    }
}
