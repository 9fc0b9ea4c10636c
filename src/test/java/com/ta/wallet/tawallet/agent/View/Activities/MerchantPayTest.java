/*
 * Tests merchant payment through its screens under Robolectric: typing or scanning a merchant id,
 * paying after a confirmation, showing the merchant's own code, and listing, removing and
 * repeating favourites. Each test queues a canned JSON reply on the shared test server before the
 * tap that sends a request. It then waits on the main looper with idleUntil until the screen or
 * the latest dialog shows that reply. Request counts are checked against the three requests
 * already counted once setup has logged in, so each extra request must match one queued reply.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import static com.ta.wallet.tawallet.agent.View.Activities.SendMoneyTest.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Base64;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.telangana.twallet.epos.prod.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Pay a merchant by its id from the merchant menu, show code, favourites. */
public class MerchantPayTest extends AppTest {
    private GlobalClass gv;
    /**
     * Main screen from the setup login, holding a balance of 1000; the favourites tests open their
     * screen from its grid.
     */
    private MainActiv home;

    /**
     * Runs before each test: logs in with a reply that carries a balance, grants coarse location
     * and turns the network provider on, so any location lookup the merchant screens make finds
     * both ready.
     */
    @Before
    public void loggedIn() throws Exception {
        gv = (GlobalClass) RuntimeEnvironment.getApplication();
        home = logIn(loginReplyWithBalance("1000"));
        shadowOf(gv).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) gv.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /**
     * Opens the merchant menu, taps its first tile and builds the screen from the intent that tile
     * started. No request is sent, since later counts stay at three until a lookup.
     */
    private MerchantPay openMerchantPay() throws Exception {
        NewMerchantPay menu = Robolectric.buildActivity(NewMerchantPay.class).setup().get();
        GridView grid = menu.findViewById(R.id.merchant_utility_grid);
        // Position 0 is the pay-by-merchant-id tile; the view argument is null because the grid's
        // listener only uses the position here.
        grid.performItemClick(null, 0, 0);
        Intent next = awaitNextActivity(menu);
        assertEquals(MerchantPay.class.getName(), next.getComponent().getClassName());
        // Robolectric does not start the next activity itself, so it is built from the captured
        // intent, which carries any extras the menu set.
        return Robolectric.buildActivity(MerchantPay.class, next).setup().get();
    }

    @Test
    public void merchantIdShowsTheMerchantAndPaysAfterConfirmation() throws Exception {
        MerchantPay pay = openMerchantPay();
        // Queued before the id is typed, because typing the id is what sends the merchant lookup.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Merchant\",\"Name\":\"Ravi Stores, Hyderabad\"}");
        ((TextView) pay.findViewById(R.id.MPetMerchantId)).setText("4321");
        TextView merchant = pay.findViewById(R.id.MPetNameAndAddress);
        // The lookup answers off the main thread, so the test polls until the merchant's name
        // lands in the name field.
        assertTrue(idleUntil(() -> merchant.getText().toString().equals("Ravi Stores, Hyderabad")));

        ((TextView) pay.findViewById(R.id.MPetAmount)).setText("250");
        // Pay does not send anything yet; it raises a confirmation dialog, and the payment request
        // goes out only from that dialog's confirm button.
        pay.findViewById(R.id.pay).performClick();
        Dialog confirm = awaitDialog();
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Rs 250 paid to Ravi Stores\"}");
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        assertTrue(idleUntil(() -> shownText(ShadowDialog.getLatestDialog()).contains("Rs 250 paid to Ravi Stores")));
        // Five requests is the three from login, plus the lookup, plus the payment.
        assertEquals(5, server.requests().size());
        assertEquals("4321", gv.getMerchantId());
    }

    @Test
    public void digitTypedIntoAFullAmountDoesNotChangeTheAmount() throws Exception {
        MerchantPay pay = openMerchantPay();
        android.widget.EditText amount = pay.findViewById(R.id.MPetAmount);
        // "123456.5" leaves no room for another digit in the amount field.
        amount.setText("123456.5");
        // Inserting at index 1 would make "1923456.5", seven whole digits, so the field's input
        // filter must reject the edit and leave the text unchanged.
        amount.getText().insert(1, "9");
        assertEquals("123456.5", amount.getText().toString());
    }

    @Test
    public void showCodeTileFetchesAFreshOtpAndShowsIt() throws Exception {
        NewMerchantPay menu = Robolectric.buildActivity(NewMerchantPay.class).setup().get();
        // One reply carries the OTP, the barcode number and the QR content together; the show-code
        // tile sends its request before the next screen opens.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Code\",\"OTP\":\"482913\",\"Barcode\":\"7766554433\",\"QRCode\":\"TW!!4321\"}");
        ((GridView) menu.findViewById(R.id.merchant_utility_grid)).performItemClick(null, 1, 1);

        Intent next = awaitNextActivity(menu);
        assertEquals(MerchantShowCode.class.getName(), next.getComponent().getClassName());
        MerchantShowCode code = Robolectric.buildActivity(MerchantShowCode.class, next).setup().get();
        assertEquals("482913", ((TextView) code.findViewById(R.id.merchantetotp)).getText().toString());
        android.graphics.Bitmap barcode = ((android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) code.findViewById(R.id.barcodeimageView)).getDrawable()).getBitmap();
        // The drawn barcode is compared pixel for pixel against a fresh CODE_128 encoding of the
        // reply's barcode number at 600 by 200.
        assertTrue(barcode.sameAs(code.encodeAsBitmap("7766554433", com.google.zxing.BarcodeFormat.CODE_128, 600, 200)));
        // Four requests is the three from login plus the single code fetch.
        assertEquals(4, server.requests().size());
    }

    @Test
    public void favouritesTileListsTheFavouritesAndDropsOne() throws Exception {
        // One favourite with an empty request-tag list is enough to list and remove it; item 11 of
        // the home grid is the favourites tile.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Favourites\",\"Favourites\":[{\"Description\":\"Ravi Stores\","
                + "\"Amount\":\"250\",\"CreatedDateTime\":\"2026-12-01 10:20\",\"RequestID\":\"R77\","
                + "\"XMLRequestType\":\"Merchant_Payment\",\"XMLRequestTag\":\"[]\",\"Title\":\"Merchant pay\"}]}");
        ((GridView) home.findViewById(R.id.grid)).performItemClick(null, 11, 11);

        Intent next = awaitNextActivity(home);
        assertEquals(Favourites.class.getName(), next.getComponent().getClassName());
        Favourites favourites = Robolectric.buildActivity(Favourites.class, next).setup().get();
        RecyclerView list = favourites.findViewById(R.id.recycler_view_for_favourites);
        // RecyclerView creates its child rows only after measure and layout, so without these two
        // calls getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());

        // The image in the row is the remove control; it asks for confirmation before any request
        // is sent.
        list.getChildAt(0).findViewById(R.id.cdValueFavouriteImage).performClick();
        Dialog confirm = awaitDialog();
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Removed from favourites\"}");
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        // With the only favourite removed, the screen shows its empty-list message.
        assertTrue(idleUntil(() -> favourites.findViewById(R.id.tvnofavourites).getVisibility() == View.VISIBLE));
        assertEquals(0, list.getAdapter().getItemCount());
        // The favourite flag in the global state is reset to the string "FALSE" after a removal.
        assertEquals("FALSE", gv.getFavourite());
        // Three login requests, plus the list fetch, plus the removal.
        assertEquals(5, server.requests().size());
    }

    @Test
    public void favouriteTransferRepeatsWithTheAmountTyped() throws Exception {
        // A fund-transfer favourite whose tag list holds the amount and the target mobile, nested
        // as escaped JSON inside the reply.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Favourites\",\"Favourites\":[{\"Description\":\"To 9123456780\","
                + "\"Amount\":\"250\",\"CreatedDateTime\":\"2026-12-01 10:20\",\"RequestID\":\"R78\",\"XMLRequestType\":\"Fund_Transfer\","
                + "\"XMLRequestTag\":\"[{\\\"Amount\\\":\\\"250\\\"},{\\\"To_MobileNo\\\":\\\"9123456780\\\"}]\",\"Title\":\"Fund transfer\"}]}");
        ((GridView) home.findViewById(R.id.grid)).performItemClick(null, 11, 11);
        Favourites favourites = Robolectric.buildActivity(Favourites.class, awaitNextActivity(home)).setup().get();
        RecyclerView list = favourites.findViewById(R.id.recycler_view_for_favourites);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        list.getChildAt(0).findViewById(R.id.BtnRepeat).performClick();
        SweetAlertDialog repeat = (SweetAlertDialog) awaitDialog();
        // The repeat dialog takes a new amount; 300 replaces the stored 250.
        repeat.getInputView().setText("300");
        // Two replies are queued: the transfer answer first, then the balance refresh that follows
        // a transfer.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Rs 300 sent to 9123456780\"}").reply(SendMoneyTest.BALANCE);
        repeat.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        // The typed amount is stored in the global state as soon as confirm is tapped, before any
        // reply arrives.
        assertEquals("300", gv.getAmount());
        assertTrue(idleUntil(() -> shownText(ShadowDialog.getLatestDialog()).contains("Rs 300 sent to 9123456780")));
    }

    @Test
    public void scannedCodeMustBeThisWalletsAndFillsTheMerchant() throws Exception {
        MerchantPay pay = openMerchantPay();
        // Scanned content arrives Base64 encoded, with fields split by "!!"; this one begins with
        // a prefix other than the wallet's own "TW".
        Intent foreign = new Intent().putExtra("Content", Base64.encodeToString("XY!!Q1!!4321!!Shop".getBytes("UTF-8"), Base64.DEFAULT));
        // Request code 2 is the scan result path of the screen.
        pay.onActivityResult(2, Activity.RESULT_OK, foreign);
        // A code from another wallet is refused with the localised "sorry" text.
        assertTrue(idleUntil(() -> shownText(ShadowDialog.getLatestDialog()).contains(pay.getAppropriateLangText("sorry"))));
        // The refusal sends no request, so the count stays at login's three.
        assertEquals(3, server.requests().size());

        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Merchant\",\"Name\":\"Ravi Stores, Hyderabad\"}");
        // The wallet's own code, whose third field is the merchant id 4321.
        Intent own = new Intent().putExtra("Content", Base64.encodeToString("TW!!Q7!!4321!!Ravi Stores".getBytes("UTF-8"), Base64.DEFAULT));
        pay.onActivityResult(2, Activity.RESULT_OK, own);
        TextView merchantId = pay.findViewById(R.id.MPetMerchantId);
        assertEquals("4321", merchantId.getText().toString());
        // A scanned merchant id is locked, so it cannot be edited after the scan.
        assertTrue(!merchantId.isEnabled());
        assertTrue(idleUntil(() -> ((TextView) pay.findViewById(R.id.MPetNameAndAddress)).getText().toString().equals("Ravi Stores, Hyderabad")));
        // One lookup was sent for the scanned id.
        assertEquals(4, server.requests().size());
    }

    @Test
    public void typedMerchantAfterAShortScannedCodePaysWithoutTheCode() throws Exception {
        MerchantPay pay = openMerchantPay();
        // A code with only two fields holds no merchant id; its error dialog is dismissed next.
        Intent shortCode = new Intent().putExtra("Content", Base64.encodeToString("TW!!Q8".getBytes("UTF-8"), Base64.DEFAULT));
        pay.onActivityResult(2, Activity.RESULT_OK, shortCode);
        awaitDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Merchant\",\"Name\":\"Ravi Stores, Hyderabad\"}");
        ((TextView) pay.findViewById(R.id.MPetMerchantId)).setText("4321");
        TextView merchant = pay.findViewById(R.id.MPetNameAndAddress);
        assertTrue(idleUntil(() -> merchant.getText().toString().equals("Ravi Stores, Hyderabad")));
        ((TextView) pay.findViewById(R.id.MPetAmount)).setText("250");
        pay.findViewById(R.id.pay).performClick();
        awaitDialog();
        // The short code must not leave a QR number behind, so the payment goes out with an empty
        // one.
        assertEquals("", gv.getQRCodeNumber());
    }

    @Test
    public void cancelledCameraRequestLeavesTheScreenAsItWas() throws Exception {
        MerchantPay pay = openMerchantPay();
        // the system answers a request the user dismissed with empty arrays
        pay.onRequestPermissionsResult(3, new String[0], new int[0]);
        // With empty arrays there is no grant to act on, so the screen must neither crash nor
        // finish.
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void shortIdUnknownMerchantAndLowBalanceAreRefused() throws Exception {
        MerchantPay pay = openMerchantPay();
        ((TextView) pay.findViewById(R.id.MPetMerchantId)).setText("12");
        ((TextView) pay.findViewById(R.id.MPetAmount)).setText("250");
        // A two-digit id fails the length check locally and shows a field error without sending a
        // lookup.
        pay.findViewById(R.id.pay).performClick();
        assertEquals(pay.getAppropriateLangText("enterValidMerchantID"),
                ((TextInputLayout) pay.findViewById(R.id.input_layout_mPayMID)).getError().toString());

        // A non-zero response code puts the server's message into the name field in place of a
        // merchant name.
        server.reply("{\"Response_Code\":\"62001\",\"Message\":\"Merchant not found\"}");
        ((TextView) pay.findViewById(R.id.MPetMerchantId)).setText("9999");
        TextView merchant = pay.findViewById(R.id.MPetNameAndAddress);
        assertTrue(idleUntil(() -> merchant.getText().toString().equals("Merchant not found")));

        ((TextView) pay.findViewById(R.id.MPetAmount)).setText("1500");
        pay.findViewById(R.id.pay).performClick();
        Dialog shortfall = awaitDialog();
        assertTrue(shownText(shortfall).contains(pay.getAppropriateLangText("insufficientBalance")));
        // Four requests is login's three plus the single lookup for 9999.
        assertEquals(4, server.requests().size());
    }

    @Test
    public void favouriteMerchantPaymentRepeatedPaysTheMerchant() throws Exception {
        // Logs in again with the standard reply; this local home hides the field set up in setup.
        MainActiv home = logIn(LOGIN_REPLY);
        // Here the tag list holds XMLTag and value pairs; the merchant id 4321 is read from those
        // pairs when the payment is repeated.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Favourites\",\"Favourites\":[{\"Description\":\"Ravi Stores\","
                + "\"Amount\":\"250\",\"CreatedDateTime\":\"2026-12-01 10:20\",\"RequestID\":\"R77\",\"XMLRequestType\":\"Merchant_Payment\","
                + "\"XMLRequestTag\":\"[{\\\"XMLTag\\\":\\\"Merchant_ID\\\",\\\"value\\\":\\\"4321\\\"},{\\\"XMLTag\\\":\\\"Amount\\\",\\\"value\\\":\\\"250\\\"}]\","
                + "\"Title\":\"Merchant pay\"}]}");
        ((GridView) home.findViewById(R.id.grid)).performItemClick(null, 11, 11);
        Intent next = awaitNextActivity(home);
        Favourites favourites = Robolectric.buildActivity(Favourites.class, next).setup().get();
        RecyclerView list = favourites.findViewById(R.id.recycler_view_for_favourites);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        list.getChildAt(0).findViewById(R.id.BtnRepeat).performClick();
        Dialog repeat = awaitDialog();
        // Counting before confirm makes the check independent of how many requests setup and the
        // list fetch sent.
        int sent = server.requests().size();
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Rs 250 paid to Ravi Stores\"}");
        repeat.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        assertTrue(idleUntil(() -> shownText(ShadowDialog.getLatestDialog()).contains("Rs 250 paid to Ravi Stores")));
        // Repeating a merchant favourite sends exactly one request, the payment itself.
        assertEquals(sent + 1, server.requests().size());
        assertEquals("4321", gv.getMerchantId());
    }
}
