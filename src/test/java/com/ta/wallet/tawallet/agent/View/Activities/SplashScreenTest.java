/*
 * Covers the app start on its own, without AppTest. Each test runs a fresh local wallet server,
 * points ServerRequest at it, grants READ_PHONE_STATE and then builds SplashScreen. It watches
 * which activity the splash starts or which dialog it shows. A 0000 reply opens Login, another
 * code leaves the update dialog up, and an unreachable server hands the launch request to
 * NoInternetActivity. tearDown closes the server and clears the override.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.ta.wallet.tawallet.agent.Controller.network.ServerRequest;
import com.ta.wallet.tawallet.agent.backend.WalletServerStandIn;
import com.telangana.twallet.epos.prod.R;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: SplashScreen sends its launch request to the wallet server stand-in and, on the
 * reply, opens Login; a reply with another code keeps the user on the splash with the update
 * dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /**
     * Replaced in each setUp, so queued replies and recorded requests never carry over between
     * tests.
     */
    private WalletServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // A device has the "BC" provider the request sealing asks for; the JVM needs it added.
        Security.addProvider(new BouncyCastleProvider());
        server = new WalletServerStandIn(0);
        // serverOverride is static, so it redirects every ServerRequest in the process until
        // tearDown sets it back to null.
        ServerRequest.serverOverride = server.url();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        server.close();
        ServerRequest.serverOverride = null;
    }

    /**
     * Idles the main looper and checks for a started activity up to 500 times, 20 ms apart. The
     * reply from the server thread therefore has about ten seconds to arrive. Returns null if
     * nothing was started.
     */
    static Intent awaitNextActivity(android.app.Activity activity) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void launchReplyOpensLogin() throws Exception {
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Success\"}");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        Intent next = awaitNextActivity(splash);

        assertNotNull(next);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        // Only the launch request was sent before Login opened.
        assertEquals(1, server.requests().size());
        // Login built from the same intent must inflate both its mobile and password fields.
        Login login = Robolectric.buildActivity(Login.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.mobile));
        assertNotNull(login.findViewById(R.id.pass));
    }

    @Test
    public void otherCodeShowsUpdateDialog() throws Exception {
        server.reply("{\"Response_Code\":\"10001\",\"Message\":\"Update the app to go on\"}");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        // Waits up to 10000 ms for the launch request. It then idles in 20 ms steps, at most 250
        // times, until a dialog exists.
        assertTrue(server.awaitRequests(1, 10000));
        for (int i = 0; i < 250 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No activity was started, so the user stays on the splash.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void noServerOpensNoInternetWithTheRequest() throws Exception {
        // The port is read before closing, so the override points at an address where nothing
        // listens and the connection fails.
        int port = server.port();
        server.close();
        ServerRequest.serverOverride = "http://127.0.0.1:" + port;
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        Intent next = awaitNextActivity(splash);

        assertNotNull(next);
        assertEquals(NoInternetActivity.class.getName(), next.getComponent().getClassName());
        // The failed request travels on as extras: the xml body naming App_Launch and its Encxml
        // counterpart.
        assertTrue(next.getStringExtra("xml").contains("App_Launch"));
        assertNotNull(next.getStringExtra("Encxml"));
    }

    @Test
    public void noInternetWithoutLoginDataRestartsSplash() {
        // Built with no extras and no login data, it starts SplashScreen during setup itself, so
        // no idling is needed.
        NoInternetActivity noInternet = Robolectric.buildActivity(NoInternetActivity.class).setup().get();

        Intent next = shadowOf(noInternet).getNextStartedActivity();

        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
    }
}
