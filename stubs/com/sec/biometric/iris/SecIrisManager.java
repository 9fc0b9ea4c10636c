/*
 * Stand-in for the iris SDK's capture manager (no registry serves the SDK, and no iris camera is
 * attached here). A capture needs an activated licence (SecBiometricLicenseManager, which never
 * activates one): without it the capture reports a failure and keeps no sample. Otherwise a
 * capture runs on its own thread: it generates grey preview frames of a
 * synthetic eye, reports each with its pupil dilation as an eye hint, keeps the last frame as the
 * captured sample and reports success. getEncryptedPid puts that sample into the PID's Bios and
 * seals it as an Aadhaar PID block: AES-256 session key, PID and SHA-256 HMAC encrypted with it
 * (AES/ECB/PKCS5), session key sealed with the given certificate's RSA key (PKCS#1).
 */
package com.sec.biometric.iris;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.sec.biometric.license.SecBiometricLicenseManager;

public class SecIrisManager {
    static final int WIDTH = 160, HEIGHT = 120, FRAMES = 6, FRAME_MILLIS = 100;
    public static final int ERROR_LICENSE_NOT_ACTIVATED = 401;
    private static SecIrisManager instance;
    private final Random random = new SecureRandom();
    private SecIrisCallback callback;
    private Thread capture;
    private volatile byte[] sample;
    private byte[] encryptedHmac, encryptedSessionKey;

    public static synchronized SecIrisManager getInstance() {
        if (instance == null) instance = new SecIrisManager();
        return instance;
    }

    public void registerCallback(SecIrisCallback callback) {
        this.callback = callback;
    }

    /** Starts a capture; a capture still running is stopped first. */
    public synchronized void startCapture(int mode) {
        stopCapture();
        final SecIrisCallback target = callback;
        if (!SecBiometricLicenseManager.isActivated()) {
            capture = new Thread(() -> {
                if (target != null) target.onCaptureFailed(ERROR_LICENSE_NOT_ACTIVATED);
            });
            capture.start();
            return;
        }
        capture = new Thread(() -> {
            double irisRadius = 40, pupilRadius = irisRadius * (0.16 + random.nextDouble() * 0.08);
            int cx = WIDTH / 2 + random.nextInt(11) - 5, cy = HEIGHT / 2 + random.nextInt(9) - 4;
            byte[] frame = null;
            try {
                for (int i = 0; i < FRAMES; i++) {
                    Thread.sleep(FRAME_MILLIS);
                    frame = eye(cx + random.nextInt(3) - 1, cy + random.nextInt(3) - 1, irisRadius, pupilRadius);
                    if (target == null) continue;
                    target.showPreviewFrame(frame, WIDTH, HEIGHT, 0);
                    target.onEyeInfoUiHints(String.valueOf(Math.round(100 * pupilRadius / irisRadius)), "");
                }
            } catch (InterruptedException stopped) {
                return;
            }
            sample = frame;
            if (target != null) target.onCaptureSuccess();
        });
        capture.start();
    }

    public synchronized void stopCapture() {
        if (capture != null) capture.interrupt();
        capture = null;
    }

    /** Seals the PID with the captured sample in its Bios for the certificate's holder. */
    public byte[] getEncryptedPid(byte[] pid, int format, int eyeMode, X509Certificate[] certificates) throws Exception {
        if (sample == null) throw new IllegalStateException("No iris captured");
        String bio = "<Bio type=\"IIR\" posh=\"UNKNOWN\">" + Base64.getEncoder().encodeToString(pgm(sample)) + "</Bio>";
        String xml = new String(pid, StandardCharsets.UTF_8);
        int end = xml.indexOf("</Bios>");
        xml = end >= 0 ? xml.substring(0, end) + bio + xml.substring(end) : xml.replace("<Bios/>", "<Bios>" + bio + "</Bios>");
        byte[] plain = xml.getBytes(StandardCharsets.UTF_8);

        byte[] sessionKey = new byte[32];
        random.nextBytes(sessionKey);
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sessionKey, "AES"));
        byte[] encryptedPid = aes.doFinal(plain);
        encryptedHmac = aes.doFinal(MessageDigest.getInstance("SHA-256").digest(plain));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, certificates[0].getPublicKey());
        encryptedSessionKey = rsa.doFinal(sessionKey);
        return encryptedPid;
    }

    public byte[] getEncryptedHMAC() {
        return encryptedHmac;
    }

    public byte[] getEncryptedSessionKey() {
        return encryptedSessionKey;
    }

    /** A grey frame: dark pupil, textured iris, light sclera, skin above and below the eye. */
    private byte[] eye(int cx, int cy, double irisRadius, double pupilRadius) {
        byte[] frame = new byte[WIDTH * HEIGHT];
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                double r = Math.hypot(x - cx, y - cy), theta = Math.atan2(y - cy, x - cx);
                int value;
                if (r < pupilRadius) value = 20;
                else if (r < irisRadius) value = (int) (90 + 35 * Math.sin(24 * theta + r / 3));
                else if (Math.abs(y - cy) < irisRadius * 0.9 * Math.sqrt(Math.max(0, 1 - Math.pow((x - cx) / (2.2 * irisRadius), 2)))) value = 210;
                else value = 160;
                frame[y * WIDTH + x] = (byte) Math.max(0, Math.min(255, value + random.nextInt(9) - 4));
            }
        }
        return frame;
    }

    private static byte[] pgm(byte[] grey) {
        byte[] header = ("P5\n" + WIDTH + " " + HEIGHT + "\n255\n").getBytes(StandardCharsets.US_ASCII);
        byte[] image = new byte[header.length + grey.length];
        System.arraycopy(header, 0, image, 0, header.length);
        System.arraycopy(grey, 0, image, header.length, grey.length);
        return image;
    }
}
