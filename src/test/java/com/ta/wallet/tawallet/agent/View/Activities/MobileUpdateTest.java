package com.ta.wallet.tawallet.agent.View.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.telangana.twallet.epos.prod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Mobile update: after the consent the resident's mobile gets an OTP and the OTP page opens. */
public class MobileUpdateTest extends AppTest {

    @Test
    public void consentedUpdateSendsTheOtpAndOpensTheOtpPage() throws Exception {
        GlobalClass gv = (GlobalClass) RuntimeEnvironment.getApplication();
        logIn(LOGIN_REPLY);
        AgentAadhaarUpdate screen = Robolectric.buildActivity(AgentAadhaarUpdate.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_AGU_Aadhaar)).setText("234567890124");
        ((EditText) screen.findViewById(R.id.et_AAU_Aadhaar)).setText("234567890124");
        ((EditText) screen.findViewById(R.id.et_AAU_Mobile)).setText("9876543210");
        screen.findViewById(R.id.btnAAUProceed).performClick();
        Dialog consent = awaitDialog();
        assertNotNull(consent);

        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"OTP sent\"}");
        consent.findViewById(R.id.btn_aadhaarconsent_confirm_button).performClick();
        Intent next = awaitNextActivity(screen);
        assertNotNull(next);
        assertEquals(MobileUpdateOTP.class.getName(), next.getComponent().getClassName());
        assertEquals("9876543210", gv.getResidentMobile());
    }
}
