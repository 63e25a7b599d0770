package com.renvenix.golo.link.protocol;

/**
 * Stand-in for the SDK's link framing (its own code is not available). A frame is
 * 55 AA, the receiver's address, the sender's address, a 2-byte big-endian length L, L bytes of data
 * (byte 6 is the command, or in a reply the answer code) and a checksum: the XOR of every byte from
 * the addresses to the end of the data. The app is F0, the dongle F8.
 */
public class PacketFramer {
    public static final byte APP = (byte) 0xF0;
    public static final byte DONGLE = (byte) 0xF8;

    /** The request frame for the engine's data, or an empty array (send nothing) when there is none. */
    public static byte[] frame(byte[] data) {
        if (data == null || data.length == 0 || data.length > 0xFFFF) {
            return new byte[0];
        }
        return build(DONGLE, APP, data);
    }

    /**
     * The data inside a frame that the engine built itself, to go out unwrapped; an empty array when
     * what it passed is not a whole, intact frame.
     */
    public static byte[] unframe(byte[] data) {
        if (data == null || data.length < 8 || data[0] != 0x55 || data[1] != (byte) 0xAA) {
            return new byte[0];
        }
        int len = ByteHexUtil.bytesToInt(new byte[] { data[4], data[5] });
        if (data.length != 7 + len || data[data.length - 1] != checksum(data, 2, data.length - 1)) {
            return new byte[0];
        }
        byte[] inner = new byte[len];
        System.arraycopy(data, 6, inner, 0, len);
        return inner;
    }

    public static byte[] build(byte to, byte from, byte[] data) {
        byte[] f = new byte[7 + data.length];
        f[0] = 0x55;
        f[1] = (byte) 0xAA;
        f[2] = to;
        f[3] = from;
        f[4] = (byte) (data.length >> 8);
        f[5] = (byte) data.length;
        System.arraycopy(data, 0, f, 6, data.length);
        f[f.length - 1] = checksum(f, 2, f.length - 1);
        return f;
    }

    public static byte checksum(byte[] b, int from, int to) {
        byte cs = 0;
        for (int i = from; i < to; i++) {
            cs ^= b[i];
        }
        return cs;
    }
}
