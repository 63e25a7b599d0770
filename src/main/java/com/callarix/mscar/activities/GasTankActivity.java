package com.callarix.mscar.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.JSONparsers.JSONGetVehicleParser;
import com.callarix.mscar.R;
import com.callarix.mscar.capsules.VehicleCapsule;
import com.callarix.mscar.task.VehicleGetVehicleTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.FlurryAnalyticHelper;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.SharedPreferencesUtil;

import java.util.HashMap;

/**
 * Activity for Vehicle Gas tank
 */
public class GasTankActivity extends AppActivity {

    /**
     * Parent for new task, toast an others
     */
    Activity parentActivity;

    /**
     * It's a holder for reference the fuel icon to change the level
     */
    @Bind(R.id.gas_tank)
    ImageView imgGasTank;

    /**
     * Button To Update Gas Tank
     */
    @Bind(R.id.vehicle_update_gas_tank)
    Button vehicleUpdateGasTank;

    /**
     * Button To get a coupon
     */
    @Bind(R.id.vehicle_get_coupon)
    Button vehicleGetCoupon;

    /**
     * Vehicle data to show fuel
     */
    VehicleCapsule vehicle;

    /**
     * Only chooses the layout resource for this screen; the bound views are used from
     * onActivityCreate onward.
     */
    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        layout = R.layout.gas_tank_activity;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity = this;
        //send event flurry analytics
        FlurryAnalyticHelper flurryAnalyticHelper = new FlurryAnalyticHelper(parentActivity);
        HashMap<String, String> flurryParams = new HashMap<>(2);
        flurryParams.put("section", "SMGasTank");
        flurryAnalyticHelper.sendEvent("app_section", flurryParams);

        // Result code 1 is what a caller that started this screen for a result receives, unless it
        // is changed before the screen finishes.
        setResult(1);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from the vehicle screen refreshes the gauge.
        // Offline, it uses the vehicle last stored in SharedPreferences.
        if (CheckConnectivity.isOnline(parentActivity))
            getVehicleServer();
        else {
            //there is not connection, i take values from SharedPreferences
            vehicle = SharedPreferencesUtil.getVehicle(parentActivity);
            applyVehicle();
        }
    }

    /**
     * A null vehicle leaves the current icon as it is. Levels -1 and 0 share the emptiest icon.
     * Any level outside -1..4 also leaves the previous image.
     */
    private void applyVehicle() {
        if (vehicle != null) {

            //set Fuel icon for fuel level tank
            int fuel_status = vehicle.getFuel_total();
            // Each image number is one above the level, e.g. level 2 shows fuel_3 and level 4
            // shows fuel_5.
            switch (fuel_status) {
                case -1:
                case 0:
                    imgGasTank.setImageResource(R.drawable.fuel_1);
                    break;
                case 1:
                    imgGasTank.setImageResource(R.drawable.fuel_2);
                    break;
                case 2:
                    imgGasTank.setImageResource(R.drawable.fuel_3);
                    break;
                case 3:
                    imgGasTank.setImageResource(R.drawable.fuel_4);
                    break;
                case 4:
                    imgGasTank.setImageResource(R.drawable.fuel_5);
                    break;
            }
        }
    }

    /**
     * Get the Vehicle from the server and assign values.
     */
    private void getVehicleServer() {
        // Connectivity is checked again here, so an offline call sends no request and keeps the
        // icon.
        if (CheckConnectivity.isOnline(parentActivity)) {
            //Get Vehicle
            VehicleGetVehicleTask vehicleTask = new VehicleGetVehicleTask(parentActivity) {
                @Override
                protected void onPostExecute(HTTPResponse result) {
                    super.onPostExecute(result);
                    // Any code other than 200 keeps the previous vehicle and icon.
                    if (result.getCode() == 200) {//Only in ok
                        vehicle = JSONGetVehicleParser.parseFeed(result);
                        applyVehicle();
                    }

                }
            };
            //execute the task
            vehicleTask.execute();
        }
    }

    /**
     * When you clic to update Gas Tank, open de vechicle activity
     */
    @OnClick(R.id.vehicle_update_gas_tank)
    public void goUpdateGasTank() {
        // After this screen closes, onResume here reloads the vehicle and updates the gauge.
        Intent i = new Intent(getApplicationContext(), VehicleActivity.class);
        startActivity(i);
    }

    /**
     * When you clic to get this coupon, open the coupon QR activity
     */
    @OnClick(R.id.vehicle_get_coupon)
    public void goGetCoupon() {
        Intent i = new Intent(getApplicationContext(), CouponQRActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("alertServerId", "0");
        startActivity(i);
    }
}
