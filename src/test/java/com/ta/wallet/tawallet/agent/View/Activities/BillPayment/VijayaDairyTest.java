/*
 * Tests the two dairy vendor flows. The daily payment screen sends a merchant lookup as soon as an
 * id is typed, shows the name and pays the typed amount after a confirm dialog. The vendor flow
 * starts at GovtBills: tapping item 5 sends a lookup whose reply gives the booth id, and the
 * vendor screen shows it. The first proceed tap fetches that booth's details, and the second asks
 * to pay its balance. Request counts at the end show that no more was sent than the flow needs.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.View.Activities.GovtBills;
import com.telangana.twallet.epos.prod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Dairy vendors: the daily payment screen (what GovtBills opens for an agent with no vendor
 * record) names the vendor of the typed id and pays it as a merchant payment; the vendor screen
 * (an agent with a vendor record) fetches that booth's dues and pays them.
 */
public class VijayaDairyTest extends AppTest {

    @Test
    public void vendorNamedAndPaid() throws Exception {
        logIn(loginReplyWithBalance("1000"));
        BillScreens.afterLogin();
        // Built without an intent; the screen needs nothing passed in for this flow.
        VijayDiaryDailyPayment dairy = Robolectric.buildActivity(VijayDiaryDailyPayment.class).setup().get();
        // Given before typing: setting the id sends the merchant lookup.
        server.reply("{\"Response_Code\":\"6200\",\"Message\":\"Merchant found\",\"Name\":\"Milk Centre Kukatpally\"}");
        ((TextView) dairy.findViewById(R.id.MPetMerchantId)).setText("9876543210");
        assertTrue(idleUntil(() -> "Milk Centre Kukatpally".equals(((TextView) dairy.findViewById(R.id.MPetNameAndAddress)).getText().toString())));

        ((TextView) dairy.findViewById(R.id.MPetAmount)).setText("150");
        dairy.findViewById(R.id.pay).performClick();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // Only the payment reply is given; unlike the bill screens, no balance reply is given
        // here.
        server.reply("{\"Response_Code\":\"2100\",\"Message\":\"Paid 150 to the vendor\"}");
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains("Paid 150 to the vendor")));
        // Five requests in all: those from login and afterLogin, the lookup and the payment.
        assertEquals(5, server.requests().size());
    }

    @Test
    public void vendorBoothFromTheLookupFetchedAndPaid() throws Exception {
        logIn(loginReplyWithBalance("1000"));
        BillScreens.afterLogin();
        GovtBills bills = Robolectric.buildActivity(GovtBills.class).setup().get();
        // Given before the grid tap, because item 5 sends this lookup; a reply with a vendor
        // record sends the agent to the vendor screen with its booth id.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"ok\",\"VijayaDairyVendor\":\"B1021\",\"VijayaDairyMerchantID\":\"M77\"}");
        ((GridView) bills.findViewById(R.id.paybill_utility_grid)).performItemClick(null, 5, 5);
        Intent next = awaitNextActivity(bills);
        assertEquals(VijayaDiaryVendorActivity.class.getName(), next.getComponent().getClassName());
        VijayaDiaryVendorActivity vendor = Robolectric.buildActivity(VijayaDiaryVendorActivity.class, next).setup().get();
        // The booth id from VijayaDairyVendor is shown before any booth request is made.
        assertEquals("B1021", ((TextView) vendor.findViewById(R.id.titleBoothIdValue)).getText().toString());

        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"ok\",\"BoothId\":\"B1021\",\"BoothName\":\"Kukatpally\",\"vendorName\":\"Ravi\","
                + "\"routeName\":\"R5\",\"distributorName\":\"Sri Milk\",\"balanceAmt\":\"250\"}");
        // The first tap on proceed fetches the booth; the screen fills in its name, vendor, route
        // and balance.
        vendor.findViewById(R.id.proceedToVijayaDiaryPay).performClick();
        assertTrue(idleUntil(() -> "Kukatpally".equals(((TextView) vendor.findViewById(R.id.boothNameValue)).getText().toString())));
        // The same button, tapped again once the booth is shown, asks to pay balanceAmt, here 250.
        vendor.findViewById(R.id.proceedToVijayaDiaryPay).performClick();
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains("250")));
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Paid 250 for booth B1021\"}");
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains("Paid 250 for booth B1021")));
        // Six requests: login and setup, the vendor lookup, the booth fetch and the payment.
        assertEquals(6, server.requests().size());
    }
}
