/*
 * Drives low KYC registration under Robolectric: setup launches the login screen, grants SMS
 * reading, answers the state list request with a refusal and waits for two requests. The tests
 * cover entering KYC from login at the low or medium level, a failed Aadhaar eKYC on the landing
 * page, OTP send and verify on the mobile field, a refused OTP, the bank list dialog, a number
 * refused without a request, and a submit with a typed IFSC but no bank picked. Each reply is
 * queued before the action that sends its request, in the order the requests go out.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.View.Activities.Login;
import com.telangana.twallet.epos.prod.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Low KYC registration: the customer's mobile number is verified by OTP before the form. */
public class RegistrationLowKYCActivityTest extends AppTest {
    /**
     * Built in setup rather than from the login screen, so tests start on the form itself.
     */
    private RegistrationLowKYCActivity screen;
    /**
     * Used by the tests that go in through the login's registration button.
     */
    private Login login;

    @Before
    public void openScreen() throws Exception {
        login = launch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        // the state list asked for on load
        server.reply("{\"Response_Code\":\"10101\",\"Message\":\"No states\"}");
        screen = Robolectric.buildActivity(RegistrationLowKYCActivity.class).setup().get();
        // Two recorded requests is the baseline numberNotStartingWith6To9IsRefusedWithoutRequest
        // compares against.
        assertTrue(idleUntil(() -> server.requests().size() >= 2));
    }

    @Test
    public void registerFromLoginPassesTheLocationCheck() throws Exception {
        // Coarse location is granted so the proceed tap goes on to the location settings check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        login.findViewById(R.id.button1).performClick();
        KYCListActivity kyc = Robolectric.buildActivity(KYCListActivity.class, awaitNextActivity(login)).setup().get();
        ((CompoundButton) kyc.findViewById(R.id.checkBoxInstr)).setChecked(true);
        kyc.findViewById(R.id.checkBoxLowKYC).performClick();

        // the location settings are checked through Play services
        kyc.findViewById(R.id.buttonProceed).performClick();
        // Lets the check run to its end; the level chosen by the low KYC box is then read from
        // GlobalClass as "2".
        shadowOf(Looper.getMainLooper()).idle();

        // the host has no Play services to give a location: the check ends saying so
        assertEquals("2", ((GlobalClass) RuntimeEnvironment.getApplication()).getKycLevel());
        // The toast carries the localised notabletofetchlocation text.
        assertEquals(kyc.getAppropriateLangText("notabletofetchlocation"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedAadhaarEkycOnTheLandingPageIsToldAndClosesIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        login.findViewById(R.id.button1).performClick();
        KYCListActivity kyc = Robolectric.buildActivity(KYCListActivity.class, awaitNextActivity(login)).setup().get();
        ((CompoundButton) kyc.findViewById(R.id.checkBoxInstr)).setChecked(true);
        // Medium KYC is chosen here, and the launch below opens the Aadhaar eKYC web screen.
        kyc.findViewById(R.id.checkBoxMediumKYC).performClick();
        kyc.findViewById(R.id.buttonProceed).performClick();
        // what LocationBaseActivity does once the fused location provider has a fix
        new ActivityLauncher().launch(88, kyc);
        AadhaarEvmevelWebViewActivity ekyc = Robolectric.buildActivity(AadhaarEvmevelWebViewActivity.class, awaitNextActivity(kyc)).setup().get();

        // the landing page loads with the result, and hands its HTML to the HTMLOUT bridge on the WebView's own thread
        WebView web = ekyc.findViewById(R.id.webView);
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand with the last
        // URL it was given.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // The bridge object is fetched by the name HTMLOUT under which it was added.
        AadhaarEvmevelWebViewActivity.MyJavaScriptInterface htmlout =
                (AadhaarEvmevelWebViewActivity.MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("HTMLOUT");
        // The result JSON is wrapped in head and body tags like page HTML; STATUS Failure is the
        // case under test.
        Thread bridge = new Thread(() -> htmlout.showHTML("<head><body>{\"UUID\":\"U1\",\"STATUS\":\"Failure\"}</body></head>"));
        bridge.start();
        // join makes sure showHTML has returned before the test waits on the main looper for what
        // it posted.
        bridge.join();

        assertTrue(idleUntil(() -> "Aadhaar EKYC Verification Failed".equals(ShadowToast.getTextOfLatestToast())));
        // The failure both shows a toast and finishes the eKYC screen.
        assertTrue(ekyc.isFinishing());
    }

    @Test
    public void mobileOtpSentThenVerified() throws Exception {
        ((EditText) screen.findViewById(R.id.mobile)).setText("9876543210");
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"OTP sent\"}");
        Button verify = screen.findViewById(R.id.buttonVerify);
        // The button text turning to OTP Sent marks the send reply as handled.
        verify.performClick();
        assertTrue(idleUntil(() -> "OTP Sent".contentEquals(verify.getText())));

        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Verified\"}");
        EditText mobile = screen.findViewById(R.id.mobile);
        ((EditText) screen.findViewById(R.id.txt_pin_entry)).setText("123456");
        // No tap follows the six digits: the test expects the typed OTP alone to send the verify
        // request, after which the button reads VERIFIED.
        assertTrue(idleUntil(() -> "VERIFIED".contentEquals(verify.getText())));
        // Once verified, the button is disabled and the number can no longer take focus.
        assertFalse(verify.isEnabled());
        assertFalse(mobile.isFocusable());
    }

    @Test
    public void refusedOtpShowsTheServerMessage() throws Exception {
        ((EditText) screen.findViewById(R.id.mobile)).setText("9876543210");
        // Error code and message for the OTP request; the message must appear in a showing dialog.
        server.reply("{\"Response_Code\":\"10102\",\"Message\":\"Mobile already registered\"}");
        screen.findViewById(R.id.buttonVerify).performClick();
        // The dialog's whole view tree is searched, since no view id is used to find the message.
        assertTrue(idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), "Mobile already registered");
        }));
        // With the send refused, the countdown row stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.timerLayout).getVisibility());
    }

    /**
     * Depth-first search for a TextView whose text equals the string; contentEquals compares
     * styled text by its characters too.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void bankListIsAskedForAndOffered() throws Exception {
        // Bank list in the same ServiceProviderDetails shape as the recharge providers.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Success\",\"ServiceProviderDetails\":["
                + "{\"Value\":\"SBIN\",\"Text\":\"State Bank\"},{\"Value\":\"ANDB\",\"Text\":\"Andhra Bank\"}]}");
        screen.findViewById(R.id.etBankList).performClick();
        // The list dialog is added under the tag fragment, the tag RechargeTest.pick also looks
        // for.
        assertTrue(idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("fragment") != null));
        assertTrue(idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), "State Bank");
        }));
    }

    @Test
    public void numberNotStartingWith6To9IsRefusedWithoutRequest() throws Exception {
        ((EditText) screen.findViewById(R.id.mobile)).setText("1234567890");
        // A first digit of 1 fails the check named by the test.
        screen.findViewById(R.id.buttonVerify).performClick();
        TextInputLayout layout = screen.findViewById(R.id.input_layout_mobile);
        // The error is set during the tap itself, so no waiting is needed.
        assertTrue(layout.getError() != null);
        // Still the setup baseline of two: the refused number sent nothing.
        assertEquals(2, server.requests().size());
    }

    @Test
    public void ifscTypedWithoutPickingABankGoesWithTheRegistration() throws Exception {
        ((EditText) screen.findViewById(R.id.mobile)).setText("9876543210");
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"OTP sent\"}");
        Button verify = screen.findViewById(R.id.buttonVerify);
        verify.performClick();
        assertTrue(idleUntil(() -> "OTP Sent".contentEquals(verify.getText())));
        // Two replies in order: the verify, then the document list that fills the POI spinner.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Verified\"}");
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Success\",\"ServiceProviderDetails\":["
                + "{\"Id\":\"1\",\"DocumentName\":\"Voter ID\",\"POI\":\"true\",\"POA\":\"true\"}]}");
        ((EditText) screen.findViewById(R.id.txt_pin_entry)).setText("123456");
        Spinner poi = screen.findViewById(R.id.updatePOI);
        // Waits until the spinner has its adapter and a selected item from the Voter ID entry.
        assertTrue(idleUntil(() -> poi.getAdapter() != null && poi.getSelectedItem() != null));
        // Runs what the selection posted before the form is filled.
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) screen.findViewById(R.id.etupdatePOI)).setText("ABC1234567");
        ((EditText) screen.findViewById(R.id.etupdatePOA)).setText("ABC1234567");
        ((EditText) screen.findViewById(R.id.Regname)).setText("Sita Devi");
        ((EditText) screen.findViewById(R.id.password)).setText("Pass@1234");
        ((EditText) screen.findViewById(R.id.confirmPassword)).setText("Pass@1234");
        // A click rather than setChecked, so any click listener runs as for a real tap.
        screen.findViewById(R.id.radioFemale).performClick();
        // the bank's IFSC typed, no bank picked from the list
        ((EditText) screen.findViewById(R.id.etPtoAIFSC)).setText("SBIN0001234");
        ((CompoundButton) screen.findViewById(R.id.decalarationString)).setChecked(true);

        // Taken just before submit, so the check below needs exactly one new request.
        int sent = server.requests().size();
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Registered\"}");
        screen.findViewById(R.id.buttonSubmit).performClick();
        // Exactly one request after submit shows the registration went out although no bank was
        // picked.
        assertTrue(idleUntil(() -> server.requests().size() == sent + 1));
    }
}
