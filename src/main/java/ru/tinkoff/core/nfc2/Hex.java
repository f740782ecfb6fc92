/*
 * Converts between hex strings and byte arrays at two digits per byte. Input digits may be in
 * either case, and output is always uppercase.
 */
package ru.tinkoff.core.nfc2;

public class Hex {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static byte[] hexToBytes(String hex) {
        int len = hex.length();
        // An odd length, or any character outside 0-9, A-F and a-f, throws
        // IllegalArgumentException; an empty string gives an empty array.
        if (len % 2 != 0)
            throw new IllegalArgumentException("hexBinary needs to be even-length: " + hex);

        byte[] out = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {
            int h = hexDigitValue(hex.charAt(i));
            int l = hexDigitValue(hex.charAt(i + 1));
            if (h == -1 || l == -1) {
                throw new IllegalArgumentException("contains illegal character for hexBinary: " + hex);
            }

            // For "1F", h is 1 and l is 15, which gives 31.
            out[i / 2] = (byte) (h * 16 + l);
        }

        return out;
    }

    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(2 * bytes.length);

        for (byte b : bytes) {
            // Masking after the shift removes sign extension: byte -1 gives 15 and 15, which is
            // written as "FF".
            hex.append(HEX_DIGITS[(b >> 4) & 0x0f]).append(HEX_DIGITS[b & 0x0f]);
        }

        return hex.toString();
    }

    private static int hexDigitValue(char ch) {
        if ('0' <= ch && ch <= '9') {
            return ch - '0';
        } else if ('A' <= ch && ch <= 'F') {
            return (ch - 'A') + 10;
        } else if ('a' <= ch && ch <= 'f') {
            return (ch - 'a') + 10;
        }
        return -1;
    }

}
