package com.ta.wallet.tawallet.agent.View.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Model.StaticDataBase;
import com.telangana.twallet.epos.prod.R;

import java.util.HashMap;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 3: the home screen with the state a login leaves, its balance refresh, notifications and
 * profile edit.
 */
public class HomeScreenTest extends AppTest {
    private GlobalClass gv;

    @Before
    public void loggedIn() {
        // what Login's handleCustomerDetailsData leaves in GlobalClass
        gv = (GlobalClass) RuntimeEnvironment.getApplication();
        HashMap<String, String> keywords = new HashMap<>();
        keywords.put("inactiviyTimeOut", "600000");
        gv.setLanguageKeywords(keywords);
        gv.setLoginData(new JSONObject());
        gv.setStaticDataBase(new StaticDataBase());
        gv.setSessionId("S1");
        gv.setCustomerName("Ravi Kumar");
        gv.setMobileNumber("9876543210");
        gv.setEmail("ravi@example.com");
        gv.setWalletBalance(100.0);
    }

    private MainActiv openHome() {
        return Robolectric.buildActivity(MainActiv.class, new Intent(gv, MainActiv.class)).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsNameAndTheBalanceTheEnquiryReturns() throws Exception {
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Success\",\"Balance\":\"1500.75\"}");

        MainActiv home = openHome();

        assertEquals("Ravi Kumar", text(home, R.id.name));
        assertTrue(idleUntil(() -> text(home, R.id.balance).endsWith("1500.75")));
        assertEquals(1500.75, gv.getWalletBalance(), 0.001);
    }

    @Test
    public void failedEnquiryKeepsTheBalance() throws Exception {
        server.reply("{\"Response_Code\":\"12001\",\"Message\":\"Try later\"}");

        MainActiv home = openHome();

        assertTrue(idleUntil(() -> server.requests().size() >= 1));
        idleUntil(() -> false);
        assertTrue(text(home, R.id.balance).endsWith("100.00"));
    }

    @Test
    public void notificationsMenuListsTheRepliedNotifications() throws Exception {
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Success\",\"Balance\":\"100\"}");
        MainActiv home = openHome();
        assertTrue(idleUntil(() -> server.requests().size() >= 1));
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Success\",\"Notifications\":[{\"NotificationID\":\"7\","
                + "\"Notification\":\"KYC due\",\"InsertDatetime\":\"01-Dec-2026\",\"ReadNotification\":\"0\"}]}");

        home.selectDrawerItem(((NavigationView) home.findViewById(R.id.nvView)).getMenu().findItem(R.id.get_notification));
        Intent next = awaitNextActivity(home);

        assertEquals(Notifications.class.getName(), next.getComponent().getClassName());
        Notifications list = Robolectric.buildActivity(Notifications.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view_for_notification);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void profileEditSendsOnlyAChangeAndTakesTheNewEmail() throws Exception {
        EditProfile edit = Robolectric.buildActivity(EditProfile.class).setup().get();
        ((TextView) edit.findViewById(R.id.editprofileregName)).setText("Ravi Kumar");
        ((TextView) edit.findViewById(R.id.editprofileregEmail)).setText("ravi@example.com");

        edit.findViewById(R.id.btnEditProfileUpdate).performClick();

        assertEquals(0, server.requests().size());
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Profile updated\"}");
        ((TextView) edit.findViewById(R.id.editprofileregEmail)).setText("ravi.k@example.com");
        edit.findViewById(R.id.btnEditProfileUpdate).performClick();

        assertTrue(idleUntil(() -> "ravi.k@example.com".equals(gv.getEmail())));
        assertEquals("", gv.getNewName());
        // the success dialog's OK (code 4) goes back to the profile screen
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void verifyEmailSendsTheOtpAndAnEightDigitOtpVerifiesTheEmail() throws Exception {
        logIn(LOGIN_REPLY);
        NewProfileActivity profile = Robolectric.buildActivity(NewProfileActivity.class).setup().get();
        int sent = server.requests().size();
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"OTP sent to your email\"}");
        profile.findViewById(R.id.btnVerifyEmail).performClick();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getInputView() != null));
        SweetAlertDialog otp = (SweetAlertDialog) ShadowDialog.getLatestDialog();

        otp.getInputView().setText("1234");
        otp.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(sent + 1, server.requests().size());
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Email verified\"}");
        otp.getInputView().setText("12345678");
        otp.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        assertTrue(idleUntil(() -> "1".equals(gv.getIsEmailVerified())));
        assertEquals(sent + 2, server.requests().size());
    }

    @Test
    public void profileAsksForAFourDigitTpinAndOpensOnceItIsValid() throws Exception {
        gv.setTpinStatus("1");
        gv.setTpinEnabled("true");
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Success\",\"Balance\":\"100\"}");
        MainActiv home = openHome();
        assertTrue(idleUntil(() -> server.requests().size() >= 1));
        home.selectDrawerItem(((NavigationView) home.findViewById(R.id.nvView)).getMenu().findItem(R.id.profile));

        home.et_tpin_utility_confirmTpin.setText("12");
        home.btn_tpin_utility_confirm_button.performClick();

        assertEquals(home.pop.getLocalizedString("enterValidTPIN", home), home.input_layout_tpin_utility_confirmTpin.getError().toString());
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"TPIN valid\"}");
        home.et_tpin_utility_confirmTpin.setText("4321");
        home.btn_tpin_utility_confirm_button.performClick();
        Intent next = awaitNextActivity(home);

        assertEquals(NewProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, server.requests().size());
    }

    @Test
    public void aboutUpdateCheckOffersTheNewerVersion() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        server.reply("{\"Response_Code\":\"10001\",\"Message\":\"Version 2.0 is available\"}");

        about.findViewById(R.id.onClickCheckUpdate).performClick();

        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(about.getString(R.string.yes_exit),
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }
}
