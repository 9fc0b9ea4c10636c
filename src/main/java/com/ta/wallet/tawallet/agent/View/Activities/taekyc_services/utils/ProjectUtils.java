package com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Helpers of the Aadhaar eKYC screens: the wadh hash, transaction ids, the device's MAC address
 * and UDC, and the three-part Aadhaar number entry.
 */
public class ProjectUtils {

    /**
     * SHA-256 of the UTF-8 bytes of the text (the wadh is Base64 of the hash of "2.5FYNNN").
     */
    public static byte[] getHash(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new transaction id: the time to the millisecond followed by four random digits.
     */
    public static String createTxn() {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        return time + String.format(Locale.US, "%04d", new Random().nextInt(10000));
    }

    /**
     * MAC address of wlan0 as "AA:BB:CC:DD:EE:FF", or "" when the device does not give it.
     */
    public static String getMacaddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Unique device code from the MAC address: its hex digits without separators.
     */
    public static String getudc(String macAddress) {
        return macAddress == null ? "" : macAddress.replace(":", "").toUpperCase(Locale.US);
    }

    /**
     * Wires the three 4-digit parts of the Aadhaar number: a full first or second part is masked
     * as XXXX in its text view and the focus moves on to the next part.
     */
    public static void verifyAadhar(Activity activity, final EditText part1, final EditText part2, final EditText part3,
                                    final TextView maskedPart1, final TextView maskedPart2) {
        part1.addTextChangedListener(new PartWatcher(part2, maskedPart1));
        part2.addTextChangedListener(new PartWatcher(part3, maskedPart2));
    }

    private static class PartWatcher implements TextWatcher {
        private final EditText next;
        private final TextView masked;

        PartWatcher(EditText next, TextView masked) {
            this.next = next;
            this.masked = masked;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 4) {
                if (masked != null) masked.setText("XXXX");
                next.requestFocus();
            } else if (masked != null) {
                masked.setText("");
            }
        }
    }

    /**
     * Verhoeff check digit test of an Aadhaar number (see AadhaarValidator).
     */
    public static class Verhoeff {
        public static boolean validateVerhoeff(String num) {
            return AadhaarValidator.isValid(num);
        }
    }
}
