package com.renvenix.golo.link.protocol;

import com.renvenix.golo.inspection.diag.DiagSession;
import com.renvenix.golo.link.device.CarDongle;

/**
 * Stand-in for the SDK's Bluetooth/Wi-Fi transport: writes frames to, and reads frames from, the
 * dongle the current DiagSession is connected to (here the stand-in dongle, CarDongle).
 */
public class DiagTransport {
    private final CarDongle dongle;

    public DiagTransport() {
        dongle = DiagSession.getInstance().getDongle();
    }

    public void write(byte[] frame) {
        if (dongle != null && frame != null && frame.length > 0) {
            dongle.receive(frame);
        }
    }

    /** The next frame from the dongle, or null when none comes within the time. */
    public byte[] read(int timeoutMs) {
        return dongle == null ? null : dongle.nextReply(timeoutMs);
    }
}
