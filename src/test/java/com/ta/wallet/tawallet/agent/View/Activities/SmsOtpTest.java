/*
 * Checks that the TPIN recovery screen fills its OTP field from incoming SMS. The helpers build
 * raw GSM SMS-DELIVER PDUs and broadcast them the way the system does on receipt. openForgotTpin
 * grants READ_SMS, logs in, queues the OTP-sent reply and waits for the screen's request. It then
 * idles once more, so the receiver is in place before any message arrives. Each test delivers
 * messages and reads the OTP field.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.android.internal.telephony.GsmAlphabet;
import com.ta.wallet.tawallet.agent.AppTest;
import com.telangana.twallet.epos.prod.R;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * With READ_SMS granted, TPINForgot registers the SmsReceiver, which fills the OTP field
 * from a six-digit SMS of a known sender and ignores other senders.
 */
public class SmsOtpTest extends AppTest {

    /** A GSM SMS-DELIVER PDU from an alphanumeric sender. */
    private static byte[] pdu(String sender, String body) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00); // no SMSC
        out.write(0x04); // SMS-DELIVER
        // stringToGsm7BitPacked puts the septet count in its first byte. The address field takes
        // only the packed septets, so that byte is skipped below.
        byte[] address = GsmAlphabet.stringToGsm7BitPacked(sender);
        out.write((sender.length() * 7 + 3) / 4); // address length in semi-octets
        out.write(0xD0); // alphanumeric
        // For AD-XYZOTP, nine characters make 63 bits, packed into eight bytes. The declared
        // length is (63 + 3) / 4 = 16 semi-octets, which is the same eight bytes.
        out.write(address, 1, address.length - 1);
        out.write(0x00); // PID
        out.write(0x00); // DCS: GSM 7 bit
        out.write(new byte[] {0x62, 0x21, 0x71, 0x20, 0x00, 0x00, 0x00}, 0, 7); // time stamp
        // The body keeps its leading septet count, which serves as the user data length right
        // after the time stamp.
        byte[] text = GsmAlphabet.stringToGsm7BitPacked(body);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }

    /**
     * The pdus array and the 3gpp format are the extras that
     * Telephony.Sms.Intents.getMessagesFromIntent reads back into SmsMessage objects.
     */
    private static void deliver(String sender, String body) throws Exception {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {pdu(sender, body)});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
    }

    private TPINForgot openForgotTpin() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        logIn(LOGIN_REPLY);
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"OTP sent\"}");
        TPINForgot screen = Robolectric.buildActivity(TPINForgot.class).setup().get();
        assertTrue(idleUntil(() -> server.requests().size() >= 4));
        // A condition that never holds makes idleUntil idle for its whole wait, so pending
        // registrations and callbacks settle.
        idleUntil(() -> false);
        return screen;
    }

    @Test
    public void otpSmsFillsTheOtpField() throws Exception {
        TPINForgot screen = openForgotTpin();

        // A six-digit code from the accepted sender is copied into the field.
        deliver("AD-XYZOTP", "Your OTP is 482913");
        idleUntil(() -> ((TextView) screen.findViewById(R.id.mobOtp)).length() > 0);

        assertEquals("482913", ((TextView) screen.findViewById(R.id.mobOtp)).getText().toString());
    }

    @Test
    public void smsFromOtherSenderOrWithOtherDigitsIsIgnored() throws Exception {
        TPINForgot screen = openForgotTpin();

        // The right digits from a sender that is not accepted must be ignored.
        deliver("AD-SHOPS", "Your OTP is 482913");
        // The accepted sender, but the message also holds the number 10 besides the code, and the
        // field must stay empty.
        deliver("AD-XYZOTP", "OTP 482913 valid 10 min");
        // There is no event to wait for, so the looper is simply run out before checking that
        // nothing was filled.
        idleUntil(() -> false);

        assertEquals("", ((TextView) screen.findViewById(R.id.mobOtp)).getText().toString());
    }
}
