/*
 * Tests the password flows from start to end. The forgot path runs from login through the OTP
 * request, OTP check and reset, and ends back at login carrying the mobile. The change path, run
 * after a login, goes through a confirmation dialog. Each test queues the server reply right
 * before the tap that sends it. Helper methods type into fields by id and poll for the showing
 * sweet alert dialog.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.telangana.twallet.epos.prod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Passwords: forgot (OTP, check, new password) from the login screen, and the change from
 * the profile.
 */
public class PasswordTest extends AppTest {
    /** The login screen the app starts at, with the mobile typed. */
    private Login startLogin() throws Exception {
        // Starts at the login screen without logging in; the forgot-password test later finds four
        // requests, so the launch accounts for one of them.
        Login login = launch();
        type(login, R.id.mobile, "9876543210");
        return login;
    }

    /**
     * Returns null unless the latest dialog is a sweet alert that is still showing, so polling can
     * wait for one.
     */
    private static SweetAlertDialog sweet() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof SweetAlertDialog && d.isShowing() ? (SweetAlertDialog) d : null;
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void forgotPasswordRunsFromLoginBackToLogin() throws Exception {
        Login login = startLogin();
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"OTP sent\",\"RefID\":\"R77\"}");
        login.findViewById(R.id.forgot_password).performClick();
        Intent otpIntent = awaitNextActivity(login);
        assertEquals(ForgotPassOtp.class.getName(), otpIntent.getComponent().getClassName());
        // The reference id from the OTP reply is passed to the OTP page as an extra.
        assertEquals("R77", otpIntent.getStringExtra("generatedOTPRefID"));

        ForgotPassOtp otp = Robolectric.buildActivity(ForgotPassOtp.class, otpIntent).setup().get();
        type(otp, R.id.etForgot_pass_otp, "123456");
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"OTP verified\"}");
        otp.findViewById(R.id.btnFPOtp).performClick();
        Intent resetIntent = awaitNextActivity(otp);
        assertEquals(ForgotPasswordReset.class.getName(), resetIntent.getComponent().getClassName());

        ForgotPasswordReset reset = Robolectric.buildActivity(ForgotPasswordReset.class, resetIntent).setup().get();
        type(reset, R.id.etFprNewpass, "New@Pass1");
        type(reset, R.id.etFprConfirmpass, "New@Pass1");
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Password reset\"}");
        reset.findViewById(R.id.btnResetPassword).performClick();
        Intent back = awaitNextActivity(reset);

        assertEquals(Login.class.getName(), back.getComponent().getClassName());
        // The reset returns to login with the mobile in the FrmForgotPass extra, so login can
        // prefill it.
        assertEquals("9876543210", back.getStringExtra("FrmForgotPass"));
        // One request from launch, plus the three from the OTP send, the check and the reset.
        assertEquals(4, server.requests().size());
    }

    @Test
    public void wrongOtpReplyShowsItsMessage() throws Exception {
        Login login = startLogin();
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"OTP sent\",\"RefID\":\"R77\"}");
        login.findViewById(R.id.forgot_password).performClick();
        ForgotPassOtp otp = Robolectric.buildActivity(ForgotPassOtp.class, awaitNextActivity(login)).setup().get();
        // Five digits fails the local length check, and the field error is shown without sending a
        // request.
        type(otp, R.id.etForgot_pass_otp, "12345");
        otp.findViewById(R.id.btnFPOtp).performClick();
        assertEquals(otp.getAppropriateLangText("enterValidTP"),
                String.valueOf(((CustomTextInputLayout) otp.findViewById(R.id.input_layout_fp_mob_otp)).getError()));

        type(otp, R.id.etForgot_pass_otp, "654321");
        server.reply("{\"Response_Code\":\"10021\",\"Message\":\"Invalid OTP\"}");
        otp.findViewById(R.id.btnFPOtp).performClick();
        // The result is not asserted here; the next line fails if no sweet dialog showed up.
        idleUntil(() -> sweet() != null);

        assertEquals("Invalid OTP", sweet().getContentText());
        // A failed check starts no activity.
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    /**
     * Logs in, fills all three fields and taps update; a valid form raises the confirmation dialog
     * without sending anything.
     */
    private ChangePassword changeScreen(String old, String now, String confirm) throws Exception {
        logIn(LOGIN_REPLY);
        ChangePassword screen = Robolectric.buildActivity(ChangePassword.class).setup().get();
        type(screen, R.id.changepassoldpwd, old);
        type(screen, R.id.changepassnewpwd, now);
        type(screen, R.id.changepassconfirmpwd, confirm);
        screen.findViewById(R.id.btnChangePassUpdate).performClick();
        return screen;
    }

    @Test
    public void confirmedChangeOpensLoginWithTheMobile() throws Exception {
        ChangePassword screen = changeScreen("Old@Pass1", "New@Pass1", "New@Pass1");
        SweetAlertDialog confirm = sweet();
        assertNotNull(confirm);
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Password changed\"}");
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent next = awaitNextActivity(screen);

        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        // After a change, login opens with the mobile in the FromChangepassMob extra.
        assertEquals("9876543210", next.getStringExtra("FromChangepassMob"));
    }

    @Test
    public void refusedChangeShowsTheReplyAndClearsTheFields() throws Exception {
        ChangePassword screen = changeScreen("Old@Pass1", "New@Pass1", "New@Pass1");
        server.reply("{\"Response_Code\":\"20003\",\"Message\":\"Old password is wrong\"}");
        sweet().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idleUntil(() -> sweet() != null && "Old password is wrong".equals(sweet().getContentText()));

        assertEquals("Old password is wrong", sweet().getContentText());
        // A refusal clears the old-password field as well as showing the server's message.
        assertEquals("", ((EditText) screen.findViewById(R.id.changepassoldpwd)).getText().toString());
    }

    @Test
    public void sameOldAndNewPasswordIsRefusedBeforeAnyRequest() throws Exception {
        // The new password differs from the old one only in letter case, and it is still refused
        // as the same.
        ChangePassword screen = changeScreen("Old@Pass1", "old@pass1", "old@pass1");

        // The refusal clears the new-password field.
        assertEquals("", ((EditText) screen.findViewById(R.id.changepassnewpwd)).getText().toString());
        // The count stays at the three requests the login left, so no change request went out.
        assertEquals(3, server.requests().size());
    }
}
