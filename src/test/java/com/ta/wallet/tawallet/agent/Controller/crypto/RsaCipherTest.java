/*
 * Seals a 32-byte session key with RsaCipher under a freshly generated 2048-bit key pair. It then
 * opens the result with a standard JCE RSA/ECB/PKCS1Padding cipher, so what is checked is format
 * compatibility rather than a round trip through the same class. It also checks that an oversized
 * input raises IllegalStateException.
 */
package com.ta.wallet.tawallet.agent.Controller.crypto;

import static org.junit.Assert.assertArrayEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

/** The request key is sealed with the server's RSA public key (PKCS#1 v1.5). */
public class RsaCipherTest {

    /**
     * Generated once in makeServerKeys and shared by both tests, because 2048-bit key generation
     * is slow.
     */
    private static KeyPair server;

    @BeforeClass
    public static void makeServerKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        server = generator.generateKeyPair();
    }

    @Test
    public void onlyTheServersPrivateKeyOpensTheSealedKey() throws Exception {
        byte[] sessionKey = "0123456789abcdef0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

        byte[] sealed = new RsaCipher().encrypt(sessionKey, server.getPublic());

        // The decrypting side is the JCE provider, not RsaCipher, so padding that only RsaCipher
        // understood would fail here.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, server.getPrivate());
        assertArrayEquals(sessionKey, cipher.doFinal(sealed));
    }

    /**
     * The limit comes from 2048 / 8 = 256 bytes of modulus minus 11 bytes of PKCS#1 v1.5 padding,
     * and 246 is one byte over.
     */
    @Test(expected = IllegalStateException.class)
    public void dataLongerThanTheKeyAllowsThrows() {
        // PKCS#1 v1.5 with a 2048-bit key takes at most 245 bytes.
        new RsaCipher().encrypt(new byte[246], server.getPublic());
    }
}
