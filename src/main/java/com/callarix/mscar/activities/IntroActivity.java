/*
 * Shows the intro pager with login and register buttons, and may skip straight past it by logging
 * in again in the background. Both buttons open LoginActivity; the register button adds the
 * "register" extra, which makes that screen open on its register form. Once the views are wired,
 * autoLogin runs only when an email and a password are stored and the device is online. A 200
 * answer that parses goes to LoginActivity.goNext, the same router the manual login uses.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.JSONparsers.JSONLoginParser;
import com.callarix.mscar.R;
import com.callarix.mscar.adapters.IntroPagerAdapter;
import com.callarix.mscar.capsules.LoginCapsule;
import com.callarix.mscar.task.LoginTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;

import java.net.HttpURLConnection;

import me.relex.circleindicator.CircleIndicator;

/**
 * Launcher, and where every logout returns. Shows the intro pager with the way to log in or to
 * create an account. With stored credentials it logs in again at once and goes where the login
 * flags send the user.
 */
public class IntroActivity extends AppActivity {

    ViewPager pager;
    CircleIndicator indicator;
    Button buttonLogin;
    Button buttonRegister;

    Activity parentActivity;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        // Only the layout is chosen here; onActivityCreate then finds the views inside it.
        layout = R.layout.activity_intro;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity = this;

        pager = (ViewPager) findViewById(R.id.intro_pager);
        indicator = (CircleIndicator) findViewById(R.id.intro_indicator);
        buttonLogin = (Button) findViewById(R.id.intro_button_login);
        buttonRegister = (Button) findViewById(R.id.intro_button_register);

        pager.setAdapter(new IntroPagerAdapter(getSupportFragmentManager(), parentActivity));
        // The indicator is bound after the adapter is set, because it takes its dots from the
        // pager's pages.
        indicator.setViewPager(pager);

        buttonLogin.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        buttonRegister.setTypeface(Util.getTelefonicaBoldFont(parentActivity));

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(parentActivity, LoginActivity.class));
            }
        });
        buttonRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(parentActivity, LoginActivity.class);
                // LoginActivity reads this flag in showRegister to choose which form to show
                // first.
                i.putExtra("register", true);
                startActivity(i);
            }
        });

        // Runs after the screen is fully wired, so if the login fails or is skipped, a usable
        // intro is left behind.
        autoLogin();
    }

    /**
     * Logout clears the password, so stored credentials mean a session left open. A refused
     * login leaves the user on this screen.
     */
    private void autoLogin() {
        // Any one of these three conditions is enough to skip the request: no email, no password,
        // or no connection.
        if (SharedPreferencesUtil.getEmail(parentActivity).isEmpty()
                || SharedPreferencesUtil.getPassword(parentActivity).isEmpty()
                || !CheckConnectivity.isOnline(parentActivity)) {
            return;
        }
        // Unlike LoginActivity.login, this task is given no email or password.
        new LoginTask(parentActivity, true) {
            @Override
            protected void onPostExecute(HTTPResponse result) {
                super.onPostExecute(result);
                LoginCapsule response = JSONLoginParser.parseFeed(result);
                // Only a 200 answer whose body parses moves on. Any other answer with a result,
                // including one that carries terms, shows the generic login error. A null result
                // shows nothing here.
                if (result != null && result.getCode() == HttpURLConnection.HTTP_OK && response != null) {
                    LoginActivity.goNext(parentActivity, response);
                } else if (result != null) {
                    Toast.makeText(parentActivity, getResources().getString(R.string.err_login), Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }
}
