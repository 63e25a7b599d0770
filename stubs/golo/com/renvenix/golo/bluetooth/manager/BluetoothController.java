package com.renvenix.golo.bluetooth.manager;

import android.bluetooth.BluetoothAdapter;

/**
 * Stand-in for the SDK's Bluetooth scan control: starts and stops discovery on the phone's adapter.
 * The platform then sends the ACTION_FOUND and ACTION_DISCOVERY_* broadcasts that DiagReceiver reads.
 */
public class BluetoothController {
    private static BluetoothController instance;

    public static synchronized BluetoothController getInstance() {
        if (instance == null) {
            instance = new BluetoothController();
        }
        return instance;
    }

    /** Stops a scan still running from an earlier start. */
    public void reset() {
        cancelDiscovery();
    }

    public void startDiscovery() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.startDiscovery();
        }
    }

    public void cancelDiscovery() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }
}
