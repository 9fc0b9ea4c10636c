package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ta.wallet.tawallet.agent.Controller.GlobalClass;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** What the bill and civic payment tests share: the clock after login and the texts a dialog shows. */
public final class BillScreens {
    /** The reply to the balance enquiry (launcher code 12) the screens send after a payment. */
    public static final String BALANCE = "{\"Response_Code\":\"0000\",\"Message\":\"Balance\",\"Balance\":\"700\"}";

    private BillScreens() {
    }

    /**
     * After the login (AppTest.logIn): a device has been up far longer than the one second the
     * screens' double-tap guards check.
     */
    public static GlobalClass afterLogin() {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        return (GlobalClass) RuntimeEnvironment.getApplication();
    }

    /** Every text of the latest dialog while it shows, else "". */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return "";
        }
        StringBuilder all = new StringBuilder();
        collect(d.getWindow().getDecorView(), all);
        return all.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
