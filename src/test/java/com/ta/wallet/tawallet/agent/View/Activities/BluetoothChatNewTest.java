/*
 * Two Robolectric tests of receipt printing, built on AppTest's login and wait helpers. The first
 * taps Print Receipt on a TransactionStatus screen and checks that the intent it starts opens
 * BluetoothChatNew in "print" mode, with receipt text that includes the logged-in agent's name and
 * mobile. The second opens BluetoothChatNew directly with a shadowed Bluetooth adapter that is
 * enabled and has one bonded device, taps Connect, and checks that the device list shows that
 * printer.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;

import com.ta.wallet.tawallet.agent.AppTest;
import com.telangana.twallet.epos.prod.R;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * Receipt printing over Bluetooth: the receipt (with the agent's name and mobile) reaches the printer
 * screen, which lists the paired printers.
 */
public class BluetoothChatNewTest extends AppTest {

    @Test
    public void printedReceiptGoesToTheBluetoothPrinterScreen() throws Exception {
        // The agent name and mobile asserted in the receipt come from this login reply, so the
        // login must run before the status screen is built.
        logIn(LOGIN_REPLY);
        TransactionStatus status = Robolectric.buildActivity(TransactionStatus.class).setup().get();
        status.findViewById(R.id.acbBtnPrintReceipt).performClick();
        // Waits for the start instead of reading it at once, because the screen may start the
        // printer activity after work that has not yet run.
        Intent next = awaitNextActivity(status);
        assertNotNull(next);
        assertEquals(BluetoothChatNew.class.getName(), next.getComponent().getClassName());
        assertEquals("print", next.getStringExtra("intent"));
        assertTrue(next.getStringExtra(Intent.EXTRA_TEXT).contains("Transaction Details"));
        assertTrue(next.getStringExtra(Intent.EXTRA_TEXT).contains("Agent Name : Ravi Kumar\nAgent Mobile Number : 9876543210"));
    }

    @Test
    public void connectListsThePairedPrinters() throws Exception {
        logIn(LOGIN_REPLY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Receipt printer");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // With exactly one bonded device the list should hold one row, whose text is the device
        // name, a newline, then its address.
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        BluetoothChatNew screen = Robolectric.buildActivity(BluetoothChatNew.class,
                new Intent().putExtra("intent", "print").putExtra(Intent.EXTRA_TEXT, "receipt")).setup().get();
        screen.findViewById(R.id.btnBtConnect).performClick();
        ListView devices = screen.findViewById(R.id.lvBtDevices);
        // The list's adapter is only set some time after Connect, so the test waits for it;
        // without the wait, getCount would be called on null.
        assertTrue(idleUntil(() -> devices.getAdapter() != null));
        assertEquals(1, devices.getAdapter().getCount());
        assertEquals("Receipt printer\n00:11:22:33:44:55", devices.getAdapter().getItem(0));
    }
}
