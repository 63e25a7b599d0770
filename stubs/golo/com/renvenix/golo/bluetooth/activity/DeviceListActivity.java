package com.renvenix.golo.bluetooth.activity;

import android.app.Activity;

/**
 * Stand-in for the SDK's Bluetooth device picker screen. The island only starts it (its class
 * literal); nothing of the screen is used.
 */
public class DeviceListActivity extends Activity {
}
