/*
 * Converts a hex string into the same bytes written as Base64, two hex digits per byte; for
 * example "0aFF" becomes the bytes 0x0A and 0xFF and then "Cv8=".
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.util.Base64;

public class HexBase64Encoder {
    static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String hexToBase64(String hexData) {
        byte[] a = new byte[hexData.length() / 2];
        int k = 0;
        // The input must have even length; with an odd length the last charAt(j + 1) throws.
        for (int j = 0; j < hexData.length(); j += 2) {
            char hexChar1 = hexData.charAt(j);
            char hexChar2 = hexData.charAt(j + 1);
            int digit = hexDigitValue(hexChar1);
            int digit2 = hexDigitValue(hexChar2);
            a[k] = 0;
            a[k] |= (byte) ((digit & 0xf) << 4);
            a[k++] |= (byte) (digit2 & 0xf);
        }
        // Base64.DEFAULT ends the output with a newline, which trim removes.
        String output = Base64.encodeToString(a, Base64.DEFAULT);
        output = output.trim();
        return output;
    }

    /**
     * Case-insensitive lookup of a digit's position in HEX_DIGITS; any non-hex character counts as
     * 0, so "zz" yields a zero byte.
     */
    private static int hexDigitValue(char ch) {
        ch = Character.toLowerCase(ch);
        for (int i = 0; i < HEX_DIGITS.length; i++) {
            if (ch == HEX_DIGITS[i]) {
                return i;
            }
        }
        return 0;
    }
}
