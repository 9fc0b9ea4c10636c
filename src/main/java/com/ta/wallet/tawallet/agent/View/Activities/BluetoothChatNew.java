/*
 * Handles one connection at a time from the device list. The connect button passes through the
 * location permission check. onClickConnect then fills pairedDevices along with a matching list of
 * labels, and a tap looks up the device at the same position and hands it to connect. connect does
 * all socket work on a new thread. The capture path returns through readCapture and
 * finishWithCapture on the UI thread, and the print path through showStatus. mode and printText
 * are read from the launching intent in activityLoaded, before any tap can reach connect.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ta.wallet.tawallet.agent.Controller.PermissionHandler;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Serial (SPP) link to a paired Bluetooth device. With "intent" = "print" it sends the receipt
 * text under Intent.EXTRA_TEXT to the printer; with "fp" it reads the capture the scanner sends
 * once connected and returns it Base64-encoded under "param_result" with RESULT_OK (request code
 * 90, as the other capture screens), or RESULT_CANCELED. Scanning for devices needs the location
 * permission: PermissionHandler calls onClickConnect once it is granted.
 */
public class BluetoothChatNew extends BaseActivity {

    /**
     * Service record UUID passed to createRfcommSocketToServiceRecord when opening the socket in
     * connect.
     */
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Request code of the enable-Bluetooth prompt, matched in onActivityResult to run the listing
     * again.
     */
    private static final int REQUEST_ENABLE_BT = 3;

    CustomTextView tvBtStatus;
    ListView lvBtDevices;
    CustomAppCompatButton btnBtConnect;
    BluetoothAdapter bluetoothAdapter;
    /**
     * Kept in the same order as the list's labels, so a list position indexes straight into it; it
     * is replaced on each listing.
     */
    ArrayList<BluetoothDevice> pairedDevices = new ArrayList<>();
    /**
     * Any value other than "fp" (compared ignoring case) takes the print path, so without the
     * extra the screen prints.
     */
    String mode = "print";
    /**
     * If no text extra came, a print sends only the three trailing newlines.
     */
    String printText = "";

    @Override
    public int getView() {
        return R.layout.bluetooth_chat_new;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("bluetoothDevices");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        tvBtStatus = findViewById(R.id.tvBtStatus);
        lvBtDevices = findViewById(R.id.lvBtDevices);
        btnBtConnect = findViewById(R.id.btnBtConnect);
    }

    @Override
    public void intializeEditableFields() {
        btnBtConnect.setText(getAppropriateLangText("connect"));
    }

    @Override
    public void activityLoaded() {
        // The extras override the defaults only when present, so a missing extra keeps print mode
        // and empty text.
        if (getIntent().getStringExtra("intent") != null) {
            mode = getIntent().getStringExtra("intent");
        }
        if (getIntent().getStringExtra(Intent.EXTRA_TEXT) != null) {
            printText = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        }
        btnBtConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new PermissionHandler(BluetoothChatNew.this).checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION,
                        BluetoothChatNew.this, view, "Location");
            }
        });
        lvBtDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid because the adapter was built from pairedDevices in the
                // same loop order.
                connect(pairedDevices.get(position));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 4 goes to PermissionHandler, along with the connect button; every other code
        // goes to the base class.
        if (requestCode == 4) {
            new PermissionHandler(this).onRequestPermissionsResult(this, permissions, grantResults, btnBtConnect, "Location");
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Lists the paired devices, after asking to switch Bluetooth on when it is off.
     */
    public void onClickConnect() {
        // Looked up on each tap; connect uses this same field to cancel discovery, so a device can
        // only be connected after a listing has set it.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            tvBtStatus.setText(getAppropriateLangText("bluetoothNotAvailable"));
            return;
        }
        // When Bluetooth is off, the system prompt is shown and the listing stops here;
        // onActivityResult calls back in only if the user agreed.
        if (!bluetoothAdapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            return;
        }
        // Only bonded devices are listed; no discovery scan is started, so unpaired devices never
        // appear.
        pairedDevices = new ArrayList<>(bluetoothAdapter.getBondedDevices());
        ArrayList<String> names = new ArrayList<>();
        for (BluetoothDevice device : pairedDevices) {
            // Name and address go on two lines, so two devices with the same name can still be
            // told apart.
            names.add(device.getName() + "\n" + device.getAddress());
        }
        lvBtDevices.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        tvBtStatus.setText(names.isEmpty() ? getAppropriateLangText("noPairedDevices") : getAppropriateLangText("selectDevice"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
            onClickConnect();
        } else if (requestCode == 4) {
            // back from the app's settings page after a location denial
            btnBtConnect.performClick();
        }
    }

    void connect(final BluetoothDevice device) {
        tvBtStatus.setText(getAppropriateLangText("connecting") + " " + device.getName());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Declared outside the try so the finally block can close it whether the connect,
                // the read or the write failed.
                BluetoothSocket socket = null;
                try {
                    socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
                    // An ongoing discovery slows an RFCOMM connect, so it is cancelled before
                    // connecting.
                    bluetoothAdapter.cancelDiscovery();
                    socket.connect();
                    // The blocking read or write runs on this worker thread, never on the UI
                    // thread.
                    if (mode.equalsIgnoreCase("fp")) {
                        final String capture = readCapture(socket.getInputStream());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finishWithCapture(capture);
                            }
                        });
                    } else {
                        OutputStream out = socket.getOutputStream();
                        // The text is encoded as UTF-8 whatever the device default charset is,
                        // with three newlines appended after it.
                        out.write((printText + "\n\n\n").getBytes("UTF-8"));
                        out.flush();
                        // On success the screen toasts and closes; the print failure path below
                        // toasts the exception message but keeps the screen open for another try.
                        showStatus(getAppropriateLangText("printed"), true);
                    }
                } catch (Exception e) {
                    // Any failure in capture mode, including a socket that never connects, ends
                    // the screen as cancelled by passing an empty capture.
                    if (mode.equalsIgnoreCase("fp")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finishWithCapture("");
                            }
                        });
                    } else {
                        showStatus(e.getMessage(), false);
                    }
                } finally {
                    try {
                        if (socket != null) socket.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }).start();
    }

    /**
     * Reads until the scanner stops sending: the first byte waits for the finger, the rest of the
     * capture must follow within a second.
     */
    String readCapture(InputStream in) throws Exception {
        ByteArrayOutputStream capture = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Blocks with no timeout until the scanner sends its first chunk; a closed stream returns
        // -1, skips the loop and gives an empty result.
        int read = in.read(buffer);
        while (read > 0) {
            capture.write(buffer, 0, read);
            // Polls every 50 ms for up to 1000 ms. For example, a chunk that arrives after 300 ms
            // ends the wait early, and after it is written a fresh one-second window starts.
            long quietUntil = System.currentTimeMillis() + 1000;
            while (in.available() == 0 && System.currentTimeMillis() < quietUntil) {
                Thread.sleep(50);
            }
            // Reads only when data is waiting, so this read does not block; nothing waiting after
            // the window gives -1 and ends the loop.
            read = in.available() > 0 ? in.read(buffer) : -1;
        }
        // An empty capture maps to an empty string, which finishWithCapture treats as cancelled.
        return capture.size() == 0 ? "" : Base64.encodeToString(capture.toByteArray(), Base64.DEFAULT);
    }

    void finishWithCapture(String capture) {
        // The empty string is the failure signal from both the catch block in connect and
        // readCapture.
        if (capture.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Bundle resultData = new Bundle();
            resultData.putString("param_result", capture);
            setResult(RESULT_OK, new Intent().putExtras(resultData));
        }
        finish();
    }

    /**
     * Callable from the worker thread, since the toast and the finish run on the UI thread; done
     * true closes the activity after the toast.
     */
    void showStatus(final String message, final boolean done) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BluetoothChatNew.this, message, Toast.LENGTH_SHORT).show();
                if (done) {
                    finish();
                }
            }
        });
    }
}
