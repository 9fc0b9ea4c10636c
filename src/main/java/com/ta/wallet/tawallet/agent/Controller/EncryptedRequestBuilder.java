/*
 * Builds an encrypted request envelope for the payload given to buildXmlRequest. A fresh random
 * 32-byte session key encrypts the payload with AES and PKCS7 padding. The same key is then
 * RSA-encrypted under the public key of an embedded certificate. Both ciphertexts are
 * Base64-encoded into an XML document whose root is TA. buildXmlRequest drives the flow, calling
 * generateRandomKey, encryptData, loadPublicKey and rsaEncrypt in that order, and the key must
 * exist before either encryption step because the same bytes feed both.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;


import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class EncryptedRequestBuilder {
    /**
     * Result of the most recent buildXmlRequest call; the instance field is shared, so one builder
     * should not be used from two threads at once.
     */
    String encryptedXml;
    Context context;
    public EncryptedRequestBuilder( Context context) {
        this.context = context;
    }


    // Encrypts the data with a random session key and wraps it, together with the
    // RSA-encrypted session key, in an XML envelope.
    public String buildXmlRequest(String unEncryptedData){

        // Cleared first so that a failed call returns null rather than the XML left over from an
        // earlier successful call.
        encryptedXml = null;
        try {
            // AES accepts 16, 24 or 32-byte keys, so 32 random bytes select AES-256; a new key is
            // drawn for every request.
            byte[] sKey = generateRandomKey(32);
            byte[] encData = encryptData(sKey, unEncryptedData);

            // Base64 text that loadPublicKey decodes and parses as an X.509 certificate to obtain
            // the RSA public key.
            String rcert = "LS0tLS1CRUdJTiBDRVJUSUZJQ0FURS0tLS0tDQpNSUlEQkRDQ0FleWdBd0lCQWdJUWF2TFhjNjRyb3BwRFZvZ25Uemo1SFRBTkJna3Foa2lHOXcwQkFRVUZBREFyDQpNU2t3SndZRFZRUURFeUJVUVMweE1qTlFReTUwY21GdWMyRmpkR2x2Ym1GdVlXeDVjM1J6TG1OdmJUQWVGdzB4DQpOREF6TVRNeE1EUTRNakZhRncweE5UQXpNVE13TURBd01EQmFNQ3N4S1RBbkJnTlZCQU1USUZSQkxURXlNMUJEDQpMblJ5WVc1ellXTjBhVzl1WVc1aGJIbHpkSE11WTI5dE1JSUJJakFOQmdrcWhraUc5dzBCQVFFRkFBT0NBUThBDQpNSUlCQ2dLQ0FRRUEzOTd0MjdCSWdSakJkeitDTkMrbGF6KzVHRzkrSFA0Z2dTTzVjRHZHenV0L0Yyc0FwTXgzDQo3RzNjOWRIeXIyQVo3TUF5c0R1YlozbjZKZ2ViVDkzdmRmdEF5cEgvTjlUbjdNdUlMZnlHQ3VNQkp5ekNYRXlhDQpIREp1d0NWUUEyNldFQjM5ZWdCMWFwRUdHMzA1N0g3UGE2a3JwaEIvNXUrQzdGZzdPUEhrd21XZmdDNzY3L253DQpsbXhiYUIzMkxyZnhlbVdsS1ExUmFJY25oejhmeWdHelduWnNsZXNSZ09SNGRQTnBUVjJtV1VhUHhSVmRWSm82DQpSYXJzemVXWXd1YnY2dzNGVjZNdmhyUWVWTS9Sdmlja2VESC9ITUI3ZmNCZTFXV3pYT1psVFowZWtZblZ4dThvDQowTm1LL1c5cHY4eE1IRktaZ20rbnFYMGpBWFdvb3V6TitRSURBUUFCb3lRd0lqQUxCZ05WSFE4RUJBTUNCREF3DQpFd1lEVlIwbEJBd3dDZ1lJS3dZQkJRVUhBd0V3RFFZSktvWklodmNOQVFFRkJRQURnZ0VCQUNzNXhLVWRxdjk4DQpKeTFGOE5DTHVSMDlOK0Q0K3lYdXhWM1J4WUFBSUhZYWxxRlRiNmNlaTB0WDY2VFpsUGpoamtQTllmTWJ3alRODQpndnE1N2gyREJlZUpuR1ZIcEo3aG1tVXlsaEY3a00wSUdTVzFERWF1M2RsdDM5MzhRY0hyc0tJd0xhRUsrYW5MDQovcUhYS2hPaHRlcTBsd2JrZHZmNjlKSFZtWDBxZkVFRm9ialErU2J2eGFhdHpiOVh2Skt2SEtFWUgzdTdKMXR6DQoxb3BaT2pjSjdKQVJCcHo0MjI4c01JTEZlQ3JzN3lqZWQ3NFIxSy9zL0V3bUVpcHlvcnllbzZwdzBhWElXOVUvDQpYczl4cThYaHZJb1l3YXhXSjMxM3pOSmd3SmpyOWp3a0NVY3pwZlVxL212dzd5bU1LQ2VxL082bUFZemVCMWFkDQpxWjBYSldCQjNtdz0NCi0tLS0tRU5EIENFUlRJRklDQVRFLS0tLS0=";

            // PKCS#1 v1.5 padding accepts at most the modulus length minus 11 bytes, so the
            // 32-byte key needs a modulus of at least 43 bytes. Any exception from loadPublicKey
            // is a RuntimeException, which none of the catches below handle, so it reaches the
            // caller.
            byte[] encKey = rsaEncrypt(sKey, loadPublicKey(rcert,context));

            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // root elements
            Document doc = docBuilder.newDocument();
            // Children are appended in the order Data, S_KEY, Platform, Meta; Platform and Meta
            // always carry the literal texts "2" and "1".
            Element rootElement = doc.createElement("TA");
            doc.appendChild(rootElement);

            Element Data = doc.createElement("Data");
            Data.appendChild(doc.createTextNode(org.bouncycastle.util.encoders.Base64.toBase64String(encData)));
            rootElement.appendChild(Data);

            Element SKey = doc.createElement("S_KEY");
            SKey.appendChild(doc.createTextNode(org.bouncycastle.util.encoders.Base64.toBase64String(encKey)));
            rootElement.appendChild(SKey);

            Element Platform = doc.createElement("Platform");
            Platform.appendChild(doc.createTextNode("2"));
            rootElement.appendChild(Platform);

            Element Meta = doc.createElement("Meta");
            Meta.appendChild(doc.createTextNode("1"));
            rootElement.appendChild(Meta);

            // serialize the document into a string
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            StreamResult result = new StreamResult(output);
            DOMSource source = new DOMSource(doc);
            transformer.transform(source, result);

            // Converts the bytes with the platform default charset.
            encryptedXml = output.toString();
        }catch(GeneralSecurityException e){
        }catch (javax.xml.parsers.ParserConfigurationException pce) {
        }catch (javax.xml.transform.TransformerException e) {
        }
        // After a caught exception this is null.
        return encryptedXml;
    }

    /**
     * Encrypts the default-charset bytes of input with AES and PKCS7 padding. AESEngine is used
     * without a chaining-mode wrapper, so no IV is generated or returned. Output is always a whole
     * number of 16-byte blocks: a 20-byte input pads to 32 bytes, and a 16-byte input also grows
     * to 32 because PKCS7 adds a full block. Returns null if the cipher reports a length, state or
     * padding error.
     */
    public byte[] encryptData(byte[] keyBytes, String input){

        byte[] messageInBytes = input.getBytes();
        org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher cipher = new org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher(new org.bouncycastle.crypto.engines.AESEngine(), new org.bouncycastle.crypto.paddings.PKCS7Padding());
        org.bouncycastle.crypto.params.KeyParameter params = new org.bouncycastle.crypto.params.KeyParameter(keyBytes);
        cipher.init(true, params);
        // The buffer is sized by cipher.getOutputSize for the input length. Only the first total bytes get
        // filled, so they are copied into an exact-length array.
        byte[] out= new byte[cipher.getOutputSize(messageInBytes.length)];
        // processBytes writes only complete blocks and buffers the rest; doFinal pads and flushes
        // that remainder at offset total.
        int total = cipher.processBytes(messageInBytes, 0, messageInBytes.length, out, 0);
        try {
            total += cipher.doFinal(out, total);
            byte[] result2 = new byte[total];
            System.arraycopy(out, 0, result2, 0, total);
            return result2;
        } catch (org.bouncycastle.crypto.DataLengthException | IllegalStateException | org.bouncycastle.crypto.InvalidCipherTextException e2) {
            return null;
        }
    }

    /**
     * Fills size bytes from SecureRandom; a size of 0 yields an empty array.
     */
    public byte[] generateRandomKey(int size){
        byte[] randomBytes = new byte[size];
        Random rand = new SecureRandom();
        rand.nextBytes(randomBytes);
        return randomBytes;

    }




    /**
     * Decodes the Base64 text, re-encodes it as UTF-8 bytes and parses them as an X.509
     * certificate through the "BC" provider, returning only its public key. Any failure, including
     * a bad encoding or a missing provider, is rethrown as a RuntimeException, so the method never
     * returns null.
     */
    public PublicKey loadPublicKey(String stored, Context context) {
        PublicKey pdkey = null;
        try
        {
            String certificateString;

            // Throws NoSuchProviderException unless a provider named "BC" is registered; the catch
            // below turns that into the RuntimeException.
            CertificateFactory cf = CertificateFactory.getInstance("X.509", "BC");

            certificateString = stored;
            byte[] certbytes;
            certbytes = Base64.decode(certificateString.getBytes(), Base64.DEFAULT);
            String decodedcert = new String(certbytes, "UTF-8");
            ByteArrayInputStream bais = new ByteArrayInputStream(decodedcert.getBytes("UTF-8"));

            X509Certificate x509 = (X509Certificate) cf.generateCertificate(bais);

            PublicKey publicKey = x509.getPublicKey();

            Date expiryDate = x509.getNotAfter();

            pdkey = publicKey;
        }

        catch (Exception e)
        {
            throw new RuntimeException("Could not initialize encryption module", e);
        }
        return pdkey;
    }

    /**
     * Performs a single RSA/PKCS1 encryption of data. Every declared exception is a
     * GeneralSecurityException, so buildXmlRequest catches them and returns null. The annotation
     * only silences an Android lint warning on this method.
     */
    @SuppressLint("TrulyRandom")
    public byte[] rsaEncrypt(byte[] data, PublicKey pub) throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
        cipher.init(Cipher.ENCRYPT_MODE, pub);
        return cipher.doFinal(data);
    }
}
