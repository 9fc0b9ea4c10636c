package com.ta.wallet.tawallet.agent.Controller.encoding;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {

    /**
     * The key is the Base64 of an X.509-encoded RSA public key. PKCS#1 padding limits the UTF-8
     * input to the key size minus 11 bytes, which is 245 bytes for a 2048-bit key. Random padding
     * makes each output differ, and Base64.DEFAULT wraps it with newlines.
     */
    public static String encrypt(String input, String publicKey) {
        try {
            // Get the public key from the key string.
            KeyFactory factory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT));

            PublicKey key = factory.generatePublic(x509KeySpec);

            // Get an instance of the Cipher for RSA encryption/decryption
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

            // Initiate the Cipher, telling it that it is going to Encrypt, giving it the public key
            cipher.init(Cipher.ENCRYPT_MODE, key);

            // Encrypt the cleartext
            byte[] cipherText = cipher.doFinal(input.getBytes("UTF-8"));

            // Convert cipher text into Base64 string for transportation
            return Base64.encodeToString(cipherText, Base64.DEFAULT);
        }
        catch (Exception e) {
            // Any failure, including null or oversized input, returns null.
            return null;
        }
    }

}
