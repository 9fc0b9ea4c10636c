/*
 * Tests the postal customer registration. Submitting the details sends an OTP request, stores the
 * customer's mobile in the global state and opens the OTP page. Verifying the OTP finishes that
 * page with RESULT_OK and the server's message in the param_result extra. A separate test feeds a
 * scanned Aadhaar QR payload back to the form and checks the address it builds.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.telangana.twallet.epos.prod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Postal registration: the details get the customer an OTP, the OTP page sends it and hands the reply back. */
public class PostalRegistrationTest extends AppTest {

    @Test
    public void detailsOpenTheOtpPageAndTheVerifiedOtpReturnsTheServerMessage() throws Exception {
        GlobalClass gv = (GlobalClass) RuntimeEnvironment.getApplication();
        logIn(LOGIN_REPLY);
        DoPRegistration form = Robolectric.buildActivity(DoPRegistration.class).setup().get();
        ((EditText) form.findViewById(R.id.ET_dopr_name)).setText("Ravi Kumar");
        ((EditText) form.findViewById(R.id.ET_dopr_mobile)).setText("9876543210");
        ((EditText) form.findViewById(R.id.ET_dopr_address)).setText("Main Road, Hyderabad");
        ((EditText) form.findViewById(R.id.ET_dopr_age)).setText("34");
        form.findViewById(R.id.RB_dopr_male).performClick();
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"OTP sent\",\"RefID\":\"R7\"}");
        form.findViewById(R.id.btn_dopr_createAccount).performClick();
        Intent next = awaitNextActivity(form);
        assertNotNull(next);
        assertEquals(DoPOTP.class.getName(), next.getComponent().getClassName());
        // The mobile is kept in the global state for use on the OTP page.
        assertEquals("9876543210", gv.getDopMobile());

        DoPOTP otp = Robolectric.buildActivity(DoPOTP.class, next).setup().get();
        ((EditText) otp.findViewById(R.id.ET_DOP_OTP_mob_otp)).setText("123456");
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Customer registered\"}");
        otp.findViewById(R.id.Btn_DOP_OTP).performClick();
        // The OTP page finishes itself once its reply arrives, which happens off the main thread.
        assertTrue(idleUntil(otp::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());
        assertEquals("Customer registered", shadowOf(otp).getResultIntent().getStringExtra("param_result"));
    }

    @Test
    public void scannedAadhaarFillsTheAddressOnce() throws Exception {
        logIn(LOGIN_REPLY);
        // The camera permission is granted up front, so the scan button starts the scanner instead
        // of asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        DoPRegistration form = Robolectric.buildActivity(DoPRegistration.class).setup().get();
        form.findViewById(R.id.btn_scan).performClick();
        // The scanner's result is handed back by hand, as XML attributes in the Content extra.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("Content",
                "<PrintLetterBarcodeData name=\"Ravi Kumar\" yob=\"1990\" gender=\"M\" house=\"1-2\" street=\"Main Road\" lm=\"\""
                        + " vtc=\"Ameerpet\" dist=\"Hyderabad\" pc=\"500016\"/>"));
        // The address joins house, street, vtc, dist and pc with commas after a leading "#",
        // skipping the empty landmark: "1-2", "Main Road", "Ameerpet", "Hyderabad", "500016".
        assertEquals("#1-2,Main Road,Ameerpet,Hyderabad,500016",
                ((EditText) form.findViewById(R.id.ET_dopr_address)).getText().toString());
    }
}
