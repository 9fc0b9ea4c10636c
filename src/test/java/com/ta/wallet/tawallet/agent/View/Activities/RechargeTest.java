/*
 * Drives the recharge screen under Robolectric against the shared fake server, whose replies are
 * queued in the order the screen's requests will use them. Setup logs in with circle data and the
 * customer-account flag off, then waits for the recent-recharge list to report none. The tests
 * cover picking a provider and circle, taking a plan's amount back from BrowsePlans, paying after
 * the charges confirmation (directly or after pulling money from the customer's account), refusing
 * bad input without requests, a plans error and the reward worth line. The helpers confirmation,
 * customerAccountPayment and pick are shared by several tests, and pick is public and static, so
 * other test classes can call it.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import static com.ta.wallet.tawallet.agent.View.Activities.BillPayment.BillScreens.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.agent.AppTest;
import com.telangana.twallet.epos.prod.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Mobile recharge: the provider list, the circle and the plans bring a plan's amount into the
 * form; the form's own rules stop a wrong number or amount before any request.
 */
public class RechargeTest extends AppTest {
    /**
     * Provider list reply with two entries whose Text values are the rows pick looks for; setup,
     * each provider tap and the rewards test queue their own copy.
     */
    static final String PROVIDERS = "{\"Response_Code\":\"0000\",\"Message\":\"ok\",\"ServiceProviderDetails\":"
            + "[{\"Value\":\"AT\",\"Text\":\"Airtel\"},{\"Value\":\"JO\",\"Text\":\"Jio\"}]}";
    /**
     * One 199 plan, the amount chosenPlanFillsTheAmount expects to land in the amount field.
     */
    public static final String PLANS = "{\"Response_Code\":\"0000\",\"Message\":\"ok\",\"Browsing_plans\":["
            + "{\"amount\":\"199\",\"description\":\"1.5 GB a day\",\"locationName\":\"AP\",\"planName\":\"Data\","
            + "\"serviceProviderName\":\"Airtel\",\"talktime\":\"0\",\"validity\":\"28 days\"}]}";

    /**
     * Built in setup; tests that log in again build their own Recharge instead of using this one.
     */
    private Recharge recharge;

    /**
     * Both replies are queued before the activity is built, because the screen sends its requests
     * while starting.
     */
    @Before
    public void openRecharge() throws Exception {
        // the login sends the circles, and does not allow paying from the customer's account
        logIn(customerAccountPayment(loginReplyWith("\"Billavenues_CircleList\":\"[{\\\"Value\\\":\\\"AP\\\",\\\"Text\\\":\\\"Andhra Pradesh\\\"}]\""), "0"));
        // no cached prepaid list: the screen asks for it, then for the recent recharges
        server.reply(PROVIDERS).reply("{\"Response_Code\":\"29201\",\"Message\":\"None\"}");
        recharge = Robolectric.buildActivity(Recharge.class).setup().get();
        // idleUntil returns false if the header never shows the text, so the test fails here
        // instead of starting with a reply still queued.
        assertTrue(idleUntil(() -> ((TextView) recharge.findViewById(R.id.header)).getText().toString().contains("No Recharges")));
    }

    @Test
    public void chosenPlanFillsTheAmount() throws Exception {
        ((TextView) recharge.findViewById(R.id.rechMobile)).setText("9876543210");
        // Tapping the provider field asks for the list again, so a fresh copy of the reply is
        // queued before the tap.
        server.reply(PROVIDERS);
        recharge.findViewById(R.id.etServiceProvider).performClick();
        pick(recharge, "Airtel");
        assertEquals("Airtel", ((TextView) recharge.findViewById(R.id.etServiceProvider)).getText().toString());

        server.reply(PLANS);
        // The circle list offered next holds the Andhra Pradesh entry sent at login in
        // Billavenues_CircleList; PLANS answers the request made once that circle is picked.
        recharge.findViewById(R.id.tvbrowsePlans).performClick();
        pick(recharge, "Andhra Pradesh");
        Intent plans = awaitNextActivity(recharge);

        assertEquals(BrowsePlans.class.getName(), plans.getComponent().getClassName());
        // BrowsePlans is built by hand from the captured intent, since Robolectric does not start
        // the next activity itself.
        BrowsePlans browse = Robolectric.buildActivity(BrowsePlans.class, plans).setup().get();
        // Waits for the recycler to lay out at least one row before the first plan's card is
        // tapped.
        assertTrue(idleUntil(() -> browse.findViewById(R.id.recycler_view_for_bp) != null
                && ((RecyclerView) browse.findViewById(R.id.recycler_view_for_bp)).getChildCount() > 0));
        ((RecyclerView) browse.findViewById(R.id.recycler_view_for_bp)).getChildAt(0).findViewById(R.id.cvBrowsePlans).performClick();
        // Tapping the card must finish BrowsePlans with RESULT_OK; receiveResult then hands its
        // intent to Recharge, matching the request code through the intent Recharge started.
        assertEquals(Activity.RESULT_OK, shadowOf(browse).getResultCode());
        shadowOf(recharge).receiveResult(plans, Activity.RESULT_OK, shadowOf(browse).getResultIntent());

        assertEquals("199", ((TextView) recharge.findViewById(R.id.rechAmount)).getText().toString());
        // Counts every request since login: the five wrongNumberOrAmountIsStoppedBeforeAnyRequest
        // expects after setup plus the provider list and plans requests answered here.
        assertEquals(7, server.requests().size());
    }

    @Test
    public void rechargeIsPaidAfterItsCharges() throws Exception {
        // The customer-account box stays hidden because the setup login sent the flag as 0.
        Dialog confirmation = confirmation(recharge);
        assertEquals(View.GONE, confirmation.findViewById(R.id.cbPayUsingCustomerAcc).getVisibility());

        // Two replies in order: the recharge itself, then the one carrying the balance.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Recharged\",\"RequestID\":\"R9\"}")
                .reply("{\"Response_Code\":\"0000\",\"Message\":\"ok\",\"Balance\":\"1035.50\"}");
        confirmation.findViewById(R.id.custom_popup_confirm_button).performClick();

        // Success is recognised by the localised transactionSuccess text inside the app's dialog,
        // read through BillScreens.dialogText.
        assertTrue(idleUntil(() -> dialogText().contains(recharge.getAppropriateLangText("transactionSuccess"))));
    }

    @Test
    public void rechargePaidFromTheCustomersAccountPullsTheMoneyFirst() throws Exception {
        // Logs in again with the flag 1 and opens Recharge from grid item 7, the item
        // rewardWorthComesFromTheLoginReply shows opens Recharge.
        MainActiv home = logIn(customerAccountPayment(LOGIN_REPLY, "1"));
        shadowOf((GridView) home.findViewById(R.id.grid)).performItemClick(7);
        server.reply(PROVIDERS).reply("{\"Response_Code\":\"29201\",\"Message\":\"None\"}");
        Recharge screen = Robolectric.buildActivity(Recharge.class, awaitNextActivity(home)).setup().get();
        Dialog confirmation = confirmation(screen);
        assertEquals(View.VISIBLE, confirmation.findViewById(R.id.cbPayUsingCustomerAcc).getVisibility());
        // With the box ticked, confirm opens the pull-money screen; the recharge replies are
        // queued only after the pull is done.
        confirmation.findViewById(R.id.cbPayUsingCustomerAcc).performClick();
        confirmation.findViewById(R.id.custom_popup_confirm_button).performClick();
        Intent pull = awaitNextActivity(screen);
        DoPPullMoneyForFinancialTrans pullMoney = Robolectric.buildActivity(DoPPullMoneyForFinancialTrans.class, pull).setup().get();
        // The 199 typed in confirmation reaches the pull screen written as a decimal, 199.0.
        assertEquals("199.0", ((TextView) pullMoney.findViewById(R.id.ET_doppm_amount)).getText().toString());

        ((TextView) pullMoney.findViewById(R.id.ET_doppm_mobile)).setText("9123456789");
        // The first proceed sends the OTP request; the OTP field becoming visible shows its reply
        // was handled.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"OTP sent\",\"RefID\":\"R5\"}");
        pullMoney.findViewById(R.id.btn_doppm_proceed).performClick();
        assertTrue(idleUntil(() -> pullMoney.findViewById(R.id.TIL_DOP_OTP_mob_otp).getVisibility() == View.VISIBLE));
        ((TextView) pullMoney.findViewById(R.id.ET_DOP_OTP_mob_otp)).setText("123456");
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Money pulled\"}");
        // The second proceed, with the OTP typed, pulls the money; the screen finishing marks
        // success.
        pullMoney.findViewById(R.id.btn_doppm_proceed).performClick();
        assertTrue(idleUntil(pullMoney::isFinishing));

        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Recharged\",\"RequestID\":\"R9\"}")
                .reply("{\"Response_Code\":\"0000\",\"Message\":\"ok\",\"Balance\":\"1234.50\"}");
        // The pull screen's own result code and intent go to Recharge, which then sends the
        // recharge and balance requests queued above.
        shadowOf(screen).receiveResult(pull, shadowOf(pullMoney).getResultCode(), shadowOf(pullMoney).getResultIntent());

        assertTrue(idleUntil(() -> dialogText().contains(screen.getAppropriateLangText("transactionSuccess"))));
    }

    @Test
    public void wrongNumberOrAmountIsStoppedBeforeAnyRequest() throws Exception {
        ((TextView) recharge.findViewById(R.id.rechMobile)).setText("5876543210");
        ((TextView) recharge.findViewById(R.id.etServiceProvider)).setText("Airtel");
        ((TextView) recharge.findViewById(R.id.rechAmount)).setText("50");
        // A number starting with 5 is refused first, and its error lands on the mobile layout.
        recharge.findViewById(R.id.btnRechProceed).performClick();
        assertEquals(recharge.getAppropriateLangText("valid_mobile_text"), error(R.id.input_layout_rechMobile));

        ((TextView) recharge.findViewById(R.id.rechMobile)).setText("9876543210");
        ((TextView) recharge.findViewById(R.id.rechAmount)).setText("10001");
        recharge.findViewById(R.id.btnRechProceed).performClick();
        // 10001 is above the 9999 named in the minMaxAmount message; with a valid number now, the
        // check reaches the amount.
        assertEquals(recharge.getAppropriateLangText("minMaxAmount", "1", "9999"), error(R.id.input_layout_rechAmount));

        // Runs pending looper work first, so a request posted by the taps would be counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Five is the count setup leaves; the refused taps must add none.
        assertEquals(5, server.requests().size());
    }

    @Test
    public void plansErrorIsShownAndNoPlansOpen() throws Exception {
        ((TextView) recharge.findViewById(R.id.etServiceProvider)).setText("Airtel");
        // Error code reply to the plans request; its Message is the text the dialog must show.
        server.reply("{\"Response_Code\":\"82001\",\"Message\":\"No plans for this circle\"}");
        recharge.findViewById(R.id.tvbrowsePlans).performClick();
        pick(recharge, "Andhra Pradesh");

        assertTrue(idleUntil(() -> dialogText().contains("No plans for this circle")));
        // No plans screen was started after the error.
        assertNull(shadowOf(recharge).getNextStartedActivity());
    }

    @Test
    public void rewardWorthComesFromTheLoginReply() throws Exception {
        // The reward fields are spliced into the login reply right after LangCode.
        MainActiv home = logIn(LOGIN_REPLY.replace("\"LangCode\":\"1\"",
                "\"LangCode\":\"1\",\"RewardPoints\":\"1000000000\",\"OneRewardPointValueforRedeem\":\"0.5\""));
        GridView services = home.findViewById(R.id.grid);
        shadowOf(services).performItemClick(7);
        Intent opened = awaitNextActivity(home);
        assertEquals(Recharge.class.getName(), opened.getComponent().getClassName());
        server.reply(PROVIDERS).reply("{\"Response_Code\":\"29201\",\"Message\":\"None\"}");
        Recharge screen = Robolectric.buildActivity(Recharge.class, opened).setup().get();

        TextView worth = screen.findViewById(R.id.tvRechRewardPointsAmount);
        assertEquals(View.VISIBLE, worth.getVisibility());
        // 1000000000 points at 0.5 each give 500000000, shown with two decimals as 500000000.00 in
        // the rewardPointWorth text.
        assertEquals(screen.getAppropriateLangText("rewardPointWorth", "500000000.00"), worth.getText().toString());
    }

    /** A recharge of 199 for 9876543210 on Airtel, up to its confirmation (no charges). */
    private Dialog confirmation(Recharge screen) throws InterruptedException {
        ((TextView) screen.findViewById(R.id.rechMobile)).setText("9876543210");
        // Answers the request made by the provider field tap below.
        server.reply(PROVIDERS);
        screen.findViewById(R.id.etServiceProvider).performClick();
        pick(screen, "Airtel");
        ((TextView) screen.findViewById(R.id.rechAmount)).setText("199");
        // Zero charges and service tax, answering the request proceed sends before the
        // confirmation dialog appears.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"ok\",\"Charges\":0,\"Servicetax\":0}");
        // past the one-second guard against double taps
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        screen.findViewById(R.id.btnRechProceed).performClick();
        // The dialog is recognised by its confirm button, since an earlier dialog may still be the
        // latest one.
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.custom_popup_confirm_button) != null));
        return ShadowDialog.getLatestDialog();
    }

    /** The login reply with the agent's flag for paying from the customer's account. */
    private static String customerAccountPayment(String reply, String flag) {
        // Inserts the flag as a new field just before the UserType key, so "UserType" becomes
        // "IsCustomerAccountPaymentEnabled":"1","UserType"; a reply without that key comes back
        // unchanged.
        return reply.replace("\"UserType\"", "\"IsCustomerAccountPaymentEnabled\":\"" + flag + "\",\"UserType\"");
    }

    /**
     * Reads the error on a TextInputLayout of the setup screen, or null when none is set.
     */
    private String error(int layout) {
        CharSequence error = ((TextInputLayout) recharge.findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }

    /** Taps the row with the text in the list dialog the screen shows. */
    public static void pick(FragmentActivity screen, String text) throws InterruptedException {
        // A one-element array lets the lambda given to idleUntil store the fragment it finds for
        // use after the wait.
        DialogFragment[] shown = new DialogFragment[1];
        // Waits until the dialog tagged fragment has its view and its adapter holds the row, so
        // lists filled by a later reply can be picked too.
        assertTrue(idleUntil(() -> (shown[0] = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment")) != null
                && shown[0].getView() != null && rowOf(shown[0], text) >= 0));
        ListView list = shown[0].getView().findViewById(R.id.listView);
        shadowOf(list).performItemClick(rowOf(shown[0], text));
        // Idles the main looper so the click's effects, such as the field's new text, are in place
        // when pick returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static int rowOf(DialogFragment dialog, String text) {
        ListView list = dialog.getView().findViewById(R.id.listView);
        // With no adapter yet the loop ends and -1 is returned, which keeps pick's idleUntil
        // waiting.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Items are compared with String.equals, so only an adapter whose items are the row
            // strings themselves can match.
            if (text.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }
}
