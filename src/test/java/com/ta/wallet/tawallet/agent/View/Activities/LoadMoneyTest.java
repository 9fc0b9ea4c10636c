/*
 * Drives the agent's load-money screens under Robolectric: the gateway top-up through checkout and
 * back to home, a gateway log reply lacking its hashes, the minimum amount, the limits dialog, and
 * the offline deposit with a photographed document. Each test logs in itself and queues the
 * replies before the click that sends their requests. Expected texts come from
 * getAppropriateLangText, so the checks follow the app's own strings rather than fixed words.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import static com.ta.wallet.tawallet.agent.View.Activities.SendMoneyTest.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.View.Activities.razorpay.Activity.RazorPayBaseActivity;
import com.telangana.twallet.epos.prod.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The agent's wallet top-up through the gateway, UPI and an offline deposit. */
public class LoadMoneyTest extends AppTest {
    private GlobalClass gv;

    @Before
    public void loggedIn() throws Exception {
        // Only keeps the application; unlike the other test classes here, no login happens before
        // each test.
        gv = (GlobalClass) RuntimeEnvironment.getApplication();
    }

    /**
     * Builds LoadMoney, types the amount and presses add money, returning the screen so a test can
     * wait on what it starts or read its form errors.
     */
    private LoadMoney loadMoney(String amount) {
        LoadMoney screen = Robolectric.buildActivity(LoadMoney.class).setup().get();
        ((TextView) screen.findViewById(R.id.etFAMamount)).setText(amount);
        screen.findViewById(R.id.btnFAMAddMoney).performClick();
        return screen;
    }

    /**
     * The first reply is the gateway log with its key and both hashes, the second a bank list
     * given as an empty JSON array string; with both in hand the screen starts the checkout.
     */
    @Test
    public void gatewayTopUpEndsUnpaidAndHomeShowsItDeclined() throws Exception {
        // the gateway the login reply names ("PaymentGateway"; "1" when it names none)
        logIn(LOGIN_REPLY);
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Logged\",\"Key\":\"bWVyY2hhbnQ=\",\"HashString\":"
                + "{\"payment_related_details_for_mobile_sdk_hash\":\"h1\",\"vas_for_mobile_sdk_hash\":\"h2\"}}");
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Banks\",\"BankList\":\"[]\"}");
        LoadMoney screen = loadMoney("500");
        Intent checkout = awaitNextActivity(screen);
        assertEquals(RazorPayBaseActivity.class.getName(), checkout.getComponent().getClassName());

        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"No saved cards\"}");
        // Checkout sends two requests as it opens, so both replies go in before it is built: saved
        // cards first, then the order with its key and id.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Logged\",\"Key\":\"rzp_key\",\"Order_Id\":\"order_1\",\"secret\":\"s\"}");
        RazorPayBaseActivity gateway = Robolectric.buildActivity(RazorPayBaseActivity.class, checkout).setup().get();
        // The pager gets its adapter only once checkout's replies are handled, so switching to
        // page 1 any earlier would not take.
        assertTrue(idleUntil(() -> ((ViewPager) gateway.findViewById(R.id.pager)).getAdapter() != null));
        ((ViewPager) gateway.findViewById(R.id.pager)).setCurrentItem(1);
        // the balance refreshes: the gateway screen's own as the payment fails, then the home screen's two
        server.reply(SendMoneyTest.BALANCE).reply(SendMoneyTest.BALANCE).reply(SendMoneyTest.BALANCE);
        gateway.findViewById(R.id.button_pay_now).performClick();

        Intent home = awaitNextActivity(gateway);
        assertEquals(MainActiv.class.getName(), home.getComponent().getClassName());
        // The default of -1 makes a missing extra fail here instead of reading as the declined
        // status 0.
        assertEquals(0, home.getIntExtra("PayUTransStatus", -1));
        // the home screen says so
        Robolectric.buildActivity(MainActiv.class, home).setup();
        // Building home with that intent is enough for it to show the declined message; nothing is
        // clicked.
        assertTrue(idleUntil(() -> shownText(ShadowDialog.getLatestDialog()).contains(screen.getAppropriateLangText("loadMoneyTrnxDeclined"))));
    }

    @Test
    public void gatewayLogReplyWithoutItsHashesSaysSo() throws Exception {
        logIn(LOGIN_REPLY);
        // A 0000 reply with no Key and no HashString is shown as the technical error text rather
        // than opening checkout.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Logged\"}");
        LoadMoney screen = loadMoney("500");
        assertTrue(idleUntil(() -> shownText(ShadowDialog.getLatestDialog()).contains(screen.getAppropriateLangText("technerrorcontent"))));
    }

    @Test
    public void amountUnderTenIsRefused() throws Exception {
        // The replace puts PaymentGateway 2 ahead of UserType in the login reply. An amount of 9
        // is under the minimum of 10, so the field shows the minimum-amount error and the count
        // stays at 3.
        logIn(LOGIN_REPLY.replace("\"UserType\"", "\"PaymentGateway\":\"2\",\"UserType\""));
        LoadMoney screen = loadMoney("9");
        assertEquals(screen.getAppropriateLangText("minimumAmount", "10"),
                ((TextInputLayout) screen.findViewById(R.id.input_layout_FAMamount)).getError().toString());
        assertEquals(3, server.requests().size());
    }

    @Test
    public void knowYourLimitShowsWhatIsLeftToLoad() throws Exception {
        logIn(LOGIN_REPLY);
        LoadMoney screen = Robolectric.buildActivity(LoadMoney.class).setup().get();
        // Day and month limits of 4000 and 90000 are expected in the dialog directly after their
        // labels, as maxdayloadlimit + 4000 and maxmonthloadlimit + 90000.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Success\",\"UserLimits\":[{\"AvailableDayLoading\":\"4000\","
                + "\"AvailableMonthLoading\":\"90000\",\"AvailableYearLoading\":\"200000\",\"AvailableDayLoadingLimitCount\":\"3\"}]}");
        screen.findViewById(R.id.loadMoneyLimit).performClick();

        assertTrue(idleUntil(() -> shownText(ShadowDialog.getLatestDialog()).contains(screen.getAppropriateLangText("maxdayloadlimit") + "4000")));
        assertTrue(shownText(ShadowDialog.getLatestDialog()).contains(screen.getAppropriateLangText("maxmonthloadlimit") + "90000"));
    }

    /**
     * Six fields take 1234 and the mode spinner takes item 1, which the end of the test finds
     * stored as NEFT. A first submit without a document shows the upload prompt and leaves the
     * button enabled; after a camera photo the second submit sends the deposit.
     */
    @Test
    public void offlineDepositIsSentWithItsDocument() throws Exception {
        logIn(LOGIN_REPLY);
        OfflineLoadMoney offline = Robolectric.buildActivity(OfflineLoadMoney.class).setup().get();
        int[] fields = {R.id.et_OLM_Sender_Acc_No, R.id.et_OLM_Sender_Bank_Addr, R.id.et_OLM_Receiver_Acc_No,
                R.id.et_OLM_Receiver_Bank_Addr, R.id.et_OLM_Amount, R.id.et_OLM_ReferenceOrUTR};
        for (int id : fields) {
            ((TextView) offline.findViewById(id)).setText("1234");
        }
        ((Spinner) offline.findViewById(R.id.spin_OLM_modeOfPayment)).setSelection(1);
        offline.findViewById(R.id.btn_OLM_Submit).performClick();
        assertTrue(shownText(ShadowDialog.getLatestDialog()).contains(offline.getAppropriateLangText("plUploadDocument")));
        assertTrue(offline.findViewById(R.id.btn_OLM_Submit).isEnabled());

        // the photo of the deposit slip, taken with the camera
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        offline.findViewById(R.id.imgDocument).performClick();
        // Item 0 of the chooser is the camera, as the action check on the started intent confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(offline).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // ACTION_IMAGE_CAPTURE with no output location returns a thumbnail Bitmap in the "data"
        // extra, so a 20 by 20 bitmap stands in for the slip's photo.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        shadowOf(offline).receiveResult(camera.intent, Activity.RESULT_OK, photo);
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Deposit submitted for approval\"}");
        offline.findViewById(R.id.btn_OLM_Submit).performClick();

        assertTrue(idleUntil(() -> shownText(ShadowDialog.getLatestDialog()).contains("Deposit submitted for approval")));
        // Four requests in all, the deposit being the only one sent after the login.
        assertEquals(4, server.requests().size());
        assertEquals("NEFT", gv.getModeOfPayment());
    }
}
