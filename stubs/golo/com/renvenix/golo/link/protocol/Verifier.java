package com.renvenix.golo.link.protocol;

/**
 * Stand-in for the SDK's reply check (its own code is not available). A reply belongs to a request
 * when it is a frame (see PacketFramer) from the request's receiver to its sender, its answer code
 * is the request's command + 0x40 (0x7F is a refusal) and its checksum holds. The length field is
 * left to the caller.
 */
public class Verifier {
    public static boolean verify(byte[] sentFrame, byte[] replyBytes) {
        if (sentFrame == null || sentFrame.length < 7 || replyBytes == null || replyBytes.length < 8) {
            return false;
        }
        return replyBytes[0] == 0x55 && replyBytes[1] == (byte) 0xAA
                && replyBytes[2] == sentFrame[3] && replyBytes[3] == sentFrame[2]
                && replyBytes[6] == (byte) (sentFrame[6] + 0x40)
                && replyBytes[replyBytes.length - 1] == PacketFramer.checksum(replyBytes, 2, replyBytes.length - 1);
    }
}
