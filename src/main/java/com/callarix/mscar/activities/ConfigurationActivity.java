/*
 * Shows the alert settings screen: it loads the user's alert flags from the backend, mirrors them
 * onto switches, and sends each later toggle back as its own request. onActivityPrepare names the
 * layout, then onActivityCreate logs an analytics event, starts the fetch, and wires the bottom
 * tabs, the toolbar and the info icons. The switch listeners are attached only once the fetch
 * succeeds, so setting the loaded states never issues requests. Toggles go through launch_alert or
 * set_sound, the speed-limit row opens a dialog that posts a new limit, and onActivityResult can
 * reset the collision switch.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.JSONparsers.JSONAlertsParser;
import com.callarix.mscar.R;
import com.callarix.mscar.capsules.AlertsCapsule;
import com.callarix.mscar.task.ConfigurationGetAlertsTask;
import com.callarix.mscar.task.ConfigurationSetAlertsTask;
import com.callarix.mscar.task.SetLimitSpeedTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.DiagnosisDialog;
import com.callarix.mscar.utils.FlurryAnalyticHelper;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;

import java.util.HashMap;

/**
 * The bound fields are package-private because ConfigurationActivity$$ViewBinder, in the same
 * package, assigns and clears them.
 */
public class ConfigurationActivity extends AppActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_car)
    TextView toolbarCar;
    @Bind(R.id.toolbar_light)
    ImageView toolbarLight;
    @Bind(R.id.toolbar_username)
    TextView toolbarUsername;
    @Bind(R.id.toolbar_noti)
    ImageView toolbarNoti;
    @Bind(R.id.tabs)
    TabLayout tabLayout;

    @Bind(R.id.sound_switch)
    SwitchCompat soundSwitch;
    @Bind(R.id.voltage_switch)
    SwitchCompat voltageSwitch;
    @Bind(R.id.rpm_switch)
    SwitchCompat rpmSwitch;
    @Bind(R.id.temp_switch)
    SwitchCompat tempSwitch;
    @Bind(R.id.gas_switch)
    SwitchCompat gasSwitch;
    @Bind(R.id.move_switch)
    SwitchCompat moveSwitch;
    @Bind(R.id.collision_switch)
    SwitchCompat collisionSwitch;
    @Bind(R.id.speed_switch)
    SwitchCompat speedSwitch;
    @Bind(R.id.itv_switch)
    SwitchCompat itvSwitch;
    @Bind(R.id.dongle_on_switch)
    SwitchCompat dongleOnSwitch;
    @Bind(R.id.dongle_off_switch)
    SwitchCompat dongleOffSwitch;
    @Bind(R.id.speed_alert)
    RelativeLayout speedAlert;
    @Bind(R.id.washing_switch)
    SwitchCompat washingSwitch;

    @Bind(R.id.dongle_off_subhead)
    TextView dongleOffSubhead;

    @Bind(R.id.txt_alerts_config_title)
    TextView titleInfo;

    @Bind(R.id.icon_info_collision)
    ImageView iconInfoCollision;

    @Bind(R.id.icon_info_dongle)
    ImageView iconInfoDongle;

    @Bind(R.id.icon_info_gas)
    ImageView iconInfoGas;

    @Bind(R.id.icon_info_itv)
    ImageView iconInfoItv;

    @Bind(R.id.icon_info_move)
    ImageView iconInfoMove;

    @Bind(R.id.icon_info_power)
    ImageView iconInfoPower;

    @Bind(R.id.icon_info_rev)
    ImageView iconInfoRev;

    @Bind(R.id.icon_info_sound)
    ImageView iconInfoSound;

    @Bind(R.id.icon_info_tem)
    ImageView iconInfoTemp;

    @Bind(R.id.icon_info_washing)
    ImageView iconInfoWashing;

    @Bind(R.id.icon_info_vel)
    ImageView iconInfoVel;

    /**
     * The last speed limit this screen knows. It stays 0 until the alert fetch parses it, and it
     * changes afterwards only when the server answers a new limit with code 200.
     */
    private int limitSpeed = 0;

    /**
     * The switch most recently passed to launch_alert. It is shared across calls, so it refers
     * only to the toggle currently being handled.
     */
    SwitchCompat anySwitch;
    /**
     * Set to this at the start of onActivityCreate, before anything reads it, and used as the
     * Context for tasks, dialogs, toasts and intents.
     */
    Activity parentActivity;
    /**
     * Request code matched in onActivityResult to pick out the collision form's result.
     */
    private final int COLLISION_FORM_REQUEST_CODE = 999;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        // Only stores the layout resource in the inherited layout field. onActivityCreate reads
        // bound views such as titleInfo directly, so the views must already be inflated and bound
        // by the time it runs.
        layout = R.layout.configuration_activity;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Must come first, because the analytics helper, the fetch task and every listener below
        // use parentActivity.
        parentActivity=this;

        // INI FLURRY
        FlurryAnalyticHelper flurryAnalyticHelper = new FlurryAnalyticHelper(parentActivity);
        // Sized for the single section entry; the app_section event is sent with section set to
        // SMConfig each time this screen is created.
        HashMap<String, String> flurryEventParams =  new HashMap<>(2);
        flurryEventParams.put("section", "SMConfig");
        flurryAnalyticHelper.sendEvent("app_section",flurryEventParams);
        // END FLURRY

        titleInfo.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        // Without a connection no fetch is made, so the switches keep their layout defaults and no
        // switch listeners are attached.
        if (CheckConnectivity.isOnline(parentActivity, true)) {
            ConfigurationGetAlertsTask getAlertsTask=new ConfigurationGetAlertsTask(parentActivity){
                @Override
                protected void onPostExecute(HTTPResponse result) {
                    // Any other code, such as 500, leaves the switches untouched and without
                    // listeners.
                    if (result.getCode() == 200) {
                        AlertsCapsule response = JSONAlertsParser.parseFeed(result);
                        // Boolean.parseBoolean checks a switch only for the text true, in any
                        // letter case; null, 1 or any other text leaves it unchecked.
                        voltageSwitch.setChecked(Boolean.parseBoolean(response.getAlertVoltage()));
                        rpmSwitch.setChecked(Boolean.parseBoolean(response.getAlertRpm()));
                        tempSwitch.setChecked(Boolean.parseBoolean(response.getAlertTemp()));
                        gasSwitch.setChecked(Boolean.parseBoolean(response.getAlertGas()));
                        moveSwitch.setChecked(Boolean.parseBoolean(response.getAlertMove()));
                        collisionSwitch.setChecked(Boolean.parseBoolean(response.getAlertCollision()));
                        speedSwitch.setChecked(Boolean.parseBoolean(response.getAlertSpeed()));
                        itvSwitch.setChecked(Boolean.parseBoolean(response.getAlertItv()));
                        dongleOnSwitch.setChecked(Boolean.parseBoolean(response.getAlertObdOn()));
                        dongleOffSwitch.setChecked(Boolean.parseBoolean(response.getAlertObdOff()));
                        // Integer.parseInt needs a plain decimal string such as 120. Text like
                        // 120.0, or null, throws NumberFormatException here, before the washing
                        // and sound switches are set.
                        limitSpeed = Integer.parseInt(response.getLimitSpeed());
                        washingSwitch.setChecked(Boolean.parseBoolean(response.getAlertWashing()));
                        soundSwitch.setChecked(Boolean.parseBoolean(response.getAlert_sound()));
                        // Called after all the setChecked calls above. Attaching the listeners
                        // earlier would make each loaded value send an update request straight
                        // back to the backend.
                        setOnCheckedListeners();
                    }
                }
            };
            getAlertsTask.execute();
        }

        // Must run before the getTabAt calls below, which read each tab's custom view and assume
        // tabs 0 to 4 exist; a missing tab or custom view throws NullPointerException.
        Util.setUpTabIcons(parentActivity, tabLayout,-1);
        // Each tab handler starts its target activity unless parentActivity is already of that
        // type. Tabs 1 to 4 repeat this pattern for their own activities.
        tabLayout.getTabAt(0).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // The toolbar and the info icons are wired even when offline, since neither depends on the
        // fetched alerts.
        configureToolbar();
        addListner();
    }

    /**
     * Installs the bound toolbar as the support action bar with a back arrow and no title, then
     * lets Util fill in the car, the user and the status lights.
     */
    private void configureToolbar() {
        // Looks up the same R.id.toolbar view that the binder already assigned.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // ab is non-null here because setSupportActionBar ran on the line before.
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
     * Each info icon opens an info dialog with its own string resource. The power icon explains
     * the voltage alert, the rev icon the rpm alert and the dongle icon the dongle-on alert.
     */
    private void addListner() {

        iconInfoSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiagnosisDialog.openInfoDialog(parentActivity,getResources().getString(R.string.conf_sound_info));
            }
        });
        iconInfoPower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiagnosisDialog.openInfoDialog(parentActivity, getResources().getString(R.string.conf_voltage_info));
            }
        });
        iconInfoRev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiagnosisDialog.openInfoDialog(parentActivity, getResources().getString(R.string.conf_rpm_info));
            }
        });
        iconInfoTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiagnosisDialog.openInfoDialog(parentActivity, getResources().getString(R.string.conf_temp_info));
            }
        });
        iconInfoGas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiagnosisDialog.openInfoDialog(parentActivity, getResources().getString(R.string.conf_gas_info));
            }
        });
        iconInfoItv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiagnosisDialog.openInfoDialog(parentActivity, getResources().getString(R.string.conf_itv_info_alert));
            }
        });
        iconInfoWashing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiagnosisDialog.openInfoDialog(parentActivity, getResources().getString(R.string.conf_washing_info));
            }
        });
        iconInfoMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiagnosisDialog.openInfoDialog(parentActivity, getResources().getString(R.string.conf_move_info));
            }
        });
        iconInfoCollision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiagnosisDialog.openInfoDialog(parentActivity, getResources().getString(R.string.conf_collision_info));
            }
        });
        iconInfoDongle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiagnosisDialog.openInfoDialog(parentActivity, getResources().getString(R.string.conf_dongle_on_info));
            }
        });
    }

    /**
     * Every switch except sound calls launch_alert with the backend key for its alert; for
     * collisionSwitch that key is alert_ecall. The listeners fire on changes in both directions,
     * including changes made by setChecked in code.
     */
    private void setOnCheckedListeners() {
        voltageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                launch_alert("alert_voltage",voltageSwitch);
            }
        });
        rpmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                launch_alert("alert_rpm",rpmSwitch);
            }
        });
        tempSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                launch_alert("alert_temp", tempSwitch);
            }
        });
        gasSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fuel type 0 blocks this alert whichever way the switch moved. The switch is
                // forced off, a toast explains why, and VehicleActivity opens so the vehicle data
                // can be completed.
                if (SharedPreferencesUtil.getVehicle(parentActivity).getFuelType() == 0) {
                    gasSwitch.setChecked(false);
                    Toast.makeText(parentActivity, getResources().getString(R.string.gas_switch_vehicle), Toast.LENGTH_SHORT).show();
                    Intent vehicle = new Intent(getApplicationContext(), VehicleActivity.class);
                    startActivity(vehicle);
                } else {
                    launch_alert("alert_gas", gasSwitch);
                }
            }
        });
        speedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                launch_alert("alert_speed",speedSwitch);
            }
        });
        itvSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The same guard as the gas switch, keyed on an empty next ITV date stored for the
                // vehicle.
                if (SharedPreferencesUtil.getVehicle(parentActivity).getNextItvDate().isEmpty()) {
                    itvSwitch.setChecked(false);
                    Toast.makeText(parentActivity, getResources().getString(R.string.itv_switch_vehicle), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getApplicationContext(), VehicleActivity.class));
                } else {
                    launch_alert("alert_itv", itvSwitch);
                }
            }
        });
        moveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                launch_alert("alert_move", moveSwitch);
            }
        });
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sound goes through set_sound, which sends 1 or 0 rather than true or false.
                set_sound(isChecked);
            }
        });
        collisionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                launch_alert("alert_ecall",collisionSwitch);

            }
        });
        dongleOnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                launch_alert("alert_obd_on", dongleOnSwitch);
            }
        });
        dongleOffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                launch_alert("alert_obd_off", dongleOffSwitch);
            }
        });
        // The speed limit is edited through a dialog opened by a click on this row, not by a
        // switch change.
        speedAlert.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Dialog infoDialog = new Dialog(parentActivity, R.style.MyDialog);
                // Must come before setContentView, because a window feature cannot be requested
                // once content has been set.
                infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Leaves the screen behind the dialog undimmed.
                infoDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                infoDialog.setCancelable(true);
                infoDialog.setContentView(R.layout.activity_change_speed_alert);
                final EditText textSpeedAlert = ButterKnife.findById(infoDialog, R.id.text_speed_alert);
                // Prefills the current limit, which is 0 if the fetch has not set it yet.
                textSpeedAlert.setText(String.valueOf(limitSpeed));
                TextView subtitle = (TextView) infoDialog.findViewById(R.id.subtitle);
                TextView view = (TextView) infoDialog.findViewById(R.id.km);
                Button btnAccept = (Button) infoDialog.findViewById(R.id.btn_accept);
                Button btnCancel = (Button) infoDialog.findViewById(R.id.btn_cancel);
                subtitle.setTypeface(Util.getTelefonicaRegularItFont(parentActivity));
                btnAccept.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
                btnCancel.setTypeface(Util.getTelefonicaBoldFont(parentActivity));

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        infoDialog.dismiss();
                    }
                });
                btnAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Offline, nothing is sent, and the typed value is discarded when the
                        // dialog closes below.
                        if (CheckConnectivity.isOnline(parentActivity)) {
                            String uri = getResources().getString(R.string.uri_set_limit_speed);
                            // The full address is the root resource followed by the set-limit path
                            // resource.
                            uri = getResources().getString(R.string.uri_root) + uri;
                            RequestPackage p = new RequestPackage();
                            p.setMethod("POST");
                            p.setUri(uri);
                            p.setParamBody(getResources().getString(R.string.json_usertoken),
                                    SharedPreferencesUtil.getToken(parentActivity));
                            // The typed text is sent exactly as entered; it is parsed to an int
                            // only after a 200 reply.
                            p.setParamBody(getResources().getString(R.string.json_limit_speed),
                                    textSpeedAlert.getText().toString());
                            SetLimitSpeedTask task = new SetLimitSpeedTask(parentActivity, p, false) {
                                @Override
                                protected void onPostExecute(HTTPResponse result) {
                                    super.onPostExecute(result);
                                    // The response is handled here once the task finishes.
                                    if (result != null && result.getCode() == 200) {
                                        // Reads the EditText after the dialog is gone; the view
                                        // object still holds the typed text. For example, typing
                                        // 130 and getting a 200 reply sets limitSpeed to 130, so
                                        // the next opening prefills 130.
                                        limitSpeed = Integer.parseInt(textSpeedAlert.getText().toString());
                                    }
                                }
                            };
                            // p is passed both to the constructor and to execute.
                            task.execute(p);
                        }
                        // Reached on every path, including offline; the response is handled
                        // after the dialog closes.
                        infoDialog.dismiss();
                    }
                });
                infoDialog.show();
            }
        });
        washingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                launch_alert("alert_washing", washingSwitch);
            }
        });
    }

    /**
     * Builds an information dialog that shows info. It cannot be cancelled, so only its close
     * button dismisses it.
     */
    private void showDialogAlert(String info) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(parentActivity);
        // Inflated without a parent, so layout attributes on the dialog view's root are not
        // applied.
        View dialogView = parentActivity.getLayoutInflater().inflate(R.layout.dialog_info_simple, null);
        TextView headTitle = (TextView) dialogView.findViewById(R.id.head_title_dialog_info);
        headTitle.setText(R.string.title_information);
        TextView infoMessage =(TextView) dialogView.findViewById(R.id.infoMessage);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        final AlertDialog b = dialogBuilder.create();
        Button btnClose = (Button) dialogView.findViewById(R.id.close_btn);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b.dismiss();
            }
        });
        infoMessage.setText(info);
        b.show();
    }

    /* LAUNCH TASK FOR DO REQUEST TO BACKEND */

    private void launch_alert(String alert_type, SwitchCompat sc) {
        // Sends the switch's new state as the text true or false under alert_type; for example,
        // turning rpmSwitch on sends alert_rpm with true. Offline, the switch is flipped back so
        // it does not show a change that was never sent.
        anySwitch = sc;
        if (CheckConnectivity.isOnline(parentActivity, true)) {
            ConfigurationSetAlertsTask setAlertsTask = new ConfigurationSetAlertsTask(parentActivity, alert_type, String.valueOf(anySwitch.isChecked()));
            setAlertsTask.execute();
        } else {
            // Sets the switch to the opposite of its current state.
            anySwitch.setChecked(anySwitch.isChecked() ? false : true);
        }
    }

    /**
     * Sends the sound alert as 1 when checked and 0 when not, under a key taken from a string
     * resource. Offline, nothing is sent and the switch keeps its new state.
     */
    private void set_sound(boolean isChecked) {
        if (CheckConnectivity.isOnline(this)) {
            if (isChecked) {
                ConfigurationSetAlertsTask setAlertsTask = new ConfigurationSetAlertsTask(parentActivity,getResources().getString(R.string.alert_sound_type), "1");
                setAlertsTask.execute();
            } else {
                ConfigurationSetAlertsTask setAlertsTask = new ConfigurationSetAlertsTask(parentActivity,getResources().getString(R.string.alert_sound_type), "0");
                setAlertsTask.execute();
            }
        }
    }

    /**
     * Acts only on COLLISION_FORM_REQUEST_CODE with RESULT_OK, setting the collision switch from
     * the stored collision-form flag. If the switch listeners are attached and this changes the
     * state, the collision listener also sends alert_ecall. Any other request code or result is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case COLLISION_FORM_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    if (SharedPreferencesUtil.getMainDB(parentActivity).isMainCollisionFill()) {
                        collisionSwitch.setChecked(true);
                    } else {
                        collisionSwitch.setChecked(false);
                    }

                }
                break;
            default:
                break;
        }
    }
}
