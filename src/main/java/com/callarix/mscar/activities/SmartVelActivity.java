/*
 * Shows where the car was last seen and the figures of its last trip. The toolbar is set up first,
 * then one GetLastPositionTask runs when the device is online. applyPosition fills the text fields
 * from the trip data and starts a second task that turns the coordinates into an address. When
 * offline, nothing is requested and the fields keep the text the layout gives them. When the
 * answer is missing or not 200, a toast is shown instead.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.JSONparsers.JSONLastPositionParser;
import com.callarix.mscar.R;
import com.callarix.mscar.capsules.LastPositionCapsule;
import com.callarix.mscar.capsules.TravelCapsule;
import com.callarix.mscar.task.GetLastPositionTask;
import com.callarix.mscar.task.GetLocationAddressTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.Util;

import java.net.HttpURLConnection;

/**
 * Speed data of the car: where it was last seen and, for its last trip, the average speed,
 * revolutions, temperature, distance, duration, day and night driving and carbon footprint.
 */
public class SmartVelActivity extends AppActivity {

    Activity parentActivity;

    /**
     * Each of these fields is filled once, in applyPosition, from the same trip.
     */
    TextView txtAddress, txtLastDate, txtSpeed, txtRpm, txtTemp, txtDistance, txtDuration, txtDayTime, txtNightTime, txtCarbon;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        layout = R.layout.activity_smart_vel;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity = this;

        txtAddress = (TextView) findViewById(R.id.smartvel_address);
        txtLastDate = (TextView) findViewById(R.id.smartvel_last_date);
        txtSpeed = (TextView) findViewById(R.id.smartvel_speed);
        txtRpm = (TextView) findViewById(R.id.smartvel_rpm);
        txtTemp = (TextView) findViewById(R.id.smartvel_temp);
        txtDistance = (TextView) findViewById(R.id.smartvel_distance);
        txtDuration = (TextView) findViewById(R.id.smartvel_duration);
        txtDayTime = (TextView) findViewById(R.id.smartvel_day_time);
        txtNightTime = (TextView) findViewById(R.id.smartvel_night_time);
        txtCarbon = (TextView) findViewById(R.id.smartvel_carbon);

        txtSpeed.setTypeface(Util.getTelefonicaBoldFont(parentActivity));

        // The toolbar is set up before the request, so it shows while the data loads.
        configureToolbar();

        if (CheckConnectivity.isOnline(parentActivity)) {
            new GetLastPositionTask(parentActivity) {
                @Override
                protected void onPostExecute(HTTPResponse result) {
                    super.onPostExecute(result);
                    // A missing result shows the general error; a result that fails is handled
                    // below, after parsing.
                    if (result == null) {
                        Toast.makeText(parentActivity, getResources().getString(R.string.diagnosis_error_general), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    LastPositionCapsule position = JSONLastPositionParser.parseFeed(result);
                    if (result.getCode() == HttpURLConnection.HTTP_OK && position != null) {
                        applyPosition(position);
                    } else {
                        // When the failed answer parses, the server's message is shown; otherwise
                        // the general error is.
                        Toast.makeText(parentActivity, position != null ? position.getMessage() : getResources().getString(R.string.diagnosis_error_general), Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();
        }
    }

    private void applyPosition(LastPositionCapsule position) {
        // Every figure except the address comes from this trip object.
        TravelCapsule travel = position.getTravelCapsule();

        // The end date and end time are joined with a space and followed by " h".
        txtLastDate.setText(travel.getEndDate() + " " + travel.getEndTime() + " h");
        txtSpeed.setText(travel.getKmh());
        txtRpm.setText(travel.getRpm());
        txtTemp.setText(travel.getTemp());
        txtDistance.setText(travel.getDistance());
        txtDuration.setText(travel.getDuration());
        txtDayTime.setText(travel.getDayTime());
        txtNightTime.setText(travel.getNightTime());
        txtCarbon.setText(travel.getCarbonFootprint());

        // The geocoder may go to the network, so the address is looked up off the main thread.
        new GetLocationAddressTask(parentActivity, position.getLatitude(), position.getLongitude()) {
            @Override
            protected void onPostExecute(String address) {
                // The address is set whenever the task finishes, after the other fields have been
                // filled.
                txtAddress.setText(address);
            }
        }.execute();
    }

    private void configureToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        // The up button shows the top_nav drawable instead of a plain back arrow.
        ab.setHomeAsUpIndicator(R.drawable.top_nav);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);

        // The user, car and light indicators are all drawn into this one toolbar.
        Util.setUserToToolbar(this, toolbar);
        Util.setCarToToolbar(this, toolbar);
        Util.configureToolbarLights(parentActivity, toolbar);
    }
}
