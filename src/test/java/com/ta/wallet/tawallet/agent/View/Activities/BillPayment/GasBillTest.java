/*
 * Tests the gas bill screens under Robolectric against the scripted server from AppTest. Each test
 * logs in, gives the server the replies the next taps will ask for, taps through the views and
 * polls with idleUntil until the screen shows what those replies hold. open builds
 * GasServiceProviderActivity straight from an intent carrying a provider, and fetch types a
 * consumer number and taps Next. The last test starts one step earlier, at the provider list, and
 * follows a recent payment into the same screen through its intent extras.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.telangana.twallet.epos.prod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Gas: a provider chosen in GasBillPaymentActivity, its bill fetched and paid with the provider's charge. */
public class GasBillTest extends AppTest {

    /**
     * Builds the bill screen as the provider list would start it. Gson fills
     * ServiceProviderDetails from the JSON, and the flat Charges of 5 with ChargesType "Rs" is
     * what later turns a due of 400 into a payable of 405.00.
     */
    private GasServiceProviderActivity open(GlobalClass gv) {
        // a provider as GasBillPaymentActivity reads it from the provider list and opens it on a tap
        ServiceProviderDetails provider = new com.google.gson.Gson().fromJson("{\"Value\":\"MMG\",\"Text\":\"Mahanagar Gas\","
                + "\"Integration\":\"IPAY\",\"BillFetchEnabled\":true,\"Charges\":5,\"ChargesType\":\"Rs\"}", ServiceProviderDetails.class);
        Intent intent = new Intent(gv, GasServiceProviderActivity.class).putExtra("title", 0).putExtra("serviceProviderDetails", provider);
        // setup() runs the activity through create, start and resume, so its views exist when the
        // test reads them.
        return Robolectric.buildActivity(GasServiceProviderActivity.class, intent).setup().get();
    }

    /**
     * Types the number and taps Next, which sends the fetch request; the caller must give the
     * server its reply before calling this. Each call moves the clock forward again, so a second
     * fetch in the same test is accepted too.
     */
    private void fetch(GasServiceProviderActivity gas, String number) throws Exception {
        // the user takes a few seconds over the number: the screen's guard against double taps has passed
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(6));
        idleUntil(() -> true); // Butter Knife takes the next click only once the looper has run
        ((TextView) gas.findViewById(R.id.etFEuniqueservicenumber)).setText(number);
        // This click sends the bill request, answered by the reply given just before fetch was
        // called.
        gas.findViewById(R.id.buttonNext).performClick();
    }

    @Test
    public void billFetchedAndPaid() throws Exception {
        // A balance of 1000 is more than the 405 payable, so the payment is not stopped for lack
        // of funds.
        logIn(loginReplyWithBalance("1000"));
        GlobalClass gv = BillScreens.afterLogin();
        GasServiceProviderActivity gas = open(gv);
        // A due amount of 400 makes the screen show the bill; with the provider's flat charge the
        // payable is 400 + 5 = 405.00.
        server.reply("{\"Response_Code\":\"1200\",\"Message\":\"Bill found\",\"BillData\":{\"dueamount\":400,\"customername\":\"Asha\","
                + "\"billnumber\":\"B-17\",\"billdate\":\"2026-12-01\",\"duedate\":\"2026-12-20\",\"reference_id\":\"R1\"}}");
        fetch(gas, "210000123456");
        // The pay button is only in the view tree once a bill is shown (the no-due test finds it
        // null), so waiting for it waits for the bill.
        assertTrue(idleUntil(() -> gas.findViewById(R.id.buttonPayBill) != null));
        assertEquals("Asha", ((TextView) gas.findViewById(R.id.textViewCustomername)).getText().toString());
        // Only the ending is compared, so whatever comes before the amount in the field does not
        // matter.
        assertTrue(((TextView) gas.findViewById(R.id.textViewPayable)).getText().toString().endsWith("405.00"));

        // Lets the looper run once more before the tap, for the same reason as in fetch.
        idleUntil(() -> true);
        gas.findViewById(R.id.buttonPayBill).performClick();
        // The tap on pay opens a dialog to confirm the payment; nothing is sent until its confirm
        // button is pressed.
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // Two replies in order: the first answers the payment, the second the balance request that
        // follows it.
        server.reply("{\"Response_Code\":\"1300\",\"Message\":\"Gas bill paid\",\"RequestID\":\"G55\"}");
        server.reply(BillScreens.BALANCE);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains("Gas bill paid")));
        // The count includes the requests made by logIn and afterLogin; reaching six shows the
        // payment and balance requests went out.
        assertTrue(idleUntil(() -> server.requests().size() >= 6));
    }

    @Test
    public void noDueShowsNoBillAndServerErrorIsShown() throws Exception {
        logIn(loginReplyWithBalance("1000"));
        GasServiceProviderActivity gas = open(BillScreens.afterLogin());
        // A bill with a due amount of 0 must not be offered for payment.
        server.reply("{\"Response_Code\":\"1200\",\"Message\":\"Bill found\",\"BillData\":{\"dueamount\":0,\"customername\":\"Asha\"}}");
        fetch(gas, "210000123456");
        // Either a toast or the no-bill-due dialog is accepted as the screen's answer.
        assertTrue(idleUntil(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null
                || BillScreens.dialogText().contains(gas.getString(R.string.no_bill_due))));
        // No pay button was added, since no bill was shown.
        assertEquals(null, gas.findViewById(R.id.buttonPayBill));

        // An error code makes the screen show the reply's Message in a dialog.
        server.reply("{\"Response_Code\":\"12001\",\"Message\":\"Consumer not found\"}");
        fetch(gas, "210000999999");
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains("Consumer not found")));
    }

    @Test
    public void recentPaymentRepeatsWithItsProviderAndNumber() throws Exception {
        logIn(loginReplyWithBalance("1000"));
        BillScreens.afterLogin();
        // the provider list and the recent payments go out together; one reply carries what each reads
        String reply = "{\"Response_Code\":\"2920\",\"Message\":\"ok\",\"ServiceProviderDetails\":[{\"Value\":\"MMG\",\"Text\":\"Mahanagar Gas\","
                + "\"Integration\":\"IPAY\",\"BillFetchEnabled\":true,\"Charges\":5,\"ChargesType\":\"Rs\"}],"
                + "\"GetRecentTRXNs\":[{\"Description\":\"Mahanagar Gas 210000123456\",\"SPKEY\":\"MMG\",\"TO_MOBILE_NUMBER\":\"210000123456\"}]}";
        // Both requests are answered with the same reply, one copy for each, in the order they are
        // sent.
        server.reply(reply);
        server.reply(reply);
        GasBillPaymentActivity providers = Robolectric.buildActivity(GasBillPaymentActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView recent = providers.findViewById(R.id.recyclerView);
        // Waits until the first recent row is bound and the provider list holds the single
        // provider from the reply.
        assertTrue(idleUntil(() -> recent.findViewHolderForAdapterPosition(0) != null && providers.masterModels.size() == 1));

        // Tapping a recent payment opens the bill screen for the provider whose key matches SPKEY,
        // with the number in "acc_no".
        recent.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = awaitNextActivity(providers);
        assertEquals(GasServiceProviderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("210000123456", next.getStringExtra("acc_no"));
        // Building the screen from that intent must put the carried number into the number field.
        GasServiceProviderActivity gas = Robolectric.buildActivity(GasServiceProviderActivity.class, next).setup().get();
        assertEquals("210000123456", ((TextView) gas.findViewById(R.id.etFEuniqueservicenumber)).getText().toString());
    }
}
