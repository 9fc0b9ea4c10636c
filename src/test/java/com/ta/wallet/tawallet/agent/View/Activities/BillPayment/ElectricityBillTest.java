/*
 * Tests electricity bills. A board is described as ServiceProviderDetails and passed to
 * ElectrictyServiceProviderActivity, which fetches a bill by service number, shows the payable
 * amount and pays it after a confirmation dialog. The board's Value and Integration choose the
 * reply format and the flow. The TSSPDCL board reads BILLDATA, the APSPDCL board reads
 * BillFetchData, the NPDCL board loads circles and EROs first, and a board with bill fetch
 * disabled adds its charge to a typed amount. Other tests walk from the home and GovtBills grids
 * through the board list to the same screen, and each reply is queued before the click that causes
 * its request.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.telangana.twallet.epos.prod.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Electricity: a Telangana SPDCL bill fetched by service number and paid from the wallet. */
public class ElectricityBillTest extends AppTest {
    /**
     * TSSPDCL bill reply: a TOTALAMT of 250 with Charges 5 and Servicetax 1, so the payable amount
     * shown is 256.00.
     */
    private static final String BILL = "{\"Response_Code\":\"7500\",\"Message\":\"Bill found\",\"Charges\":\"5\",\"Servicetax\":\"1\","
            + "\"BILLDATA\":{\"SERVICENO\":\"123456789\",\"CUSTOMERNAME\":\"Ravi Kumar\",\"CUSTOMERADD\":\"Hyderabad\",\"EROCODE\":\"12\","
            + "\"BILLDATE\":\"01-12-2026\",\"DUEDATE\":\"15-12-2026\",\"AMOUNTPAYABLE\":\"250\",\"ACDAMT\":\"0\",\"TOTALAMT\":\"250\",\"UKSCNO\":\"123456789\"}}";

    /**
     * Rebuilt by the tests that need another board; fetch() always acts on whatever this field
     * holds.
     */
    private ElectrictyServiceProviderActivity activity;

    @Before
    public void openBoard() throws Exception {
        logIn(loginReplyWithBalance("1000"));
        // The clock moves past the one-second tap guards, and the application object is kept for
        // building the intent.
        GlobalClass gv = BillScreens.afterLogin();
        // a board as ElectricityNewActivity reads it from the board list, opened as its onItemClicked does
        ServiceProviderDetails board = new com.google.gson.Gson().fromJson(
                "{\"Value\":\"TSE\",\"Text\":\"TSSPDCL\",\"Integration\":\"Department\"}", ServiceProviderDetails.class);
        // The title goes in as an int 0 here, while the percent test passes a String.
        Intent intent = new Intent(gv, ElectrictyServiceProviderActivity.class)
                .putExtra("title", 0).putExtra("serviceProviderDetails", board);
        activity = Robolectric.buildActivity(ElectrictyServiceProviderActivity.class, intent).setup().get();
    }

    /**
     * Sets the service number and presses Next. An empty string exercises the screen's own check
     * instead of a request.
     */
    private void fetch(String number) throws Exception {
        idleUntil(() -> true); // Butter Knife takes the next click only once the looper has run
        ((TextView) activity.findViewById(R.id.etFEuniqueservicenumber)).setText(number);
        activity.findViewById(R.id.buttonNext).performClick();
    }

    @Test
    public void billFetchedAndPaid() throws Exception {
        server.reply(BILL);
        fetch("123456789");
        // The pay button exists only once a bill is shown; the failed fetch test checks that it
        // stays null.
        assertTrue(idleUntil(() -> activity.findViewById(R.id.buttonPayBill) != null));
        assertEquals("Ravi Kumar", ((TextView) activity.findViewById(R.id.textViewCustomername)).getText().toString());
        // 250 + 5 + 1 = 256, and only the ending of the text is compared.
        assertTrue(((TextView) activity.findViewById(R.id.textViewPayable)).getText().toString().endsWith("256.00"));

        activity.findViewById(R.id.buttonPayBill).performClick();
        Dialog confirm = awaitDialog();
        // The TSPRNO inside PAYMENT is the value the success dialog must show.
        server.reply("{\"Response_Code\":\"7600\",\"Message\":\"Bill paid\",\"RequestID\":\"R77\",\"PAYMENT\":{\"TSPRNO\":\"TS900\"}}");
        server.reply(BillScreens.BALANCE);
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        assertTrue(idleUntil(() -> BillScreens.dialogText().contains("TS900")));
        // Three requests at opening, then the fetch, the payment and the balance enquiry, make
        // six.
        assertTrue(idleUntil(() -> server.requests().size() >= 6));
    }

    @Test
    public void apspdclPaymentRefusedWithOnlyAMessageShowsIt() throws Exception {
        // A Value of ASE with the text APSPDCL makes the screen read the other reply format,
        // BillFetchData.
        ServiceProviderDetails board = new com.google.gson.Gson().fromJson(
                "{\"Value\":\"ASE\",\"Text\":\"APSPDCL\",\"Integration\":\"Department\"}", ServiceProviderDetails.class);
        activity = Robolectric.buildActivity(ElectrictyServiceProviderActivity.class, new Intent(activity, ElectrictyServiceProviderActivity.class)
                .putExtra("title", 0).putExtra("serviceProviderDetails", board)).setup().get();
        server.reply("{\"Response_Code\":\"7500\",\"Message\":\"Bill found\",\"BillFetchData\":{\"SCNO\":\"1234567890123\",\"CONSUMERNAME\":\"Ravi Kumar\","
                + "\"ERONAME\":\"Guntur\",\"DUEDATE\":\"15-12-2026\",\"DISCDATE\":\"30-12-2026\",\"ARREARS\":\"0\",\"CURRENTDEMAND\":\"250\","
                + "\"ACDAMT\":\"0\",\"RCFEES\":\"0\",\"TOTAMOUNT\":\"250\"}}");
        fetch("1234567890123");
        // The fetch counts as done once the name from CONSUMERNAME shows.
        assertTrue(idleUntil(() -> "Ravi Kumar".equals(((TextView) activity.findViewById(R.id.textViewCustomername)).getText().toString())));

        activity.findViewById(R.id.buttonPayBill).performClick();
        Dialog confirm = awaitDialog();
        // Code 7601 comes with only a message and no balance reply is queued; the message must be
        // shown as it is.
        server.reply("{\"Response_Code\":\"7601\",\"Message\":\"Payment declined by the board\"}");
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        assertTrue(idleUntil(() -> BillScreens.dialogText().contains("Payment declined by the board")));
    }

    @Test
    public void emptyNumberAsksForItAndServerErrorIsShown() throws Exception {
        // For an empty number the field's error is set and no request is made, so the count stays
        // at the three from login.
        fetch("");
        assertEquals(activity.getAppropriateLangText("enterUniqueServiceNo"),
                ((com.google.android.material.textfield.TextInputLayout) activity.findViewById(R.id.input_layout_uniqueservicenumber)).getError().toString());
        assertEquals(3, server.requests().size());

        server.reply("{\"Response_Code\":\"75001\",\"Message\":\"Invalid service number\"}");
        fetch("999");
        // The server's message for code 75001 is shown as it is.
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains("Invalid service number")));
        // A failed fetch never creates the pay button.
        assertEquals(null, activity.findViewById(R.id.buttonPayBill));
    }

    @Test
    public void govtBillsListsTheBoardsAndOpensTheTappedOne() throws Exception {
        com.ta.wallet.tawallet.agent.View.Activities.GovtBills bills =
                Robolectric.buildActivity(com.ta.wallet.tawallet.agent.View.Activities.GovtBills.class).setup().get();
        ((android.widget.GridView) bills.findViewById(R.id.paybill_utility_grid)).performItemClick(null, 0, 0);
        Intent next = awaitNextActivity(bills);
        assertEquals(ElectricityNewActivity.class.getName(), next.getComponent().getClassName());
        // the board list and the recent payments go out together; one reply carries what each reads
        String reply = "{\"Response_Code\":\"2920\",\"Message\":\"ok\",\"GetRecentTRXNs\":[],\"ServiceProviderDetails\":["
                + "{\"Value\":\"TSE\",\"Text\":\"TSSPDCL\",\"Integration\":\"Department\"}]}";
        server.reply(reply);
        // Queued once per request, so each request finds a reply whichever goes out first.
        server.reply(reply);
        ElectricityNewActivity boards = Robolectric.buildActivity(ElectricityNewActivity.class, next).setup().get();
        androidx.recyclerview.widget.RecyclerView list = boards.findViewById(R.id.recyclerViewElectricty);
        assertTrue(idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null));
        assertEquals("TSSPDCL", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.institute_name)).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent board = awaitNextActivity(boards);
        assertEquals(ElectrictyServiceProviderActivity.class.getName(), board.getComponent().getClassName());
        // The tapped row's board travels as the parcelable extra that the service-provider screen
        // reads.
        assertEquals("TSE", ((ServiceProviderDetails) board.getParcelableExtra("serviceProviderDetails")).getValue());
    }

    @Test
    public void npdclBillFetchedIsShown() throws Exception {
        com.ta.wallet.tawallet.agent.View.Activities.MainActiv home = logIn(LOGIN_REPLY);
        ((android.widget.GridView) home.findViewById(R.id.grid)).performItemClick(null, 4, 4);
        com.ta.wallet.tawallet.agent.View.Activities.GovtBills bills = Robolectric.buildActivity(
                com.ta.wallet.tawallet.agent.View.Activities.GovtBills.class, awaitNextActivity(home)).setup().get();
        ((android.widget.GridView) bills.findViewById(R.id.paybill_utility_grid)).performItemClick(null, 0, 0);
        // A board Value of "NPDCL - Telangana" makes the service-provider screen ask for circles
        // and EROs before a bill.
        String boards = "{\"Response_Code\":\"2920\",\"Message\":\"ok\",\"GetRecentTRXNs\":[],\"ServiceProviderDetails\":["
                + "{\"Value\":\"NPDCL - Telangana\",\"Text\":\"TSNPDCL\",\"Integration\":\"Department\"}]}";
        server.reply(boards).reply(boards);
        ElectricityNewActivity list = Robolectric.buildActivity(ElectricityNewActivity.class, awaitNextActivity(bills)).setup().get();
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.recyclerViewElectricty);
        assertTrue(idleUntil(() -> rows.findViewHolderForAdapterPosition(0) != null));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent board = awaitNextActivity(list);

        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Circles\",\"ServiceProviderDetails\":[{\"Value\":\"401\",\"Text\":\"Warangal\"}]}");
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"EROs\",\"ERO List\":[{\"Value\":\"12\",\"Text\":\"Hanamkonda\"}]}");
        // The circle and ERO replies queued just above are read while this screen starts.
        ElectrictyServiceProviderActivity npdcl = Robolectric.buildActivity(ElectrictyServiceProviderActivity.class, board).setup().get();
        assertTrue(idleUntil(() -> ((android.widget.Spinner) npdcl.findViewById(R.id.spinner2)).getSelectedItem() != null));
        // Here the fetched bill is shown on this same screen rather than in a new activity.
        server.reply("{\"Response_Code\":\"7500\",\"Message\":\"Bill\",\"Charges\":\"5\",\"Servicetax\":\"1\",\"GetBillresponse\":{"
                + "\"scno\":\"1122334455\",\"uscno\":\"998877\",\"name\":\"Srinu\",\"billTotalAmount\":\"410\",\"currentMonthDemand\":\"410\","
                + "\"arrearAmount\":\"0\",\"acdAmountDue\":\"0\",\"paymentDone\":\"0\"}}");
        ((TextView) npdcl.findViewById(R.id.etFENservicenumber)).setText("1122334455");
        npdcl.findViewById(R.id.buttonNext).performClick();

        // The test waits for the confirmation view that holds the customer's name, since no next
        // activity starts.
        assertTrue(idleUntil(() -> npdcl.findViewById(R.id.textViewconfName) != null));
        assertEquals("Srinu", ((TextView) npdcl.findViewById(R.id.textViewconfName)).getText().toString());
    }

    @Test
    public void percentChargeIsAddedToTheAmount() throws Exception {
        // a board paid without a fetch whose charge is a percentage of the amount typed
        ServiceProviderDetails board = new com.google.gson.Gson().fromJson("{\"Value\":\"MEE\",\"Text\":\"MEE Power\","
                + "\"Integration\":\"IPAY\",\"BillFetchEnabled\":false,\"Charges\":2,\"ChargesType\":\"Per\"}", ServiceProviderDetails.class);
        // This board has no bill fetch, so the amount is typed into the optional field before Next
        // is pressed.
        activity = Robolectric.buildActivity(ElectrictyServiceProviderActivity.class, new Intent(activity, ElectrictyServiceProviderActivity.class)
                .putExtra("title", "MEE Power").putExtra("serviceProviderDetails", board)).setup().get();
        ((TextView) activity.findViewById(R.id.editTextOptional1)).setText("600");
        // Here fetch enters 556677 as the service number and presses Next, which goes straight to
        // the charges.
        fetch("556677");
        // 600 plus 2 percent, within the balance of 1000
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains("612.00")));
    }
}
