/*
 * Finds a USB printer, gets the user's permission when needed, and sends the shared content string
 * to it in bulk packets on a background thread. connectPrinter_new either prints at once or
 * registers permissionReceiver and asks the system; the system's answer broadcast then leads to
 * the same print path. Errors reach the user only as toasts posted to the main thread.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.nio.charset.Charset;

/**
 * Prints the receipt text held in content on a printer attached over USB: the first device with a
 * bulk OUT endpoint on a printer-class interface. Asks the user for access to the device first when
 * the app does not hold it yet, and prints once it is granted.
 */
public class Usb_Printer {

    /**
     * Screens set this before calling connectPrinter_new; while it is empty, connecting prints
     * nothing and shows no "not connected" toast.
     */
    public static String content = "";

    private static final String ACTION_USB_PERMISSION = "com.ta.wallet.tawallet.agent.USB_PERMISSION";
    private static Usb_Printer instance;

    private final Context context;
    private final UsbManager usbManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (!ACTION_USB_PERMISSION.equals(intent.getAction())) {
                return;
            }
            // The receiver removes itself on the first answer, so each permission request uses one
            // registration.
            context.unregisterReceiver(this);
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            // A missing device and a refusal both end in the denied toast.
            if (device != null && intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                print(device);
            } else {
                toast("Printer permission denied");
            }
        }
    };

    private Usb_Printer(Context context) {
        // Keeping the application context stops the static instance from holding on to the calling
        // screen.
        this.context = context.getApplicationContext();
        this.usbManager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);
    }

    /**
     * One instance per process; the context from the first call is the one kept.
     */
    public static synchronized Usb_Printer getinstance(Context context) {
        if (instance == null) {
            instance = new Usb_Printer(context);
        }
        return instance;
    }

    public void connectPrinter_new() {
        UsbDevice device = findPrinter();
        if (device == null) {
            if (!content.isEmpty()) {
                toast("Printer not connected");
            }
            return;
        }
        if (usbManager.hasPermission(device)) {
            print(device);
            return;
        }
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the receiver must declare whether other apps may send to it; not
            // exported limits it to this app's broadcasts.
            context.registerReceiver(permissionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(permissionReceiver, filter);
        }
        // The explicit package keeps the result broadcast within this app.
        Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
        // From Android 12 a PendingIntent must declare its mutability; making it mutable lets the
        // system add EXTRA_DEVICE and EXTRA_PERMISSION_GRANTED to it.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
        usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0, intent, flags));
    }

    private UsbDevice findPrinter() {
        if (usbManager == null) {
            return null;
        }
        // The first device with a usable printer interface wins; the device map decides the order.
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (printerInterface(device) != null) {
                return device;
            }
        }
        return null;
    }

    private static UsbInterface printerInterface(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER && bulkOut(usbInterface) != null) {
                return usbInterface;
            }
        }
        return null;
    }

    private static UsbEndpoint bulkOut(UsbInterface usbInterface) {
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(i);
            if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                return endpoint;
            }
        }
        return null;
    }

    private void print(final UsbDevice device) {
        // Screens connect on load with empty content; only a receipt is sent to the printer.
        if (content.isEmpty()) {
            return;
        }
        // The bytes are built before the thread starts, so changing content afterwards does not
        // alter this print.
        final byte[] data = (content + "\n\n\n").getBytes(Charset.forName("UTF-8"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The interface is looked up again on the worker thread; a device that lacks it,
                // or one that cannot be opened, ends in the not connected toast.
                UsbInterface usbInterface = printerInterface(device);
                UsbDeviceConnection connection = usbInterface == null ? null : usbManager.openDevice(device);
                if (connection == null) {
                    toast("Printer not connected");
                    return;
                }
                boolean printed = false;
                try {
                    // Forces any kernel driver off the interface; if the claim fails, printed
                    // stays false and the failure toast shows.
                    if (connection.claimInterface(usbInterface, true)) {
                        UsbEndpoint endpoint = bulkOut(usbInterface);
                        // Chunks are at least 64 bytes: with a 512-byte endpoint, 1300 bytes go
                        // out as 512, 512 and 276.
                        int packet = Math.max(endpoint.getMaxPacketSize(), 64);
                        printed = true;
                        for (int offset = 0; offset < data.length && printed; offset += packet) {
                            int length = Math.min(packet, data.length - offset);
                            // A chunk counts only when all its bytes go out within 5 seconds; the
                            // first short or failed transfer stops the loop.
                            printed = connection.bulkTransfer(endpoint, data, offset, length, 5000) == length;
                        }
                        connection.releaseInterface(usbInterface);
                    }
                } finally {
                    connection.close();
                }
                if (!printed) {
                    toast("Printing failed");
                }
            }
        }).start();
    }

    private void toast(final String message) {
        // Posted to the main looper because print() calls this from its worker thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
