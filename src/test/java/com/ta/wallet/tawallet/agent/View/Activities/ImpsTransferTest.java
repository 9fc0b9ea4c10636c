/*
 * Drives the fund transfer menu's IMPS screens under Robolectric against the scripted server. Each
 * test queues canned JSON replies with server.reply before the tap that sends the matching
 * request, then waits with idleUntil and checks the dialogs shown and the total count of requests
 * sent. The helpers chain the screens: tap clicks a grid tile and returns the intent it started,
 * open checks that intent's target and builds that activity, and openToAccount walks from the menu
 * through IMPS to the to-account screen. Counts are totals since the test began, so they include
 * the requests from the login in loggedIn.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import static com.ta.wallet.tawallet.agent.View.Activities.SendMoneyTest.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.telangana.twallet.epos.prod.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Bank transfers from the fund transfer menu: IMPS to an account, beneficiaries, MMID. */
public class ImpsTransferTest extends AppTest {
    /**
     * The running application as GlobalClass; the tests read values the screens store in it, such
     * as the beneficiary account number and the MMID.
     */
    private GlobalClass gv;

    @Before
    public void loggedIn() throws Exception {
        gv = (GlobalClass) RuntimeEnvironment.getApplication();
        // Every test here starts signed in with a reply carrying a balance of 5000; the cast on
        // the line above only holds while the Robolectric application is GlobalClass.
        logIn(loginReplyWithBalance("5000"));
    }

    /**
     * The tile index is passed as both the position and the id of performItemClick, with no item
     * view, and the result is whatever intent the screen starts next.
     */
    private static Intent tap(BaseActivity menu, int tile) throws Exception {
        GridView grid = menu.findViewById(R.id.imps_grid);
        grid.performItemClick(null, tile, tile);
        return awaitNextActivity(menu);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails before building anything unless the intent targets the expected class, so a test
        // never opens a screen that the tap would not have opened; setup() then creates, starts
        // and resumes it with that intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * IMPS is tile 2 of the fund transfer menu and to-account is tile 0 of IMPS; the helper waits
     * until four requests have been sent in all, so later counts start from a known total.
     */
    private PtoAActivity openToAccount() throws Exception {
        FundTransferNew menu = Robolectric.buildActivity(FundTransferNew.class).setup().get();
        Imps_new imps = open(Imps_new.class, tap(menu, 2));
        // Queued before the tap because the to-account screen sends its request as it opens; a
        // late reply would leave that request unanswered.
        server.reply("{\"Response_Code\":\"29201\",\"Message\":\"No recent transactions\"}");
        PtoAActivity toAccount = open(PtoAActivity.class, tap(imps, 0));
        assertTrue(idleUntil(() -> server.requests().size() >= 4));
        return toAccount;
    }

    /**
     * The bank name is typed straight into etBankList rather than picked from the bank list, and
     * send is pressed at once, so every field must be set first.
     */
    private static void fill(PtoAActivity screen, String account, String amount) {
        ((TextView) screen.findViewById(R.id.etPtoABankAccNo)).setText(account);
        ((TextView) screen.findViewById(R.id.etBankList)).setText("State Bank");
        ((TextView) screen.findViewById(R.id.etPtoAIFSC)).setText("SBIN0001234");
        ((TextView) screen.findViewById(R.id.etPtoAAmount)).setText(amount);
        screen.findViewById(R.id.btnPtoASendMoney).performClick();
    }

    /**
     * Two requests follow the four from opening: the charges query, whose reply of 5 plus 0.9 tax
     * opens the confirm popup, and then the transfer itself, giving 4 + 2 = 6.
     */
    @Test
    public void impsToAccountShowsChargesThenSendsTheTransfer() throws Exception {
        PtoAActivity toAccount = openToAccount();
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Charges\",\"Charges\":5,\"Servicetax\":0.9}");
        fill(toAccount, "12345678901", "1000");

        // Waits for a dialog that holds custom_popup_confirm_button, so the charges popup is told
        // apart from any other dialog shown on the way.
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.custom_popup_confirm_button) != null));
        // Queued before the confirm click because that click sends the transfer request.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Rs 1000 sent to 12345678901\"}");
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_popup_confirm_button).performClick();

        assertTrue(idleUntil(() -> shownText(ShadowDialog.getLatestDialog()).contains("Rs 1000 sent to 12345678901")));
        assertEquals(6, server.requests().size());
    }

    /**
     * An empty account number is refused on the form and the count stays at 4. A valid one then
     * sends the charges query, whose code 44001 shows the server's message; the count reaches only
     * 5, so no transfer is sent.
     */
    @Test
    public void accountIsCheckedFirstAndRefusedChargesShowTheServerMessage() throws Exception {
        PtoAActivity toAccount = openToAccount();
        fill(toAccount, "", "1000");
        assertEquals(toAccount.getAppropriateLangText("enterValidAccNo"),
                ((TextInputLayout) toAccount.findViewById(R.id.input_layout_PtoABankAccNo)).getError().toString());
        assertEquals(4, server.requests().size());

        server.reply("{\"Response_Code\":\"44001\",\"Message\":\"IMPS is not available now\"}");
        fill(toAccount, "12345678901", "1000");
        assertTrue(idleUntil(() -> shownText(ShadowDialog.getLatestDialog()).contains("IMPS is not available now")));
        assertEquals(5, server.requests().size());
    }

    /**
     * Tile 4 opens the remove-beneficiary list, loaded from the queued reply with a single IFSC
     * beneficiary. Deleting it asks for confirmation, then sends the removal and a reload whose
     * code 87001 empties the list and shows the not-found text.
     */
    @Test
    public void removingTheLastBeneficiaryLeavesTheNotFoundText() throws Exception {
        FundTransferNew menu = Robolectric.buildActivity(FundTransferNew.class).setup().get();
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Beneficiaries\",\"BeneficiariesData\":[{\"BeneficiaryType\":\"IFSC\","
                + "\"BeneficiaryName\":\"Ravi\",\"BeneficiaryBank\":\"State Bank\",\"BeneficiaryIFSC\":\"SBIN0001234\","
                + "\"BeneficiaryAccountNumber\":\"12345678901\"}]}");
        RemoveBeneficiaryIMPS remove = open(RemoveBeneficiaryIMPS.class, tap(menu, 4));
        RecyclerView list = remove.findViewById(R.id.recycleBeneficiary);
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these two calls getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getAdapter().getItemCount());

        list.getChildAt(0).findViewById(R.id.button_delete).performClick();
        Dialog confirm = awaitDialog();
        // Both replies go in before the confirm click: the first answers the removal, the second
        // the list reload that follows it.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Beneficiary removed\"}");
        server.reply("{\"Response_Code\":\"87001\",\"Message\":\"No beneficiaries\"}");
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        assertTrue(idleUntil(() -> shownText(ShadowDialog.getLatestDialog()).contains("Beneficiary removed")));
        assertEquals(0, list.getAdapter().getItemCount());
        TextView notFound = remove.findViewById(R.id.tvnoBenfadded);
        assertEquals(View.VISIBLE, notFound.getVisibility());
        assertEquals("Beneficiary not found", notFound.getText().toString());
        // The removed beneficiary's account number is still held in GlobalClass after the list is
        // emptied.
        assertEquals("12345678901", gv.getAccountNumber());
    }

    /**
     * Tile 2 of the IMPS menu opens MMID validation. An empty MMID is refused on the form with the
     * count still at 3; a padded MMID is then sent, stored trimmed as 9012345, and the server's
     * 54001 refusal is shown.
     */
    @Test
    public void mmidTileChecksTheMmidBeforeAskingTheServer() throws Exception {
        FundTransferNew menu = Robolectric.buildActivity(FundTransferNew.class).setup().get();
        Imps_new imps = open(Imps_new.class, tap(menu, 2));
        ValidateMMID validate = open(ValidateMMID.class, tap(imps, 2));

        validate.findViewById(R.id.acbValidateMMMID).performClick();
        assertEquals(validate.getAppropriateLangText("MMIDShouldNotBeEmpty"),
                ((TextInputLayout) validate.findViewById(R.id.tilverifymmid)).getError().toString());
        assertEquals(3, server.requests().size());

        server.reply("{\"Response_Code\":\"54001\",\"Message\":\"MMID not registered\"}");
        ((TextView) validate.findViewById(R.id.etvalidatemmid)).setText(" 9012345 ");
        validate.findViewById(R.id.acbValidateMMMID).performClick();
        assertTrue(idleUntil(() -> shownText(ShadowDialog.getLatestDialog()).contains("MMID not registered")));
        assertEquals("9012345", gv.getMmid());
        // Index 3 is the fourth request, the one sent for the MMID check.
        assertNotNull(server.requests().get(3));
    }

    /**
     * Reaches IMPS through home grid tile 1 after logging in again with the plain reply. Tapping
     * the bank field fetches the bank list and shows it in a fragment tagged "fragment"; the
     * add-beneficiary screen's bank field does the same.
     */
    @Test
    public void bankFieldOfImpsToAccountListsTheBanks() throws Exception {
        MainActiv home = logIn(LOGIN_REPLY);
        ((GridView) home.findViewById(R.id.grid)).performItemClick(null, 1, 1);
        Imps_new imps = open(Imps_new.class, tap(open(FundTransferNew.class, awaitNextActivity(home)), 2));
        // The total before the to-account screen opens: its opening request makes sent + 1, the
        // bank list sent + 2, and add-beneficiary's own bank list sent + 3.
        int sent = server.requests().size();
        server.reply("{\"Response_Code\":\"29201\",\"Message\":\"No recent transactions\"}");
        PtoAActivity toAccount = open(PtoAActivity.class, tap(imps, 0));
        assertTrue(idleUntil(() -> server.requests().size() > sent));

        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Banks\",\"ServiceProviderDetails\":[{\"Value\":\"SBIN\",\"Text\":\"State Bank\"}]}");
        toAccount.findViewById(R.id.etBankList).performClick();

        assertTrue(idleUntil(() -> toAccount.getSupportFragmentManager().findFragmentByTag("fragment") != null));
        assertEquals(sent + 2, server.requests().size());

        // a new beneficiary's bank field asks for the same list when the login brought none
        AddBenefeciaryIMPS add = open(AddBenefeciaryIMPS.class, tap(open(FundTransferNew.class, new Intent(home, FundTransferNew.class)), 3));
        // Queued before the click, since the bank field sends the list request when pressed.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Banks\",\"ServiceProviderDetails\":[{\"Value\":\"SBIN\",\"Text\":\"State Bank\"}]}");
        add.findViewById(R.id.etBankList).performClick();
        assertTrue(idleUntil(() -> add.getSupportFragmentManager().findFragmentByTag("fragment") != null));
        assertEquals(sent + 3, server.requests().size());
    }

    /**
     * The bank list fragment is opened and then dismissed with no bank chosen, and the bank name
     * is typed instead; pressing add must leave an IFSC error on the form rather than crash.
     */
    @Test
    public void beneficiaryWithATypedBankNameGetsAnIfscErrorNotACrash() throws Exception {
        AddBenefeciaryIMPS add = open(AddBenefeciaryIMPS.class, tap(Robolectric.buildActivity(FundTransferNew.class).setup().get(), 3));
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Banks\",\"ServiceProviderDetails\":[{\"Value\":\"SBIN\",\"Text\":\"State Bank\"}]}");
        add.findViewById(R.id.etBankList).performClick();
        assertTrue(idleUntil(() -> add.getSupportFragmentManager().findFragmentByTag("fragment") != null));
        ((androidx.fragment.app.DialogFragment) add.getSupportFragmentManager().findFragmentByTag("fragment")).dismiss();

        ((TextView) add.findViewById(R.id.etBeneficiaryName)).setText("Ravi");
        ((TextView) add.findViewById(R.id.etBankList)).setText("State Bank");
        ((TextView) add.findViewById(R.id.etPtoABankAccNo)).setText("123456789012");
        ((TextView) add.findViewById(R.id.etPtoABankAccNoConf)).setText("123456789012");
        ((TextView) add.findViewById(R.id.etFAMamount)).setText("1000");
        ((TextView) add.findViewById(R.id.etPtoAIFSC)).setText("SBIN0001234");
        add.findViewById(R.id.btnAddBeneficiary).performClick();

        assertEquals(add.getAppropriateLangText("enterValidIFSCNo"),
                ((TextInputLayout) add.findViewById(R.id.input_layout_PtoAIFSC)).getError().toString());
    }

    /**
     * Tile 11 of the home grid opens favourites, loaded with a single IMPS entry whose
     * XMLRequestTag holds account, IFSC and amount as escaped JSON. Repeating it asks for
     * confirmation, then the charges and transfer requests follow as in the direct transfer.
     */
    @Test
    public void impsRepeatedFromFavouritesShowsChargesThenSendsTheTransfer() throws Exception {
        MainActiv home = logIn(LOGIN_REPLY);
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Favourites\",\"Favourites\":[{\"Description\":\"IMPS\","
                + "\"Amount\":\"1000\",\"CreatedDateTime\":\"2026-12-01 10:20\",\"RequestID\":\"R79\",\"XMLRequestType\":\"IMPS_Transfer\","
                + "\"XMLRequestTag\":\"[{\\\"XMLTag\\\":\\\"Account_Number\\\",\\\"value\\\":\\\"12345678901\\\"},"
                + "{\\\"XMLTag\\\":\\\"IFSC_Code\\\",\\\"value\\\":\\\"SBIN0001234\\\"},{\\\"XMLTag\\\":\\\"Amount\\\",\\\"value\\\":\\\"1000\\\"}]\","
                + "\"Title\":\"IMPS\"}]}");
        ((GridView) home.findViewById(R.id.grid)).performItemClick(null, 11, 11);
        Favourites favourites = open(Favourites.class, awaitNextActivity(home));
        RecyclerView list = favourites.findViewById(R.id.recycler_view_for_favourites);
        // Measure and layout are needed so the favourite's row view exists for getChildAt(0).
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).findViewById(R.id.BtnRepeat).performClick();
        Dialog repeat = awaitDialog();
        // Taken once the list has loaded and the repeat dialog is open, so sent + 2 counts only
        // the charges query and the transfer.
        int sent = server.requests().size();

        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Charges\",\"Charges\":5,\"Servicetax\":0.9}");
        repeat.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.custom_popup_confirm_button) != null));
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Rs 1000 sent to 12345678901\"}");
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_popup_confirm_button).performClick();

        assertTrue(idleUntil(() -> shownText(ShadowDialog.getLatestDialog()).contains("Rs 1000 sent to 12345678901")));
        assertEquals(sent + 2, server.requests().size());
    }
}
