package com.renvenix.golo.bluetooth.activity;

/** Stand-in for the SDK's Bluetooth device entry: name, address and bond state. */
public class DeviceEntity {
    private final String name;
    private final String address;
    private final int bondState;

    public DeviceEntity(String name, String address, int bondState) {
        this.name = name;
        this.address = address;
        this.bondState = bondState;
    }

    public String getName() {
        return name;
    }

    public String getAddreass() {
        return address;
    }

    public int getBondState() {
        return bondState;
    }
}
