package com.renvenix.golo.bluetooth.manager;

import android.bluetooth.BluetoothDevice;

import com.renvenix.golo.bluetooth.activity.DeviceEntity;
import com.renvenix.golo.link.device.CarDongle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SDK's list of Bluetooth devices: the devices the phone is paired with and those
 * found by a scan, plus the one chosen for the diagnosis. The phone here is paired with the stand-in
 * dongle of the car data file (CarDongle) when that file says so.
 */
public class BluetoothDeviceManager {
    public static String deviceName;
    public static String deviceAddress;
    private static BluetoothDeviceManager instance;
    private final List<DeviceEntity> devices = new CopyOnWriteArrayList<DeviceEntity>();

    public static synchronized BluetoothDeviceManager getInstance() {
        if (instance == null) {
            instance = new BluetoothDeviceManager();
        }
        return instance;
    }

    public void addDevice(BluetoothDevice d) {
        devices.add(new DeviceEntity(d.getName(), d.getAddress(), d.getBondState()));
    }

    public void clear() {
        devices.clear();
    }

    public void loadBondedDevices() {
        CarDongle dongle = CarDongle.load();
        if (dongle != null && dongle.bonded) {
            devices.add(new DeviceEntity(dongle.bluetoothName, dongle.bluetoothAddress, BluetoothDevice.BOND_BONDED));
        }
    }

    public List<DeviceEntity> getDevices() {
        return devices;
    }
}
