/*
 * Stand-in for the Mantra MFS100 fingerprint scanner SDK's device class (no registry serves the
 * SDK, and no scanner is attached here). Given an application context it reports one scanner
 * attached (with permission) to its DeviceEventListener;
 * once initialised, a capture generates a finger sample: a synthetic ridge image as BMP and a
 * random ISO/IEC 19794-2 minutiae template, different on every capture.
 */
package com.mantra.mfs100;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Random;

public class Device {
    static final int VENDOR_ID = 1204, PRODUCT_ID = 4101;
    static final int NO_DEVICE = -1307, NOT_INITIALIZED = -1308;
    static final int WIDTH = 316, HEIGHT = 354, PIXELS_PER_CM = 197;

    private final DeviceEventListener listener;
    private final int model;
    private final String key;
    private Context context;
    private boolean initialized;
    private final Random random = new SecureRandom();

    public Device(DeviceEventListener listener, int model, String key) {
        this.listener = listener;
        this.model = model;
        this.key = key;
    }

    /** Sets the application context; the scanner is then reported attached, as a USB attach is. */
    public void setContext(Context context) {
        this.context = context;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.context != null) listener.onDeviceAttached(VENDOR_ID, PRODUCT_ID, true);
        });
    }

    /** Initialises the attached scanner. */
    public int init() {
        if (context == null) return NO_DEVICE;
        initialized = true;
        return 0;
    }

    /** Loads the scanner's firmware. */
    public int loadFirmware() {
        return context == null ? NO_DEVICE : 0;
    }

    /** Captures one finger into data; 0 on success. */
    public int autoCapture(FingerData data, int timeout, int waitMillis, boolean detectFinger) {
        if (context == null) return NO_DEVICE;
        if (!initialized) return NOT_INITIALIZED;
        int cx = WIDTH / 2 + random.nextInt(41) - 20, cy = HEIGHT / 2 + random.nextInt(41) - 20;
        data.image = bmp(ridges(cx, cy));
        data.isoTemplate = isoTemplate();
        return 0;
    }

    /** Uninitialises the scanner. */
    public int uninit() {
        initialized = false;
        return 0;
    }

    /** Releases the scanner. */
    public void release() {
        initialized = false;
        context = null;
    }

    /** The message for an error code. */
    public String errorMessage(int code) {
        switch (code) {
            case 0: return "Success";
            case NO_DEVICE: return "No device connected";
            case NOT_INITIALIZED: return "Device not initialized";
            default: return "Unknown error " + code;
        }
    }

    private byte[] ridges(int cx, int cy) {
        byte[] grey = new byte[WIDTH * HEIGHT];
        double period = 8 + random.nextDouble() * 3, twist = random.nextDouble() * 2 * Math.PI;
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                double dx = (x - WIDTH / 2.0) / (WIDTH * 0.45), dy = (y - HEIGHT / 2.0) / (HEIGHT * 0.47);
                int value = 255;
                if (dx * dx + dy * dy <= 1) {
                    double r = Math.hypot(x - cx, y - cy), theta = Math.atan2(y - cy, x - cx);
                    double phase = 2 * Math.PI * r / period + 1.5 * Math.sin(2 * theta + twist);
                    value = (int) (128 + 110 * Math.cos(phase)) + random.nextInt(15) - 7;
                }
                grey[y * WIDTH + x] = (byte) Math.max(0, Math.min(255, value));
            }
        }
        return grey;
    }

    /** An 8-bit grey BMP of the pixels (rows stored bottom-up, padded to 4 bytes). */
    private static byte[] bmp(byte[] grey) {
        int row = (WIDTH + 3) & ~3, offset = 14 + 40 + 1024, size = offset + row * HEIGHT;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        out.write('B');
        out.write('M');
        le(out, size, 4);
        le(out, 0, 4);
        le(out, offset, 4);
        le(out, 40, 4);
        le(out, WIDTH, 4);
        le(out, HEIGHT, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        le(out, 0, 4);
        le(out, row * HEIGHT, 4);
        le(out, PIXELS_PER_CM * 100, 4);
        le(out, PIXELS_PER_CM * 100, 4);
        le(out, 256, 4);
        le(out, 0, 4);
        for (int i = 0; i < 256; i++) le(out, i | i << 8 | i << 16, 4);
        for (int y = HEIGHT - 1; y >= 0; y--) {
            out.write(grey, y * WIDTH, WIDTH);
            for (int p = WIDTH; p < row; p++) out.write(0);
        }
        return out.toByteArray();
    }

    /** An ISO/IEC 19794-2:2005 record holding one view with random minutiae. */
    private byte[] isoTemplate() {
        int count = 20 + random.nextInt(21), length = 24 + 4 + 6 * count + 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream(length);
        out.write(new byte[]{'F', 'M', 'R', 0, ' ', '2', '0', 0}, 0, 8);
        be(out, length, 4);
        be(out, model & 0x0FFF, 2);
        be(out, WIDTH, 2);
        be(out, HEIGHT, 2);
        be(out, PIXELS_PER_CM, 2);
        be(out, PIXELS_PER_CM, 2);
        out.write(1);
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(60 + random.nextInt(41));
        out.write(count);
        for (int i = 0; i < count; i++) {
            int type = 1 + random.nextInt(2);
            be(out, type << 14 | (30 + random.nextInt(WIDTH - 60)), 2);
            be(out, 30 + random.nextInt(HEIGHT - 60), 2);
            out.write(random.nextInt(256));
            out.write(40 + random.nextInt(61));
        }
        be(out, 0, 2);
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) out.write(value >>> (8 * i));
    }

    private static void be(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = bytes - 1; i >= 0; i--) out.write(value >>> (8 * i));
    }
}
