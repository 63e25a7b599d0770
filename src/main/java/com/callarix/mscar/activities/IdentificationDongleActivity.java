/*
 * Lets the user enter or scan a dongle code and register it with the server. The code reaches the
 * dongleDigits field in one of three ways: typed, decoded continuously by the inline barcode view,
 * or returned by the full-screen BarcodeActivity. Continue validates the code, stores it as the
 * waiting dongle in preferences and POSTs it with the user token through DongleTask. When the
 * screen is opened with the firstDongle extra, Back becomes Exit and logs the user out instead of
 * closing the screen. The inline scanner is resumed and paused along with the activity.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.callarix.mscar.AppActivity;
import com.callarix.mscar.R;
import com.callarix.mscar.task.DongleTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.Constants;
import com.callarix.mscar.utils.FlurryAnalyticHelper;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;
import com.callarix.mscar.validations.DongleValidation;

import java.util.HashMap;
import java.util.List;

public class IdentificationDongleActivity extends AppActivity {

    /**
     * Parent for new task, toast an others
     */
    Activity parentActivity;

    /**
     * Holder for the continue button
     */
    @Bind(R.id.ms_client_button_continue)
    Button continueButton;

    /**
     * Holder for the back button
     */
    @Bind(R.id.ms_client_button_back)
    Button back;

    /**
     * Image holder for the intro logo
     */
    @Bind(R.id.intro_logo)
    ImageView introLogo;

    /**
     * Text holder for the title
     */
    @Bind(R.id.identification_dongle_title_label)
    TextView idDongleTitle;

    /**
     * Text holder ms client number
     */
    @Bind(R.id.ms_client_number)
    TextView ms_client_number;

    /**
     * Text holder dongle digits
     */
    @Bind(R.id.dongle_digits)
    EditText dongleDigits;

    /**
     * Flag to validate if is the first dongle
     */
    private boolean isFirstDongle;


    /**
     * Holder scanner
     */
    @Bind(R.id.barcode_scanner)
    CompoundBarcodeView barcodeView;

    /**
     * Last text decoded by the inline scanner. It is copied into dongleDigits at once, and
     * Continue reads that field.
     */
    private String barcode;

    //Request code for the scanning activity
    static final int SCAN_REQUEST_CODE = 1;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        layout = R.layout.identification_dongle;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity = this;

        //send event flurry analytics
        FlurryAnalyticHelper flurryAnalyticHelper = new FlurryAnalyticHelper(parentActivity);
        HashMap<String, String > flurryParams = new HashMap<>(2);
        flurryParams.put("section", "SMAddDongle");
        flurryAnalyticHelper.sendEvent("app_section", flurryParams);

        // Defaults to false when the extra is absent, which gives the plain Back behaviour.
        isFirstDongle = getIntent().getBooleanExtra("firstDongle", false);

        if(isFirstDongle) {
            back.setText(getString(R.string.exit));
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //when click Exit send logout, clean params and go to intro activity
                    sendLogout();
                    SharedPreferencesUtil.cleanParams(parentActivity);
                    Intent i = new Intent(parentActivity, IntroActivity.class);
                    // NEW_TASK with CLEAR_TASK removes every activity of the current task, so the
                    // user cannot go back into the app from the intro screen.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }
            });
        } else {

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        //set fonts
        setFotns();
        //add listeners to buttons
        addListener();

        // The callback field is assigned during construction, so it is already set here. Decoding
        // runs repeatedly, and each result overwrites the field.
        barcodeView.decodeContinuous(callback);
    }

    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // Each decoded barcode replaces whatever the user typed.
            barcode = result.getText();
            dongleDigits.setText(barcode);
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The camera preview runs only while the activity is in the foreground, matching the pause
        // in onPause.
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    private void setFotns() {

        idDongleTitle.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        ms_client_number.setTypeface(Util.getTelefonicaRegularFont(parentActivity));

        continueButton.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        back.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
    }

    /**
     * Add Listener to Elements
     */
    private void addListener() {
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline the click does nothing and shows no message.
                if (CheckConnectivity.isOnline(parentActivity)) {//check connectivity
                    // validate returns 0 for a good code. Any other value is a string resource id,
                    // which is shown as the toast message below.
                    int val = DongleValidation.validate(dongleDigits.getText().toString());
                    if (val == 0) {
                        //dongle is correct, keep it as waiting and send it to server
                        SharedPreferencesUtil.getAppPreferences(parentActivity).edit().putString(Constants.DONGLE_WAITING, dongleDigits.getText().toString()).apply();
                        //send Dongle
                        String uri = getResources().getString(R.string.uri_register_dongle);
                        // The full address is the root URI followed by the register-dongle path.
                        uri = getResources().getString(R.string.uri_root) + uri;
                        RequestPackage p = new RequestPackage();
                        p.setMethod("POST");
                        p.setUri(uri);
                        p.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
                        p.setParamBody(getResources().getString(R.string.json_dongle), dongleDigits.getText().toString());
                        DongleTask task = new DongleTask(parentActivity, p, false, isFirstDongle);
                        task.execute(p);
                    } else
                        Toast.makeText(parentActivity, getResources().getString(val), Toast.LENGTH_LONG).show();
                }
            }
        });
        // A tap on the small scanner preview opens the full-screen scanner.
        barcodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan();
            }
        });
        dongleDigits.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false leaves every key event to the EditText's normal handling.
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the full-screen scan started by scan() is used. A
        // cancelled scan leaves the field as it was.
        if (requestCode == SCAN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The scanned code arrives as the result intent's data URI and is written into the
            // field as text.
            dongleDigits.setText(data.getData().toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Back always just closes this screen, even for the first dongle, where the on-screen
        // button logs out instead.
        finish();
    }

    /** Starts a scanning activity. */
    public void scan() {
        // The request code ties the result back to the check in onActivityResult.
        parentActivity.startActivityForResult(new Intent(parentActivity, BarcodeActivity.class), SCAN_REQUEST_CODE);
    }
}
