package com.mibevik.expedition.cto;

import com.renvenix.golo.inspection.main.DiagEnter;
import com.renvenix.golo.inspection.parse.ParserFaultAndDataStreamUtil;
import com.renvenix.golo.link.protocol.ByteHexUtil;

/**
 * Stand-in for the SDK's handler of the result packet (type 104; its own code is not available): on
 * its own thread it takes the packet's body (what follows the 4-byte header, up to the packet's
 * length) and hands it to the result parser, which reports to the callback.
 */
class ResponseTask extends Thread {
    private final byte[] packet;

    ResponseTask(byte[] packet) {
        this.packet = packet;
    }

    @Override
    public void run() {
        int len = ByteHexUtil.bytesToInt(new byte[] { packet[0], packet[1] });
        byte[] body = new byte[len - 4];
        System.arraycopy(packet, 4, body, 0, body.length);
        ParserFaultAndDataStreamUtil.getInstance(DiagEnter.getInstance().getContext()).startParser(body);
    }
}
