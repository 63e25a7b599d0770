package com.renvenix.golo.bluetooth.manager;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Stand-in for the SDK's reflective Bluetooth helper: bonds with a device by calling its createBond
 * method through reflection, as the SDK did before that method was public.
 */
public class BluetoothReflect {
    public static boolean createBond(Class<?> cls, BluetoothDevice d) throws Exception {
        Method createBond = cls.getMethod("createBond");
        return (Boolean) createBond.invoke(d);
    }
}
