package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ta.wallet.tawallet.agent.AppTest;
import com.telangana.twallet.epos.prod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Dairy vendors: the daily payment screen (what GovtBills opens for an agent with no vendor
 * record) names the vendor of the typed id and pays it as a merchant payment.
 */
public class VijayaDairyTest extends AppTest {

    @Test
    public void vendorNamedAndPaid() throws Exception {
        logIn(loginReplyWithBalance("1000"));
        BillScreens.afterLogin();
        VijayDiaryDailyPayment dairy = Robolectric.buildActivity(VijayDiaryDailyPayment.class).setup().get();
        server.reply("{\"Response_Code\":\"6200\",\"Message\":\"Merchant found\",\"Name\":\"Milk Centre Kukatpally\"}");
        ((TextView) dairy.findViewById(R.id.MPetMerchantId)).setText("9876543210");
        assertTrue(idleUntil(() -> "Milk Centre Kukatpally".equals(((TextView) dairy.findViewById(R.id.MPetNameAndAddress)).getText().toString())));

        ((TextView) dairy.findViewById(R.id.MPetAmount)).setText("150");
        dairy.findViewById(R.id.pay).performClick();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        server.reply("{\"Response_Code\":\"2100\",\"Message\":\"Paid 150 to the vendor\"}");
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains("Paid 150 to the vendor")));
        assertEquals(5, server.requests().size());
    }
}
