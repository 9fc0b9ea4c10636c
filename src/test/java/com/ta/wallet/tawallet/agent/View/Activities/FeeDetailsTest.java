package com.ta.wallet.tawallet.agent.View.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Model.PaymentType;
import com.ta.wallet.tawallet.agent.Model.TAConnectPayerDetails;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.BillScreens;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Fees: a student's dues, as InstitutionActivity hands them over, paid from the wallet. */
public class FeeDetailsTest extends AppTest {

    private FeeDetailsActivity open(double balance, double due) throws Exception {
        logIn(loginReplyWithBalance(String.valueOf(balance)));
        GlobalClass gv = BillScreens.afterLogin();
        // the payer lookup's Table and Table1, read as InstitutionActivity reads them
        ArrayList<PaymentType> types = new Gson().fromJson("[{\"PaymentType\":\"Tuition\",\"PaymentTypeID\":1}]",
                new TypeToken<ArrayList<PaymentType>>() { }.getType());
        ArrayList<TAConnectPayerDetails> payers = new Gson().fromJson("[{\"ID\":7,\"PayerID\":\"STU-42\",\"PaymentTypeID\":1,"
                + "\"PaymentType\":\"Tuition\",\"Name\":\"Kiran\",\"PayableAmount\":" + due + "}]",
                new TypeToken<ArrayList<TAConnectPayerDetails>>() { }.getType());
        Intent intent = new Intent(gv, FeeDetailsActivity.class)
                .putParcelableArrayListExtra("taConnectPaymentType", types)
                .putParcelableArrayListExtra("taConnectPayerDetails", payers)
                .putExtra("calssSection", "5/A").putExtra("merchant_ID", "SCH01");
        return Robolectric.buildActivity(FeeDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void duesShownAndPaid() throws Exception {
        FeeDetailsActivity fees = open(1000.0, 850.0);
        assertEquals("Kiran", ((TextView) fees.findViewById(R.id.editTextStudentName)).getText().toString());
        assertEquals("850.00", ((TextView) fees.findViewById(R.id.editTextTotalPayable)).getText().toString());

        fees.findViewById(R.id.buttonPay).performClick();
        server.reply("{\"Response_Code\":\"4500\",\"Message\":\"Fee paid for Kiran\"}");
        server.reply(BillScreens.BALANCE);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains("Fee paid for Kiran")));
    }

    @Test
    public void moreThanTheBalanceAsksForTopUpAndEmptyAmountIsRefused() throws Exception {
        FeeDetailsActivity fees = open(100.0, 850.0);
        fees.findViewById(R.id.buttonPay).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains(fees.getAppropriateLangText("insufficientBalance"))));

        ((TextView) fees.findViewById(R.id.editTextTotalPayable)).setText("");
        fees.findViewById(R.id.buttonPay).performClick();
        assertEquals(fees.getAppropriateLangText("enterValidAmount"),
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) fees.findViewById(R.id.textInputLayoutTotalPayable)).getError()));
        assertEquals(3, server.requests().size());
    }
}
