/*
 * Robolectric tests of customer cash-in, run against AppTest's fake server, which answers requests
 * with queued replies in order. openWithCustomerNamed opens the by-mobile screen, queues a name
 * lookup, types the mobile and waits until the name field is filled and locked. The tests load
 * money for a known customer, refuse a new customer when the agent has no TPIN, add and load a
 * customer returned by eKYC, and call the eKYC page's GATEWAY bridge from another thread. BALANCE
 * and shownText are shared with SendMoneyTest.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import static com.ta.wallet.tawallet.agent.View.Activities.SendMoneyTest.BALANCE;
import static com.ta.wallet.tawallet.agent.View.Activities.SendMoneyTest.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.telangana.twallet.epos.prod.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Customer cash-in by mobile (CustomerLoadMoney) and by Aadhaar (CustLoadMoneyUsingAadhaar, SendMoneyAadh). */
public class CustomerLoadMoneyTest extends AppTest {
    private GlobalClass gv;

    /**
     * Only fetches the application; each test calls logIn with its own reply, because the TPIN
     * flag and the list of added customers differ between tests.
     */
    @Before
    public void loggedIn() throws Exception {
        gv = (GlobalClass) RuntimeEnvironment.getApplication();
    }

    private CustomerLoadMoney openWithCustomerNamed(String name) throws Exception {
        CustomerLoadMoney screen = Robolectric.buildActivity(CustomerLoadMoney.class).setup().get();
        // Queued before the mobile is typed, since the lookup that fills the name field with
        // Ach_Name follows the typing.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Found\",\"Ach_Name\":\"" + name + "\"}");
        ((TextView) screen.findViewById(R.id.etFSMmobile)).setText("9876543210");
        TextView nameField = screen.findViewById(R.id.etBeneficiaryName);
        assertTrue(idleUntil(() -> name.equals(nameField.getText().toString())));
        // A name found by the lookup must be shown read-only.
        assertFalse(nameField.isEnabled());
        ((TextView) screen.findViewById(R.id.etFSMamount)).setText("200");
        return screen;
    }

    @Test
    public void knownCustomerIsLoadedByMobile() throws Exception {
        // the login sends the customers already added
        logIn(loginReplyWith("\"Wallet2Wallet\":\"[{\\\"BeneficiaryMobileNumber\\\":\\\"9876543210\\\"}]\""));
        // The login's Wallet2Wallet list holds the same mobile that is typed, so Send goes
        // straight to the confirm dialog.
        CustomerLoadMoney screen = openWithCustomerNamed("Sita Devi");

        screen.findViewById(R.id.btnFSMSend).performClick();
        Dialog confirm = awaitDialog();
        assertTrue(shownText(confirm).contains("9876543210"));
        // Two replies are queued, the load result and then a balance. Their order matters, because
        // each request takes the next reply in the queue.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Rs 200 loaded to 9876543210\"}").reply(BALANCE);
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        assertTrue(idleUntil(() -> shownText(ShadowDialog.getLatestDialog()).contains("Rs 200 loaded to 9876543210")));
        // The amount field is cleared after a successful load.
        assertEquals("", ((TextView) screen.findViewById(R.id.etFSMamount)).getText().toString());
    }

    @Test
    public void newCustomerCannotBeAddedWithoutTpin() throws Exception {
        logIn(LOGIN_REPLY.replace("\"TPIN\":\"1\"", "\"TPIN\":\"0\""));
        CustomerLoadMoney screen = openWithCustomerNamed("Sita Devi");

        screen.findViewById(R.id.btnFSMSend).performClick();
        Dialog addBeneficiary = awaitDialog();
        assertTrue(shownText(addBeneficiary).contains(screen.getAppropriateLangText("addbeneffeciary")));
        addBeneficiary.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        assertTrue(idleUntil(() -> shownText(ShadowDialog.getLatestDialog()).contains(screen.getAppropriateLangText("createTpinToProceed"))));
        // Flipping TPIN from "1" to "0" in the login reply leads to a TPIN prompt instead of a
        // load. Four requests means that only the login and the name lookup were sent.
        assertEquals(4, server.requests().size());
    }

    @Test
    public void aadhaarCustomerFromEkycIsAddedThenLoaded() throws Exception {
        logIn(LOGIN_REPLY);
        Intent start = new Intent(gv, CustLoadMoneyUsingAadhaar.class).putExtra("ServiceType", "04")
                .putExtra("DeviceId", "01").putExtra("Service", "kyc").putExtra("Stack", "02");
        CustLoadMoneyUsingAadhaar ekyc = Robolectric.buildActivity(CustLoadMoneyUsingAadhaar.class, start).setup().get();
        // the eKYC page reports the customer verified through its GATEWAY bridge; request 930 then
        // fetches the customer's eKYC data by the UUID
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Success\",\"kycData\":[{\"Poiname\":\"Sita Devi\",\"AADHAAR\":\"234123412346\"}]}");
        // Calls showAuthStatus on the test thread through a new bridge instance. Status "1" with
        // uuid "U1" leads to the kyc request whose queued reply supplies the name and Aadhaar
        // number.
        ekyc.new MyJavaScriptInterface(ekyc).showAuthStatus("{\"KYCRES\":[{\"status\":\"1\",\"errmsg\":\"\",\"uuid\":\"U1\",\"rrn\":\"R1\",\"errcode\":\"\"}]}");
        Intent next = awaitNextActivity(ekyc);
        assertEquals(SendMoneyAadh.class.getName(), next.getComponent().getClassName());

        SendMoneyAadh send = Robolectric.buildActivity(SendMoneyAadh.class, next).setup().get();
        // The name comes from Poiname in the kyc reply and is carried to this screen.
        assertEquals("Sita Devi", ((TextView) send.findViewById(R.id.etBeneficiaryName)).getText().toString());
        ((TextView) send.findViewById(R.id.etFSMamount)).setText("300");
        // Queued before Send because pressing Send first adds the beneficiary; the load reply is
        // queued only once the confirm dialog is showing.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Beneficiary added\"}");
        send.findViewById(R.id.btnFSMSend).performClick();

        Dialog confirm = awaitDialog();
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Rs 300 loaded\"}").reply(BALANCE);
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(idleUntil(() -> shownText(ShadowDialog.getLatestDialog()).contains("Rs 300 loaded")));
    }

    @Test
    public void ekycPageCallsOnItsBridgeThreadShowTheirDialogs() throws Exception {
        logIn(LOGIN_REPLY);
        Intent start = new Intent(gv, CustLoadMoneyUsingAadhaar.class).putExtra("ServiceType", "04")
                .putExtra("DeviceId", "01").putExtra("Service", "kyc").putExtra("Stack", "02");
        CustLoadMoneyUsingAadhaar ekyc = Robolectric.buildActivity(CustLoadMoneyUsingAadhaar.class, start).setup().get();
        // the page calls the GATEWAY bridge that the screen registers, on the WebView's own thread
        CustLoadMoneyUsingAadhaar.MyJavaScriptInterface gateway = (CustLoadMoneyUsingAadhaar.MyJavaScriptInterface)
                shadowOf((WebView) ekyc.findViewById(R.id.webView)).getJavascriptInterface("GATEWAY");
        // Both calls run on a separate thread that is joined before the checks, as they would when
        // a page calls the bridge. The waits then idle the main thread until the dialogs the calls
        // produce have appeared.
        Thread bridge = new Thread(() -> {
            gateway.captureFinger("02");
            gateway.showAuthStatus("{\"KYCRES\":[{\"status\":\"0\",\"errmsg\":\"Finger mismatch\",\"uuid\":\"\",\"rrn\":\"\",\"errcode\":\"300\"}]}");
        });
        bridge.start();
        bridge.join();

        assertTrue(idleUntil(() -> shownText(ShadowDialog.getLatestDialog()).contains("Error Code: 300")));
        // The scanner-not-ready dialog may have been replaced by the error dialog, so every dialog
        // shown is searched, not only the latest.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> shownText(d).contains("Fingerprint scanner not ready")));
    }
}
