/*
 * Lets the user pay a merchant from the wallet. The merchant ID comes from gv, from typing or from
 * a scanned QR code; typing a 4- or 10-character ID launches a merchant lookup. The Pay button
 * validates the ID and the amount and then compares the amount with the balance in gv. If the
 * balance is short, it offers load-money options; otherwise it stores the payment details in gv
 * and hands off to pop.checkTpinAndProceed. The activity publishes itself in gv while started and
 * resumed, so other code can push merchant details back through updateMerchantDetails or
 * DynamicTextFromGlobalClass. QR state lives in isFromQRCode and QRCodeNumber, which
 * onActivityResult sets and btnPay reads.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.MobileNumberEditText;
import com.ta.wallet.tawallet.agent.Controller.PermissionHandler;
import com.ta.wallet.tawallet.agent.Controller.ScanStuff.SimpleScannerActivity;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.DecimalTextWatcher;
import com.telangana.twallet.epos.prod.R;

public class MerchantPay extends BaseActivity {
	CustomEditText MPetAmount, ET_mPay_description, MPetNameAndAddress;
	MobileNumberEditText MPetMerchantId;
	CustomTextInputLayout input_layout_mPayMName , input_layout_mPayMID, input_layout_mPayMAmount, input_layout_mPayDescription;
	CustomAppCompatButton pay;
	CoordinatorLayout topLayoutmerchantPay;
	/**
	 * Set when a scanned QR is decoded. Together with a non-empty QRCodeNumber, it makes btnPay
	 * use code 22 instead of 21.
	 */
	boolean isFromQRCode  = false;
	/**
	 * Hold parts[0] and parts[1] of the last scanned QR; QRCodeNumber stays empty unless a scan
	 * was accepted.
	 */
	String terminalName ="";
	String QRCodeNumber ="";


	@Override
	public int getView() {
		return R.layout.merchant_pay;
	}

	@Override
	public void activityLoaded() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			new PermissionHandler(this).checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, this, topLayoutmerchantPay, "LOCATION");
		}

		// MPetMerchantId, MPetAmount and pay are assigned in findViews, so this must run after it.
		// MPetNameAndAddress is looked up here because findViews does not look it up.
		MPetMerchantId.setText(gv.getMerchantId());
		MPetNameAndAddress = (CustomEditText) findViewById(R.id.MPetNameAndAddress);
		MPetNameAndAddress.setText(gv.getMerchantName());
		// The name field is read-only; it changes only through the lookup callbacks or a QR scan.
		MPetNameAndAddress.setEnabled(false);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		checkLocationService();

		MPetAmount.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		MPetAmount.addTextChangedListener(new DecimalTextWatcher(input_layout_mPayMAmount, MPetAmount, 6,2));

		// Only the merchant ID field gets MyTextWatcher, so typing an ID of the right length fires
		// the lookup.
		MPetMerchantId.addTextChangedListener(new MyTextWatcher(MPetMerchantId));

		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnPay(v);
			}
		});

	}

	public void checkLocationService() {

		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean gps_enabled = false;
		boolean network_enabled = false;

		// A provider check that throws leaves its flag false, so a failing query counts as
		// disabled.
		try {
			gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
		}

		try {
			network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
		}

		// The prompt appears only when both GPS and network location are off. It cannot be
		// cancelled with back, "set" opens the location settings, and "skip" just closes the
		// dialog.
		if (!gps_enabled && !network_enabled) {
			// notify user
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage(getAppropriateLangText("gps_network_not_enabled"));
			dialog.setCancelable(false);
			dialog.setPositiveButton(getAppropriateLangText("set"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(myIntent);
				}
			});
				dialog.setNegativeButton(getAppropriateLangText("skip"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {

				}
			});
			dialog.show();
		}
	}

	public void enableMerchantID(){
        MPetMerchantId.setEnabled(true);
	}

	@Override
	public boolean isToolBarBackButton() {
		return true;
	}

	@Override
	public void findViews() {
		MPetMerchantId      = (MobileNumberEditText) findViewById(R.id.MPetMerchantId);
		MPetAmount          = (CustomEditText) findViewById(R.id.MPetAmount);
		ET_mPay_description = (CustomEditText) findViewById(R.id.ET_mPay_description);
		input_layout_mPayMID       = (CustomTextInputLayout) findViewById(R.id.input_layout_mPayMID);
		input_layout_mPayMName = (CustomTextInputLayout) findViewById(R.id.input_layout_mPayMName);
		input_layout_mPayMAmount = (CustomTextInputLayout) findViewById(R.id.input_layout_mPayMAmount);
		input_layout_mPayDescription = (CustomTextInputLayout) findViewById(R.id.input_layout_mPayDescription);
		topLayoutmerchantPay = (CoordinatorLayout) findViewById(R.id.topLayoutmerchantPay);
		pay = (CustomAppCompatButton) findViewById(R.id.pay);
	}

	@Override
	public void intializeEditableFields() {
		input_layout_mPayMID.setHint(getAppropriateLangText("enter_merchant_id_or_mobile_number"));
		input_layout_mPayMName.setHint(getAppropriateLangText("name_address_of_merchant"));
		input_layout_mPayMAmount.setHint(getAppropriateLangText("enterAmount"));
		input_layout_mPayDescription.setHint(getAppropriateLangText("description_optional"));
		pay.setText(getAppropriateLangText("pay"));
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onStart and onResume publish this activity in gv, and onPause, onStop and onDestroy
		// clear it, so gv holds it only from start until the next pause.
		gv.setMerchantPayActivity(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		gv.setMerchantPayActivity(null);
	}

	@Override
	protected void onStart() {
		super.onStart();
		gv.setMerchantPayActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		gv.setMerchantPayActivity(null);
	}

	@Override
	protected void onStop() {
		super.onStop();
		gv.setMerchantPayActivity(null);
	}

	/**
	 * Fails on an empty trimmed description, shows the error and moves focus to the field.
	 */
	private boolean validateDescription() {
		if (pop.getTrimmedEditText(ET_mPay_description).isEmpty()) {
			input_layout_mPayDescription.setError(getAppropriateLangText("enterDescription"));
			ET_mPay_description.requestFocus();
			return false;
		}
		return true;
	}

	@Override
	public String pageTitle() {
		return getAppropriateLangText("payMoney");
	}

	public void btnPay(View v) {



		// Validation stops at the first failing field, so only one new error is shown at a time.
		if (!validateMerchantId())
			return;

		if (!validateAmount())
			return;

		String mAmont = pop.getTrimmedEditText(MPetAmount);

		Double balance = gv.getBalance();
		Double enteredAmount = Double.parseDouble(mAmont);
		// Example: a balance of 100.00 and an amount of 150.25 give difference ceil(50.25) = 51
		// for the load-money dialog. An amount equal to the balance goes through.
		if(!(enteredAmount <= balance)){
			int difference = (int) Math.ceil(enteredAmount - balance);

			pop.showLoadMoneyDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance") , gv.getLoadMoneyOptions(), difference);
		}else{
			String mID = pop.getTrimmedEditText(MPetMerchantId);
			String description = pop.getTrimmedEditText(ET_mPay_description);
			// Payment details go to gv before the TPIN step, and the phone number and merchant
			// name are blanked.
			gv.setMerchantId(mID);
			gv.setAmount("" + enteredAmount);
			gv.setPhoneNumber("");
			gv.setTransactionPurpose("wallet");
			gv.setDescription(description);
			gv.setMerchantName("");

			// A QR-sourced payment uses code 22 and carries QRCodeNumber. A typed ID uses 21 and
			// clears any earlier QR number left in gv.
			if (isFromQRCode || !QRCodeNumber.equals("")){
				gv.setQRCodeNumber(QRCodeNumber);

				pop.checkTpinAndProceed(this, getAppropriateLangText("payToMerchantConfirmation", "" + formater.format(enteredAmount)), 22,enteredAmount, false, false);
			}
			else{
				gv.setQRCodeNumber("");

				pop.checkTpinAndProceed(this, getAppropriateLangText("payToMerchantConfirmation", "" + formater.format(enteredAmount)), 21, enteredAmount, false, false);
			}
		}
	}

	public boolean validateMerchantId() {
		// Only the length is checked, so any trimmed value of 4 or more characters passes, e.g.
		// "1234". Shorter values set the error and take focus.
		if (pop.getTrimmedEditText(MPetMerchantId).length() < 4) {
			input_layout_mPayMID.setError(getAppropriateLangText("enterValidMerchantID"));
			MPetMerchantId.requestFocus();
			return false;
		}
		else
			input_layout_mPayMID.setErrorEnabled(false);

		return true;
	}

	public boolean validateAmount() {
		try {
			// Empty text, a value below 1 (e.g. "0.5") and text that Double cannot parse (caught
			// below) all fail; "1" passes.
			if (pop.getTrimmedEditText(MPetAmount).isEmpty() || Double.parseDouble(pop.getTrimmedEditText(MPetAmount)) <1) {
				input_layout_mPayMAmount.setError(getAppropriateLangText("enterValidAmount"));
				MPetAmount.requestFocus();
				return false;
			}
			else
				input_layout_mPayMAmount.setErrorEnabled(false);
		}catch (Exception e){
			input_layout_mPayMAmount.setError(getAppropriateLangText("enterValidAmount"));
			MPetAmount.requestFocus();
			return false;
		}

		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 2 is the scanner result. Request 3 starts the scanner with request 2, so its
		// result comes back into the first branch.
		if (requestCode == 2) {
			if (data != null) {
				String content = data.getStringExtra("Content");
				data.getStringExtra("Format");
				// parts starts empty, so a failed decode makes parts[0] throw and land in the
				// reset path below.
				String[] parts = new String[0];
				try {
					// Scanned content is Base64 text whose fields are separated by "!!"
					byte[] decodedBytes = Base64.decode(content, Base64.DEFAULT);
					String decodedText = new String(decodedBytes, "UTF-8");
					isFromQRCode = true;
					parts = decodedText.split("!!");
				} catch (Exception e) {
				}
				try {
					// A scan is accepted only when the first field equals "TW", ignoring case. The
					// payload must then have at least four fields: QR number, merchant ID, then
					// name and address. With fewer fields the index throws and the reset runs.
					terminalName = parts[0];
					if (!terminalName.equalsIgnoreCase("TW") && !terminalName.equalsIgnoreCase("TW")) {
						// Rejecting a scan undoes every QR effect: the flag goes off, the QR
						// number is cleared, the ID field is emptied and editable again, and the
						// name is cleared.
						isFromQRCode = false;
						QRCodeNumber = "";
						MPetMerchantId.setText("");
						MPetMerchantId.setEnabled(true);
						MPetNameAndAddress.setText("");
						pop.showMessageDialog(this, getAppropriateLangText("sorry"), getAppropriateLangText("QRCodeDoesntBelong", getString(com.razorpay.R.string.app_name)));
					} else {
						QRCodeNumber = parts[1];
						MPetMerchantId.setText(parts[2]);
						// The scanned ID is locked so it stays matched to QRCodeNumber, and black
						// text is set while the fields are disabled.
						MPetMerchantId.setEnabled(false);
						MPetMerchantId.setTextColor(Color.BLACK);
						MPetNameAndAddress.setText(parts[3]);
						MPetNameAndAddress.setEnabled(false);
						MPetNameAndAddress.setTextColor(Color.BLACK);
					}
				} catch (Exception e) {
					// Same reset as the rejected-prefix branch, reached when decoding failed or
					// the payload has too few fields.
					isFromQRCode = false;
					QRCodeNumber = "";
					MPetMerchantId.setText("");
					MPetMerchantId.setEnabled(true);
					MPetNameAndAddress.setText("");
					pop.showMessageDialog(this, getAppropriateLangText("sorry"), getAppropriateLangText("QRCodeDoesntBelong", getString(com.razorpay.R.string.app_name)));
				}
			}
		} else if (requestCode == 3) {
			startActivityForResult(new Intent(this, SimpleScannerActivity.class), 2);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults)
	{
		// Permission results use 3 for camera and 4 for location; any other code goes to the base
		// class.
		switch(requestCode)
		{
			case 3:
				new PermissionHandler(this).onRequestPermissionsResult(this, permissions, grantResults, topLayoutmerchantPay, "CAMERA");
				break;
			case 4:
				new PermissionHandler(this).onRequestPermissionsResult(this, permissions, grantResults, topLayoutmerchantPay, "LOCATION");
				break;
			default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onBackPressed(){
		super.onBackPressed();
	}

	public View returnTopLayout() {
		return topLayoutmerchantPay;
	}

	public void updateMerchantDetails(String name){
		// Unlike DynamicTextFromGlobalClass, this does not switch to the UI thread, so callers
		// must already be on it.
		MPetNameAndAddress.setText(name);
	}

	// Updates the merchant fields on the UI thread
	public void DynamicTextFromGlobalClass(final String MerchantId, final String Name)
	{
		runOnUiThread(new Runnable() {
			public void run() {
				MPetMerchantId.setText(MerchantId);
				MPetNameAndAddress.setText(Name);
			}
		});
	}

	public Context MerchantPayContext()
	{
		return this;
	}


	public class MyTextWatcher implements TextWatcher {

		View view;

		public MyTextWatcher(View view) {
			this.view = view;
		}

		public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

		}

		public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

		}

		public void afterTextChanged(Editable editable) {
			// Dispatches on the id of the watched view after each edit.
			switch (view.getId()) {
				// A 4-digit merchant ID or a 10-digit mobile number triggers a merchant lookup
				case R.id.MPetMerchantId:
					input_layout_mPayMID.setErrorEnabled(false);
					// A raw length of 4 or 10 stores the trimmed ID in gv, clears the cached name
					// and launches lookup 62; a 10-character entry also moves focus to the amount.
					// Any other length blanks the name, so a partial ID never shows the previous
					// merchant.
					if (MPetMerchantId.length() == 4 || MPetMerchantId.length() == 10) {
						String number = pop.getTrimmedEditText(MPetMerchantId);
						gv.setMerchantId(number);
						gv.setMerchantName("");
						if (MPetMerchantId.length() == 10) {
							MPetAmount.requestFocus();
						}
						new ActivityLauncher().launch(62,MerchantPay.this);
					}
					else{
						MPetNameAndAddress.setText("");
					}
					break;
				case R.id.MPetAmount:
					input_layout_mPayMAmount.setErrorEnabled(false);

					// Clears the amount when its single first character fails
					// pop.isValidAmountInput.
					if(editable.toString().length() == 1 && !pop.isValidAmountInput(editable.toString()))
						MPetAmount.setText("");
					break;
			}
		}
	}
}
