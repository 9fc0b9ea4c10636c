package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.View.Activities.GovtBills;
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
        grid.performItemClick(null, 1, 1);
        android.content.Intent next = awaitNextActivity(bills);
        assertEquals(WaterBillActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(WaterBillActivity.class, next).setup().get();
    }

    @Test
    public void billFetchedConfirmedAndPaid() throws Exception {
        WaterBillActivity water = open();
        server.reply("{\"Response_Code\":\"6500\",\"Message\":\"Bill found\",\"Name\":\"Lakshmi\",\"Address\":\"Ameerpet\","
                + "\"Category\":\"Domestic\",\"Email\":\"\",\"Mobile\":\"9000000001\",\"PipeSize\":\"15\",\"Amount\":\"320\",\"Charges\":\"4\",\"Servicetax\":\"1\"}");
        ((TextView) water.findViewById(R.id.etFWaterBillCAN)).setText("123456789");
        water.findViewById(R.id.btnFWBpaynow).performClick();

        // the bill's popup, not the request's progress dialog before it
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.custom_popup_confirm_button) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_popup_confirm_button).performClick();
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains(water.getAppropriateLangText("waterbillconfirm", "320.0"))));

        server.reply("{\"Response_Code\":\"6800\",\"Message\":\"Water bill paid\"}");
        server.reply(BillScreens.BALANCE);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains("Water bill paid")));
        assertTrue(idleUntil(() -> server.requests().size() >= 6));
    }

    @Test
    public void shortCanIsRefusedAndUnknownCanShowsTheServerMessage() throws Exception {
        WaterBillActivity water = open();
        ((TextView) water.findViewById(R.id.etFWaterBillCAN)).setText("1234");
        water.findViewById(R.id.btnFWBpaynow).performClick();
        assertEquals(water.getAppropriateLangText("enterValidCAN"),
                String.valueOf(((TextInputLayout) water.findViewById(R.id.input_layout_FWaterBillCAN)).getError()));
        assertEquals(3, server.requests().size());

        server.reply("{\"Response_Code\":\"65001\",\"Message\":\"CAN not found\"}");
        ((TextView) water.findViewById(R.id.etFWaterBillCAN)).setText("999999999");
        water.findViewById(R.id.btnFWBpaynow).performClick();
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains("CAN not found")));
    }
}
