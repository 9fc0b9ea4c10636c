package Evmevel.Aadhaar.AUAKUA;

import org.junit.Test;

/**
 * The Aadhaar request cipher takes its AES key from the app's hidden parameters; this build does
 * not carry that key, so the cipher must refuse to run rather than send anything unsealed.
 */
public class AESCryptoTest {

    @Test(expected = IllegalArgumentException.class)
    public void refusesToEncryptWithoutItsKey() throws Exception {
        AESCrypto.encrypt("123456789012");
    }
}
