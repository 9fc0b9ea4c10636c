package com.ta.wallet.tawallet.agent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.ta.wallet.tawallet.agent.Controller.network.ServerRequest;
import com.ta.wallet.tawallet.agent.backend.WalletServerStandIn;

import java.security.Security;
import java.util.function.BooleanSupplier;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
