/*
 * Tests the GHMC screens reached from GovtBills: tile 0 of the GHMC grid opens property tax, tile
 * 1 trade licence. open walks from login to the chosen tile's intent, lookUp sends a number and
 * returns the intent of the details screen, and pay types an amount, confirms it and returns the
 * result dialog's text. texts flattens a view tree into one string, so whole tables can be
 * compared with a single assertion. The success tests run two numbers through one lookup screen to
 * show that each details screen shows its own reply and not the previous one.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.GovtBills;
import com.telangana.twallet.epos.prod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * GHMC: GovtBills opens it; a property tax PTIN or a trade licence number is looked up, its
 * details and dues are listed from the reply, and the typed amount is paid.
 */
public class GhmcTest extends AppTest {

    /** GovtBills > GHMC > the given tile's screen. */
    private Intent open(int tile) throws Exception {
        logIn(loginReplyWithBalance("1000"));
        BillScreens.afterLogin();
        GovtBills bills = Robolectric.buildActivity(GovtBills.class).setup().get();
        ((GridView) bills.findViewById(R.id.paybill_utility_grid)).performItemClick(null, 4, 4);
        GHMCActivity ghmc = Robolectric.buildActivity(GHMCActivity.class, awaitNextActivity(bills)).setup().get();
        ((GridView) ghmc.findViewById(R.id.paybill_utility_grid)).performItemClick(null, tile, tile);
        // Returns the intent instead of an activity, so each test can check which class it names
        // before building it.
        return awaitNextActivity(ghmc);
    }

    /** Looks the number up with the given reply and returns the details screen it opens. */
    private Intent lookUp(BaseActivity screen, int field, int button, String number, String reply) throws Exception {
        // The reply has to be in place before the click, because the click sends the lookup
        // request.
        server.reply(reply);
        ((TextView) screen.findViewById(field)).setText(number);
        screen.findViewById(button).performClick();
        // On success the screen starts the details activity; its intent is what this returns.
        return awaitNextActivity(screen);
    }

    /** Types the amount, confirms it and returns the result dialog's texts. */
    private String pay(BaseActivity details, int amountField, int button, String amount, String reply) throws Exception {
        ((TextView) details.findViewById(amountField)).setText(amount);
        details.findViewById(button).performClick();
        // Waits for the confirmation dialog, which repeats the typed amount, before giving the
        // server the payment and balance replies.
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains(amount)));
        server.reply(reply);
        server.reply(BillScreens.BALANCE);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The result of this wait is not checked; the caller checks the returned dialog text for
        // the server's message instead.
        idleUntil(() -> BillScreens.dialogText().contains(details.getAppropriateLangText("success")));
        return BillScreens.dialogText();
    }

    /**
     * Walks the tree depth first in child order: each TextView adds its text followed by '|', and
     * each ViewGroup adds the texts of its children. texts adds no spaces, so the spaces in the
     * expected strings come from the cells' own text.
     */
    private static String texts(View v) {
        StringBuilder all = new StringBuilder();
        if (v instanceof TextView) {
            all.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * Builds one detail row as JSON; the values are put in without escaping, so they must contain
     * no quotes or backslashes.
     */
    private static String row(String key, String value, String description, String amount) {
        return "{\"key\":\"" + key + "\",\"value\":\"" + value + "\",\"Description\":\"" + description + "\",\"Amount\":\"" + amount + "\"}";
    }

    @Test
    public void twoPtinsShowTheirOwnDetailsAndArePaid() throws Exception {
        Intent next = open(0);
        assertEquals(PropertyTaxActivity.class.getName(), next.getComponent().getClassName());
        PropertyTaxActivity tax = Robolectric.buildActivity(PropertyTaxActivity.class, next).setup().get();
        String[][] ptins = {{"1190123456", "Anil Varma", "412"}, {"1190654321", "Sita Rao", "650"}};
        for (String[] ptin : ptins) {
            // Each reply has two rows; their key and value fill the details table, and their
            // Description and Amount fill the dues table.
            next = lookUp(tax, R.id.etPtinNum, R.id.btnPtinSubmit, ptin[0], "{\"Response_Code\":\"0000\",\"Message\":\"Found\",\"PropertyTaxDetails\":["
                    + row("Owner", ptin[1], "Tax due", ptin[2]) + "," + row("PTIN", ptin[0], "Penalty", "0") + "]}");
            assertEquals(PropertyTaxDetails.class.getName(), next.getComponent().getClassName());
            PropertyTaxDetails details = Robolectric.buildActivity(PropertyTaxDetails.class, next).setup().get();
            // Details come from key and value: the owner row and the PTIN row, each shown as a
            // label cell and a value cell.
            assertEquals(" Owner|" + ptin[1] + " | PTIN|" + ptin[0] + " |", texts(details.findViewById(R.id.tlTaxDetails)));
            // Dues come from Description and Amount of the same two rows, so the penalty row shows
            // 0.
            assertEquals(" Tax due|" + ptin[2] + " | Penalty|0 |", texts(details.findViewById(R.id.tlTaxDues)));
            assertTrue(pay(details, R.id.etPayAmount, R.id.btnProceed, ptin[2],
                    "{\"Response_Code\":\"0000\",\"Message\":\"Paid " + ptin[2] + " for PTIN " + ptin[0] + "\"}").contains("Paid " + ptin[2] + " for PTIN " + ptin[0]));
        }
        // Three requests before the loop, then three per PTIN (lookup, payment, balance): 3 + 2 ×
        // 3 = 9, so no extra request went out.
        assertEquals(3 + 2 * 3, server.requests().size());
    }

    @Test
    public void unknownPtinShowsTheReplysMessage() throws Exception {
        PropertyTaxActivity tax = Robolectric.buildActivity(PropertyTaxActivity.class, open(0)).setup().get();
        // A non-success code with a Message should be shown as it is and should not open the
        // details screen.
        server.reply("{\"Response_Code\":\"40001\",\"Message\":\"No such PTIN\"}");
        ((TextView) tax.findViewById(R.id.etPtinNum)).setText("1190000000");
        tax.findViewById(R.id.btnPtinSubmit).performClick();
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains("No such PTIN")));
        // Nothing was started, so the failed lookup left the user on the PTIN screen.
        assertNull(shadowOf(tax).getNextStartedActivity());
    }

    @Test
    public void twoTradeLicencesShowTheirOwnDetailsAndArePaid() throws Exception {
        Intent next = open(1);
        assertEquals(TradeLicenseActivity.class.getName(), next.getComponent().getClassName());
        TradeLicenseActivity trade = Robolectric.buildActivity(TradeLicenseActivity.class, next).setup().get();
        String[][] licences = {{"TL2026001", "Khairatabad", "800"}, {"TL2026002", "Secunderabad", "600"}};
        for (String[] licence : licences) {
            // Trade licence rows carry only Description and Amount: a circle row and a fee row.
            next = lookUp(trade, R.id.ettinNum, R.id.btntinSubmit, licence[0], "{\"Response_Code\":\"0000\",\"Message\":\"Found\",\"TradeLicenseDetails\":["
                    + "{\"Description\":\"Circle\",\"Amount\":\"" + licence[1] + "\"},{\"Description\":\"Licence fee\",\"Amount\":\"" + licence[2] + "\"}]}");
            assertEquals(TradeLicenseDetails.class.getName(), next.getComponent().getClassName());
            TradeLicenseDetails details = Robolectric.buildActivity(TradeLicenseDetails.class, next).setup().get();
            String rows = " Circle|" + licence[1] + " | Licence fee|" + licence[2] + " |";
            // The details table and the dues table both list Description and Amount here, so they
            // are compared with the same string.
            assertEquals(rows, texts(details.findViewById(R.id.tlTradeDetails)));
            assertEquals(rows, texts(details.findViewById(R.id.tlTradeDues)));
            assertTrue(pay(details, R.id.etTradePayAmount, R.id.btnTradeProceed, licence[2],
                    "{\"Response_Code\":\"0000\",\"Message\":\"Paid " + licence[2] + " for " + licence[0] + "\"}").contains("Paid " + licence[2] + " for " + licence[0]));
        }
        // As for PTINs: three setup requests plus lookup, payment and balance for each of two
        // licences, 9 in all.
        assertEquals(3 + 2 * 3, server.requests().size());
    }
}
