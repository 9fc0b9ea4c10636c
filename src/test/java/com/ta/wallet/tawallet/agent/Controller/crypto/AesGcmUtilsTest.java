/*
 * Checks the PIN block cipher end to end. encrypt puts the info string in clear in front of GCM
 * cipher text and its tag. crypt in decrypt mode, given the nonce and AAD that getNonce and getAad
 * derive from that same info, must recover the PIN and must refuse altered bytes or a wrong key.
 */
package com.ta.wallet.tawallet.agent.Controller.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** The PIN block cipher: AES-GCM keyed per request, nonce and AAD taken from the request info. */
public class AesGcmUtilsTest {

    private static final String INFO = "20261217014500-TXN-0000123456789";

    private final AesGcmUtils aes = new AesGcmUtils();

    /**
     * Drops the clear info prefix by its character count, which equals its byte count only because
     * INFO is plain ASCII.
     */
    private byte[] sealedPart(byte[] sealed) {
        return Arrays.copyOfRange(sealed, INFO.length(), sealed.length);
    }

    @Test
    public void sealedPinOpensWithTheSameKeyAndInfo() throws Exception {
        byte[] key = aes.generateAesKey();
        byte[] pin = "1234".getBytes(StandardCharsets.UTF_8);

        byte[] sealed = aes.encrypt(pin, key, INFO);

        // The info travels in clear in front of the cipher text and its 16-byte tag.
        assertEquals(INFO, new String(sealed, 0, INFO.length(), StandardCharsets.UTF_8));
        // GCM cipher text is as long as the plain text, so for a 32-character INFO and a 4-byte
        // PIN the expected total is 32 + 4 + 16 = 52 bytes.
        assertEquals(INFO.length() + pin.length + 16, sealed.length);
        byte[] opened = aes.crypt(false, key, aes.getNonce(INFO), aes.getAad(INFO), sealedPart(sealed));
        assertArrayEquals(pin, opened);
    }

    @Test(expected = InvalidCipherTextException.class)
    public void tamperedCipherTextIsRejected() throws Exception {
        byte[] key = aes.generateAesKey();
        byte[] body = sealedPart(aes.encrypt("1234".getBytes(StandardCharsets.UTF_8), key, INFO));
        // Flipping a single bit is enough to make the GCM tag check fail, so crypt throws rather
        // than returning altered bytes.
        body[0] ^= 1;

        aes.crypt(false, key, aes.getNonce(INFO), aes.getAad(INFO), body);
    }

    @Test(expected = InvalidCipherTextException.class)
    public void anotherKeyCannotOpenIt() throws Exception {
        byte[] body = sealedPart(aes.encrypt("1234".getBytes(StandardCharsets.UTF_8), aes.generateAesKey(), INFO));

        // A second generateAesKey call gives a different key from the sealing one, so the tag
        // check fails.
        aes.crypt(false, aes.generateAesKey(), aes.getNonce(INFO), aes.getAad(INFO), body);
    }
}
