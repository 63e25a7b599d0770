package com.renvenix.golo.link.protocol;

import com.renvenix.golo.inspection.diag.DiagSession;

/**
 * Stand-in for the SDK's send task: sends a frame and leaves the dongle's reply, as hex, in
 * DiagSession.lastResult ("" when none came within the session's delay) before it ends.
 */
public class SendTask implements Runnable {
    private final DiagTransport transport;
    private final byte[] frame;

    public SendTask(DiagTransport transport, byte[] frame) {
        this.transport = transport;
        this.frame = frame;
    }

    @Override
    public void run() {
        transport.write(frame);
        byte[] reply = transport.read(DiagSession.getInstance().getDelay());
        DiagSession.lastResult = reply == null ? "" : ByteHexUtil.bytesToHex(reply);
    }
}
