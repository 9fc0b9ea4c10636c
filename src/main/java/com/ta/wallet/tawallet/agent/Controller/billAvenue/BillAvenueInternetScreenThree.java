/*
 * Displays a fetched broadband bill and submits its payment from the agent's wallet.
 * populateFromIntent reads the bill JSON from the launching intent, builds one detail row per
 * field, fills a read-only amount and offers optional amount choices decoded from Base64 XML. The
 * proceed button runs confirmPayment, which checks the amount against the wallet balance and asks
 * for a TPIN or a plain confirmation. submitPayment then sends an XML request through ApiRequest,
 * and on success sendPaymentReceipt emails a receipt. The intent values are kept in fields because
 * the later click handlers read them.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue;

import android.graphics.Typeface;
import android.util.Base64;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.XmlHelper;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.model.BABillResponseObject;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.MainActiv;
import com.telangana.twallet.epos.prod.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BillAvenueInternetScreenThree extends BaseActivity {
	/**
	 * optional1 and optional2 come from the intent and are passed unchanged into the Optional1 and
	 * Optional2 request tags.
	 */
	String optional1 = "";
	String optional2 = "";
	String billerName = "";
	String spKey = "";
	String accountNumber = "";
	/**
	 * payableAmount holds the same text as amountEditText, because setAmountField writes both;
	 * confirmPayment parses this copy.
	 */
	String payableAmount = "";
	String billerDisplayName = "";
	String billerId = "";
	CustomAppCompatButton proceedButton;
	private EditText amountEditText;
	private LinearLayout rootView;
	private Spinner paymentTypesSpinner;
	/**
	 * billResponse stays null if the intent JSON fails to parse, and the proceed click then ends
	 * in its catch toast.
	 */
	BABillResponseObject billResponse;

	/**
	 * Uses the views assigned in findViews, so findViews must have run before this method; the
	 * rows and amount must be in place before the button listener reads them.
	 */
	@Override
	public void activityLoaded() {
		populateFromIntent();
		setupProceedButton();
	}

	@Override
	public void findViews() {
		CardView cardView = (CardView) findViewById(R.id.cardView2);
		rootView = (LinearLayout) findViewById(R.id.llRootView);
		final TextInputLayout textInputLayoutAmount = (TextInputLayout) findViewById(R.id.textInputLayoutAmount);
		amountEditText = (EditText) findViewById(R.id.editTextAmount);
		paymentTypesSpinner = (Spinner) findViewById(R.id.spPaymentTypes);
		proceedButton = (CustomAppCompatButton) findViewById(R.id.btnProceedBillPay);
	}

	@Override
	public String pageTitle() {
		return getAppropriateLangText("internet");
	}

	@Override
	public int getView() {
		return R.layout.ba_postpaidscreen3;
	}

	@Override
	public boolean isToolBarBackButton() {
		return true;
	}

	/**
	 * Leaving this screen asks for confirmation first; confirming clears the back stack by
	 * launching MainActiv as the root activity.
	 */
	@Override
	public void onBackPressed() {
		final SweetAlertDialog sweetDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
		sweetDialog.setTitleText(getAppropriateLangText("areYouSure"));
		sweetDialog.setContentText(getAppropriateLangText("wantToGoHomePage"));
		sweetDialog.setCancelText(getAppropriateLangText("noCancel"));
		sweetDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
		sweetDialog.showCancelButton(true);
		sweetDialog.setCancelClickListener(null);
		sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sd) {
				sd.dismiss();
				launchAsRootActivity(MainActiv.class);
			}
		});
		sweetDialog.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.bbps_icon, menu);
		return true;
	}

	/**
	 * Returns true for every menu item, but only the toolbar home button does anything, by routing
	 * to the same confirmation as the back key.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return true;
	}

	@Override
	public void intializeEditableFields() {

	}

	/**
	 * Builds one horizontal row with heading, colon and value columns of equal width, since each
	 * has weight 1 out of a weight sum of 3.
	 */
	private void addDetailRow(String title, String value) {
		TextView headingTxtView = new CustomTextView(this);
		TextView separatorTxtView = new CustomTextView(this);
		TextView detailTxtView = new CustomTextView(this);
		LinearLayout parentLayout = new LinearLayout(this);
		parentLayout.setOrientation(LinearLayout.HORIZONTAL);
		parentLayout.setWeightSum(3);
		parentLayout.setPadding(3, 3, 3, 3);
		LinearLayout.LayoutParams lparams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lparams.setMargins(0, 25, 25, 0);
		headingTxtView.setLayoutParams(lparams1);
		headingTxtView.setText(title);
		headingTxtView.setTextColor(getResources().getColor(R.color.primary));
		headingTxtView.setTypeface(null, Typeface.BOLD);
		headingTxtView.setGravity(Gravity.LEFT);
		headingTxtView.setTextSize(13);
		separatorTxtView.setLayoutParams(lparams1);
		separatorTxtView.setText(":");
		separatorTxtView.setGravity(Gravity.CENTER);
		separatorTxtView.setTypeface(null, Typeface.BOLD);
		separatorTxtView.setTextSize(13);
		detailTxtView.setLayoutParams(lparams1);
		detailTxtView.setText(value);
		detailTxtView.setTypeface(null, Typeface.BOLD);
		detailTxtView.setGravity(Gravity.RIGHT);
		detailTxtView.setTextSize(13);
		parentLayout.setLayoutParams(lparams);
		parentLayout.addView(headingTxtView);
		parentLayout.addView(separatorTxtView);
		parentLayout.addView(detailTxtView);

		addRow(parentLayout);


	}

	/**
	 * Sets match-parent width and wrap-content height on the row and appends it below the earlier
	 * rows, so rows appear in call order.
	 */
	public void addRow(LinearLayout parentLayout) {
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		parentLayout.setLayoutParams(layoutParams);
		rootView.addView(parentLayout);
	}


	/**
	 * Each response field is read in its own try block. A missing key makes getString throw, which
	 * leaves that one field as an empty string without losing the others.
	 */
	private void sendPaymentReceipt(JSONObject resp, String message) {
		String responseReason = "";
		String txnRefId = "";
		String approvalRefNumber = "";
		String txnRespType = "";
		String CustConvFee = "";
		String RespAmount = "";
		String RespBillDate = "";
		String RespBillNumber = "";
		String RespBillPeriod = "";
		String RespCustomerName = "";
		String RespDueDate = "";
		String SMSTemplate = "";
		String orderId = "";
		try {
			responseReason = (resp.getString("responseReason") != null) ? resp.getString("responseReason") : "";
		} catch (Exception e) {

		}
		try {
			txnRefId = (resp.getString("txnRefId") != null) ? resp.getString("txnRefId") : "";

		} catch (Exception e) {

		}
		try {
			approvalRefNumber = (resp.getString("approvalRefNumber") != null) ? resp.getString("approvalRefNumber") : "";
		} catch (Exception e) {

		}
		try {
			txnRespType = (resp.getString("txnRespType") != null) ? resp.getString("txnRespType") : "";
		} catch (Exception e) {

		}
		try {
			CustConvFee = (resp.getString("CustConvFee") != null) ? resp.getString("CustConvFee") : "";
		} catch (Exception e) {

		}
		try {
			RespAmount = (resp.getString("RespAmount") != null) ? resp.getString("RespAmount") : "";
		} catch (Exception e) {

		}
		try {
			RespBillDate = (resp.getString("RespBillDate") != null) ? resp.getString("RespBillDate") : "";
		} catch (Exception e) {

		}
		try {
			RespBillNumber = (resp.getString("RespBillNumber") != null) ? resp.getString("RespBillNumber") : "";
		} catch (Exception e) {

		}
		try {
			RespBillPeriod = (resp.getString("RespBillPeriod") != null) ? resp.getString("RespBillPeriod") : "";
		} catch (Exception e) {

		}
		try {
			RespCustomerName = (resp.getString("RespCustomerName") != null) ? resp.getString("RespCustomerName") : "";
		} catch (Exception e) {

		}
		try {
			RespDueDate = (resp.getString("RespDueDate") != null) ? resp.getString("RespDueDate") : "";
		} catch (Exception e) {

		}
		try {
			SMSTemplate = (resp.getString("SMSTemplate") != null) ? resp.getString("SMSTemplate") : "";
		} catch (Exception e) {

		}
		try {
			orderId = (resp.getString("OrderId") != null) ? resp.getString("OrderId") : "";
		} catch (Exception e) {

		}


		// The receipt subject joins the localized app name and title text with the biller name
		// from the intent.
		String emailSubject = getAppropriateLangText("app_name") + " : " + getAppropriateLangText
				("transactionDetailsOf") + " " + billerDisplayName;
		String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale
				.getDefault()).format(new Date());
		String
				servCat =
				"Broadband Bill Payment";
		// Builds the receipt as "label:value" pairs joined by "|$|". Bill Amount and Total Amount
		// both show RespAmount, and Customer Number is the agent's stored mobile number, not a
		// response field.
		String
				bdetails =
				"Service Category" + " " + ":" + servCat + "|$|" +
				"Transaction ID" + " " + ":" + txnRefId + "|$|" +
				"Biller ID" + " " + ":" + billerId + "|$|" +
				"Biller Name" + " " + ":" + billerDisplayName + "|$|" +
				"Customer Name" + ":" + RespCustomerName + "|$|" +

				"Customer Number" + " " + ":" + gv.getMobileNumber() + "|$|" +
				"Bill Date" + ":" + RespBillDate + "|$|" +
				"Bill Period" + ":" + RespBillPeriod + "|$|" +
				"Bill Number" + ":" + RespBillNumber + "|$|" +
				"Due Date" + ":" + RespDueDate + "|$|" +
				"Bill Amount" + ":" + RespAmount + "|$|" +

				"CCF + Tax(es)" + ":" + CustConvFee + "|$|" +
				"Total Amount" + " " + ":" + RespAmount + "|$|" +
				"Transaction Date and Time" + ":" + formattedDate + "|$|" +
				"Initiating Channel" + ":" + "Agent" + "|$|" +
				"Payment Mode" + ":" + "Wallet" + "|$|" +
				"Approval Number" + ":" + approvalRefNumber + "|$|" +
				"Transaction Status" + ":" + responseReason;

		// Base64.DEFAULT breaks the encoded text into lines. If UTF-8 encoding fails, enc stays
		// empty and the receipt call still goes out.
		String enc = "";
		try {
			enc =
					Base64.encodeToString(bdetails.getBytes("UTF-8"),
							Base64.DEFAULT);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		callBalanceAndSendEmailToUser(orderId,
				servCat,
				message,
				enc, emailSubject);

	}

	/**
	 * Entry 0 is a placeholder, and entry i maps to key and value index i-1. keySet and values of
	 * the same HashMap iterate in matching order, so the two lists line up.
	 */
	private void setupAmountSpinner(final HashMap<String, String> options, final String
			billAmount) {
		ArrayList<String> paymentOptions = new ArrayList<String>();
		paymentOptions.add("Select Amount Options (Optional)");

		Set<String> keys = options.keySet();
		final List<String> keysList = new ArrayList<>(keys);

		Collection<String> vals = options.values();
		final List<String> valsList = new ArrayList<>(vals);


		// Adding the option names as spinner entries
		for (int i = 0; i < keysList.size(); i++) {
			paymentOptions.add(keysList.get(i).toString());
		}

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, paymentOptions);
		paymentTypesSpinner.setAdapter(arrayAdapter);
		paymentTypesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
				// Going back to the placeholder restores the original bill amount, so the field
				// always shows either the bill amount or one option.
				if (i == 0) {
					setAmountField(billAmount);
				} else {
					try {
						// Option values are in the smallest currency unit and are divided by 100,
						// for example "150000" becomes 1500.0 before formatting.
						setAmountField(formater.format(Double.parseDouble(valsList.get(i - 1).toString()) / 100));
					} catch (Exception e) {
						// A value that does not parse resets the spinner to the placeholder, which
						// fires this listener again with position 0 and restores the bill amount.
						paymentTypesSpinner.setSelection(0);
						showToast("Something went wrong..Please go with Normal Payment option");
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});


	}

	/**
	 * Runs all parsing and row building in one try block. A failure at any step shows a toast,
	 * keeps the rows already added and leaves the activity open.
	 */
	private void populateFromIntent() {
		if (getIntent() != null) {
			try {
				String jsonArray = getIntent().getStringExtra("responseData");
				billerName = getIntent().getStringExtra("billerName");
				spKey = getIntent().getStringExtra("spKeyValue");
				// The biller id and display name simply mirror spKey and billerName; the receipt
				// text reads these copies.
				billerId = spKey;
				billerDisplayName = billerName;
				accountNumber = getIntent().getStringExtra("accountNum");
				optional1 = getIntent().getStringExtra("optional1");
				optional2 = getIntent().getStringExtra("optional2");


				JSONObject jObj = new JSONObject(jsonArray);
				Gson gson = new Gson();
				Type categoriesType = new TypeToken<BABillResponseObject>() {
				}.getType();
				billResponse = gson.fromJson(jObj.toString(), categoriesType);


				addDetailRow("Customer Name", billResponse.getCustomerName());
				addDetailRow("Customer Mobile", gv.getMobileNumber());
				addDetailRow("Biller Name", billerName);
				addDetailRow("Bill Number", billResponse.getBillNumber());
				addDetailRow("Bill Period", billResponse.getBillPeriod());
				addDetailRow("Bill Date", billResponse.getBillDate());
				addDetailRow("Due Date", billResponse.getDueDate());
				addDetailRow("Payment Channel", "Agent");
				addDetailRow("Payment Mode", "Wallet");
				addDetailRow("Due Amount", billResponse.getBillAmount());
				// The amount is set before the options are parsed, so the field already shows the
				// due amount if option decoding fails.
				setAmountField(billResponse.getBillAmount());
				setupAmountOptions(billResponse.getAmountOptions(), billResponse.getBillAmount());

			} catch (Exception e) {
				showToast("Something went wrong..Please try later " + e);
			}

		} else {
			showToast("Something went wrong..Please try later");
			finish();
		}

	}

	/**
	 * The click handler re-reads the spinner and amount each time, so it always sends the choice
	 * that is current at click time.
	 */
	private void setupProceedButton() {


		proceedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception while building the amount tags ends the click with a toast.
				try {
					String billerResponseInfo = billResponse.getBillerResponseInfo();
					String selectedAmountDetails;
					// An amount tag is sent only when a real option is chosen. Its value converts
					// the displayed rupees back to units, for example "1500.00" gives 150000.0,
					// sent as "150000.0".
					if (paymentTypesSpinner.getSelectedItemPosition() > 0) {
						selectedAmountDetails = "<amountTags><amountTag>" + paymentTypesSpinner.getSelectedItem().toString() + "</amountTag>" + "<value>" + (double) Math.round(Double.parseDouble(amountEditText.getText().toString()) * 100) + "</value> </amountTags>";
					} else {
						selectedAmountDetails = "<amountTags></amountTags>";
					}

					// The amount-tags XML is Base64 encoded, and it travels in the Optional5
					// request tag. The fetch flag is always "true" and the TPIN starts empty until
					// confirmPayment collects it.
					selectedAmountDetails = Base64.encodeToString(selectedAmountDetails.getBytes("UTF-8"), Base64.DEFAULT);
					confirmPayment(optional1, optional2, "true", billerResponseInfo, selectedAmountDetails, spKey, billResponse.getOrderId(), "");


				} catch (Exception e) {
					showToast("Something went wrong..Please try later");
				}

			}
		});
	}

	/**
	 * Disabling the field means the user can change the amount only through the spinner;
	 * payableAmount is kept equal to the displayed text.
	 */
	private void setAmountField(String amount) {
		amountEditText.setText(amount);
		payableAmount = amount;
		amountEditText.setEnabled(false);
		amountEditText.setTextColor(getResources().getColor(R.color.primary_text));
	}


	/**
	 * Branches in a fixed order: a zero or negative amount stops with a no-dues alert, an amount
	 * above the balance offers a top-up, and anything else asks for confirmation and then calls
	 * submitPayment.
	 */
	private void confirmPayment(final String optional1, final String optional2, final
	String fetchFlag, final String billerResponseInfo, final String amountTags, final
								String spKeyValue, final String orderId, String tPin) {
		Double constantwalletBalace = gv.getWalletBalance();

		Double walletBalance = constantwalletBalace;

		// Parses the field text, so a formatted amount that Double cannot parse throws into the
		// proceed button's catch toast.
		Double amount = Double.parseDouble(payableAmount);

		if (amount <= 0) {
			//Amount is zero
			pop.showAlertDialog(this, getAppropriateLangText
					("oops"), getAppropriateLangText("noDues"));
		} else if (!(amount <= walletBalance)) {
			//When amount is greater than balance
			int amounttoAdd = (int) (Math.ceil(amount - walletBalance));

			pop.showInsufficientBalanceDialog(this,
					getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getTopUpDetails(), amounttoAdd);

		} else {

			// If the threshold text does not parse, it stays 0.0, so any positive amount then
			// counts as above the threshold.
			Double transactionAmountThresholdForOnTPinAtTxnTime = 0.0;
			try {
				transactionAmountThresholdForOnTPinAtTxnTime = Double.parseDouble(gv.getTpinThresholdAmount());
			} catch (NumberFormatException e) {

			}
			// A TPIN is asked for only when TPIN is enabled ("1"), TPIN at transaction time is
			// "true", and the amount is strictly above the threshold.
			if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinAtTransactionTime().equalsIgnoreCase("true") && amount > transactionAmountThresholdForOnTPinAtTxnTime) {//GET TPIN
				final AlertDialog dialog = getTPINFromUser(this, "Payable Amount: ₹" + payableAmount);
				btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the length is checked here; exactly four characters are needed
						// before the dialog closes and the payment is sent.
						if (pop.getEditTextValue(et_tpin_utility_confirmTpin).length() != 4) {
							input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
							et_tpin_utility_confirmTpin.requestFocus();
						} else {
							dialog.dismiss();
							String tPin = pop.getEditTextValue(et_tpin_utility_confirmTpin);
							submitPayment(optional1, optional2, fetchFlag, billerResponseInfo, amountTags, spKeyValue, orderId, tPin);
						}
					}
				});
				btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
				dialog.show();
			} else {//DON'T GET TPIN
				SweetAlertDialog sweetDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
				sweetDialog.setTitleText(getAppropriateLangText("areYouSure"));
				sweetDialog.setContentText("Payable Amount: ₹" + payableAmount);
				sweetDialog.setCancelText(getAppropriateLangText("noCancel"));
				sweetDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
				sweetDialog.showCancelButton(true);
				sweetDialog.setCancelClickListener(null);
				sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sd) {
						sd.dismiss();
						// Without a TPIN the request carries an empty TPIN element.
						String tPin = "";
						submitPayment(optional1, optional2, fetchFlag, billerResponseInfo, amountTags, spKeyValue, orderId, tPin);

					}
				});
				sweetDialog.show();
			}
		}
	}

	/**
	 * Adds each request field as a child of the shared TA element in this order. The document is
	 * then serialized, and both the plain and the final forms go to ApiRequest.
	 */
	private void submitPayment(final String optional1, final String optional2, final String
			fetchFlag, final String billerResponseInfo, final String amountTags, final String
									   spKeyValue, final String orderId, String tPin) {
		Document doc = getFullyFormedDoc();

		TA.setAttribute("type", "Ipay_Payment_New");

		Element machIDElem = doc.createElement("Machine_Id");
		machIDElem.appendChild(doc.createTextNode(gv.getMachineId()));
		TA.appendChild(machIDElem);

		//Fill MobNumber
		Element mobNoElem = doc.createElement("Mobile_num");
		mobNoElem.appendChild(doc.createTextNode(gv.getMobileNumber()));
		TA.appendChild(mobNoElem);

		//Fill Login Session
		Element LoginSessionElem = doc.createElement("Session_Id");
		LoginSessionElem.appendChild(doc.createTextNode(gv.getSessionId()));
		TA
				.appendChild(LoginSessionElem);

		//FILL DATE CURRENT
		Element currDateElem = doc.createElement("Date");
		currDateElem.appendChild(doc.createTextNode(gv.getCurrentDate()));
		TA.appendChild(currDateElem);

		//FILL ORDERId
		Element OrderIdeElem = doc.createElement("Order_Id");
		OrderIdeElem.appendChild(doc.createTextNode(orderId));
		TA.appendChild(OrderIdeElem);


		//PIN
		Element TPinelem = doc.createElement("TPIN");
		TPinelem.appendChild(doc.createTextNode(tPin));
		TA.appendChild(TPinelem);

		//REQUEST TYPE
		Element requestTypeElem = doc.createElement("RequestType");
		requestTypeElem.appendChild(doc.createTextNode("BA_BBPS_PAYMENT"));
		TA.appendChild(requestTypeElem);

		//Paytype
		Element paytypeElem = doc.createElement("Paytype");
		paytypeElem.appendChild(doc.createTextNode("Wallet"));
		TA.appendChild(paytypeElem);

		//RewardPoints
		Element rewardTypeElem = doc.createElement("RewardPoints");
		rewardTypeElem.appendChild(doc.createTextNode(""));
		TA.appendChild(rewardTypeElem);

		//Narration
		Element NarrElem = doc.createElement("Narration");
		NarrElem.appendChild(doc.createTextNode(""));
		TA.appendChild(NarrElem);


		//FILL ACCOUNT NO
		Element accountNoElem = doc.createElement("Account_num");
		accountNoElem.appendChild(doc.createTextNode(accountNumber));
		TA.appendChild(accountNoElem);

		//SpKey
		Element spKeyElem = doc.createElement("SpKey");
		spKeyElem.appendChild(doc.createTextNode(spKeyValue));
		TA.appendChild(spKeyElem);

		//Amount
		Element AmountElem = doc.createElement("Amount");
		// The amount comes from the edit text rather than from payableAmount; setAmountField keeps
		// the two equal.
		AmountElem.appendChild(doc.createTextNode(amountEditText.getText().toString()));
		TA.appendChild(AmountElem);

		//Location
		Element LocationElem = doc.createElement("Location");
		LocationElem.appendChild(doc.createTextNode(gv.getLocation()));
		TA.appendChild(LocationElem);

		//optional1
		Element Optional1Elem = doc.createElement("Optional1");
		Optional1Elem.appendChild(doc.createTextNode(optional1));
		TA.appendChild(Optional1Elem);

		//optional2
		Element Optional2Elem = doc.createElement("Optional2");
		Optional2Elem.appendChild(doc.createTextNode(optional2));
		TA.appendChild(Optional2Elem);

		//fetchFlag
		Element Optional3Elem = doc.createElement("Optional3");
		// Optional3 to Optional5 carry the fetch flag, the biller response info and the encoded
		// amount tags, and Optional6, Optional7 and IsBillFetch are sent empty.
		Optional3Elem.appendChild(doc.createTextNode(fetchFlag));
		TA.appendChild(Optional3Elem);

		//billerResponseInfo
		Element Optional4Elem = doc.createElement("Optional4");
		Optional4Elem.appendChild(doc.createTextNode(billerResponseInfo));
		TA.appendChild(Optional4Elem);

		//amountTags
		Element Optional5Elem = doc.createElement("Optional5");
		Optional5Elem.appendChild(doc.createTextNode(amountTags));
		TA.appendChild(Optional5Elem);

		//Optional6
		Element Optional6Elem = doc.createElement("Optional6");
		Optional6Elem.appendChild(doc.createTextNode(""));
		TA.appendChild(Optional6Elem);

		//Optional7
		Element Optional7Elem = doc.createElement("Optional7");
		Optional7Elem.appendChild(doc.createTextNode(""));
		TA.appendChild(Optional7Elem);

		//IsBillFetch
		Element typeOfBillElem = doc.createElement("IsBillFetch");
		typeOfBillElem.appendChild(doc.createTextNode(""));
		TA.appendChild(typeOfBillElem);


		final String xml = formNormalRequest(doc);
		final String encrFinalReq = formFinalRequest(xml);



		ApiRequest apiRequest = new ApiRequest(encrFinalReq, xml, this);
		apiRequest.setCallback(new ResponseCallback() {
			@Override
			public void processFinalResponse(String content, String response, int returnType) {

				// A response without a "Message" key, or content that is not JSON, lands in the
				// catch and shows the service-unavailable alert instead of the result.
				try {
					JSONObject resp = new JSONObject(content);
					String message = resp.getString("Message");
					// 0 means the payment went through
					if (returnType == 0) {
						// The receipt email is sent before the success dialog, which is given
						// BillAvenueInternetScreenOne as its target screen.
						sendPaymentReceipt(resp, message);
						pop.showSuccessDialog(BillAvenueInternetScreenThree.this, getAppropriateLangText("success"), message, BillAvenueInternetScreenOne.class, false);
					} else {
						pop.showAlertDialog(BillAvenueInternetScreenThree.this, getAppropriateLangText("oops"), message);
					}


				} catch (Exception e) {
					e.printStackTrace();
					pop.showAlertDialog(BillAvenueInternetScreenThree.this, getAppropriateLangText
							("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));

				}
			}
		});


	}


	/**
	 * Decodes the Base64 XML and maps each option's amountName to its amountValue. A duplicate
	 * name keeps the last value, and the map order decides the spinner order.
	 */
	public void setupAmountOptions(String options, final String billAmount) {
		try {
			// A null options string throws NullPointerException here, which is not caught and
			// reaches populateFromIntent's catch toast.
			options = new String(Base64.decode(options.getBytes(), Base64.DEFAULT), "UTF-8");
			XmlHelper xmlHelper = new XmlHelper();
			Document doc = xmlHelper.parseDocument(options);
			NodeList nList = doc.getElementsByTagName("option");
			HashMap<String, String> optionMap = new HashMap<>();
			// Each option element is read by index; the values stay as raw strings until the
			// spinner listener parses them.
			for (int i = 0; i < nList.getLength(); i++) {
				Element innerElement = (Element) nList.item(i);
				optionMap.put(xmlHelper.getElementValue(innerElement, "amountName"), xmlHelper
						.getElementValue(innerElement, "amountValue"));

			}
			String text = "HashMap ->" + optionMap;


			setupAmountSpinner(optionMap, billAmount);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


}
