/*
 * Tests of the Aadhaar consent step of the wallet upgrade, once from the UpgradeWallet activity
 * and once from UpgradeWalletFragment placed on the home screen. In both tests, tapping upgrade
 * shows a consent dialog, and confirming it sends one OTP request and starts UpgradeWalletOTP.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.telangana.twallet.epos.prod.R;

import app.bus.seats.deck.UpgradeWalletFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Wallet upgrade: after the Aadhaar consent the OTP is asked for and the OTP page opens. */
public class UpgradeWalletTest extends AppTest {

    @Test
    public void consentedAadhaarGetsAnOtpAndOpensTheOtpPage() throws Exception {
        // The application is cast to GlobalClass so that the stored Aadhaar number can be read
        // afterwards.
        GlobalClass gv = (GlobalClass) RuntimeEnvironment.getApplication();
        logIn(LOGIN_REPLY);
        UpgradeWallet screen = Robolectric.buildActivity(UpgradeWallet.class).setup().get();
        ((EditText) screen.findViewById(R.id.etaadhaar)).setText("234567890124");
        // This tap only opens the consent dialog; the OTP request waits for confirmation.
        screen.findViewById(R.id.btnUpgradeWallet).performClick();
        Dialog consent = awaitDialog();
        assertNotNull(consent);

        // The OTP reply is queued before the confirm button sends the request.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"OTP sent\"}");
        consent.findViewById(R.id.btn_aadhaarconsent_confirm_button).performClick();
        Intent next = awaitNextActivity(screen);
        assertNotNull(next);
        assertEquals(UpgradeWalletOTP.class.getName(), next.getComponent().getClassName());
        // The Aadhaar number typed is kept in application state for the OTP page.
        assertEquals("234567890124", gv.getAadhaarNumber());
    }

    @Test
    public void homeUpgradeWalletAsksTheAadhaarOtpAndOpensTheOtpPage() throws Exception {
        MainActiv home = logIn(LOGIN_REPLY);
        // the home screen's upgrade wallet page (nothing in the app adds it yet)
        home.getSupportFragmentManager().beginTransaction().replace(R.id.flContent, new UpgradeWalletFragment(), "myFragment").commitNow();
        ((EditText) home.findViewById(R.id.etaadhaar)).setText("234567890124");
        // The fragment was committed with commitNow, so its views exist on the home screen and
        // findViewById reaches them.
        home.findViewById(R.id.btnUpgradeWallet).performClick();
        Dialog consent = awaitDialog();
        // The request count before confirming, so the next check counts only the confirm's
        // request.
        int sent = server.requests().size();

        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"OTP sent\"}");
        consent.findViewById(R.id.btn_aadhaarconsent_confirm_button).performClick();
        Intent next = awaitNextActivity(home);
        assertNotNull(next);
        assertEquals(UpgradeWalletOTP.class.getName(), next.getComponent().getClassName());
        // Confirming sends exactly one request.
        assertEquals(sent + 1, server.requests().size());
    }
}
