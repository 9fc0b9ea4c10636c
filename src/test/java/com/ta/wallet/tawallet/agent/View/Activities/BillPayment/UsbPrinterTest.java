/*
 * Checks that attaching a USB receipt printer and logging in sends no bytes to it. A Robolectric
 * shadow of UsbDeviceConnection stores every bulk transfer in one static buffer. The test
 * registers a fake printer device with the UsbManager shadow, logs in, lets the looper run until
 * idleUntil gives up, and expects the buffer to be empty.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import com.ta.wallet.tawallet.agent.AppTest;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

/** Receipt printing over USB: the screens that connect the printer on load send it nothing. */
public class UsbPrinterTest extends AppTest {

    /** Keeps what the app writes to a USB device. */
    @Implements(UsbDeviceConnection.class)
    public static class RecordingConnection extends ShadowUsbDeviceConnection {
        /**
         * Static, so it gathers bytes from every connection the app opens; it is never cleared, so
         * a later test in this class would see earlier writes.
         */
        static final ByteArrayOutputStream SENT = new ByteArrayOutputStream();

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
            // Writes from any thread go through this lock, so the size read at the end counts
            // every byte.
            synchronized (SENT) {
                SENT.write(buffer, offset, length);
            }
            // Returning the full length tells the caller that every byte was sent.
            return length;
        }
    }

    @Test
    @Config(shadows = RecordingConnection.class)
    public void screensOpenedWithAPrinterAttachedFeedNoPaper() throws Exception {
        // An interface of the printer class with one bulk OUT endpoint of 64-byte packets, the
        // kind a receipt printer is written through.
        UsbInterface printer = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        printer.setEndpoints(new Parcelable[]{new UsbEndpoint(UsbConstants.USB_DIR_OUT | 1, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "receipts", 0, 50);
        configuration.setInterfaces(new Parcelable[]{printer});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0416, 0x5011, 0, 0, 0, "POS", "Receipt printer", "1.0",
                new UsbConfiguration[]{configuration}, "P1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "P1";
                    }
                });
        // The true argument grants the app permission for the device, so a screen can open it
        // without a permission prompt.
        shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);

        logIn(LOGIN_REPLY);
        // The condition is never true, so this runs until idleUntil's limit, giving screens opened
        // after login time to connect and print.
        idleUntil(() -> false);

        assertEquals(0, RecordingConnection.SENT.size());
    }
}
