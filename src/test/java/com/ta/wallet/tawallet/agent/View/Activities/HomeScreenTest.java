/*
 * Robolectric tests of the screens reached from the home screen after logIn with LOGIN_REPLY,
 * which some tests edit by string replace to switch the user type or the TPIN flag. Each test
 * queues a server reply before the action whose request it answers. It then waits with idleUntil,
 * awaitDialog or awaitNextActivity for the resulting dialog, stored value or started activity.
 * Counts from server.requests() check which actions reach the server and which are refused
 * locally.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Model.StaticDataBase;
import com.telangana.twallet.epos.prod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home screen after login (an agent's grid), its balance refresh, notifications,
 * profile edit and the profile's TPIN entry.
 */
public class HomeScreenTest extends AppTest {
    /**
     * Casts the found view to TextView, so a missing id or an id of another view type fails the
     * test with an exception rather than an assertion.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void failedEnquiryKeepsTheBalance() throws Exception {
        GlobalClass gv = (GlobalClass) RuntimeEnvironment.getApplication();
        logIn(LOGIN_REPLY);
        // Failure code for the balance enquiry that the home screen built below sends.
        server.reply("{\"Response_Code\":\"12001\",\"Message\":\"Try later\"}");

        // back on the home screen, which asks for the balance again
        MainActiv home = Robolectric.buildActivity(MainActiv.class).setup().get();

        // Waits until at least four requests exist, the login's requests plus the enquiry.
        assertTrue(idleUntil(() -> server.requests().size() >= 4));
        // The condition is never true, so this idles for idleUntil's whole limit and lets the
        // failure reply be handled before the balance is read; the result is ignored.
        idleUntil(() -> false);
        // Both the shown text and the stored wallet balance keep the 1234.50 from login, so the
        // failed enquiry must not overwrite them.
        assertTrue(text(home, R.id.balance).endsWith("1234.50"));
        assertEquals(1234.50, gv.getWalletBalance(), 0.001);
    }

    @Test
    public void agentLoginShowsTheAgentGrid() throws Exception {
        MainActiv home = logIn(LOGIN_REPLY);
        GridView grid = home.findViewById(R.id.grid);

        // the grid takes the height under the name and balance, and shows its tiles
        assertTrue(grid.getHeight() > 0);
        assertTrue(grid.getChildCount() > 0);

        // Eighteen tiles for this agent; position 17, the last one, opens eKYC.
        assertEquals(18, grid.getAdapter().getCount());
        grid.performItemClick(null, 17, 17);
        assertEquals(TAEkycMainActivity.class.getName(), awaitNextActivity(home).getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void receiveMoneyQrCarriesTheAgentsIdMobileAndName() throws Exception {
        MainActiv home = logIn(LOGIN_REPLY);
        ((GridView) home.findViewById(R.id.grid)).performItemClick(null, 6, 6);
        // Tile 6 opens the QR screen, and its intent is replayed into a fresh
        // QRCodeGenerationActivity so the screen can be inspected.
        QRCodeGenerationActivity qr = Robolectric.buildActivity(QRCodeGenerationActivity.class, awaitNextActivity(home)).setup().get();

        assertEquals(qr.getAppropriateLangText("hiUser", "Ravi Kumar"), text(qr, R.id.tvHaiUser));
        // NATIVE graphics mode gives the bitmap real pixels, which are copied out and decoded with
        // ZXing's QRCodeReader.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String payload = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The QR text is Base64 of fields joined by "!!": the prefix TW, the agent id, the mobile
        // number and the name.
        assertEquals("TW!!AG1001!!9876543210!!Ravi Kumar", new String(Base64.decode(payload, Base64.DEFAULT), "UTF-8"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sharedQrImageIsOfferedThroughTheFileProviderWithReadAccess() throws Exception {
        // an agent of type 2 shares the bare QR, one of type 1 the poster composed around it
        for (String type : new String[] {"2", "1"}) {
            // Replacing the UserType value in the login reply switches the agent type for this
            // pass, and each pass logs in again.
            MainActiv home = logIn(LOGIN_REPLY.replace("\"UserType\":\"1\"", "\"UserType\":\"" + type + "\""));
            ((GridView) home.findViewById(R.id.grid)).performItemClick(null, 6, 6);
            QRCodeGenerationActivity qr = Robolectric.buildActivity(QRCodeGenerationActivity.class, awaitNextActivity(home)).setup().get();

            qr.findViewById(R.id.sharebutton).performClick();
            // The share button starts a chooser, so the started intent is the chooser, and the
            // actual share intent is in its EXTRA_INTENT.
            Intent share = shadowOf(qr).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", image.getScheme());
            // A content Uri together with the read grant lets the receiving app open the file
            // without its own storage access.
            assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // Opening the Uri through the resolver and decoding it shows that the shared file is a
            // real image, for both the bare QR and the poster.
            assertTrue(BitmapFactory.decodeStream(qr.getContentResolver().openInputStream(image)).getWidth() > 0);
        }
    }

    @Test
    public void notificationsMenuListsTheRepliedNotifications() throws Exception {
        MainActiv home = logIn(LOGIN_REPLY);
        // Queued before the drawer selection whose request it answers; it holds one notification,
        // so one row is expected.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Success\",\"Notifications\":[{\"NotificationID\":\"7\","
                + "\"Notification\":\"KYC due\",\"InsertDatetime\":\"01-Dec-2026\",\"ReadNotification\":\"0\"}]}");

        home.selectDrawerItem(((NavigationView) home.findViewById(R.id.nvView)).getMenu().findItem(R.id.get_notification));
        Intent next = awaitNextActivity(home);

        assertEquals(Notifications.class.getName(), next.getComponent().getClassName());
        // awaitNextActivity yields only the intent, so the notifications screen is built from it
        // to inspect its list.
        Notifications list = Robolectric.buildActivity(Notifications.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view_for_notification);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void profileEditSendsOnlyAChangeAndTakesTheNewEmail() throws Exception {
        GlobalClass gv = (GlobalClass) RuntimeEnvironment.getApplication();
        logIn(LOGIN_REPLY);
        EditProfile edit = Robolectric.buildActivity(EditProfile.class).setup().get();
        ((TextView) edit.findViewById(R.id.editprofileregName)).setText("Ravi Kumar");
        ((TextView) edit.findViewById(R.id.editprofileregEmail)).setText("ravi@example.com");

        edit.findViewById(R.id.btnEditProfileUpdate).performClick();

        // Exactly three requests right after the first click: the test expects this click, with
        // name and email unchanged, to send no update.
        assertEquals(3, server.requests().size());
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Profile updated\"}");
        ((TextView) edit.findViewById(R.id.editprofileregEmail)).setText("ravi.k@example.com");
        // Only the email changes, so this click sends an update, answered by the reply queued
        // above.
        edit.findViewById(R.id.btnEditProfileUpdate).performClick();

        // The application object takes the new email once the reply is handled, and its pending
        // new name is left empty.
        assertTrue(idleUntil(() -> "ravi.k@example.com".equals(gv.getEmail())));
        assertEquals("", gv.getNewName());
        // the success dialog's OK (code 4) goes back to the profile screen
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void verifyEmailSendsTheOtpAndAnEightDigitOtpVerifiesTheEmail() throws Exception {
        GlobalClass gv = (GlobalClass) RuntimeEnvironment.getApplication();
        logIn(LOGIN_REPLY);
        NewProfileActivity profile = Robolectric.buildActivity(NewProfileActivity.class).setup().get();
        // Baseline taken after the profile screen is built, so the checks below count only the OTP
        // flow's requests.
        int sent = server.requests().size();
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"OTP sent to your email\"}");
        profile.findViewById(R.id.btnVerifyEmail).performClick();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getInputView() != null));
        SweetAlertDialog otp = (SweetAlertDialog) ShadowDialog.getLatestDialog();

        otp.getInputView().setText("1234");
        otp.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Only the send-OTP request so far, because the four-digit OTP is refused without
        // contacting the server.
        assertEquals(sent + 1, server.requests().size());
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Email verified\"}");
        otp.getInputView().setText("12345678");
        otp.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        // The verify reply makes the application store "1" as the email-verified flag, after
        // exactly two requests from this flow.
        assertTrue(idleUntil(() -> "1".equals(gv.getIsEmailVerified())));
        assertEquals(sent + 2, server.requests().size());
    }

    @Test
    public void profileAsksForAFourDigitTpinAndOpensOnceItIsValid() throws Exception {
        // With IsTPINEnabled switched to "1", the drawer's profile entry asks for a TPIN on the
        // home screen instead of opening the profile.
        MainActiv home = logIn(LOGIN_REPLY.replace("\"IsTPINEnabled\":\"0\"", "\"IsTPINEnabled\":\"1\""));
        home.selectDrawerItem(((NavigationView) home.findViewById(R.id.nvView)).getMenu().findItem(R.id.profile));

        // Two digits are too few, so the localized "enterValidTPIN" error must appear on the input
        // layout.
        home.et_tpin_utility_confirmTpin.setText("12");
        home.btn_tpin_utility_confirm_button.performClick();

        assertEquals(home.pop.getLocalizedString("enterValidTPIN", home), home.input_layout_tpin_utility_confirmTpin.getError().toString());
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"TPIN valid\"}");
        home.et_tpin_utility_confirmTpin.setText("4321");
        // Four digits are checked against the server, and the "TPIN valid" reply lets the profile
        // open.
        home.btn_tpin_utility_confirm_button.performClick();
        Intent next = awaitNextActivity(home);

        assertEquals(NewProfileActivity.class.getName(), next.getComponent().getClassName());
        // Pins the total, so an extra request from the rejected two-digit entry would fail the
        // test.
        assertEquals(4, server.requests().size());
    }

    @Test
    public void profileTpinEntryOpensTheTpinMenuForAUserWithATpin() throws Exception {
        MainActiv home = logIn(LOGIN_REPLY);
        home.selectDrawerItem(((NavigationView) home.findViewById(R.id.nvView)).getMenu().findItem(R.id.profile));
        // With the login reply's IsTPINEnabled left at "0", the profile entry opens the profile
        // directly, unlike the test above.
        Intent profileIntent = awaitNextActivity(home);
        NewProfileActivity profile = Robolectric.buildActivity(NewProfileActivity.class, profileIntent).setup().get();

        profile.btnTPIN.performClick();

        assertEquals(TPINUtility.class.getName(), awaitNextActivity(profile).getComponent().getClassName());
    }

    @Test
    public void aboutUpdateCheckOffersTheNewerVersion() throws Exception {
        logIn(LOGIN_REPLY);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Code 10001 with a version message is the reply that should make the update check offer
        // the newer version.
        server.reply("{\"Response_Code\":\"10001\",\"Message\":\"Version 2.0 is available\"}");

        about.findViewById(R.id.onClickCheckUpdate).performClick();

        // The check must end in a showing AlertDialog whose positive button reads the yes_exit
        // string.
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(about.getString(R.string.yes_exit),
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void menuEntriesOpenTheirScreens() throws Exception {
        MainActiv home = logIn(LOGIN_REPLY);
        android.view.Menu drawer = ((NavigationView) home.findViewById(R.id.nvView)).getMenu();
        home.selectDrawerItem(drawer.findItem(R.id.giftVouchers));
        assertEquals(GiftVouchers.class.getName(), awaitNextActivity(home).getComponent().getClassName());
        home.selectDrawerItem(drawer.findItem(R.id.aadhaarUtility));
        assertEquals(AadhaarUtility.class.getName(), awaitNextActivity(home).getComponent().getClassName());
        home.selectDrawerItem(drawer.findItem(R.id.mobileUpdate));
        // Mobile update first shows a dialog with a list: item 0 leads to AgentAadhaarUpdate and,
        // on a second visit, item 1 leads to DoPRegistration.
        android.widget.ListView choices = awaitDialog().findViewById(R.id.lv_choose_scan_device);
        choices.performItemClick(null, 0, 0);
        assertEquals(AgentAadhaarUpdate.class.getName(), awaitNextActivity(home).getComponent().getClassName());
        home.selectDrawerItem(drawer.findItem(R.id.mobileUpdate));
        ((android.widget.ListView) awaitDialog().findViewById(R.id.lv_choose_scan_device)).performItemClick(null, 1, 1);
        assertEquals(DoPRegistration.class.getName(), awaitNextActivity(home).getComponent().getClassName());

        android.widget.GridView tiles = home.findViewById(R.id.grid);
        // Tile 4 opens the government bills grid and tile 5 the other pay-bills grid; each is
        // built from its intent so its own tiles can be tapped.
        tiles.performItemClick(null, 4, 4);
        GovtBills govt = Robolectric.buildActivity(GovtBills.class, awaitNextActivity(home)).setup().get();
        android.widget.GridView govtTiles = govt.findViewById(R.id.paybill_utility_grid);
        govtTiles.performItemClick(null, 4, 4);
        assertEquals(com.ta.wallet.tawallet.agent.View.Activities.BillPayment.GHMCActivity.class.getName(), awaitNextActivity(govt).getComponent().getClassName());
        // Queued before tile 5 of the government grid, whose request it answers with a vendor and
        // merchant id before the dairy screen opens.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"ok\",\"VijayaDairyVendor\":\"V12\",\"VijayaDairyMerchantID\":\"M7\"}");
        govtTiles.performItemClick(null, 5, 5);
        assertEquals(com.ta.wallet.tawallet.agent.View.Activities.BillPayment.VijayaDiaryVendorActivity.class.getName(), awaitNextActivity(govt).getComponent().getClassName());

        tiles.performItemClick(null, 5, 5);
        NewPaybills other = Robolectric.buildActivity(NewPaybills.class, awaitNextActivity(home)).setup().get();
        android.widget.GridView otherTiles = other.findViewById(R.id.paybill_utility_grid);
        // Tiles 4 and 5 of this grid open gas and insurance payment, the same positions as the
        // government grid's GHMC and dairy tiles.
        otherTiles.performItemClick(null, 4, 4);
        assertEquals(com.ta.wallet.tawallet.agent.View.Activities.BillPayment.GasBillPaymentActivity.class.getName(), awaitNextActivity(other).getComponent().getClassName());
        otherTiles.performItemClick(null, 5, 5);
        assertEquals(com.ta.wallet.tawallet.agent.View.Activities.BillPayment.InsuranceBillPaymentActivity.class.getName(), awaitNextActivity(other).getComponent().getClassName());
    }
}
