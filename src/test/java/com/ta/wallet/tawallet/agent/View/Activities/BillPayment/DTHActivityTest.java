/*
 * Tests the DTH payment screen. The login reply carries the provider list, the screen is opened
 * and Tata Sky is chosen, then a subscriber number and an amount are typed and paid. Paying first
 * fetches the charges and shows a confirmation dialog. Confirming then either sends the payment
 * and a balance enquiry or, when the total is above the balance, stops with a message. The shared
 * GlobalClass keeps the chosen operator for the plans screen.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import static com.ta.wallet.tawallet.agent.View.Activities.BillPayment.BillScreens.dialogText;
import static com.ta.wallet.tawallet.agent.View.Activities.RechargeTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.View.Activities.BrowsePlans;
import com.ta.wallet.tawallet.agent.View.Activities.RechargeTest;
import com.telangana.twallet.epos.prod.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** DTH: a provider from the list, paid from the wallet after the charges are confirmed; its plans. */
public class DTHActivityTest extends AppTest {
    private GlobalClass gv;
    private DTHActivity dth;

    @Before
    public void openDth() throws Exception {
        gv = (GlobalClass) RuntimeEnvironment.getApplication();
        // the login sends the DTH providers
        logIn(loginReplyWith("\"DTH\":\"[{\\\"Value\\\":\\\"TS\\\",\\\"Text\\\":\\\"Tata Sky\\\"},{\\\"Value\\\":\\\"DT\\\",\\\"Text\\\":\\\"Dish TV\\\"}]\""));
        // Answers the request the screen sends while it starts. The test then waits until four
        // requests in all have gone out before choosing a provider.
        server.reply("{\"Response_Code\":\"29201\",\"Message\":\"None\"}");
        dth = Robolectric.buildActivity(DTHActivity.class).setup().get();
        assertTrue(idleUntil(() -> server.requests().size() >= 4));
        dth.findViewById(R.id.etServiceProvider).performClick();
        pick(dth, "Tata Sky");
    }

    /**
     * Every payment uses the same subscriber number, so only the amount differs between tests.
     */
    private void pay(String amount) {
        ((TextView) dth.findViewById(R.id.etFDsubid)).setText("1234567890");
        ((TextView) dth.findViewById(R.id.etFDamount)).setText(amount);
        // past the one-second guard against double taps
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        dth.findViewById(R.id.btnFDpaynow).performClick();
    }

    @Test
    public void billPaidAfterCharges() throws Exception {
        // Charges of 2 and a service tax of 0: the dialog asks to confirm 300 plus 2.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"ok\",\"Charges\":2,\"Servicetax\":0}");
        pay("300");
        assertTrue(idleUntil(() -> dialogOf(R.id.custom_popup_confirm_button) != null));

        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Paid\",\"RequestID\":\"R55\"}");
        // the balance asked again after the payment
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"ok\",\"Balance\":\"698\"}");
        dialogOf(R.id.custom_popup_confirm_button).findViewById(R.id.custom_popup_confirm_button).performClick();

        assertTrue(idleUntil(() -> dialogText().contains(dth.getAppropriateLangText("transactionSuccess"))));
        // Four requests at opening, then the charges, the payment and the balance enquiry, make
        // seven.
        assertTrue(idleUntil(() -> server.requests().size() >= 7));
    }

    @Test
    public void shortBalanceAsksToLoadMoneyAndPaysNothing() throws Exception {
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"ok\",\"Charges\":2,\"Servicetax\":0}");
        // 1300 plus the charges of 2 is more than the balance the login left, so confirming must
        // pay nothing.
        pay("1300");
        assertTrue(idleUntil(() -> dialogOf(R.id.custom_popup_confirm_button) != null));

        dialogOf(R.id.custom_popup_confirm_button).findViewById(R.id.custom_popup_confirm_button).performClick();

        assertTrue(idleUntil(() -> dialogText().contains(dth.getAppropriateLangText("insufficientBalance"))));
        // Four requests at opening plus the charges request; the payment is never sent.
        assertEquals(5, server.requests().size());
    }

    @Test
    public void plansOfTheProviderOpen() throws Exception {
        server.reply(RechargeTest.PLANS);
        dth.findViewById(R.id.tvbrowsePlans).performClick();

        Intent plans = awaitNextActivity(dth);
        assertEquals(BrowsePlans.class.getName(), plans.getComponent().getClassName());
        // The screen stores the chosen provider's name in GlobalClass before it starts
        // BrowsePlans.
        assertEquals("Tata Sky", gv.getOperatorName());
    }

    /**
     * Returns the latest dialog only while it shows and contains the given view, else null. That
     * way idleUntil waits for this particular dialog rather than settling on an earlier one.
     */
    private static Dialog dialogOf(int viewId) {
        Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(viewId) != null ? d : null;
    }
}
