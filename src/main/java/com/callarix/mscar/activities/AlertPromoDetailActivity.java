/*
 * Shows one promotion passed in the intent as "currentPromo". onActivityCreate reads it, wires the
 * five bottom tabs to their screens and configures the toolbar. setupWidgets then fills the logo,
 * title, image, date and description. The title and description may contain a {USUARIO}
 * placeholder, which is replaced with the stored user's name in color before HTML rendering.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.R;
import com.callarix.mscar.capsules.PromoCapsule;
import com.callarix.mscar.capsules.UserInfoCapsule;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AlertPromoDetailActivity extends AppActivity {

    @Bind(R.id.tabs) TabLayout tabLayout;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.toolbar_car) TextView toolbarCar;
    @Bind(R.id.toolbar_light) ImageView toolbarLight;
    @Bind(R.id.toolbar_username) TextView toolbarUsername;
    @Bind(R.id.toolbar_noti) ImageView toolbarNoti;
    @Bind(R.id.logo_promo) ImageView icon;
    @Bind(R.id.txt_promo_title) TextView title;
    @Bind(R.id.image_promo) ImageView image;
    @Bind(R.id.txt_date) TextView date;
    @Bind(R.id.line) View line;
    @Bind(R.id.txt_promo_desc) TextView desc;
    private ProgressDialog dialog;
    private PromoCapsule promoCapsule;
    /**
     * Holds this activity so the anonymous tab listeners can start intents and pass it to Util.
     */
    Activity parentActivity;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        this.layout = R.layout.activity_promo_detail;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity = this;

        Bundle extras = getIntent().getExtras();
        // setupWidgets reads this promo's fields directly, so the extras must contain it under
        // "currentPromo".
        promoCapsule = extras.getParcelable("currentPromo");

        Util.setUpTabIcons(parentActivity, tabLayout, 4);

        // As on the alert screen, a tab starts its screen only when this activity is not already
        // that class. Each tab's custom view must exist after setUpTabIcons, or these calls throw.
        tabLayout.getTabAt(0).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(parentActivity instanceof MainActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, MainActivity.class));
                }
            }
        });

        tabLayout.getTabAt(1).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(parentActivity instanceof GeoFenceActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, GeoFenceActivity.class));
                }
            }
        });

        tabLayout.getTabAt(2).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(parentActivity instanceof WifiActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, WifiActivity.class));
                }
            }
        });

        tabLayout.getTabAt(3).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(parentActivity instanceof DiagnosisActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, DiagnosisActivity.class));
                }
            }
        });

        tabLayout.getTabAt(4).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(parentActivity instanceof AlertsPromoActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, AlertsPromoActivity.class));
                }
            }
        });

        configureToolbar();

        setupWidgets();
    }

    private void setupWidgets() {

        // The stored user's name is inserted into the title and description below.
        UserInfoCapsule user = SharedPreferencesUtil.getUserFromPreferences(parentActivity);

        // The divider is hidden on this screen.
        line.setVisibility(View.GONE);

        title.setTypeface(Util.getTelefonicaBoldFont(parentActivity));

        // An empty logo URL skips loading and leaves the image view as inflated. Picasso loads
        // asynchronously, so the logo can appear after the screen is shown.
        if(!promoCapsule.getLogo().equals("")) {
            Picasso.with(parentActivity).load(promoCapsule.getLogo()).into(icon);
        }

        // Every {USUARIO} occurrence becomes the user's name inside a font tag with color #00a9e0,
        // and Html.fromHtml renders it as colored text. For example, "Hola {USUARIO}" shows as
        // "Hola " followed by the name in that color.
        String htmlTitle = promoCapsule.getTitle().replace("{USUARIO}", "<font color=\"#00a9e0\">" + user.getName() + "</font>");
        title.setText(Html.fromHtml(htmlTitle));
        if(!promoCapsule.getImage().equals("")) {
            Picasso.with(parentActivity).load(promoCapsule.getImage()).into(image);
        }

        String fecha = promoCapsule.getCreatedAt();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ", new Locale("es", "ES"));
        // Shows only day, month and year, in the device's default time zone. A parse failure
        // leaves the date empty.
        SimpleDateFormat outFormat = new SimpleDateFormat("dd/MM/yyyy");
        String goal = "";
        try {
            Date date = formatter.parse(fecha);
            goal = outFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        date.setText(goal);

        // The description goes through the same placeholder replacement and HTML rendering as the
        // title, so any other HTML tags in the content are rendered too.
        String htmlDesc = promoCapsule.getContent().replace("{USUARIO}", "<font color=\"#00a9e0\">" + user.getName() + "</font>");
        desc.setText(Html.fromHtml(htmlDesc));
    }

    private void configureToolbar() {
        // The bound toolbar field is replaced by a fresh lookup and set as the support action bar,
        // with a back icon and no default title, before Util adds its car, user and light content.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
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
}
