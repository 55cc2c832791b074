package com.basic.util;

/**
 * Byte helpers for the Bluetooth logs.
 */
public class ClsUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Upper-case hex, two characters a byte: {0x0A, (byte) 0xFF} gives "0AFF".
     */
    public static String Bytes2HexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }
}
