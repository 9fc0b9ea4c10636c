package com.ta.wallet.tawallet.agent;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.ta.wallet.tawallet.agent.Controller.network.ServerRequest;
import com.ta.wallet.tawallet.agent.View.Activities.Login;
import com.ta.wallet.tawallet.agent.View.Activities.MainActiv;
import com.ta.wallet.tawallet.agent.View.Activities.SplashScreen;
import com.telangana.twallet.epos.prod.R;
import com.ta.wallet.tawallet.agent.backend.WalletServerStandIn;

import java.security.Security;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the screen tests: the app runs against the wallet server stand-in, which answers each
 * request with the next reply a test queues with {@code server.reply(..)}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected WalletServerStandIn server;

    @Before
    public void startServer() throws Exception {
        // A device has the "BC" provider the request sealing asks for; the JVM needs it added.
        Security.addProvider(new BouncyCastleProvider());
        server = new WalletServerStandIn(0);
        ServerRequest.serverOverride = server.url();
    }

    @After
    public void stopServer() {
        server.close();
        ServerRequest.serverOverride = null;
    }

    /**
     * A login reply for an agent (UserType 1) whose TPIN is set (TPIN "1") but not asked for at
     * payments (IsTPINEnabled "0"; TPintrxnLimit "500").
     */
    protected static final String LOGIN_REPLY = "{\"Response_Code\":\"0000\",\"Message\":\"Login successful\",\"CustomerDetails\":[{"
            + "\"CustomerDetails\":[{\"SessionID\":\"S1\",\"CustomerName\":\"Ravi Kumar\",\"MobileNumber\":\"9876543210\","
            + "\"Email\":\"ravi@example.com\",\"Balance\":\"1234.50\",\"UserType\":\"1\",\"AgentId\":\"AG1001\",\"TPIN\":\"1\","
            + "\"IsTPINEnabled\":\"0\",\"TPintrxnLimit\":\"500\",\"IsPanVerified\":\"1\",\"LangCode\":\"1\",\"isMigratetoNewRBIGuidlines\":\"1\"}],"
            + "\"LanguageKeyWords\":[{\"KeywordName\":\"inactiviyTimeOut\",\"KeywordValue_English\":\"60000\"}]}]}";

    /** LOGIN_REPLY with another wallet balance. */
    protected static String loginReplyWithBalance(String balance) {
        return LOGIN_REPLY.replace("\"Balance\":\"1234.50\"", "\"Balance\":\"" + balance + "\"");
    }

    /** LOGIN_REPLY with more fields (e.g. the service lists the login sends) in its CustomerDetails. */
    protected static String loginReplyWith(String fields) {
        return LOGIN_REPLY.replace("\"LanguageKeyWords\"", fields + ",\"LanguageKeyWords\"");
    }

    /**
     * Starts the app as a user does: SplashScreen (launch reply), Login with the given login reply,
     * then the home screen (balance reply). Returns the home screen, or fails if login opens none.
     */
    protected MainActiv logIn(String loginReply) throws Exception {
        Login login = launch();
        server.reply(loginReply);
        login.mobile.setText("9876543210");
        login.pass.setText("Pass123");
        login.findViewById(R.id.button2).performClick();
        Intent home = awaitNextActivity(login);
        if (home == null) {
            throw new AssertionError("login opened no screen");
        }
        // the home screen's balance enquiry answers the balance the login reply carries
        Matcher balance = Pattern.compile("\"Balance\":\"([^\"]*)\"").matcher(loginReply);
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Success\",\"Balance\":\"" + (balance.find() ? balance.group(1) : "0") + "\"}");
        MainActiv main = Robolectric.buildActivity(MainActiv.class, home).setup().get();
        idleUntil(() -> server.requests().size() >= 3);
        return main;
    }

    /** Starts the app at SplashScreen (launch reply) and returns the login screen it opens. */
    protected Login launch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Success\"}");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        return Robolectric.buildActivity(Login.class, awaitNextActivity(splash)).setup().get();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads), about 10 s at most. */
    protected static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The next activity that the given one starts, or null. */
    protected static Intent awaitNextActivity(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The latest dialog once one shows, or null. */
    protected static Dialog awaitDialog() throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
