/*
 * Shows the signed-in user's profile and offers its actions: edit, mailbox, points info, password
 * change and logout. Views are bound from the fragment_perfil layout, and the bottom tabs start
 * the other main screens. Each onResume reloads the user from shared preferences and refills the
 * fields. The password dialog checks its inputs locally, then posts the old and new password with
 * the stored token, and saves the new password on a 200 reply. Logout sends the token when online,
 * clears the stored parameters and restarts at IntroActivity on a fresh task.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.callarix.mscar.AppActivity;
import com.callarix.mscar.R;
import com.callarix.mscar.capsules.UserInfoCapsule;
import com.callarix.mscar.task.PasswordTask;
import com.callarix.mscar.task.SendLogoutTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.DiagnosisDialog;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PerfilActivity extends AppActivity {

    @Bind(R.id.fragment_perfil_name)
    TextView txtName;
    @Bind(R.id.fragment_perfil_email)
    TextView txtEmail;
    @Bind(R.id.fragment_perfil_sex)
    TextView txtSex;
    @Bind(R.id.fragment_perfil_date)
    TextView txtDate;
    @Bind(R.id.perfil_points_button)
    LinearLayout buttonPoints;
    @Bind(R.id.txt_points)
    TextView txtPoints;
    @Bind(R.id.txt_canjear)
    TextView txtCanjear;
    @Bind(R.id.mailbox_button)
    Button buttonMail;
    @Bind(R.id.fragment_button_close_sesion)
    Button buttonCloseSesion;
    @Bind(R.id.fragment_button_change_pass)
    Button buttonChangePass;

    @Bind(R.id.fragment_perfil_img)
    PorterShapeImageView perfilImg;
    @Bind(R.id.tabs)
    TabLayout tabLayout;

    /**
     * Holds this same activity, set in onActivityCreate. It is used as the Context for the
     * helpers, dialogs, intents and tasks below.
     */
    Activity parentActivity;
    Toolbar toolbar;
    /**
     * Refreshed from shared preferences on every onResume. populateFields reads the profile
     * picture from this field, not from its parameter.
     */
    private UserInfoCapsule user;

    private String puntos = "0";

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        layout = R.layout.fragment_perfil;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Must be set first, because setFonts, the tab listeners and onResume all use
        // parentActivity.
        parentActivity = this;
        // Util.setUpTabIcons must give tabs 0 to 4 custom views. getTabAt returns null for a
        // missing tab and getCustomView returns null when none was set, and either would make the
        // calls below throw.
        Util.setUpTabIcons(parentActivity, tabLayout, -1);
        setFonts();

        tabLayout.getTabAt(0).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab starts its screen unless the current activity is already of that type,
                // so tapping the tab of the screen in use does nothing.
                if (!(parentActivity instanceof MainActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, MainActivity.class));
                }
            }
        });

        tabLayout.getTabAt(1).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof GeoFenceActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, GeoFenceActivity.class));
                }
            }
        });

        tabLayout.getTabAt(2).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof WifiActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, WifiActivity.class));
                }
            }
        });

        tabLayout.getTabAt(3).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof DiagnosisActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, DiagnosisActivity.class));
                }
            }
        });

        tabLayout.getTabAt(4).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof AlertsPromoActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, AlertsPromoActivity.class));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the toolbar's car, user and light indicators are rebuilt
        // whenever the screen comes back.
        configureToolbar();

        // Reloaded on every resume, so the fields show whatever the preferences hold at that
        // moment. user must be set before populateFields, which reads the picture from this field.
        user = SharedPreferencesUtil.getUserFromPreferences(parentActivity);

        populateFields(user);
    }

    private void configureToolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Setting toolbar as the ActionBar with setSupportActionBar() call
        setSupportActionBar(toolbar);

        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();


        // The custom indicator replaces the default up arrow. The title is hidden and a custom
        // view is enabled so the Util helpers can fill the toolbar.
        ab.setHomeAsUpIndicator(R.drawable.top_nav);
        ab.setDisplayHomeAsUpEnabled(true);

        ab.setDisplayShowTitleEnabled(false);

        ab.setDisplayShowCustomEnabled(true);

        Util.setCarToToolbar(this, toolbar);

        Util.setUserToToolbar(this, toolbar);

        Util.configureToolbarLights(parentActivity, toolbar);
    }

    @OnClick(R.id.fragment_button_close_sesion)
    public void closeSesionButton() {
        // Runs first because sendLogout reads the token synchronously while building its request.
        // cleanParams then runs after the token has already been read. When offline no request is
        // made, but the local logout still goes ahead.
        sendLogout();

        SharedPreferencesUtil.cleanParams(parentActivity);

        Intent i = new Intent(parentActivity, IntroActivity.class);
        // NEW_TASK with CLEAR_TASK removes this activity and the rest of the back stack, so
        // pressing back from IntroActivity cannot return to the profile.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    @OnClick(R.id.fragment_button_change_pass)
    public void buttonChangePass() {

        final Dialog infoDialog = new Dialog(parentActivity, R.style.MyDialog);

        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog at full brightness.
        // setCancelable lets the back key close the dialog.
        infoDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        infoDialog.setCancelable(true);

        infoDialog.setContentView(R.layout.dialog_change_password);

        Button btnAccept = (Button) infoDialog.findViewById(R.id.btn_change);
        Button btnCancel = (Button) infoDialog.findViewById(R.id.btn_cancel);
        btnAccept.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        btnCancel.setTypeface(Util.getTelefonicaBoldFont(parentActivity));

        final EditText password = (EditText) infoDialog.findViewById(R.id.password);
        final EditText passwordNew = (EditText) infoDialog.findViewById(R.id.password_new);
        final EditText passwordNew2 = (EditText) infoDialog.findViewById(R.id.password_new_repeat);
        password.setTypeface(Util.getTelefonicaRegularFont(parentActivity));
        passwordNew.setTypeface(Util.getTelefonicaRegularFont(parentActivity));
        passwordNew2.setTypeface(Util.getTelefonicaRegularFont(parentActivity));

        btnCancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        infoDialog.dismiss();
                    }
                }
        );

        btnAccept.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // correct1 means the two new entries match, and correct2 means all three
                        // fields have at least 8 characters; correct2 is only computed when
                        // correct1 holds. Example: old "abc" with new and repeat "abcdefgh" gives
                        // correct1 true and correct2 false, which shows the pass_error_register
                        // toast. New "abcdefgh" with repeat "abcdefgi" shows
                        // perfil_password_error, whatever the lengths.
                        boolean correct1 = false;
                        boolean correct2 = false;


                        if (passwordNew.getText().toString().equals(passwordNew2.getText().toString())) {
                            correct1 = true;
                            if (password.getText().toString().length() >= 8
                                    && passwordNew.getText().toString().length() >= 8
                                    && passwordNew2.getText().toString().length() >= 8) {
                                correct2 = true;
                            } else {
                                correct2 = false;
                            }
                        }


                        if (correct1) {
                            if (correct2) {
                                // When offline no request is sent and no message is shown, yet the
                                // dialog below still closes.
                                if (CheckConnectivity.isOnline(parentActivity)) {
                                    String uri = getResources().getString(R.string.uri_change_password);
                                    uri = getResources().getString(R.string.uri_root) + uri;

                                    RequestPackage p = new RequestPackage();
                                    p.setMethod("POST");
                                    p.setUri(uri);
                                    p.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));

                                    p.setParamBody(getResources().getString(R.string.json_old_password), password.getText().toString());
                                    p.setParamBody(getResources().getString(R.string.json_new_password), passwordNew.getText().toString());

                                    // The anonymous subclass adds success handling after
                                    // PasswordTask's own onPostExecute. The new password is saved
                                    // only on HTTP 200; a null result or any other code changes
                                    // nothing locally.
                                    PasswordTask task = new PasswordTask(parentActivity, p, false) {
                                        @Override
                                        protected void onPostExecute(HTTPResponse result) {
                                            super.onPostExecute(result);
                                            if ((result != null) && (result.getCode() == 200)) {
                                                SharedPreferencesUtil.setPassword(parentActivity, passwordNew.getText().toString());
                                                Toast.makeText(parentActivity, getResources().getString(R.string.user_password_changed), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    };
                                    // The request runs asynchronously, so the dialog is dismissed
                                    // before the reply arrives. onPostExecute still reads the new
                                    // password from the EditText of the closed dialog.
                                    task.execute(p);
                                }
                                infoDialog.dismiss();
                            } else {
                                Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.pass_error_register), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.perfil_password_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );

        infoDialog.show();
    }

    @OnClick(R.id.mailbox_button)
    public void onClickMailButton() {
        Intent i = new Intent(parentActivity, MailboxActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.perfil_points_button)
    public void onClickPoints() {
        // The points button only opens an info dialog with the no_function text.
        DiagnosisDialog.openInfoDialog(parentActivity, getResources().getString(R.string.no_function));
    }

    @OnClick(R.id.perfil_edit)
    public void onClickEdit() {
        Intent i = new Intent(this, UserInfoActivity.class);
        startActivity(i);
    }

    private void setFonts() {
        txtName.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        txtEmail.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        txtSex.setTypeface(Util.getTelefonicaRegularItFont(parentActivity));
        txtDate.setTypeface(Util.getTelefonicaRegularItFont(parentActivity));
        txtPoints.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        txtCanjear.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        buttonMail.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        buttonChangePass.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        buttonCloseSesion.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
    }

    /**
     * Fills the profile views from capsule, except the picture, which comes from the user field.
     * capsule must be non-null.
     */
    public void populateFields(UserInfoCapsule capsule) {
        txtName.setText(capsule.getName());
        txtEmail.setText(capsule.getEmail());

        String sexType = "";
        // Codes 0 and 1 map to the male and female strings. Code 2 and any other value leave
        // sexType empty.
        switch (capsule.getSex()) {
            case 0:
                sexType = getString(R.string.perfil_male);
                break;
            case 1:
                sexType = getString(R.string.perfil_female);
                break;
            case 2:
                sexType = "";
                break;
        }


        // When the birthdate is null or empty, txtDate is left untouched and keeps whatever text
        // it already had. That old text also affects the separator check below.
        String createdAt = capsule.getBirthdate();
        if (createdAt != null && !createdAt.equals("")) {
            // The input pattern expects a timestamp with milliseconds and an RFC 822 zone, and the
            // output uses the device's default time zone. Example: "1990-05-17T12:00:00.000+0000"
            // becomes "17/05/1990" on a device in a zone within twelve hours of UTC.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ", new Locale("es", "ES"));
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");

            Date date;
            String outputDate = "";

            // On a parse failure the stack trace is printed and outputDate stays empty, so the
            // date view is cleared.
            try {
                date = inputFormat.parse(createdAt);
                outputDate = outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            txtDate.setText(outputDate);

        }

        // The " · " separator is added only when both a sex label and a date are shown. For
        // example, code 1 with a parsed date gives the female string followed by " · ".
        if (!sexType.equals("") && !txtDate.getText().toString().equals("")) {
            txtSex.setText(sexType + " · ");
        } else {
            txtSex.setText(sexType);
        }


        // With no picture, the bundled profile drawable is shown. Otherwise the bitmap is passed
        // through the inherited getCroppedBitmap before display.
        if ((user.getProfilePic() == null) || (user.getProfilePic().equals(""))) {
            perfilImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.profile, null));
        } else {
            Bitmap picture_bitmap = user.getProfilePic();
            if (picture_bitmap!=null) {
                perfilImg.setImageBitmap(getCroppedBitmap(picture_bitmap));
            }
        }

        // x_points is a format pattern whose placeholder is filled with puntos, which this class
        // keeps at "0".
        txtPoints.setText(String.format(getResources().getString(R.string.x_points), puntos));

    }

    /**
     * Builds a POST to uri_root plus uri_logout_user that carries the stored token, and hands it
     * to SendLogoutTask. The task runs asynchronously, so closeSesionButton goes on without
     * waiting for the reply.
     */
    @Override
    public void sendLogout() {

        if (CheckConnectivity.isOnline(parentActivity)) {
            String uri = getResources().getString(R.string.uri_root) + getResources().getString(R.string.uri_logout_user);

            RequestPackage p = new RequestPackage();
            p.setMethod("POST");
            p.setUri(uri);
            p.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));

            SendLogoutTask sendLogout = new SendLogoutTask(parentActivity);
            sendLogout.execute(p);

        }
    }
}
