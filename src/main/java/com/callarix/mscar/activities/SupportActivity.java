/*
 * Sends the typed subject and message to support as a POST to the mailing endpoint. sendEmail
 * requires a message and falls back to a default subject when none is typed. It sends only when
 * CheckConnectivity reports the device online. The request carries the stored user token, the
 * support address taken from resources, and the subject and body. SendSupportEmailTask handles the
 * answer.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.R;
import com.callarix.mscar.task.SendSupportEmailTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;

/**
 * Contact support: the subject and message typed here are mailed to the support address through
 * the mailing endpoint. SendSupportEmailTask closes the screen once the server accepts it.
 */
public class SupportActivity extends AppActivity {

    Toolbar toolbar;
    EditText subject;
    EditText message;
    Button buttonSend;

    Activity parentActivity;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        layout = R.layout.activity_support;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity = this;

        subject = (EditText) findViewById(R.id.support_subject);
        message = (EditText) findViewById(R.id.support_message);
        buttonSend = (Button) findViewById(R.id.support_send);

        // Both input fields use the regular font and the send button uses the bold one.
        subject.setTypeface(Util.getTelefonicaRegularFont(parentActivity));
        message.setTypeface(Util.getTelefonicaRegularFont(parentActivity));
        buttonSend.setTypeface(Util.getTelefonicaBoldFont(parentActivity));

        // The toolbar shows the car, the user and the lights, like the other screens.
        configureToolbar();

        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });
    }

    private void configureToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.top_back);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        Util.setCarToToolbar(this, toolbar);
        Util.setUserToToolbar(this, toolbar);
        Util.configureToolbarLights(parentActivity, toolbar);
    }

    private void sendEmail() {
        String body = message.getText().toString().trim();
        // The message is trimmed before this check, so a message of only spaces counts as empty
        // and nothing is sent.
        if (body.isEmpty()) {
            Toast.makeText(parentActivity, getResources().getString(R.string.support_empty_message), Toast.LENGTH_LONG).show();
            return;
        }
        String title = subject.getText().toString().trim();
        // A blank subject is replaced rather than rejected, so only the message is required.
        if (title.isEmpty()) {
            title = getResources().getString(R.string.support_default_subject);
        }

        if (CheckConnectivity.isOnline(parentActivity, true)) {
            String supportUri = getResources().getString(R.string.uri_root) + getResources().getString(R.string.uri_mailing);

            RequestPackage requestPackage = new RequestPackage();
            requestPackage.setMethod("POST");
            requestPackage.setUri(supportUri);
            // The stored token is sent in the body under the key set in the resources.
            requestPackage.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
            // The recipient comes from resources, not from anything the user types.
            requestPackage.setParamBody("to", getResources().getString(R.string.support_mail_to));
            requestPackage.setParamBody("subject", title);
            requestPackage.setParamBody("body", body);

            // The task is given the activity, so it can close this screen when the server accepts
            // the mail.
            new SendSupportEmailTask(parentActivity).execute(requestPackage);
        }
    }
}
