/*
 * Serves the agent screens with dialogs, localized text, PayU payment setup, date and amount
 * formatting, contact lookups and receipt bitmaps, and picks what a button does by testing the
 * concrete Activity class behind the Context it is given. Text comes from the language map in
 * GlobalClass first and from string resources by name second, and most dialog labels go through
 * that path. A PayU top-up runs either startPayuPayment to launchPayuCheckout, which parks the
 * built parameters in GlobalClass and launches code 78, or startPayuPaymentWithTxn to
 * postPaymentLog to handlePayuResponse to openRazorPayNetBanks, which ends by starting
 * RazorPayBaseActivity. The instance carries state between calls: globalClass is reassigned from
 * each context that passes through, some click handlers read the context field rather than their
 * own parameter, and two boolean flags steer startFingerprintCapture, so the order of earlier
 * calls decides what a later click does.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.payu.india.Payu.Payu;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;

import com.ta.wallet.tawallet.agent.Controller.DeviceIntegrations.MantraMFS100;
import com.ta.wallet.tawallet.agent.Controller.DeviceIntegrations.StarTek;
import com.ta.wallet.tawallet.agent.Controller.IrisEverything.IrisAuthentication;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.PayuCipher;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AadhaarBasicRegistration;
import com.ta.wallet.tawallet.agent.View.Activities.AadhaarUserRegistration;
import com.ta.wallet.tawallet.agent.View.Activities.AddBenefeciaryIMPS;
import com.ta.wallet.tawallet.agent.View.Activities.AgentAadhaarUpdate;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.DTHActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.DatacardActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.ElectricityActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.ElectrictyServiceProviderActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.FeesActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.InternetPaymentActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.LandlineActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.WaterBillActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BluetoothChatNew;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.CaptureAgentUserBiometric;
import com.ta.wallet.tawallet.agent.View.Activities.DOPBalanceEnquiry;
import com.ta.wallet.tawallet.agent.View.Activities.DoPCashDisbursement;
import com.ta.wallet.tawallet.agent.View.Activities.DoPPullMoney;
import com.ta.wallet.tawallet.agent.View.Activities.DoPPullMoneyForFinancialTrans;
import com.ta.wallet.tawallet.agent.View.Activities.DoPRegistration;
import com.ta.wallet.tawallet.agent.View.Activities.EditProfile;
import com.ta.wallet.tawallet.agent.View.Activities.Form60.Form60webviewActivity;
import com.ta.wallet.tawallet.agent.View.Activities.KYCActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Login;
import com.ta.wallet.tawallet.agent.View.Activities.MainActiv;
import com.ta.wallet.tawallet.agent.View.Activities.PtoAActivity;
import com.ta.wallet.tawallet.agent.View.Activities.PtoPActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Recharge;
import com.ta.wallet.tawallet.agent.View.Activities.Registration;
import com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities.AadhaarEvmevelWebViewActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities.KYCListActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities.RegistrationKYCMediumActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities.RegistrationLowKYCActivity;
import com.ta.wallet.tawallet.agent.View.Activities.SplashScreen;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers.AadhaarEvmevelWebView2Activity;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers.UpdateKYCListsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers.UpdateKYCMediumActivity;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers.UpdateLowKYCActivity;
import com.ta.wallet.tawallet.agent.View.Activities.UpgradeWallet;
import com.ta.wallet.tawallet.agent.View.Activities.razorpay.Activity.RazorPayBaseActivity;
import app.bus.seats.deck.UpgradeWalletFragment;
import com.telangana.twallet.epos.prod.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * One instance is meant to serve a screen across several calls, because the TPIN views, the last
 * message, the last context and the fingerprint flags live in fields and are read back by click
 * handlers long after the method that showed the dialog has returned.
 */
public class AgentDialogHelper {

	/**
	 * Kept so showToast and cancelToast can cancel the previous toast before a new one appears;
	 * toasts would otherwise queue and show one after another.
	 */
	public Toast toast;
	public static final Pattern EMAIL_PATTERN = Pattern
			.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@"
					+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
					"+");
	/**
	 * Last context stored by hideKeyboard, showStatusDialog, showUpdateDialog and the permission
	 * dialogs. The update dialog's store button and the TPIN confirm button read this field when
	 * clicked, so they act on whichever screen made the most recent of those calls.
	 */
	Context context = null;
	/**
	 * Set on each showTpinDialog call and shared with TpinTextWatcher and the confirm listener; a
	 * second TPIN dialog replaces the references held for the first.
	 */
	CustomEditText tpinEditText;
	CustomTextInputLayout tpinInputLayout;
	CustomTextView titleView;
	String message = "";
	/**
	 * Only ever increased, and nothing shown resets it, so after the first uncheck pass that finds
	 * an edit text inside a CustomTextInputLayout, later passes on this instance no longer pick
	 * such a field and fall back to the group's first child for focus.
	 */
	int focusedEditCount = 0;
	/**
	 * True only while showPrintDialog calls startFingerprintCapture for a DoPCashDisbursement
	 * screen, which sends that screen to the print branch instead of fingerprint capture.
	 */
	boolean fingerprintForDisbursement = false;
	/**
	 * Set by the device chooser's Bluetooth option for DoPPullMoney and DOPBalanceEnquiry;
	 * startFingerprintCapture clears it after starting a capture, so each capture needs a fresh
	 * choice in the chooser.
	 */
	boolean fingerprintForPull = false;
	/**
	 * Overwritten by each localized lookup with the current language map from GlobalClass, so it
	 * mirrors that map rather than caching anything of its own.
	 */
	HashMap<String, String> cachedStrings = new HashMap<>();
	/**
	 * Reassigned from context.getApplicationContext() in many methods. postPaymentLog,
	 * openRazorPayNetBanks, handlePayuResponse, the TPIN confirm handler and some
	 * showConfirmDialog branches use it without setting it, so an earlier call on this instance
	 * must have filled it.
	 */
	GlobalClass globalClass;
	/**
	 * Filled by getCertificateExpiry from the walletusages.properties asset; it stays null if that
	 * method never ran and stays empty if the asset could not be read.
	 */
	Properties usageProperties;
	/**
	 * Set to "default" by startPayuPayment before it is copied into the payment parameters.
	 */
	private String userCredentials;

	/**
	 * When the model already starts with the manufacturer, only the model is shown, with its words
	 * capitalized: manufacturer "acme" and model "acme x1" give "Acme X1". Otherwise only the
	 * manufacturer is capitalized and the model is appended as it is, so "acme" with "z5" gives
	 * "Acme z5".
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalizeWords(model);
		} else {
			return capitalizeWords(manufacturer) + " " + model;
		}
	}

	/**
	 * Takes the response of the payment-log request: "Key" is Base64-decoded into the merchant
	 * key, and each known name under "HashString" is copied into a PayuHashes object, with unknown
	 * names skipped. The result goes to openRazorPayNetBanks. Any parse failure, such as a missing
	 * Key or a HashString that is not an object, shows the generic "oops" dialog instead.
	 */
	private void handlePayuResponse(String response, PayuConfig payuConfig, PaymentParams payuConfig1, Context context) {
		try {
			JSONObject decryptedResponse = new JSONObject(response);
			PayuHashes payu_data = new PayuHashes();
			String encodedKey = decryptedResponse.getString("Key");
			// The key arrives Base64-encoded and is turned into a UTF-8 string before it is handed
			// on to the next screen.
			byte[] data1 = Base64.decode(encodedKey, Base64.DEFAULT);
			String merchant_key = new String(data1, "UTF-8");
			JSONObject hash_data = (JSONObject) decryptedResponse.get("HashString");
			Iterator<String> keys = hash_data.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Keys not listed below leave the matching PayuHashes field unset; the switch has
				// no default branch.
				switch (key) {
					case "payment_related_details_for_mobile_sdk_hash":
						payu_data.setPaymentRelatedDetailsForMobileSdkHash(hash_data.getString(key));
						break;

					case "vas_for_mobile_sdk_hash":
						payu_data.setVasForMobileSdkHash(hash_data.getString(key));
						break;

					case "payment_hash":
						payu_data.setPaymentHash(hash_data.getString(key));
						break;

					case "delete_user_card_hash":
						payu_data.setDeleteCardHash(hash_data.getString(key));
						break;

					case "get_user_cards_hash":
						payu_data.setStoredCardsHash(hash_data.getString(key));
						break;

					case "edit_user_card_hash":
						payu_data.setEditCardHash(hash_data.getString(key));
						break;

					case "save_user_card_hash":
						payu_data.setSaveCardHash(hash_data.getString(key));
						break;

					case "check_offer_status_hash":
						payu_data.setCheckOfferStatusHash(hash_data.getString(key));
						break;
				}
			}

			openRazorPayNetBanks(payuConfig, payuConfig1, payu_data, merchant_key, context);

		} catch (Exception ex) {
			showMessageDialog(context, getLocalizedString("oops", context), getLocalizedString("technerrorcontent", context));
		} finally {
			// These two GlobalClass slots hold the PayuConfig and PaymentParams that
			// launchPayuCheckout stored. Clearing them in finally means they are released whether
			// parsing worked or failed, though openRazorPayNetBanks has by then already received
			// its own references.
			globalClass.setEventHandler(null);
			globalClass.setImageLoader(null);
		}
	}

	/**
	 * Turns minutes after midnight into a 12-hour "hh:mm AM/PM" string. 75 gives hours 1 and
	 * minutes 15, so "01:15 AM"; 780 gives hour 13, so "01:00 PM"; 1500 gives hour 25, which wraps
	 * to 1, so "01:00 AM". Zero is handled before the division and gives "12:00 AM".
	 */
	public static String formatMinutesAsTime(int totalMinutes) {
		String time;
		String mins;
		String amTime = "AM";
		String pmTime = "PM";

		if (totalMinutes == 0) {
			time = "12" + ":" + "00" + " " + amTime;
		} else {
			// For negative input Java's division and remainder keep the sign, so the hour can fall
			// below zero; such values reach the default branch, which returns only ":" plus the
			// minutes.
			int hours = totalMinutes / 60;
			int minutes = totalMinutes % 60;
			// Hours past a day wrap around, so the switch below only needs cases 0 to 23.
			hours = hours % 24;
			mins = minutes + "";
			// Pads single-digit minutes so that 5 minutes shows as "05".
			if (mins.length() == 1)
				mins = "0" + mins;
			switch (hours) {
				case 0:
					time = "12:" + mins + " " + amTime;
					break;
				// Noon keeps its number and takes PM; hours 13 to 23 are shifted down by twelve
				// and padded by hand in the cases that follow.
				case 12:
					time = hours + ":" + mins + " " + pmTime;
					break;
				case 13:
					time = "01:" + mins + " " + pmTime;
					break;
				case 14:
					time = "02:" + mins + " " + pmTime;
					break;
				case 15:
					time = "03:" + mins + " " + pmTime;
					break;
				case 16:
					time = "04:" + mins + " " + pmTime;
					break;
				case 17:
					time = "05:" + mins + " " + pmTime;
					break;
				case 18:
					time = "06:" + mins + " " + pmTime;
					break;
				case 19:
					time = "07:" + mins + " " + pmTime;
					break;
				case 20:
					time = "08:" + mins + " " + pmTime;
					break;
				case 21:
					time = "09:" + mins + " " + pmTime;
					break;
				case 22:
					time = "10:" + mins + " " + pmTime;
					break;
				case 23:
					time = "11:" + mins + " " + pmTime;
					break;
				case 1:
					time = "0" + hours + ":" + mins + " " + amTime;
					break;
				case 2:
					time = "0" + hours + ":" + mins + " " + amTime;
					break;
				case 3:
					time = "0" + hours + ":" + mins + " " + amTime;
					break;
				case 4:
					time = "0" + hours + ":" + mins + " " + amTime;
					break;
				case 5:
					time = "0" + hours + ":" + mins + " " + amTime;
					break;
				case 6:
					time = "0" + hours + ":" + mins + " " + amTime;
					break;
				case 7:
					time = "0" + hours + ":" + mins + " " + amTime;
					break;
				case 8:
					time = "0" + hours + ":" + mins + " " + amTime;
					break;
				case 9:
					time = "0" + hours + ":" + mins + " " + amTime;
					break;
				// 10 and 11 already have two digits, so unlike 1 to 9 they get no leading zero.
				case 10:
					time = hours + ":" + mins + " " + amTime;
					break;
				case 11:
					time = hours + ":" + mins + " " + amTime;
					break;
				default:
					time = ":" + mins + " ";
					break;
			}
		}
		return time;
	}

	/**
	 * Only a BaseActivity context sends anything; for any other context the method returns without
	 * a request or a message. The activity builds an XML request on its TA element with machine,
	 * mobile number, session and date, forms the normal and final request strings, and hands both
	 * to ApiRequest, whose callback reads the server's answer.
	 */
	private void openRazorPayNetBanks(final PayuConfig payuConfig, final PaymentParams payuConfig1, final PayuHashes payu_data, final String merchant_key, final Context context) {
		if (context instanceof BaseActivity) {
			BaseActivity activity = (BaseActivity) context;
			Document doc = activity.getFullyFormedDoc();
			// The request type attribute tells the server which operation to run;
			// getFullyFormedDoc is called first, in the same order postPaymentLog uses, before TA
			// gets its attribute and child elements.
			activity.TA.setAttribute("type", "Get_RazorPay_ActiveNetBanksList");
			activity.TA.appendChild(activity.getElementFromDoc("Machine_Id", globalClass.getMachineId()));
			activity.TA.appendChild(activity.getElementFromDoc("Mobile_num", globalClass.getMobileNumber()));
			activity.TA.appendChild(activity.getElementFromDoc("Session_Id", globalClass.getSessionId()));
			activity.TA.appendChild(activity.getElementFromDoc("Date", globalClass.getCurrentDateTime()));
			String normalRequest = activity.formNormalRequest(doc);
			String finalRequest = activity.formFinalRequest(normalRequest);
			ApiRequest process = new ApiRequest(finalRequest, normalRequest, activity);
			process.setCallback(new ResponseCallback() {
				@Override
				public void processFinalResponse(String response, String tagsLength, int respCode) {
					try {
						JSONObject decryptedResponse = new JSONObject(response);
						String message = decryptedResponse.getString("Message");
						// Here and in postPaymentLog a tagsLength of exactly four characters is
						// treated as success; a longer value shows the server's Message, and a
						// shorter one does nothing.
						if (tagsLength.length() == 4) {
							try {
								String bankList = decryptedResponse.getString("BankList");
								// The bank list is kept in GlobalClass rather than put in the
								// Intent; the next screen gets only the payment objects and the
								// key as extras.
								globalClass.setBankList(new JSONArray(bankList));
								Intent intent = new Intent((BaseActivity) context, RazorPayBaseActivity.class);
								intent.putExtra("payuConfig", payuConfig);
								intent.putExtra("payment_params", payuConfig1);
								intent.putExtra("payu_hashes", payu_data);
								intent.putExtra("merchant_key", merchant_key);
								// An Activity cannot be put in an Intent extra, so only the
								// context's toString() is passed, and the same string is also
								// stored in GlobalClass.
								intent.putExtra("cntx", context + "");
								globalClass.setCallingContext(context + "");
								context.startActivity(intent);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						} else if (tagsLength.length() > 4) {
							// On failure the user is sent back to MainActiv with the server's
							// message; the dialog is not dismissible (false), so the confirm
							// button is the way out.
							showNavigateDialog(context, getLocalizedString("oops", context), message, MainActiv.class, false);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}

	}

	/**
	 * Removes each entry that equals var and joins the rest with commas. Removing "B" from "A,B,C"
	 * gives "A,C", and removing "B" from "B,A,B" gives "A", because duplicates go too. An empty
	 * input splits into one empty entry and returns "".
	 */
	public static String removeFromCsv(String var, String str2) {
		String array[] = str2.split(",");
		String resultCsv = "";
		int i = 0;
		for (String x : array) {
			// The comparison is exact and case-sensitive, and entries are not trimmed, so " B" is
			// not removed when var is "B".
			if (!x.equals(var)) {
				// A comma goes in only when something is already collected, so skipping the first
				// entry never leaves a leading comma: removing "A" from "A,B" returns "B".
				if (i == 0) resultCsv += "";
				else if (resultCsv.length() != 0) resultCsv += ",";
				resultCsv = resultCsv + x;
			}
			i++;
		}
		return resultCsv;
	}

	/**
	 * Decodes a Base64 image for a receipt row. A string that is not valid Base64 is rethrown as
	 * IllegalArgumentException, while bytes that are not an image make BitmapFactory return null,
	 * which is passed back without an error.
	 */
	private static Bitmap decodeBase64Bitmap(String base64String) {

		try {
			byte[] imageAsBytes = Base64.decode(base64String, Base64.DEFAULT);
			Bitmap image = BitmapFactory.decodeByteArray(imageAsBytes, 0,
					imageAsBytes.length);
			return image;
		} catch (Exception e) {
			throw new IllegalArgumentException("Invalid image data", e);
		}
	}

	/**
	 * Builds a run of newline characters for a "*BLN" row; the receipt's vertical spacing comes
	 * from the trackY step in createReceiptBitmap, not from this text.
	 */
	private static String newlines(int numLines) {
		String string = "";
		for (int i = 0; i < numLines; i++) {
			string += "\n";
		}
		return string;
	}

	/**
	 * Upper-cases the first letter of the string and the first letter after each whitespace
	 * character. "acme x1" becomes "Acme X1". A digit after a space keeps the flag set, so "acme
	 * 1x" becomes "Acme 1X". Null and empty input come back unchanged.
	 */
	private static String capitalizeWords(String str) {
		if (str == null || str.length() == 0) {
			return str;
		}
		StringBuilder result = new StringBuilder();
		char[] chars = str.toCharArray();
		boolean capitalizeNext = true;
		for (char c : chars) {
			// The && binds before ||, so whitespace always enters this branch and sets
			// capitalizeNext back to true, while a letter enters it only when capitalizeNext is
			// set and then clears it.
			if (capitalizeNext && Character.isLetter(c) || Character.isWhitespace(c)) {
				c = Character.toUpperCase(c);
				capitalizeNext = Character.isWhitespace(c);
			}
			result.append(c);
		}
		return result.toString();
	}

	/**
	 * Cancels the toast shown by this instance before showing the new one, so rapid calls replace
	 * each other instead of queuing up.
	 */
	public void showToast(final String toastText, Context context) {
		if (toast != null)
			toast.cancel();
		toast = Toast.makeText(context, toastText, Toast.LENGTH_SHORT);
		// Shown near the top of the screen, 100 pixels down from the top edge, with no horizontal
		// offset.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
		toast.show();
	}

	/**
	 * Expects JSON with "Data" and "Skey". The key is cut out of Skey by dropping the first 5 and
	 * the last 10 characters, adding "==" and Base64-decoding the rest; Data is then decrypted
	 * with PayuCipher. For a 30-character Skey, characters 5 to 19 are kept. Any failure,
	 * including an Skey shorter than 15 characters, returns the input unchanged.
	 */
	public String decryptPayuResponse(String encryptedString) {
		String decodedString = encryptedString;
		try {
			JSONObject payuResponse = new JSONObject(encryptedString);
			String data1 = payuResponse.getString("Data");
			String encodedSkey = payuResponse.getString("Skey");
			// The "==" restores the padding that the cut removes, so Base64.decode gets a full
			// final group.
			String data2 = encodedSkey.substring(5, encodedSkey.length() - 10) + "==";
			byte[] data1Bytes = Base64.decode(data2, Base64.DEFAULT);
			String Skey = new String(data1Bytes, "UTF-8");
			decodedString = PayuCipher.decrypt(data1, Skey);

		} catch (Exception ignored) {
		}

		return decodedString;
	}

	/**
	 * Rejects only a single "0" or a single "."; "00", "0.5" and the empty string all pass, so
	 * callers must check emptiness and the value themselves.
	 */
	public boolean isValidAmountInput(String amount) {
		boolean flag = true;
		if (amount.toString().length() == 1 && (amount.toString().equals("0") || amount.toString().equals(".")))
			flag = false;
		return flag;
	}

	/**
	 * Uses the device's default time zone and locale, so the month abbreviation follows the
	 * phone's language; the try block leaves "" if formatting fails.
	 */
	public String getCurrentDateTime() {
		String date = "";
		try {
			Date d = Calendar.getInstance().getTime();
			SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
			date = df.format(d);
		} catch (Exception ignored) {
		}
		return date;
	}

	/**
	 * Emits "key=value|", for example "amount=100|". A null value turns into the text "null"
	 * through string concatenation, which is why the callers replace nulls with "" or "default"
	 * before calling.
	 */
	protected String buildParam(String key, String value) {
		return key + "=" + value + "|";
	}

	/**
	 * Builds the pipe-separated parameter string from the payment params, stores it, the amount
	 * and both config objects in GlobalClass, then launches screen code 78, which is expected to
	 * read them from there. parseDouble throws NumberFormatException for a non-numeric
	 * finalAmount, and that propagates to the caller.
	 */
	public void launchPayuCheckout(PaymentParams payuConfig1, PayuConfig payuConfig, String finalAmount, Context context) {

		// Set here because every later step, including handlePayuResponse's cleanup, relies on
		// this field.
		globalClass = (GlobalClass) context.getApplicationContext();
		StringBuffer postParamsBuffer = new StringBuffer();

		// mandatory parameters
		postParamsBuffer.append(buildParam("amount", payuConfig1.getAmount()));
		// Amount, txnid and productinfo are passed as they are, so a null becomes the text "null".
		// Email, name and the udf fields fall back to "", and user_credentials falls back to
		// "default".
		postParamsBuffer.append(buildParam("txnid", payuConfig1.getTxnId()));
		postParamsBuffer.append(buildParam("email", null == payuConfig1.getEmail() ? "" : payuConfig1.getEmail()));
		postParamsBuffer.append(buildParam("productinfo", payuConfig1.getProductInfo()));
		postParamsBuffer.append(buildParam("firstname", null == payuConfig1.getFirstName() ? "" : payuConfig1.getFirstName()));
		postParamsBuffer.append(buildParam("udf1", payuConfig1.getUdf1() == null ? "" : payuConfig1.getUdf1()));
		postParamsBuffer.append(buildParam("udf2", payuConfig1.getUdf2() == null ? "" : payuConfig1.getUdf2()));
		postParamsBuffer.append(buildParam("udf3", payuConfig1.getUdf3() == null ? "" : payuConfig1.getUdf3()));
		postParamsBuffer.append(buildParam("udf4", payuConfig1.getUdf4() == null ? "" : payuConfig1.getUdf4()));
		postParamsBuffer.append(buildParam("udf5", payuConfig1.getUdf5() == null ? "" : payuConfig1.getUdf5()));
		postParamsBuffer.append(buildParam("user_credentials", payuConfig1.getUserCredentials() == null ? "default" : payuConfig1.getUserCredentials()));

		// Offer Key
		if (payuConfig1.getOfferKey() != null)
			postParamsBuffer.append(buildParam("offer_key", payuConfig1.getOfferKey()));

		// buildParam always ends with "|", so the last pipe is cut: "amount=100|txnid=X|" becomes
		// "amount=100|txnid=X".
		String postParams = postParamsBuffer.charAt(postParamsBuffer.length() - 1) == '|' ? postParamsBuffer.substring(0, postParamsBuffer.length() - 1).toString() : postParamsBuffer.toString();

		// The amount is stored in its double form, so "100" is saved as "100.0" and "99.5" as
		// "99.5".
		double finalAmountD = Double.parseDouble(finalAmount);

		globalClass.setFinalAmount(finalAmountD + "");

		globalClass.setPostParams(postParams);

		// PayuConfig goes into the eventHandler slot and PaymentParams into the imageLoader slot;
		// handlePayuResponse later sets both back to null.
		globalClass.setEventHandler(payuConfig);
		globalClass.setImageLoader(payuConfig1);

		new ActivityLauncher().launch(78, context);

	}

	/**
	 * Builds the same parameter string as launchPayuCheckout, but instead of storing it and
	 * launching a screen it sends a log request carrying the transaction id. It does not set
	 * globalClass, so startPayuPaymentWithTxn, which does, must come first.
	 */
	public void launchPayuCheckoutWithTxn(PaymentParams payuConfig1, PayuConfig payuConfig, String finalAmount, String txnId, Context context) {

		StringBuffer postParamsBuffer = new StringBuffer();

		// mandatory parameters
		postParamsBuffer.append(buildParam("amount", payuConfig1.getAmount()));
		postParamsBuffer.append(buildParam("txnid", payuConfig1.getTxnId()));
		postParamsBuffer.append(buildParam("email", null == payuConfig1.getEmail() ? "" : payuConfig1.getEmail()));
		postParamsBuffer.append(buildParam("productinfo", payuConfig1.getProductInfo()));
		postParamsBuffer.append(buildParam("firstname", null == payuConfig1.getFirstName() ? "" : payuConfig1.getFirstName()));
		postParamsBuffer.append(buildParam("udf1", payuConfig1.getUdf1() == null ? "" : payuConfig1.getUdf1()));
		postParamsBuffer.append(buildParam("udf2", payuConfig1.getUdf2() == null ? "" : payuConfig1.getUdf2()));
		postParamsBuffer.append(buildParam("udf3", payuConfig1.getUdf3() == null ? "" : payuConfig1.getUdf3()));
		postParamsBuffer.append(buildParam("udf4", payuConfig1.getUdf4() == null ? "" : payuConfig1.getUdf4()));
		postParamsBuffer.append(buildParam("udf5", payuConfig1.getUdf5() == null ? "" : payuConfig1.getUdf5()));
		postParamsBuffer.append(buildParam("user_credentials", payuConfig1.getUserCredentials() == null ? "default" : payuConfig1.getUserCredentials()));

		// Offer Key
		if (payuConfig1.getOfferKey() != null)
			postParamsBuffer.append(buildParam("offer_key", payuConfig1.getOfferKey()));

		String postParams = postParamsBuffer.charAt(postParamsBuffer.length() - 1) == '|' ? postParamsBuffer.substring(0, postParamsBuffer.length() - 1).toString() : postParamsBuffer.toString();

		double finalAmountD = Double.parseDouble(finalAmount);

		// The amount goes on in its double text form, such as "250.0"; postPaymentLog stores it
		// only after the server reports success.
		postPaymentLog(finalAmountD + "", postParams, payuConfig, payuConfig1, txnId, context);
	}

	/**
	 * Sends a PayU log request with amount, location, the txnId as order id and the full parameter
	 * string as HashString. On success the same response is passed to handlePayuResponse, so the
	 * server must answer with Key and HashString; on failure the server message is shown.
	 */
	void postPaymentLog(final String finalAmount, String postParams, PayuConfig payuConfig, PaymentParams payuConfig1, String txnId, Context context) {
		// A context that is not a BaseActivity makes this a no-op, and the payment flow stops
		// silently.
		if (context instanceof BaseActivity) {
			BaseActivity activity = (BaseActivity) context;
			Document doc = activity.getFullyFormedDoc();
			activity.TA.setAttribute("type", "PayU_PGInsertLog");
			activity.TA.appendChild(activity.getElementFromDoc("Machine_Id", globalClass.getMachineId()));
			activity.TA.appendChild(activity.getElementFromDoc("Mobile_num", globalClass.getMobileNumber()));
			activity.TA.appendChild(activity.getElementFromDoc("Session_Id", globalClass.getSessionId()));
			activity.TA.appendChild(activity.getElementFromDoc("Amount", finalAmount));
			activity.TA.appendChild(activity.getElementFromDoc("Location", globalClass.getLocation()));
			activity.TA.appendChild(activity.getElementFromDoc("Order_Id", txnId));
			activity.TA.appendChild(activity.getElementFromDoc("HashString", postParams));
			activity.TA.appendChild(activity.getElementFromDoc("Date", globalClass.getCurrentDateTime()));
			String normalRequest = activity.formNormalRequest(doc);
			String finalRequest = activity.formFinalRequest(normalRequest);
			ApiRequest process = new ApiRequest(finalRequest, normalRequest, activity);
			process.setCallback(new ResponseCallback() {
				@Override
				public void processFinalResponse(String response, String tagsLength, int respCode) {
					try {
						JSONObject decryptedResponse = new JSONObject(response);
						String message = decryptedResponse.getString("Message");
						if (tagsLength.length() == 4) {
							// The amount is stored only once the server has accepted the log, not
							// before the request goes out.
							globalClass.setFinalAmount(finalAmount);
							handlePayuResponse(response, payuConfig, payuConfig1, context);
						} else if (tagsLength.length() > 4) {
							showMessageDialog((BaseActivity) context, getLocalizedString("oops", context), message);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}
	}

	// Id = last digit of the year + day of year + seconds of the day + last 7 chars of the device id + milliseconds
	public String generateTransactionId(Context context) {
		// Fields are taken in this order: year's last digit, three-digit day of year, seconds
		// since midnight without padding, last seven characters of the agent device id,
		// three-digit milliseconds. A year ending in 4, day 065, time 14:07:09.123 and a device id
		// ending "ABCDEFG" give "4" + "065" + "50829" + "ABCDEFG" + "123". Near midnight the
		// seconds part is short, so the id length varies.
		globalClass = (GlobalClass) context.getApplicationContext();
		// Clears the stored transaction reference each time an id is made, so an old reference
		// does not stay next to the new id.
		globalClass.setTxnRef("");
		// The device id must have at least seven characters; a shorter one makes the substring
		// below throw StringIndexOutOfBoundsException.
		String first7 = globalClass.getAgentDeviceId();
		String date, tJulian, hour, mins, rand, last7;

		final GregorianCalendar calendar = new GregorianCalendar();
		calendar.setGregorianChange(new Date(Long.MAX_VALUE));
		final Date currentDate = calendar.getTime();

		final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
		final String year = yearFormat.format(currentDate);
		final SimpleDateFormat df = new SimpleDateFormat("DDD");
		final SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmssSSS");
		final String time = timeFormat.format(new Date());

		// HHmmssSSS is split by position: characters 0 to 1 are hours, 2 to 3 minutes, 4 to 5
		// seconds and 6 to 8 milliseconds. 14:07:09 gives 50400 + 420 + 9 = 50829.
		final int secondsComp1 = Integer.parseInt(time.substring(0, 2)) * 60 * 60;
		final int secondsComp2 = Integer.parseInt((time.substring(2, 4))) * 60;
		final int secondsComp3 = Integer.parseInt((time.substring(4, 6)));
		final String milliSeconds = time.substring(6, 9);
		int totalSecondsOfTheDay = secondsComp1 + secondsComp2 + secondsComp3;

		final int charCount = 7;
		last7 = first7.substring(first7.length() - charCount, first7.length());
		// The variable names do not match what they hold: hour gets the year's last digit, rand
		// the day of year, tJulian the seconds, mins the device id tail and date the milliseconds.
		hour = year.substring(year.length() - 1, year.length());
		rand = df.format(currentDate);
		tJulian = "" + totalSecondsOfTheDay;
		mins = last7;
		date = milliSeconds;

		return hour + rand + tJulian + mins + date;

	}

	/**
	 * Looks the key up in the language map from GlobalClass; a missing, null or empty entry falls
	 * back to the string resource with the same name in this package. If the resource is missing
	 * too, getIdentifier returns 0, getString throws, both tries fail and "" is returned.
	 */
	public String getLocalizedString(String optionKey, Context context) {
		String localizedString = "";
		globalClass = (GlobalClass) context.getApplicationContext();
		try {
			cachedStrings = globalClass.getLanguageData();
			// An empty map entry counts as missing, so a language file can leave a key blank and
			// the resource text is used.
			if (cachedStrings == null || cachedStrings.get(optionKey) == null || cachedStrings.get(optionKey).length() == 0) {
				String pkgName = context.getPackageName();
				int resId = context.getResources().getIdentifier(optionKey, "string", pkgName);
				localizedString = context.getResources().getString(resId);
			} else {
				localizedString = cachedStrings.get(optionKey);
			}
		} catch (Exception ex) {
			// Reached when the map lookup or the first resource lookup throws; it repeats the
			// resource lookup once and keeps "" if that fails as well.
			try {
				String pkgName = context.getPackageName();
				int resId = context.getResources().getIdentifier(optionKey, "string", pkgName);
				localizedString = context.getResources().getString(resId);
			} catch (Exception ignored) {
			}
		}
		return localizedString;
	}

	/**
	 * Map strings carry a "$$1" placeholder, while resource strings get arg through format
	 * arguments. Both paths then replace "$$1", so "Pay $$1" with arg "100" becomes "Pay 100".
	 * Unlike getLocalizedString, an error in the catch branch is not caught, so a missing resource
	 * name throws to the caller.
	 */
	public String getLocalizedStringWithArg(String optionKey, Context context, String arg) {
		String localizedString = "";
		globalClass = (GlobalClass) context.getApplicationContext();
		try {
			cachedStrings = globalClass.getLanguageData();
			if (cachedStrings == null || cachedStrings.get(optionKey) == null || cachedStrings.get(optionKey).length() == 0) {
				String pkgName = context.getPackageName();
				int resId = context.getResources().getIdentifier(optionKey, "string", pkgName);
				// The resource is formatted with arg, so a %1$s in the XML string takes the value
				// here.
				localizedString = context.getResources().getString(resId, arg);
			} else {
				localizedString = cachedStrings.get(optionKey);
			}

			if (localizedString.contains("$$1")) {
				localizedString = localizedString.replace("$$1", arg);
			}

		} catch (Exception ex) {
			// Runs when the map path throws, for example when getLanguageData fails; it goes
			// straight to the resource and can throw itself.
			String pkgName = context.getPackageName();
			int resId = context.getResources().getIdentifier(optionKey, "string", pkgName);
			localizedString = context.getResources().getString(resId, arg);
			if (localizedString.contains("$$1")) {
				localizedString = localizedString.replace("$$1", arg);
			}
		}
		return localizedString;
	}

	/**
	 * Same flow as getLocalizedStringWithArg, with a second placeholder: the map text "Pay $$1 to
	 * $$2" with "100" and "shop" becomes "Pay 100 to shop". Resource strings take both values as
	 * format arguments. A missing resource in the catch path throws to the caller.
	 */
	public String getLocalizedStringWithArgs(String optionKey, Context context, String arg, String arg2) {
		String localizedString = "";
		globalClass = (GlobalClass) context.getApplicationContext();
		try {
			cachedStrings = globalClass.getLanguageData();
			if (cachedStrings == null || cachedStrings.get(optionKey) == null || cachedStrings.get(optionKey).length() == 0) {
				String pkgName = context.getPackageName();
				int resId = context.getResources().getIdentifier(optionKey, "string", pkgName);
				localizedString = context.getResources().getString(resId, arg, arg2);
			} else {
				localizedString = cachedStrings.get(optionKey);
			}

			// The placeholders are replaced one after the other, so if arg itself contains "$$2"
			// that text is then replaced by arg2.
			if (localizedString.contains("$$1")) {
				localizedString = localizedString.replace("$$1", arg);
			}
			if (localizedString.contains("$$2")) {
				localizedString = localizedString.replace("$$2", arg2);
			}

		} catch (Exception ex) {
			String pkgName = context.getPackageName();
			int resId = context.getResources().getIdentifier(optionKey, "string", pkgName);
			localizedString = context.getResources().getString(resId, arg, arg2);
			if (localizedString.contains("$$1")) {
				localizedString = localizedString.replace("$$1", arg);
			}
			if (localizedString.contains("$$2")) {
				localizedString = localizedString.replace("$$2", arg2);
			}
		}
		return localizedString;
	}

	/**
	 * Trims only leading and trailing whitespace; inner spaces stay.
	 */
	public String getTrimmedText(CustomAutoCompleteView textView) {
		return textView.getText().toString().trim();
	}

	/**
	 * Finds the first contact whose display name matches through SQL LIKE, so % and _ in
	 * displayName act as wildcards. No match, missing permission or a null cursor leave "". A null
	 * name becomes "Unsaved". Runs of characters other than letters, digits, underscore and "+"
	 * become one space, so "Home (Office)" becomes "Home Office ".
	 */
	public String getContactName(final String displayName, Context context) {
		String name = "";
		String selection = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " like ?";
		String[] selectionArgs = new String[]{displayName};
		String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
		try {
			// Exceptions here, including a SecurityException when contacts permission is missing,
			// are swallowed and the method returns the empty string.
			Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection, selectionArgs, null);
			if (cursor.moveToFirst()) {
				name = cursor.getString(0);
			}
			cursor.close();
		} catch (Exception ignored) {

		}
		// A contact row whose name column is null gives "Unsaved" here, which then passes the
		// cleanup below unchanged.
		if (name == null)
			name = "Unsaved";
		if (name.length() != 0) {
			name = name.replaceAll("[^\\w+]+", " ");
		}
		return name;
	}

	/**
	 * Returns a bare 10-digit number for the phone row with this _ID. "1" means the contacts
	 * permission is missing, and "0" means any other failure, no usable number, or a number that
	 * is not 10 digits after cleanup. Callers must test for those two markers before using the
	 * result.
	 */
	public String getContactPhone(final String id, Context context) {

		String contactNumber = null;
		// _ID is compared with LIKE, so the id is matched as text rather than as a number.
		String selection = ContactsContract.CommonDataKinds.Phone._ID + " like ?";
		String[] selectionArgs = new String[]{id};
		String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER};
		try {
			Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection, selectionArgs, null);
			if (cursor.moveToFirst()) {
				contactNumber = cursor.getString(0);
			}
			cursor.close();
			// No match gives "Unsaved", whose 7 characters fail the length test below, so the
			// caller gets "0".
			if (contactNumber == null)
				contactNumber = "Unsaved";
		} catch (SecurityException e) {
			// Lets callers tell a missing permission apart from other failures and ask for it.
			return "1";
		} catch (Exception exc) {
			return "0";
		}
		if (contactNumber.length() != 0) {
			contactNumber = contactNumber.replaceAll("[^\\w+]+", " ");
			// Punctuation becomes spaces and then all whitespace is removed: "+91 90000-00000"
			// becomes "+919000000000".
			contactNumber = contactNumber.replaceAll("\\s", "");
			// A "+91" prefix or a single leading "0" is dropped, so both "+919000000000" and
			// "09000000000" end as "9000000000". Only one of the two prefixes is removed.
			if (contactNumber.startsWith("+91")) {
				contactNumber = contactNumber.substring(3, contactNumber.length());
			} else if (contactNumber.startsWith("0")) {
				contactNumber = contactNumber.substring(1, contactNumber.length());
			}

			// Exactly ten characters are required; eleven-digit numbers without those prefixes and
			// short codes return "0".
			if (contactNumber.length() == 10) {
				return contactNumber;
			}
		}
		return "0";
	}

	public String getTrimmedEditText(CustomEditText textView) {
		return textView.getText().toString().trim();
	}

	/** True for an amount that parses to zero, such as "0", "00" or "0.0". */
	public boolean isZeroAmount(String amount) {
		// Anything Double.parseDouble accepts counts, so "-0" and "0e5" are also zero, while text
		// that fails to parse returns false. A null amount throws NullPointerException from
		// parseDouble, which this catch does not handle.
		try {
			return Double.parseDouble(amount) == 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Loads the usage properties into usageProperties, ignoring a missing asset, then reads an
	 * X.509 certificate from the Base64 text kept in the code and returns its notAfter date as
	 * "yyyyMMdd" in GMT. Any failure while reading the certificate returns null.
	 */
	public String getCertificateExpiry(Context context) {
		final AssetManager assetManager = context.getResources().getAssets();
		// try-with-resources closes the asset stream even when load() throws.
		try (InputStream inputStream = assetManager.open("walletusages.properties")) {
			usageProperties = new Properties();
			usageProperties.load(inputStream);
		} catch (IOException ignored) {
		}
		String expDate = null;
		try {
			String certEncoded = "LS0tLS1CRUdJTiBDRVJUSUZJQ0FURS0tLS0tDQpNSUlGVkRDQ0JEeWdBd0lCQWdJRUFNd3ZsVEFOQmdrcWhraUc5dzBCQVFzRkFEQ0JrREVMTUFrR0ExVUVCaE1DDQpTVTR4S2pBb0JnTlZCQW9USVdWTmRXUm9jbUVnUTI5dWMzVnRaWElnVTJWeWRtbGpaWE1nVEdsdGFYUmxaREVkDQpNQnNHQTFVRUN4TVVRMlZ5ZEdsbWVXbHVaeUJCZFhSb2IzSnBkSGt4TmpBMEJnTlZCQU1UTFdVdFRYVmthSEpoDQpJRk4xWWlCRFFTQm1iM0lnUTJ4aGMzTWdNeUJQY21kaGJtbHpZWFJwYjI0Z01qQXhOREFlRncweE5qRXlNekF4DQpNVEEyTVRsYUZ3MHhPVEV5TXpBeE1UQTJNVGxhTUlHQ01Rc3dDUVlEVlFRR0V3SkpUakVPTUF3R0ExVUVDaE1GDQpWVWxFUVVreEdqQVlCZ05WQkFzVEVWUmxZMmh1YjJ4dloza2dRMlZ1ZEhKbE1ROHdEUVlEVlFRUkV3WTFOakF3DQpPVEl4RWpBUUJnTlZCQWdUQ1V0aGNtNWhkR0ZyWVRFaU1DQUdBMVVFQXhNWlUybHlhWE5vSUVOb2IzVmthR0Z5DQplU0JLWVhKMVluVnNZVENDQVNJd0RRWUpLb1pJaHZjTkFRRUJCUUFEZ2dFUEFEQ0NBUW9DZ2dFQkFOOUhoL2xJDQptL1Y3ZVA4VGs5cDI3QktoSHZJVHhzcjdsSlRPMFRGYWVEZ05qdWVjOFVQSHNhc0lrUEJwV1p3OW1PcXdiQzhBDQoxdXdRdml5QlRwQmFtazJISUt5RjZObEtNZzNJaGRvdDMrejNrM2lUOUU2UGJKR1RtelQxSnJFSzRlWjJVTG4yDQpUbVh6Um9ma1pDTVY3N0YvMjYzZTFBSnRWeUpMV0EzWnd0UGZZQnBCREFHVVlRU09kZFFLZHpjRWdNbEFObzdVDQpIYTJqenVNYzhkb1BEVjJFRi9ZdVFmZWRydTlneXZ0SFpNVkhOaXlGSUlvbkFCSTVBNkJaYnNwTlkvSkR2N2l3DQo2OHZmbXFZbExNSWJWM2M1Y2E2Y0ZPSDhnR3lBQUE2amVSRnU5MHJLV2l3S29hM3RrZ29RTS94NGxoR3U2ZEcrDQpmS1oxVkhDV1dXSFBqYnNDQXdFQUFhT0NBY0F3Z2dHOE1DRUdBMVVkRVFRYU1CaUJGbk5wY21semFDNXFjMEIxDQphV1JoYVM1dVpYUXVhVzR3RXdZRFZSMGpCQXd3Q29BSVRORzlLaEZJQk5Nd0hRWURWUjBPQkJZRUZJYTg0b1gxDQpLM2hvZjM3K29oM3NUSFhHVDQ3L01BNEdBMVVkRHdFQi93UUVBd0lGSURDQmpBWURWUjBnQklHRU1JR0JNQzBHDQpCbUNDWkdRQ0F6QWpNQ0VHQ0NzR0FRVUZCd0lDTUJVYUUwTnNZWE56SURNZ1EyVnlkR2xtYVdOaGRHVXdVQVlIDQpZSUprWkFFSUFqQkZNRU1HQ0NzR0FRVUZCd0lCRmpkb2RIUndPaTh2ZDNkM0xtVXRiWFZrYUhKaExtTnZiUzl5DQpaWEJ2YzJsMGIzSjVMMk53Y3k5bExVMTFaR2h5WVY5RFVGTXVjR1JtTUhzR0NDc0dBUVVGQndFQkJHOHdiVEFrDQpCZ2dyQmdFRkJRY3dBWVlZYUhSMGNEb3ZMMjlqYzNBdVpTMXRkV1JvY21FdVkyOXRNRVVHQ0NzR0FRVUZCekFDDQpoamxvZEhSd09pOHZkM2QzTG1VdGJYVmthSEpoTG1OdmJTOXlaWEJ2YzJsMGIzSjVMMk5oWTJWeWRITXZRek5QDQpVME5CTWpBeE5DNWpjblF3UndZRFZSMGZCRUF3UGpBOG9EcWdPSVkyYUhSMGNEb3ZMM2QzZHk1bExXMTFaR2h5DQpZUzVqYjIwdmNtVndiM05wZEc5eWVTOWpjbXh6TDBNelQxTkRRVEl3TVRRdVkzSnNNQTBHQ1NxR1NJYjNEUUVCDQpDd1VBQTRJQkFRQ3RJRUxvQzJkTEE5Y1A0RlNWNDI2UGRhMGhkaFdFbk9UQW5GOURBMFJVZnE0N3VqVUIvZWRxDQpnOEN2RWw1S3h5TWZ0c05hWElFVW9oNG15VG9VQVRSMXlieHBxNmhLS2hPTTNKWWRxM3UrNVM4RDR3WGQxSEluDQpyTmdCbmt0YTBhZjU3OHlJZlJqdDZLRHlIWlVWY0c1N3p4YktiUlF2V3FuUXkvMDBhYkx3cHdBZUV2am9EYzdmDQo1UmU5U296NlJzVVZja056dGRaRGFYZXRZUS9NdS9lNnFDVG9INUE0VmdidTBzc2VRc2ZCT0tadFZaQTVwNk9wDQpNdkliRHd3ZGVjOTdjVmVvRWQybEkrOGFHWTZ6bTl0dFh2VHhzRUp0eGlObVRKS2MwMDc3SWFMY3BxaER0ZTZWDQpUU0FLMHFPaWlPTWE0T2QyamhnNnN5R0VORmJNVGlYZw0KLS0tLS1FTkQgQ0VSVElGSUNBVEUtLS0tLQ==";
			byte[] certBytes = Base64.decode(certEncoded, Base64.DEFAULT);
			String cert = new String(certBytes, "UTF-8");
			InputStream stream = new ByteArrayInputStream(cert.getBytes("UTF-8"));
			// The decoded text is fed back as UTF-8 bytes to an X.509 CertificateFactory, which
			// accepts the PEM form.
			CertificateFactory cf = CertificateFactory.getInstance("X509");
			X509Certificate x509cert = (X509Certificate) cf.generateCertificate(stream);
			Date date = x509cert.getNotAfter();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			// GMT is set so the expiry day does not shift with the phone's time zone.
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			expDate = dateFormat.format(date);
		} catch (Exception ignored) {
		}
		return expDate;
	}

	/**
	 * NEW_TASK with CLEAR_TASK drops every activity in the task, so MainActiv becomes the only
	 * screen and Back cannot return to what came before.
	 */
	public void openMainActivity(Context context) {
		Intent intent = new Intent(context, MainActiv.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * Decodes Base64 XML from the KYC response and reads the name and phone from Poi and the email
	 * from Poa. A KYCActivity gets only phone and email through setDetails; any other screen opens
	 * Registration with "name!email!phone" in the "aadhaarData" extra. Bad Base64 or XML shows the
	 * generic "oops" dialog.
	 */
	public void handleAadhaarKyc(Context context, String aadhaarData) {

		try {

			String addressName = "";
			String email = "";
			String phoneNumber = "";
			byte[] aadhaarBytes = Base64.decode(aadhaarData, Base64.DEFAULT);
			String decodedString = new String(aadhaarBytes, "UTF-8");
			InputSource source = new InputSource(new StringReader(decodedString));
			DocumentBuilder dBuilder;
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// Entity references are not expanded, so entities in the decoded XML are not
			// substituted into the text read below.
			dbFactory.setExpandEntityReferences(false);
			dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(source);
			// XPath.evaluate returns "" when a path matches nothing, so missing attributes give
			// empty fields; the try blocks only cover evaluation errors.
			XPath xPath = XPathFactory.newInstance().newXPath();
			try {
				addressName = xPath.evaluate("/TA/Response/e_Kyc/Poi/@Name", doc);
			} catch (Exception exception) {
				addressName = "";
			}
			try {
				email = xPath.evaluate("/TA/Response/e_Kyc/Poa/@email", doc);
			} catch (Exception exception) {
				email = "";
			}
			try {
				// The missing leading slash does not change the result, because evaluation starts
				// at the document node, whose TA child is the same root the absolute paths reach.
				phoneNumber = xPath.evaluate("TA/Response/e_Kyc/Poi/@Phone", doc);
			} catch (Exception exception) {
				phoneNumber = "";
			}

			if (context instanceof KYCActivity) {
				((KYCActivity) context).setDetails("", "", "", "", phoneNumber, email, "");
			} else {
				Intent intent = new Intent(context, Registration.class);
				StringBuilder aadhaarDataBuilder = new StringBuilder();
				// Fields are joined with "!" in the order name, email, phone, so a value that
				// itself contains "!" shifts the fields after it.
				aadhaarDataBuilder.append(addressName).append("!").append(email).append("!").append(phoneNumber);
				intent.putExtra("aadhaarData", aadhaarDataBuilder.toString());
				context.startActivity(intent);
			}
		} catch (Exception ex) {
			showMessageDialog(context, getLocalizedString("oops", context), getLocalizedString("technerrorcontent", context));
		}
	}

	/**
	 * Besides hiding the keyboard, this saves the context in the field; TpinTextWatcher calls it
	 * when the fourth TPIN digit is typed, which gives the TPIN confirm handler the screen it
	 * launches from.
	 */
	public void hideKeyboard(Context context, View view) {
		this.context = context;
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public void showStatusDialog(final Context context, String message, int flag) {
		this.message = message;
		this.context = context;
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(context);
		// Brackets are stripped and each comma becomes a blank line, so "[Done, Ref 12]" shows as
		// "Done", an empty line, then " Ref 12".
		message = message.replaceAll("\\[", "").replaceAll("\\]", "").replace(",", "\n" + "\n");
		builder.setMessage(message);
		// Flags 0, 1, 2 and 10 pick the title and icon; any other flag shows the message with no
		// title or icon.
		switch (flag) {
			case 0:
				builder.setIcon(R.drawable.success);
				builder.setTitle(getLocalizedString("success", context));
				break;
			case 1:
				builder.setIcon(R.drawable.fail);
				builder.setTitle(getLocalizedString("failure", context));
				break;
			case 2:
				builder.setTitle(getLocalizedString("cancellationPolicy", context));
				break;
			case 10:
				builder.setIcon(R.drawable.danger);
				builder.setTitle(getLocalizedString("message", context));
				break;
		}
		builder.setCancelable(true);
		builder.show();
	}

	/**
	 * Shows a non-cancelable dialog whose yes button opens the app's store page. The casts assume
	 * an Activity, so any other context throws ClassCastException at once.
	 */
	public void showUpdateDialog(final Context context, String message, int flag) {
		Activity activity = (Activity) context;
		this.message = message;
		this.context = context;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(this.message);
		// Not cancelable, so Back or a touch outside cannot dismiss it; one of the two buttons
		// must be pressed.
		builder.setCancelable(false);
		switch (flag) {
			case 0:
				builder.setIcon(R.drawable.download);
				builder.setTitle(getLocalizedString("newVersionAvailable1", context));
				break;
			case 1:
				builder.setIcon(R.drawable.fail);
				builder.setTitle(getLocalizedString("failure", context));
				break;
			case 4:
				builder.setIcon(R.drawable.logout);
				builder.setTitle(getLocalizedString("wantToLogout", context));
				break;
			case 10:
				builder.setIcon(R.drawable.danger);
				builder.setTitle(getLocalizedString("message", context));
				break;
		}
		// On the splash screen "no" closes the app's first screen; elsewhere it only closes the
		// dialog.
		builder.setNegativeButton(R.string.no_stay, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (context instanceof SplashScreen)
					((Activity) context).finish();
				else
					dialog.cancel();
			}
		});
		// The store app is tried first and the web page second, the latter when no activity
		// handles the market link. From SplashScreen request code 2 is used so that screen
		// receives a result when the user comes back.
		builder.setPositiveButton(R.string.yes_exit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Reads the field, not the parameter, so if another helper call stored a
					// different context in between, that newer screen starts the store page.
					Context current = AgentDialogHelper.this.context;
					if (current instanceof SplashScreen)
						((SplashScreen) current).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.telangana.twallet.epos.prod")), 2);
					else
						current.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.telangana.twallet.epos.prod")));
				} catch (ActivityNotFoundException anfe) {
					Context current = AgentDialogHelper.this.context;
					if (current instanceof SplashScreen)
						((SplashScreen) current).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.telangana.twallet.epos.prod")), 2);
					else
						current.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.telangana.twallet.epos.prod")));
				}
			}
		});
		try {
			// Showing a dialog on an activity that is already finishing throws a window token
			// error, so the dialog is skipped then and any other error is only logged.
			if (!activity.isFinishing()) {
				builder.show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Fills PaymentParams with fixed placeholder product, name and udf values, the user's email or
	 * a fixed fallback address, success and failure URLs and a new transaction id, which is also
	 * saved as the PayU transaction id. Environment 0 is set on the config before handing
	 * everything to launchPayuCheckout.
	 */
	public void startPayuPayment(Context context, String finalAmount) {

		PaymentParams payuConfig1 = new PaymentParams();
		PayuConfig payuConfig = new PayuConfig();
		globalClass = (GlobalClass) context.getApplicationContext();
		String email = "";
		if (globalClass.getEmail() != null) {
			email = globalClass.getEmail();
		} else email = "xyz@gmail.com";


		// The PayU SDK keeps this context as its instance, so this call must come before the SDK
		// is used.
		Payu.setInstance(context);

		payuConfig1.setSurl("https://payments.example/PayUPG_Mobile_ResponseHandler.aspx");
		payuConfig1.setFurl("https://payments.example/PayUPG_Mobile_ResponseHandler.aspx");
		userCredentials = "default";
		payuConfig1.setAmount(finalAmount);
		payuConfig1.setProductInfo("product_info");
		payuConfig1.setFirstName("firstname");
		payuConfig1.setEmail(email);
		// generateTransactionId also refreshes globalClass from this context and clears the stored
		// transaction reference.
		String payhash = generateTransactionId(context);
		globalClass.setPayuTxnId(payhash);
		payuConfig1.setTxnId(payhash);
		payuConfig1.setUdf1("udf1");
		payuConfig1.setUdf2("udf2");
		payuConfig1.setUdf3("udf3");
		payuConfig1.setUdf4("udf4");
		payuConfig1.setUdf5("udf5");
		payuConfig1.setUserCredentials(userCredentials);
		payuConfig.setEnvironment(0);

		launchPayuCheckout(payuConfig1, payuConfig, finalAmount, context);
	}

	/**
	 * Same setup as startPayuPayment, except the transaction id is not saved as the PayU id in
	 * GlobalClass; it is passed along so the log request can send it as the order id.
	 */
	public void startPayuPaymentWithTxn(String finalAmount, Context context) {

		PaymentParams payuConfig1 = new PaymentParams();
		PayuConfig payuConfig = new PayuConfig();
		globalClass = (GlobalClass) context.getApplicationContext();
		String email = "";
		if (globalClass.getEmail() != null) {
			email = globalClass.getEmail();
		} else email = "xyz@gmail.com";


		Payu.setInstance(context);

		payuConfig1.setSurl("https://payments.example/PayUPG_Mobile_ResponseHandler.aspx");
		payuConfig1.setFurl("https://payments.example/PayUPG_Mobile_ResponseHandler.aspx");
		payuConfig1.setAmount(finalAmount);
		payuConfig1.setProductInfo("product_info");
		payuConfig1.setFirstName("firstname");
		payuConfig1.setEmail(email);
		String payhash = generateTransactionId(context);
		payuConfig1.setTxnId(payhash);
		payuConfig1.setUdf1("udf1");
		payuConfig1.setUdf2("udf2");
		payuConfig1.setUdf3("udf3");
		payuConfig1.setUdf4("udf4");
		payuConfig1.setUdf5("udf5");
		payuConfig1.setUserCredentials("default");
		payuConfig.setEnvironment(0);

		// globalClass was set a few lines up, which postPaymentLog and handlePayuResponse rely on
		// later in the chain.
		launchPayuCheckoutWithTxn(payuConfig1, payuConfig, finalAmount, payhash, context);
	}

	/**
	 * Turns a JSON array of {"XMLTag": t, "value": v} objects into a list of one-entry maps:
	 * [{"XMLTag":"a","value":"1"}] gives [{a=1}]. The list is created before parsing, so invalid
	 * JSON returns an empty list and a bad element stops the loop but keeps the maps made so far.
	 */
	public ArrayList<HashMap<String, String>> parseJsonToMaps(String mapString) {

		ArrayList<HashMap<String, String>> mapList = null;
		try {
			mapList = new ArrayList<>();
			JSONArray jArrayCountries = new JSONArray(mapString);
			for (int i = 0; i < jArrayCountries.length(); i++) {
				HashMap<String, String> cityNames = new HashMap<>();
				JSONObject jObj = jArrayCountries.getJSONObject(i);
				// getString throws if either key is missing, which ends the loop at that element.
				cityNames.put(jObj.getString("XMLTag"), jObj.getString("value"));
				mapList.add(cityNames);
			}
		} catch (Exception exception) {
		}

		return mapList;
	}

	/**
	 * Decides how a payment goes on. With the TPIN flag "1", TPIN enabled "true" and an amount
	 * above the threshold, the TPIN dialog opens; with threshold "500", 750 asks for a TPIN and
	 * 500 does not. Otherwise financial transactions go to openBillPaymentActivity, cash
	 * disbursement launches the code directly, and anything else gets a confirm dialog.
	 */
	public void checkTpinAndProceed(final Context context, String message, final int activity, Double finalAmount, boolean isCashDisbursement, boolean isFinancialTrans) {
		globalClass = (GlobalClass) context.getApplicationContext();
		Double walletBalance = 0d;
		try {
			// The variable holds the TPIN threshold, not a balance. A non-numeric threshold leaves
			// 0, so any positive amount then needs a TPIN.
			walletBalance = Double.parseDouble(globalClass.getTpinThreshold());
		} catch (NumberFormatException nex) {

		}
		// Clears any TPIN from an earlier transaction so a skipped dialog does not leave an old
		// value in place.
		globalClass.setTpin("");
		if (globalClass.getTpinFlag().equalsIgnoreCase("1") && globalClass.getTpinEnabled().equalsIgnoreCase("true") && finalAmount > walletBalance) {
			showTpinDialog(context, message, activity, isFinancialTrans);
		} else {
			if (isFinancialTrans) {
				openBillPaymentActivity(context);
			} else if (isCashDisbursement) {
				new ActivityLauncher().launch(activity, context);
			} else {
				showConfirmDialog(context, message, activity);
			}
		}
	}

	/**
	 * Starts BluetoothChatNew with "fp" and request code 90 for fingerprint capture on the listed
	 * screens, or with "print" and the stored print data otherwise. DoPCashDisbursement captures
	 * unless fingerprintForDisbursement is set; DoPPullMoney captures only when fingerprintForPull
	 * is set and clears it. In every other unhandled case the method falls through to printing.
	 */
	public void startFingerprintCapture(final Context context) {
		Intent intent = new Intent(context, BluetoothChatNew.class);
		if (context instanceof DoPCashDisbursement) {
			// showPrintDialog sets the flag around its call, so that call prints rather than
			// captures.
			if (!fingerprintForDisbursement) {
				intent.putExtra("intent", "fp");
				((DoPCashDisbursement) context).startActivityForResult(intent, 90);
				return;
			}
		} else if (context instanceof CaptureAgentUserBiometric) {
			intent.putExtra("intent", "fp");
			((CaptureAgentUserBiometric) context).startActivityForResult(intent, 90);
			return;
		} else if (context instanceof KYCActivity) {
			intent.putExtra("intent", "fp");
			((KYCActivity) context).startActivityForResult(intent, 90);
			return;
		} else if (context instanceof DoPPullMoneyForFinancialTrans) {
			intent.putExtra("intent", "fp");
			((DoPPullMoneyForFinancialTrans) context).startActivityForResult(intent, 90);
			return;
		} else if (context instanceof AadhaarUserRegistration) {
			intent.putExtra("intent", "fp");
			((AadhaarUserRegistration) context).startActivityForResult(intent, 90);
			return;
		} else if (context instanceof DoPPullMoney) {
			// Without the flag, which the device chooser sets, this screen falls through to
			// printing.
			if (fingerprintForPull) {
				intent.putExtra("intent", "fp");
				((DoPPullMoney) context).startActivityForResult(intent, 90);
				fingerprintForPull = false;
				return;
			}
		} else if (context instanceof DOPBalanceEnquiry) {
			// DOPBalanceEnquiry never prints: without the flag the method returns without starting
			// anything.
			if (!fingerprintForPull) {
				return;
			}
			intent.putExtra("intent", "fp");
			((DOPBalanceEnquiry) context).startActivityForResult(intent, 90);
			fingerprintForPull = false;
			return;
		}
		// Print data comes from GlobalClass, so the caller must have stored it before this point.
		intent.putExtra("intent", "print");
		globalClass = (GlobalClass) context.getApplicationContext();
		intent.putExtra(Intent.EXTRA_TEXT, globalClass.getPrintData());
		context.startActivity(intent);
	}

	/**
	 * Adds stringToAdd with a comma only when the list already has content: "" and "A" give "A",
	 * "A" and "B" give "A,B". A null csvString throws.
	 */
	public String appendCsvValue(String stringToAdd, String csvString) {
		if (csvString.length() == 0) csvString += "";
		else csvString += ",";
		csvString += stringToAdd;
		return csvString;
	}

	/**
	 * Each matching screen starts IrisAuthentication with request code 100; the checks are
	 * separate ifs, not else-ifs, and a screen outside the list starts nothing.
	 */
	public void startIrisCapture(final Context context) {
		Intent intent = new Intent(context, IrisAuthentication.class);
		if (context instanceof DoPCashDisbursement) {
			intent.putExtra("intent", "iris");
			((DoPCashDisbursement) context).startActivityForResult(intent, 100);
		}
		if (context instanceof DoPPullMoneyForFinancialTrans) {
			intent.putExtra("intent", "iris");
			((DoPPullMoneyForFinancialTrans) context).startActivityForResult(intent, 100);
		}
		if (context instanceof CaptureAgentUserBiometric) {
			intent.putExtra("intent", "iris");
			((CaptureAgentUserBiometric) context).startActivityForResult(intent, 100);
		}
		if (context instanceof AadhaarUserRegistration) {
			intent.putExtra("intent", "iris");
			((AadhaarUserRegistration) context).startActivityForResult(intent, 100);
		}
		if (context instanceof DoPPullMoney) {
			intent.putExtra("intent", "iris");
			((DoPPullMoney) context).startActivityForResult(intent, 100);
		}
		if (context instanceof DOPBalanceEnquiry) {
			intent.putExtra("intent", "iris");
			((DOPBalanceEnquiry) context).startActivityForResult(intent, 100);
		}
		if (context instanceof KYCActivity) {
			intent.putExtra("intent", "iris");
			((KYCActivity) context).startActivityForResult(intent, 100);
		}

	}

	/**
	 * Builds the TPIN dialog from the tpin_utility_alert layout. Confirm needs exactly four
	 * trimmed characters, stores them in GlobalClass, and then either starts
	 * DoPPullMoneyForFinancialTrans for result 110 from the listed bill screens or launches the
	 * given code. Cancel only dismisses.
	 */
	public void showTpinDialog(final Context context, String message, final int activity, final boolean isFinancialTrans) {
		// The cast requires an Activity; its inflater is used for the dialog body.
		Activity activity2 = (Activity) context;
		final AlertDialog tpinDialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final View view = activity2.getLayoutInflater().inflate(R.layout.tpin_utility_alert, null);
		builder.setCancelable(false);
		builder.setView(view);
		tpinEditText = (CustomEditText) view.findViewById(R.id.et_tpin_utility_confirmTpin);
		tpinInputLayout = (CustomTextInputLayout) view.findViewById(R.id.input_layout_tpin_utility_confirmTpin);
		titleView = (CustomTextView) view.findViewById(R.id.title_text);
		CustomTextView contentView = (CustomTextView) view.findViewById(R.id.content_text);
		Button cancelButton = (CustomAppCompatButton) view.findViewById(R.id.btn_tpin_utility_cancel_button);
		Button confirmButton = (CustomAppCompatButton) view.findViewById(R.id.btn_tpin_utility_confirm_button);
		titleView.setText(getLocalizedString("confirm_your_tpin", context));
		contentView.setText(getLocalizedString("enter_your_4_digit_tpin_for_verification", context));
		// This second setText replaces the localized prompt set on the line before, so the
		// caller's message is what the user sees.
		contentView.setText(message);
		cancelButton.setText(getLocalizedString("dialog_cancel", context));
		confirmButton.setText(getLocalizedString("confirm", context));
		tpinInputLayout.setHint(getLocalizedString("enter_your_tpin", context));
		tpinEditText.setTransformationMethod(new PasswordMaskTransformation());
		// The watcher clears the error as the user types and, at four digits, hides the keyboard
		// through hideKeyboard, which also stores this context in the field the confirm handler
		// reads.
		tpinEditText.addTextChangedListener(new TpinTextWatcher(tpinEditText, context));
		tpinDialog = builder.create();
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only length is checked, so four spaces trimmed to "" fail while any four
				// characters pass here.
				if (getTrimmedEditText(tpinEditText).length() != 4) {
					tpinInputLayout.setError(getLocalizedString("enterValidTPIN", context));
					tpinEditText.requestFocus();
				} else {
					// globalClass was set by checkTpinAndProceed; calling this dialog directly
					// without such an earlier call leaves the field unset.
					globalClass.setTpin(getTrimmedEditText(tpinEditText));
					// The handler reads the context field rather than the parameter. Recharge,
					// DTH, Landline, Datacard and Internet screens add the "ipay" extra;
					// Electricity, Water, Fees and the two transfer screens do not; any other
					// screen starts nothing.
					if (isFinancialTrans) {
						tpinDialog.dismiss();
						Intent intent = new Intent(AgentDialogHelper.this.context, DoPPullMoneyForFinancialTrans.class);
						if (AgentDialogHelper.this.context instanceof Recharge) {
							intent.putExtra("ipay", "ipay");
							((Recharge) AgentDialogHelper.this.context).startActivityForResult(intent, 110);
						} else if (AgentDialogHelper.this.context instanceof DTHActivity) {
							intent.putExtra("ipay", "ipay");
							((DTHActivity) AgentDialogHelper.this.context).startActivityForResult(intent, 110);
						} else if (AgentDialogHelper.this.context instanceof LandlineActivity) {
							intent.putExtra("ipay", "ipay");
							((LandlineActivity) AgentDialogHelper.this.context).startActivityForResult(intent, 110);
						} else if (AgentDialogHelper.this.context instanceof ElectricityActivity) {
							((ElectricityActivity) AgentDialogHelper.this.context).startActivityForResult(intent, 110);
						} else if (AgentDialogHelper.this.context instanceof DatacardActivity) {
							intent.putExtra("ipay", "ipay");
							((DatacardActivity) AgentDialogHelper.this.context).startActivityForResult(intent, 110);
						} else if (AgentDialogHelper.this.context instanceof InternetPaymentActivity) {
							intent.putExtra("ipay", "ipay");
							((InternetPaymentActivity) AgentDialogHelper.this.context).startActivityForResult(intent, 110);
						} else if (AgentDialogHelper.this.context instanceof WaterBillActivity) {
							((WaterBillActivity) AgentDialogHelper.this.context).startActivityForResult(intent, 110);
						} else if (AgentDialogHelper.this.context instanceof FeesActivity) {
							((FeesActivity) AgentDialogHelper.this.context).startActivityForResult(intent, 110);
						} else if (AgentDialogHelper.this.context instanceof PtoAActivity) {
							((PtoAActivity) AgentDialogHelper.this.context).startActivityForResult(intent, 110);
						} else if (AgentDialogHelper.this.context instanceof PtoPActivity) {
							((PtoPActivity) AgentDialogHelper.this.context).startActivityForResult(intent, 110);
						}
					} else {
						// The launch runs before the dismiss, so the dialog stays visible until
						// the new screen is asked for.
						ActivityLauncher launchObj = new ActivityLauncher();
						launchObj.launch(activity, AgentDialogHelper.this.context);
						tpinDialog.dismiss();
					}
				}
			}

		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tpinDialog.dismiss();
			}
		});
		tpinDialog.show();
	}

	/**
	 * Same screen-to-request mapping as the TPIN confirm path, but uses the context parameter:
	 * listed bill and transfer screens start DoPPullMoneyForFinancialTrans for result 110, five of
	 * them with the "ipay" extra, and any other screen starts nothing.
	 */
	public void openBillPaymentActivity(Context context) {
		globalClass = (GlobalClass) context.getApplicationContext();
		Intent intent = new Intent(context, DoPPullMoneyForFinancialTrans.class);
		if (context instanceof Recharge) {
			intent.putExtra("ipay", "ipay");
			((Recharge) context).startActivityForResult(intent, 110);
		} else if (context instanceof DTHActivity) {
			intent.putExtra("ipay", "ipay");
			((DTHActivity) context).startActivityForResult(intent, 110);
		} else if (context instanceof LandlineActivity) {
			intent.putExtra("ipay", "ipay");
			((LandlineActivity) context).startActivityForResult(intent, 110);
		} else if (context instanceof ElectricityActivity) {
			((ElectricityActivity) context).startActivityForResult(intent, 110);
		} else if (context instanceof DatacardActivity) {
			intent.putExtra("ipay", "ipay");
			((DatacardActivity) context).startActivityForResult(intent, 110);
		} else if (context instanceof InternetPaymentActivity) {
			intent.putExtra("ipay", "ipay");
			((InternetPaymentActivity) context).startActivityForResult(intent, 110);
		} else if (context instanceof WaterBillActivity) {
			((WaterBillActivity) context).startActivityForResult(intent, 110);
		} else if (context instanceof FeesActivity) {
			((FeesActivity) context).startActivityForResult(intent, 110);
		} else if (context instanceof PtoAActivity) {
			((PtoAActivity) context).startActivityForResult(intent, 110);
		} else if (context instanceof PtoPActivity) {
			((PtoPActivity) context).startActivityForResult(intent, 110);
		}
	}

	/**
	 * Shows the consent form with a language spinner. The process name shown in the text depends
	 * on the screen, and confirm hands control back to that screen's requestAadhaar, or to the
	 * upgrade fragment's submitUpgradeRequest on MainActiv. Cancel and screens not listed simply
	 * close the dialog.
	 */
	public void showAadhaarConsentDialog(final Context context) {
		GlobalClass applicationContext = (GlobalClass) context.getApplicationContext();
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setCancelable(false);
		View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.aadhaarconsentform, null);
		Spinner spinner = (Spinner) dialogView.findViewById(R.id.adhaar_concent_language_selection_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.adhaar_consent_array, R.layout.adhaar_consent_spinner_layout);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		CustomTextView adhaarTextView = (CustomTextView) dialogView.findViewById(R.id.consentText);
		TextView adhaarApproval = (CustomTextView) dialogView.findViewById(R.id.aadhaarConsentApprovalText);
		// Declared final because the spinner listener, an inner class, reuses it for every
		// language.
		final String processForString;
		if (context instanceof MainActiv) {
			processForString = getLocalizedString("upgradeWallet", context);
		} else if (context instanceof DoPCashDisbursement) {
			processForString = getLocalizedString("cashDisbursement", context);
		} else if (context instanceof AgentAadhaarUpdate) {
			processForString = getLocalizedString("mobileupdate", context);
		} else if (context instanceof DoPPullMoneyForFinancialTrans) {
			processForString = getLocalizedString("pullMoney", context);
		} else if (context instanceof AadhaarUserRegistration) {
			processForString = getLocalizedString("registration", context);
		} else if (context instanceof DoPPullMoney) {
			processForString = getLocalizedString("pullMoney", context);
		} else if (context instanceof AadhaarBasicRegistration) {
			processForString = getLocalizedString("registration", context);
		} else if (context instanceof DOPBalanceEnquiry) {
			processForString = getLocalizedString("userBalanceEnquiry", context);
		} else if (context instanceof KYCActivity) {
			processForString = getLocalizedString("kycauthentication", context);
		} else if (context instanceof UpgradeWallet) {
			processForString = getLocalizedString("upgradeWallet", context);
		} else {
			processForString = "";
		}
		adhaarApproval.setText(getLocalizedString("aadhaar_consent_approval", context));
		// The starting text uses the "aadhaarapproval" key; the spinner listener then swaps in a
		// language-specific key.
		adhaarTextView.setText(getLocalizedStringWithArg("aadhaarapproval", context, processForString));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0 to 5 follow the order of the adhaar_consent_array resource; any
				// other position falls back to English.
				switch (spinner.getSelectedItemPosition()) {
					case 0:
						adhaarTextView.setText(getLocalizedStringWithArg("english_aadhaarapproval", context, processForString));
						break;
					case 1:
						adhaarTextView.setText(getLocalizedStringWithArg("telugu_aadhaarapproval", context, processForString));
						break;
					case 2:
						adhaarTextView.setText(getLocalizedStringWithArg("hindi_aadhaarapproval", context, processForString));
						break;
					case 3:
						adhaarTextView.setText(getLocalizedStringWithArg("urdu_aadhaarapproval", context, processForString));
						break;
					case 4:
						adhaarTextView.setText(getLocalizedStringWithArg("kannada_aadhaarapproval", context, processForString));
						break;
					case 5:
						adhaarTextView.setText(getLocalizedStringWithArg("malayalam_aadhaarapproval", context, processForString));
						break;
					default:
						adhaarTextView.setText(getLocalizedStringWithArg("english_aadhaarapproval", context, processForString));
						break;

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		dialog.setView(dialogView);
		Button cancel = (CustomAppCompatButton) dialogView.findViewById(R.id.btn_aadhaarconsent_cancel_button);
		Button confirm = (CustomAppCompatButton) dialogView.findViewById(R.id.btn_aadhaarconsent_confirm_button);
		final AlertDialog consentDialog = dialog.create();
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before the screen callback so the screen's next dialog is not opened
				// behind this one.
				consentDialog.dismiss();
				// On MainActiv the fragment tagged "myFragment" must exist and be an
				// UpgradeWalletFragment, or the cast or the call fails.
				if (context instanceof MainActiv) {
					((UpgradeWalletFragment) ((MainActiv) context).getSupportFragmentManager().findFragmentByTag("myFragment")).submitUpgradeRequest();
				} else if (context instanceof DoPCashDisbursement) {
					((DoPCashDisbursement) context).requestAadhaar();
				} else if (context instanceof AgentAadhaarUpdate) {
					((AgentAadhaarUpdate) context).requestAadhaar();
				} else if (context instanceof DoPPullMoneyForFinancialTrans) {
					((DoPPullMoneyForFinancialTrans) context).requestAadhaar();
				} else if (context instanceof AadhaarUserRegistration) {
					((AadhaarUserRegistration) context).requestAadhaar();
				} else if (context instanceof DoPPullMoney) {
					((DoPPullMoney) context).requestAadhaar();
				} else if (context instanceof AadhaarBasicRegistration) {
					((AadhaarBasicRegistration) context).requestAadhaar();
				} else if (context instanceof DOPBalanceEnquiry) {
					((DOPBalanceEnquiry) context).requestAadhaar();
				} else if (context instanceof KYCActivity) {
					((KYCActivity) context).requestAadhaar();
				} else if (context instanceof UpgradeWallet) {
					((UpgradeWallet) context).requestAadhaar();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				consentDialog.dismiss();
			}
		});
		consentDialog.show();
	}

	public String formatAmount(Double d) {
		// Always two decimals and at least one integer digit, with no grouping: 5 gives "5.00",
		// 1234.567 gives "1234.57", and 0.125 gives "0.12" because DecimalFormat rounds half-even
		// by default. The decimal separator follows the default locale.
		DecimalFormat amt = new DecimalFormat("######0.00");
		return amt.format(d);
	}

	public void showImageDialog(Bitmap bitmap, String headingText, Context context) {
		AlertDialog.Builder dialog2;
		AlertDialog dialog;
		dialog2 = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.alert_dlg_image, null);
		Button okButton = (CustomAppCompatButton) view.findViewById(R.id.cancel_button);
		ImageView imageView = (ImageView) view.findViewById(R.id.dialog_imageview);
		CustomTextView headingTextView = (CustomTextView) view.findViewById(R.id.tvHeading);
		headingTextView.setText(headingText);
		imageView.setImageBitmap(bitmap);
		dialog2.setView(view);
		dialog = dialog2.create();
		okButton.setText("OK");
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Draws receipt rows top to bottom on a white iMaxWidth by iMaxHeight canvas, then copies it
	 * into a bitmap cut to the used height. "*TXT" rows carry size, style, family, text and
	 * alignment; "*IMG" rows carry Base64 image data and alignment; "*BLN" rows carry a count of
	 * blank lines. Any error, such as an image that does not decode, returns null.
	 */
	public Bitmap createReceiptBitmap(List<String[]> printerDataList, int iMaxWidth, int iMaxHeight) {

		Bitmap bmp = null;
		ByteArrayOutputStream baos = null;
		ByteArrayOutputStream baos2 = null;
		try {
			// First text baseline sits 30 pixels down; trackY is the running y position for the
			// next row.
			int trackY = 30;
			// Despite its name this is the x position for the next row, and it carries over when a
			// row's alignment is neither CENTER nor LEFT.
			int pageNum = 0;
			// Draw all rows onto a bitmap of the maximum size
			Bitmap bitmap = Bitmap.createBitmap(iMaxWidth, iMaxHeight,
					Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmap);
			Paint _paint = new Paint();
			canvas.drawColor(Color.WHITE);
			TextPaint tp = new TextPaint();
			// A default Paint is black, so this draws a one-pixel line along the top edge.
			canvas.drawRect(0, 0, (float) (iMaxWidth), 1, _paint);
			// Each row is a String array whose index 0 names the row type; rows of any other type
			// are skipped.
			for (String[] _ln : printerDataList) {
				if ("*TXT".equals(_ln[0])) {
					tp.setTextSize(Float.parseFloat(_ln[1]));
					tp.setTypeface(Typeface.create(_ln[3],
							Integer.parseInt(_ln[2])));
					// Centered text is anchored at half the canvas width with center alignment;
					// left text starts at x = 0.
					if (_ln[5].equals(app.shared.TextAlign.CENTER)) {
						pageNum = (canvas.getWidth() / 2);
						tp.setTextAlign(Paint.Align.CENTER);
					} else if (_ln[5].equals(app.shared.TextAlign.LEFT)) {
						tp.setTextAlign(Paint.Align.LEFT);
						pageNum = 0;
					}
					canvas.drawText(_ln[4], pageNum, trackY, tp);

					// Every text row advances 20 pixels whatever its text size, so large fonts can
					// overlap the next row.
					trackY += 20;
				} else if ("*IMG".equals(_ln[0])) {
					Bitmap img = decodeBase64Bitmap(_ln[1]);
					// A null bitmap from decodeBase64Bitmap throws here, which the outer catch
					// turns into a null result.
					int imgHeight = img.getHeight();
					// A centered image starts at (width - imageWidth) / 2: a 200-pixel image on a
					// 384-pixel canvas starts at 92.
					if (_ln[2].equals(app.shared.ImageAlign.CENTER)) {
						pageNum = (canvas.getWidth() - img.getWidth()) / 2;
					} else if (_ln[2].equals(app.shared.ImageAlign.LEFT)) {
						pageNum = 0;
					}
					canvas.drawBitmap(img, pageNum, trackY, _paint);
					trackY += imgHeight;
				} else if ("*BLN".equals(_ln[0])) {
					int lines = Integer.parseInt(_ln[1]);
					canvas.drawText(newlines(lines), 0, trackY,
							_paint);
					// Each blank line adds 10 pixels: "*BLN" with 3 moves down 30.
					trackY += (lines * 10);
				}
			}
			// Only the row at trackY - 1 of this rectangle falls inside the cut bitmap, so the
			// receipt ends with a one-pixel line starting at the last row's x position.
			canvas.drawRect(pageNum, trackY - 1, (float) (iMaxWidth),
					trackY + 500, _paint);
			// Height is the final trackY: two text rows and three blank lines give 30 + 20 + 20 +
			// 30 = 100. Rows drawn past iMaxHeight were already cut off on the larger canvas.
			Bitmap final_bitmap = Bitmap.createBitmap(iMaxWidth, trackY,
					Bitmap.Config.ARGB_8888);
			bmp = final_bitmap;

			// Drawing the full canvas at 0,0 into the shorter bitmap keeps only its top trackY
			// rows.
			Canvas canvas_rezize = new Canvas(final_bitmap);
			bitmap.copyPixelsToBuffer(ByteBuffer.allocate(bitmap.getByteCount()));

			try {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

				// Copy into a bitmap cut to the used height
				canvas_rezize.drawBitmap(bitmap, 0, 0, null);
				final_bitmap.copyPixelsToBuffer(ByteBuffer.allocate(final_bitmap
						.getByteCount()));

				baos2 = new ByteArrayOutputStream();
				final_bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos2);
			} catch (Exception e) {

			} finally {

				try {
					baos.close();
					baos2.close();
				} catch (Exception e) {

				}
			}

		} catch (Exception e) {


		}
		// Returned only once the cut bitmap exists; a failure before that point gives null.
		return bmp;
	}

	/**
	 * Lets the user pick a Bluetooth, MantraMFS100 or StarTek reader. Every device returns its
	 * fingerprint to the calling activity under request code 90, so that activity's result handler
	 * cannot tell the device apart by code alone.
	 */
	public void showDeviceChooser(final Context context) {
		String[] deviceArray = {getLocalizedString("bluetoothDevice", context), getLocalizedString("mantraMFS100", context), getLocalizedString("starTek", context)};
		globalClass = (GlobalClass) context.getApplicationContext();
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		final Activity activity = (Activity) context;
		View dialogView = activity.getLayoutInflater().inflate(R.layout.listview_layout, null);
		alert.setView(dialogView);
		final AlertDialog dialog = alert.create();
		CustomTextView cat = (CustomTextView) dialogView.findViewById(R.id.chooseText);
		cat.setText(getLocalizedString("chooseBiometricDevice", context));
		ListView lv = (ListView) dialogView.findViewById(R.id.lv_choose_scan_device);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.tpin_utility_item, deviceArray);

		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View view, int pos, long id) {
				switch (pos) {
					case 0: {
						// These two screens only take the fingerprint branch in
						// startFingerprintCapture when this flag is set.
						if (context instanceof DoPPullMoney || context instanceof DOPBalanceEnquiry) {
							fingerprintForPull = true;
						}
						startFingerprintCapture(context);
						break;
					}

					case 1: {
						Intent intent = new Intent(context, MantraMFS100.class);
						intent.putExtra("intent", "fp");
						activity.startActivityForResult(intent, 90);
						break;
					}

					case 2: {
						Intent intent = new Intent(context, StarTek.class);
						intent.putExtra("intent", "fp");
						activity.startActivityForResult(intent, 90);
						break;
					}

				}
				dialog.dismiss();
			}
		});

		dialog.show();


	}

	/**
	 * Converts "yyyy-MM-dd HH:mm:ss" text to "dd MMM yyyy" in the default locale; text that does
	 * not parse is returned unchanged after the stack trace is printed.
	 */
	public String formatDateDisplay(String date) {
		String requireddate = "";
		SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat formatTo = new SimpleDateFormat("dd MMM yyyy");
		Date datew;
		try {
			datew = formatFrom.parse(date);
			requireddate = formatTo.format(datew);
			return requireddate;
		} catch (ParseException pex) {
			pex.printStackTrace();
			return date;
		}
	}

	/**
	 * The list order is English, Telugu, Urdu, stored as language ids 1, 3 and 4. On Login the
	 * localized map is emptied and the screen restarts itself through its own Intent to redraw in
	 * the new language; any other screen launches code 69.
	 */
	public void showLanguageChooser(final Context context) {
		String[] languages = {getLocalizedString("english", context), getLocalizedString("telugu", context), getLocalizedString("urdu", context)};
		globalClass = (GlobalClass) context.getApplicationContext();
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		Activity activity = (Activity) context;
		View dialogView = activity.getLayoutInflater().inflate(R.layout.listview_layout, null);
		alert.setView(dialogView);
		alert.setCancelable(true);
		final AlertDialog dialog = alert.create();
		CustomTextView cat = (CustomTextView) dialogView.findViewById(R.id.chooseText);
		cat.setText(getLocalizedString("selectlanguage", context) + ".....");
		ListView lv = (ListView) dialogView.findViewById(R.id.lv_choose_scan_device);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.tpin_utility_item, languages);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View view, int pos, long id) {
				switch (pos) {
					case 0: {
						Toast.makeText(context, getLocalizedStringWithArg("youchooselang", context, getLocalizedString("english", context)), Toast.LENGTH_SHORT).show();
						globalClass.setLanguageId(1);
						break;
					}

					case 1: {
						Toast.makeText(context, getLocalizedStringWithArg("youchooselang", context, getLocalizedString("telugu", context)), Toast.LENGTH_SHORT).show();
						globalClass.setLanguageId(3);
						break;
					}

					case 2: {
						Toast.makeText(context, getLocalizedStringWithArg("youchooselang", context, getLocalizedString("urdu", context)), Toast.LENGTH_SHORT).show();
						globalClass.setLanguageId(4);
						break;
					}
					default: {
						globalClass.setLanguageId(1);
					}
				}
				dialog.dismiss();
				if (context instanceof Login) {
					HashMap<String, String> xmlDataMap = new HashMap<>();
					// An empty map makes getLocalizedString fall back to resources until new
					// language data is loaded.
					xmlDataMap.clear();
					globalClass.setLocalizedStrings(xmlDataMap);
					globalClass.setLanguage(globalClass.getSelectedLanguage());
					// The Intent is read before finish() so Login can be started again with the
					// same extras.
					Intent intent = ((Login) context).getIntent();
					((Login) context).finish();
					context.startActivity(intent);
				} else {
					ActivityLauncher launchObj = new ActivityLauncher();
					launchObj.launch(69, context);
				}

			}


		});
		dialog.show();
	}

	public void showMobileUpdateChooser(final Context context) {
		String[] optionsArray = {getLocalizedString("doMobileUpdate", context), getLocalizedString("doFPRegistration", context), getLocalizedString("dialog_cancel", context)};
		globalClass = (GlobalClass) context.getApplicationContext();
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		Activity activity = (Activity) context;
		View dialogView = activity.getLayoutInflater().inflate(R.layout.listview_layout, null);
		alert.setView(dialogView);
		final AlertDialog dialog = alert.create();
		CustomTextView cat = (CustomTextView) dialogView.findViewById(R.id.chooseText);
		// Formats the showoptions resource with the display name held in GlobalClass, so that name
		// must be set before this dialog opens.
		cat.setText(context.getResources().getString(R.string.showoptions, globalClass.getDisplayName()));
		ListView lv = (ListView) dialogView.findViewById(R.id.lv_choose_scan_device);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.tpin_utility_item, optionsArray);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View view, int pos, long id) {
				switch (pos) {
					case 0: {
						// Clears the mobile-update and Aadhaar fields so AgentAadhaarUpdate starts
						// without values left from an earlier attempt.
						globalClass.setUpdateMobile("");
						globalClass.setAadhaarData("");
						Intent intent = new Intent(context, AgentAadhaarUpdate.class);
						context.startActivity(intent);
						break;
					}


					case 1: {
						Intent intent = new Intent(context, DoPRegistration.class);
						context.startActivity(intent);
						break;
					}

					case 2: {
						globalClass.setAadhaarData("");
						globalClass.setUpdateMobile("");
						dialog.dismiss();
						break;
					}

				}
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Explains a denied permission. "Give permission" opens this app's settings page for request
	 * code 1 so the activity learns when the user returns; "not now" finishes the activity. The
	 * casts require an Activity.
	 */
	public void showPermissionDeniedDialog(final Context context, String message) {
		this.message = message;
		this.context = context;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.fail);
		builder.setMessage(this.message);
		builder.setTitle(getLocalizedString("permissionDenied", context));
		builder.setCancelable(false);
		builder.setPositiveButton(getLocalizedString("givePermission", context), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Activity activity = (Activity) context;
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
				intent.setData(uri);
				((Activity) context).startActivityForResult(intent, 1);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(getLocalizedString("notNow", context), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((Activity) context).finish();
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Flag 1 opens the email OTP dialog and flag 2 launches code 16; with any other flag the
	 * confirm button does nothing and the dialog stays up.
	 */
	public void showVerifyEmailDialog(final Context context, String title, String message, String cancelButtonTxt, final int flag) {
		SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
		pDialog.setTitleText(title);
		pDialog.setContentText(message);
		pDialog.setCancelText(getLocalizedString("dialog_cancel", context));
		pDialog.setConfirmText(getLocalizedString("verifyNow", context));

		pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				if (flag == 1) {
					sDialog.dismiss();
					showEmailOtpDialog(context, getLocalizedString("verifyEmailAddress", context), getLocalizedString("plCheckMailAndEnterOTP", context));
				} else if (flag == 2) {
					sDialog.dismiss();
					ActivityLauncher launchObj = new ActivityLauncher();
					launchObj.launch(16, context);
				}
			}
		});
		pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismiss();
			}
		});
		pDialog.show();
	}

	public void showPhonePermissionDialog(final Context context, String message) {
		this.message = message;
		this.context = context;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.fail);
		builder.setMessage(this.message);
		builder.setTitle(getLocalizedString("permissionDenied", context));
		builder.setCancelable(false);
		builder.setNegativeButton(getLocalizedString("iamSure", context), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (context instanceof SplashScreen)
					((Activity) context).finish();
				else
					dialog.dismiss();
			}
		});
		builder.setPositiveButton(context.getString(R
				.string.retry), new DialogInterface.OnClickListener() {
			// requestPermissions on Activity exists from API 23, which the annotation declares for
			// this handler.
			@TargetApi(23)
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (context instanceof SplashScreen)
					((Activity) context).requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
				else if (context instanceof Recharge) {
					((Activity) context).requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 2);
				} else {
					return;
				}
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Codes 1234, 1235 and 1116 have their own title and button texts; any other code gets the
	 * generic confirm wording. The confirm button then acts on the code: listed codes open fixed
	 * screens, finish, log out or call the screen's own navigation, and any other code is passed
	 * to ActivityLauncher before dismissing.
	 */
	public void showConfirmDialog(final Context context, String message, final int activity) {
		String title = "";
		String cancelbutton = "";
		String confirmbutton = "";
		if (activity == 1234) {
			title = getLocalizedString("accountNotAvailable", context);
			cancelbutton = getLocalizedString("dialog_cancel", context);
			confirmbutton = getLocalizedString("register", context);
		} else if (activity == 1235) {
			title = getLocalizedString("areYouSure", context);
			cancelbutton = getLocalizedString("noCancel", context);
			confirmbutton = getLocalizedString("yesDoIt", context);
		} else if (activity == 1116) {
			title = getLocalizedString("givePermission", context);
			cancelbutton = getLocalizedString("dialog_cancel", context);
			confirmbutton = getLocalizedString("givePermission", context);
		} else {
			title = getLocalizedString("areYouSure", context);
			cancelbutton = getLocalizedString("noCancel", context);
			confirmbutton = getLocalizedString("yesDoIt", context);
		}

		// The warning type gives the yellow exclamation style used for confirmations elsewhere in
		// this class.
		SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
		pDialog.setTitleText(title);
		pDialog.setContentText(message);
		pDialog.setCancelText(cancelbutton);
		pDialog.setConfirmText(confirmbutton);
		pDialog.showCancelButton(true);
		pDialog.setCancelClickListener(null);
		pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				if (activity == 1234) {
					sDialog.dismiss();
					Intent intent = new Intent(context, KYCListActivity.class);
					context.startActivity(intent);
				} else if (activity == 1235) {
					// Code 1235 never dismisses the dialog itself; each KYC screen's gotoLoginPage
					// or gotoHomePage moves on, and unlisted screens simply finish.
					if (context instanceof UpdateKYCListsActivity) {
						((UpdateKYCListsActivity) context).gotoLoginPage();
					} else if (context instanceof KYCListActivity) {
						((KYCListActivity) context).gotoLoginPage();
					} else if (context instanceof RegistrationLowKYCActivity) {
						((RegistrationLowKYCActivity) context).gotoLoginPage();
					} else if (context instanceof RegistrationKYCMediumActivity) {
						((RegistrationKYCMediumActivity) context).gotoLoginPage();
					} else if (context instanceof UpdateKYCMediumActivity) {
						// Existing customers, flag "1", go home and everyone else to login; a null
						// flag leaves the dialog open with nothing done. globalClass must already
						// be set by an earlier call.
						if (globalClass.getExistingCustomerFlag() == null) {
							return;
						} else if (globalClass.getExistingCustomerFlag().equalsIgnoreCase("1")) {
							((UpdateKYCMediumActivity) context).gotoHomePage();
						} else ((UpdateKYCMediumActivity) context).gotoLoginPage();
					} else if (context instanceof UpdateLowKYCActivity) {
						((UpdateLowKYCActivity) context).gotoLoginPage();
					} else if (context instanceof AadhaarEvmevelWebView2Activity) {
						if (globalClass.getExistingCustomerFlag() == null) {
							return;
						} else if (globalClass.getExistingCustomerFlag().equalsIgnoreCase("1")) {
							((AadhaarEvmevelWebView2Activity) context).gotoHomePage();
						} else ((AadhaarEvmevelWebView2Activity) context).gotoLoginPage();
					} else if (context instanceof AadhaarEvmevelWebViewActivity) {
						((AadhaarEvmevelWebViewActivity) context).gotoLoginPage();
					} else if (context instanceof Form60webviewActivity) {
						((Activity) context).finish();
					} else {
						((Activity) context).finish();
					}

				} else if (activity == 1116) {
					// The cast requires the Registration screen; code 1116 from any other screen
					// throws ClassCastException.
					sDialog.dismiss();
					((Registration) context).checkLocationSettings();
				} else if (activity == 8125) {
					sDialog.dismiss();
					uncheck((ViewGroup) ((DoPCashDisbursement) context).findViewById(R.id.topLayoutCashDisbursement));
					((DoPCashDisbursement) context).showAadhaarText();
				} else if (activity == 8199) {
					Intent intent = new Intent(context, Login.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
				} else if (activity == 8892) {
					((Activity) context).finish();
				} else if (activity == 111) {
					sDialog.dismiss();
					Intent intent = new Intent(context, BusTicketsActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					context.startActivity(intent);
				} else if (activity == 2343) {
					Intent intent = new Intent(context, AgentAadhaarUpdate.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
				} else if (activity == 78) {
					sDialog.dismiss();
					Intent intent = new Intent(context, AddBenefeciaryIMPS.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					context.startActivity(intent);
				} else if (activity == 9) {
					// Code 9 logs out: the launcher runs first, then the session is cleared, the
					// TPIN popup status is reset, and Login is opened as the only activity in a
					// new task.
					new ActivityLauncher().launch(9, context);
					SessionPreferences sessionPreferences = new SessionPreferences(context);
					sessionPreferences.logout();
					sessionPreferences.setTpinPopupStatus("");
					Intent intent = new Intent(context, Login.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
				} else {
					new ActivityLauncher().launch(activity, context);
					sDialog.dismiss();
				}
			}
		});
		pDialog.show();
	}

	/**
	 * Cancel is labelled "resend" and launches code 6; submit requires an 8-character OTP with no
	 * "." in it, stores it in GlobalClass, marks the input state 1 and launches code 5.
	 */
	public void showEmailOtpDialog(final Context context, String title, String message) {
		globalClass = (GlobalClass) context.getApplicationContext();
		SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
		pDialog.setTitleText(title);
		pDialog.setContentText(message);
		pDialog.setCancelText(getLocalizedString("resend_otp", context));
		pDialog.setConfirmText(getLocalizedString("submit", context));
		pDialog.showCancelButton(true);
		pDialog.showInputField("", getLocalizedString("enterEmailOTP", context));
		pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				ActivityLauncher launchObj = new ActivityLauncher();
				launchObj.launch(6, context);
				sDialog.dismiss();
			}
		});
		pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				// Both conditions keep the dialog open with an error: "1234567" fails on length,
				// "1234.678" fails on the dot.
				if (!(sDialog.getInputLength() == 8) || (sDialog.getInputText().contains("."))) {
					sDialog.setInputError(getLocalizedString("enterValidTP", context));
				} else {
					sDialog.setInputState(1);
					globalClass.setOtp(sDialog.getInputText());
					ActivityLauncher launchObj = new ActivityLauncher();
					launchObj.launch(5, context);
					sDialog.dismiss();
				}
			}
		});
		pDialog.show();
	}

	/**
	 * Finds trips whose id equals tripId in the stored availableTrips JSON and copies their
	 * ID-proof flag, partial-cancellation flag, cancellation policy and boarding points into
	 * GlobalClass. Any failure stops quietly with whatever was already stored.
	 */
	public void loadTripDetails(String tripId, Context context) {
		globalClass = (GlobalClass) context.getApplicationContext();
		String id = "", partialCancellation = "";
		String requiredPic = "";
		try {
			String responseXML = globalClass.getAvailableTrips();
			JSONObject jsonResponse = new JSONObject(responseXML);
			JSONObject response = (JSONObject) jsonResponse.get("Response");
			// availableTrips must be an array; a single trip sent as an object fails this cast and
			// nothing is stored.
			JSONArray trips = (JSONArray) response.get("availableTrips");
			for (int i = 0; i < trips.length(); i++) {
				JSONObject availableTrip = (JSONObject) trips.get(i);
				try {
					// id is declared outside the loop, so a trip without an id keeps the previous
					// trip's id and can match again.
					id = (String) availableTrip.get("id");
				} catch (Exception ex) {

				}
				if (id.equals(tripId)) {
					try {
						requiredPic = (String) availableTrip.get("idProofRequired");
					} catch (Exception exception) {
						// Missing tags store these marker strings instead of leaving the old
						// value, which lets later code tell "absent" apart from a real answer.
						requiredPic = "Exception:No ID proof tag";
					}
					globalClass.setIdProofRequired(requiredPic);

					try {
						partialCancellation = (String) availableTrip.get("partialCancellationAllowed");
					} catch (Exception exception) {
					}
					globalClass.setPartialCancellationAllowed(partialCancellation);

					try {
						requiredPic = (String) availableTrip.get("cancellationPolicy");
					} catch (Exception exception) {
						requiredPic = "Exception:No Cancellation policy tag";
					}
					globalClass.setCancellationPolicy(requiredPic);

					ArrayList<HashMap<String, String>> boardingTimes = new ArrayList<>();
					// Declared once per matched trip, so a boarding point missing a field takes
					// that field from the point before it.
					String bpId = "", bpName = "", contactNumber = "", landmark = "", location = "", time = "", prime = "", address = "";
					try {
						// When boardingTimes is an object, not an array, the cast throws and the
						// catch below reads that one object instead.
						JSONArray boardingTimesArray = (JSONArray) availableTrip.get("boardingTimes");
						for (int j = 0; j < boardingTimesArray.length(); j++) {
							JSONObject boardingTime = (JSONObject) boardingTimesArray.get(j);
							try {
								bpId = (String) boardingTime.get("bpId");
							} catch (Exception ex) {
							}
							try {
								bpName = (String) boardingTime.get("bpName");
							} catch (Exception ex) {
							}
							try {
								contactNumber = (String) boardingTime.get("contactNumber");
							} catch (Exception ex) {
							}
							try {
								landmark = (String) boardingTime.get("landmark");
							} catch (Exception ex) {
							}
							try {
								location = (String) boardingTime.get("location");
							} catch (Exception ex) {
							}
							try {
								prime = (String) boardingTime.get("prime");
							} catch (Exception ex) {
							}
							try {
								time = (String) boardingTime.get("time");
							} catch (Exception ex) {
							}
							try {
								address = (String) boardingTime.get("address");
							} catch (Exception ex) {
							}

							HashMap<String, String> hashMapBoardingTimes = new HashMap<>();
							hashMapBoardingTimes.put("bpId", bpId);
							hashMapBoardingTimes.put("bpName", bpName);
							hashMapBoardingTimes.put("contactNumber", contactNumber);
							hashMapBoardingTimes.put("landmark", landmark);
							hashMapBoardingTimes.put("location", location);
							hashMapBoardingTimes.put("prime", prime);
							hashMapBoardingTimes.put("time", time);
							hashMapBoardingTimes.put("address", address);

							boardingTimes.add(hashMapBoardingTimes);
						}
					} catch (Exception ex) {
						// A single boarding point comes as an object instead of an array
						JSONObject boardingTimesJson = (JSONObject) availableTrip.get("boardingTimes");

						try {
							bpId = (String) boardingTimesJson.get("bpId");
						} catch (Exception ex2) {
						}
						try {
							bpName = (String) boardingTimesJson.get("bpName");
						} catch (Exception ex2) {
						}
						try {
							contactNumber = (String) boardingTimesJson.get("contactNumber");
						} catch (Exception ex2) {
						}
						try {
							landmark = (String) boardingTimesJson.get("landmark");
						} catch (Exception ex2) {
						}
						try {
							location = (String) boardingTimesJson.get("location");
						} catch (Exception ex2) {
						}
						try {
							prime = (String) boardingTimesJson.get("prime");
						} catch (Exception ex2) {
						}
						try {
							time = (String) boardingTimesJson.get("time");
						} catch (Exception ex2) {
						}
						try {
							address = (String) boardingTimesJson.get("address");
						} catch (Exception ex2) {
						}

						HashMap<String, String> hashMapBoardingTimes = new HashMap<>();
						hashMapBoardingTimes.put("bpId", bpId);
						hashMapBoardingTimes.put("bpName", bpName);
						hashMapBoardingTimes.put("contactNumber", contactNumber);
						hashMapBoardingTimes.put("landmark", landmark);
						hashMapBoardingTimes.put("location", location);
						hashMapBoardingTimes.put("prime", prime);
						hashMapBoardingTimes.put("time", time);
						hashMapBoardingTimes.put("address", address);

						boardingTimes.add(hashMapBoardingTimes);
					}

					// A later match for the same id replaces the boarding points stored by an
					// earlier one.
					globalClass.setBoardingPoints(boardingTimes);
				}
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Shows the last amount in an editable field. Code 111 opens bus tickets at once; for any
	 * other code the amount must not be ".", empty or below 1, and is then stored before routing:
	 * codes 51, 44 and 42 launch directly, codes 7 and 21 check TPIN rules and balance, and every
	 * other code goes through checkTpinAndProceed.
	 */
	public void showRepeatTransactionDialog(final Context context, String message, String amount, final int activity) {
		globalClass = (GlobalClass) context.getApplicationContext();
		SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
		pDialog.setTitleText(getLocalizedString("repeatTransaction", context));
		pDialog.setContentText(message);
		pDialog.setCancelText(getLocalizedString("noCancel", context));
		pDialog.setConfirmText(getLocalizedString("yesDoIt", context));
		pDialog.showCancelButton(true);
		pDialog.showInputField(amount, getLocalizedString("enterAmount", context));
		pDialog.setCancelClickListener(null);
		pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				if (activity == 111) {
					sDialog.dismiss();
					Intent intent = new Intent(context, BusTicketsActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					context.startActivity(intent);
				} else {
					ActivityLauncher launchObj;
					if (sDialog.getInputText().equalsIgnoreCase(".") || sDialog.getInputLength() <= 0 || sDialog.getInputValue() < 1) {
						sDialog.setInputError(context.getString(R.string.enterValidAmount));
					} else {

						sDialog.setInputState(0);
						// The typed amount is stored with setAmount, while the amount used below
						// is read back through getEnteredAmount.
						globalClass.setAmount(sDialog.getInputText());
						String anotherAmount = globalClass.getEnteredAmount();
						Double requiredAmount = Double.parseDouble(anotherAmount);
						Double walletBalance = globalClass.getWalletBalance();
						sDialog.dismiss();
						switch (activity) {
							case 51:
							case 44:
							case 42:
								launchObj = new ActivityLauncher();
								launchObj.launch(activity, context);
								sDialog.dismiss();
								break;
							case 7:
							case 21:
								// With TPIN on and the amount above the threshold, a sufficient
								// balance goes through the TPIN flow; otherwise the amount is
								// compared with the balance directly.
								if (globalClass.getTpinFlag().equalsIgnoreCase("1") && globalClass.getTpinEnabled().equalsIgnoreCase("true") && requiredAmount > Double.parseDouble(globalClass.getTpinThreshold())) {
									if (requiredAmount <= walletBalance) {
										checkTpinAndProceed(context, "Enter your 4 digit TPIN to proceed", activity, requiredAmount, false, false);
									} else {
										int finalAmountNeeded = 0;
										// The shortfall is rounded up to whole units: balance
										// 120.50 and amount 200 give ceil(79.5) = 80, which
										// becomes the minimum in the load-money dialog.
										finalAmountNeeded = (int) Math.ceil(requiredAmount - walletBalance);
										showLoadMoneyDialog(context, getLocalizedString("oops", context) + "\n" + getLocalizedString("insufficientBalance", context), globalClass.getLoadMoneyMessage(), finalAmountNeeded);
									}
								} else {
									if (requiredAmount <= walletBalance) {
										launchObj = new ActivityLauncher();
										launchObj.launch(activity, context);
										sDialog.dismiss();
									} else {
										int finalAmountNeeded = 0;
										finalAmountNeeded = (int) Math.ceil(requiredAmount - walletBalance);
										showLoadMoneyDialog(context, getLocalizedString("oops", context) + "\n" + getLocalizedString("insufficientBalance", context), globalClass.getLoadMoneyMessage(), finalAmountNeeded);
									}
								}
								break;
							default:
								// checkTpinAndProceed applies the threshold again and, for a
								// non-financial code, ends in the TPIN or confirm dialog.
								checkTpinAndProceed(context, "Enter your 4 digit TPIN to proceed", activity, requiredAmount, false, false);
								break;
						}
					}
				}
			}
		});
		pDialog.show();
	}

	/**
	 * Cannot be dismissed; the only button launches code 9, clears the session and the TPIN popup
	 * status, and opens Login as the sole activity.
	 */
	public void showSessionExpiredDialog(final Context context, String title, String message, String button, final int activity) {
		SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
		pDialog.setTitleText(title);
		pDialog.setContentText(message);
		pDialog.setConfirmText(button);
		pDialog.setDismissible(false);
		pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismiss();
				new ActivityLauncher().launch(9, context);
				SessionPreferences sessionPreferences = new SessionPreferences(context);
				sessionPreferences.logout();
				sessionPreferences.setTpinPopupStatus("");
				Intent intent = new Intent(context, Login.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		});
		pDialog.show();
	}

	/**
	 * The activity code is stored on the dialog so SweetAlertDialog can act on it; this method
	 * only shows it and returns no handle to close it.
	 */
	public void showProgressDialog(final Context context, String title, String message, final int activityId) {
		SweetAlertDialog progressBar = new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
		progressBar.setTitleText(title);
		progressBar.setContentText(message);
		progressBar.setActivityCode(activityId);
		progressBar.show();
	}

	public void showMessageDialog(final Context context, String title, String message) {
		SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
		pDialog.setTitleText(title);
		pDialog.setContentText(message);
		pDialog.show();
	}

	// Moves the given date and time back by noHours and returns "dd/MM/yyyy hh:mm AM/PM"
	public String formatTimeSlot(String time, String date, String noHours) {
		// The date is split at its first and last "-" as year, month, day, and the time as "hh:mm"
		// plus an optional AM or PM. "01:30 PM" minus "3" gives 10:30 AM the same day; "02:00 AM"
		// minus "4" gives 10:00 PM the day before. A negative noHours such as "-1" moves the time
		// forward.
		String year = "", month = "", day = "";
		year = date.substring(0, date.indexOf("-"));
		month = date.substring(date.indexOf("-") + 1, date.lastIndexOf("-"));
		day = date.substring(date.lastIndexOf("-") + 1, date.length());

		// The minute is read as exactly the two characters after the colon, so single-digit
		// minutes like "9:5 PM" are not supported.
		String hour = time.substring(0, time.indexOf(":"));
		String min = time.substring(time.indexOf(":") + 1, time.indexOf(":") + 3);

		// 12 PM keeps hour 12 and 12 AM becomes 00; text with neither marker is read as 24-hour
		// time.
		if (time.contains("PM")) {
			switch (Integer.parseInt(hour)) {
				case 1:
					hour = "13";
					break;
				case 2:
					hour = "14";
					break;
				case 3:
					hour = "15";
					break;
				case 4:
					hour = "16";
					break;
				case 5:
					hour = "17";
					break;
				case 6:
					hour = "18";
					break;
				case 7:
					hour = "19";
					break;
				case 8:
					hour = "20";
					break;
				case 9:
					hour = "21";
					break;
				case 10:
					hour = "22";
					break;
				case 11:
					hour = "23";
					break;
			}
		} else if (time.contains("AM")) {
			if (hour.equalsIgnoreCase("12")) {
				hour = "00";
			}
		}

		String format = "dd/MM/yyyy";
		DateFormat sdf = new SimpleDateFormat(format);

		Calendar cal = Calendar.getInstance();
		cal.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day), Integer.parseInt(hour), Integer.parseInt(min));
		// Calendar.add rolls across day, month and year boundaries, which is how the date part
		// changes when the offset crosses midnight.
		cal.add(Calendar.HOUR_OF_DAY, -Integer.parseInt(noHours));
		String hourR = "" + cal.get(Calendar.HOUR_OF_DAY);
		String minuteR = "" + cal.get(Calendar.MINUTE);
		String dateR = sdf.format(cal.getTime());
		String timeR = "";

		// Pads minutes so 5 shows as "05"; the hour switch below pads hours 1 to 9 itself.
		if (minuteR.length() == 1) minuteR = "0" + minuteR;

		switch (Integer.parseInt(hourR)) {
			case 0:
				timeR = "12:" + minuteR + " AM";
				break;
			case 12:
				timeR = hourR + ":" + minuteR + " PM";
				break;
			case 13:
				timeR = "01:" + minuteR + " PM";
				break;
			case 14:
				timeR = "02:" + minuteR + " PM";
				break;
			case 15:
				timeR = "03:" + minuteR + " PM";
				break;
			case 16:
				timeR = "04:" + minuteR + " PM";
				break;
			case 17:
				timeR = "05:" + minuteR + " PM";
				break;
			case 18:
				timeR = "06:" + minuteR + " PM";
				break;
			case 19:
				timeR = "07:" + minuteR + " PM";
				break;
			case 20:
				timeR = "08:" + minuteR + " PM";
				break;
			case 21:
				timeR = "09:" + minuteR + " PM";
				break;
			case 22:
				timeR = "10:" + minuteR + " PM";
				break;
			case 23:
				timeR = "11:" + minuteR + " PM";
				break;
			case 1:
				timeR = "0" + hourR + ":" + minuteR + " AM";
				break;
			case 2:
				timeR = "0" + hourR + ":" + minuteR + " AM";
				break;
			case 3:
				timeR = "0" + hourR + ":" + minuteR + " AM";
				break;
			case 4:
				timeR = "0" + hourR + ":" + minuteR + " AM";
				break;
			case 5:
				timeR = "0" + hourR + ":" + minuteR + " AM";
				break;
			case 6:
				timeR = "0" + hourR + ":" + minuteR + " AM";
				break;
			case 7:
				timeR = "0" + hourR + ":" + minuteR + " AM";
				break;
			case 8:
				timeR = "0" + hourR + ":" + minuteR + " AM";
				break;
			case 9:
				timeR = "0" + hourR + ":" + minuteR + " AM";
				break;
			case 10:
				timeR = hourR + ":" + minuteR + " AM";
				break;
			case 11:
				timeR = hourR + ":" + minuteR + " AM";
				break;
		}

		return (dateR + " " + timeR);
	}

	/**
	 * Confirm finishes the screen, so context must be an Activity; cancelable decides whether the
	 * dialog can be dismissed without that.
	 */
	public void showFinishDialog(final Context context, String title, String message, boolean cancelable) {
		SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
		pDialog.setTitleText(title);
		pDialog.setContentText(message);
		pDialog.setDismissible(cancelable);
		pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				((Activity) context).finish();
			}
		});
		pDialog.show();
	}

	/**
	 * Returns fare times the GlobalClass fare factor divided by amount: fare 10, factor 2 and
	 * amount 40 give 0.5. Division by zero gives Infinity rather than an error; a null amount
	 * throws inside the try and leaves 0.
	 */
	public Double computeAmountRatio(Context context, Double amount, Float fare) {
		Double ratio = 0d;
		globalClass = (GlobalClass) context.getApplicationContext();
		try {
			ratio = (fare * globalClass.getFareFactor()) / amount;
		} catch (Exception ex) {
		}
		return ratio;
	}

	/**
	 * Confirm opens activity2 with NEW_TASK and CLEAR_TOP, so an existing copy of that screen in
	 * the task comes to the front with the screens above it closed. Failures to start are ignored.
	 */
	public void showNavigateDialog(final Context context, String title, String message, final Class activity2, boolean cancelable) {
		final SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
		pDialog.setTitleText(title);
		pDialog.setContentText(message);
		pDialog.setDismissible(cancelable);
		pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				try {
					Intent intent = new Intent(context, activity2);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					pDialog.dismiss();
					context.startActivity(intent);
				} catch (Exception ex) {

				}
			}
		});
		pDialog.show();
	}

	/**
	 * Subtracts two minute-of-day values: 610 and 480 give 130, shown as "2h 10m". An arrival
	 * earlier than departure gives negative parts, so overnight trips need the arrival already
	 * shifted past 1440.
	 */
	public String formatDuration(int arriveInMin, int departTimeInMin) {
		int totalTimeInMin = arriveInMin - departTimeInMin;
		int time = totalTimeInMin;
		int hours = time / 60; //since both are ints, you get an int
		int minutes = time % 60;
		return hours + "h " + minutes + "m";
	}

	public void showInfoDialog(final Context context, final String title, final String message) {
		SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
		pDialog.setTitleText(title);
		pDialog.setContentText(message);
		pDialog.show();
	}

	/**
	 * Same cleanup as showStatusDialog: brackets removed and each comma turned into a blank line.
	 */
	public String formatDisplayText(String textToFormat) {
		String text = "";
		text = textToFormat.replaceAll("\\[", "").replaceAll("\\]", "").replace(",", "\n" + "\n");
		return text;
	}

	/**
	 * Pre-fills the minimum amount and rejects empty input or any value below it. Gateway "1"
	 * starts startPayuPayment, "2" starts startPayuPaymentWithTxn and "0" launches code 36; any
	 * other gateway value leaves the dialog open with nothing started.
	 */
	public void showLoadMoneyDialog(final Context context, String title, String message, final int minimumAmount) {
		globalClass = (GlobalClass) context.getApplicationContext();
		SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
		pDialog.setTitleText(title);
		pDialog.setContentText(message);
		pDialog.setCancelText(getLocalizedString("dialog_cancel", context));
		pDialog.setConfirmText(getLocalizedString("loadMoney", context));
		pDialog.showCancelButton(true);
		// The field starts at the minimum, so pressing load at once pays exactly the shortfall: 80
		// in the example above.
		pDialog.showInputField(minimumAmount + "", getLocalizedString("enterAmount", context));
		pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				hideKeyboard(context, sDialog.getInputView());
				sDialog.dismiss();
			}
		});
		pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				// With minimum 80, typing 50 shows the minimumAmount message formatted with "80".
				if (!(sDialog.getInputLength() > 0) || sDialog.getInputValue() < minimumAmount) {
					sDialog.setInputError(getLocalizedStringWithArg("minimumAmount", context, (minimumAmount + "")));
				} else {
					// globalClass was set at the top of this method; the gateway code comes from
					// it.
					if (globalClass.getPaymentGateway().equalsIgnoreCase("1")) {
						sDialog.setInputState(0);
						sDialog.dismiss();
						startPayuPayment(context, sDialog.getInputText());
					} else if (globalClass.getPaymentGateway().equalsIgnoreCase("2")) {
						sDialog.setInputState(0);
						sDialog.dismiss();
						startPayuPaymentWithTxn(sDialog.getInputText(), context);
					} else if (globalClass.getPaymentGateway().equalsIgnoreCase("0")) {
						sDialog.setInputState(0);
						new ActivityLauncher().launch(36, context);
						hideKeyboard(context, sDialog.getInputView());
						sDialog.dismiss();
					}
				}
			}
		});
		pDialog.show();
	}

	public void cancelToast() {
		if (toast != null) toast.cancel();
	}

	public void showCancelableDialog(final Context context, String message) {
		SweetAlertDialog sw = new SweetAlertDialog(context);
		sw.setCancelable(true);
		sw.setTitleText(message);
		sw.setCanceledOnTouchOutside(true);
		sw.show();
	}

	public void showDialog(final Context context, final String title, final String message) {
		SweetAlertDialog sw = new SweetAlertDialog(context);
		sw.setTitleText(title);
		sw.setContentText(message);
		sw.show();
	}

	/**
	 * Needs at least one ASCII letter, one digit and one character from the listed symbol set,
	 * with no length limit: "a1!" passes, "abc123" fails, and "a1 " fails because a space is not
	 * in that set.
	 */
	public boolean isStrongPassword(String password) {
		boolean matches = false;
		// Any character in the last lookahead is "_" or a non-word character, so a password that
		// meets it also meets the third lookahead.
		String PASSWORD_PATTERN = "^(?=.*[a-zA-Z])(?=.*\\d)(?=.*(_|[^\\w]))(?=.*[-+_~!@#$%^&*(){|}\\[\\]:;.,/<>'\"?]).+$";
		Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
		matches = pattern.matcher(password).matches();
		return matches;
	}

	/**
	 * Despite the method name, this shows a success-type dialog; the alias methods below that
	 * forward here get the same look.
	 */
	public void showErrorDialog(final Context context, final String title, final String message) {
		SweetAlertDialog sw = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
		sw.setTitleText(title);
		sw.setContentText(message);
		sw.show();
	}

	/**
	 * Walks the view tree and resets edit texts, auto-complete views, spinners (to position 0) and
	 * check boxes, recursing into any non-empty ViewGroup. Focus then goes to the first edit text
	 * found inside a text input layout on the first pass, or to the group's first child.
	 */
	public void uncheck(ViewGroup menu) {
		View editText = menu.getChildAt(0);
		for (int i = 0; i < menu.getChildCount(); i++) {
			View view = menu.getChildAt(i);
			// The layout itself is a ViewGroup, so the recursion below visits its edit text again;
			// the text is cleared twice with the same result.
			if (view instanceof CustomTextInputLayout) {
				if (((CustomTextInputLayout) view).getChildAt(0) instanceof CustomEditText) {
					if (focusedEditCount == 0) {
						focusedEditCount++;
						editText = ((CustomTextInputLayout) view).getChildAt(0);
					}
					((CustomEditText) ((CustomTextInputLayout) view).getChildAt(0)).setText("");
				}
			}
			if (view instanceof CustomEditText) {
				((CustomEditText) view).setText("");
			}
			if (view instanceof Spinner) {
				((Spinner) view).setSelection(0);
			}
			if (view instanceof CustomAutoCompleteView) {
				((CustomAutoCompleteView) view).setText("");
			}
			if (view instanceof AppCompatCheckBox) {
				((AppCompatCheckBox) view).setChecked(false);
			}
			// The nested call requests focus on its own pick before this call does, so the
			// outermost group's choice is the one that stays focused.
			if (view instanceof ViewGroup && (((ViewGroup) view).getChildCount() > 0))
				uncheck((ViewGroup) view);
		}
		// A group with no children has a null first child, and requestFocus on it throws; the
		// catch ignores that.
		try {
			editText.requestFocus();
		} catch (Exception exception) {

		}
	}

	/**
	 * Favourite 0 means adding: the add title, a success icon and "TRUE" are used; any other value
	 * means removing, with a warning icon and "FALSE". The segment code and choice are stored in
	 * GlobalClass before the dialog opens; confirm launches the code and cancel clears both
	 * values.
	 */
	public void showFavouriteDialog(final Context context, final String message, String segCode, final int favourite, final int activity) {
		globalClass = (GlobalClass) context.getApplicationContext();
		globalClass.setSegmentCode(segCode);
		String title = "";
		if (favourite == 0) {
			title = getLocalizedString("addTransactionToFavourites", context);
			globalClass.setFavourite("TRUE");
		} else {
			title = getLocalizedString("removeTransactionFromFavourites", context);
			globalClass.setFavourite("FALSE");
		}
		// The caller's message becomes the large title and the localized add or remove phrase
		// becomes the body text.
		SweetAlertDialog pDialog = new SweetAlertDialog(context, (favourite == 0) ? SweetAlertDialog.SUCCESS_TYPE : SweetAlertDialog.WARNING_TYPE);
		pDialog.setTitleText(message);
		pDialog.setContentText(title);
		pDialog.setCancelText(getLocalizedString("noCancel", context));
		pDialog.setConfirmText(getLocalizedString("yesDoIt", context));
		pDialog.showCancelButton(true);
		pDialog.setCancelClickListener(null);
		pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				globalClass.setSegmentCode("");
				globalClass.setFavourite("");
				sDialog.dismiss();
				// Cancelling on the electricity provider screen also closes that screen; other
				// screens stay open.
				if (context instanceof ElectrictyServiceProviderActivity) {
					((ElectrictyServiceProviderActivity) context).finish();
				} else if (globalClass.getPrintEnabled().equalsIgnoreCase("1")) {
					if (context instanceof Recharge || context instanceof DatacardActivity || context instanceof DTHActivity || context instanceof ElectricityActivity || context instanceof FeesActivity || context instanceof InternetPaymentActivity || context instanceof LandlineActivity || context instanceof WaterBillActivity || context instanceof PtoAActivity || context instanceof PtoPActivity) {
					} else if (context instanceof BusTicketsActivity) {
					}
				}
			}

		});
		pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				ActivityLauncher launchObj = new ActivityLauncher();
				launchObj.launch(activity, context);
				sDialog.dismiss();
			}
		});
		pDialog.show();
	}

	/**
	 * The confirm button dismisses and goes straight into startFingerprintCapture, so the usual
	 * flag rules there apply to this context.
	 */
	public void showFingerprintDialog(Context context, String title, String message) {
		globalClass = (GlobalClass) context.getApplicationContext();
		SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
		pDialog.setTitleText(title);
		pDialog.setContentText(message);
		pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sSweetAlertDialog) {
				sSweetAlertDialog.dismiss();
				startFingerprintCapture(context);
			}
		});
		pDialog.show();
	}

	/**
	 * PNG is lossless, so the quality of 100 is ignored. Base64.DEFAULT breaks lines every 76
	 * characters, so the result contains newlines; null gives "".
	 */
	public String encodeBitmapToBase64(Bitmap bitmap) {
		if (bitmap != null) {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
			byte byteArray[] = byteArrayOutputStream.toByteArray();
			String imageSourceBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
			return imageSourceBase64;
		} else return "";
	}

	/**
	 * On EditProfile confirm launches code 4 and dismisses; on any other screen it finishes that
	 * screen, which must be an Activity.
	 */
	public void showProfileDialog(final Context context, String title, String message, boolean cancelable) {
		SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
		pDialog.setTitleText(title);
		pDialog.setContentText(message);
		pDialog.setDismissible(cancelable);
		pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				if (context instanceof EditProfile) {
					ActivityLauncher launchObj = new ActivityLauncher();
					launchObj.launch(4, context);
					pDialog.dismiss();
				} else
					((Activity) context).finish();
			}
		});
		pDialog.show();
	}

	// Each rule is "hoursBefore:hoursAfter:percent:..." separated by ';'
	public ArrayList<String> parseCharges(String rules, String date, String time) {
		// Each rule becomes one line of text. "24:48:10:x" gives "Between (departure - 48h) and
		// (departure - 24h) - 10% charge". A second field containing "-" gives "Before (departure
		// - first field) - charge". Rules with fewer than four fields add nothing, and fields
		// after the fourth are ignored.
		String rulesPart[] = rules.split(";");
		ArrayList<String> charges = new ArrayList<>();
		for (String rulePart : rulesPart) {
			// Index 0 is the closer cutoff, index 1 the earlier one or a negative marker, index 2
			// the percent, and index 3 only triggers output.
			String period[] = rulePart.split(":");
			int i = 0;
			boolean before = false;
			String beforeTime = "";
			String afterTime = "";
			String charge = "";
			for (String s : period) {
				if (i == 0)
					beforeTime = formatTimeSlot(time, date, s);
				if (i == 1) {
					// A negative second field such as "-1" still goes through formatTimeSlot,
					// where it moves forward in time; only its minus sign is used here, to pick
					// the "Before" wording.
					if (s.contains("-")) before = true;
					afterTime = formatTimeSlot(time, date, s);
				}
				if (i == 2)
					charge = s + "%";
				if (i == 3) {
					charges.add((before ? "Before " : ("Between " + afterTime + " and ")) + beforeTime + " - " + charge + " charge");
				}
				i++;
			}
		}
		return charges;
	}

	/**
	 * Same as showNavigateDialog, but with a success icon: confirm opens activity2 with NEW_TASK
	 * and CLEAR_TOP, and failures to start are ignored.
	 */
	public void showRedirectDialog(final Context context, String title, String message, final Class activity2, boolean cancelable) {
		SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
		pDialog.setTitleText(title);
		pDialog.setContentText(message);
		pDialog.setDismissible(cancelable);
		pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				try {
					Intent intent = new Intent(context, activity2);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					pDialog.dismiss();
					context.startActivity(intent);
				} catch (Exception ex) {

				}
			}
		});
		pDialog.show();
	}

	/**
	 * Both patterns come from the caller; text that does not parse with currentFormat is returned
	 * unchanged after its stack trace is printed.
	 */
	public String reformatDate(String reqDate, String currentFormat, String requiredFormat) {
		String date = "";
		SimpleDateFormat input = new SimpleDateFormat(currentFormat);
		SimpleDateFormat output = new SimpleDateFormat(requiredFormat);
		try {
			Date oneWayTripDate = input.parse(reqDate);                 // parse input
			date = output.format(oneWayTripDate);    // format output
			return date;
		} catch (ParseException pex) {
			pex.printStackTrace();
			return reqDate;
		}
	}

	/**
	 * isPrint 0 gives a success dialog with the print prompt as body; any other value gives a
	 * normal dialog with no body. Confirm prints only when printing is enabled ("1") and the
	 * screen is in the list.
	 */
	public void showPrintDialog(final Context context, final String message, final String buttonText, final int isPrint, final int activity) {
		String title = "";
		globalClass = (GlobalClass) context.getApplicationContext();
		if (isPrint == 0) {
			title = getLocalizedString("printTransaction", context);
		}
		SweetAlertDialog pDialog = new SweetAlertDialog(context, (isPrint == 0) ? SweetAlertDialog.SUCCESS_TYPE : SweetAlertDialog.NORMAL_TYPE);
		pDialog.setTitleText(message);
		pDialog.setContentText(title);
		pDialog.setCancelText(getLocalizedString("noCancel", context));
		pDialog.setConfirmText(getLocalizedString("yesDoIt", context));
		pDialog.showCancelButton(true);
		pDialog.setCancelClickListener(null);
		pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismiss();
			}
		});
		pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismiss();
				if (globalClass.getPrintEnabled().equalsIgnoreCase("1")) {
					if (context instanceof Recharge || context instanceof PtoAActivity || context instanceof PtoPActivity || context instanceof BusTicketsActivity || context instanceof DoPPullMoney || context instanceof DoPCashDisbursement || context instanceof AgentAadhaarUpdate) {
						// For these two screens fingerprintForDisbursement is true only during the
						// call, which sends DoPCashDisbursement to printing; DoPPullMoney ignores
						// this flag and prints unless fingerprintForPull is set.
						if (context instanceof DoPCashDisbursement || context instanceof DoPPullMoney) {
							fingerprintForDisbursement = true;
							startFingerprintCapture(context);
							fingerprintForDisbursement = false;
						} else startFingerprintCapture(context);
					}
				}
			}
		});
		pDialog.show();
	}

	/**
	 * Watches the TPIN field of the current dialog through the shared tpinInputLayout and
	 * tpinEditText fields, so it always acts on the most recently built TPIN dialog.
	 */
	private class TpinTextWatcher implements TextWatcher {

		private View view;
		private Context context;

		public TpinTextWatcher(View view, Context context) {
			this.view = view;
			this.context = context;
		}

		public void afterTextChanged(Editable editable) {
			switch (view.getId()) {

				case R.id.et_tpin_utility_confirmTpin:
					// Any edit clears the "invalid TPIN" error set by the confirm button.
					tpinInputLayout.setErrorEnabled(false);
					// At four digits the keyboard is hidden; hideKeyboard also stores this
					// context, which the confirm handler later reads.
					if (tpinEditText.getText().length() == 4) {
						hideKeyboard(context, view);
					}
					break;
			}
		}

		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		}
	}

	// The screens call these helpers under the names below; each is the helper written above.
	public String getText(CustomEditText textView) {
		return getTrimmedEditText(textView);
	}

	public String getEditTextValue(CustomEditText textView) {
		return getTrimmedEditText(textView);
	}

	public String getEnteredText(CustomEditText textView) {
		return getTrimmedEditText(textView);
	}

	public String getFieldText(CustomEditText textView) {
		return getTrimmedEditText(textView);
	}

	public String getInputText(CustomEditText textView) {
		return getTrimmedEditText(textView);
	}

	public String getTextFromField(CustomEditText textView) {
		return getTrimmedEditText(textView);
	}

	public String getTextValue(CustomEditText textView) {
		return getTrimmedEditText(textView);
	}

	public String getAutoCompleteValue(CustomAutoCompleteView textView) {
		return getTrimmedText(textView);
	}

	public String getLangText(String optionKey, Context context) {
		return getLocalizedString(optionKey, context);
	}

	public String generateOrderId(Context context) {
		return generateTransactionId(context);
	}

	public String getOrderId(Context context) {
		return generateTransactionId(context);
	}

	public String appendToCsv(String stringToAdd, String csvString) {
		return appendCsvValue(stringToAdd, csvString);
	}

	public String appendSeat(String stringToAdd, String csvString) {
		return appendCsvValue(stringToAdd, csvString);
	}

	public String appendSeatNumber(String stringToAdd, String csvString) {
		return appendCsvValue(stringToAdd, csvString);
	}

	public Double calculateRewardPoints(Context context, Double amount, Float fare) {
		return computeAmountRatio(context, amount, fare);
	}

	/**
	 * Only a ViewGroup is cleared; a single view passed on its own is left as it is.
	 */
	public void clearFields(View view) {
		if (view instanceof ViewGroup) {
			uncheck((ViewGroup) view);
		}
	}

	public void clearForm(ViewGroup menu) {
		uncheck(menu);
	}

	public void clearFormFields(ViewGroup menu) {
		uncheck(menu);
	}

	public void clearInputs(ViewGroup menu) {
		uncheck(menu);
	}

	public void clearLayout(ViewGroup menu) {
		uncheck(menu);
	}

	public void clearViews(ViewGroup menu) {
		uncheck(menu);
	}

	public void hideLayout(ViewGroup menu) {
		uncheck(menu);
	}

	public void closePopup(Context context, View view) {
		hideKeyboard(context, view);
	}

	public void showProgress(Context context, View view) {
		hideKeyboard(context, view);
	}

	public void showServiceProviderList(Context context, View view) {
		hideKeyboard(context, view);
	}

	public void confirmTransaction(Context context, String message, int activity, Double finalAmount, boolean isCashDisbursement, boolean isFinancialTrans) {
		checkTpinAndProceed(context, message, activity, finalAmount, isCashDisbursement, isFinancialTrans);
	}

	public void showConfirmationDialog(Context context, String message, int activity, Double finalAmount, boolean isCashDisbursement, boolean isFinancialTrans) {
		checkTpinAndProceed(context, message, activity, finalAmount, isCashDisbursement, isFinancialTrans);
	}

	public void showPaymentConfirmationDialog(Context context, String message, int activity, Double finalAmount, boolean isCashDisbursement, boolean isFinancialTrans) {
		checkTpinAndProceed(context, message, activity, finalAmount, isCashDisbursement, isFinancialTrans);
	}

	public String convertDateFormat(String reqDate, String currentFormat, String requiredFormat) {
		return reformatDate(reqDate, currentFormat, requiredFormat);
	}

	public String getContactPhoneNumber(String id, Context context) {
		return getContactPhone(id, context);
	}

	/**
	 * The context is ignored; the result depends only on Build fields.
	 */
	public String getDeviceInfo(Context context) {
		return getDeviceName();
	}

	public boolean isValidAmount(String amount) {
		return isValidAmountInput(amount);
	}

	public boolean isValidAmountStart(String amount) {
		return isValidAmountInput(amount);
	}

	public boolean isValidFirstDigit(String amount) {
		return isValidAmountInput(amount);
	}

	public void payUsingCustomerAccount(Context context) {
		openBillPaymentActivity(context);
	}

	public void showCustomerAccountDialog(Context context) {
		openBillPaymentActivity(context);
	}

	public Bitmap renderBitmap(List<String[]> printerDataList, int iMaxWidth, int iMaxHeight) {
		return createReceiptBitmap(printerDataList, iMaxWidth, iMaxHeight);
	}

	public void showAadhaarConsent(Context context) {
		showAadhaarConsentDialog(context);
	}

	/**
	 * Opens the device chooser rather than calling a screen's requestAadhaar, so the result comes
	 * back under request code 90.
	 */
	public void requestAadhaar(Context context) {
		showDeviceChooser(context);
	}

	public void startAuthentication(Context context) {
		// AgentAadhaarUpdate takes no capture result: its consent dialog leads to requestAadhaar
		showAadhaarConsentDialog(context);
	}

	public void startPrinting(Context context) {
		startFingerprintCapture(context);
	}

	public void showLanguageSelection(Context context) {
		showLanguageChooser(context);
	}

	public void showLanguageDialog(Context context) {
		showLanguageChooser(context);
	}

	public void showAlert(Context context, String message) {
		showCancelableDialog(context, message);
	}

	public void showMessage(Context context, String message) {
		showCancelableDialog(context, message);
	}

	public void showErrorMessage(Context context, String message) {
		showCancelableDialog(context, message);
	}

	/**
	 * Same as the overload above with the arguments in the other order, for callers that pass the
	 * message first.
	 */
	public void showErrorMessage(String message, Context context) {
		showCancelableDialog(context, message);
	}

	/**
	 * Goes to showErrorDialog, which uses the success icon.
	 */
	public void showAlert(Context context, String title, String message) {
		showErrorDialog(context, title, message);
	}

	public void showAlertDialog(Context context, String title, String message) {
		showErrorDialog(context, title, message);
	}

	public void showAlertMessage(Context context, String title, String message) {
		showErrorDialog(context, title, message);
	}

	public void showErrorAlert(Context context, String title, String message) {
		showErrorDialog(context, title, message);
	}

	public void showErrorPopup(Context context, String title, String message) {
		showErrorDialog(context, title, message);
	}

	public void showTitledMessage(Context context, String title, String message) {
		showDialog(context, title, message);
	}

	public void showTitledMessageDialog(Context context, String title, String message) {
		showDialog(context, title, message);
	}

	public void showMessage(Context context, String title, String message) {
		showDialog(context, title, message);
	}

	public void showWarningAlert(Context context, String title, String message) {
		showInfoDialog(context, title, message);
	}

	public void showWarningDialog(Context context, String title, String message) {
		showInfoDialog(context, title, message);
	}

	public void showSuccessDialog(Context context, String title, String message) {
		SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
		pDialog.setTitleText(title);
		pDialog.setContentText(message);
		pDialog.show();
	}

	public void showAlert(Context context, String title, String message, boolean cancelable) {
		showFinishDialog(context, title, message, cancelable);
	}

	public void showAlertDialog(Context context, String title, String message, boolean cancelable) {
		showFinishDialog(context, title, message, cancelable);
	}

	public void showMessage(Context context, String title, String message, boolean cancelable) {
		showFinishDialog(context, title, message, cancelable);
	}

	public void showPopup(Context context, String title, String message, boolean cancelable) {
		showFinishDialog(context, title, message, cancelable);
	}

	public void showSuccessDialog(Context context, String title, String message, boolean cancelable) {
		showProfileDialog(context, title, message, cancelable);
	}

	public void showPaymentSuccess(Context context, String title, String message, boolean cancelable) {
		showProfileDialog(context, title, message, cancelable);
	}

	public void showResultDialog(Context context, String title, String message, boolean cancelable) {
		showProfileDialog(context, title, message, cancelable);
	}

	public void showAlertAndNavigate(Context context, String title, String message, Class activity2, boolean cancelable) {
		showRedirectDialog(context, title, message, activity2, cancelable);
	}

	public void showAlertAndRedirect(Context context, String title, String message, Class activity2, boolean cancelable) {
		showRedirectDialog(context, title, message, activity2, cancelable);
	}

	public void showDialogAndNavigate(Context context, String title, String message, Class activity2, boolean cancelable) {
		showRedirectDialog(context, title, message, activity2, cancelable);
	}

	public void showStatusAndNavigate(Context context, String title, String message, Class activity2, boolean cancelable) {
		showRedirectDialog(context, title, message, activity2, cancelable);
	}

	public void showSuccessAlert(Context context, String title, String message, Class activity2, boolean cancelable) {
		showRedirectDialog(context, title, message, activity2, cancelable);
	}

	public void showSuccessDialog(Context context, String title, String message, Class activity2, boolean cancelable) {
		showRedirectDialog(context, title, message, activity2, cancelable);
	}

	public void showSuccessWithNavigation(Context context, String title, String message, Class activity2, boolean cancelable) {
		showRedirectDialog(context, title, message, activity2, cancelable);
	}

	public void showErrorAndNavigate(Context context, String title, String message, Class activity2, boolean cancelable) {
		showNavigateDialog(context, title, message, activity2, cancelable);
	}

	public void showInsufficientBalance(Context context, String title, String message, int minimumAmount) {
		showLoadMoneyDialog(context, title, message, minimumAmount);
	}

	public void showInsufficientBalanceAlert(Context context, String title, String message, int minimumAmount) {
		showLoadMoneyDialog(context, title, message, minimumAmount);
	}

	public void showInsufficientBalanceDialog(Context context, String title, String message, int minimumAmount) {
		showLoadMoneyDialog(context, title, message, minimumAmount);
	}

	public void showSuccessDialog(Context context, String message, String buttonText, int isPrint, int activity) {
		showPrintDialog(context, message, buttonText, isPrint, activity);
	}

	public void showSuccess(Context context, String message, String buttonText, int isPrint, int activity) {
		showPrintDialog(context, message, buttonText, isPrint, activity);
	}

	public void showRequestResult(Context context, String message, String buttonText, int isPrint, int activity) {
		showPrintDialog(context, message, buttonText, isPrint, activity);
	}

	public void showResultDialog(Context context, String message, String buttonText, int isPrint, int activity) {
		showPrintDialog(context, message, buttonText, isPrint, activity);
	}

	/**
	 * The document image as Base64 ("" when there is none).
	 */
	public String encodeImage(Bitmap bitmap) {
		return bitmap == null ? "" : encodeBitmapToBase64(bitmap);
	}

	/**
	 * The beneficiary type a transfer screen stores with its beneficiary: IMPS to mobile goes by
	 * MMID, IMPS to account by IFSC, anything else is a wallet transfer.
	 */
	public String getBeneficiaryType(Context context) {
		// PtoPActivity gives "MMID", PtoAActivity gives "IFSC", and any other context, including a
		// non-transfer screen, gives "Wallet".
		if (context instanceof PtoPActivity) {
			return "MMID";
		} else if (context instanceof PtoAActivity) {
			return "IFSC";
		}
		return "Wallet";
	}

	/**
	 * ASCII letters and digits only, at least one character: "" and "ab-1" return false, and a
	 * null text throws.
	 */
	public boolean isAlphaNumeric(String text) {
		return text.matches("^[a-zA-Z0-9]+$");
	}

	public void showErrorDialog(Context context, String title, String message, boolean cancelable) {
		showFinishDialog(context, title, message, cancelable);
	}

	public void showMessageDialog(Context context, String message) {
		showCancelableDialog(context, message);
	}

	/**
	 * The int flag selects the title and icon in showStatusDialog: 0, 1, 2 and 10 are handled
	 * there.
	 */
	public void showMessageDialog(Context context, String message, int flag) {
		showStatusDialog(context, message, flag);
	}

	public void showErrorDialog(Context context, String message) {
		showCancelableDialog(context, message);
	}

	public void showMessageDialog(Context context, String title, String message, boolean cancelable) {
		showFinishDialog(context, title, message, cancelable);
	}

	public void showInfoDialog(Context context, String message) {
		showCancelableDialog(context, message);
	}

	public void showConfirmationDialog(Context context, String message, int activity) {
		showConfirmDialog(context, message, activity);
	}

	/**
	 * Despite the name this may not show the TPIN dialog: checkTpinAndProceed opens it only when
	 * TPIN is on and the amount is above the threshold.
	 */
	public void showTpinDialog(Context context, String message, int activity, Double finalAmount, boolean isCashDisbursement, boolean isFinancialTrans) {
		checkTpinAndProceed(context, message, activity, finalAmount, isCashDisbursement, isFinancialTrans);
	}

	public void showVerifyEmailDialog(Context context, String title, String message) {
		showEmailOtpDialog(context, title, message);
	}

	public ArrayList<String> getCancellationPolicyList(String rules, String date, String time) {
		return parseCharges(rules, date, time);
	}
}
