/*
 * Follows an e-challan payment that starts from the GovtBills grid. Tile 3 opens the challan
 * screen, and a vehicle number fetches the pending challans, which ChallanasViewActivity lists,
 * totals and pays. Replies are queued on the test server before each click that sends a request.
 * Results are read from the dialogs and from the error on the vehicle field, with texts compared
 * through getAppropriateLangText.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.View.Activities.ChallanasViewActivity;
import com.ta.wallet.tawallet.agent.View.Activities.GovtBills;
import com.telangana.twallet.epos.prod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** E-challan: GovtBills opens it, a vehicle's pending challans are listed, all selected and paid. */
public class EChallanTest extends AppTest {

    /**
     * Logs in, advances the clock past the tap guards, taps grid position 3 and builds the challan
     * screen from the intent that tap starts. Three requests have gone out by the time it returns.
     */
    private EChallanActivity open() throws Exception {
        logIn(loginReplyWithBalance("1000"));
        BillScreens.afterLogin();
        GovtBills bills = Robolectric.buildActivity(GovtBills.class).setup().get();
        ((GridView) bills.findViewById(R.id.paybill_utility_grid)).performItemClick(null, 3, 3);
        Intent next = awaitNextActivity(bills);
        assertEquals(EChallanActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(EChallanActivity.class, next).setup().get();
    }

    @Test
    public void pendingChallansListedAndPaid() throws Exception {
        EChallanActivity echallan = open();
        // Fields shared by both challans, spliced into each object so that only the number, the
        // amount and the violation differ.
        String challan = "\"REGN_NO\":\"TS09AB1234\",\"TOKEN\":\"T1\",\"OFFENCE_DATE\":\"2026-11-02 10:15:00\",\"OFF_TIME\":\"2026-11-02 10:15:00\","
                + "\"PLACE_OF_VIOLATION\":\"Ameerpet\",\"BOOKED_POLICE_STATION_NAME\":\"SR Nagar\",\"IMG_URL\":\"\"";
        // Code 2870, with the challan array under Message, leads to the list screen.
        server.reply("{\"Response_Code\":\"2870\",\"Message\":{\"PENDING_CHALLANS\":["
                + "{\"CHALLAN_NO\":\"HYD1\",\"COMPOUNDING_AMOUNT\":\"100\",\"VIOLATIONS\":\"No helmet\"," + challan + "},"
                + "{\"CHALLAN_NO\":\"HYD2\",\"COMPOUNDING_AMOUNT\":\"235\",\"VIOLATIONS\":\"Signal jump\"," + challan + "}]}}");
        ((TextView) echallan.findViewById(R.id.etVehicleNo)).setText("TS09AB1234");
        echallan.findViewById(R.id.btnGeteChallan).performClick();
        Intent next = awaitNextActivity(echallan);
        assertEquals(ChallanasViewActivity.class.getName(), next.getComponent().getClassName());

        ChallanasViewActivity challans = Robolectric.buildActivity(ChallanasViewActivity.class, next).setup().get();
        challans.findViewById(R.id.cbselectAllChallans).performClick();
        // Select all adds both amounts, 100 + 235 = 335, shown with two decimals.
        assertEquals("₹335.00", ((TextView) challans.findViewById(R.id.tvChallanFinalAmount)).getText().toString());
        challans.findViewById(R.id.llproceedToPay).performClick();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // The payment reply and the balance enquiry that follows it are queued before the confirm
        // button is pressed.
        server.reply("{\"Response_Code\":\"2880\",\"Message\":\"Challans paid\"}");
        server.reply(BillScreens.BALANCE);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains(challans.getAppropriateLangText("paychallansuccesss"))));
    }

    @Test
    public void emptyVehicleIsRefusedAndServiceDownIsShown() throws Exception {
        EChallanActivity echallan = open();
        echallan.findViewById(R.id.btnGeteChallan).performClick();
        assertEquals(echallan.getAppropriateLangText("enterVehicalRegNo"),
                String.valueOf(((TextInputLayout) echallan.findViewById(R.id.input_layout_VehicleNo)).getError()));
        // An empty vehicle number is refused on the device, so the three requests from opening are
        // all that went out.
        assertEquals(3, server.requests().size());

        server.reply("{\"Response_Code\":\"28701\",\"Message\":\"Upstream down\"}");
        ((TextView) echallan.findViewById(R.id.etVehicleNo)).setText("TS09AB1234");
        echallan.findViewById(R.id.btnGeteChallan).performClick();
        // For this failure code the screen shows its own retry text, not the server's "Upstream
        // down" message.
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains(echallan.getAppropriateLangText("checkagainaftersometime"))));
    }
}
