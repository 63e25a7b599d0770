/*
 * Holds the edit-profile form. The form is filled from the user in shared preferences. On save it
 * checks the input and POSTs the fields with the stored token. Only on an HTTP 200 does it start a
 * second task, a GET whose body replaces the stored user before the activity finishes. A failed
 * POST therefore never reaches getDataUser. parentActivity is simply this activity, kept in a
 * field so the anonymous listeners and tasks can reach it.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.JSONparsers.JSONUserInfoParser;
import com.callarix.mscar.R;
import com.callarix.mscar.capsules.UserInfoCapsule;
import com.callarix.mscar.task.UserInfoTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Edit my data: name, surname, birth date and sex, filled from the stored user. Saving sends them
 * to the server, then the stored user is read again from the server so the profile shows them.
 */
public class UserInfoActivity extends AppActivity {

    Toolbar toolbar;
    TextView email;
    EditText name;
    EditText surname;
    EditText birthDate;
    Spinner sex;
    Button buttonSave;

    Activity parentActivity;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        // Assigns the inherited layout field rather than inflating a view here.
        layout = R.layout.activity_user_info;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity = this;

        email = (TextView) findViewById(R.id.user_info_email);
        name = (EditText) findViewById(R.id.user_info_name);
        surname = (EditText) findViewById(R.id.user_info_surname);
        birthDate = (EditText) findViewById(R.id.user_info_birth_date);
        sex = (Spinner) findViewById(R.id.user_info_sex);
        buttonSave = (Button) findViewById(R.id.user_info_save);

        buttonSave.setTypeface(Util.getTelefonicaBoldFont(parentActivity));

        configureToolbar();
        // The form starts from the locally stored user; the server copy is only fetched after a
        // successful save.
        populateFields(SharedPreferencesUtil.getUserFromPreferences(parentActivity));

        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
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

    /**
     * The stored birth date is the server's ISO form; it is shown, and sent back, as dd/MM/yyyy.
     * Spinner position 0 is the prompt, then sex 0, 1 and 2.
     */
    private void populateFields(UserInfoCapsule user) {
        email.setText(user.getEmail());
        name.setText(user.getName());
        surname.setText(user.getSurname());

        String stored = user.getBirthdate();
        if (stored != null && !stored.equals("")) {
            // The pattern needs date, time, milliseconds and a numeric zone. Any other shape
            // throws ParseException, which is only logged, so the birth date field stays empty.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ", new Locale("es", "ES"));
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
            try {
                Date date = inputFormat.parse(stored);
                birthDate.setText(outputFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Sex is only restored when a name is stored. The +1 skips the prompt at position 0, so
        // stored sex 0 selects position 1.
        if (user.getName() != null) {
            sex.setSelection(user.getSex() + 1);
        }
    }

    private void save() {
        // Text fields are trimmed before the check, so input of only spaces counts as empty.
        String newName = name.getText().toString().trim();
        String newSurname = surname.getText().toString().trim();
        String newBirthDate = birthDate.getText().toString().trim();
        int position = sex.getSelectedItemPosition();

        // Any blank field, or the spinner still on its prompt, shows a toast and sends nothing.
        if (newName.isEmpty() || newSurname.isEmpty() || newBirthDate.isEmpty() || position == 0) {
            Toast.makeText(parentActivity, getResources().getString(R.string.err_empty_fields), Toast.LENGTH_LONG).show();
            return;
        }
        // No request is built when CheckConnectivity reports no connection.
        if (!CheckConnectivity.isOnline(parentActivity, true)) {
            return;
        }

        // The endpoint is the root string resource followed by the path resource.
        String uri = getResources().getString(R.string.uri_root) + getResources().getString(R.string.uri_set_user_info);
        RequestPackage p = new RequestPackage();
        p.setMethod("POST");
        p.setUri(uri);
        p.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
        p.setParamBody(getResources().getString(R.string.json_name), newName);
        p.setParamBody("surname", newSurname);
        p.setParamBody(getResources().getString(R.string.json_birth_date), newBirthDate);
        // Maps the spinner position back to the stored sex value, so position 3 sends 2.
        p.setParamBody(getResources().getString(R.string.json_sex), String.valueOf(position - 1));

        new UserInfoTask(parentActivity, p, true) {
            @Override
            protected void onPostExecute(HTTPResponse result) {
                super.onPostExecute(result);
                // A null result means the task produced no HTTP response; nothing more is done
                // here.
                if (result == null) {
                    return;
                }
                if (result.getCode() == HttpURLConnection.HTTP_OK) {
                    getDataUser();
                } else {
                    // The error body is parsed only to read its message. A null parse falls back
                    // to the generic unknown-error text.
                    UserInfoCapsule response = JSONUserInfoParser.parseFeed(result);
                    Toast.makeText(parentActivity, response != null ? response.getMessage() : getResources().getString(R.string.err_unknown), Toast.LENGTH_LONG).show();
                }
            }
        }.execute(p);
    }

    /**
     * Stores the user as the server now has it, as OnboardingIntroActivity does, and closes.
     */
    private void getDataUser() {
        String uri = getResources().getString(R.string.uri_root) + getResources().getString(R.string.uri_get_user_info);
        RequestPackage p = new RequestPackage();
        p.setMethod("GET");
        p.setUri(uri);
        p.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));

        new UserInfoTask(parentActivity, p, false) {
            @Override
            protected void onPostExecute(HTTPResponse result) {
                super.onPostExecute(result);
                // A failed GET is silent. The activity stays open and the stored user keeps its
                // old values, though the server already has the new ones.
                if (result != null && result.getCode() == HttpURLConnection.HTTP_OK) {
                    // Saves the raw response body as the stored user JSON, which populateFields
                    // reads the next time this screen opens.
                    SharedPreferencesUtil.saveUserJson(parentActivity, result.getResponse());
                    Toast.makeText(parentActivity, getResources().getString(R.string.user_info_saved), Toast.LENGTH_SHORT).show();
                    // Closes only after the fresh user is stored.
                    finish();
                }
            }
        }.execute(p);
    }
}
