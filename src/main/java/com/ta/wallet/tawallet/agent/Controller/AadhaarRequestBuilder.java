/*
 * Builds the XML requests for Aadhaar authentication, e-KYC, OTP generation and mobile update, and
 * passes each finished string to a new ProcessRequest. sendBiometricPid and sendOtpPid serialize a
 * Pid document and hand it to sendEncryptedRequest. That method encrypts the Pid under a fresh
 * 32-byte AES session key, encrypts its SHA-256 digest with the same key, and wraps the key with
 * RSA. It then places the three Base64 values in an envelope chosen by a type string.
 * buildAuthRequest and buildIrisAuthXml receive those values ready-made, and buildPidBlock returns
 * its result instead of sending it. Each call overwrites the fields app, walletProperties, signer
 * and signedRequest.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Base64;

import com.razorpay.R;
import com.ta.wallet.tawallet.agent.View.Activities.AadhaarBasicRegistration;

import org.bouncycastle.crypto.engines.AESEngine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/*
 * Class to Build Requests
 */
public class AadhaarRequestBuilder {
	/**
	 * Supplies order ids through generateTransactionId and the ci attribute of every Skey element
	 * through getCertificateExpiry; one instance is shared by all methods of this object.
	 */
	AgentDialogHelper helper = new AgentDialogHelper();
	/**
	 * Recreated from the current context in each OTP method before buildXmlRequest is called; the
	 * other request methods do not use it.
	 */
	EncryptedRequestBuilder signer;
	/**
	 * Reloaded from the walletusages.properties asset by most builders and read for publicIP, udc,
	 * dsc, rc and ver. If the asset cannot be opened, the assignment is skipped and the field
	 * keeps its earlier value, which is null on first use. A key missing from the file is
	 * concatenated into the XML as the text null.
	 */
	Properties walletProperties;
	/**
	 * Cast from context.getApplicationContext() at the start of most methods, so it reflects the
	 * context passed to the latest call rather than one fixed at construction.
	 */
	GlobalClass app;

	/**
	 * Output of signer.buildXmlRequest. The OTP methods pass it to ProcessRequest as the first
	 * argument, and the unsigned XML as the second.
	 */
	String signedRequest;

	/*
	 * AES Encryption function
	 *
	 * @param keyBytes
	 *
	 * @param plainText
	 *
	 * @return byte[]
	 */
	public byte[] aesEncryptString(byte[] keyBytes, String plainText) {
		// The string is turned into bytes with the platform default charset, so the ciphertext,
		// and the SHA-256 taken elsewhere over the same text, depend on that charset matching.
		byte[] plainBytes = null;
		plainBytes = plainText.getBytes();
		// AESEngine without a mode wrapper encrypts each 16-byte block on its own, and
		// PKCS7Padding adds 1 to 16 bytes. A 32-byte key from randomBytes(32) selects AES-256.
		org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher cipher = new org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher(
				new AESEngine(),
				new org.bouncycastle.crypto.paddings.PKCS7Padding());
		cipher.init(true, new org.bouncycastle.crypto.params.KeyParameter(keyBytes));
		// getOutputSize counts the pending padding: a 20-byte input gives 32, and a 16-byte input
		// also gives 32, because a full block of padding is appended.
		byte[] outBuf = new byte[cipher.getOutputSize(plainBytes.length)];
		// processBytes writes only whole blocks and keeps the last one back for padding. For 20
		// input bytes it writes 16 and holds 4; for exactly 16 it writes 0.
		int processed = cipher.processBytes(plainBytes, 0,
				plainBytes.length, outBuf, 0);
		try {
			// doFinal pads the held bytes and writes the last block, so the 20-byte example ends
			// with processed equal to 32.
			processed += cipher.doFinal(outBuf, processed);
			// The result is copied to an array of exactly the written length, so callers never see
			// unused buffer bytes.
			byte[] encPid = new byte[processed];
			System.arraycopy(outBuf, 0, encPid, 0, processed);
			return encPid;
		} catch (org.bouncycastle.crypto.DataLengthException | IllegalStateException
				| org.bouncycastle.crypto.InvalidCipherTextException e) {
			// Failure is reported as null rather than an exception. Callers pass the result
			// straight to a Base64 encoder, so they must not receive null.
			return null;
		}
	}

	/*
	 * Function to build a biometric PID block and send it as an encrypted
	 * request
	 * 
	 * @param biometricData
	 * 
	 * @param context
	 * 
	 * @param uid
	 * 
	 * @param CIDR
	 * 
	 * @param ouid
	 * 
	 * @param lov
	 * 
	 * @param auth_type
	 */
	public void sendBiometricPid(String biometricData, Context context,
								 String uid, String CIDR, String ouid, String lov, String auth_type) {
		// The same timestamp goes into the Pid ts attribute and is forwarded to
		// sendEncryptedRequest, where the OTP and KYC envelopes copy it into KycReqInfo.
		String ts = currentTimestamp();
		String connectionXml = "";
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			Document doc = docBuilder.newDocument();
			// Pid is the document root, carrying the timestamp and version 1.0; Bios, Bio and the
			// biometric text are nested beneath it.
			Element pidDocument = doc.createElement("Pid");
			doc.appendChild(pidDocument);

			pidDocument.setAttribute("ts", ts);
			pidDocument.setAttribute("ver", "1.0");

			Element bios = doc.createElement("Bios");
			pidDocument.appendChild(bios);

			Element bio = doc.createElement("Bio");

			// The Bio element is marked as FMR with posh UNKNOWN. The same attribute pair is built
			// in buildPidBlock, so both must change together.
			Attr attr = doc.createAttribute("type");
			attr.setValue("FMR");
			bio.setAttributeNode(attr);
			Attr attr1 = doc.createAttribute("posh");
			attr1.setValue("UNKNOWN");
			bio.setAttributeNode(attr1);
			// A DOM text node is escaped by the serializer, so biometricData needs no manual
			// escaping here, unlike values concatenated into strings later.
			bio.appendChild(doc.createTextNode(biometricData));
			bios.appendChild(bio);

			TransformerFactory transformerFactory = TransformerFactory
					.newInstance();
			// A Transformer with default output properties is an identity copy; it writes the
			// document, including an XML declaration, into the byte buffer.
			Transformer transformer = transformerFactory.newTransformer();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			StreamResult result = new StreamResult(output);
			DOMSource source = new DOMSource(doc);
			transformer.transform(source, result);
			// The bytes are decoded with the default charset. This string is what gets encrypted
			// and hashed downstream.
			connectionXml = output.toString();
		} catch (ParserConfigurationException | TransformerException pce) {
			// A build or serialization failure ends the call here, before any encryption, order id
			// or request is created.
			return;
		}

		// Reached only when parsing and transforming succeeded.
		sendEncryptedRequest(connectionXml, context, uid, CIDR, ouid, lov, ts, auth_type);
	}

	/*
	 * Function to build an OTP PID block and send it as an encrypted request
	 * 
	 * @param otpData
	 * 
	 * @param context
	 * 
	 * @param uid
	 * 
	 * @param CIDR
	 * 
	 * @param ouid
	 * 
	 * @param lov
	 * 
	 * @param auth_type
	 */
	public void sendOtpPid(String otpData, Context context, String uid,
						   String CIDR, String ouid, String lov, String auth_type) {
		// Same timestamp handling as sendBiometricPid. The OTP envelopes in sendEncryptedRequest
		// write this value into KycReqInfo ts.
		String ts = currentTimestamp();
		String connectionXml = "";
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			Document doc = docBuilder.newDocument();
			Element pidDocument = doc.createElement("Pid");
			doc.appendChild(pidDocument);

			pidDocument.setAttribute("ts", ts);
			pidDocument.setAttribute("ver", "1.0");

			// Despite the variable name, this is a Pv element; the one-time password is carried
			// only as its otp attribute.
			Element bios = doc.createElement("Pv");
			pidDocument.appendChild(bios);
			// setAttribute stores the raw value, and the serializer escapes quotes and ampersands
			// when writing it.
			bios.setAttribute("otp", otpData);

			TransformerFactory transformerFactory = TransformerFactory
					.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			StreamResult result = new StreamResult(output);
			DOMSource source = new DOMSource(doc);
			transformer.transform(source, result);
			connectionXml = output.toString();
		} catch (ParserConfigurationException | TransformerException pce) {
			return;
		}
		// auth_type picks the envelope. OTP_e_Kyc and OTP_Reg are the branches whose Uses element
		// sets otp to y.
		sendEncryptedRequest(connectionXml, context, uid, CIDR, ouid, lov, ts, auth_type);
	}

	/*
	 * Function to generate Random byte array
	 *
	 * @param size
	 *
	 * @return array
	 */
	public byte[] randomBytes(int size) {
		// size is the byte count, and a negative value throws NegativeArraySizeException. The
		// callers here ask for 32 bytes, which is one AES-256 key.
		byte[] array = new byte[size];
		// A new SecureRandom is created per call and seeds itself, so separate requests get
		// unrelated session keys.
		SecureRandom random = new SecureRandom();
		random.nextBytes(array);
		return array;
	}

	/*
	 * Function to Generate a Public Key of Java type from a Certificate
	 *
	 * @param certificateString
	 *
	 * @param context
	 *
	 * @return Key value
	 */
	public PublicKey loadPublicKey(String certificateString, Context context) {
		try {
			// The BouncyCastle provider must be registered under the name BC, or this throws and
			// surfaces as the RuntimeException below.
			CertificateFactory etsiCaCertFactory = CertificateFactory
					.getInstance("X.509", "BC");

			// The argument is Base64 text; the decoded bytes are what the certificate factory must
			// parse as an X.509 certificate.
			byte[] asnBlob = Base64.decode(certificateString
					.getBytes(), Base64.DEFAULT);

			// The decoded bytes pass through a UTF-8 String and back. Only bytes that are valid
			// UTF-8 survive this unchanged, so the decoded content must be text.
			String str = new String(asnBlob, "UTF-8");
			X509Certificate etsiCaCert = (X509Certificate)
					etsiCaCertFactory.generateCertificate(new ByteArrayInputStream(str
							.getBytes("UTF-8")));
			PublicKey key = etsiCaCert.getPublicKey();
			etsiCaCert.getNotAfter();
			return key;
		} catch (Exception e) {
			// Any failure becomes an unchecked RuntimeException. It is not a
			// GeneralSecurityException, so the catch in sendEncryptedRequest lets it propagate to
			// the caller.
			throw new RuntimeException("Could not initialize encryption module",
					e);
		}
	}

	/*
	 * Function to Build Auth Request
	 * 
	 * @param data
	 * 
	 * @param Hmac
	 * 
	 * @param Skey
	 * 
	 * @param lov
	 * 
	 * @param uid
	 * 
	 * @param type
	 * 
	 * @param context
	 */
	public void buildAuthRequest(String data, String Hmac, String Skey,
								 String lov, String uid, String type, Context context) {
		try {
			// Data, Hmac and Skey arrive already encrypted and Base64-encoded from elsewhere; this
			// method only wraps them in an envelope.
			app = (GlobalClass) context.getApplicationContext();
			// The order id is generated and stored on app before any branch is chosen, so app
			// holds it even when type matches no branch.
			String orderId = helper.generateTransactionId(context);
			app.setOrderId(orderId);
			AssetManager assetManager = context.getResources().getAssets();
			// The properties are loaded before the branches because every envelope below reads
			// publicIP and udc from them.
			try (InputStream inputStream = assetManager
						.open("walletusages.properties")) {
				walletProperties = new Properties();
				walletProperties.load(inputStream);
			} catch (IOException e) {
			}

			// The values are concatenated into XML, so each is escaped first. Base64 uses only
			// letters, digits, plus, slash and equals, so valid Base64 passes through unchanged,
			// while a stray quote in lov would become &quot;.
			uid = escapeXml(uid);
			lov = escapeXml(lov);
			data = escapeXml(data);
			Hmac = escapeXml(Hmac);
			Skey = escapeXml(Skey);
			// ci is inserted into the Skey attribute without escaping, so its value must not
			// contain quotes or angle brackets.
			String ci = helper.getCertificateExpiry(context);
			String connectionXml = "";
			// Types are compared ignoring case. A type that matches none of the five branches
			// builds nothing and creates no ProcessRequest.
			if (type.equalsIgnoreCase("IRIS_Auth")) {
				// Iris authentication envelope: bt is IIR, fdc is NA and idc is NC. The Order_Id
				// element is the id stored on app above.
				connectionXml = "<Request type=\"AadharAuthentication\" Terminal_Number=\"84\" Terminal_Name=\"TW\">\n"
						+"\t<Machine_Id>"
						+ app.getMachineId()
						+ "</Machine_Id>\n"
						+"\t<Mobile_num>"
						+ app.getMobileNumber()
						+ "</Mobile_num>\n"
						+"\t<Session_Id>"
						+ app.getSessionId()
						+ "</Session_Id>\n"
						+"\t<Order_Id>"
						+ orderId
						+ "</Order_Id>\n"
						+"\t<Date>"
						+ app.getCurrentDateTime()
						+ "</Date>\n"
						+"\t<TA>\n"
						+"\t<UID>"
						+ uid
						+ "</UID>\n"
						+ "\t<Complex_Type name=\"IRIS_Auth\">\n"
						+"\t\t<Uses pi=\"n\" pa =\"n\" pfa =\"n\" bio =\"y\" "
						+ "bt=\"IIR\" pin =\"n\" otp =\"n\" />\n"
						+"\t\t<Meta fdc =\"NA\" idc=\"NC\" lot=\"P\" lov =\""
						+ lov
						+ "\" pip =\""+walletProperties.getProperty("publicIP")+"\" udc =\""+ walletProperties.getProperty("udc")+"\"/>\n"
						+ "\t\t<Data type=\"X\">" + data + "</Data>\n"
						+ "\t\t<Skey ci=\"" + ci + "\">" + Skey + "</Skey>\n"
						+ "\t\t<Hmac>" + Hmac + "</Hmac>\n"
						+ "\t</Complex_Type>\n"
						+ "\t</TA>\n"
						+ "</Request>";
				// The request is recorded on app before the ProcessRequest is created, and the
				// same string is passed as both constructor arguments because nothing is signed
				// here.
				app.setLastRequest(connectionXml);
				ProcessRequest request = new ProcessRequest(connectionXml,
						connectionXml, context);
			} else if (type.equalsIgnoreCase("e_Kyc")) {
				// Despite the e_Kyc type name, this builds an AadharAuthentication request with a
				// Complex_Type named Auth, bt FMR, fdc NC and idc NA, without KycReqInfo.
				connectionXml = "<Request type=\"AadharAuthentication\" Terminal_Number=\"84\" Terminal_Name=\"TW\">\n"
						+"\t<Machine_Id>"
						+ app.getMachineId()
						+ "</Machine_Id>\n"
						+"\t<Mobile_num>"
						+ app.getMobileNumber()
						+ "</Mobile_num>\n"
						+"\t<Session_Id>"
						+ app.getSessionId()
						+ "</Session_Id>\n"
						+"\t<Order_Id>"
						+ orderId
						+ "</Order_Id>\n"
						+"\t<Date>"
						+ app.getCurrentDateTime()
						+ "</Date>\n"
						+"\t<TA>\n"
						+"\t<UID>"
						+ uid
						+ "</UID>\n"
						+"\t<Complex_Type name=\"Auth\">\n"
						+"\t\t<Uses pi=\"n\" pa =\"n\" pfa =\"n\" bio =\"y\" "
						+ "bt=\"FMR\" pin =\"n\" otp =\"n\" />\n"
						+"\t\t<Meta fdc =\"NC\" idc=\"NA\" lot=\"P\" lov =\""
						+ lov
						+ "\" pip =\""+walletProperties.getProperty("publicIP")+"\" udc =\""+ walletProperties.getProperty("udc")+"\"/>\n"
						+ "\t\t<Data type=\"X\">" + data + "</Data>\n"
						+ "\t\t<Skey ci=\"" + ci + "\">" + Skey + "</Skey>\n"
						+ "\t\t<Hmac>" + Hmac + "</Hmac>\n"
						+ "\t</Complex_Type>\n"
						+ "\t</TA>\n"
						+ "</Request>";
				app.setLastRequest(connectionXml);
				ProcessRequest request = new ProcessRequest(connectionXml,
						connectionXml, context);
			} else if (type.equalsIgnoreCase("IRIS_PullAuth")) {
				// Iris variant for pull-money: like IRIS_Auth, but it adds Amount, TransactionType
				// and TransactionOrder_Id, read from app, which must already hold them.
				connectionXml = "<Request type=\"PullMoneyAadhaarAuthentication\" Terminal_Number=\"84\" Terminal_Name=\"TW\">\n"
						+"\t<Machine_Id>"
						+ app.getMachineId()
						+ "</Machine_Id>\n"
						+"\t<Mobile_num>"
						+ app.getMobileNumber()
						+ "</Mobile_num>\n"
						+"\t<Session_Id>"
						+ app.getSessionId()
						+ "</Session_Id>\n"
						+"\t<Order_Id>"
						+ orderId
						+ "</Order_Id>\n"
						+"\t<Date>"
						+ app.getCurrentDateTime()
						+ "</Date>\n"
						+"\t<Amount>"
						+ app.getAmount()
						+ "</Amount>\n"
						+"\t<TransactionType>"
						+ app.getTransactionType()
						+ "</TransactionType>\n"
						+"\t<TransactionOrder_Id>"
						+ app.getTransactionOrderId()
						+ "</TransactionOrder_Id>\n"
						+"\t<TA>\n"
						+"\t<UID>"
						+ uid
						+ "</UID>\n"
						+ "\t<Complex_Type name=\"IRIS_Auth\">\n"
						+"\t\t<Uses pi=\"n\" pa =\"n\" pfa =\"n\" bio =\"y\" "
						+ "bt=\"IIR\" pin =\"n\" otp =\"n\" />\n"
						+"\t\t<Meta fdc =\"NA\" idc=\"NC\" lot=\"P\" lov =\""
						+ lov
						+ "\" pip =\""+walletProperties.getProperty("publicIP")+"\" udc =\""+ walletProperties.getProperty("udc")+"\"/>\n"
						+ "\t\t<Data type=\"X\">" + data + "</Data>\n"
						+ "\t\t<Skey ci=\"" + ci + "\">" + Skey + "</Skey>\n"
						+ "\t\t<Hmac>" + Hmac + "</Hmac>\n"
						+ "\t</Complex_Type>\n"
						+ "\t</TA>\n"
						+ "</Request>";
				app.setLastRequest(connectionXml);
				ProcessRequest request = new ProcessRequest(connectionXml,
						connectionXml, context);
			} else if (type.equalsIgnoreCase("AadhaarWalletRegistration_e_KYC")) {
				// Registration envelope with an XML declaration, Registration_Type 3, Platform 2
				// and Transactioncode UCP. Its KycReqInfo ts comes from app.getKycTimestamp() with
				// ra I, and Skey precedes Data here.
				connectionXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
						+ "<Request type=\"AadhaarWalletRegistration\" Terminal_Number=\"84\" Terminal_Name=\"TW\">"
						+"<Machine_Id>"
						+ app.getMachineId()+"</Machine_Id>"
						+"<Mobile_num>"
						+ app.getMobileNumber()+"</Mobile_num>"
						+"<Session_Id>"
						+ app.getSessionId()+"</Session_Id>"
						+"<Registration_Type>3</Registration_Type>"
						+"<Platform>2</Platform>"
						+"<Order_Id>"
						+ orderId+"</Order_Id>"
						+"<Transactioncode>UCP</Transactioncode>"
						+"<Date>"
						+ app.getCurrentDateTime()+"</Date>"
						+"<TA>"
						+"<UID>"
						+ uid+"</UID>"
						+"<Complex_Type name=\"e_Kyc\">"
						+"<KycReqInfo ts=\""+ app.getKycTimestamp()+"\" ra=\"I\" rc=\"Y\" mec=\"Y\" lr=\"N\" de=\"N\" ver=\"2.0\" pfr = \"N\"/>"
						+ "\t\t<Uses pi=\"n\" pa =\"n\" pfa =\"n\" bio =\"y\" "
						+ "bt=\"IIR\" pin =\"n\" otp =\"n\" />\n"
						+"<Meta fdc=\"NA\" idc=\"NC\" lot=\"P\" lov=\""+ lov+"\" pip=\""+walletProperties.getProperty("publicIP")+"\" udc=\""+ walletProperties.getProperty("udc")+"\" />"
						+"<Skey ci=\""+ ci+"\">" + Skey + "</Skey>"
						+"<Data type=\"X\">" + data + "</Data>"
						+"<Hmac>" + Hmac + "</Hmac>"
						+"</Complex_Type>"
						+"</TA>"
						+"</Request>";
				app.setLastRequest(connectionXml);
				ProcessRequest request = new ProcessRequest(connectionXml,
						connectionXml, context);
			} else if (type.equalsIgnoreCase("Aadhaar_e_KYC")) {
				// Same e_Kyc body as the registration branch, but the request type is
				// AadharCardPrinting and it has no Registration_Type or Platform elements.
				connectionXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
						+ "<Request type=\"AadharCardPrinting\" Terminal_Number=\"84\" Terminal_Name=\"TW\">"
						+"<Machine_Id>"
						+ app.getMachineId()+"</Machine_Id>"
						+"<Mobile_num>"
						+ app.getMobileNumber()+"</Mobile_num>"
						+"<Session_Id>"
						+ app.getSessionId()+"</Session_Id>"
						+"<Order_Id>"
						+ orderId+"</Order_Id>"
						+"<Transactioncode>UCP</Transactioncode>"
						+"<Date>"
						+ app.getCurrentDateTime()+"</Date>"
						+"<TA>"
						+"<UID>"
						+ uid+"</UID>"
						+"<Complex_Type name=\"e_Kyc\">"
						+"<KycReqInfo ts=\""+ app.getKycTimestamp()+"\" ra=\"I\" rc=\"Y\" mec=\"Y\" lr=\"N\" de=\"N\" ver=\"2.0\" pfr = \"N\" />"
						+ "\t\t<Uses pi=\"n\" pa =\"n\" pfa =\"n\" bio =\"y\" "
						+ "bt=\"IIR\" pin =\"n\" otp =\"n\" />\n"
						+"<Meta fdc=\"NA\" idc=\"NC\" lot=\"P\" lov=\""+ lov+"\" pip=\""+walletProperties.getProperty("publicIP")+"\" udc=\""+ walletProperties.getProperty("udc")+"\" />"
						+"<Skey ci=\""+ ci+"\">" + Skey + "</Skey>"
						+"<Data type=\"X\">" + data + "</Data>"
						+"<Hmac>" + Hmac + "</Hmac>"
						+"</Complex_Type>"
						+"</TA>"
						+"</Request>";
				app.setLastRequest(connectionXml);
				ProcessRequest request = new ProcessRequest(connectionXml,
						connectionXml, context);
			}
		} catch (Exception ce) {
		}
	}

	/*
	 * Function to encrypt a PID block and send it as an Aadhaar Request
	 * 
	 * @param auth_data
	 * 
	 * @param context
	 * 
	 * @param uid
	 * 
	 * @param CIDR
	 * 
	 * @param ouid
	 * 
	 * @param lov
	 * 
	 * @param ts
	 * 
	 * @param auth_type
	 */
	public void sendEncryptedRequest(String auth_data, Context context,
									 String uid, String CIDR, String ouid, String lov, String ts, String auth_type) {
		try {
			AssetManager assetManager = context.getResources().getAssets();
			// app is refreshed here because the envelopes read the machine id, mobile number,
			// session id and date from it.
			app = (GlobalClass) context.getApplicationContext();
			String orderId = "";
			// Only the AadhaarBasicRegistration activity skips id generation. It stores an empty
			// order id on app and sends an empty Order_Id element; the OTP_Reg branch puts uid
			// there instead.
			if (!(context instanceof AadhaarBasicRegistration)) {
				orderId = helper.generateTransactionId(context);
			}
			app.setOrderId(orderId);

			try (InputStream inputStream = assetManager
						.open("walletusages.properties")) {
				walletProperties = new Properties();
				walletProperties.load(inputStream);
			} catch (IOException e) {
			}

			// auth_data is not escaped because it leaves this method only in encrypted, Base64
			// form; uid, lov and ts go into the XML as text.
			uid = escapeXml(uid);
			lov = escapeXml(lov);
			ts = escapeXml(ts);

			// A fresh AES-256 session key for this request only; it is used for both the data and
			// the digest, then wrapped with RSA.
			byte[] sessionKey = randomBytes(32);

			// test is the encrypted Pid block that becomes the Data element after Base64 encoding.
			byte[] test = aesEncryptString(sessionKey, auth_data);
			// The SHA-256 digest is taken over the plain Pid bytes, with the same default charset
			// as the encryption. It is 32 bytes long, so with a full padding block it encrypts to
			// 48 bytes, which Base64 renders as 64 characters in Hmac.
			byte[] bdata = sha256(auth_data.getBytes());
			byte[] authDataHash = aesEncryptBytes(sessionKey, bdata);

			// ci labels the Skey element; its value comes from the helper and is independent of
			// the embedded certificate text below.
			String ci = helper.getCertificateExpiry(context);
			// The same certificate text appears in buildPidBlock, so any replacement must be made
			// in both places for the two paths to keep wrapping keys alike.
			String certificateString = "LS0tLS1CRUdJTiBDRVJUSUZJQ0FURS0tLS0tDQpNSUlGVkRDQ0JEeWdBd0lCQWdJRUFNd3ZsVEFOQmdrcWhraUc5dzBCQVFzRkFEQ0JrREVMTUFrR0ExVUVCaE1DDQpTVTR4S2pBb0JnTlZCQW9USVdWTmRXUm9jbUVnUTI5dWMzVnRaWElnVTJWeWRtbGpaWE1nVEdsdGFYUmxaREVkDQpNQnNHQTFVRUN4TVVRMlZ5ZEdsbWVXbHVaeUJCZFhSb2IzSnBkSGt4TmpBMEJnTlZCQU1UTFdVdFRYVmthSEpoDQpJRk4xWWlCRFFTQm1iM0lnUTJ4aGMzTWdNeUJQY21kaGJtbHpZWFJwYjI0Z01qQXhOREFlRncweE5qRXlNekF4DQpNVEEyTVRsYUZ3MHhPVEV5TXpBeE1UQTJNVGxhTUlHQ01Rc3dDUVlEVlFRR0V3SkpUakVPTUF3R0ExVUVDaE1GDQpWVWxFUVVreEdqQVlCZ05WQkFzVEVWUmxZMmh1YjJ4dloza2dRMlZ1ZEhKbE1ROHdEUVlEVlFRUkV3WTFOakF3DQpPVEl4RWpBUUJnTlZCQWdUQ1V0aGNtNWhkR0ZyWVRFaU1DQUdBMVVFQXhNWlUybHlhWE5vSUVOb2IzVmthR0Z5DQplU0JLWVhKMVluVnNZVENDQVNJd0RRWUpLb1pJaHZjTkFRRUJCUUFEZ2dFUEFEQ0NBUW9DZ2dFQkFOOUhoL2xJDQptL1Y3ZVA4VGs5cDI3QktoSHZJVHhzcjdsSlRPMFRGYWVEZ05qdWVjOFVQSHNhc0lrUEJwV1p3OW1PcXdiQzhBDQoxdXdRdml5QlRwQmFtazJISUt5RjZObEtNZzNJaGRvdDMrejNrM2lUOUU2UGJKR1RtelQxSnJFSzRlWjJVTG4yDQpUbVh6Um9ma1pDTVY3N0YvMjYzZTFBSnRWeUpMV0EzWnd0UGZZQnBCREFHVVlRU09kZFFLZHpjRWdNbEFObzdVDQpIYTJqenVNYzhkb1BEVjJFRi9ZdVFmZWRydTlneXZ0SFpNVkhOaXlGSUlvbkFCSTVBNkJaYnNwTlkvSkR2N2l3DQo2OHZmbXFZbExNSWJWM2M1Y2E2Y0ZPSDhnR3lBQUE2amVSRnU5MHJLV2l3S29hM3RrZ29RTS94NGxoR3U2ZEcrDQpmS1oxVkhDV1dXSFBqYnNDQXdFQUFhT0NBY0F3Z2dHOE1DRUdBMVVkRVFRYU1CaUJGbk5wY21semFDNXFjMEIxDQphV1JoYVM1dVpYUXVhVzR3RXdZRFZSMGpCQXd3Q29BSVRORzlLaEZJQk5Nd0hRWURWUjBPQkJZRUZJYTg0b1gxDQpLM2hvZjM3K29oM3NUSFhHVDQ3L01BNEdBMVVkRHdFQi93UUVBd0lGSURDQmpBWURWUjBnQklHRU1JR0JNQzBHDQpCbUNDWkdRQ0F6QWpNQ0VHQ0NzR0FRVUZCd0lDTUJVYUUwTnNZWE56SURNZ1EyVnlkR2xtYVdOaGRHVXdVQVlIDQpZSUprWkFFSUFqQkZNRU1HQ0NzR0FRVUZCd0lCRmpkb2RIUndPaTh2ZDNkM0xtVXRiWFZrYUhKaExtTnZiUzl5DQpaWEJ2YzJsMGIzSjVMMk53Y3k5bExVMTFaR2h5WVY5RFVGTXVjR1JtTUhzR0NDc0dBUVVGQndFQkJHOHdiVEFrDQpCZ2dyQmdFRkJRY3dBWVlZYUhSMGNEb3ZMMjlqYzNBdVpTMXRkV1JvY21FdVkyOXRNRVVHQ0NzR0FRVUZCekFDDQpoamxvZEhSd09pOHZkM2QzTG1VdGJYVmthSEpoTG1OdmJTOXlaWEJ2YzJsMGIzSjVMMk5oWTJWeWRITXZRek5QDQpVME5CTWpBeE5DNWpjblF3UndZRFZSMGZCRUF3UGpBOG9EcWdPSVkyYUhSMGNEb3ZMM2QzZHk1bExXMTFaR2h5DQpZUzVqYjIwdmNtVndiM05wZEc5eWVTOWpjbXh6TDBNelQxTkRRVEl3TVRRdVkzSnNNQTBHQ1NxR1NJYjNEUUVCDQpDd1VBQTRJQkFRQ3RJRUxvQzJkTEE5Y1A0RlNWNDI2UGRhMGhkaFdFbk9UQW5GOURBMFJVZnE0N3VqVUIvZWRxDQpnOEN2RWw1S3h5TWZ0c05hWElFVW9oNG15VG9VQVRSMXlieHBxNmhLS2hPTTNKWWRxM3UrNVM4RDR3WGQxSEluDQpyTmdCbmt0YTBhZjU3OHlJZlJqdDZLRHlIWlVWY0c1N3p4YktiUlF2V3FuUXkvMDBhYkx3cHdBZUV2am9EYzdmDQo1UmU5U296NlJzVVZja056dGRaRGFYZXRZUS9NdS9lNnFDVG9INUE0VmdidTBzc2VRc2ZCT0tadFZaQTVwNk9wDQpNdkliRHd3ZGVjOTdjVmVvRWQybEkrOGFHWTZ6bTl0dFh2VHhzRUp0eGlObVRKS2MwMDc3SWFMY3BxaER0ZTZWDQpUU0FLMHFPaWlPTWE0T2QyamhnNnN5R0VORmJNVGlYZw0KLS0tLS1FTkQgQ0VSVElGSUNBVEUtLS0tLQ==";
			PublicKey key = loadPublicKey(certificateString, context);
			// Only the 32-byte session key is encrypted with RSA; the Pid itself is never
			// RSA-encrypted.
			byte[] encryptedKeyValue = rsaEncrypt(sessionKey, key);

			String connectionXml = "";
			// Envelope selection ignores case. The auth and e_Kyc branches produce identical
			// strings, and an unmatched auth_type sends nothing, although an order id may already
			// have been stored.
			if (auth_type.equalsIgnoreCase("auth")) {
				// Fingerprint authentication: bt FMR, fdc NC, idc NA, with the three Base64 values
				// in Data, Skey and Hmac order.
				connectionXml = "<Request type=\"AadharAuthentication\" Terminal_Number=\"84\" Terminal_Name=\"TW\">\n"
						+"\t<Machine_Id>"
						+ app.getMachineId()
						+ "</Machine_Id>\n"
						+"\t<Mobile_num>"
						+ app.getMobileNumber()
						+ "</Mobile_num>\n"
						+"\t<Session_Id>"
						+ app.getSessionId()
						+ "</Session_Id>\n"
						+"\t<Order_Id>"
						+ orderId
						+ "</Order_Id>\n"
						+"\t<Date>"
						+ app.getCurrentDateTime()
						+ "</Date>\n"
						+"\t<TA>\n"
						+"\t<UID>"
						+ uid
						+ "</UID>\n"
						+ "\t<Complex_Type name=\"Auth\">\n"
						+"\t\t<Uses pi=\"n\" pa =\"n\" pfa =\"n\" bio =\"y\" "
						+ "bt=\"FMR\" pin =\"n\" otp =\"n\" />\n"
						+"\t\t<Meta fdc =\"NC\" idc=\"NA\" lot=\"P\" lov =\""
						+ lov
						+ "\" pip =\""+walletProperties.getProperty("publicIP")+"\" udc =\""+ walletProperties.getProperty("udc")+"\"/>\n"
						+ "\t\t<Data type=\"X\">"
						+ org.bouncycastle.util.encoders.Base64.toBase64String(test)
						+ "</Data>\n" + "\t\t<Skey ci=\""
						+ ci
						+ "\">"
						+ org.bouncycastle.util.encoders.Base64.toBase64String(encryptedKeyValue) + "</Skey>\n"
						+ "\t\t<Hmac>" + org.bouncycastle.util.encoders.Base64.toBase64String(authDataHash) + "</Hmac>\n"
						+ "\t</Complex_Type>\n"
						+ "\t</TA>\n"
						+ "</Request>";
				// The request is recorded on app first, then handed to ProcessRequest with the
				// unsigned string in both positions.
				app.setLastRequest(connectionXml);
				ProcessRequest request = new ProcessRequest(connectionXml,
						connectionXml, context);
			} else if (auth_type.equalsIgnoreCase("e_Kyc")) {
				connectionXml = "<Request type=\"AadharAuthentication\" Terminal_Number=\"84\" Terminal_Name=\"TW\">\n"
						+"\t<Machine_Id>"
						+ app.getMachineId()
						+ "</Machine_Id>\n"
						+"\t<Mobile_num>"
						+ app.getMobileNumber()
						+ "</Mobile_num>\n"
						+"\t<Session_Id>"
						+ app.getSessionId()
						+ "</Session_Id>\n"
						+"\t<Order_Id>"
						+ orderId
						+ "</Order_Id>\n"
						+"\t<Date>"
						+ app.getCurrentDateTime()
						+ "</Date>\n"
						+"\t<TA>\n"
						+"\t<UID>"
						+ uid
						+ "</UID>\n"
						+ "\t<Complex_Type name=\"Auth\">\n"
						+"\t\t<Uses pi=\"n\" pa =\"n\" pfa =\"n\" bio =\"y\" "
						+ "bt=\"FMR\" pin =\"n\" otp =\"n\" />\n"
						+"\t\t<Meta fdc =\"NC\" idc=\"NA\" lot=\"P\" lov =\""
						+ lov
						+ "\" pip =\""+walletProperties.getProperty("publicIP")+"\" udc =\""+ walletProperties.getProperty("udc")+"\"/>\n"
						+ "\t\t<Data type=\"X\">"
						+ org.bouncycastle.util.encoders.Base64.toBase64String(test)
						+ "</Data>\n" + "\t\t<Skey ci=\""
						+ ci
						+ "\">"
						+ org.bouncycastle.util.encoders.Base64.toBase64String(encryptedKeyValue) + "</Skey>\n"
						+ "\t\t<Hmac>" + org.bouncycastle.util.encoders.Base64.toBase64String(authDataHash) + "</Hmac>\n"
						+ "\t</Complex_Type>\n"
						+ "\t</TA>\n"
						+ "</Request>";
				app.setLastRequest(connectionXml);
				ProcessRequest request = new ProcessRequest(connectionXml,
						connectionXml, context);
			} else if (auth_type.equalsIgnoreCase("OTP_e_Kyc")) {
				// OTP e-KYC: the request type is AadhaarOTPAuthentication, KycReqInfo uses the
				// forwarded ts with ra O, and Uses has bio n, otp y and no bt attribute.
				connectionXml = "<Request type=\"AadhaarOTPAuthentication\" Terminal_Number=\"84\" Terminal_Name=\"TW\">\n"
						+"\t<Machine_Id>"
						+ app.getMachineId()
						+ "</Machine_Id>\n"
						+"\t<Mobile_num>"
						+ app.getMobileNumber()
						+ "</Mobile_num>\n"
						+"\t<Session_Id>"
						+ app.getSessionId()
						+ "</Session_Id>\n"
						+"\t<Order_Id>"
						+ orderId
						+ "</Order_Id>\n"
						+"\t<Date>"
						+ app.getCurrentDateTime()
						+ "</Date>\n"
						+"\t<TA>\n"
						+"\t<UID>"
						+ uid
						+ "</UID>\n"
						+ "\t<Complex_Type name=\"e_Kyc\">\n"
						+"\t\t<KycReqInfo ts=\""+ts+"\" ra=\"O\" rc=\"Y\" mec=\"Y\" lr=\"N\" de=\"N\" ver=\"2.0\" pfr = \"N\"/>"
						+"\t\t<Uses pi=\"n\" pa =\"n\" pfa =\"n\" bio =\"n\" "
						+ "pin =\"n\" otp =\"y\" />\n"
						+"\t\t<Meta fdc =\"NC\" idc=\"NA\" lot=\"P\" lov =\""
						+ lov
						+ "\" pip =\""+walletProperties.getProperty("publicIP")+"\" udc =\""+ walletProperties.getProperty("udc")+"\"/>\n"
						+ "\t\t<Data type=\"X\">"
						+ org.bouncycastle.util.encoders.Base64.toBase64String(test)
						+ "</Data>\n" + "\t\t<Skey ci=\""
						+ ci
						+ "\">"
						+ org.bouncycastle.util.encoders.Base64.toBase64String(encryptedKeyValue) + "</Skey>\n"
						+ "\t\t<Hmac>" + org.bouncycastle.util.encoders.Base64.toBase64String(authDataHash) + "</Hmac>\n"
						+ "\t</Complex_Type>\n"
						+ "\t</TA>\n"
						+ "</Request>";
				app.setLastRequest(connectionXml);
				ProcessRequest request = new ProcessRequest(connectionXml,
						connectionXml, context);
			} else if (auth_type.equalsIgnoreCase("OTP_Reg")) {
				// Registration by OTP: Mobile_num and Session_Id are fixed literals rather than
				// app values, the escaped uid fills both Order_Id and UID, and the request type is
				// AadharCardPrinting.
				connectionXml = "<Request type=\"AadharCardPrinting\" Terminal_Number=\"84\" Terminal_Name=\"TW\">\n"
						+"\t<Machine_Id>"
						+ app.getMachineId()
						+ "</Machine_Id>\n"
						+"\t<Mobile_num>9999999999</Mobile_num>\n"
						+"\t<Session_Id>0000</Session_Id>\n"
						+"\t<Order_Id>"
						+ uid
						+ "</Order_Id>\n"
						+"\t<Transactioncode>UCP</Transactioncode>\n"
						+"\t<Date>"
						+ app.getCurrentDateTime()
						+ "</Date>\n"
						+"\t<TA>\n"
						+"\t<UID>"
						+ uid
						+ "</UID>\n"
						+ "\t<Complex_Type name=\"e_Kyc\">\n"
						+"\t\t<KycReqInfo ts=\""+ts+"\" ra=\"O\" rc=\"Y\" mec=\"Y\" lr=\"N\" de=\"N\" ver=\"2.0\" pfr = \"N\"/>"
						+"\t\t<Uses pi=\"n\" pa =\"n\" pfa =\"n\" bio =\"n\" "
						+ "pin =\"n\" otp =\"y\" />\n"
						+"\t\t<Meta fdc =\"NC\" idc=\"NA\" lot=\"P\" lov =\""
						+ lov
						+ "\" pip =\""+walletProperties.getProperty("publicIP")+"\" udc =\""+ walletProperties.getProperty("udc")+"\"/>\n"
						+ "\t\t<Data type=\"X\">"
						+ org.bouncycastle.util.encoders.Base64.toBase64String(test)
						+ "</Data>\n" + "\t\t<Skey ci=\""
						+ ci
						+ "\">"
						+ org.bouncycastle.util.encoders.Base64.toBase64String(encryptedKeyValue) + "</Skey>\n"
						+ "\t\t<Hmac>" + org.bouncycastle.util.encoders.Base64.toBase64String(authDataHash) + "</Hmac>\n"
						+ "\t</Complex_Type>\n"
						+ "\t</TA>\n"
						+ "</Request>";
				app.setLastRequest(connectionXml);
				ProcessRequest request = new ProcessRequest(connectionXml,
						connectionXml, context);
			}else if (auth_type.equalsIgnoreCase("pullmoney_auth")) {
				// Fingerprint pull-money request: like the auth branch, plus Amount,
				// TransactionType and TransactionOrder_Id taken from app.
				connectionXml = "<Request type=\"PullMoneyAadhaarAuthentication\" Terminal_Number=\"84\" Terminal_Name=\"TW\">\n"
						+"\t<Machine_Id>"
						+ app.getMachineId()
						+ "</Machine_Id>\n"
						+"\t<Mobile_num>"
						+ app.getMobileNumber()
						+ "</Mobile_num>\n"
						+"\t<Session_Id>"
						+ app.getSessionId()
						+ "</Session_Id>\n"
						+"\t<Order_Id>"
						+ orderId
						+ "</Order_Id>\n"
						+"\t<Date>"
						+ app.getCurrentDateTime()
						+ "</Date>\n"
						+"\t<Amount>"
						+ app.getAmount()
						+ "</Amount>\n"
						+"\t<TransactionType>"
						+ app.getTransactionType()
						+ "</TransactionType>\n"
						+"\t<TransactionOrder_Id>"
						+ app.getTransactionOrderId()
						+ "</TransactionOrder_Id>\n"
						+"\t<TA>\n"
						+"\t<UID>"
						+ uid
						+ "</UID>\n"
						+ "\t<Complex_Type name=\"Auth\">\n"
						+"\t\t<Uses pi=\"n\" pa =\"n\" pfa =\"n\" bio =\"y\" "
						+ "bt=\"FMR\" pin =\"n\" otp =\"n\" />\n"
						+"\t\t<Meta fdc =\"NC\" idc=\"NA\" lot=\"P\" lov =\""
						+ lov
						+ "\" pip =\""+walletProperties.getProperty("publicIP")+"\" udc =\""+ walletProperties.getProperty("udc")+"\"/>\n"
						+ "\t\t<Data type=\"X\">"
						+ org.bouncycastle.util.encoders.Base64.toBase64String(test)
						+ "</Data>\n" + "\t\t<Skey ci=\""
						+ ci
						+ "\">"
						+ org.bouncycastle.util.encoders.Base64.toBase64String(encryptedKeyValue) + "</Skey>\n"
						+ "\t\t<Hmac>" + org.bouncycastle.util.encoders.Base64.toBase64String(authDataHash) + "</Hmac>\n"
						+ "\t</Complex_Type>\n"
						+ "\t</TA>\n"
						+ "</Request>";
				app.setLastRequest(connectionXml);
				ProcessRequest request = new ProcessRequest(connectionXml,
						connectionXml, context);
			}else if (auth_type.equalsIgnoreCase("AadhaarWalletRegistration_e_KYC")) {
					// Fingerprint wallet registration: ra F and lr Y in KycReqInfo. SourceWallet
					// is the app_name string resource read from the context's resources, and Skey
					// comes before Data.
					connectionXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
							+ "<Request type=\"AadhaarWalletRegistration\" Terminal_Number=\"84\" Terminal_Name=\"TW\">"
							+"<Machine_Id>"
							+ app.getMachineId()+"</Machine_Id>"
							+"<Mobile_num>"
							+ app.getMobileNumber()+"</Mobile_num>"
							+"<Session_Id>"
							+ app.getSessionId()+"</Session_Id>"
							+"<Registration_Type>3</Registration_Type>"
							+"<Platform>2</Platform>"
							+"<Order_Id>"
							+ orderId+"</Order_Id>"
							+"<Transactioncode>UCP</Transactioncode>"
							+"<SourceWallet>"+context.getResources().getString(R.string.app_name)+"</SourceWallet>"
							+"<Date>"
							+ app.getCurrentDateTime()+"</Date>"
							+"<TA>"
							+"<UID>"
							+ uid+"</UID>"
							+"<Complex_Type name=\"e_Kyc\">"
							+"<KycReqInfo ts=\""+ts+"\" ra=\"F\" rc=\"Y\" mec=\"Y\" lr=\"Y\" de=\"N\" ver=\"2.0\" pfr = \"N\"/>"
							+"<Uses pi=\"n\" pa=\"n\" pfa=\"n\" bio=\"y\" bt=\"FMR\" pin=\"n\" otp=\"n\" />"
							+"<Meta fdc=\"NC\" idc=\"NA\" lot=\"P\" lov=\""
							+lov+"\" pip=\""+walletProperties.getProperty("publicIP")+"\" udc=\""+ walletProperties.getProperty("udc")+"\" />"
							+"<Skey ci=\""+ ci+"\">"+ org.bouncycastle.util.encoders.Base64.toBase64String(encryptedKeyValue)+"</Skey>"
							+"<Data type=\"X\">"+ org.bouncycastle.util.encoders.Base64.toBase64String(test)+"</Data>"
							+"<Hmac>"+ org.bouncycastle.util.encoders.Base64.toBase64String(authDataHash)+"</Hmac>"
							+"</Complex_Type>"
							+"</TA>"
							+"</Request>";
					app.setLastRequest(connectionXml);
					ProcessRequest request = new ProcessRequest(connectionXml,
							connectionXml, context);
			}else if (auth_type.equalsIgnoreCase("Aadhaar_e_KYC")) {
				// Fingerprint card-printing e-KYC: the same KycReqInfo flags as the registration
				// branch, without Registration_Type, Platform or SourceWallet.
				connectionXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
						+ "<Request type=\"AadharCardPrinting\" Terminal_Number=\"84\" Terminal_Name=\"TW\">"
						+"<Machine_Id>"
						+ app.getMachineId()+"</Machine_Id>"
						+"<Mobile_num>"
						+ app.getMobileNumber()+"</Mobile_num>"
						+"<Session_Id>"
						+ app.getSessionId()+"</Session_Id>"
						+"<Order_Id>"
						+ orderId+"</Order_Id>"
						+"<Transactioncode>UCP</Transactioncode>"
						+"<Date>"
						+ app.getCurrentDateTime()+"</Date>"
						+"<TA>"
						+"<UID>"
						+ uid+"</UID>"
						+"<Complex_Type name=\"e_Kyc\">"
						+"<KycReqInfo ts=\""+ts+"\" ra=\"F\" rc=\"Y\" mec=\"Y\" lr=\"Y\" de=\"N\" ver=\"2.0\" pfr = \"N\" />"
						+"<Uses pi=\"n\" pa=\"n\" pfa=\"n\" bio=\"y\" bt=\"FMR\" pin=\"n\" otp=\"n\" />"
						+"<Meta fdc=\"NC\" idc=\"NA\" lot=\"P\" lov=\""+lov+"\" pip=\""+walletProperties.getProperty("publicIP")+"\" udc=\""+ walletProperties.getProperty("udc")+"\" />"
						+"<Skey ci=\""+ ci+"\">"+ org.bouncycastle.util.encoders.Base64.toBase64String(encryptedKeyValue)+"</Skey>"
						+"<Data type=\"X\">"+ org.bouncycastle.util.encoders.Base64.toBase64String(test)+"</Data>"
						+"<Hmac>"+ org.bouncycastle.util.encoders.Base64.toBase64String(authDataHash)+"</Hmac>"
						+"</Complex_Type>"
						+"</TA>"
						+"</Request>";
				app.setLastRequest(connectionXml);
				ProcessRequest request = new ProcessRequest(connectionXml,
						connectionXml, context);
			}
		} catch (GeneralSecurityException | org.bouncycastle.crypto.InvalidCipherTextException ce) {
		}
	}

	/*
	 * RSA Encryption function
	 * 
	 * @param data
	 * 
	 * @param key
	 * 
	 * @return byte array
	 */
	@SuppressLint("TrulyRandom")
	public byte[] rsaEncrypt(byte[] data, PublicKey key)
			throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// PKCS#1 v1.5 padding limits input to the key's byte length minus 11; for a 2048-bit key
		// that is 245 bytes, well above the 32-byte session key. The output is as long as the
		// modulus.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
		// Encryption with PKCS#1 padding mixes in random bytes, so wrapping the same session key
		// twice gives different ciphertexts.
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(data);
	}

	/*
	 * AES Encryption function
	 * 
	 * @param keyBytes
	 * 
	 * @param input
	 * 
	 * @return byte array
	 */
	public byte[] aesEncryptBytes(byte[] keyBytes, byte[] input)
			throws org.bouncycastle.crypto.InvalidCipherTextException {
		// These are the same steps as aesEncryptString, but on raw bytes, and a failure in the
		// final step is thrown as org.bouncycastle.crypto.InvalidCipherTextException instead of returning null. input must not be null.
		org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher cipher = new org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher(
				new AESEngine(), new org.bouncycastle.crypto.paddings.PKCS7Padding());
		cipher.init(true, new org.bouncycastle.crypto.params.KeyParameter(keyBytes));
		// For the 32-byte SHA-256 digest this sizes the buffer at 48 bytes: two data blocks plus
		// one full block of padding.
		byte[] outBuf = new byte[cipher.getOutputSize(input.length)];
		int processed = cipher.processBytes(input, 0, input.length, outBuf, 0);
		// Unlike aesEncryptString, failures here propagate as exceptions, which
		// sendEncryptedRequest and buildPidBlock catch.
		processed += cipher.doFinal(outBuf, processed);
		byte[] encPid = new byte[processed];
		System.arraycopy(outBuf, 0, encPid, 0, processed);
		return encPid;
	}

	/*
	 * Function to build the PID block for the requests
	 * 
	 * @param Pid
	 * 
	 * @param context
	 * 
	 * @param lov
	 * 
	 * @param auth_type
	 * 
	 * @return String
	 */
	public String buildPidBlock(String Pid, Context context, String lov, String auth_type) {
		String connectionXml = "";
		DocumentBuilderFactory docFactory;
		DocumentBuilder docBuilder;
		// app must be a GlobalClass, because the timestamp is stored on it for later reading.
		app = (GlobalClass) context.getApplicationContext();
		String ts = currentTimestamp();
		// The Pid ts is stored on app so that later code can reuse the exact value inside this
		// encrypted block.
		app.setRequestTimestamp(ts);
		try {
			docFactory = DocumentBuilderFactory.newInstance();
			docBuilder = docFactory.newDocumentBuilder();
			Document doc = docBuilder.newDocument();
			// This Pid tree matches the one in sendBiometricPid: a ts and version 1.0 root, with
			// one FMR Bio holding the text.
			Element pidDocument = doc.createElement("Pid");
			doc.appendChild(pidDocument);

			pidDocument.setAttribute("ts", ts);
			pidDocument.setAttribute("ver", "1.0");
			Element bios = doc.createElement("Bios");
			pidDocument.appendChild(bios);

			Element bio = doc.createElement("Bio");

			Attr attr = doc.createAttribute("type");
			attr.setValue("FMR");
			bio.setAttributeNode(attr);
			Attr attr1 = doc.createAttribute("posh");
			attr1.setValue("UNKNOWN");
			bio.setAttributeNode(attr1);

			bio.appendChild(doc.createTextNode(Pid));
			bios.appendChild(bio);

			TransformerFactory transformerFactory = TransformerFactory
					.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			StreamResult result = new StreamResult(output);
			DOMSource source = new DOMSource(doc);
			transformer.transform(source, result);
			// pidXml is the plain Pid block. It is encrypted and hashed below and does not appear
			// in the returned XML.
			String pidXml = output.toString();

			try {
				AssetManager assetManager = context.getResources().getAssets();

				try (InputStream inputStream = assetManager
							.open("walletusages.properties")) {
					walletProperties = new Properties();
					walletProperties.load(inputStream);
				} catch (IOException e) {
				}

				// Same key scheme as sendEncryptedRequest: a random AES-256 key encrypts the block
				// and its SHA-256 digest, and RSA wraps the key.
				byte[] sessionKey = randomBytes(32);

				byte[] test = aesEncryptString(sessionKey, pidXml);
				// lov is escaped because it is concatenated into the Meta attribute; its position
				// after encryption has no effect, since the Pid does not contain it.
				lov = escapeXml(lov);
				byte[] bdata = sha256(pidXml.getBytes());
				byte[] authDataHash = aesEncryptBytes(sessionKey, bdata);

				String ci = helper.getCertificateExpiry(context);
				String certificateString = "LS0tLS1CRUdJTiBDRVJUSUZJQ0FURS0tLS0tDQpNSUlGVkRDQ0JEeWdBd0lCQWdJRUFNd3ZsVEFOQmdrcWhraUc5dzBCQVFzRkFEQ0JrREVMTUFrR0ExVUVCaE1DDQpTVTR4S2pBb0JnTlZCQW9USVdWTmRXUm9jbUVnUTI5dWMzVnRaWElnVTJWeWRtbGpaWE1nVEdsdGFYUmxaREVkDQpNQnNHQTFVRUN4TVVRMlZ5ZEdsbWVXbHVaeUJCZFhSb2IzSnBkSGt4TmpBMEJnTlZCQU1UTFdVdFRYVmthSEpoDQpJRk4xWWlCRFFTQm1iM0lnUTJ4aGMzTWdNeUJQY21kaGJtbHpZWFJwYjI0Z01qQXhOREFlRncweE5qRXlNekF4DQpNVEEyTVRsYUZ3MHhPVEV5TXpBeE1UQTJNVGxhTUlHQ01Rc3dDUVlEVlFRR0V3SkpUakVPTUF3R0ExVUVDaE1GDQpWVWxFUVVreEdqQVlCZ05WQkFzVEVWUmxZMmh1YjJ4dloza2dRMlZ1ZEhKbE1ROHdEUVlEVlFRUkV3WTFOakF3DQpPVEl4RWpBUUJnTlZCQWdUQ1V0aGNtNWhkR0ZyWVRFaU1DQUdBMVVFQXhNWlUybHlhWE5vSUVOb2IzVmthR0Z5DQplU0JLWVhKMVluVnNZVENDQVNJd0RRWUpLb1pJaHZjTkFRRUJCUUFEZ2dFUEFEQ0NBUW9DZ2dFQkFOOUhoL2xJDQptL1Y3ZVA4VGs5cDI3QktoSHZJVHhzcjdsSlRPMFRGYWVEZ05qdWVjOFVQSHNhc0lrUEJwV1p3OW1PcXdiQzhBDQoxdXdRdml5QlRwQmFtazJISUt5RjZObEtNZzNJaGRvdDMrejNrM2lUOUU2UGJKR1RtelQxSnJFSzRlWjJVTG4yDQpUbVh6Um9ma1pDTVY3N0YvMjYzZTFBSnRWeUpMV0EzWnd0UGZZQnBCREFHVVlRU09kZFFLZHpjRWdNbEFObzdVDQpIYTJqenVNYzhkb1BEVjJFRi9ZdVFmZWRydTlneXZ0SFpNVkhOaXlGSUlvbkFCSTVBNkJaYnNwTlkvSkR2N2l3DQo2OHZmbXFZbExNSWJWM2M1Y2E2Y0ZPSDhnR3lBQUE2amVSRnU5MHJLV2l3S29hM3RrZ29RTS94NGxoR3U2ZEcrDQpmS1oxVkhDV1dXSFBqYnNDQXdFQUFhT0NBY0F3Z2dHOE1DRUdBMVVkRVFRYU1CaUJGbk5wY21semFDNXFjMEIxDQphV1JoYVM1dVpYUXVhVzR3RXdZRFZSMGpCQXd3Q29BSVRORzlLaEZJQk5Nd0hRWURWUjBPQkJZRUZJYTg0b1gxDQpLM2hvZjM3K29oM3NUSFhHVDQ3L01BNEdBMVVkRHdFQi93UUVBd0lGSURDQmpBWURWUjBnQklHRU1JR0JNQzBHDQpCbUNDWkdRQ0F6QWpNQ0VHQ0NzR0FRVUZCd0lDTUJVYUUwTnNZWE56SURNZ1EyVnlkR2xtYVdOaGRHVXdVQVlIDQpZSUprWkFFSUFqQkZNRU1HQ0NzR0FRVUZCd0lCRmpkb2RIUndPaTh2ZDNkM0xtVXRiWFZrYUhKaExtTnZiUzl5DQpaWEJ2YzJsMGIzSjVMMk53Y3k5bExVMTFaR2h5WVY5RFVGTXVjR1JtTUhzR0NDc0dBUVVGQndFQkJHOHdiVEFrDQpCZ2dyQmdFRkJRY3dBWVlZYUhSMGNEb3ZMMjlqYzNBdVpTMXRkV1JvY21FdVkyOXRNRVVHQ0NzR0FRVUZCekFDDQpoamxvZEhSd09pOHZkM2QzTG1VdGJYVmthSEpoTG1OdmJTOXlaWEJ2YzJsMGIzSjVMMk5oWTJWeWRITXZRek5QDQpVME5CTWpBeE5DNWpjblF3UndZRFZSMGZCRUF3UGpBOG9EcWdPSVkyYUhSMGNEb3ZMM2QzZHk1bExXMTFaR2h5DQpZUzVqYjIwdmNtVndiM05wZEc5eWVTOWpjbXh6TDBNelQxTkRRVEl3TVRRdVkzSnNNQTBHQ1NxR1NJYjNEUUVCDQpDd1VBQTRJQkFRQ3RJRUxvQzJkTEE5Y1A0RlNWNDI2UGRhMGhkaFdFbk9UQW5GOURBMFJVZnE0N3VqVUIvZWRxDQpnOEN2RWw1S3h5TWZ0c05hWElFVW9oNG15VG9VQVRSMXlieHBxNmhLS2hPTTNKWWRxM3UrNVM4RDR3WGQxSEluDQpyTmdCbmt0YTBhZjU3OHlJZlJqdDZLRHlIWlVWY0c1N3p4YktiUlF2V3FuUXkvMDBhYkx3cHdBZUV2am9EYzdmDQo1UmU5U296NlJzVVZja056dGRaRGFYZXRZUS9NdS9lNnFDVG9INUE0VmdidTBzc2VRc2ZCT0tadFZaQTVwNk9wDQpNdkliRHd3ZGVjOTdjVmVvRWQybEkrOGFHWTZ6bTl0dFh2VHhzRUp0eGlObVRKS2MwMDc3SWFMY3BxaER0ZTZWDQpUU0FLMHFPaWlPTWE0T2QyamhnNnN5R0VORmJNVGlYZw0KLS0tLS1FTkQgQ0VSVElGSUNBVEUtLS0tLQ==";
				PublicKey key = loadPublicKey(certificateString, context);
				byte[] encryptedKeyValue = rsaEncrypt(sessionKey, key);
				// Only auth fills connectionXml. Any other auth_type leaves it empty, and the
				// method then returns the Base64 of an empty string, which is itself empty.
				if (auth_type.equalsIgnoreCase("auth")) {
					/**
					 * Init PID block for Normal Auth
					 */
					connectionXml = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\"?>\n"
							+"<Auth>\n"
							+"\t\t<Uses pi=\"n\" pa =\"n\" pfa =\"n\" bio =\"y\" bt=\"FMR\" pin =\"n\" otp =\"n\" />\n"
							+"\t\t<Meta fdc =\"NC\" idc=\"NA\" lot=\"P\" lov =\""
							+ lov
							+ "\" pip =\""+walletProperties.getProperty("publicIP")+"\" udc =\""+ walletProperties.getProperty("udc")+"\"/>\n"
							+ "\t\t<Data type=\"X\">"
							+ org.bouncycastle.util.encoders.Base64.toBase64String(test)
							+ "</Data>\n"
							+ "\t\t<Skey ci=\"" + ci + "\">"
							+ org.bouncycastle.util.encoders.Base64.toBase64String(encryptedKeyValue) + "</Skey>\n"
							+ "\t\t<Hmac>" + org.bouncycastle.util.encoders.Base64.toBase64String(authDataHash) + "</Hmac>\n"
							+ "</Auth>";
				}

			} catch (GeneralSecurityException | org.bouncycastle.crypto.InvalidCipherTextException ce) {
			}

		} catch (ParserConfigurationException | TransformerException pce) {
		}
		// The XML is Base64-encoded from its default-charset bytes. After a caught failure the
		// result encodes whatever was built, often nothing.
		return org.bouncycastle.util.encoders.Base64.toBase64String(connectionXml.getBytes());
	}

	/*
	 * Function to build the Encrypted PID block for the Iris Auth requests
	 * 
	 * @param data
	 * 
	 * @param Hmac
	 * 
	 * @param Skey
	 * 
	 * @param lov
	 * 
	 * @param context
	 * 
	 * @return String
	 */
	public String buildIrisAuthXml(String data, String Hmac, String Skey,
								   String lov, Context context) {
		// Data, Hmac and Skey must already be encrypted and encoded; this method only wraps them
		// in an iris Auth block and Base64-encodes it.
		app = (GlobalClass) context.getApplicationContext();
		String connectionXml = "";
		try {
			AssetManager assetManager = context.getResources().getAssets();
			try (InputStream inputStream = assetManager
						.open("walletusages.properties")) {
				walletProperties = new Properties();
				walletProperties.load(inputStream);
			} catch (IOException e) {
			}

			// ci goes into the Skey attribute unescaped, while lov, data, Hmac and Skey are
			// escaped because they are concatenated into XML.
			String ci = helper.getCertificateExpiry(context);
			lov = escapeXml(lov);
			data = escapeXml(data);
			Hmac = escapeXml(Hmac);
			Skey = escapeXml(Skey);

			// Iris settings: bt IIR, fdc NA and idc NC, matching the IRIS_Auth branch of
			// buildAuthRequest.
			connectionXml = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\"?>\n"
					+"<Auth>\n"
					+"\t\t<Uses pi=\"n\" pa =\"n\" pfa =\"n\" bio =\"y\" bt=\"IIR\" pin =\"n\" otp =\"n\" />\n"
					+"\t\t<Meta fdc =\"NA\" idc=\"NC\" lot=\"P\" lov =\""
					+ lov
					+ "\" pip =\""+walletProperties.getProperty("publicIP")+"\" udc =\""+ walletProperties.getProperty("udc")+"\"/>\n"
					+ "\t\t<Data type=\"X\">" + data + "</Data>\n"
					+ "\t\t<Skey ci=\"" + ci + "\">" + Skey + "</Skey>\n"
					+ "\t\t<Hmac>" + Hmac + "</Hmac>\n"
					+ "</Auth>";
		} catch (Exception ce) {
		}
		// Every exception above is swallowed, so a failure before the string is assembled returns
		// an empty result instead of throwing.
		return org.bouncycastle.util.encoders.Base64.toBase64String(connectionXml.getBytes());
	}

	/*
	 * Function to build a Mobile Update Request with MOU details and send it
	 * 
	 * @param context
	 * 
	 * @param UID
	 * 
	 * @param OWNER_UID
	 * 
	 * @param CIDR
	 * 
	 * @param LOV
	 * 
	 * @param RAD
	 * 
	 * @param OAD
	 * 
	 * @param MOBILE_VERIFICATION
	 * 
	 * @param TIMESTAMP
	 */
	public void sendMobileUpdate(Context context, String UID, String OWNER_UID,
								 String CIDR, String LOV, String RAD, String OAD,
								 String MOBILE_VERIFICATION, String TIMESTAMP) {
		String connectionXml;
		AssetManager assetManager = context.getResources().getAssets();
		app = (GlobalClass) context.getApplicationContext();
		// The order id is stored on app and placed in Order_Id. This method has no try block, so
		// exceptions other than the asset IOException reach the caller.
		String orderId = helper.generateTransactionId(context);
		app.setOrderId(orderId);
		// dsc, rc and ver for the Mou element come from this file. Their values are inserted
		// unescaped, so the file must not contain XML special characters.
		try (InputStream inputStream = assetManager
					.open("walletusages.properties")) {
			walletProperties = new Properties();
			walletProperties.load(inputStream);
		} catch (IOException e) {
		}
		// Each caller value is escaped for its text or attribute position. CIDR and LOV are not
		// escaped here, as neither appears in the request.
		UID = escapeXml(UID);
		OWNER_UID = escapeXml(OWNER_UID);
		RAD = escapeXml(RAD);
		OAD = escapeXml(OAD);
		MOBILE_VERIFICATION = escapeXml(MOBILE_VERIFICATION);
		TIMESTAMP = escapeXml(TIMESTAMP);
		String deviceName = AgentDialogHelper.getDeviceName();
		String raCode = "F";
		if (deviceName.equalsIgnoreCase("Samsung SM-T116IR")) {
			raCode = "I";
		}
		// Mobile update request with Transactioncode UMU. The new email and mobile come from app
		// rather than parameters, and the Oad uid attribute is app.getOwnerUid(), while OWNER_UID
		// fills the OUID element.
		connectionXml = "<Request type=\"AadharMobileUpdate\" Terminal_Number=\"84\" Terminal_Name=\"TW\">\n"
				+"\t<Machine_Id>"
				+ app.getMachineId()
				+ "</Machine_Id>\n"
				+"\t<Mobile_num>"
				+ app.getMobileNumber()
				+ "</Mobile_num>\n"
				+"\t<Session_Id>"
				+ app.getSessionId()
				+ "</Session_Id>\n"
				+"\t<Order_Id>"
				+ orderId
				+ "</Order_Id>\n"
				+"\t<Transactioncode>UMU</Transactioncode>\n"
				+"\t<Date>"
				+ app.getCurrentDateTime()
				+ "</Date>\n"
				+"\t<TA>\n"
				+"\t<UID>"
				+ UID
				+ "</UID>\n"
				+"\t<OUID>"
				+ OWNER_UID
				+ "</OUID>\n"
				+"\t<Complex_Type name=\"Mobile_Update\">\n"
				+"\t\t<Mou xmlns=\"http://www.uidai.gov.in/mou/uid-mou-request/1.0\" dsc=\""
				+ walletProperties.getProperty("dsc") + "\" mvc=\""
				+ MOBILE_VERIFICATION + "\" nem=\""
				+ escapeXml(app.getNewEmail())
				+ "\" nmn=\""
				+ escapeXml(app.getNewMobile())
				+ "\" "
				+ "ra=\""
				+ raCode
				+ "\" rc=\""
				+ walletProperties
				.getProperty("rc")
				+ "\" "
				+ "ts=\""
				+ TIMESTAMP
				+ "\" ver=\""
				+ walletProperties
				.getProperty("ver")
				+ "\">\n"
				+"\t\t<Rad>" + RAD + "</Rad>\n"
				+"\t\t<Oad uid=\"" + escapeXml(app.getOwnerUid()) + "\">" + OAD + "</Oad>\n"
				+"\t</Mou>\n"
				+"\t</Complex_Type>\n"
				+"\t</TA>\n"
				+"\t</Request>";
		// As in the other builders, the plain request is both recorded on app and passed twice to
		// ProcessRequest.
		app.setLastRequest(connectionXml);
		ProcessRequest request = new ProcessRequest(connectionXml,
				connectionXml, context);
	}

	public byte[] sha256(byte[] xml) {
		byte[] sha256 = null;
		try {
			// The BC provider is required. Any failure, including its absence, leaves the result
			// null instead of throwing, and a successful digest is 32 bytes.
			MessageDigest md = MessageDigest.getInstance("SHA-256", "BC");
			// reset is called on a freshly obtained instance before digest, which hashes the whole
			// array in one step.
			md.reset();
			sha256 = md.digest(xml);
		} catch (Exception ce) {
		}
		return sha256;
	}

	/**
	 * Escapes the five predefined XML entities, so a value can go into element text or a
	 * double-quoted attribute. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. null
	 * returns null, and an empty string returns an empty string.
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// A single quote is escaped too, so the result also fits an attribute delimited by
			// single quotes.
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public String currentTimestamp() {
		Date date = new Date();
		// The pattern gives local time to the second, with no zone or fraction, such as
		// year-month-day, then T, then hour:minute:second. A new formatter per call means no
		// SimpleDateFormat instance is shared.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss");
		return dateFormat.format(date);
	}

	/*
	 * Function to Build and send the Request to generate an OTP against an uid
	 * 
	 * @param context
	 * 
	 * @param UID
	 * 
	 * @param RDG
	 * 
	 * @param URDG
	 */
	public void sendAadhaarOtp(Context context, String UID, String RDG,
							   String URDG) {
		app = (GlobalClass) context.getApplicationContext();
		String connectionXml = "";
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss");
		try {
			// The request is built as a DOM rather than by concatenation, so the serializer
			// escapes every text value.
			DocumentBuilderFactory docFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			Document doc = docBuilder.newDocument();

			Element rootElement = doc.createElement("Request");
			doc.appendChild(rootElement);

			// The root attributes carry the same request type, terminal number and terminal name
			// that the concatenated envelopes write inline.
			rootElement.setAttribute("type", "AadhaarOTPReq");
			rootElement.setAttribute("Terminal_Number", "84");
			rootElement.setAttribute("Terminal_Name", "TW");

			Element Machine_Id = doc.createElement("Machine_Id");
			Machine_Id.appendChild(doc.createTextNode(app.getMachineId()));
			rootElement.appendChild(Machine_Id);

			Element Mobile_num = doc.createElement("Mobile_num");
			Mobile_num.appendChild(doc.createTextNode(app.getMobileNumber()));
			rootElement.appendChild(Mobile_num);

			Element Session_Id = doc.createElement("Session_Id");
			Session_Id.appendChild(doc.createTextNode(app.getSessionId()));
			rootElement.appendChild(Session_Id);

			Element Order_Id = doc.createElement("Order_Id");
			// A new order id is generated straight into the XML. Unlike the other builders, it is
			// not stored on app with setOrderId.
			Order_Id.appendChild(doc.createTextNode(helper
					.generateTransactionId(context)));
			rootElement.appendChild(Order_Id);

			Element Date = doc.createElement("Date");
			Date.appendChild(doc.createTextNode(app.getCurrentDateTime()));
			rootElement.appendChild(Date);

			Element TA = doc.createElement("TA");
			rootElement.appendChild(TA);

			Element uid = doc.createElement("UID");
			// UID is filled from app.getUid(), while the UID parameter goes into the MobileNumber
			// element below.
			uid.appendChild(doc.createTextNode(app.getUid()));
			TA.appendChild(uid);

			Element mobileNumberElement = doc.createElement("MobileNumber");
			mobileNumberElement.appendChild(doc.createTextNode(UID));
			TA.appendChild(mobileNumberElement);

			Element Complex_Type = doc.createElement("Complex_Type");
			TA.appendChild(Complex_Type);

			Attr attr = doc.createAttribute("name");
			attr.setValue("Otp");
			Complex_Type.setAttributeNode(attr);

			// OtpType M and Channel 00 distinguish this request from sendOtpRegistration, which
			// uses OtpType A.
			Element OTP = doc.createElement("OTP");
			Attr otpType = doc.createAttribute("OtpType");
			otpType.setValue("M");

			Attr channel = doc.createAttribute("Channel");
			channel.setValue("00");
			OTP.setAttributeNode(otpType);
			OTP.setAttributeNode(channel);
			Complex_Type.appendChild(OTP);

			TransformerFactory transformerFactory = TransformerFactory
					.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			StreamResult result = new StreamResult(output);
			DOMSource source = new DOMSource(doc);
			transformer.transform(source, result);
			connectionXml = output.toString();
			// The serialized XML is passed through EncryptedRequestBuilder. Its output, not the
			// plain XML, becomes the first ProcessRequest argument.
			signer = new EncryptedRequestBuilder(context);
			signedRequest = signer.buildXmlRequest(connectionXml);
			app.setLastRequest(connectionXml);
		} catch (Exception pce) {
			// Any exception, including one from buildXmlRequest, returns before ProcessRequest is
			// created, so nothing is sent and signedRequest may hold an earlier value.
			return;
		}
		// This line is outside the try and runs only when building succeeded.
		ProcessRequest request = new ProcessRequest(signedRequest,
				connectionXml, context);
	}

	/*
	 * Function to Build and send the Request to generate an OTP against an uid
	 * for registration purposes
	 * 
	 * @param context
	 * 
	 * @param UID
	 * 
	 * @param RDG
	 * 
	 * @param URDG
	 */
	public void sendOtpRegistration(Context context, String UID, String RDG,
									String URDG) {
		app = (GlobalClass) context.getApplicationContext();
		String connectionXml = "";
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss");
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			Document doc = docBuilder.newDocument();

			Element rootElement = doc.createElement("Request");
			doc.appendChild(rootElement);

			rootElement.setAttribute("type", "AadhaarOTPReq");
			rootElement.setAttribute("Terminal_Number", "84");
			rootElement.setAttribute("Terminal_Name", "TW");

			Element Machine_Id = doc.createElement("Machine_Id");
			Machine_Id.appendChild(doc.createTextNode(app.getMachineId()));
			rootElement.appendChild(Machine_Id);

			Element Mobile_num = doc.createElement("Mobile_num");
			// Mobile_num and Session_Id are fixed literals here, and the OTP_Reg branch of
			// sendEncryptedRequest writes the same values.
			Mobile_num.appendChild(doc.createTextNode("9999999999"));
			rootElement.appendChild(Mobile_num);

			Element Session_Id = doc.createElement("Session_Id");
			Session_Id.appendChild(doc.createTextNode("0000"));
			rootElement.appendChild(Session_Id);

			Element Order_Id = doc.createElement("Order_Id");
			// app.getUid() fills both Order_Id and UID. There is no MobileNumber element, and the
			// UID parameter is not used in the XML.
			Order_Id.appendChild(doc.createTextNode(app.getUid()));
			rootElement.appendChild(Order_Id);

			Element Date = doc.createElement("Date");
			Date.appendChild(doc.createTextNode(app.getCurrentDateTime()));
			rootElement.appendChild(Date);

			Element TA = doc.createElement("TA");
			rootElement.appendChild(TA);

			Element uid = doc.createElement("UID");
			uid.appendChild(doc.createTextNode(app.getUid()));
			TA.appendChild(uid);

			Element Complex_Type = doc.createElement("Complex_Type");
			TA.appendChild(Complex_Type);

			Attr attr = doc.createAttribute("name");
			attr.setValue("Otp");
			Complex_Type.setAttributeNode(attr);

			Element OTP = doc.createElement("OTP");
			Attr otpType = doc.createAttribute("OtpType");
			// OtpType A with Channel 00; the rest of the Complex_Type matches sendAadhaarOtp.
			otpType.setValue("A");

			Attr channel = doc.createAttribute("Channel");
			channel.setValue("00");
			OTP.setAttributeNode(otpType);
			OTP.setAttributeNode(channel);

			Complex_Type.appendChild(OTP);

			TransformerFactory transformerFactory = TransformerFactory
					.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			StreamResult result = new StreamResult(output);
			DOMSource source = new DOMSource(doc);
			transformer.transform(source, result);
			connectionXml = output.toString();

			// Signing follows the same order as sendAadhaarOtp: serialize, sign, record the plain
			// XML on app, then create ProcessRequest after the try block.
			signer = new EncryptedRequestBuilder(context);
			signedRequest = signer.buildXmlRequest(connectionXml);
			app.setLastRequest(connectionXml);
		} catch (Exception pce) {
			return;
		}
		// This line is reached only when every step in the try succeeded. It passes the signed
		// form first and the plain XML second.
		ProcessRequest request = new ProcessRequest(signedRequest,
				connectionXml, context);
	}
}
