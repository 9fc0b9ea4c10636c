/*
 * Stand-in for the PayU SDK's card utilities (the only version a registry serves lacks members the
 * app calls): the issuer of a card from the first digits of its number (BIN), as the gateway's
 * issuer codes.
 */
package com.payu.india.Payu;

public class PayuUtils {
    private static final String[] SBI_MAESTRO = {"504435", "504645", "504775", "504809", "504993", "600206", "603845", "622018"};

    public String getIssuer(String number) {
        if (number == null || !number.matches("[0-9]{2,}.*")) return "";
        for (String bin : SBI_MAESTRO) if (number.startsWith(bin)) return "SMAE";
        int two = Integer.parseInt(number.substring(0, 2));
        int four = number.length() >= 4 && number.substring(0, 4).matches("[0-9]{4}") ? Integer.parseInt(number.substring(0, 4)) : -1;
        if (number.startsWith("4")) return "VISA";
        if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) return "MAST";
        if (two == 34 || two == 37) return "AMEX";
        if (two == 36 || two == 38 || (four >= 3000 && four <= 3059)) return "DINR";
        if (four >= 3528 && four <= 3589) return "JCB";
        if (two == 60 || two == 65 || two == 81 || two == 82 || number.startsWith("508")) return "RUPAY";
        if (two == 50 || (two >= 56 && two <= 69)) return "MAES";
        return "";
    }
}
