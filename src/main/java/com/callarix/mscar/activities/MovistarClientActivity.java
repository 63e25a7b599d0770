/*
 * Shows a screen with two labels and two buttons that either starts IdentificationDongleActivity
 * or closes. onActivityCreate only applies the fonts. The button handlers are attached by the
 * generated view binder from the @OnClick annotations.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.R;
import com.callarix.mscar.utils.Util;

public class MovistarClientActivity extends AppActivity {

    //BINDER
    @Bind(R.id.ms_client_number)
    TextView label_number;
    @Bind(R.id.movistar_client_title_label)
    TextView label_title;
    @Bind(R.id.ms_client_button_continue)
    Button buttonContinue;
    @Bind(R.id.ms_client_button_back)
    Button buttonBack;


    private Activity parentActivity;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        layout = R.layout.activity_movistar_client;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity = this;

        setFonts();
    }

    /**
     * Uses the regular font for the number label, light for the title and bold for both buttons,
     * and the views must already be bound when this runs.
     */
    private void setFonts() {
        label_number.setTypeface(Util.getTelefonicaRegularFont(parentActivity));
        label_title.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        buttonBack.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        buttonContinue.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
    }

    @OnClick(R.id.ms_client_button_continue)
    public void continueButton() {
        Intent intent = new Intent(parentActivity, IdentificationDongleActivity.class);
        // Sets the boolean extra "firstDongle" to true. This screen stays on the back stack
        // because it is not finished here.
        intent.putExtra("firstDongle", true);
        parentActivity.startActivity(intent);
    }

    @OnClick(R.id.ms_client_button_back)
    public void back() {
        finish();
    }
}
