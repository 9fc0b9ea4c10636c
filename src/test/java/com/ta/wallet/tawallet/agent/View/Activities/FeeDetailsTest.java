/*
 * Robolectric tests of fee payment. open logs in with a chosen balance, reads payment types and
 * payer rows from JSON with Gson, and starts FeeDetailsActivity with them as parcelable lists plus
 * a class section and merchant id. The tests check that dues are shown and paid, that a due above
 * the balance or an empty amount is refused without a request, and that choosing a type without
 * partial payment resets the amount to that type's full due.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    /**
     * Short form with one Tuition type and one payer row for that type, owing the given due.
     */
    private FeeDetailsActivity open(double balance, double due) throws Exception {
        return open(balance, "[{\"PaymentType\":\"Tuition\",\"PaymentTypeID\":1}]", "[{\"ID\":7,\"PayerID\":\"STU-42\",\"PaymentTypeID\":1,"
                + "\"PaymentType\":\"Tuition\",\"Name\":\"Kiran\",\"PayableAmount\":" + due + "}]");
    }

    /**
     * The balance goes into the login reply as text, so 1000.0 becomes "1000.0".
     */
    private FeeDetailsActivity open(double balance, String typesTable, String payersTable1) throws Exception {
        logIn(loginReplyWithBalance(String.valueOf(balance)));
        GlobalClass gv = BillScreens.afterLogin();
        // the payer lookup's Table and Table1, read as InstitutionActivity reads them
        ArrayList<PaymentType> types = new Gson().fromJson(typesTable,
                new TypeToken<ArrayList<PaymentType>>() { }.getType());
        ArrayList<TAConnectPayerDetails> payers = new Gson().fromJson(payersTable1,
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
        // The payer row's 850.0 is shown with two decimals, as "850.00".
        assertEquals("850.00", ((TextView) fees.findViewById(R.id.editTextTotalPayable)).getText().toString());

        fees.findViewById(R.id.buttonPay).performClick();
        // Pay opens a confirm dialog. The payment reply and then the balance reply are queued
        // before confirm is pressed, since pressing confirm sends the payment.
        server.reply("{\"Response_Code\":\"4500\",\"Message\":\"Fee paid for Kiran\"}");
        server.reply(BillScreens.BALANCE);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains("Fee paid for Kiran")));
    }

    @Test
    public void moreThanTheBalanceAsksForTopUpAndEmptyAmountIsRefused() throws Exception {
        // A balance of 100 is below the due of 850, so confirming must lead to the
        // insufficient-balance dialog.
        FeeDetailsActivity fees = open(100.0, 850.0);
        fees.findViewById(R.id.buttonPay).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains(fees.getAppropriateLangText("insufficientBalance"))));

        ((TextView) fees.findViewById(R.id.editTextTotalPayable)).setText("");
        // An empty amount puts the error on the layout. Three requests in all means that neither
        // refusal sent anything after login.
        fees.findViewById(R.id.buttonPay).performClick();
        assertEquals(fees.getAppropriateLangText("enterValidAmount"),
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) fees.findViewById(R.id.textInputLayoutTotalPayable)).getError()));
        assertEquals(3, server.requests().size());
    }

    @Test
    public void aTypeWithoutPartialPaymentTakesTheFullDueAgain() throws Exception {
        // Tuition allows partial payment and Exam does not. Partial is chosen first, then Exam is
        // selected.
        FeeDetailsActivity fees = open(5000.0, "[{\"PaymentType\":\"Tuition\",\"PaymentTypeID\":1},{\"PaymentType\":\"Exam\",\"PaymentTypeID\":2}]",
                "[{\"ID\":7,\"PayerID\":\"STU-42\",\"PaymentTypeID\":1,\"PaymentType\":\"Tuition\",\"Name\":\"Kiran\",\"PayableAmount\":850.0,"
                        + "\"IsPartialPaymentAllowed\":true},{\"ID\":8,\"PayerID\":\"STU-42\",\"PaymentTypeID\":2,\"PaymentType\":\"Exam\","
                        + "\"Name\":\"Kiran\",\"PayableAmount\":400.0,\"IsPartialPaymentAllowed\":false}]");
        fees.findViewById(R.id.radioPartialButton).performClick();
        android.widget.Spinner type = fees.findViewById(R.id.spinner2);
        type.setSelection(1);
        // Idles the main looper so the spinner's selection callback runs before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        TextView total = fees.findViewById(R.id.editTextTotalPayable);
        // Exam's due of 400.0 is shown as "400.00", the Due button is checked again, and the field
        // cannot take focus, so the amount cannot be edited.
        assertEquals("400.00", total.getText().toString());
        assertTrue(((android.widget.RadioButton) fees.findViewById(R.id.radioDueButton)).isChecked());
        org.junit.Assert.assertFalse(total.isFocusable());
    }
}
