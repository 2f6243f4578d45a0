// Stands in for the wristband vendor SDK (not served; a device). Bit and hex helpers for the frames
// this stand-in exchanges with its simulated wristband.
package com.tjd.comm.utils;

import java.nio.charset.StandardCharsets;

public class BitUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** Bit i of the byte (least significant first) as 0 or 1; always 8 entries. */
    public static byte[] toBits(byte b) {
        byte[] bits = new byte[8];
        for (int i = 0; i < 8; i++) {
            bits[i] = (byte) ((b >> i) & 1);
        }
        return bits;
    }

    /** Inverse of toBits: entry i (non-zero = set) becomes bit i. Missing entries count as 0. */
    public static byte pack(byte[] bits) {
        int v = 0;
        if (bits != null) {
            for (int i = 0; i < 8 && i < bits.length; i++) {
                if (bits[i] != 0) {
                    v |= 1 << i;
                }
            }
        }
        return (byte) v;
    }

    public static byte packBits(byte[] bits) {
        return pack(bits);
    }

    /** Two upper-case hex digits. */
    public static String toHex(byte b) {
        return new String(new char[]{HEX[(b >> 4) & 0xF], HEX[b & 0xF]});
    }

    public static String toHexString(byte b) {
        return toHex(b);
    }

    public static String bytesToHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(toHex(b));
        }
        return sb.toString();
    }

    /** Hex digits, two per byte, to bytes. A trailing odd digit and non-hex pairs are dropped as 0. */
    public static byte[] charsToBytes(char[] hex) {
        if (hex == null) {
            return new byte[0];
        }
        byte[] out = new byte[hex.length / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex[2 * i], 16);
            int lo = Character.digit(hex[2 * i + 1], 16);
            out[i] = (byte) (((hi < 0 ? 0 : hi) << 4) | (lo < 0 ? 0 : lo));
        }
        return out;
    }

    /** Text as the upper-case hex of its UTF-8 bytes (so one CJK character takes 6 digits). */
    public static String encodeString(String text) {
        if (text == null) {
            return "";
        }
        return bytesToHexString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Inverse of encodeString. */
    public static String decodeString(String hex) {
        if (hex == null) {
            return "";
        }
        return new String(charsToBytes(hex.toCharArray()), StandardCharsets.UTF_8);
    }
}
