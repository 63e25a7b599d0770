package com.renvenix.golo.link.protocol;

import com.renvenix.golo.inspection.diag.DiagSession;

/**
 * Stand-in for the SDK's receive task: waits for the next frame from the dongle and leaves it, as
 * hex, in DiagSession.lastResult ("" when none came within the session's delay).
 */
public class ReceiveTask implements Runnable {
    private final DiagTransport transport;

    public ReceiveTask(DiagTransport transport) {
        this.transport = transport;
    }

    @Override
    public void run() {
        byte[] frame = transport.read(DiagSession.getInstance().getDelay());
        DiagSession.lastResult = frame == null ? "" : ByteHexUtil.bytesToHex(frame);
    }
}
