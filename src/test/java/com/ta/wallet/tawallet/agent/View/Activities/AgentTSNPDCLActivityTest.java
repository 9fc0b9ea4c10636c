/*
 * Drives the agent's TSNPDCL electricity screen under Robolectric against a scripted test server.
 * Each test logs in, moves the clock past the tap guards and queues the circle and ERO replies,
 * then waits until the ERO spinner holds a choice. Bill replies are queued before the Next click
 * so the fetch finds them, and the bill details screen is built from the intent that the fetch
 * starts. Request counts are read from the server's log, so a test that expects no network call
 * checks that the count did not move.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.View.Activities.AgentElectricity.AgentTSNPDCLBillDetails;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.BillScreens;
import com.telangana.twallet.epos.prod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Agent electricity (TSNPDCL tile of the agent home): circle and ERO lists loaded, a bill fetched. */
public class AgentTSNPDCLActivityTest extends AppTest {

    /**
     * Body of the GetBillresponse object without its braces, spliced into each bill reply. Its
     * billTotalAmount of 410 is the value the details screen is expected to receive as an extra.
     */
    private static final String BILL = "\"scno\":\"1122334455\",\"uscno\":\"998877\",\"name\":\"Srinu\",\"customerCatetogy\":\"LT-1\",\"circleCode\":\"401\","
            + "\"eroCode\":\"12\",\"eroName\":\"Hanamkonda\",\"sectionCode\":\"3\",\"sectionName\":\"Kazipet\",\"areaCode\":\"7\","
            + "\"billingAgencyCode\":\"1\",\"billDate\":\"01-12-2026\",\"billDueDate\":\"15-12-2026\",\"billDisconnectionDate\":\"30-12-2026\","
            + "\"currentMonthDemand\":\"410\",\"arrearAmount\":\"0\",\"acdAmountDue\":\"0\",\"billTotalAmount\":\"410\",\"paymentDone\":\"0\"";

    /**
     * Replies are queued before the activity is built because setup starts the circle and ERO
     * requests. The first reply fills the circle spinner and the second fills the ERO spinner.
     * Once this returns, five requests have been made, and the later tests count from there.
     */
    private AgentTSNPDCLActivity open() throws Exception {
        logIn(loginReplyWithBalance("1000"));
        BillScreens.afterLogin();
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Circles\",\"ServiceProviderDetails\":[{\"Value\":\"401\",\"Text\":\"Warangal\"}]}");
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"EROs\",\"ERO List\":[{\"Value\":\"12\",\"Text\":\"Hanamkonda\"}]}");
        AgentTSNPDCLActivity npdcl = Robolectric.buildActivity(AgentTSNPDCLActivity.class).setup().get();
        // A selected ERO shows that both list replies have been read, so the screen is ready for a
        // service number.
        assertTrue(idleUntil(() -> ((Spinner) npdcl.findViewById(R.id.spinner2)).getSelectedItem() != null));
        return npdcl;
    }

    /**
     * Reads the TextView placed just before the given view in its parent. The view must not be the
     * first child and that sibling must be a TextView, or the null child or the cast throws.
     */
    private static String labelAbove(View list) {
        ViewGroup parent = (ViewGroup) list.getParent();
        return ((TextView) parent.getChildAt(parent.indexOfChild(list) - 1)).getText().toString();
    }

    @Test
    public void billFetchedForTheChosenEro() throws Exception {
        AgentTSNPDCLActivity npdcl = open();
        assertEquals("Hanamkonda", ((Spinner) npdcl.findViewById(R.id.spinner2)).getSelectedItem());
        assertEquals("Select circle", labelAbove(npdcl.findViewById(R.id.spinner)));
        assertEquals("Select ERO", labelAbove(npdcl.findViewById(R.id.spinner2)));
        // Queued before the click. Response code 7500 with a GetBillresponse object is what leads
        // on to the bill details screen.
        server.reply("{\"Response_Code\":\"7500\",\"Message\":\"Bill\",\"Charges\":\"5\",\"Servicetax\":\"1\",\"GetBillresponse\":{" + BILL + "}}");
        ((TextView) npdcl.findViewById(R.id.etFENservicenumber)).setText("1122334455");
        npdcl.findViewById(R.id.buttonNext).performClick();

        Intent next = awaitNextActivity(npdcl);
        assertEquals(AgentTSNPDCLBillDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("Srinu", next.getStringExtra("name"));
        assertEquals("410", next.getStringExtra("billTotalAmount"));
        // Five requests come from the login and the two lists, and one more from the bill fetch.
        assertEquals(6, server.requests().size());
    }

    @Test
    public void withoutAPrinterOnlyTheReceiptSaysSo() throws Exception {
        AgentTSNPDCLActivity npdcl = open();
        server.reply("{\"Response_Code\":\"7500\",\"Message\":\"Bill\",\"Charges\":\"5\",\"Servicetax\":\"1\",\"GetBillresponse\":{" + BILL + "}}");
        ((TextView) npdcl.findViewById(R.id.etFENservicenumber)).setText("1122334455");
        npdcl.findViewById(R.id.buttonNext).performClick();
        AgentTSNPDCLBillDetails bill = Robolectric.buildActivity(AgentTSNPDCLBillDetails.class, awaitNextActivity(npdcl)).setup().get();
        // Runs the looper once so the details screen finishes starting before the toast count is
        // read; no toast may appear before paying.
        idleUntil(() -> true);
        assertEquals(0, ShadowToast.shownToastCount());

        bill.findViewById(R.id.paybillbtn).performClick();
        // Two chained replies: first the payment answer with its receipt fields, then the balance
        // enquiry the screen sends after paying.
        server.reply("{\"Response_Code\":\"7501\",\"Message\":\"Bill paid\",\"InsertPayresponse\":"
                + "{\"receiptNo\":\"R1\",\"transactionID\":\"T1\",\"statusSummary\":\"Paid\"}}").reply(BillScreens.BALANCE);
        // The first confirm sends the payment. The second confirm, on the success dialog, asks for
        // a receipt, and with no printer that only ends in the toast.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains("Bill paid")));
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(idleUntil(() -> "Printer not connected".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aPaidBillWithoutReceiptDetailsStillShowsTheOutcome() throws Exception {
        AgentTSNPDCLActivity npdcl = open();
        server.reply("{\"Response_Code\":\"7500\",\"Message\":\"Bill\",\"Charges\":\"5\",\"Servicetax\":\"1\",\"GetBillresponse\":{" + BILL + "}}");
        ((TextView) npdcl.findViewById(R.id.etFENservicenumber)).setText("1122334455");
        npdcl.findViewById(R.id.buttonNext).performClick();
        AgentTSNPDCLBillDetails bill = Robolectric.buildActivity(AgentTSNPDCLBillDetails.class, awaitNextActivity(npdcl)).setup().get();
        idleUntil(() -> true);

        bill.findViewById(R.id.paybillbtn).performClick();
        // This reply has no InsertPayresponse object, yet the message must still reach the dialog.
        server.reply("{\"Response_Code\":\"7501\",\"Message\":\"Bill paid\"}").reply(BillScreens.BALANCE);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains("Bill paid")));
    }

    @Test
    public void shortNumberIsRefusedAndAnUnknownOneShowsTheServerMessage() throws Exception {
        AgentTSNPDCLActivity npdcl = open();
        ((TextView) npdcl.findViewById(R.id.etFENservicenumber)).setText("1234");
        npdcl.findViewById(R.id.buttonNext).performClick();
        // A four-digit number is refused on the device, so the count stays at the five requests
        // made by open().
        assertEquals(5, server.requests().size());

        // For an unknown number, the server's own message is expected in the dialog, not a fixed
        // text.
        server.reply("{\"Response_Code\":\"75001\",\"Message\":\"Service number not found\"}");
        ((TextView) npdcl.findViewById(R.id.etFENservicenumber)).setText("55555555");
        npdcl.findViewById(R.id.buttonNext).performClick();
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains("Service number not found")));
    }
}
