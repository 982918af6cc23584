/*
 * Converts a string of hexadecimal digit pairs into the bytes they encode.
 */
package com.oblezo.meifeng.util;

public class HexUtils {
    final private static char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    private static int hexCharToValue(char ch) {
        return (byte)"0123456789ABCDEF".indexOf(ch);
    }

    /**
     * Each pair gives one byte, high digit first: "1A" gives (1 << 4) | 10 = 26. Only uppercase
     * digits are looked up, and a final odd character is ignored because the length is halved.
     */
    public static byte[] hexStringToBytes(String hexString) {
        byte[] bytes = new byte[hexString.length() / 2];
        char[] chars = hexString.toCharArray();
        for(int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte)((hexCharToValue(chars[2*i])<<4) | hexCharToValue(chars[2*i + 1]));
        }
        return bytes;
    }

}
