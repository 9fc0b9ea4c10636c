/*
 * Tests the water bill screen, item 1 of the GovtBills grid, and the same bill repeated from
 * Favourites. A nine digit CAN is sent for its bill; the reply is shown in a popup, whose confirm
 * opens a dialog stating the amount, and confirming that sends the payment. A CAN of four digits
 * is refused on the field without a request. open logs in and builds the screen from the grid's
 * intent, and the Favourites test reaches the same popup from a saved request's Repeat button.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.View.Activities.Favourites;
import com.ta.wallet.tawallet.agent.View.Activities.GovtBills;

import androidx.recyclerview.widget.RecyclerView;
import com.telangana.twallet.epos.prod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Water board: GovtBills opens the screen, the bill of a CAN is fetched, confirmed and paid. */
public class WaterBillTest extends AppTest {

    private WaterBillActivity open() throws Exception {
        logIn(loginReplyWithBalance("1000"));
        BillScreens.afterLogin();
        GovtBills bills = Robolectric.buildActivity(GovtBills.class).setup().get();
        android.widget.GridView grid = bills.findViewById(R.id.paybill_utility_grid);
        // Item 1 is the water board; open checks the class before building it.
        grid.performItemClick(null, 1, 1);
        android.content.Intent next = awaitNextActivity(bills);
        assertEquals(WaterBillActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(WaterBillActivity.class, next).setup().get();
    }

    @Test
    public void billFetchedConfirmedAndPaid() throws Exception {
        WaterBillActivity water = open();
        // A found bill with Amount 320, Charges 4 and Servicetax 1.
        server.reply("{\"Response_Code\":\"6500\",\"Message\":\"Bill found\",\"Name\":\"Lakshmi\",\"Address\":\"Ameerpet\","
                + "\"Category\":\"Domestic\",\"Email\":\"\",\"Mobile\":\"9000000001\",\"PipeSize\":\"15\",\"Amount\":\"320\",\"Charges\":\"4\",\"Servicetax\":\"1\"}");
        ((TextView) water.findViewById(R.id.etFWaterBillCAN)).setText("123456789");
        // Pay now sends the bill request for the typed CAN.
        water.findViewById(R.id.btnFWBpaynow).performClick();

        // the bill's popup, not the request's progress dialog before it
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.custom_popup_confirm_button) != null));
        // Confirming the bill popup does not pay; it opens a second dialog asking to confirm the
        // amount.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_popup_confirm_button).performClick();
        // That dialog states the reply's Amount as "320.0", the way a double 320 prints, without
        // the charges or tax added.
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains(water.getAppropriateLangText("waterbillconfirm", "320.0"))));

        // Payment reply, then the balance reply for the request after it.
        server.reply("{\"Response_Code\":\"6800\",\"Message\":\"Water bill paid\"}");
        server.reply(BillScreens.BALANCE);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains("Water bill paid")));
        // The count includes setup requests; reaching six shows the fetch, payment and balance
        // requests went out.
        assertTrue(idleUntil(() -> server.requests().size() >= 6));
    }

    @Test
    public void shortCanIsRefusedAndUnknownCanShowsTheServerMessage() throws Exception {
        WaterBillActivity water = open();
        ((TextView) water.findViewById(R.id.etFWaterBillCAN)).setText("1234");
        water.findViewById(R.id.btnFWBpaynow).performClick();
        assertEquals(water.getAppropriateLangText("enterValidCAN"),
                String.valueOf(((TextInputLayout) water.findViewById(R.id.input_layout_FWaterBillCAN)).getError()));
        // Three requests is what login and setup send, so the short CAN sent nothing.
        assertEquals(3, server.requests().size());

        // A non-success code makes the screen show the reply's Message.
        server.reply("{\"Response_Code\":\"65001\",\"Message\":\"CAN not found\"}");
        ((TextView) water.findViewById(R.id.etFWaterBillCAN)).setText("999999999");
        water.findViewById(R.id.btnFWBpaynow).performClick();
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains("CAN not found")));
    }

    @Test
    public void billRepeatedFromFavouritesIsFetchedConfirmedAndPaid() throws Exception {
        com.ta.wallet.tawallet.agent.View.Activities.MainActiv home = logIn(LOGIN_REPLY);
        // One saved payment whose XMLRequestTag holds the CAN as JSON inside a string, hence the
        // double escaping.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Favourites\",\"Favourites\":[{\"Description\":\"Water bill\","
                + "\"Amount\":\"320\",\"CreatedDateTime\":\"2026-12-01 10:20\",\"RequestID\":\"R78\",\"XMLRequestType\":\"PayHMWSSBBill\","
                + "\"XMLRequestTag\":\"[{\\\"XMLTag\\\":\\\"CAN\\\",\\\"value\\\":\\\"123456789\\\"}]\",\"Title\":\"Water\"}]}");
        ((android.widget.GridView) home.findViewById(R.id.grid)).performItemClick(null, 11, 11);
        Favourites favourites = Robolectric.buildActivity(Favourites.class, awaitNextActivity(home)).setup().get();
        RecyclerView list = favourites.findViewById(R.id.recycler_view_for_favourites);
        // Measure and layout make the RecyclerView create its rows; without them getChildAt(0)
        // finds no child.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Requests sent so far, so the last check counts only what the repeat sends.
        int sent = server.requests().size();

        server.reply("{\"Response_Code\":\"6500\",\"Message\":\"Bill found\",\"Name\":\"Lakshmi\",\"Address\":\"Ameerpet\","
                + "\"Category\":\"Domestic\",\"Email\":\"\",\"Mobile\":\"9000000001\",\"PipeSize\":\"15\",\"Amount\":\"320\",\"Charges\":\"4\",\"Servicetax\":\"1\"}");
        // Repeat sends the bill request with the saved CAN, answered by the reply above.
        list.getChildAt(0).findViewById(R.id.BtnRepeat).performClick();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.custom_popup_confirm_button) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_popup_confirm_button).performClick();
        // The amount dialog is the same one the water screen shows, here opened from Favourites.
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains(favourites.getAppropriateLangText("waterbillconfirm", "320.0"))));

        server.reply("{\"Response_Code\":\"6800\",\"Message\":\"Water bill paid\"}");
        server.reply(BillScreens.BALANCE);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains("Water bill paid")));
        // At least two more requests: the bill fetch and the payment.
        assertTrue(server.requests().size() >= sent + 2);
    }
}
