package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ta.wallet.tawallet.agent.Controller.GlobalClass;

import java.time.Duration;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** What the bill and civic payment tests share: a logged-in agent and the texts a dialog shows. */
public final class BillScreens {
    /** The reply to the balance enquiry (launcher code 12) the screens send after a payment. */
    public static final String BALANCE = "{\"Response_Code\":\"0000\",\"Message\":\"Balance\",\"Balance\":\"700\"}";

    private BillScreens() {
    }

    /** The state login leaves: login data, a device id, a wallet balance, TPIN not asked. */
    public static GlobalClass loggedIn(double balance) throws Exception {
        GlobalClass gv = (GlobalClass) RuntimeEnvironment.getApplication();
        gv.setLoginData(new JSONObject("{}"));
        gv.setDeviceId("358240051111110");
        gv.setWalletBalance(balance);
        gv.setTpinEnabled("false");
        // a device has been up far longer than the one second the screens' double-tap guards check
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        return gv;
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
