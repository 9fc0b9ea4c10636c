/*
 * Drives the app from the splash screen through login to home under Robolectric, along with the
 * login form's own checks, the idle session timeout, the no-internet retry, the folio single
 * sign-on with its OTP and the smart phone upgrade. openLogin grants phone state, answers the
 * splash screen's request and builds Login from the intent the splash starts, so every test using
 * it begins with one request sent. Sweet alert dialogs are read through awaitSweet.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.tappFolio.TappFolioLoginActivity;
import com.telangana.twallet.epos.prod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start through login to the home screen, and the login screen's own rules.
 */
public class LoginTest extends AppTest {
    private Login openLogin() throws Exception {
        // Granted before the splash is built so that it goes on to Login instead of stopping to
        // ask for phone state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Success\"}");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = awaitNextActivity(splash);
        return Robolectric.buildActivity(Login.class, next).setup().get();
    }

    /**
     * Static and separate from the logIn(reply) that the tests inherit: it types into Login's
     * mobile and pass fields and presses the button with id button2.
     */
    private static void logIn(Login login, String mobile, String password) {
        login.mobile.setText(mobile);
        login.pass.setText(password);
        login.findViewById(R.id.button2).performClick();
    }

    /**
     * The name comes from LOGIN_REPLY, and a balance reply is queued for home's refresh; the
     * balance may be shown grouped as 1,234.50 or plain, so either form passes.
     */
    @Test
    public void loginRepliesOpenHomeWithBalanceAndName() throws Exception {
        Login login = openLogin();
        server.reply(LOGIN_REPLY);

        logIn(login, "9876543210", "Pass123");
        Intent home = awaitNextActivity(login);

        assertNotNull(home);
        assertEquals(MainActiv.class.getName(), home.getComponent().getClassName());
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Success\",\"Balance\":\"1234.50\"}");
        MainActiv main = Robolectric.buildActivity(MainActiv.class, home).setup().get();
        idleUntil(() -> main.findViewById(R.id.balance) != null);
        assertEquals("Ravi Kumar", ((TextView) main.findViewById(R.id.name)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.balance)).getText().toString().contains("1,234.50")
                || ((TextView) main.findViewById(R.id.balance)).getText().toString().contains("1234.50"));
    }

    /**
     * Code 10012 keeps the agent on Login: the server's message becomes the dialog's content and
     * no activity is started. The wait needs two requests, the splash's and the login.
     */
    @Test
    public void wrongPasswordReplyShowsItsMessageOnLogin() throws Exception {
        Login login = openLogin();
        server.reply("{\"Response_Code\":\"10012\",\"Message\":\"Invalid password, 2 attempts left\"}");

        logIn(login, "9876543210", "Wrong123");
        // The wait's result is not asserted; the assertNotNull just below is what fails if no
        // sweet alert appears.
        idleUntil(() -> server.requests().size() == 2 && awaitSweet() != null);

        SweetAlertDialog dialog = awaitSweet();
        assertNotNull(dialog);
        assertEquals("Invalid password, 2 attempts left", dialog.getContentText());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void idleHomeExpiresTheSessionAndLogsOut() throws Exception {
        Login login = openLogin();
        server.reply(LOGIN_REPLY);
        logIn(login, "9876543210", "Pass123");
        Intent home = awaitNextActivity(login);
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Success\",\"Balance\":\"1234.50\"}");
        MainActiv main = Robolectric.buildActivity(MainActiv.class, home).setup().get();

        // Runs the main looper 61 seconds past the moment home opened, with no input, which is
        // enough to show the reLoginToRenew alert.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(61000));
        SweetAlertDialog expired = awaitSweet();
        assertNotNull(expired);
        assertEquals(main.getString(R.string.reLoginToRenew), expired.getContentText());
        expired.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        // Confirming the alert opens Login and sends a further request, bringing the count to at
        // least three.
        assertTrue(idleUntil(() -> server.requests().size() >= 3));
    }

    /**
     * 5876543210 fails the mobile check while 9876543210 passes it, and Pa12 fails the password
     * check; each error lands on its own layout and no request goes out.
     */
    @Test
    public void badMobileOrShortPasswordSendsNothing() throws Exception {
        Login login = openLogin();
        CustomTextInputLayout mobileLayout = login.findViewById(R.id.input_layout_mobile);
        CustomTextInputLayout passLayout = login.findViewById(R.id.input_layout_password);

        logIn(login, "5876543210", "Pass123");
        assertEquals(login.getAppropriateLangText("enterValidRegisteredMobileNumber"), String.valueOf(mobileLayout.getError()));
        logIn(login, "9876543210", "Pa12");
        assertEquals(login.getAppropriateLangText("enterValidPassword"), String.valueOf(passLayout.getError()));

        // a sent request would show its progress dialog at once
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void invalidSessionShowsMismatchOnLogin() throws Exception {
        // Uses the inherited logIn, so this test starts at home without passing through openLogin.
        MainActiv home = logIn(LOGIN_REPLY);
        // the session ended by a login elsewhere: the next request's reply says so
        server.reply("{\"Response_Code\":\"88809\",\"Message\":\"Session expired\"}");
        home.selectDrawerItem(((com.google.android.material.navigation.NavigationView) home.findViewById(R.id.nvView))
                .getMenu().findItem(R.id.get_notification));
        Intent intent = awaitNextActivity(home);
        // The extra's value is the string invalidsession itself, and Login reads it to show the
        // another-device message.
        assertEquals("invalidsession", intent.getStringExtra("invalidsession"));
        Login login = Robolectric.buildActivity(Login.class, intent).setup().get();
        idleUntil(() -> awaitSweet() != null);

        SweetAlertDialog dialog = awaitSweet();
        assertNotNull(dialog);
        assertEquals(login.getAppropriateLangText("anotherLoginFromDifferentDevice"), dialog.getContentText());
    }

    @Test
    public void noInternetRetrySendsTheHeldRequestAndOpensLogin() throws Exception {
        // an earlier launch got its reply; a later one finds no connection
        openLogin();
        // The held request comes both as xml and as Encxml; the retry sends the Encxml string
        // unchanged, as request index 1 shows, index 0 being openLogin's.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoInternetActivity.class)
                .putExtra("xml", "<Request type=\"App_Launch\"/>").putExtra("Encxml", "sealed launch request");
        NoInternetActivity noInternet = Robolectric.buildActivity(NoInternetActivity.class, intent).setup().get();
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Success\"}");

        noInternet.findViewById(R.id.NITryAgain).performClick();
        Intent next = awaitNextActivity(noInternet);

        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertEquals("sealed launch request", server.requests().get(1));
    }

    /**
     * With a mobile typed, the folio link sends a token request whose ReqId R42 goes into the SSO
     * page address. A success redirect carrying the mobile and that ReqId sends an OTP request and
     * opens TAppMobileOTP, whose OTP entry sends the login back through Login to home: four
     * requests in all.
     */
    @Test
    public void folioSignInGivenTheSsoRedirectReachesHomeAfterItsOtp() throws Exception {
        Login login = openLogin();
        login.mobile.setText("9876543210");
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Token generated\",\"ReqId\":\"R42\"}");
        login.findViewById(R.id.tvLoginUsingTapp).performClick();
        Intent next = awaitNextActivity(login);
        assertEquals(TappFolioLoginActivity.class.getName(), next.getComponent().getClassName());
        TappFolioLoginActivity folio = Robolectric.buildActivity(TappFolioLoginActivity.class, next).setup().get();
        // the SSO page opens with the token's request id
        assertTrue(shadowOf((WebView) folio.findViewById(R.id.tappWebview)).getLastLoadedUrl().contains("&ReqId=R42&"));

        // the SSO page is a sign-in service: its success redirect is given as the host would
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"OTP sent\"}");
        WebView page = folio.findViewById(R.id.tappWebview);
        // The WebViewClient is called directly because Robolectric's WebView loads no pages, so no
        // redirect would ever finish on its own.
        shadowOf(page).getWebViewClient().onPageFinished(page,
                "https://sso.example/SSO/RedirectPage.html?resDesc=Success&mobileno=9876543210&ReqId=R42");
        next = awaitNextActivity(folio);
        assertEquals(TAppMobileOTP.class.getName(), next.getComponent().getClassName());
        // the agent has allowed SMS reading, so the OTP screen asks for no permission
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        TAppMobileOTP otp = Robolectric.buildActivity(TAppMobileOTP.class, next).setup().get();

        server.reply(LOGIN_REPLY);
        ((TextView) otp.findViewById(R.id.mobOtp)).setText("482913");
        // Entering the OTP is enough to send the login; no button is pressed.
        next = awaitNextActivity(otp);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        Login signedIn = Robolectric.buildActivity(Login.class, next).setup().get();
        // A Login built from that intent moves on to home by itself, with nothing typed into its
        // form.
        Intent home = awaitNextActivity(signedIn);

        assertEquals(MainActiv.class.getName(), home.getComponent().getClassName());
        assertEquals(4, server.requests().size());
        assertEquals("9876543210", ((com.ta.wallet.tawallet.agent.Controller.GlobalClass) RuntimeEnvironment.getApplication()).getMobileNumber());
    }

    /**
     * With a mobile typed, the upgrade link sends an OTP request whose RefID R9 reaches MobileOTP
     * as generatedOTPRefID. Entering the OTP sends the check, whose message shows in a sweet
     * alert, and confirming it returns to Login: three requests counting the splash's.
     */
    @Test
    public void upgradeToSmartPhoneSendsAnOtpAndItsCheckReturnsToLogin() throws Exception {
        Login login = openLogin();
        login.mobile.setText("9876543210");
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"OTP sent\",\"RefID\":\"R9\"}");
        login.findViewById(R.id.tvMigrateToSmart).performClick();
        Intent next = awaitNextActivity(login);
        assertEquals(MobileOTP.class.getName(), next.getComponent().getClassName());
        assertEquals("R9", next.getStringExtra("generatedOTPRefID"));
        MobileOTP otp = Robolectric.buildActivity(MobileOTP.class, next).setup().get();

        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Smart phone registered, log in with your password\"}");
        ((TextView) otp.findViewById(R.id.mobOtp)).setText("482913");
        idleUntil(() -> awaitSweet() != null);
        SweetAlertDialog done = awaitSweet();
        assertEquals("Smart phone registered, log in with your password", done.getContentText());
        done.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        assertEquals(Login.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, server.requests().size());
    }

    /**
     * Returns the latest dialog only while it is a showing SweetAlertDialog and null otherwise, so
     * it can serve as an idleUntil condition and never hands back a dismissed or different dialog.
     */
    private static SweetAlertDialog awaitSweet() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d instanceof SweetAlertDialog && d.isShowing() ? (SweetAlertDialog) d : null;
    }
}
