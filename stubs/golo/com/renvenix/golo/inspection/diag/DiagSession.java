package com.renvenix.golo.inspection.diag;

import com.renvenix.golo.link.device.CarDongle;

import java.io.IOException;
import java.util.Timer;

/**
 * Stand-in for the SDK's dongle session (its Bluetooth/Wi-Fi socket): which dongle it is connected
 * to (here the stand-in dongle, CarDongle), its state (3 = ready for data exchange, 0 = not
 * connected), the wait for each reply, and the hex of the last reply (filled by SendTask and
 * ReceiveTask).
 */
public class DiagSession {
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTED = 3;

    public static volatile String lastResult = "";
    public static Timer timer;
    private static DiagSession instance;

    private volatile CarDongle dongle;
    private volatile int delay = 1000;

    public static synchronized DiagSession getInstance() {
        if (instance == null) {
            instance = new DiagSession();
        }
        return instance;
    }

    /** Connects the session to a dongle; null leaves it unconnected. */
    public void connect(CarDongle dongle) {
        this.dongle = dongle;
    }

    public CarDongle getDongle() {
        return dongle;
    }

    public int getState() {
        return dongle != null ? STATE_CONNECTED : STATE_NONE;
    }

    public void setDelay(int ms) {
        delay = ms > 0 ? ms : 1000;
    }

    public int getDelay() {
        return delay;
    }

    public void close() throws IOException {
        dongle = null;
    }
}
