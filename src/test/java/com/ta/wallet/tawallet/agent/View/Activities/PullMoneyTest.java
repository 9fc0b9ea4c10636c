/*
 * Tests the pull money screen that opens from the FP utility. One test puts the screen through a
 * configuration change while the fingerprint capture app is out, then delivers the capture result
 * to the new instance. It checks that the screen survives, closes its progress dialog and sends no
 * request. The other test destroys the screen and checks that no USB attach broadcast listener is
 * left registered for it.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.widget.GridView;
import android.widget.TextView;

import com.ta.wallet.tawallet.agent.AppTest;
import com.telangana.twallet.epos.prod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** FP utility's pull money (DoPPullMoney): the customer's Aadhaar, the fingerprint, the authentication. */
public class PullMoneyTest extends AppTest {

    /** The home screen's FP utility tile, then its pull money tile. */
    private ActivityController<DoPPullMoney> openPullMoney() throws Exception {
        MainActiv home = logIn(LOGIN_REPLY);
        // Item 12 of the home grid is the FP utility tile, and item 0 of the next grid is pull
        // money.
        shadowOf((GridView) home.findViewById(R.id.grid)).performItemClick(12);
        FPUtility utility = Robolectric.buildActivity(FPUtility.class, awaitNextActivity(home)).setup().get();
        shadowOf((GridView) utility.findViewById(R.id.fp_utility_grid)).performItemClick(0);
        // The controller is returned rather than the activity, so tests can recreate or destroy
        // the screen.
        return Robolectric.buildActivity(DoPPullMoney.class, awaitNextActivity(utility)).setup();
    }

    @Test
    public void authenticationFailingAfterTheScreenIsRecreatedDoesNotCrash() throws Exception {
        ActivityController<DoPPullMoney> screen = openPullMoney();
        DoPPullMoney pull = screen.get();
        pull.findViewById(R.id.radioAadhaarUser).performClick();
        ((TextView) pull.findViewById(R.id.edt_aadhaar_number_part1)).setText("2345");
        ((TextView) pull.findViewById(R.id.edt_aadhaar_number_part2)).setText("6789");
        ((TextView) pull.findViewById(R.id.edt_aadhaar_number_part3)).setText("0124");
        ((TextView) pull.findViewById(R.id.ET_doppm_amount)).setText("100");
        pull.findViewById(R.id.btn_doppm_proceed).performClick();
        awaitDialog().findViewById(R.id.btn_aadhaarconsent_confirm_button).performClick();
        Intent capture = shadowOf(pull).getNextStartedActivity();
        // After consent the screen asks an external RD service app to capture the fingerprint.
        assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", capture.getAction());
        // Taken before the result is delivered, so any request the capture triggers would show in
        // the count.
        int sent = server.requests().size();

        // the screen is made anew (a configuration change) while the scanner's app takes the finger
        screen.recreate();
        // The result goes to the new instance that recreate made, not the one that sent the
        // capture intent.
        shadowOf(screen.get()).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("PID_DATA", "<PidData/>"));

        assertTrue(idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertFalse(screen.get().isFinishing());
        // The count is unchanged, so the minimal PID data led to no request.
        assertEquals(sent, server.requests().size());
    }

    @Test
    public void leavingTheScreenLeavesNoUsbListener() throws Exception {
        ActivityController<DoPPullMoney> screen = openPullMoney();
        screen.get().onBackPressed();
        // The full lifecycle down to destroy must run, since the listener is only unregistered at
        // some stage of leaving the screen.
        screen.pause().stop().destroy();

        shadowOf(RuntimeEnvironment.getApplication())
                .assertNoBroadcastListenersOfActionRegistered(screen.get(), UsbManager.ACTION_USB_DEVICE_ATTACHED);
    }
}
