package com.ta.wallet.tawallet.agent.Controller.crypto;

import h.b.a.f_2;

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
        Security.addProvider(new h.b.c.a.a_2());
    }

    private String hashAlgorithm = "SHA-256";

    private byte[] lastBytes(String subject, int noOfBytes) throws UnsupportedEncodingException {
        byte[] newArray = subject.getBytes("UTF-8");
        return Arrays.copyOfRange(newArray, newArray.length - noOfBytes, newArray.length);
    }

    public byte[] encrypt(byte[] pin, byte[] key, String info) throws f_2, UnsupportedEncodingException {
        byte[] ciphertext = crypt(true, key, getNonce(info), getAad(info), pin);
        byte[] infoBytes = info.getBytes("UTF-8");
        byte[] result = new byte[ciphertext.length + infoBytes.length];
        System.arraycopy(infoBytes, 0, result, 0, infoBytes.length);
        System.arraycopy(ciphertext, 0, result, infoBytes.length, ciphertext.length);
        return result;
    }

    public byte[] crypt(boolean encrypt, byte[] key, byte[] nonce, byte[] aad, byte[] pin) throws f_2 {
        h.b.a.l.b_2 keyParam = new h.b.a.l.b_2(key);
        h.b.a.l.a_2 params = new h.b.a.l.a_2(keyParam, 128, nonce, aad);
        h.b.a.j.a_2 gcm = new h.b.a.j.a_2(new h.b.a.i.a_2());
        gcm.i(encrypt, params);

        byte[] out = new byte[gcm.h(pin.length)];
        int len = gcm.m(pin, 0, pin.length, out, 0);
        gcm.a(out, len);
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
