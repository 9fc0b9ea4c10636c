package com.ta.wallet.tawallet.agent;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ta.wallet.tawallet.agent.Controller.network.ServerRequest;
import com.ta.wallet.tawallet.agent.View.Activities.SplashScreen;
import com.ta.wallet.tawallet.agent.backend.WalletServerStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not part of the normal test run): opens the app at SplashScreen in
 * Robolectric against the wallet server stand-in, follows it to the login screen, and for each
 * screen prints the visible texts and saves a screenshot under target/start-app/.
 * Run: mvn test -Dtest=StartApp  (the stand-in's launch reply can be given with -Dstart.reply=JSON)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Security.addProvider is JVM-wide and is never undone here, so Bouncy Castle stays
        // registered for the rest of the run.
        Security.addProvider(new BouncyCastleProvider());
        try (WalletServerStandIn server = new WalletServerStandIn(0)) {
            ServerRequest.serverOverride = server.url();
            // The reply is queued before the splash is built, so it is already waiting for the
            // first request the splash makes.
            server.reply(System.getProperty("start.reply", "{\"Response_Code\":\"0000\",\"Message\":\"Success\"}"));
            // Granted through the application shadow before the activity starts, so a permission
            // check made during setup already sees it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

            Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            show(splash, "1-splash");
            Intent next = null;
            // Each round drains the main looper so posted callbacks run, then sleeps 20 ms so
            // background work can progress. 500 rounds give roughly ten seconds before giving up.
            for (int i = 0; i < 500 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(splash).getNextStartedActivity();
                Thread.sleep(20);
            }
            // No new activity is not a failure: the run takes a second screenshot of the splash
            // and returns normally.
            if (next == null) {
                System.out.println("The splash screen opened no other screen.");
                show(splash, "2-splash-after-reply");
                return;
            }
            // The target class is loaded from the intent's component name; asSubclass throws
            // ClassCastException if that class is not an Activity.
            Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(nextClass, next).setup().get();
            show(screen, "2-" + screen.getClass().getSimpleName());
        } finally {
            ServerRequest.serverOverride = null;
        }
    }

    /**
     * Idles first so pending layout and posted work land before the capture. A decor view that was
     * never laid out has width 0, so it is forced to an exact 1280x800 layout, which also keeps
     * createBitmap from getting a zero size.
     */
    private static void show(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1280, 800);
        }
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start-app");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /**
     * Walks the tree depth first. isShown also checks ancestors, so a hidden container cuts off
     * its whole subtree. An empty EditText with hint "Mobile" prints as "  [Mobile]", and
     * whitespace-only texts are dropped.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString();
            if (text.isEmpty() && view instanceof EditText && textView.getHint() != null) {
                text = "[" + textView.getHint() + "]";
            }
            if (!text.trim().isEmpty()) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
