/*
 * Drives the Aadhaar utility's KYC authentication under Robolectric. openKycAndConsent logs in,
 * opens the KYC tile, types a mobile and an Aadhaar number, presses Proceed and confirms consent;
 * what follows depends on the device. One test picks the Mantra fingerprint scanner from a device
 * list and hands its result back to the KYC screen with the e-KYC and authentication replies
 * queued. The other fakes a Samsung iris tablet, where consent opens the iris screen with no list.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import static com.ta.wallet.tawallet.agent.View.Activities.SendMoneyTest.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.DeviceIntegrations.MantraMFS100;
import com.ta.wallet.tawallet.agent.Controller.IrisEverything.IrisAuthentication;
import com.telangana.twallet.epos.prod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** KYC authentication (Aadhaar utility): the fingerprint's e-KYC, then the authentication. */
public class KycAuthenticationTest extends AppTest {

    /** The Aadhaar utility's KYC tile, the customer's mobile and Aadhaar typed, Proceed and the consent given. */
    private KYCActivity openKycAndConsent() throws Exception {
        logIn(LOGIN_REPLY);
        AadhaarUtility utility = Robolectric.buildActivity(AadhaarUtility.class).setup().get();
        ((GridView) utility.findViewById(R.id.aadhaar_utility_grid)).performItemClick(null, 1, 1);
        // The KYC screen is built from the intent that tile 1 of the utility grid started.
        KYCActivity kyc = Robolectric.buildActivity(KYCActivity.class, awaitNextActivity(utility)).setup().get();
        ((TextView) kyc.findViewById(R.id.KYCUserMobilenum)).setText("9123456789");
        ((TextView) kyc.findViewById(R.id.KYCAadhaarNum)).setText("234567890124");
        kyc.findViewById(R.id.btnKYC_CD_Proceed).performClick();
        awaitDialog().findViewById(R.id.btn_aadhaarconsent_confirm_button).performClick();
        return kyc;
    }

    /**
     * The e-KYC reply carries its XML base64-encoded in KycData, with a phone equal to the typed
     * mobile 9123456789; with that match the authentication is sent, so exactly two requests
     * follow the capture.
     */
    @Test
    public void matchingEkycMobileSendsTheKycAuthentication() throws Exception {
        KYCActivity kyc = openKycAndConsent();
        ListView devices = awaitDialog().findViewById(R.id.lv_choose_scan_device);
        // Item 1 of the device list is the one leading to MantraMFS100, as the next assertion
        // checks.
        devices.performItemClick(null, 1, 1);
        Intent capture = awaitNextActivity(kyc);
        assertEquals(MantraMFS100.class.getName(), capture.getComponent().getClassName());
        MantraMFS100 scanner = Robolectric.buildActivity(MantraMFS100.class, capture).setup().get();
        scanner.findViewById(R.id.btnSyncCapture).performClick();
        // The scanner finishes itself once the capture is done, leaving its result code and intent
        // to read.
        assertTrue(idleUntil(scanner::isFinishing));

        int sent = server.requests().size();
        String ekyc = "<TA><Response><e_Kyc><Poi Name=\"Sita\" Phone=\"9123456789\"/><Poa email=\"\"/></e_Kyc></Response></TA>";
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"e-KYC\",\"KycData\":\""
                + Base64.encodeToString(ekyc.getBytes("UTF-8"), Base64.NO_WRAP) + "\"}");
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"KYC authenticated\"}");
        // Robolectric does not pass results between activities built separately, so the scanner's
        // result is handed to the KYC screen here, and this is what sends the two queued requests.
        shadowOf(kyc).receiveResult(capture, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        assertTrue(idleUntil(() -> shownText(ShadowDialog.getLatestDialog()).contains("KYC authenticated")));
        assertEquals(sent + 2, server.requests().size());
    }

    /**
     * With the manufacturer and model set to an iris tablet, the iris screen opens right after
     * consent; its capture fails with the onCaptureFailed toast, and the screen stays open with no
     * request sent.
     */
    @Test
    public void irisTabletCaptureStopsAtTheRefusedLicence() throws Exception {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-T116IR");
        KYCActivity kyc = openKycAndConsent();
        Intent capture = awaitNextActivity(kyc);
        assertEquals(IrisAuthentication.class.getName(), capture.getComponent().getClassName());
        int sent = server.requests().size();

        IrisAuthentication iris = Robolectric.buildActivity(IrisAuthentication.class, capture).setup().get();
        assertTrue(idleUntil(() -> "onCaptureFailed".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(iris.isFinishing());
        assertEquals(sent, server.requests().size());
    }
}
