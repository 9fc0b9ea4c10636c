/*
 * Encrypts a PIN with AES-GCM through the BouncyCastle lightweight API. The 12-byte nonce and the
 * 16-byte associated data are both taken from the tail of an info string, and the info bytes are
 * placed in front of the result, so the output carries what is needed to rebuild them. The static
 * block registers the provider that hash and generateAesKey request by the name "BC".
 */
package com.ta.wallet.tawallet.agent.Controller.crypto;

import org.bouncycastle.crypto.InvalidCipherTextException;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

public class AesGcmUtils {

    static {
        Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
    }

    private String hashAlgorithm = "SHA-256";

    /**
     * Returns the last noOfBytes of the UTF-8 encoding. If the encoding is shorter, copyOfRange
     * gets a negative start and throws, so info must encode to at least 16 bytes.
     */
    private byte[] lastBytes(String subject, int noOfBytes) throws UnsupportedEncodingException {
        byte[] newArray = subject.getBytes("UTF-8");
        return Arrays.copyOfRange(newArray, newArray.length - noOfBytes, newArray.length);
    }

    public byte[] encrypt(byte[] pin, byte[] key, String info) throws InvalidCipherTextException, UnsupportedEncodingException {
        byte[] ciphertext = crypt(true, key, getNonce(info), getAad(info), pin);
        byte[] infoBytes = info.getBytes("UTF-8");
        // The result is the info bytes followed by the ciphertext and its 128-bit tag. For
        // example, a 4-byte PIN and a 20-byte info give 20 bytes of ciphertext and a 40-byte
        // result.
        byte[] result = new byte[ciphertext.length + infoBytes.length];
        System.arraycopy(infoBytes, 0, result, 0, infoBytes.length);
        System.arraycopy(ciphertext, 0, result, infoBytes.length, ciphertext.length);
        return result;
    }

    public byte[] crypt(boolean encrypt, byte[] key, byte[] nonce, byte[] aad, byte[] pin) throws InvalidCipherTextException {
        org.bouncycastle.crypto.params.KeyParameter keyParam = new org.bouncycastle.crypto.params.KeyParameter(key);
        org.bouncycastle.crypto.params.AEADParameters params = new org.bouncycastle.crypto.params.AEADParameters(keyParam, 128, nonce, aad);
        org.bouncycastle.crypto.modes.GCMBlockCipher gcm = new org.bouncycastle.crypto.modes.GCMBlockCipher(new org.bouncycastle.crypto.engines.AESEngine());
        gcm.init(encrypt, params);

        // getOutputSize adds the 16-byte tag when encrypting and removes it when decrypting.
        // doFinal writes the remaining bytes and the tag. When decrypting, it throws
        // InvalidCipherTextException if the tag does not match.
        byte[] out = new byte[gcm.getOutputSize(pin.length)];
        int len = gcm.processBytes(pin, 0, pin.length, out, 0);
        gcm.doFinal(out, len);
        return out;
    }


    public byte[] getAad(String info) throws UnsupportedEncodingException {
        return lastBytes(info, 16);
    }

    public byte[] hash(byte[] pubkey) throws Exception {
        byte[] hash = null;
        try {
            MessageDigest hasher = MessageDigest.getInstance(hashAlgorithm, "BC");
            hasher.reset();
            hasher.getDigestLength();
            hash = hasher.digest(pubkey);
            return hash;
        } catch (GeneralSecurityException e) {
            throw new Exception("SHA-256 Hashing algorithm not available");
        }
    }

    public byte[] getNonce(String info) throws UnsupportedEncodingException {
        return lastBytes(info, 12);
    }

    public byte[] generateAesKey() throws NoSuchAlgorithmException, NoSuchProviderException {
        KeyGenerator keyGen = KeyGenerator.getInstance("AES", "BC");
        keyGen.init(256);
        return keyGen.generateKey().getEncoded();
    }
}
