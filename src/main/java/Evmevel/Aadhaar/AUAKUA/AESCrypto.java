/*
 * Encrypts a string with AES and PKCS7 padding under a key decoded once at class load, and returns
 * the ciphertext as Base64 text built with a charset name obtained from
 * AUAKUAParameters.decryptString.
 */
package Evmevel.Aadhaar.AUAKUA;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.util.encoders.Base64;

import java.io.UnsupportedEncodingException;

public class AESCrypto {
    private static byte[] keyBytes;
    static {
        // Runs once at class initialisation; encrypt's init accepts only a key that decodes to 16,
        // 24 or 32 bytes.
        keyBytes = Base64.decode(AUAKUAParameters.decryptString(""));
    }

    public static String encrypt(String key) throws InvalidCipherTextException, UnsupportedEncodingException {
        // getBytes uses the platform default charset, so the same text can encrypt differently
        // between JVMs.
        byte[] messageBytes = key.getBytes();
        // Create and initialize the BufferedBlockCipher
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new org.bouncycastle.crypto.engines.AESEngine(), new PKCS7Padding());
        cipher.init(true, new org.bouncycastle.crypto.params.KeyParameter(keyBytes));
        // Encrypt
        byte[] encryptedBytes = new byte[cipher.getOutputSize(messageBytes.length)];
        int processLen = cipher.processBytes(messageBytes, 0, messageBytes.length, encryptedBytes, 0);
        byte[] base64EncryptedBytes;
        // Total is bytes from processBytes plus those from doFinal. For example, a 16-byte input
        // gives 0 then 32, because the block is held back until padding adds a second block.
        base64EncryptedBytes = new byte[processLen + cipher.doFinal(encryptedBytes, processLen)];
        System.arraycopy(encryptedBytes, 0, base64EncryptedBytes, 0, base64EncryptedBytes.length);
        return new String(Base64.encode(base64EncryptedBytes), AUAKUAParameters.decryptString(""));
    }
}
