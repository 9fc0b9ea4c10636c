package Evmevel.Aadhaar.AUAKUA;

import h.b.a.f_2;
import h.b.a.k.b_2;
import h.b.a.k.c_2;
import h.b.d.d.a_2;

import java.io.UnsupportedEncodingException;

public class AESCrypto {
    private static byte[] keyBytes;
    static {
        byte[] decodedKey = a_2.a(AUAKUAParameters.decryptString(""));
        keyBytes = decodedKey;
    }

    public static String encrypt(String key) throws f_2, UnsupportedEncodingException {
        byte[] messageBytes = key.getBytes();
        // Create and initialize the BufferedBlockCipher
        c_2 cipher = new c_2(new h.b.a.i.a_2(), new b_2());
        cipher.f(true, new h.b.a.l.b_2(keyBytes));
        // Encrypt
        byte[] encryptedBytes = new byte[cipher.d(messageBytes.length)];
        int processLen = cipher.g(messageBytes, 0, messageBytes.length, encryptedBytes, 0);
        byte[] base64EncryptedBytes;
        base64EncryptedBytes = new byte[processLen + cipher.c(encryptedBytes, processLen)];
        System.arraycopy(encryptedBytes, 0, base64EncryptedBytes, 0, base64EncryptedBytes.length);
        return new String(h.b.d.d.a_2.b(base64EncryptedBytes), AUAKUAParameters.decryptString(""));
    }
}
