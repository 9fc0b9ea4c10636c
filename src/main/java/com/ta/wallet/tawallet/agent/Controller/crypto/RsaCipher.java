/*
 * Encrypts bytes to an RSA public key with PKCS#1 v1.5 padding through BouncyCastle, registering
 * the provider on every call, and rethrows any failure as IllegalStateException.
 */
package com.ta.wallet.tawallet.agent.Controller.crypto;

import java.security.PublicKey;
import java.security.Security;

import javax.crypto.Cipher;

public class RsaCipher {

    public byte[] encrypt(byte[] data, PublicKey key) {
        byte[] cipherData = null;
        try {
            Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
            // This padding limits data to the key's modulus length minus 11 bytes.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            cipherData = cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException("RSA encryption failed", e);
        }
        return cipherData;
    }
}
