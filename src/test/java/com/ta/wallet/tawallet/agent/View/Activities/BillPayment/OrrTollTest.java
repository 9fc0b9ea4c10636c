/*
 * Tests the ORR toll screen, item 2 of the GovtBills grid. Typing a plaza id alone sends a
 * merchant lookup, and the reply's Name fills the name field. The amount is checked on the device
 * before anything is sent. A confirmed payment opens MerchantConfirmation with the plaza name and
 * the amount as extras. open logs in with a balance of 1000, which the third test uses to trigger
 * the top-up case.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.View.Activities.GovtBills;
import com.telangana.twallet.epos.prod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** ORR toll: GovtBills opens it, the plaza's name comes with its id, the toll is paid and confirmed. */
public class OrrTollTest extends AppTest {

    private ORRTollPay open() throws Exception {
        logIn(loginReplyWithBalance("1000"));
        BillScreens.afterLogin();
        GovtBills bills = Robolectric.buildActivity(GovtBills.class).setup().get();
        ((GridView) bills.findViewById(R.id.paybill_utility_grid)).performItemClick(null, 2, 2);
        Intent next = awaitNextActivity(bills);
        assertEquals(ORRTollPay.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ORRTollPay.class, next).setup().get();
    }

    @Test
    public void plazaNamedAndTollPaid() throws Exception {
        ORRTollPay orr = open();
        // Given before the id is typed: setting the id's text is enough to send the lookup, with
        // no button pressed.
        server.reply("{\"Response_Code\":\"6200\",\"Message\":\"Merchant found\",\"Name\":\"ORR Plaza Shamshabad\"}");
        ((TextView) orr.findViewById(R.id.MPetMerchantId)).setText("1234");
        assertTrue(idleUntil(() -> "ORR Plaza Shamshabad".equals(((TextView) orr.findViewById(R.id.MPetNameAndAddress)).getText().toString())));

        ((TextView) orr.findViewById(R.id.MPetAmount)).setText("60");
        // The pay tap opens a confirmation dialog; the payment is sent only when it is confirmed.
        orr.findViewById(R.id.pay).performClick();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // Payment reply first, then the balance reply for the request that follows it.
        server.reply("{\"Response_Code\":\"2100\",\"Message\":\"Paid\"}");
        server.reply(BillScreens.BALANCE);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        // A successful payment moves on to the confirmation screen instead of showing a dialog.
        Intent done = awaitNextActivity(orr);
        assertEquals(MerchantConfirmation.class.getName(), done.getComponent().getClassName());
        // The confirmation screen gets the name from the lookup and the amount as typed.
        assertEquals("ORR Plaza Shamshabad", done.getStringExtra("confMerchName"));
        assertEquals("60", done.getStringExtra("confAmountPaid"));
    }

    @Test
    public void tenDigitPlazaIdIsKeptWhole() throws Exception {
        ORRTollPay orr = open();
        server.reply("{\"Response_Code\":\"6200\",\"Message\":\"Merchant found\",\"Name\":\"ORR Plaza Medchal\"}");
        ((TextView) orr.findViewById(R.id.MPetMerchantId)).setText("9876543210");
        assertTrue(idleUntil(() -> "ORR Plaza Medchal".equals(((TextView) orr.findViewById(R.id.MPetNameAndAddress)).getText().toString())));
        // the id the payment sends is the one typed, not its first four digits
        assertEquals("9876543210", ((TextView) orr.findViewById(R.id.MPetMerchantId)).getText().toString());
    }

    @Test
    public void tollBelowTenIsRefusedAndMoreThanTheBalanceAsksForTopUp() throws Exception {
        ORRTollPay orr = open();
        server.reply("{\"Response_Code\":\"6200\",\"Message\":\"Merchant found\",\"Name\":\"ORR Plaza\"}");
        ((TextView) orr.findViewById(R.id.MPetMerchantId)).setText("1234");
        // Waits for the lookup, the fourth request, so the later count can show that nothing more
        // was sent.
        assertTrue(idleUntil(() -> server.requests().size() >= 4));
        ((TextView) orr.findViewById(R.id.MPetAmount)).setText("5");
        orr.findViewById(R.id.pay).performClick();
        // An amount of 5 is refused on the field itself, with the toll note as its error.
        assertEquals(orr.getAppropriateLangText("dynamicOrrTollNote"),
                String.valueOf(((TextInputLayout) orr.findViewById(R.id.input_layout_mPayMAmount)).getError()));

        ((TextView) orr.findViewById(R.id.MPetAmount)).setText("1500");
        orr.findViewById(R.id.pay).performClick();
        // 1500 is more than the 1000 balance from login, so the screen asks for a top-up instead
        // of paying.
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains(orr.getAppropriateLangText("insufficientBalance"))));
        // Still four requests: neither refused amount reached the server.
        assertEquals(4, server.requests().size());
    }
}
