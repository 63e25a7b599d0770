package com.renvenix.golo.link.protocol;

import com.renvenix.golo.common.log.AppLogger;

/**
 * Stand-in for the SDK's answers to device packets (its own code is not available). The answer to a
 * packet has the packet's form: a 2-byte length (header included), the packet's sequence and type,
 * then the answer's body.
 */
public class FaultDataParser {

    /** The answer carrying the given body (none for null); null for a packet without fields. */
    public static byte[] parseBody(byte[] body, ProtPacket p) {
        if (p == null || p.getPacketType() < 0) {
            return null;
        }
        byte[] b = body == null ? new byte[0] : body;
        int len = 4 + b.length;
        byte[] out = new byte[len];
        out[0] = (byte) (len >> 8);
        out[1] = (byte) len;
        out[2] = (byte) p.getSequence();
        out[3] = (byte) p.getPacketType();
        System.arraycopy(b, 0, out, 4, b.length);
        return out;
    }

    public static void handleSequenceError(ProtPacket p) {
        AppLogger.info("diagtrace", "device reports a sequence mismatch at packet " + p.getSequence());
    }
}
