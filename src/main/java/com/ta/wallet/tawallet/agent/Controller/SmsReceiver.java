/*
 * Listens for incoming SMS. When a message comes from a recognised OTP sender and its digits make
 * a six-digit code, it passes that code to the TPIN reset screen that registered the receiver.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.ta.wallet.tawallet.agent.View.Activities.TPINForgot;

public class SmsReceiver extends BroadcastReceiver {
    // the screen that registered this receiver
    private final Context screen;

    public SmsReceiver(Context context){
        screen = context;
    }

    @Override
    public void onReceive(Context context,
                          Intent intent) {
        // SMS event received
        Bundle bundle = intent.getExtras();
        if(bundle == null)
        {
            return;
        }
        try {
            // Each pdus entry is one raw PDU. A missing pdus array throws in the loop, and the
            // outer catch swallows it.
            Object[] pdus   = (Object[]) bundle.get("pdus");

            for (Object aPdu : pdus) {
                SmsMessage sms = SmsMessage.createFromPdu((byte[]) aPdu);

                String senderNum = sms.getDisplayOriginatingAddress();
                String message = sms.getDisplayMessageBody();

                try {
                    // return leaves onReceive itself, so the first PDU from another sender stops
                    // the remaining PDUs from being read.
                    if (!senderNum.contains("XYZOTP") && !senderNum.contains("ABCOTP") && !senderNum.contains("PQROTP")) {
                        return;
                    }
                    // All non-digits are dropped and the rest must be exactly six digits; "Code
                    // 123456 valid 10 min" gives "12345610", which has eight digits and is
                    // ignored.
                    String onlyNumericMessage = message.replaceAll("\\D", "");
                    if (onlyNumericMessage.length() == 6) {
                       // The code is delivered only when the registering screen is TPINForgot;
                       // other screens receive nothing.
                       if(screen instanceof TPINForgot){
                           ((TPINForgot) screen).receiveSms(onlyNumericMessage);
                       }

                    }

                } catch (Exception e) {
                    String test = e.toString();
                }
            }
        } catch (Exception e) {

        }
    }

}
