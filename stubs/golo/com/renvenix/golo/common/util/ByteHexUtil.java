package com.renvenix.golo.common.util;

import java.nio.charset.Charset;

/**
 * Stand-in for the diagnostics SDK's byte/hex helper (its own code is not available). One
 * implementation serves both names: com.renvenix.golo.link.protocol.ByteHexUtil extends this class.
 * Integers are big-endian and unsigned; hex is two upper-case digits per byte, no separators; text
 * is UTF-8 and keeps NUL bytes as '\0'.
 */
public class ByteHexUtil {
    private static final Charset TEXT = Charset.forName("UTF-8");
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    protected ByteHexUtil() {
    }

    public static String bytesToHex(byte[] b) {
        if (b == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte x : b) {
            sb.append(DIGITS[(x >> 4) & 0x0F]).append(DIGITS[x & 0x0F]);
        }
        return sb.toString();
    }

    public static String toHexString(byte[] b) {
        return bytesToHex(b);
    }

    public static String toHexString(byte b) {
        return bytesToHex(new byte[] { b });
    }

    public static String bytesToString(byte[] b) {
        return b == null ? null : new String(b, TEXT);
    }

    public static int bytesToInt(byte[] b) {
        int v = 0;
        for (byte x : b) {
            v = (v << 8) | (x & 0xFF);
        }
        return v;
    }

    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    /** Two hex digits per byte; null stays null, and text that is not hex gives null. */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    /** "0005" gives 5; text that is not hex gives -1. */
    public static int hexStringToInt(String hex) {
        try {
            return Integer.parseInt(hex, 16);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static String hexToText(String hex) {
        return bytesToString(hexStringToBytes(hex));
    }
}
