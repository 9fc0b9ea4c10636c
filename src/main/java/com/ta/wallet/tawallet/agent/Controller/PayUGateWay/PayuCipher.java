package com.ta.wallet.tawallet.agent.Controller.PayUGateWay;

import org.bouncycastle.util.encoders.Base64;

/**
 * Opens the server's replies: the reverse of EncryptedRequestBuilder.encryptData. "Data" is the
 * Base64 of the reply encrypted with AES (PKCS7 padding) under the session key that
 * AgentDialogHelper.decryptPayuResponse takes out of "Skey"; the key's UTF-8 bytes are the AES key.
 */
public class PayuCipher {

    public static String decrypt(String data, String key) throws Exception {
        byte[] input = Base64.decode(data);
        org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher cipher = new org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher(new org.bouncycastle.crypto.engines.AESEngine(), new org.bouncycastle.crypto.paddings.PKCS7Padding());
        cipher.init(false, new org.bouncycastle.crypto.params.KeyParameter(key.getBytes("UTF-8")));
        byte[] out = new byte[cipher.getOutputSize(input.length)];
        int total = cipher.processBytes(input, 0, input.length, out, 0);
        total += cipher.doFinal(out, total);
        return new String(out, 0, total, "UTF-8");
    }

    /** The reverse of decrypt: the saved-card screens seal card details with it under a key of their own. */
    public static String encrypt(String data, String key) throws Exception {
        byte[] input = data.getBytes("UTF-8");
        org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher cipher = new org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher(new org.bouncycastle.crypto.engines.AESEngine(), new org.bouncycastle.crypto.paddings.PKCS7Padding());
        cipher.init(true, new org.bouncycastle.crypto.params.KeyParameter(key.getBytes("UTF-8")));
        byte[] out = new byte[cipher.getOutputSize(input.length)];
        int total = cipher.processBytes(input, 0, input.length, out, 0);
        total += cipher.doFinal(out, total);
        return Base64.toBase64String(out, 0, total);
    }
}
