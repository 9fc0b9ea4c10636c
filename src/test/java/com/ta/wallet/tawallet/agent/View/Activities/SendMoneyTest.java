/*
 * Drives the wallet transfer screens end to end under Robolectric against the scripted server that
 * AppTest provides. Each test logs in with a balance of 1000, opens a screen by tapping a tile of
 * the fund transfer menu grid, fills its fields, taps its button and answers the SweetAlert
 * confirmation. Replies are queued with server.reply before the click that sends the matching
 * request, in the order the requests are expected. A successful transfer is followed by a queued
 * BALANCE reply. Assertions read dialog texts through shownText and read the values the screens
 * leave on the GlobalClass application object.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.telangana.twallet.epos.prod.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Send money to a wallet and request money, from the fund transfer menu. */
public class SendMoneyTest extends AppTest {
    /** The balance refresh (request 12) that follows a transfer. */
    static final String BALANCE = "{\"Response_Code\":\"0000\",\"Message\":\"Success\",\"Balance\":\"750\"}";
    /**
     * The application object, cast to GlobalClass, where the screens record transfer details that
     * the assertions read back.
     */
    private GlobalClass gv;

    /**
     * Runs before each test, so every screen starts in a session whose login reports a balance of
     * 1000. The shortfall test measures its 1500 amount against this figure.
     */
    @Before
    public void loggedIn() throws Exception {
        gv = (GlobalClass) RuntimeEnvironment.getApplication();
        logIn(loginReplyWithBalance("1000"));
    }

    /**
     * Builds the fund transfer menu and clicks the grid tile at the given position. It checks that
     * the started intent names the expected class, then builds that class from the same intent so
     * any extras reach it. The tile index is passed as both position and id: 0 opens send, 1 opens
     * request and 2 opens IMPS.
     */
    private <T extends BaseActivity> T openFromMenu(int tile, Class<T> screen) throws Exception {
        FundTransferNew menu = Robolectric.buildActivity(FundTransferNew.class).setup().get();
        GridView grid = menu.findViewById(R.id.imps_grid);
        grid.performItemClick(null, tile, tile);
        Intent next = awaitNextActivity(menu);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void sendsToWalletAfterConfirmationAndShowsTheReply() throws Exception {
        SendMoney send = openFromMenu(0, SendMoney.class);
        ((TextView) send.findViewById(R.id.etFSMmobile)).setText("9876543210");
        ((TextView) send.findViewById(R.id.etFSMamount)).setText("250");
        send.findViewById(R.id.btnFSMSend).performClick();

        // The confirmation must name the recipient before anything is sent.
        Dialog confirm = awaitDialog();
        assertTrue(shownText(confirm).contains("9876543210"));
        // Both replies are queued before the confirm click, because that click sends the transfer
        // and the balance refresh comes straight after it.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Rs 250 sent to 9876543210\"}").reply(BALANCE);
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        // Keeps idling until the latest dialog shows the server's message verbatim. The assertion
        // fails if that never happens.
        assertTrue(idleUntil(() -> shownText(ShadowDialog.getLatestDialog()).contains("Rs 250 sent to 9876543210")));
        // The typed 250 is stored as 250.0, and a non-empty order id is set for the transfer.
        assertEquals("250.0", gv.getTransferAmount());
        assertTrue(gv.getOrderId().length() > 0);
    }

    @Test
    public void recipientAndBalanceAreCheckedAndShortfallCanBeToppedUp() throws Exception {
        SendMoney send = openFromMenu(0, SendMoney.class);
        ((TextView) send.findViewById(R.id.etFSMmobile)).setText("5876543210");
        ((TextView) send.findViewById(R.id.etFSMamount)).setText("250");
        // 5876543210 is refused where 9876543210 passes later, so the mobile check looks at more
        // than the ten-digit length.
        send.findViewById(R.id.btnFSMSend).performClick();
        assertEquals(send.getAppropriateLangText("valid_mobile_text"),
                ((TextInputLayout) send.findViewById(R.id.input_layout_FSMmobile)).getError().toString());
        // No dialog is open, so the refused number never reached the confirmation step.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        ((TextView) send.findViewById(R.id.etFSMmobile)).setText("9876543210");
        ((TextView) send.findViewById(R.id.etFSMamount)).setText("1500");
        // The number is now valid, but 1500 exceeds the login balance of 1000, so the insufficient
        // balance dialog replaces the confirmation.
        send.findViewById(R.id.btnFSMSend).performClick();
        Dialog shortfall = awaitDialog();
        assertTrue(shownText(shortfall).contains(send.getAppropriateLangText("insufficientBalance")));
        // The request count stays at three, so the shortfall is found from the stored balance
        // without asking the server.
        assertEquals(3, server.requests().size());

        // the shortfall (500) offered for a top-up through the gateway (the login names none: "1")
        server.reply("{\"Response_Code\":\"30001\",\"Message\":\"Gateway busy\"}");
        // Confirming the offer sends the top-up request, and the queued 30001 reply refuses it
        // with the message "Gateway busy".
        shortfall.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(idleUntil(() -> shownText(ShadowDialog.getLatestDialog()).contains("Gateway busy")));
        // 1500 minus 1000 gives 500, which is kept as the top-up amount 500.0 even though the
        // gateway refused.
        assertEquals("500.0", gv.getFinalAmount());
    }

    @Test
    public void zeroAmountWrittenAsDoubleZeroIsRefused() throws Exception {
        SendMoney send = openFromMenu(0, SendMoney.class);
        ((TextView) send.findViewById(R.id.etFSMmobile)).setText("9876543210");
        ((TextView) send.findViewById(R.id.etFSMamount)).setText("00");
        // The text 00 is not empty but names zero, so it must still be refused with plEnterAmount
        // and open no dialog.
        send.findViewById(R.id.btnFSMSend).performClick();
        assertEquals(send.getAppropriateLangText("plEnterAmount"),
                ((TextInputLayout) send.findViewById(R.id.input_layout_FSMamount)).getError().toString());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusedMoneyRequestShowsTheServerMessage() throws Exception {
        RequestMoney request = openFromMenu(1, RequestMoney.class);
        ((TextView) request.findViewById(R.id.etFRMmobile)).setText("9876543210");
        ((TextView) request.findViewById(R.id.etFRMamount)).setText("0");
        request.findViewById(R.id.btnFRMRequestMoney).performClick();
        // The request screen refuses 0 with enterValidAmount, a different text key from the send
        // screen's plEnterAmount.
        assertEquals(request.getAppropriateLangText("enterValidAmount"),
                ((TextInputLayout) request.findViewById(R.id.input_layout_FRMamount)).getError().toString());

        ((TextView) request.findViewById(R.id.etFRMamount)).setText("150");
        request.findViewById(R.id.btnFRMRequestMoney).performClick();
        Dialog confirm = awaitDialog();
        // 40001 is a refusal, and its message must reach the user unchanged.
        server.reply("{\"Response_Code\":\"40001\",\"Message\":\"Receiver is not a wallet user\"}");
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        assertTrue(idleUntil(() -> shownText(ShadowDialog.getLatestDialog()).contains("Receiver is not a wallet user")));
        // Four requests means the three seen after login plus the one money request, so a refused
        // request brings no balance refresh.
        assertEquals(4, server.requests().size());
    }

    @Test
    public void tabsOfTheTransferScreenSendAndRequest() throws Exception {
        // The combined screen asks for the balance as it starts, so BALANCE is queued before
        // building it. The wait for a fourth request lets that call finish before any typing.
        server.reply(BALANCE);
        FundTransfer tabs = Robolectric.buildActivity(FundTransfer.class).setup().get();
        assertTrue(idleUntil(() -> server.requests().size() >= 4));
        ((TextView) tabs.findViewById(R.id.etFSMmobile)).setText("9876543210");
        ((TextView) tabs.findViewById(R.id.etFSMamount)).setText("120");
        tabs.findViewById(R.id.btnFSMSend).performClick();
        Dialog confirm = awaitDialog();
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Rs 120 sent\"}").reply(BALANCE);
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(idleUntil(() -> shownText(ShadowDialog.getLatestDialog()).contains("Rs 120 sent")));
        // The combined screen uses the same field ids as SendMoney and records the recipient of
        // the finished transfer.
        assertEquals("9876543210", gv.getTransferRecipient());

        ((TextView) tabs.findViewById(R.id.etFRMmobile)).setText("9123456780");
        ((TextView) tabs.findViewById(R.id.etFRMamount)).setText("75");
        tabs.findViewById(R.id.btnFRMRequestMoney).performClick();
        Dialog ask = awaitDialog();
        assertTrue(shownText(ask).contains("9123456780"));
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Request sent to 9123456780\"}");
        ask.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(idleUntil(() -> shownText(ShadowDialog.getLatestDialog()).contains("Request sent to 9123456780")));
        // The requested 75 is kept as 75.0.
        assertEquals("75.0", gv.getRequestAmount());
    }

    @Test
    public void impsToMobileIsPaidFromTheWalletBalance() throws Exception {
        BaseActivity imps = openFromMenu(2, Imps_new.class);
        // Answers the one request made on the way to the mobile transfer form; the wait for four
        // requests below covers it. 29201 is not a success code, yet the form must still open.
        server.reply("{\"Response_Code\":\"29201\",\"Message\":\"No recent transactions\"}");
        ((GridView) imps.findViewById(R.id.imps_grid)).performItemClick(null, 1, 1);
        Intent next = awaitNextActivity(imps);
        PtoPActivity toMobile = Robolectric.buildActivity(PtoPActivity.class, next).setup().get();
        assertTrue(idleUntil(() -> server.requests().size() >= 4));

        ((TextView) toMobile.findViewById(R.id.etPtoPMobileNumber)).setText("9876543210");
        ((TextView) toMobile.findViewById(R.id.etPtoPMMID)).setText("9001234");
        ((TextView) toMobile.findViewById(R.id.etPtoPAmount)).setText("500");
        // The send button first asks for charges, so this reply is queued before the tap. The
        // confirmation popup only appears once the charges are known.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Charges\",\"Charges\":5,\"Servicetax\":0.9}");
        toMobile.findViewById(R.id.btnPtoPSendMoney).performClick();

        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.custom_popup_confirm_button) != null));
        // 500 plus 5 in charges plus 0.9 in service tax gives a payable amount of 505.9.
        assertEquals("505.9", gv.getPayableAmount());
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Rs 500 sent to 9876543210\"}").reply(BALANCE);
        // This popup is the app's custom layout rather than SweetAlert, so its own confirm button
        // id sends the transfer.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_popup_confirm_button).performClick();

        assertTrue(idleUntil(() -> shownText(ShadowDialog.getLatestDialog()).contains("Rs 500 sent to 9876543210")));
    }

    /** All texts a dialog shows, one per line. */
    static String shownText(Dialog dialog) {
        StringBuilder all = new StringBuilder();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), all);
        }
        return all.toString();
    }

    /**
     * Appends a view's text before visiting its children. Buttons and EditTexts are TextViews, so
     * their labels and input are included as well.
     */
    private static void collect(View v, StringBuilder out) {
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
