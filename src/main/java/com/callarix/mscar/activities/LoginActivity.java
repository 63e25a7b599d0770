/*
 * Holds a login form and a register form on one screen, shows one at a time, and runs both through
 * background tasks. The login button validates the input, stores the email and calls login, whose
 * task hands its answer to doLoginResponse. That method then does one of three things: stores the
 * password and calls goNext, opens a terms dialog whose accept button calls login again with
 * TOS_ACCEPTED, or shows an error. register validates the input, checks the terms box, runs
 * RegistrationTask and on success logs in with TOS_ACCEPTED. goNext is static so IntroActivity can
 * reuse it: it stores the token, fetches the user info and then the vehicle, and after both calls
 * route with the login flags.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.JSONparsers.JSONGetVehicleParser;
import com.callarix.mscar.JSONparsers.JSONLoginParser;
import com.callarix.mscar.JSONparsers.JSONRegistrationParser;
import com.callarix.mscar.R;
import com.callarix.mscar.capsules.LoginCapsule;
import com.callarix.mscar.capsules.RegisterCapsule;
import com.callarix.mscar.task.GetTosTask;
import com.callarix.mscar.task.LoginTask;
import com.callarix.mscar.task.RegistrationTask;
import com.callarix.mscar.task.ResendPasswordTask;
import com.callarix.mscar.task.UserInfoTask;
import com.callarix.mscar.task.VehicleGetVehicleTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;
import com.callarix.mscar.validations.LoginValidation;
import com.callarix.mscar.validations.RegistrationValidation;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Log in, recover a forgotten password, or create an account (the register form is shown
 * instead of the login form when started with the "register" extra). After a login the user is
 * routed by the LoginCapsule flags (see goNext).
 */
public class LoginActivity extends AppActivity {

    /**
     * Only one of these two layouts is visible at a time; showRegister swaps them.
     */
    LinearLayout layoutLogin;
    LinearLayout layoutRegister;

    EditText loginEmail;
    EditText loginPassword;
    Button loginButton;
    TextView loginForgot;
    TextView loginGoRegister;

    EditText registerName;
    EditText registerSurname;
    EditText registerEmail;
    EditText registerPassword;
    EditText registerPasswordRepeat;
    EditText registerBirthDate;
    Spinner registerSex;
    TextView registerTosText;
    CheckBox registerTos;
    Button registerButton;
    TextView registerGoLogin;

    Activity parentActivity;

    /**
     * Sent as "gdpr" by a login that accepts the terms.
     */
    private static final String TOS_ACCEPTED = "true";
    /**
     * Set only once the terms text has been parsed, so a fetch that fails is tried again the next
     * time the register form is shown.
     */
    private boolean tosLoaded = false;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        layout = R.layout.activity_login;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity = this;

        layoutLogin = (LinearLayout) findViewById(R.id.layout_login);
        layoutRegister = (LinearLayout) findViewById(R.id.layout_register);
        loginEmail = (EditText) findViewById(R.id.login_email);
        loginPassword = (EditText) findViewById(R.id.login_password);
        loginButton = (Button) findViewById(R.id.login_button);
        loginForgot = (TextView) findViewById(R.id.login_forgot_password);
        loginGoRegister = (TextView) findViewById(R.id.login_go_register);
        registerName = (EditText) findViewById(R.id.register_name);
        registerSurname = (EditText) findViewById(R.id.register_surname);
        registerEmail = (EditText) findViewById(R.id.register_email);
        registerPassword = (EditText) findViewById(R.id.register_password);
        registerPasswordRepeat = (EditText) findViewById(R.id.register_password_repeat);
        registerBirthDate = (EditText) findViewById(R.id.register_birth_date);
        registerSex = (Spinner) findViewById(R.id.register_sex);
        registerTosText = (TextView) findViewById(R.id.register_tos_text);
        registerTos = (CheckBox) findViewById(R.id.register_tos);
        registerButton = (Button) findViewById(R.id.register_button);
        registerGoLogin = (TextView) findViewById(R.id.register_go_login);

        loginButton.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        registerButton.setTypeface(Util.getTelefonicaBoldFont(parentActivity));

        // The last email used is offered again.
        loginEmail.setText(SharedPreferencesUtil.getEmail(parentActivity));

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is trimmed but the password is not, so spaces inside or around a
                // password are sent as typed.
                String email = loginEmail.getText().toString().trim();
                String password = loginPassword.getText().toString();
                // A result of 0 means the input is valid; any other value is a string resource id,
                // which is shown as the message.
                int val = LoginValidation.validate(email, password);
                if (val != 0) {
                    Toast.makeText(parentActivity, getResources().getString(val), Toast.LENGTH_LONG).show();
                } else if (CheckConnectivity.isOnline(parentActivity, true)) {
                    // The email is stored before the request is sent, so it is offered again, and
                    // seen by IntroActivity's check, even if this login fails.
                    SharedPreferencesUtil.setEmail(parentActivity, email);
                    login(email, password, null);
                }
            }
        });

        loginForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recovery request uses whatever is in the login email field; only emptiness
                // is checked here, not the format.
                String email = loginEmail.getText().toString().trim();
                if (email.isEmpty()) {
                    Toast.makeText(parentActivity, getResources().getString(R.string.login_forgot_email_empty), Toast.LENGTH_LONG).show();
                } else if (CheckConnectivity.isOnline(parentActivity, true)) {
                    new ResendPasswordTask(parentActivity, email).execute();
                }
            }
        });

        loginGoRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegister(true);
            }
        });

        registerGoLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegister(false);
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });

        // Without the extra, the flag defaults to false and the login form is shown.
        showRegister(getIntent().getBooleanExtra("register", false));
    }

    private void showRegister(boolean register) {
        layoutLogin.setVisibility(register ? View.GONE : View.VISIBLE);
        layoutRegister.setVisibility(register ? View.VISIBLE : View.GONE);
        // The terms are fetched on the first switch to the register form, not when the screen is
        // created.
        if (register && !tosLoaded) {
            getTos();
        }
    }

    /**
     * Logs in and handles the answer. The password is stored once the server accepts it, or
     * before the terms are shown, because the login that accepts them reads it from the
     * preferences.
     */
    private void login(String email, final String password, String acceptedTOS) {
        LoginTask task;
        // With acceptedTOS set, the email argument is not passed to the task: that LoginTask
        // constructor takes only the context, the flag and the acceptance value.
        if (acceptedTOS == null) {
            task = new LoginTask(parentActivity, email, password, true) {
                @Override
                protected void onPostExecute(HTTPResponse result) {
                    super.onPostExecute(result);
                    // Both branches end in doLoginResponse with the same password, so a successful
                    // login that accepts the terms stores it again.
                    doLoginResponse(result, password);
                }
            };
        } else {
            task = new LoginTask(parentActivity, true, acceptedTOS) {
                @Override
                protected void onPostExecute(HTTPResponse result) {
                    super.onPostExecute(result);
                    doLoginResponse(result, password);
                }
            };
        }
        task.execute();
    }

    private void doLoginResponse(HTTPResponse result, String password) {
        // The checks run in this order: no answer or no parse, then 200, then terms present, then
        // 400, then any other code. A non-200 answer that carries terms therefore opens the dialog
        // rather than an error toast.
        LoginCapsule response = JSONLoginParser.parseFeed(result);
        if (result == null || response == null) {
            Toast.makeText(parentActivity, getResources().getString(R.string.err_unknown), Toast.LENGTH_LONG).show();
        } else if (result.getCode() == HttpURLConnection.HTTP_OK) {
            // The password is kept only after the server accepts it. From then on, IntroActivity
            // will log in with it automatically on the next launch.
            SharedPreferencesUtil.setPassword(parentActivity, password);
            goNext(parentActivity, response);
        } else if (response.getTos() != null && !response.getTos().isEmpty()) {
            // The account has not accepted the current terms, which come with the answer: they
            // are shown, and accepting them logs in again with them.
            SharedPreferencesUtil.setPassword(parentActivity, password);
            showTosDialog(response.getTos());
        } else if (result.getCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
            // A 400 answer without terms is taken as wrong credentials.
            Toast.makeText(parentActivity, getResources().getString(R.string.err_login), Toast.LENGTH_LONG).show();
        } else {
            // Any other code shows the code and the server message, for example "ERROR 500: "
            // followed by the message text.
            Toast.makeText(parentActivity, "ERROR " + result.getCode() + ": " + response.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the terms shown above the acceptance box of the register form.
     */
    private void getTos() {
        // When offline, nothing is fetched and tosLoaded stays false, so the terms text keeps what
        // the layout holds.
        if (!CheckConnectivity.isOnline(parentActivity)) {
            return;
        }
        RequestPackage p = new RequestPackage();
        p.setMethod("GET");
        p.setUri(getResources().getString(R.string.uri_root) + getResources().getString(R.string.uri_get_tos));

        new GetTosTask(parentActivity, p) {
            @Override
            protected void onPostExecute(HTTPResponse result) {
                super.onPostExecute(result);
                if (result != null && result.getCode() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject obj = new JSONObject(result.getResponse());
                        // The body must be a JSON object with an HTML "content" string. A missing
                        // key throws JSONException, which is caught, and tosLoaded stays false.
                        registerTosText.setText(Html.fromHtml(obj.getString("content")));
                        tosLoaded = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute(p);
    }

    private void showTosDialog(String tos) {
        final Dialog tosDialog = new Dialog(parentActivity, R.style.MyDialog);
        tosDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Dismissing the dialog with back neither logs in nor shows the not-accepted message; only
        // the cancel button shows that.
        tosDialog.setCancelable(true);
        tosDialog.setContentView(R.layout.dialog_tos);

        TextView text = (TextView) tosDialog.findViewById(R.id.tos_text);
        text.setText(Html.fromHtml(tos));
        Button accept = (Button) tosDialog.findViewById(R.id.btn_accept);
        Button cancel = (Button) tosDialog.findViewById(R.id.btn_cancel);
        accept.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        cancel.setTypeface(Util.getTelefonicaBoldFont(parentActivity));

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tosDialog.dismiss();
                // The password comes back from the preferences, where doLoginResponse stored it
                // before opening this dialog.
                login(null, SharedPreferencesUtil.getPassword(parentActivity), TOS_ACCEPTED);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tosDialog.dismiss();
                Toast.makeText(parentActivity, getResources().getString(R.string.tos_not_accepted), Toast.LENGTH_LONG).show();
            }
        });
        tosDialog.show();
    }

    /**
     * Sex is chosen by spinner position: 0 is the prompt (sent as "-1", which the validation
     * reports as an empty field), then male "0", female "1", not said "2".
     */
    private void register() {
        final String name = registerName.getText().toString().trim();
        final String surname = registerSurname.getText().toString().trim();
        final String email = registerEmail.getText().toString().trim();
        final String password = registerPassword.getText().toString();
        String passwordRepeat = registerPasswordRepeat.getText().toString();
        String birthDate = registerBirthDate.getText().toString().trim();
        String sex = String.valueOf(registerSex.getSelectedItemPosition() - 1);

        // Field errors are reported before the terms box is checked, so an unchecked box only
        // shows once every field is valid.
        int val = RegistrationValidation.validate(name, surname, email, password, passwordRepeat, birthDate, sex);
        if (val != 0) {
            Toast.makeText(parentActivity, getResources().getString(val), Toast.LENGTH_LONG).show();
            return;
        }
        if (!registerTos.isChecked()) {
            Toast.makeText(parentActivity, getResources().getString(R.string.tos_not_accepted), Toast.LENGTH_LONG).show();
            return;
        }
        if (!CheckConnectivity.isOnline(parentActivity, true)) {
            return;
        }

        new RegistrationTask(parentActivity, name, surname, email, password, birthDate, sex) {
            @Override
            protected void onPostExecute(HTTPResponse result) {
                super.onPostExecute(result);
                // The answer is parsed only when a result arrived; otherwise the unknown-error
                // branch is taken.
                RegisterCapsule response = result != null ? JSONRegistrationParser.parseFeed(result) : null;
                if (result != null && result.getCode() == HttpURLConnection.HTTP_OK && response != null) {
                    Toast.makeText(parentActivity, getResources().getString(R.string.register_ok), Toast.LENGTH_LONG).show();
                    // RegistrationTask stored the email and password; the new account logs in
                    // with them, accepting the terms it was shown.
                    login(email, password, TOS_ACCEPTED);
                } else if (response != null) {
                    Toast.makeText(parentActivity, response.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(parentActivity, getResources().getString(R.string.err_unknown), Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    /**
     * After a login: stores the token, keeps the user's data for the profile and toolbar and the
     * main car, then opens the screen the flags ask for, the way DongleTask and WaitingCarTask route:
     * no dongle -> Movistar client question, then the first dongle; a dongle but no vehicle ->
     * waiting for the car; a vehicle not set up -> vehicle data (then eCall); everything set ->
     * the onboarding welcome until the tutorial is viewed, then the dashboard.
     */
    public static void goNext(final Activity activity, final LoginCapsule response) {
        // The token is stored before anything else, so it is saved even when the device is offline
        // and no further requests are made.
        SharedPreferencesUtil.setToken(activity, response.getAuth_token());

        // When offline, both fetches are skipped and the flags route at once; the user data and
        // vehicle stored earlier are left as they were.
        if (!CheckConnectivity.isOnline(activity)) {
            route(activity, response);
            return;
        }
        String uri = activity.getResources().getString(R.string.uri_root) + activity.getResources().getString(R.string.uri_get_user_info);
        RequestPackage p = new RequestPackage();
        p.setMethod("GET");
        p.setUri(uri);
        p.setParamBody(activity.getResources().getString(R.string.json_usertoken), response.getAuth_token());

        new UserInfoTask(activity, p, false) {
            @Override
            protected void onPostExecute(HTTPResponse result) {
                super.onPostExecute(result);
                // The user data is saved only on a 200 answer, but a failure here still goes on to
                // fetch the vehicle.
                if (result != null && result.getCode() == HttpURLConnection.HTTP_OK) {
                    SharedPreferencesUtil.saveUserJson(activity, result.getResponse());
                }
                // The main car is stored too, as AppActivity.getVehicleServer does, so that the
                // screens read its fuel type and model.
                new VehicleGetVehicleTask(activity) {
                    @Override
                    protected void onPostExecute(HTTPResponse result) {
                        super.onPostExecute(result);
                        if (result != null && result.getCode() == HttpURLConnection.HTTP_OK) {
                            // The vehicle is saved only on a 200 answer.
                            SharedPreferencesUtil.setVehicle(activity, JSONGetVehicleParser.parseFeed(result));
                        }
                        // Routing happens once, after the vehicle request finishes, whatever the
                        // outcome of either request.
                        route(activity, response);
                    }
                }.execute();
            }
        }.execute(p);
    }

    /**
     * The flags are checked in order and the first false one decides. For example, a dongle with
     * no vehicle goes to WaitingCarActivity even if vehicle_set is true.
     */
    private static void route(Activity activity, LoginCapsule response) {
        Intent intent;
        if (!response.isHas_dongle()) {
            // Kept on top of the login, so its back button returns here.
            activity.startActivity(new Intent(activity, MovistarClientActivity.class));
            return;
        } else if (!response.isHas_vehicle()) {
            intent = new Intent(activity, WaitingCarActivity.class);
            intent.putExtra("firstDongle", true);
        } else if (!response.isVehicle_set()) {
            intent = new Intent(activity, VehicleActivity.class);
            intent.putExtra("firstDongle", true);
        } else if (!SharedPreferencesUtil.getPrefTutorialViewed(activity)) {
            intent = new Intent(activity, OnboardingIntroActivity.class);
        } else {
            intent = new Intent(activity, MainActivity.class);
        }
        // Starting in a new task with the old one cleared removes the login and intro screens, so
        // back from the new screen does not return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
