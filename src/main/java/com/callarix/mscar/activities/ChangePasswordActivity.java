/*
 * Handles the change-password screen: a tap on the save button checks connectivity, validates the
 * new password and its confirmation, and sends a POST request with the user token and the old and
 * new passwords. A PasswordTask subclass carries the request, and its completion callback stores
 * the new password locally, confirms with a toast and closes the screen. Validation errors come
 * back as string resource ids and are shown as toasts.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.R;
import com.callarix.mscar.task.PasswordTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.validations.ChangePasswordValidation;

import java.net.HttpURLConnection;

public class ChangePasswordActivity extends AppActivity {

    @Bind(R.id.actual_password)
    EditText actualPassword;
    @Bind(R.id.new_password)
    EditText newPassword;
    @Bind(R.id.new_password_ensure)
    EditText newPasswordEnsure;
    @Bind(R.id.save_password)
    Button saveBtn;

    /**
     * Kept as a named reference to the activity because, inside the anonymous listener and task
     * below, a bare this would mean those inner objects instead.
     */
    Activity parentActivity = this;

    /**
     * Only assigns the inherited layout field; the bound widgets are first used in
     * onActivityCreate.
     */
    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        layout = R.layout.change_password;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When offline, this click handler does nothing further and sends no request.
                if (CheckConnectivity.isOnline(parentActivity)) {
                    // Only the new password and its confirmation are validated; the current
                    // password is sent as typed. A result of 0 means valid, and any other value is
                    // used as a string resource id for the error message.
                    int val = ChangePasswordValidation.validate(newPassword.getText().toString(),
                            newPasswordEnsure.getText().toString());

                    if (val == 0) {
                        String uri = getResources().getString(R.string.uri_change_password);
                        // The endpoint path is appended to the root, so the root string must carry
                        // any trailing separator the path needs.
                        uri = getResources().getString(R.string.uri_root)+uri;

                        RequestPackage p = new RequestPackage();
                        p.setMethod("POST");
                        p.setUri(uri);
                        // Each setParamBody call adds one named field to the request body, with
                        // the key names themselves read from string resources.
                        p.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
                        p.setParamBody(getResources().getString(R.string.json_old_password), actualPassword.getText().toString());
                        p.setParamBody(getResources().getString(R.string.json_new_password), newPassword.getText().toString());

                        PasswordTask task = new PasswordTask(parentActivity, p, false) {
                            @Override
                            protected void onPostExecute(HTTPResponse result) {
                                super.onPostExecute(result);
                                // The answer is handled here once the request completes. Only HTTP
                                // 200 stores the password and closes the screen. This method shows
                                // nothing for any other code, nor when no answer came.
                                if (result != null && result.getCode() == HttpURLConnection.HTTP_OK) {

                                    // The new password is read again from the text field when the
                                    // answer arrives, not taken from the request package.
                                    SharedPreferencesUtil.setPassword(parentActivity, newPassword.getText().toString());


                                    Toast.makeText(parentActivity, getResources().getString(R.string.user_password_changed), Toast.LENGTH_SHORT).show();


                                    finish();
                                }
                            }
                        };
                        task.execute(p);
                    }else {
                        // Here val holds the resource id returned by the validator, and getString
                        // resolves it to the message shown.
                        Toast.makeText(parentActivity, getResources().getString(val), Toast.LENGTH_LONG).show();
                    }


                }


            }
        });


    }
}
