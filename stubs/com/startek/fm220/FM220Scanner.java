/*
 * Stand-in for the Startek FM220 fingerprint scanner SDK (no registry serves the SDK, and no
 * scanner is attached here). Once opened, a capture generates a finger sample: a synthetic ridge
 * image and a random ISO/IEC 19794-2 minutiae template, different on every capture.
 */
package com.startek.fm220;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Random;

public class FM220Scanner {
    public static final int OK = 0, NOT_OPEN = -2;
    static final int WIDTH = 260, HEIGHT = 300, PIXELS_PER_CM = 197;
    private final Random random = new SecureRandom();
    private boolean open;

    public FM220Scanner(Context context) {
    }

    public int open() {
        open = true;
        return OK;
    }

    public int capture(FingerSample sample, int timeoutMillis) {
        if (!open) {
            return NOT_OPEN;
        }
        sample.image = image();
        sample.isoTemplate = template();
        return OK;
    }

    public String errorText(int code) {
        return code == NOT_OPEN ? "Scanner not open" : "Error " + code;
    }

    public void close() {
        open = false;
    }

    private byte[] image() {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        double phase = random.nextDouble() * Math.PI, cx = WIDTH / 2.0, cy = HEIGHT / 2.0;
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                double r = Math.hypot(x - cx, (y - cy) * 0.8);
                int v = (int) (127 + 127 * Math.sin(r / 3.0 + phase));
                bitmap.setPixel(x, y, Color.rgb(v, v, v));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private byte[] template() {
        int minutiae = 20 + random.nextInt(20);
        int length = 28 + 2 + minutiae * 6 + 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('F'); out.write('M'); out.write('R'); out.write(0);
        out.write(' '); out.write('2'); out.write('0'); out.write(0);
        put(out, length, 4);
        put(out, 0, 2);
        put(out, WIDTH, 2);
        put(out, HEIGHT, 2);
        put(out, PIXELS_PER_CM, 2);
        put(out, PIXELS_PER_CM, 2);
        out.write(1);
        out.write(0);
        out.write(1);
        out.write(0);
        out.write(60 + random.nextInt(40));
        out.write(minutiae);
        for (int i = 0; i < minutiae; i++) {
            int type = 1 + random.nextInt(2);
            put(out, (type << 14) | random.nextInt(WIDTH), 2);
            put(out, random.nextInt(HEIGHT), 2);
            out.write(random.nextInt(256));
            out.write(40 + random.nextInt(60));
        }
        put(out, 0, 2);
        return out.toByteArray();
    }

    private static void put(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = bytes - 1; i >= 0; i--) {
            out.write((value >> (8 * i)) & 0xFF);
        }
    }
}
