/*
 * Collects the input fields a water-bill biller needs, validates them, and then either fetches the
 * bill or pays it from the wallet. activityLoaded() picks one of two entry modes read in
 * findViews(): a new payment described by ServiceProviderDetails, whose BBPS data becomes
 * generated input fields, or a repeat of a stored RechargeTransactions entry that reuses its saved
 * values. The proceed button validates the input and then calls fetchBill(), which opens
 * BillAvenueWaterScreenThree on success, or confirmAndPay(), which asks for a confirmation or a
 * TPIN before payBill() sends the payment. Both network calls append the same XML element names to
 * TA and differ in RequestType, TPIN, Amount and Optional5. A successful payment calls
 * sendBillReceipt(), which packs the response fields into a Base64 receipt body.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.model.BillAvenueObject;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsInputFilter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Model.RechargeTransactions;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.telangana.twallet.epos.prod.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Screen logic plugs into BaseActivity through the overridden hooks. activityLoaded() dereferences
 * the views and extras that findViews() assigns, so findViews() must have run before it.
 */
public class BillAvenueWaterScreenTwo extends BaseActivity {

    /**
     * Field descriptors parsed from the biller's BBPS data. Entry i owns the generated layout with
     * id i and the edit text with id 100 + i, so the validation loop and the request-building loop
     * find views by the same index. The list stays null in repeat mode, where no fields are
     * generated.
     */
    ArrayList<BillAvenueObject> billObjects;

    /**
     * Amount input. It is hidden in bill-fetch mode, and payBill() reads the amount from it while
     * the request is being built.
     */
    CustomTextInputLayout amountInputLayout;
    CustomEditText amountEditText;


    private LinearLayout dynamicLayout;
    private LinearLayout amountLayout;
    private LinearLayout additionalLayout;
    private CustomAppCompatButton proceedButton;
    private CustomAppCompatButton browsePlansButton;
    private View verticalLine;
    /**
     * Set from the "ServiceProviderDetails" extra. When it is non-null it selects the new-payment
     * mode and supplies the biller id, name, BBPS data and bill-fetch flag.
     */
    ServiceProviderDetails serviceProviderDetails = null;
    /**
     * Set from the "isFromRepeat" extra. It is used only when serviceProviderDetails is null, and
     * then supplies the stored optional values, service provider and amount of a repeated payment.
     */
    RechargeTransactions rechargeTransactions = null;

    /**
     * True sends the entered fields to fetchBill() and hides the amount. False shows the amount
     * and pays directly through confirmAndPay().
     */
    Boolean billFetchEnabled = false;
    /**
     * serviceKey and serviceValue are read from intent extras only in repeat mode, and
     * openConfirmScreen() uses them in place of the provider details. accountNumber holds the
     * first field's value, or the first entry of the repeat's Optional2 array, and is sent as
     * Account_num.
     */
    String serviceKey = "", serviceValue = "", accountNumber = "";
    /**
     * Set only when a repeat without bill fetch prefills the amount. It makes the proceed button
     * skip field validation and pay with the stored values.
     */
    Boolean isAmountPreset = false;
    /**
     * billerName and billerId are copied into the receipt body by sendBillReceipt().
     */
    String billerName = "";
    String billerId = "";

    /**
     * Builds the receipt for a successful payment from the payment response JSON. Each key is read
     * in its own try block. A missing key throws, the exception is swallowed, and only that value
     * stays an empty string while the other keys are still read.
     */
    private void sendBillReceipt(JSONObject objJson, String msg) {

        String responseReason = "";
        try {
            if (objJson.getString("responseReason") != null) {
                responseReason = objJson.getString("responseReason");
            }
        } catch (Exception ignored) {
        }

        String txnRefId = "";
        try {
            if (objJson.getString("txnRefId") != null) {
                txnRefId = objJson.getString("txnRefId");
            }
        } catch (Exception ignored) {
        }

        String approvalRefNumber = "";
        try {
            if (objJson.getString("approvalRefNumber") != null) {
                approvalRefNumber = objJson.getString("approvalRefNumber");
            }
        } catch (Exception ignored) {
        }

        String txnRespType = "";
        try {
            if (objJson.getString("txnRespType") != null) {
                txnRespType = objJson.getString("txnRespType");
            }
        } catch (Exception ignored) {
        }

        String CustConvFee = "";
        try {
            if (objJson.getString("CustConvFee") != null) {
                CustConvFee = objJson.getString("CustConvFee");
            }
        } catch (Exception ignored) {
        }


        String RespAmount = "";
        try {
            if (objJson.getString("RespAmount") != null) {
                RespAmount = objJson.getString("RespAmount");
            }
        } catch (Exception ignored) {
        }

        String RespBillDate = "";
        try {
            if (objJson.getString("RespBillDate") != null) {
                RespBillDate = objJson.getString("RespBillDate");
            }
        } catch (Exception ignored) {
        }

        String RespBillNumber = "";
        try {
            if (objJson.getString("RespBillNumber") != null) {
                RespBillNumber = objJson.getString("RespBillNumber");
            }
        } catch (Exception ignored) {
        }

        String RespBillPeriod = "";
        try {
            if (objJson.getString("RespBillPeriod") != null) {
                RespBillPeriod = objJson.getString("RespBillPeriod");
            }
        } catch (Exception ignored) {
        }

        String RespCustomerName = "";
        try {
            if (objJson.getString("RespCustomerName") != null) {
                RespCustomerName = objJson.getString("RespCustomerName");
            }
        } catch (Exception ignored) {
        }

        String RespDueDate = "";
        try {
            if (objJson.getString("RespDueDate") != null) {
                RespDueDate = objJson.getString("RespDueDate");
            }
        } catch (Exception ignored) {
        }

        String SMSTemplate = "";
        try {
            if (objJson.getString("SMSTemplate") != null) {
                SMSTemplate = objJson.getString("SMSTemplate");
            }
        } catch (Exception ignored) {
        }

        String orderId = "";
        try {
            if (objJson.getString("OrderId") != null) {
                orderId = objJson.getString("OrderId");
            }
        } catch (Exception ignored) {
        }

        String subject = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + billerName;
        // The timestamp is taken on the device when the receipt is built, using a 24-hour pattern
        // and the default locale.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

        // Label:value pairs are joined with the |$| separator. The customer number comes from
        // gv.getMobileNumber(), the same value the requests send as Mobile_num. The channel and
        // payment mode are fixed to Agent and Wallet.
        String body = "Service Category :" + "Water Bill Payment" + "|$|" + "Transaction ID :" + txnRefId + "|$|" + "Biller ID :" + billerId + "|$|" + "Biller Name :" + billerName + "|$|" + "Customer Name:" + RespCustomerName + "|$|" + "Customer Number :" + gv.getMobileNumber() + "|$|" + "Bill Date:" + RespBillDate + "|$|" + "Bill Period:" + RespBillPeriod + "|$|" + "Bill Number:" + RespBillNumber + "|$|" + "Due Date:" + RespDueDate + "|$|" + "Bill Amount:" + RespAmount + "|$|" + "CCF + Tax(es):" + CustConvFee + "|$|" + "Total Amount:" + RespAmount + "|$|" + "Transaction Date and Time:" + date + "|$|" + "Initiating Channel:" + "Agent" + "|$|" + "Payment Mode:" + "Wallet" + "|$|" + "Approval Number:" + approvalRefNumber + "|$|" + "Transaction Status:" + responseReason;

        String base64 = "";

        try {
            // The body is encoded as UTF-8 bytes and then as Base64. Base64.DEFAULT breaks long
            // output into lines that end with newlines.
            base64 = Base64.encodeToString(body.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The order id passed on is the response's OrderId, not the one generated for the request.
        // It goes out together with the server message that is shown to the user and the subject
        // built above.
        callBalanceAndSendEmailToUser(orderId, "Water Bill Payment", msg, base64, subject);
    }

    /**
     * Used in quick-pay mode. It hides the browse-plans button and its divider, and gives the
     * amount input layout wrap-content size with a layout weight of 5.
     */
    private void showProceedOnly() {
        browsePlansButton.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 5.0f);
        amountInputLayout.setLayoutParams(params);
    }

    /**
     * A null, empty or all-whitespace pattern places no restriction on the input. Otherwise
     * String.matches requires the whole input to match: the pattern [0-9]{10} rejects both 12345
     * and 12345678901.
     */
    private boolean isValidInput(String regEx, String inputString) {

        if (regEx == null || regEx.equalsIgnoreCase("") || regEx.trim().length() == 0) {
            return true;
        } else {
            if (inputString.matches(regEx)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Passes the fetched-bill response and the JSON name and value arrays to
     * BillAvenueWaterScreenThree. In a repeat, serviceProviderDetails is null, so the biller key
     * and name come from serviceKey and serviceValue. Otherwise they come from the provider
     * details. accountNumber carries whatever value was last assigned to it.
     */
    private void openConfirmScreen(String LastRequest, String param, String value, Boolean isOperatorRepeat) {

        Intent lReg = new Intent(BillAvenueWaterScreenTwo.this, BillAvenueWaterScreenThree.class);
        lReg.putExtra("responseData", LastRequest);
        lReg.putExtra("optional1", param);
        lReg.putExtra("optional2", value);
        if (isOperatorRepeat) {
            lReg.putExtra("spKeyValue", serviceKey);
            lReg.putExtra("billerName", serviceValue);
        } else {
            lReg.putExtra("spKeyValue", serviceProviderDetails.getValue());
            lReg.putExtra("billerName", serviceProviderDetails.getText());
        }
        lReg.putExtra("accountNum", accountNumber);
        BillAvenueWaterScreenTwo.this.startActivity(lReg);
    }

    /**
     * Compares the entered amount with gv.getWalletBalance(), then asks for either a TPIN or a
     * plain confirmation before calling payBill(). Every caller runs validateAmount() first, so
     * the amount text parses as a number here.
     */
    private void confirmAndPay(String optional1, String optional2, String optional3, String serviceProvider, Boolean pay, String param1, Boolean isBill) {

        Double NewBalance = gv.getWalletBalance();
        String Amount = pop.getEditTextValue(amountEditText);

        // Amount and balance are compared as doubles. Equal values pass, so an amount equal to the
        // whole balance goes ahead.
        Double UpdatedAmount = Double.parseDouble(Amount);

        if (UpdatedAmount <= NewBalance) {

            Double tpinAmount = 0.0;

            try {
                // A threshold that does not parse falls back to 0.0, so when TPIN is switched on,
                // every positive amount needs a TPIN.
                tpinAmount = Double.parseDouble(gv.getTpinThresholdAmount());
            } catch (NumberFormatException e) {
                tpinAmount = 0.0;
            }

            // The text looks like "Payable Amount: " plus the rupee sign and the amount as typed,
            // for example 250.40. It is shown in whichever dialog follows.
            String info = "Payable Amount: \u20B9" + Amount;

            // A TPIN is requested only when the status is "1", the enabled flag is "true" and the
            // amount is strictly above the threshold. With a threshold of 500, an amount of 600
            // needs a TPIN, while 500 gets the plain confirmation.
            if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && UpdatedAmount > tpinAmount) {
                final androidx.appcompat.app.AlertDialog tpinDialog = getTPINFromUser(BillAvenueWaterScreenTwo.this, info);
                // setOnClickListener replaces any listener an earlier call left on these buttons,
                // so each dialog pays with its own arguments. The dialog stays open until exactly
                // four characters are entered.
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (pop.getEditTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                        } else {
                            tpinDialog.dismiss();
                            String Tpin = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                            // Only this path sends a TPIN. The plain confirmation path below sends
                            // an empty string.
                            payBill(optional1, optional2, optional3, serviceProvider, pay, param1, Tpin);
                        }
                    }
                });

                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tpinDialog.dismiss();
                    }
                });
                tpinDialog.show();

            } else {
                SweetAlertDialog pDialog = new SweetAlertDialog(BillAvenueWaterScreenTwo.this, SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText(getAppropriateLangText("areYouSure"));
                pDialog.setContentText(info);
                pDialog.setCancelText(getAppropriateLangText("noCancel"));
                pDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
                pDialog.showCancelButton(true);
                pDialog.setCancelClickListener(null);
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The dialog is dismissed before payBill() starts the request.
                        sDialog.dismiss();
                        payBill(optional1, optional2, optional3, serviceProvider, pay, param1, "");
                    }
                });

                pDialog.show();
            }
        } else {
            // The shortfall is rounded up to a whole unit. An amount of 250.40 against a balance
            // of 100.00 leaves 150.40, which is passed as 151.
            int amountToBeAdded = (int) Math.ceil(UpdatedAmount - NewBalance);
            pop.showInsufficientBalanceDialog(BillAvenueWaterScreenTwo.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getTopUpDetails(), amountToBeAdded);
        }
    }

    /**
     * Asks the server for the bill, using the entered field arrays. Amount and TPIN are sent
     * empty, and RequestType marks the request as a bill fetch. isOperatorRepeat is only passed on
     * to openConfirmScreen(), where it chooses the source of the biller key and name.
     */
    private void fetchBill(String optional1, String optional2, String optional3, String value, Boolean isOperatorRepeat) {

        // Child elements are appended to TA in the order written here, and that order is the
        // element order of the XML request.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");

        Element elementMachine_Id = doc.createElement("Machine_Id");
        elementMachine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(elementMachine_Id);

        Element elementAgentMobileNumber = doc.createElement("Mobile_num");
        elementAgentMobileNumber.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(elementAgentMobileNumber);

        Element elementSessionId = doc.createElement("Session_Id");
        elementSessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(elementSessionId);

        Element elementDate = doc.createElement("Date");
        elementDate.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(elementDate);

        Element elementOrder_Id = doc.createElement("Order_Id");
        elementOrder_Id.appendChild(doc.createTextNode(pop.generateOrderId(BillAvenueWaterScreenTwo.this)));
        TA.appendChild(elementOrder_Id);

        Element elementParam7 = doc.createElement("TPIN");
        elementParam7.appendChild(doc.createTextNode(""));
        TA.appendChild(elementParam7);

        Element elementParam6 = doc.createElement("RequestType");
        elementParam6.appendChild(doc.createTextNode("BA_BBPS_Billfetch"));
        TA.appendChild(elementParam6);

        String PayType = "Wallet";

        Element elementPayType = doc.createElement("Paytype");
        elementPayType.appendChild(doc.createTextNode(PayType));
        TA.appendChild(elementPayType);

        Element elementAmount = doc.createElement("RewardPoints");
        elementAmount.appendChild(doc.createTextNode(""));
        TA.appendChild(elementAmount);

        Element elementOperator = doc.createElement("Narration");
        elementOperator.appendChild(doc.createTextNode(""));
        TA.appendChild(elementOperator);

        // accountNumber must already be set at this point. The proceed handler assigns it from the
        // first field before calling here, and repeat mode takes it from the stored Optional2
        // array.
        Element elementOperatorMobileNumber = doc.createElement("Account_num");
        elementOperatorMobileNumber.appendChild(doc.createTextNode(accountNumber));
        TA.appendChild(elementOperatorMobileNumber);

        // SpKey is the biller id passed in: serviceProviderDetails.getValue() for a new payment,
        // or the stored service provider for a repeat.
        Element elementcircle = doc.createElement("SpKey");
        elementcircle.appendChild(doc.createTextNode(value));
        TA.appendChild(elementcircle);

        Element elementAmount1 = doc.createElement("Amount");
        elementAmount1.appendChild(doc.createTextNode(""));
        TA.appendChild(elementAmount1);

        Element elementLocation = doc.createElement("Location");
        elementLocation.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(elementLocation);

        // For a new payment, Optional1 and Optional2 carry the JSON arrays of parameter names and
        // values, and Optional3 carries the string "true".
        Element elementParam2 = doc.createElement("Optional1");
        elementParam2.appendChild(doc.createTextNode(optional1));
        TA.appendChild(elementParam2);

        Element elementParam3 = doc.createElement("Optional2");
        elementParam3.appendChild(doc.createTextNode(optional2));
        TA.appendChild(elementParam3);

        Element elementParam4 = doc.createElement("Optional3");
        elementParam4.appendChild(doc.createTextNode(optional3));
        TA.appendChild(elementParam4);

        Element elementParam5 = doc.createElement("Optional4");
        elementParam5.appendChild(doc.createTextNode(""));
        TA.appendChild(elementParam5);

        Element elementParam_1 = doc.createElement("Optional5");
        elementParam_1.appendChild(doc.createTextNode(""));
        TA.appendChild(elementParam_1);

        Element elementParam_2 = doc.createElement("Optional6");
        elementParam_2.appendChild(doc.createTextNode(""));
        TA.appendChild(elementParam_2);

        Element elementParam_3 = doc.createElement("Optional7");
        elementParam_3.appendChild(doc.createTextNode(""));
        TA.appendChild(elementParam_3);

        Element elementParam_4 = doc.createElement("IsBillFetch");
        elementParam_4.appendChild(doc.createTextNode(""));
        TA.appendChild(elementParam_4);


        // The plain XML request and the form derived from it are both handed to ApiRequest, which
        // reports back through processFinalResponse().
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        new ApiRequest(finalRequest, normalRequest, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String responseStr, String result, int responseCode) {

                try {
                    JSONObject objJson = new JSONObject(responseStr);
                    // Message is read before the switch. A response without it therefore lands in
                    // the catch block and shows the generic error, even when the code is 0.
                    String Message = objJson.getString("Message");

                    switch (responseCode) {

                        // Only code 0 continues, passing the raw response string to the confirm
                        // screen. Every other code shows the server's Message in an error dialog.
                        case 0:
                            openConfirmScreen(responseStr, optional1, optional2, isOperatorRepeat);
                            break;
                        case 1:
                            pop.showErrorDialog(BillAvenueWaterScreenTwo.this, getAppropriateLangText("oops"), Message);
                            break;
                        case 2:
                            pop.showErrorDialog(BillAvenueWaterScreenTwo.this, getAppropriateLangText("oops"), Message);
                            break;
                        case 3:
                            pop.showErrorDialog(BillAvenueWaterScreenTwo.this, getAppropriateLangText("oops"), Message);
                            break;
                        case 4:
                            pop.showErrorDialog(BillAvenueWaterScreenTwo.this, getAppropriateLangText("oops"), Message);
                            break;
                        case 5:
                            pop.showErrorDialog(BillAvenueWaterScreenTwo.this, getAppropriateLangText("oops"), Message);
                            break;
                        default:
                            pop.showErrorDialog(BillAvenueWaterScreenTwo.this, getAppropriateLangText("oops"), Message);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenueWaterScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Sends the wallet payment. It differs from fetchBill() in four places: RequestType, the TPIN,
     * the Amount, and Optional5. Optional5 carries param1, which is the Base64 amountTags block
     * for a new payment or the stored Optional5 for a repeat.
     */
    private void payBill(String optional1,String optional2,String optional3, String serviceProvider, Boolean pay, String param1, String tpin) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");

        Element elementMachine_Id = doc.createElement("Machine_Id");
        elementMachine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(elementMachine_Id);

        Element elementAgentMobileNumber = doc.createElement("Mobile_num");
        elementAgentMobileNumber.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(elementAgentMobileNumber);

        Element elementSessionId = doc.createElement("Session_Id");
        elementSessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(elementSessionId);

        Element elementDate = doc.createElement("Date");
        elementDate.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(elementDate);

        Element elementOrder_Id = doc.createElement("Order_Id");
        elementOrder_Id.appendChild(doc.createTextNode(pop.generateOrderId(BillAvenueWaterScreenTwo.this)));
        TA.appendChild(elementOrder_Id);

        Element elementParam7 = doc.createElement("TPIN");
        elementParam7.appendChild(doc.createTextNode(tpin));
        TA.appendChild(elementParam7);

        Element elementParam6 = doc.createElement("RequestType");
        elementParam6.appendChild(doc.createTextNode("BA_NoNBBPS_Payment"));
        TA.appendChild(elementParam6);

        String PayType = "Wallet";

        Element elementPayType = doc.createElement("Paytype");
        elementPayType.appendChild(doc.createTextNode(PayType));
        TA.appendChild(elementPayType);

        Element elementAmount = doc.createElement("RewardPoints");
        elementAmount.appendChild(doc.createTextNode(""));
        TA.appendChild(elementAmount);

        Element elementOperator = doc.createElement("Narration");
        elementOperator.appendChild(doc.createTextNode(""));
        TA.appendChild(elementOperator);

        Element elementOperatorMobileNumber = doc.createElement("Account_num");
        elementOperatorMobileNumber.appendChild(doc.createTextNode(accountNumber));
        TA.appendChild(elementOperatorMobileNumber);

        Element elementcircle = doc.createElement("SpKey");
        elementcircle.appendChild(doc.createTextNode(serviceProvider));
        TA.appendChild(elementcircle);

        Element elementAmount1 = doc.createElement("Amount");
        // The amount is read from the field here rather than passed in, so the request carries the
        // field text as it stands after the confirmation.
        elementAmount1.appendChild(doc.createTextNode(pop.getEditTextValue(amountEditText)));
        TA.appendChild(elementAmount1);

        Element elementLocation = doc.createElement("Location");
        elementLocation.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(elementLocation);

        Element elementParam2 = doc.createElement("Optional1");
        elementParam2.appendChild(doc.createTextNode(optional1));
        TA.appendChild(elementParam2);

        Element elementParam3 = doc.createElement("Optional2");
        elementParam3.appendChild(doc.createTextNode(optional2));
        TA.appendChild(elementParam3);

        Element elementParam4 = doc.createElement("Optional3");
        elementParam4.appendChild(doc.createTextNode(optional3));
        TA.appendChild(elementParam4);

        Element elementParam5 = doc.createElement("Optional4");
        elementParam5.appendChild(doc.createTextNode(""));
        TA.appendChild(elementParam5);

        Element elementParam_1 = doc.createElement("Optional5");
        elementParam_1.appendChild(doc.createTextNode(param1));
        TA.appendChild(elementParam_1);

        Element elementParam_2 = doc.createElement("Optional6");
        elementParam_2.appendChild(doc.createTextNode(""));
        TA.appendChild(elementParam_2);

        Element elementParam_3 = doc.createElement("Optional7");
        elementParam_3.appendChild(doc.createTextNode(""));
        TA.appendChild(elementParam_3);

        Element elementParam_4 = doc.createElement("IsBillFetch");
        elementParam_4.appendChild(doc.createTextNode(""));
        TA.appendChild(elementParam_4);


        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        new ApiRequest(finalRequest, normalRequest, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String responseStr, String result, int responseCode) {

                try {
                    JSONObject objJson = new JSONObject(responseStr);
                    String Message = objJson.getString("Message");
                    switch (responseCode) {

                        // On success the receipt is sent before the success dialog opens; the
                        // dialog is given BillAvenueWaterScreenOne.class. Any other code, or a
                        // response that cannot be read, shows an error and sends no receipt.
                        case 0:
                            sendBillReceipt(objJson, Message);
                            pop.showSuccessDialog(BillAvenueWaterScreenTwo.this, getAppropriateLangText("success"), Message, BillAvenueWaterScreenOne.class, false);
                            break;
                        case 1:
                            pop.showErrorDialog(BillAvenueWaterScreenTwo.this, getAppropriateLangText("oops"), Message);
                            break;
                        case 2:
                            pop.showErrorDialog(BillAvenueWaterScreenTwo.this, getAppropriateLangText("oops"), Message);
                            break;
                        case 3:
                            pop.showErrorDialog(BillAvenueWaterScreenTwo.this, getAppropriateLangText("oops"), Message);
                            break;
                        case 4:
                            pop.showErrorDialog(BillAvenueWaterScreenTwo.this, getAppropriateLangText("oops"), Message);
                            break;
                        case 5:
                            pop.showErrorDialog(BillAvenueWaterScreenTwo.this, getAppropriateLangText("oops"), Message);
                            break;
                        default:
                            pop.showErrorDialog(BillAvenueWaterScreenTwo.this, getAppropriateLangText("oops"), Message);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenueWaterScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Creates one input for a biller parameter and adds it to dynamicLayout. childIndex becomes
     * the edit text id and parentIndex becomes the layout id, matching the lookups in the proceed
     * handler. Fields whose type is NUMERIC get the number keyboard, and every other type gets
     * plain text. The minimum length and the pattern are checked only when proceed is clicked.
     */
    private void addInputField(String hintText, int parentIndex, int childIndex, String dataType, int minLength, int maxLength, String regEX, String isOptional) {

        EditText editText = new CustomEditText(this);
        CustomTextInputLayout textInputLayout = new CustomTextInputLayout(this);

        LinearLayout.LayoutParams EditTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editText.setLayoutParams(EditTextParams);

        editText.setTextSize(16);
        editText.setId(childIndex);

        if (dataType.equalsIgnoreCase("NUMERIC")) editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        else editText.setInputType(InputType.TYPE_CLASS_TEXT);

        // LengthFilter cuts typed or pasted input at maxLength characters. A value of zero or less
        // adds no limit.
        if (maxLength > 0) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(maxLength);
            editText.setFilters(filterArray);
        }

        editText.setTextColor(getResources().getColor(R.color.black));

        // Only the string "true", in any letter case, marks a field as optional. Null or any other
        // value gives the plain, required-style hint.
        if (isOptional != null && isOptional.equalsIgnoreCase("true")) {
            textInputLayout.setHint(hintText + " (Optional)");
        } else {
            textInputLayout.setHint(hintText);
        }

        textInputLayout.setHintTextAppearance(R.style.Widget_AppCompat_ActionBar);

        textInputLayout.addView(editText, EditTextParams);
        editText.addTextChangedListener(new BaseActivity.MyCustomTextWatcher(editText, textInputLayout));

        // The layout, with its edit text inside, is added to the form; its id is set inside
        // addFieldLayout().
        addFieldLayout(textInputLayout, parentIndex);
    }

    @Override
    public void activityLoaded() {

        // The amount accepts decimal numbers. setFilters replaces any filters set in the layout
        // with DecimalDigitsInputFilter(5, 2).
        amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2)});
        amountEditText.addTextChangedListener(new MyCustomTextWatcher(amountEditText, amountInputLayout));

        // ServiceProviderDetails takes precedence, and the repeat branch runs only when it is
        // null.
        if (serviceProviderDetails != null) {
            String bbpsInfo = serviceProviderDetails.getBBPSData();
            billFetchEnabled = serviceProviderDetails.getBillFetchEnabled();
            billerName = serviceProviderDetails.getText();
            billerId = serviceProviderDetails.getValue();
            // With bill fetch, the amount and additional sections are hidden and the button is
            // labelled fetchBill. Without it, both sections are shown, the browse-plans button is
            // removed and the button is labelled quickPay.
            if (billFetchEnabled) {
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                proceedButton.setText(getAppropriateLangText("fetchBill"));
            } else {
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                showProceedOnly();
                proceedButton.setText(getAppropriateLangText("quickPay"));
            }

            try {

                // The BBPS data must be a JSON array, because the JSONArray parse rejects anything
                // else. Its re-serialised text is what Gson maps to BillAvenueObject entries. If
                // any step throws, the exception is dropped, and any fields already added stay on
                // screen.
                JSONArray jsonArray = new JSONArray(bbpsInfo);

                Type listType = new TypeToken<ArrayList<BillAvenueObject>>() {
                }.getType();

                billObjects = new Gson().fromJson(jsonArray.toString(), listType);

                // Each field's layout gets id i and its edit text id 100 + i
                for (int i = 0; i < billObjects.size(); i++) {
                    // The minimum length defaults to 0 when it is missing or not a number.
                    int min = 0;
                    try {
                        min = Integer.parseInt(billObjects.get(i).getMinLength());
                    } catch (Exception ignored) {
                    }
                    // The maximum length defaults to 25 when it is missing, not a number, or 0.
                    // Both "0" and "abc" give 25, while "12" gives 12.
                    int lengthMax = 25;
                    try {
                        lengthMax = Integer.parseInt(billObjects.get(i).getMaxLength());
                        if (lengthMax == 0) {
                            lengthMax = 25;
                        }
                    } catch (Exception ignored) {
                    }

                    addInputField("Enter " + billObjects.get(i).getParamName(), i, 100 + i, billObjects.get(i).getDataType(), min, lengthMax, billObjects.get(i).getRegEx(), billObjects.get(i).getIsOptional());
                }
            } catch (Exception e) {
            }

        } else if (rechargeTransactions != null) {
            // In a repeat, the bill-fetch flag and the biller key and name come from intent extras
            // instead of provider details.
            billFetchEnabled = getIntent().getBooleanExtra("isBillFetchEnabled", false);
            serviceKey = getIntent().getStringExtra("serviceKey");
            serviceValue = getIntent().getStringExtra("serviceValue");

            billerName = serviceValue;
            billerId = serviceKey;

            try {
                // The stored Optional2 is a JSON array of values. Its first entry becomes the
                // account number, matching the first-field rule of a new payment. If the array has
                // no first entry, or the text does not parse, the account number is an empty
                // string.
                accountNumber = new JSONArray(rechargeTransactions.getIPOptional2()).optString(0, "");
            } catch (Exception ex) {

            }
            if (billFetchEnabled) {
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                proceedButton.setText("Fetching Bill...");
                // A repeat with bill fetch starts the fetch at once, without a click. It uses the
                // stored name and value arrays, with isOperatorRepeat set to true.
                fetchBill(rechargeTransactions.getIPOptional1(), rechargeTransactions.getIPOptional2(), "true", rechargeTransactions.getServiceProvider(), true);
            } else {
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                showProceedOnly();
                // The stored amount is filled into the field, and isAmountPreset makes the proceed
                // button pay with it once validateAmount() passes.
                amountEditText.setText(formater.format(rechargeTransactions.getAmount()));
                isAmountPreset = true;
            }
        } else {
            // With neither extra present, the screen finishes and shows a toast. The proceed
            // listener below is still attached.
            finish();
            showToast("Something went wrong..Please try later");
        }


        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard is hidden first, so that error messages and dialogs are not covered
                // by it.
                pop.hideKeyboard(BillAvenueWaterScreenTwo.this, v);

                // result ends up true only when the loop reaches a last field that passes. With no
                // fields at all, it stays false and the click does nothing further.
                boolean result = false;
                if (!isAmountPreset) {
                    for (int i = 0; i < billObjects.size(); i++) {
                        CustomTextInputLayout inputLayout = findViewById(i);
                        CustomEditText editText = findViewById(100 + i);

                        int min = 0;
                        try {
                            min = Integer.parseInt(billObjects.get(i).getMinLength());
                        } catch (Exception ignored) {
                        }
                        int lengthMax = 25;
                        try {
                            lengthMax = Integer.parseInt(billObjects.get(i).getMaxLength());
                            if (lengthMax == 0) {
                                lengthMax = 25;
                            }
                        } catch (Exception ignored) {
                        }

                        // An optional field may be left empty, but once filled it must meet the
                        // same length and pattern rules as a required field. The loop stops at the
                        // first failing field, shows the error there and moves focus to it. Later
                        // fields keep whatever error state they had before.
                        if (billObjects.get(i).getIsOptional().equalsIgnoreCase("true")) {
                            if (editText.getText().toString() != null && editText.getText().toString().length() > 0) {
                                if (editText.getText().toString().length() < min || editText.getText().toString().length() > lengthMax || !isValidInput(billObjects.get(i).getRegEx(), editText.getText().toString())) {
                                    result = false;
                                    inputLayout.setError("Please enter valid " + billObjects.get(i).getParamName() + " value");
                                    editText.requestFocus();
                                    break;
                                } else {
                                    result = true;
                                    inputLayout.setErrorEnabled(false);
                                }
                            } else {
                                result = true;
                                inputLayout.setErrorEnabled(false);
                            }
                        } else {
                            if (editText.getText().toString().isEmpty()) {
                                result = false;
                                inputLayout.setError("Please enter " + billObjects.get(i).getParamName() + " value");
                                editText.requestFocus();
                                break;
                            } else if (editText.getText().toString().length() < min || editText.getText().toString().length() > lengthMax || !isValidInput(billObjects.get(i).getRegEx(), editText.getText().toString())) {
                                result = false;
                                inputLayout.setError("Please enter valid " + billObjects.get(i).getParamName() + " value");
                                editText.requestFocus();
                                break;
                            } else {
                                result = true;
                                inputLayout.setErrorEnabled(false);
                            }
                        }

                        if (i == billObjects.size() - 1) {
                            result = true;
                        }
                    }

                    if (result) {
                        // In bill-fetch mode the amount is hidden, so it is validated only for
                        // quick pay.
                        if (!billFetchEnabled) {
                            boolean costValid = validateAmount();
                            if (!costValid) return;
                        }
                        StringBuilder paramNames = new StringBuilder();
                        StringBuilder paramValues = new StringBuilder();
                        for (int i = 0; i < billObjects.size(); i++) {
                            CustomTextInputLayout inputLayout = findViewById(i);
                            CustomEditText editText = findViewById(100 + i);

                            if (i == 0) {
                                // The first field's value also becomes accountNumber, which the
                                // request sends as Account_num.
                                accountNumber = editText.getText().toString();
                                paramNames.append("\"" + billObjects.get(i).getParamName() + "\"");
                                // Backslashes are doubled before quotes are escaped. In the
                                // reverse order, the backslash added in front of each quote would
                                // be doubled again. For example, fields Ward and Meter with values
                                // A"1 and B\2 give ["Ward","Meter"] and ["A\"1","B\\2"].
                                paramValues.append("\"" + editText.getText().toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
                            } else {
                                paramNames.append(",");
                                paramNames.append("\"" + billObjects.get(i).getParamName() + "\"");

                                paramValues.append(",");
                                paramValues.append("\"" + editText.getText().toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
                            }
                        }

                        // Names and values are wrapped as JSON arrays of strings, and both arrays
                        // follow the order of billObjects.
                        String resultParamNames = "[" + paramNames.toString() + "]";
                        String resultParamValues = "[" + paramValues.toString() + "]";
                        String base64 = "";

                        try {
                            String amountTags = "<amountTags></amountTags>";
                            // The empty amountTags block is Base64-encoded and sent as Optional5
                            // of a quick payment. The fetch path does not use it.
                            base64 = Base64.encodeToString(amountTags.getBytes("UTF-8"), Base64.DEFAULT);
                        } catch (Exception ignored) {
                        }

                        // fetchBill() gets isOperatorRepeat false, so openConfirmScreen() takes
                        // the biller from serviceProviderDetails. Both paths send the provider's
                        // value as SpKey and the string "true" as Optional3.
                        if (billFetchEnabled)
                            fetchBill(resultParamNames, resultParamValues, "true", serviceProviderDetails.getValue(), false);
                        else
                            confirmAndPay(resultParamNames, resultParamValues, "true", serviceProviderDetails.getValue(), false, base64, false);

                    }
                } else {
                    // A preset repeat skips the field checks. Only the amount is validated, and
                    // the stored Optional1, Optional2, service provider and Optional5 are sent
                    // again.
                    boolean costValid = validateAmount();
                    if (!costValid) return;
                    confirmAndPay(rechargeTransactions.getIPOptional1(), rechargeTransactions.getIPOptional2(), "true", rechargeTransactions.getServiceProvider(), false, rechargeTransactions.getIPOptional5(), false);
                }
            }
        });
    }

    @Override
    public void findViews() {

        dynamicLayout = findViewById(R.id.llDynamicLayout);
        additionalLayout = findViewById(R.id.additionalLayout);
        amountLayout = findViewById(R.id.llAmountLayout);

        TextView tvChan = findViewById(R.id.textViewPayChanTitle);
        TextView tvChanPre = findViewById(R.id.textViewPayChanValue);
        TextView tvMode = findViewById(R.id.textViewPayModeTitle);
        TextView tvPayMode = findViewById(R.id.textViewPayModeValue);

        LinearLayout rechargeButtons = findViewById(R.id.llrechPageButtons);
        proceedButton = findViewById(R.id.btnRechProceed);
        browsePlansButton = findViewById(R.id.tvbrowsePlans);
        verticalLine = findViewById(R.id.verticalLine);

        amountInputLayout = findViewById(R.id.input_layout_rechAmount);
        amountEditText = findViewById(R.id.rechAmount);

        if (getIntent() != null) {
            serviceProviderDetails = getIntent().getParcelableExtra("ServiceProviderDetails");
            rechargeTransactions = getIntent().getParcelableExtra("isFromRepeat");
        }
    }

    @Override
    public int getView() {
        // This layout supplies llDynamicLayout, the amount input, and the proceed and browse-plans
        // buttons that findViews() looks up.
        return R.layout.ba_postpaidscreen2;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Puts the bbps_icon menu on the toolbar; returning true makes the menu show.
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("waterBill");

    }

    /**
     * Sets the layout's id to the given index, so the proceed handler can find it with
     * findViewById(i). Fields appear in dynamicLayout in the order they are added, which is the
     * order of billObjects.
     */
    public void addFieldLayout(CustomTextInputLayout customTextInputLayout, int id) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        customTextInputLayout.setLayoutParams(params);
        customTextInputLayout.setId(id);
        dynamicLayout.addView(customTextInputLayout);
    }


    /**
     * Reads the amount text. A value that does not parse, an empty field included, gets the
     * plEnterAmount error. A parsed value must lie between 1 and 10000 inclusive: 0.50 fails and
     * 10000 passes. On failure the amount field gets focus, and on success its error is cleared.
     */
    public boolean validateAmount() {
        String ecommerceBookCost = pop.getEditTextValue(amountEditText);
        double transferAmount;
        try {
            transferAmount = Double.parseDouble(ecommerceBookCost.toString());
        } catch (NumberFormatException e) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        }

        if (pop.getEditTextValue(amountEditText).isEmpty() || (transferAmount < 1) || (transferAmount > 10000)) {
            amountInputLayout.setError(getAppropriateLangText("minMaxAmount", "1", "9999"));
            amountEditText.requestFocus();
            return false;
        } else {
            amountInputLayout.setErrorEnabled(false);
            return true;
        }
    }

}
