/*
 * Tests the Aadhaar mobile update flow from form to server answer. One test fills the update form
 * and checks that confirming the consent sends an OTP request and opens the OTP page. The shared
 * helper walks the whole path from the drawer through the device chooser, form, consent, OTP, two
 * fingerprint captures and the charges popup, and then answers the final request with a given
 * reply. Results from the scanner screen are handed back by hand, because Robolectric starts no
 * activities and delivers no results on its own.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import static com.ta.wallet.tawallet.agent.View.Activities.BillPayment.BillScreens.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;
import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.DeviceIntegrations.MantraMFS100;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.telangana.twallet.epos.prod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
        // Proceed does not send a request; it only raises the consent dialog.
        Dialog consent = awaitDialog();
        assertNotNull(consent);

        // The OTP request goes out from the consent's confirm button, so its reply is queued just
        // before that tap.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"OTP sent\"}");
        consent.findViewById(R.id.btn_aadhaarconsent_confirm_button).performClick();
        Intent next = awaitNextActivity(screen);
        assertNotNull(next);
        assertEquals(MobileUpdateOTP.class.getName(), next.getComponent().getClassName());
        // The typed mobile is kept in the global state for the pages that follow.
        assertEquals("9876543210", gv.getResidentMobile());
    }

    @Test
    public void updateAcceptedByTheServerShowsItsSuccess() throws Exception {
        AgentAadhaarUpdate shown = updateAnswered("{\"Response_Code\":\"0000\",\"Message\":\"Mobile update accepted.\"}");

        // On success the shown text is the server's message with the localised processing-time
        // notice appended to it.
        assertTrue(idleUntil(() -> dialogText().contains("Mobile update accepted." + shown.getAppropriateLangText("requestProcessedIn72hrs"))));
    }

    @Test
    public void updateRefusedByTheServerShowsTheRefusal() throws Exception {
        updateAnswered("{\"Response_Code\":\"10001\",\"Message\":\"Resident biometric did not match\"}");

        // A refusal shows the server's own message.
        assertTrue(idleUntil(() -> dialogText().contains("Resident biometric did not match")));
    }

    /**
     * From the drawer's Mobile update through the OTP, both fingerprints and the charges to
     * Proceed, whose reply is the given one; returns the screen the reply opens.
     */
    private AgentAadhaarUpdate updateAnswered(String reply) throws Exception {
        // Logs in with the standard reply; the drawer item then raises the device chooser before
        // the form opens.
        MainActiv home = logIn(LOGIN_REPLY);
        home.selectDrawerItem(((NavigationView) home.findViewById(R.id.nvView)).getMenu().findItem(R.id.mobileUpdate));
        ((ListView) awaitDialog().findViewById(R.id.lv_choose_scan_device)).performItemClick(null, 0, 0);
        AgentAadhaarUpdate form = Robolectric.buildActivity(AgentAadhaarUpdate.class, awaitNextActivity(home)).setup().get();
        ((EditText) form.findViewById(R.id.et_AGU_Aadhaar)).setText("234567890124");
        ((EditText) form.findViewById(R.id.et_AAU_Aadhaar)).setText("234567890124");
        ((EditText) form.findViewById(R.id.et_AAU_Mobile)).setText("9123456789");
        form.findViewById(R.id.btnAAUProceed).performClick();
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"OTP sent\"}");
        awaitDialog().findViewById(R.id.btn_aadhaarconsent_confirm_button).performClick();
        MobileUpdateOTP otp = Robolectric.buildActivity(MobileUpdateOTP.class, awaitNextActivity(form)).setup().get();
        ((EditText) otp.findViewById(R.id.ET_MU_OTP_mob_otp)).setText("123456");
        // The OTP is sent on to the biometric capture page without any queued reply.
        otp.findViewById(R.id.Btn_MU_OTP).performClick();
        CaptureAgentUserBiometric capture = Robolectric.buildActivity(CaptureAgentUserBiometric.class, awaitNextActivity(otp)).setup().get();
        fingerprint(capture, R.id.btnAgentBiometric);
        fingerprint(capture, R.id.btnResidentBiometric);

        // This reply to the mobile update button carries the charges and service tax, which the
        // confirmation popup shows.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"ok\",\"Charges\":10,\"Servicetax\":1.8}");
        capture.findViewById(R.id.btnMobileUpdate).performClick();
        // Waits until the popup with its own confirm button is up, since the charges reply arrives
        // off the main thread.
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.custom_popup_confirm_button) != null));
        server.reply(reply);
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_popup_confirm_button).performClick();
        // The outcome is shown on a fresh update screen that is built from this intent.
        Intent result = awaitNextActivity(capture);
        assertEquals(AgentAadhaarUpdate.class.getName(), result.getComponent().getClassName());
        return Robolectric.buildActivity(AgentAadhaarUpdate.class, result).setup().get();
    }

    /** Taps the person's fingerprint button and captures on the Mantra scanner. */
    private void fingerprint(CaptureAgentUserBiometric capture, int button) throws Exception {
        capture.findViewById(button).performClick();
        ((ListView) awaitDialog().findViewById(R.id.lv_choose_scan_device)).performItemClick(null, 1, 1);
        Intent scan = awaitNextActivity(capture);
        MantraMFS100 scanner = Robolectric.buildActivity(MantraMFS100.class, scan).setup().get();
        scanner.findViewById(R.id.btnSyncCapture).performClick();
        // The scanner screen finishes once its capture completes, setting its result.
        assertTrue(idleUntil(scanner::isFinishing));
        // Passes the scanner's result code and intent back to the capture page as the answer to
        // its scan intent.
        shadowOf(capture).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }
}
