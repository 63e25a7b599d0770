/*
 * Shows the user's mailbox as a vertical list fetched from the server, with a tab bar for the
 * other main screens and a toolbar showing car, user and light state. onActivityPrepare picks the
 * layout, and onActivityCreate shows a loading dialog when online, wires the five tabs and sets up
 * the toolbar. Each onResume calls getMailbox, which posts the stored user token to a task. The
 * task's result is parsed into message capsules that fill the recycler or, when there are none,
 * reveal the no-inbox text.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.JSONparsers.JSONMailboxParser;
import com.callarix.mscar.R;
import com.callarix.mscar.adapters.MailboxAdapter;
import com.callarix.mscar.capsules.MailboxCapsule;
import com.callarix.mscar.task.GetMailboxTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;

import java.util.ArrayList;

public class MailboxActivity extends AppActivity {

    /**
     * BINDER
     */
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
    @Bind(R.id.no_inbox)
    TextView txtNoInbox;
    @Bind(R.id.list_mailbox_recycler)
    RecyclerView recyclerMailbox;

    /**
     * Holds this activity itself, and the tab listeners, Util helpers and request code use it as
     * their context.
     */
    Activity parentActivity;
    /**
     * Loading dialog handed to every GetMailboxTask that getMailbox creates.
     */
    private ProgressDialog dialog;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        // Sets the inherited layout field to the list layout, whose ids must match those the view
        // binder looks up.
        layout = R.layout.activity_list_mailbox;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity = this;

        // Connectivity is checked only once here, so when offline at creation the dialog is never
        // built and later tasks receive null.
        if (CheckConnectivity.isOnline(parentActivity)) {
            dialog = new ProgressDialog(MailboxActivity.this);
            dialog.setMessage(getResources().getString(R.string.toast_loading));
            dialog.setCancelable(true);
            dialog.show();
        }

        Util.setUpTabIcons(parentActivity, tabLayout, -1);

        // getTabAt(0) to getTabAt(4) need at least five tabs with custom views from setUpTabIcons,
        // or these calls throw. parentActivity is this MailboxActivity, so each instanceof check
        // passes and a tap always starts the named activity.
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than at creation reloads the list each time this screen returns to
        // the foreground.
        getMailbox();
    }

    private void configureToolbar() {
        // Looks the toolbar up again by id and makes it the support action bar, with the back
        // drawable as up indicator and no title, so the Util helpers can add the car, user and
        // light views.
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

    private void getMailbox() {
        // A zero delay on a Handler created on the main thread queues the work to run after the
        // current lifecycle callback returns rather than inside it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CheckConnectivity.isOnline(parentActivity)) {
                    String uri = getResources().getString(R.string.uri_get_inbox);
                    // The root string is prefixed to the inbox path by plain concatenation, so any
                    // slash between them must come from the string resources.
                    uri = getResources().getString(R.string.uri_root) + uri;

                    RequestPackage p = new RequestPackage();
                    p.setMethod("POST");
                    p.setUri(uri);
                    // The body key comes from a string resource, and the value is the token kept
                    // in shared preferences.
                    p.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));

                    GetMailboxTask task = new GetMailboxTask(parentActivity, p, dialog) {
                        @Override
                        protected void onPostExecute(HTTPResponse result) {
                            // super.onPostExecute runs first, so whatever the base task does with
                            // the result and the dialog happens before the list is rebuilt.
                            super.onPostExecute(result);
                            ArrayList<MailboxCapsule> response;

                            // A null parse result is only printed. The list and its visibility keep
                            // whatever state they had before.
                            try {
                                response = JSONMailboxParser.parseFeed(result);

                                // An empty list shows the no-inbox text and hides the recycler,
                                // and a non-empty one does the reverse.
                                if (response.size() == 0) {
                                    txtNoInbox.setVisibility(View.VISIBLE);
                                    recyclerMailbox.setVisibility(View.GONE);
                                } else {
                                    txtNoInbox.setVisibility(View.GONE);
                                    recyclerMailbox.setVisibility(View.VISIBLE);
                                }

                                // A new adapter and layout manager are set on every fetch,
                                // replacing the previous ones rather than updating them.
                                MailboxAdapter mailboxAdapter = new MailboxAdapter(parentActivity, response);

                                recyclerMailbox.setAdapter(mailboxAdapter);

                                recyclerMailbox.setLayoutManager(new LinearLayoutManager(parentActivity, LinearLayoutManager.VERTICAL, false));

                                if ((response == null) || (response.size() < 1)) {
                                    recyclerMailbox.setVisibility(View.GONE);
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    task.execute(p);
                } else {
                    // When offline only a toast appears and no request is made, so the list keeps
                    // whatever it showed before.
                    Toast.makeText(parentActivity, getResources().getString(R.string.err_without_connection), Toast.LENGTH_SHORT).show();
                }
            }
        }, 0);
    }
}
