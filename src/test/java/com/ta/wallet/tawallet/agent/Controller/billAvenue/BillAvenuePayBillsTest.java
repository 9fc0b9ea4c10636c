/*
 * Drives the bill-payment screens under Robolectric against the fake server from AppTest. Each
 * test logs in with a reply carrying biller lists. It then builds one activity at a time from the
 * Intent the previous screen started, and checks that Intent's extras, field errors, dialog text
 * and the number of requests sent. Replies are queued before the tap or setup that sends their
 * requests, in the order those requests go out. Screen one picks the provider and lists recent
 * payments, screen two takes the biller's fields and fetches the bill, and screen three pays it.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue;

import static com.ta.wallet.tawallet.agent.View.Activities.BillPayment.BillScreens.dialogText;
import static com.ta.wallet.tawallet.agent.View.Activities.RechargeTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities.BillAvenueScreenOne;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities.BillAvenueScreenThree;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities.BillAvenueScreenTwo;
import com.telangana.twallet.epos.prod.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** BBPS: a category, its biller, the bill fetched by the biller's own field. */
public class BillAvenuePayBillsTest extends AppTest {
    /**
     * Queued in pairs for the two replies screen one takes at start-up. The history tests queue
     * their history twice at the same point, so this reply leaves the recent list empty. Its code
     * is not the "0000" the success replies use.
     */
    private static final String NONE = "{\"Response_Code\":\"29201\",\"Message\":\"None\"}";
    /**
     * The application object: used to build Intents directly and to read the biller key the
     * screens store on it.
     */
    private GlobalClass gv;

    /**
     * Runs before each test, so every test starts logged in with the water and prepaid lists.
     * Tests that need another category log in a second time with their own list.
     */
    @Before
    public void loggedIn() throws Exception {
        gv = (GlobalClass) RuntimeEnvironment.getApplication();
        // The water biller fetches its bill and asks for one numeric CAN field of 5 to 10
        // characters. BBPSData stays a JSON array inside a string, the form the login reply
        // carries.
        JSONArray billers = new JSONArray().put(new JSONObject().put("Value", "HMW").put("Text", "Hyderabad Water")
                .put("Integration", "BA").put("BillFetchEnabled", true)
                .put("BBPSData", "[{\"paramName\":\"CAN\",\"dataType\":\"NUMERIC\",\"isOptional\":\"false\",\"minLength\":\"5\",\"maxLength\":\"10\",\"regEx\":\"\"}]"));
        // Bill fetch off and plan browsing on, with a 10-digit mobile field; planChosenThenPaid
        // relies on both.
        JSONArray prepaid = new JSONArray().put(new JSONObject().put("Value", "ATP").put("Text", "Airtel Prepaid")
                .put("Integration", "BA").put("BillFetchEnabled", false).put("IsBrowsePlansAvailable", true)
                .put("BBPSData", "[{\"paramName\":\"Mobile\",\"dataType\":\"NUMERIC\",\"isOptional\":\"false\",\"minLength\":\"10\",\"maxLength\":\"10\",\"regEx\":\"\"}]"));
        // the login sends the BBPS categories, each category's billers and the circles
        String lists = new JSONObject().put("BillAvenueCategoryList", "[{\"Category\":\"Water\",\"Keyword\":\"Water\"},"
                + "{\"Category\":\"Electricity\",\"Keyword\":\"Electricity\"}]").put("Water", billers.toString())
                .put("Mobile", prepaid.toString()).put("Billavenues_CircleList", "[{\"Value\":\"AP\",\"Text\":\"Andhra Pradesh\"}]").toString();
        // lists is JSON object text, and substring drops its outer braces so its fields splice
        // into the login reply: {"Water":"[..]"} becomes "Water":"[..]". The balance in that reply
        // is then swapped from 1234.50 to 1000.
        logIn(loginReplyWith(lists.substring(1, lists.length() - 1)).replace("\"Balance\":\"1234.50\"", "\"Balance\":\"1000\""));
    }

    @Test
    public void categoryBillerAndFetchedBill() throws Exception {
        BillAvenuePayBills bills = Robolectric.buildActivity(BillAvenuePayBills.class).setup().get();
        RecyclerView grid = bills.findViewById(R.id.recyclerView);
        // Runs posted main-thread work so the adapter holds its items before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Electricity is left out of the grid
        assertEquals(1, grid.getAdapter().getItemCount());
        // The grid reacts through a touch listener rather than to performClick, so a down and up
        // pair is sent at the first cell's centre.
        tap(grid, grid.getChildAt(0));
        Intent one = awaitNextActivity(bills);
        assertEquals(BillAvenueScreenOne.class.getName(), one.getComponent().getClassName());
        assertEquals("Water", one.getStringExtra("SERVICE_KEY"));

        // One NONE for each of screen one's two start-up replies; the wait below lets those
        // requests go out before the provider list is opened.
        server.reply(NONE).reply(NONE);
        BillAvenueScreenOne screenOne = Robolectric.buildActivity(BillAvenueScreenOne.class, one).setup().get();
        assertTrue(idleUntil(() -> server.requests().size() >= 5));
        screenOne.findViewById(R.id.etServiceProvider).performClick();
        // Picks the water biller from the list that the click on the provider field opened.
        pick(screenOne, "Hyderabad Water");
        screenOne.findViewById(R.id.btnRechProceed).performClick();
        Intent two = awaitNextActivity(screenOne);
        assertEquals(BillAvenueScreenTwo.class.getName(), two.getComponent().getClassName());

        // Screen two builds the biller's fields at runtime from BBPSData. The test reaches the
        // input by id 100 and its layout by id 0.
        BillAvenueScreenTwo screenTwo = Robolectric.buildActivity(BillAvenueScreenTwo.class, two).setup().get();
        ((TextView) screenTwo.findViewById(100)).setText("12");
        // "12" has 2 characters, below the field's minLength of 5. The error lands on the layout
        // and no activity starts.
        screenTwo.findViewById(R.id.btnRechProceed).performClick();
        assertEquals("Please enter valid CAN value", ((TextInputLayout) screenTwo.findViewById(0)).getError().toString());
        assertNull(shadowOf(screenTwo).getNextStartedActivity());

        String bill = "{\"Response_Code\":\"0000\",\"Message\":\"Bill fetched\",\"customerName\":\"Ravi\",\"billAmount\":\"450\"}";
        server.reply(bill);
        ((TextView) screenTwo.findViewById(100)).setText("123456");
        // "123456" has 6 characters, inside 5 to 10, so the fetch goes out and consumes the bill
        // reply queued just above.
        screenTwo.findViewById(R.id.btnRechProceed).performClick();
        Intent three = awaitNextActivity(screenTwo);

        assertEquals(BillAvenueScreenThree.class.getName(), three.getComponent().getClassName());
        // Screen two passes the fetch reply on unchanged as responseData, and passes the biller's
        // Value as spKeyValue.
        assertEquals(bill, three.getStringExtra("responseData"));
        assertEquals("HMW", three.getStringExtra("spKeyValue"));

        BillAvenueScreenThree screenThree = Robolectric.buildActivity(BillAvenueScreenThree.class, three).setup().get();
        TextView pay = screenThree.findViewById(R.id.btnProceedBillPay);
        // With a fetched bill, the pay button shows the payBill text.
        assertEquals(screenThree.getString(R.string.payBill), pay.getText().toString());
        pay.performClick();
        // Paying opens a confirmation dialog that carries the fetched amount, 450.
        assertTrue(idleUntil(() -> dialogText().contains("450")));
    }

    @Test
    public void fetchErrorIsShown() throws Exception {
        server.reply(NONE).reply(NONE);
        // Starts screen one with the extras the grid tap would set, so the category grid is
        // skipped.
        Intent one = new Intent(gv, BillAvenueScreenOne.class).putExtra("SERVICE_KEY", "Water").putExtra("PageTitle", "Water");
        BillAvenueScreenOne screenOne = Robolectric.buildActivity(BillAvenueScreenOne.class, one).setup().get();
        assertTrue(idleUntil(() -> server.requests().size() >= 5));
        screenOne.findViewById(R.id.etServiceProvider).performClick();
        pick(screenOne, "Hyderabad Water");
        screenOne.findViewById(R.id.btnRechProceed).performClick();
        BillAvenueScreenTwo screenTwo = Robolectric.buildActivity(BillAvenueScreenTwo.class, awaitNextActivity(screenOne)).setup().get();

        // A code other than "0000": the message appears in a dialog and screen three never starts.
        server.reply("{\"Response_Code\":\"31012\",\"Message\":\"No bill due for this CAN\"}");
        ((TextView) screenTwo.findViewById(100)).setText("123456");
        screenTwo.findViewById(R.id.btnRechProceed).performClick();

        assertTrue(idleUntil(() -> dialogText().contains("No bill due for this CAN")));
        assertNull(shadowOf(screenTwo).getNextStartedActivity());
    }

    @Test
    public void issueReportedFromTheHistory() throws Exception {
        // One past successful payment. IPOptional6 carries the reference the issue report is keyed
        // by.
        String history = "{\"Response_Code\":\"2920\",\"Message\":\"ok\",\"GetRecentTRXNs\":[{\"Integration\":\"BA\","
                + "\"Description\":\"Hyderabad Water\",\"OrderID\":\"OD1\",\"Amount\":450,\"Status\":\"Success\","
                + "\"IPOptional6\":\"CC0123\",\"ServiceProvider\":\"HMW\",\"TrxnDate\":\"16-12-2026\"}]}";
        // Queued twice, in the place where other tests queue their two NONE replies.
        server.reply(history).reply(history);
        Intent one = new Intent(gv, BillAvenueScreenOne.class).putExtra("SERVICE_KEY", "Water").putExtra("PageTitle", "Water");
        BillAvenueScreenOne screenOne = Robolectric.buildActivity(BillAvenueScreenOne.class, one).setup().get();
        RecyclerView list = screenOne.findViewById(R.id.recyclerView);
        // The == 5 check, and not >=, pins that opening the list sends no further request.
        assertTrue(idleUntil(() -> list.getChildCount() > 0 && server.requests().size() == 5));
        // The whole-number Amount 450 is shown with two decimals.
        assertEquals("450.00", ((TextView) list.getChildAt(0).findViewById(R.id.textViewAmount)).getText().toString());
        list.getChildAt(0).findViewById(R.id.buttonContactOrIssueTrack).performClick();
        Intent report = awaitNextActivity(screenOne);
        // The report screen gets the history row's IPOptional6 as txnRefId.
        assertEquals("CC0123", report.getStringExtra("txnRefId"));

        BAReportAnIssue issue = Robolectric.buildActivity(BAReportAnIssue.class, report).setup().get();
        ((android.widget.Spinner) issue.findViewById(R.id.issuesSpinner)).setSelection(1);
        ((TextView) issue.findViewById(R.id.etcomplaintmessage)).setText("ab");
        // The two-character description fails the check and shows the descriptionValidation text;
        // no request is sent.
        issue.findViewById(R.id.btnReportsubmit).performClick();
        assertEquals(issue.getAppropriateLangText("descriptionValidation"),
                ((TextInputLayout) issue.findViewById(R.id.input_layout_complaintmessage)).getError().toString());

        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"ok\",\"complaintAssigned\":\"Biller\",\"complaintId\":\"CMP77\"}");
        ((TextView) issue.findViewById(R.id.etcomplaintmessage)).setText("Amount taken, bill still due");
        issue.findViewById(R.id.btnReportsubmit).performClick();

        assertTrue(idleUntil(() -> dialogText().contains("CMP77")));
        // Five requests from start-up plus the one report; the rejected first submit sent nothing.
        assertEquals(6, server.requests().size());
    }

    @Test
    public void planChosenThenPaid() throws Exception {
        server.reply(NONE).reply(NONE);
        // "Mobile" selects the prepaid list spliced into the login reply.
        Intent one = new Intent(gv, BillAvenueScreenOne.class).putExtra("SERVICE_KEY", "Mobile").putExtra("PageTitle", "Prepaid");
        BillAvenueScreenOne screenOne = Robolectric.buildActivity(BillAvenueScreenOne.class, one).setup().get();
        assertTrue(idleUntil(() -> server.requests().size() >= 5));
        screenOne.findViewById(R.id.etServiceProvider).performClick();
        pick(screenOne, "Airtel Prepaid");
        screenOne.findViewById(R.id.btnRechProceed).performClick();
        BillAvenueScreenTwo screenTwo = Robolectric.buildActivity(BillAvenueScreenTwo.class, awaitNextActivity(screenOne)).setup().get();
        ((TextView) screenTwo.findViewById(100)).setText("9876543210");

        server.reply(com.ta.wallet.tawallet.agent.View.Activities.RechargeTest.PLANS);
        // Browsing plans first asks for a circle, offered from Billavenues_CircleList in the login
        // reply.
        screenTwo.findViewById(R.id.tvbrowsePlans).performClick();
        // Picks the only circle in that list.
        pick(screenTwo, "Andhra Pradesh");
        Intent plans = awaitNextActivity(screenTwo);
        // Choosing the circle stores the prepaid biller's Value on the application before the
        // plans screen opens.
        assertEquals("ATP", gv.getSpKey());
        {
            com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities.BAvenueBrowsePlans browse =
                    Robolectric.buildActivity(com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities.BAvenueBrowsePlans.class, plans).setup().get();
            // Waits until the plans reply is loaded and at least one row is laid out.
            assertTrue(idleUntil(() -> browse.findViewById(R.id.recycler_view_for_bp) != null
                    && ((RecyclerView) browse.findViewById(R.id.recycler_view_for_bp)).getChildCount() > 0));
            ((RecyclerView) browse.findViewById(R.id.recycler_view_for_bp)).getChildAt(0).findViewById(R.id.cvBrowsePlans).performClick();
            // The two activities are built separately, so the result set by the plan tap is handed
            // to screen two by hand, as a result for the plans Intent.
            shadowOf(screenTwo).receiveResult(plans, android.app.Activity.RESULT_OK, shadowOf(browse).getResultIntent());
        }
        // The amount field takes the chosen plan's price, 199.
        assertEquals("199", ((TextView) screenTwo.findViewById(R.id.rechAmount)).getText().toString());

        screenTwo.findViewById(R.id.btnRechProceed).performClick();
        // Proceed shows a confirmation dialog with the amount before anything is paid.
        assertTrue(idleUntil(() -> dialogText().contains("199")));
        // Three replies in request order: the recharge, then the balance, then the receipt mail.
        // All are queued before the confirm tap sends them.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Recharge done\",\"txnRefId\":\"CC9\"}");
        // then the balance and the receipt mail
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"ok\",\"Balance\":\"801\"}")
                .reply("{\"Response_Code\":\"0000\",\"Message\":\"Mail sent\"}");
        ((cn.pedant.SweetAlert.SweetAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        assertTrue(idleUntil(() -> dialogText().contains("Recharge done")));
        // Waits until the balance and mail requests have also gone out.
        assertTrue(idleUntil(() -> server.requests().size() >= 9));
    }

    @Test
    public void loanRepaymentAboveTheTpinLimitAsksForTheTpin() throws Exception {
        // A loan biller with one numeric Loan Number field of 5 to 10 characters.
        String loans = new JSONArray().put(new JSONObject().put("Value", "HDL").put("Text", "Home Loans")
                .put("Integration", "BA").put("BillFetchEnabled", true)
                .put("BBPSData", "[{\"paramName\":\"Loan Number\",\"dataType\":\"NUMERIC\",\"isOptional\":\"false\",\"minLength\":\"5\",\"maxLength\":\"10\",\"regEx\":\"\"}]")).toString();
        // an agent asked for the TPIN above 500
        logIn(loginReplyWith("\"LoanRepayment\":" + JSONObject.quote(loans)).replace("\"IsTPINEnabled\":\"0\"", "\"IsTPINEnabled\":\"1\""));
        // Only one start-up reply is queued for this screen.
        server.reply(NONE);
        BillAvenueLoanRepaymentScreenOne screenOne = Robolectric.buildActivity(BillAvenueLoanRepaymentScreenOne.class).setup().get();
        // This test has logged in twice, so the wait uses a higher request count than tests that
        // log in once.
        assertTrue(idleUntil(() -> server.requests().size() >= 7));
        screenOne.findViewById(R.id.etServiceProvider).performClick();
        pick(screenOne, "Home Loans");
        screenOne.findViewById(R.id.btnRechProceed).performClick();
        BillAvenueLoanRepaymentScreenTwo screenTwo = Robolectric.buildActivity(BillAvenueLoanRepaymentScreenTwo.class, awaitNextActivity(screenOne)).setup().get();
        // billAmount 600 is above the 500 TPIN limit. amountOptions is the empty element
        // <amountOptions/>, Base64-encoded on one line, as the reply field carries it.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Bill fetched\",\"customerName\":\"Ravi\",\"billAmount\":\"600\","
                + "\"amountOptions\":\"" + Base64.encodeToString("<amountOptions/>".getBytes("UTF-8"), Base64.NO_WRAP) + "\"}");
        ((TextView) screenTwo.findViewById(100)).setText("123456");
        screenTwo.findViewById(R.id.btnRechProceed).performClick();
        BillAvenueLoanRepaymentScreenThree screenThree = Robolectric.buildActivity(BillAvenueLoanRepaymentScreenThree.class, awaitNextActivity(screenTwo)).setup().get();

        // With TPIN on and 600 above the limit, paying asks for the TPIN instead of confirming at
        // once.
        screenThree.findViewById(R.id.btnProceedBillPay).performClick();

        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_tpin_utility_confirmTpin) != null));
    }

    @Test
    public void repeatedBillFetchRefusedThenProceedAgain() throws Exception {
        // IPOptional1 holds the field names and IPOptional2 the matching values, each as a JSON
        // array inside a string. Here they pair CAN with 123456, which the repeat reuses.
        String history = "{\"Response_Code\":\"2920\",\"Message\":\"ok\",\"GetRecentTRXNs\":[{\"Integration\":\"BA\","
                + "\"Description\":\"Hyderabad Water\",\"OrderID\":\"OD1\",\"Amount\":450,\"Status\":\"Success\","
                + "\"IPOptional1\":\"[\\\"CAN\\\"]\",\"IPOptional2\":\"[\\\"123456\\\"]\",\"ServiceProvider\":\"HMW\",\"TrxnDate\":\"16-12-2026\"}]}";
        server.reply(history).reply(history);
        Intent one = new Intent(gv, BillAvenueScreenOne.class).putExtra("SERVICE_KEY", "Water").putExtra("PageTitle", "Water");
        BillAvenueScreenOne screenOne = Robolectric.buildActivity(BillAvenueScreenOne.class, one).setup().get();
        RecyclerView list = screenOne.findViewById(R.id.recyclerView);
        assertTrue(idleUntil(() -> list.getChildCount() > 0 && server.requests().size() == 5));
        // Repeat opens screen two with the stored field values.
        list.getChildAt(0).findViewById(R.id.buttonRepeat).performClick();
        Intent two = awaitNextActivity(screenOne);
        assertEquals(BillAvenueScreenTwo.class.getName(), two.getComponent().getClassName());

        // the bill is fetched at once with the stored number, and refused
        server.reply("{\"Response_Code\":\"31012\",\"Message\":\"No bill due for this CAN\"}");
        // Building screen two from the repeat Intent sends the fetch with no tap.
        BillAvenueScreenTwo screenTwo = Robolectric.buildActivity(BillAvenueScreenTwo.class, two).setup().get();
        assertTrue(idleUntil(() -> dialogText().contains("No bill due for this CAN")));

        // A tap on proceed after the refusal starts nothing.
        screenTwo.findViewById(R.id.btnRechProceed).performClick();
        assertNull(shadowOf(screenTwo).getNextStartedActivity());
        // Five start-up requests plus the one automatic fetch; the proceed tap sent no second
        // fetch.
        assertEquals(6, server.requests().size());
    }

    @Test
    public void gasBillWithoutAmountOptionsIsPaid() throws Exception {
        // A gas biller whose CA Number field allows 5 to 12 characters.
        String gas = new JSONArray().put(new JSONObject().put("Value", "MMG").put("Text", "Mahanagar Gas")
                .put("Integration", "BA").put("BillFetchEnabled", true)
                .put("BBPSData", "[{\"paramName\":\"CA Number\",\"dataType\":\"NUMERIC\",\"isOptional\":\"false\",\"minLength\":\"5\",\"maxLength\":\"12\",\"regEx\":\"\"}]")).toString();
        logIn(loginReplyWith("\"Gas\":" + JSONObject.quote(gas)));
        server.reply(NONE);
        BillAvenueGasScreenOne screenOne = Robolectric.buildActivity(BillAvenueGasScreenOne.class).setup().get();
        // Waits on the same higher count as the loan test, because of the second login.
        assertTrue(idleUntil(() -> server.requests().size() >= 7));
        screenOne.findViewById(R.id.etServiceProvider).performClick();
        pick(screenOne, "Mahanagar Gas");
        screenOne.findViewById(R.id.btnRechProceed).performClick();
        BillAvenueGasScreenTwo screenTwo = Robolectric.buildActivity(BillAvenueGasScreenTwo.class, awaitNextActivity(screenOne)).setup().get();
        // the biller offers no amount options: the bill carries none
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Bill fetched\",\"customerName\":\"Ravi\",\"billAmount\":\"450\"}");
        ((TextView) screenTwo.findViewById(100)).setText("123456");
        screenTwo.findViewById(R.id.btnRechProceed).performClick();
        BillAvenueGasScreenThree screenThree = Robolectric.buildActivity(BillAvenueGasScreenThree.class, awaitNextActivity(screenTwo)).setup().get();

        // The fetched bill has no amountOptions field, and paying still reaches the confirmation
        // with 450.
        screenThree.findViewById(R.id.btnProceedBillPay).performClick();

        assertTrue(idleUntil(() -> dialogText().contains("450")));
    }

    @Test
    public void insuranceRepeatKeepsThePolicyNumber() throws Exception {
        // An insurer with one numeric Policy Number field of 5 to 10 characters.
        String insurers = new JSONArray().put(new JSONObject().put("Value", "LIC").put("Text", "LIC of India")
                .put("Integration", "BA").put("BillFetchEnabled", true)
                .put("BBPSData", "[{\"paramName\":\"Policy Number\",\"dataType\":\"NUMERIC\",\"isOptional\":\"false\",\"minLength\":\"5\",\"maxLength\":\"10\",\"regEx\":\"\"}]")).toString();
        logIn(loginReplyWith("\"Insurance\":" + JSONObject.quote(insurers)));
        String history = "{\"Response_Code\":\"2920\",\"Message\":\"ok\",\"GetRecentTRXNs\":[{\"Integration\":\"BA\","
                + "\"Description\":\"LIC of India\",\"OrderID\":\"OD2\",\"Amount\":900,\"Status\":\"Success\","
                + "\"IPOptional1\":\"[\\\"Policy Number\\\"]\",\"IPOptional2\":\"[\\\"7700123\\\"]\",\"ServiceProvider\":\"LIC\",\"TrxnDate\":\"16-12-2026\"}]}";
        server.reply(history).reply(history);
        BillAvenueInsuranceScreenOne screenOne = Robolectric.buildActivity(BillAvenueInsuranceScreenOne.class).setup().get();
        RecyclerView list = screenOne.findViewById(R.id.recyclerView);
        assertTrue(idleUntil(() -> list.getChildCount() > 0 && server.requests().size() >= 7));
        // Repeat uses the stored policy number from IPOptional2.
        list.getChildAt(0).findViewById(R.id.buttonRepeat).performClick();

        // the bill is fetched at once with the stored policy number
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Bill fetched\",\"customerName\":\"Ravi\",\"billAmount\":\"900\"}");
        // Screen two fetches at once with the stored number.
        BillAvenueInsuranceScreenTwo screenTwo = Robolectric.buildActivity(BillAvenueInsuranceScreenTwo.class, awaitNextActivity(screenOne)).setup().get();
        // On a successful fetch, screen two moves to screen three with no tap.
        Intent three = awaitNextActivity(screenTwo);

        assertEquals(BillAvenueInsuranceScreenThree.class.getName(), three.getComponent().getClassName());
        // The stored policy number travels to screen three as accountNum.
        assertEquals("7700123", three.getStringExtra("accountNum"));
    }

    /** A tap (down, up) on the child, as the grid's touch listener reads it. */
    private static void tap(RecyclerView grid, View child) {
        // getLeft and getTop are measured from the grid, the frame that dispatchTouchEvent on the
        // grid uses. A cell at left 0 with width 200 gives x = 100.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up comes 50 ms after down, at the same point, with the same down time t.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void providerListIsShownAgainAfterThePhoneIsTurned() throws Exception {
        // This loan biller has no BBPSData, as the provider list alone is under test.
        String loans = new JSONArray().put(new JSONObject().put("Value", "HDL").put("Text", "Home Loans")
                .put("Integration", "BA").put("BillFetchEnabled", true)).toString();
        logIn(loginReplyWith("\"LoanRepayment\":" + JSONObject.quote(loans)));
        server.reply(NONE).reply(NONE);
        org.robolectric.android.controller.ActivityController<BillAvenueLoanRepaymentScreenOne> screen =
                Robolectric.buildActivity(BillAvenueLoanRepaymentScreenOne.class).setup();
        assertTrue(idleUntil(() -> server.requests().size() >= 7));
        screen.get().findViewById(R.id.etServiceProvider).performClick();
        // Lets the provider list's dialog fragment be added before the activity is rebuilt.
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys and rebuilds the activity, as turning the phone does.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment list = (androidx.fragment.app.DialogFragment)
                screen.get().getSupportFragmentManager().findFragmentByTag("fragment");
        assertTrue(list.getDialog().isShowing());
    }

    @Test
    public void internetRepeatWithBillFetchDoesNotCrashOnProceed() throws Exception {
        // A fetch-enabled internet biller with one numeric Account field of 5 to 10 characters.
        String providers = new JSONArray().put(new JSONObject().put("Value", "ACT").put("Text", "ACT Fibernet")
                .put("Integration", "BA").put("BillFetchEnabled", true)
                .put("BBPSData", "[{\"paramName\":\"Account\",\"dataType\":\"NUMERIC\",\"isOptional\":\"false\",\"minLength\":\"5\",\"maxLength\":\"10\",\"regEx\":\"\"}]")).toString();
        logIn(loginReplyWith("\"Internet\":" + JSONObject.quote(providers)));
        String history = "{\"Response_Code\":\"2920\",\"Message\":\"ok\",\"GetRecentTRXNs\":[{\"Integration\":\"BA\","
                + "\"Description\":\"ACT Fibernet\",\"OrderID\":\"OD2\",\"Amount\":700,\"Status\":\"Success\","
                + "\"IPOptional1\":\"[\\\"Account\\\"]\",\"IPOptional2\":\"[\\\"123456\\\"]\",\"ServiceProvider\":\"ACT\",\"TrxnDate\":\"16-12-2026\"}]}";
        // Queued twice for screen one's two start-up replies. The stored Account value 123456
        // comes from the IPOptional2 array.
        server.reply(history).reply(history);
        BillAvenueInternetScreenOne screenOne = Robolectric.buildActivity(BillAvenueInternetScreenOne.class).setup().get();
        RecyclerView list = screenOne.findViewById(R.id.recyclerView);
        assertTrue(idleUntil(() -> list.getChildCount() > 0));
        list.getChildAt(0).findViewById(R.id.buttonRepeat).performClick();
        BillAvenueInternetScreenTwo screenTwo = Robolectric.buildActivity(BillAvenueInternetScreenTwo.class, awaitNextActivity(screenOne)).setup().get();

        // Proceed is tapped on the screen the repeat opened, with no new reply queued.
        screenTwo.findViewById(R.id.btnRechProceed).performClick();

        // The button is still on screen after the tap, so screen two stayed up.
        assertTrue(screenTwo.findViewById(R.id.btnRechProceed).isShown());
    }

    @Test
    public void landlineBillWithoutAmountOptionsCanBePaid() throws Exception {
        String landlines = new JSONArray().put(new JSONObject().put("Value", "BSL").put("Text", "BSNL Landline")
                .put("Integration", "BA").put("BillFetchEnabled", true)
                .put("BBPSData", "[{\"paramName\":\"Number\",\"dataType\":\"NUMERIC\",\"isOptional\":\"false\",\"minLength\":\"5\",\"maxLength\":\"10\",\"regEx\":\"\"}]")).toString();
        logIn(loginReplyWith("\"Landline\":" + JSONObject.quote(landlines)));
        server.reply(NONE);
        // Counts the requests made so far, so the wait below does not depend on how many the two
        // logins sent.
        int sent = server.requests().size();
        BillAvenueLandlineScreenOne screenOne = Robolectric.buildActivity(BillAvenueLandlineScreenOne.class).setup().get();
        assertTrue(idleUntil(() -> server.requests().size() > sent));
        screenOne.findViewById(R.id.etServiceProvider).performClick();
        pick(screenOne, "BSNL Landline");
        screenOne.findViewById(R.id.btnRechProceed).performClick();
        BillAvenueLandlineScreenTwo screenTwo = Robolectric.buildActivity(BillAvenueLandlineScreenTwo.class, awaitNextActivity(screenOne)).setup().get();
        // the biller offers no amount options
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Bill fetched\",\"customerName\":\"Ravi\",\"billAmount\":\"450\"}");
        ((TextView) screenTwo.findViewById(100)).setText("123456");
        screenTwo.findViewById(R.id.btnRechProceed).performClick();
        BillAvenueLandlineScreenThree screenThree = Robolectric.buildActivity(BillAvenueLandlineScreenThree.class, awaitNextActivity(screenTwo)).setup().get();

        // Paying a bill with no amountOptions still shows the confirmation with 450.
        screenThree.findViewById(R.id.btnProceedBillPay).performClick();

        assertTrue(idleUntil(() -> dialogText().contains("450")));
    }
}
