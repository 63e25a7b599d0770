/*
 * Shows one mailbox message passed in by intent, with the shared tab bar and toolbar, and tells
 * the server the message has been read. onActivityCreate reads the message capsule from the
 * "currentMessage" extra and wires the five tabs. It then configures the toolbar, fills the date,
 * title and body views, and last sends a POST with the message id and user token through
 * SetReadMailboxTask. The read request goes out each time the screen is created, without a
 * connectivity check.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.R;
import com.callarix.mscar.capsules.MailboxCapsule;
import com.callarix.mscar.task.SetReadMailboxTask;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MailboxDetailActivity extends AppActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tabs)
    TabLayout tabLayout;
    @Bind(R.id.toolbar_car)
    TextView toolbarCar;
    @Bind(R.id.toolbar_light)
    ImageView toolbarLight;
    @Bind(R.id.toolbar_username)
    TextView toolbarUsername;
    @Bind(R.id.toolbar_noti)
    ImageView toolbarNoti;
    @Bind(R.id.item_mailbox_date)
    TextView date;
    @Bind(R.id.txt_mailbox_title)
    TextView title;
    @Bind(R.id.txt_mailbox_desc)
    TextView desc;

    Activity parentActivity;
    /**
     * Read from the launching intent and dereferenced by every later step, so the intent must
     * carry a parcelable under "currentMessage".
     */
    private MailboxCapsule mailboxCapsule;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        layout = R.layout.activity_mailbox_detail;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity = this;
        mailboxCapsule = getIntent().getParcelableExtra("currentMessage");

        Util.setUpTabIcons(parentActivity, tabLayout, -1);

        // As in the list screen, tabs 0 to 4 need custom views from setUpTabIcons. parentActivity
        // is this detail activity, so each tap starts the named activity.
        tabLayout.getTabAt(0).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof MainActivity))
                    parentActivity.startActivity(new Intent(parentActivity, MainActivity.class));
            }
        });
        tabLayout.getTabAt(1).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof GeoFenceActivity))
                    parentActivity.startActivity(new Intent(parentActivity, GeoFenceActivity.class));
            }
        });
        tabLayout.getTabAt(2).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof WifiActivity))
                    parentActivity.startActivity(new Intent(parentActivity, WifiActivity.class));
            }
        });
        tabLayout.getTabAt(3).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof DiagnosisActivity))
                    parentActivity.startActivity(new Intent(parentActivity, DiagnosisActivity.class));
            }
        });
        tabLayout.getTabAt(4).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof AlertsPromoActivity))
                    parentActivity.startActivity(new Intent(parentActivity, AlertsPromoActivity.class));
            }
        });

        configureToolbar();
        setupWidgets();
        // Runs after setupWidgets, so the message is already on screen before the read request
        // starts.
        setReadMailbox();
    }

    private void setReadMailbox() {
        String uri = parentActivity.getResources().getString(R.string.uri_set_inbox);
        uri = parentActivity.getResources().getString(R.string.uri_root) + uri;

        RequestPackage p = new RequestPackage();
        p.setMethod("POST");
        p.setUri(uri);
        // The body carries the message id and the stored token under literal keys, whereas the
        // inbox request in MailboxActivity takes its token key from a string resource.
        p.setParamBody("id", mailboxCapsule.getId());
        p.setParamBody("usertoken", SharedPreferencesUtil.getToken(parentActivity));

        // The task receives only the activity, so no progress dialog is shown for this request.
        new SetReadMailboxTask(parentActivity).execute(p);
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

    @SuppressWarnings("ConstantConditions")
    public void setupWidgets() {
        String createdAt = mailboxCapsule.getCreatedAt();
        // Input pattern: the date, a literal T, the time with milliseconds, then a zone offset
        // read by the Z letters.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ", new Locale("es", "ES"));
        // The output keeps only day, month and four-digit year, dropping the time and zone.
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
        // Stays empty when parsing fails, so a timestamp that does not match the pattern shows as
        // a blank date instead of stopping the screen.
        String outputDate = "";

        try {
            // This local Date shadows the date TextView field only inside the try block, and after
            // it date refers to the field again.
            Date date = inputFormat.parse(createdAt);
            outputDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        date.setText(outputDate);
        title.setText(mailboxCapsule.getTitle());
        // Only the title gets the bold font, and the body keeps its layout typeface.
        title.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        desc.setText(mailboxCapsule.getContent());
    }
}
