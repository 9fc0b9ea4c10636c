/*
 * Runs a two-stage cash disbursement screen. First the agent enters a customer's Aadhaar number
 * and authenticates it by fingerprint or iris capture; then the agent enters a mobile number, an
 * amount and an optional narration and submits. The proceed button's text marks the stage: it
 * starts as the captureFinger label and becomes the submit label only when processFinalResponse
 * reports success through visibilityAndShowText. btnDOP_CD_Capture, onBackPressed and
 * onOptionsItemSelected all branch on that label. Capture results arrive in onActivityResult and
 * are passed to AadhaarRequestBuilder, and on submit the entered values go into gv before the next
 * screen opens.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.ta.wallet.tawallet.agent.Controller.AadhaarRequestBuilder;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.telangana.twallet.epos.prod.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DoPCashDisbursement extends BaseActivity implements ResponseCallback {

  CustomAppCompatButton btnDOP_CD_Proceed;
  CustomTextInputLayout TIL_DOP_CD_Aadhaar,TIL_DOP_CD_MobileNum,
          TIL_DOP_CD_Narration,TIL_DOP_CD_Amount;

  CustomEditText et_DOP_CD_Aadhaar,et_DOP_CD_MobileNum, et_DOP_CD_Narration, et_DOP_CD_Amount;

  CustomTextView tv_DOP_AuthStatus;
  LinearLayout llaadhaarNumber, llAuthStatus, llAmount;

  /**
   * Builds the biometric authentication requests; processFingerPrintData and processIrisData pass
   * this activity to it along with the capture data.
   */
  AadhaarRequestBuilder pid = new AadhaarRequestBuilder();
  /**
   * Holds the settings loaded from walletusages.properties in activityLoaded; the userId and lov
   * keys are read from it when capture data is sent. It stays null if the asset cannot be opened.
   */
  Properties props;

  @Override
  public void findViews() {
    findViewByIds();
  }

  @Override
  public int getView() {
    return R.layout.dop_cash_disbursement;
  }

  @Override
  public boolean isToolBarBackButton() {
    return true;
  }

  @Override
  public void intializeEditableFields() {
    TIL_DOP_CD_Aadhaar.setHint(getAppropriateLangText("enterAadhaarNumber"));
    tv_DOP_AuthStatus.setText(getAppropriateLangText("authenticatedSuccessfully"));
    TIL_DOP_CD_MobileNum.setHint(getAppropriateLangText("entermobileNumber"));
    TIL_DOP_CD_Amount.setHint(getAppropriateLangText("enterAmount"));
    TIL_DOP_CD_Narration.setHint(getAppropriateLangText("narration_optional"));
    btnDOP_CD_Proceed.setText(getAppropriateLangText("captureFinger"));
  }

  @Override
  public String pageTitle() {
    return getAppropriateLangText("cashDisbursement");
  }

  @Override
  public void activityLoaded() {
    init();

    AssetManager am = getResources().getAssets();

    // Read from the /assets directory
    try {
      InputStream inputStream = am.open("walletusages.properties");
      props = new Properties();
      props.load(inputStream);
      inputStream.close();
    } catch (IOException e) {

    }

    // This one button drives both stages; btnDOP_CD_Capture decides which stage applies from the
    // button's current label.
    btnDOP_CD_Proceed.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        btnDOP_CD_Capture(view);
      }
    });
  }

  private void init() {
    et_DOP_CD_MobileNum
            .addTextChangedListener(new MyTextWatcher(et_DOP_CD_MobileNum));
    et_DOP_CD_Amount
            .addTextChangedListener(new MyTextWatcher(et_DOP_CD_Amount));
    et_DOP_CD_Aadhaar
            .addTextChangedListener(new MyTextWatcher(et_DOP_CD_Aadhaar));
  }

  private void findViewByIds() {
    llAmount = findViewById(R.id.llAmount);
    llAuthStatus = findViewById(R.id.llAuthStatus);
    llaadhaarNumber = findViewById(R.id.llaadhaarNumber);
    et_DOP_CD_Aadhaar = findViewById(R.id.et_DOP_CD_Aadhaar);
    et_DOP_CD_MobileNum = findViewById(R.id.et_DOP_CD_MobileNum);
    et_DOP_CD_Amount = findViewById(R.id.et_DOP_CD_Amount);
    et_DOP_CD_Narration = findViewById(R.id.et_DOP_CD_Narration);
    TIL_DOP_CD_Aadhaar = findViewById(R.id.TIL_DOP_CD_Aadhaar);
    TIL_DOP_CD_MobileNum = findViewById(R.id.TIL_DOP_CD_MobileNum);
    TIL_DOP_CD_Narration = findViewById(R.id.TIL_DOP_CD_Narration);
    TIL_DOP_CD_Amount = findViewById(R.id.TIL_DOP_CD_Amount);
    btnDOP_CD_Proceed = findViewById(R.id.btnDOP_CD_Proceed);
    tv_DOP_AuthStatus = findViewById(R.id.tv_DOP_AuthStatus);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
      case android.R.id.home:
        // Once the button reads submit, the customer is already authenticated, so leaving asks for
        // confirmation instead of finishing. The label is compared ignoring case against the
        // localized submit text.
        if (btnDOP_CD_Proceed.getText().toString().equalsIgnoreCase(getAppropriateLangText("submit"))) {
          pop.showConfirmDialog(this, getAppropriateLangText("cancelDisbursement"), 8125);
        } else {
          finish();
        }
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onBackPressed() {
    // Uses the same stage check as the toolbar home button, so hardware back and the up arrow
    // behave alike.
    if (btnDOP_CD_Proceed.getText().toString().equalsIgnoreCase(getAppropriateLangText("submit"))) {
      pop.showConfirmDialog(this, getAppropriateLangText("cancelDisbursement"), 8125);
    } else {
      super.onBackPressed();
    }
  }

  /**
   * One watcher class is attached to three fields. afterTextChanged branches on the id of the view
   * the watcher was built with, so each instance only touches its own field's input layout.
   */
  private class MyTextWatcher implements TextWatcher {
    private View view;

    private MyTextWatcher(View view) {
      this.view = view;
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void afterTextChanged(Editable s) {
      switch (view.getId()) {

        case R.id.et_DOP_CD_Aadhaar:
          // Clears any earlier error as soon as the number is edited, and hides the keyboard once
          // the trimmed entry reaches 12 characters, the length validateAadhaar requires.
          TIL_DOP_CD_Aadhaar.setErrorEnabled(false);
          if (pop.getTrimmedEditText(et_DOP_CD_Aadhaar).length() == 12) {
            pop.hideKeyboard(DoPCashDisbursement.this, view);
          }
          break;

        case R.id.et_DOP_CD_MobileNum:
          // The error is cleared only when the field is non-empty; reaching 10 characters moves
          // focus on to the amount field.
          if (et_DOP_CD_MobileNum.length() > 0) {
            TIL_DOP_CD_MobileNum.setErrorEnabled(false);
            if (et_DOP_CD_MobileNum.length() ==10){
              et_DOP_CD_Amount.requestFocus();
            }
          }
          break;

        case R.id.et_DOP_CD_Amount:
          TIL_DOP_CD_Amount.setErrorEnabled(false);

          // Only the first typed character is checked: if pop.isValidAmountInput rejects it, the
          // field is emptied. Emptying the field re-enters this watcher with a length of 0, which
          // skips the test.
          if (s.toString().length() == 1 && !pop.isValidAmountInput(s.toString())) {
            et_DOP_CD_Amount.setText("");
          }
          break;

      }
    }
  }

  /**
   * Accepts exactly ten digits starting with 6, 7, 8 or 9 that differ from the agent's own number.
   * For example 9876543210 passes, 5876543210 fails the pattern, and the agent's own number fails
   * the second check. On failure the error text is set and focus returns to the field.
   */
  private boolean validateMobile(){

    String tx_mobileNumber = pop.getTrimmedEditText(et_DOP_CD_MobileNum);

    if (((tx_mobileNumber.length() != 10) || !tx_mobileNumber.matches("^[6789]\\d{9}$"))) {
      TIL_DOP_CD_MobileNum.setError(getAppropriateLangText("valid_mobile_text"));
      et_DOP_CD_MobileNum.requestFocus();
      return false;
    } else if(tx_mobileNumber.equalsIgnoreCase(gv.getAgentMobileNumber())){
      TIL_DOP_CD_MobileNum.setError(getAppropriateLangText("valid_agent_text"));
      et_DOP_CD_MobileNum.requestFocus();
      return false;
    }else {
      TIL_DOP_CD_MobileNum.setErrorEnabled(false);
    }
    return true;
  }

  /**
   * Returns false only when the trimmed amount is empty, showing plEnterAmount and moving focus
   * back to the amount field.
   */
  public boolean validateAmount(){

    String tx_withdrawAmount = pop.getTrimmedEditText(et_DOP_CD_Amount);

     try {
      int amount = Integer.parseInt(tx_withdrawAmount.toString());
    }catch (NumberFormatException nfe){
    }


    if (pop.getTrimmedEditText(et_DOP_CD_Amount).isEmpty() ) {
      TIL_DOP_CD_Amount.setError(getAppropriateLangText("plEnterAmount"));
      et_DOP_CD_Amount.requestFocus();
      return false;
    } else {
      TIL_DOP_CD_Amount.setErrorEnabled(false);
    }
    return true;
  }

  /**
   * Checks the length only; validateVerheoff checks the content afterwards.
   */
  public boolean validateAadhaar(){
    if( pop.getTrimmedEditText(et_DOP_CD_Aadhaar).length() != 12) {
      TIL_DOP_CD_Aadhaar.setError(getAppropriateLangText("valid_aadhaar_text"));
      et_DOP_CD_Aadhaar.requestFocus();
      return false;
    }else{
      TIL_DOP_CD_Aadhaar.setErrorEnabled(false);
      return true;
    }
  }

  /**
   * Rejects a number that AadhaarValidator.isValid refuses, and also rejects 999999999999 even if
   * it passes that check.
   */
  public boolean validateVerheoff(String aadhaar){
    if (!(AadhaarValidator.isValid(aadhaar)) || aadhaar.equalsIgnoreCase("999999999999")) {
      TIL_DOP_CD_Aadhaar.setError(getAppropriateLangText("valid_aadhaar_text"));
      et_DOP_CD_Aadhaar.requestFocus();
      return false;
    }else{
      TIL_DOP_CD_Aadhaar.setErrorEnabled(false);
      return true;
    }
  }

  /**
   * Acts according to the stage shown on the button. In the submit stage, mobile and then amount
   * are validated, stopping at the first failure; the trimmed values then go into gv and
   * ActivityLauncher is called with 50. In the first stage, the Aadhaar number must pass the
   * length check and then the validator check before the keyboard is hidden and the consent dialog
   * is shown.
   */
  public void btnDOP_CD_Capture(View view){
    if(btnDOP_CD_Proceed.getText().toString().equalsIgnoreCase(getAppropriateLangText("submit"))) {
      if (!validateMobile()) {
        return;
      } else if (!validateAmount()){
        return;
      } else {
        gv.setDopMobileNumber(pop.getTrimmedEditText(et_DOP_CD_MobileNum));
        // The amount is stored in Double's string form, so an entry of 500 is saved as 500.0 and
        // 12.5 stays 12.5.
        gv.setDopAmount(""+Double.parseDouble(pop.getTrimmedEditText(et_DOP_CD_Amount)));
        gv.setDopAadhaarNumber(pop.getTrimmedEditText(et_DOP_CD_Aadhaar));
        gv.setDopNarration(pop.getTrimmedEditText(et_DOP_CD_Narration));
        new ActivityLauncher().launch(50, DoPCashDisbursement.this);
      }
    }else {
      if (!validateAadhaar()) {
        return;
      } else if (!validateVerheoff(pop.getTrimmedEditText(et_DOP_CD_Aadhaar))) {
        return;
      } else {
        pop.hideKeyboard(DoPCashDisbursement.this, view);
        pop.showAadhaarConsentDialog(DoPCashDisbursement.this);
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 90 returns fingerprint data under param_result, and 100 returns iris data as
    // three extras. A cancelled capture in either case shows a timeout message asking the agent to
    // capture again.
    switch (requestCode) {
      case 90:
        if (resultCode == RESULT_OK) {
          Bundle extras = data.getExtras();
          String result = extras.getString("param_result");
          processFingerPrintData(result);
        }
        if (resultCode == RESULT_CANCELED) {
          pop.showMessageDialog(DoPCashDisbursement.this, getAppropriateLangText("timeout"), getAppropriateLangText("plCaptureAgain"));
        }
        break;
      case 100:
        if (resultCode == RESULT_OK) {
          Bundle intentExtras = data.getExtras();
          String pidResult = intentExtras.getString("pid_result");
          String hmacResult = intentExtras.getString("hmac_result");
          String skey_result = intentExtras.getString("skey_result");
          processIrisData(pidResult, hmacResult, skey_result);
        }

        if (resultCode == RESULT_CANCELED) {
          pop.showMessageDialog(DoPCashDisbursement.this, getAppropriateLangText("timeout"), getAppropriateLangText("plCaptureAgain"));
        }
        break;

    }
  }

  public void processFingerPrintData(String pidResult){
    // Removes every space and newline from the capture result before sending, so "ab c\n" becomes
    // "abc".
    String pidData = pidResult.replaceAll(" ", "").replace("\n", "").trim();
    String aadhaar = pop.getTrimmedEditText(et_DOP_CD_Aadhaar);
    // userId and lov come from props, so this path depends on the properties asset having loaded
    // in activityLoaded.
    pid.sendBiometricPid(pidData, DoPCashDisbursement.this, aadhaar, props.getProperty("userId"), "911428500009080", props.getProperty("lov"), "auth");
  }

  public void processIrisData(String pidResult, String hmacResult, String skey_result){
    // Unlike the fingerprint path, the Aadhaar text is passed untrimmed and the capture data is
    // passed unchanged.
    pid.buildAuthRequest(pidResult, hmacResult, skey_result, props.getProperty("lov"), et_DOP_CD_Aadhaar.getText().toString(), "IRIS_Auth", DoPCashDisbursement.this);
  }

  /**
   * Status 1 means success: the text turns green, the Aadhaar entry is hidden, the amount section
   * appears and the button becomes submit, which moves the screen to its second stage. Any other
   * status shows the message in red and leaves the stage unchanged so capture can be retried.
   */
  public void visibilityAndShowText(String callDisplayText, int status){
    if (status == 1){
      tv_DOP_AuthStatus.setTextColor(getResources().getColor(R.color.greenModCyan));
      tv_DOP_AuthStatus.setText(callDisplayText);
      llaadhaarNumber.setVisibility(View.GONE);
      llAuthStatus.setVisibility(View.VISIBLE);
      llAmount.setVisibility(View.VISIBLE);
      btnDOP_CD_Proceed.setText(getAppropriateLangText("submit"));
    } else {
      tv_DOP_AuthStatus.setTextColor(Color.RED);
      tv_DOP_AuthStatus.setText(callDisplayText);
      llAuthStatus.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Returns the layout to its first stage. Because the stage is read from the button text,
   * resetting the label also restores plain back navigation.
   */
  public void showAadhaarText(){
    llaadhaarNumber.setVisibility(View.VISIBLE);
    llAuthStatus.setVisibility(View.GONE);
    llAmount.setVisibility(View.GONE);
    btnDOP_CD_Proceed.setText(getAppropriateLangText("captureFinger"));
  }

  /** The Aadhaar authentication's reply (ProcessRequest hands it here). */
  @Override
  public void processFinalResponse(String response, String responseCode, int errorKey) {
    try {
      // errorKey 0 maps to success status 1, and any other value maps to 0. The reply's Message
      // field supplies the shown text, and optString yields an empty string when that field is
      // absent.
      visibilityAndShowText(new org.json.JSONObject(response).optString("Message"), errorKey == 0 ? 1 : 0);
    } catch (org.json.JSONException e) {
      e.printStackTrace();
      // A reply that is not valid JSON is shown as a failure with the retry prompt.
      visibilityAndShowText(getAppropriateLangText("plCaptureAgain"), 0);
    }
  }

  public void requestAadhaar(){
    String uid_num = pop.getTrimmedEditText(et_DOP_CD_Aadhaar);
    // Chooses the capture path by device name: the one name in this condition, compared ignoring
    // case, starts iris capture directly, and every other device gets the chooser.
    if (AgentDialogHelper.getDeviceName().equalsIgnoreCase("Samsung SM-T116IR")) {
      pop.startIrisCapture(DoPCashDisbursement.this);
    } else {
      pop.showDeviceChooser(DoPCashDisbursement.this);
    }
  }
}
