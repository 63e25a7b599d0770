/*
 * Shows the intro screen before onboarding: it sets the fonts, then, when online, fetches the
 * user's info twice with GET requests carrying the stored token. The first response picks one of
 * two welcome format strings by the sex field and fills in the name; the second is saved raw to
 * shared preferences by getDataUser. The play button opens OnBoardingActivity, the later button
 * marks the tutorial as viewed and opens MainActivity, and both finish this activity.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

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

public class OnboardingIntroActivity extends AppActivity {

    @Bind(R.id.text_welcome)TextView textWelcome;
    @Bind(R.id.text_steps)TextView textSteps;
    /**
     * Bound as an ImageView, so the view with id button_play in the layout must be an ImageView or
     * a subclass of it.
     */
    @Bind(R.id.button_play)ImageView buttonPlay;
    @Bind(R.id.button_later)Button buttonLater;

    Activity parentActivity;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        this.layout=R.layout.activity_onboarding_intro;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity= this;

        textWelcome.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        textSteps.setTypeface(Util.getTelefonicaRegularFont(parentActivity));
        buttonLater.setTypeface(Util.getTelefonicaBoldFont(parentActivity));

        // When offline, neither request is sent and the welcome text keeps whatever the layout
        // gave it.
        if (CheckConnectivity.isOnline(parentActivity)){
            String uri = getResources().getString(R.string.uri_get_user_info);
            uri = getResources().getString(R.string.uri_root) +uri;
            RequestPackage p= new RequestPackage();
            p.setMethod("GET");
            p.setUri(uri);
            p.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));

            new UserInfoTask(parentActivity, p, false) {
                @Override
                protected void onPostExecute(HTTPResponse result) {
                    super.onPostExecute(result);
                    // Only an HTTP 200 response changes the text; any other code leaves it
                    // unchanged.
                    if (result.getCode() == HttpURLConnection.HTTP_OK) {

                        UserInfoCapsule response = JSONUserInfoParser.parseFeed(result);

                        // Sex values 0 and 2 select text_welcome_man and any other value selects
                        // text_welcome_woman, with the name filling the format's placeholder; e.g.
                        // sex 1 gives the woman text, sex 2 the man text.
                        if (response.getSex() == 0 || response.getSex() == 2) {
                            textWelcome.setText(
                                    String.format(
                                            getResources().getString(R.string.text_welcome_man),
                                            response.getName()
                                    )
                            );
                        } else {
                            textWelcome.setText(
                                    String.format(
                                            getResources().getString(R.string.text_welcome_woman),
                                            response.getName()
                                    )
                            );
                        }
                    }
                }
            }.execute(p);
        }

        // getDataUser sends the same request again as a separate task, so the two responses can
        // arrive in either order.
        getDataUser();
    }

    @OnClick(R.id.button_play)
    public void onBoarding() {
        Intent i = new Intent(parentActivity, OnBoardingActivity.class);
        parentActivity.startActivity(i);
        // Finishing removes the intro from the back stack, so pressing back in onboarding does not
        // return here.
        finish();
    }

    @OnClick(R.id.button_later)
    public void skip() {
        // The tutorial flag is stored only on this path; onBoarding leaves it as it was.
        SharedPreferencesUtil.setPrefTutorialViewed(parentActivity, true);
        Intent i = new Intent(parentActivity, MainActivity.class);
        // With CLEAR_TOP, if a MainActivity is already in the task the activities above it are
        // cleared instead of another copy being stacked on top.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        parentActivity.startActivity(i);
        finish();
    }

    private void getDataUser(){
        if (CheckConnectivity.isOnline(parentActivity)){
            String uri = getResources().getString(R.string.uri_get_user_info);
            uri = getResources().getString(R.string.uri_root) +uri;
            RequestPackage p= new RequestPackage();
            p.setMethod("GET");
            p.setUri(uri);
            p.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));

            new UserInfoTask(parentActivity, p, false) {
                @Override
                protected void onPostExecute(HTTPResponse result) {
                    super.onPostExecute(result);
                    if (result.getCode() == HttpURLConnection.HTTP_OK) {

                        // The raw response body is stored as it is, and only when the status is
                        // HTTP 200.
                        SharedPreferencesUtil.saveUserJson(parentActivity, result.getResponse());
                    }
                }
            }.execute(p);
        }
    }
}
