/*
 * Runs a two-step payment screen for a dairy vendor booth. The first press of the single button
 * asks the server for the booth's details and balance, and later presses pay that balance. The
 * click listener set in findViews picks the step from fetchDetailsDone, which only updateDetails
 * sets, after the details reply has filled the BoothId and amountToBePaid fields. The payment path
 * checks that the amount is positive, asks for confirmation, compares the amount with the wallet
 * balance, may collect a four-digit TPIN, and builds the payment request from those stored fields.
 * Both requests are XML documents passed through formNormalRequest and formFinalRequest, and their
 * JSON replies are shown in dialogs.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.view.View;
import android.widget.TableLayout;

import androidx.appcompat.app.AlertDialog;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Screen hooks for BaseActivity: the layout comes from getView, the views are wired in findViews,
 * the labels are set in intializeEditableFields, the title comes from pageTitle, and a toolbar
 * back button is enabled.
 */
public class VijayaDiaryVendorActivity  extends BaseActivity {

    /**
     * Starts false and is set true only by updateDetails and never reset, so once a fetch succeeds
     * every later press goes to payment and the details are not fetched again on this screen.
     */
    private Boolean fetchDetailsDone = false;
    /**
     * Label views get their text in intializeEditableFields. The matching ...Value views are
     * filled by updateDetails. titleBoothIdValue instead shows the vendor value that was stored
     * before this screen.
     */
    private CustomTextView boothId, boothName, vendorName, routeName, distributorName, finalAmount,boothIdValue, boothNameValue, vendorNameValue, routeNameValue, distributorNameValue,titleBoothId,titleBoothIdValue,details, titleVendorToVijaya;
    /**
     * Disabled in findViews and filled only from the server's balanceAmt, so the paid amount
     * cannot be edited here.
     */
    private CustomEditText amountToBePaidValue;
    private CustomAppCompatButton proceedToVijayaDiaryPay;

    /**
     * Holds the fetched rows and stays GONE until updateDetails shows it.
     */
    private TableLayout tableLayout;
    /**
     * Filled from the last successful fetch. The payment request sends these BoothId and
     * amountToBePaid values, not gv.getVijayaDairyVendor() or anything the user typed.
     */
    String BoothId = "", BoothName = "", VendorName = "", RouteName = "", DistributorName = "", amountToBePaid = "";

    @Override
    public void findViews() {
        tableLayout = findViewById(R.id.tableLayout);
        titleVendorToVijaya = findViewById(R.id.titleVendorToVijaya);
        titleBoothId = findViewById(R.id.titleBoothId);
        titleBoothIdValue = findViewById(R.id.titleBoothIdValue);
        boothId = findViewById(R.id.boothId);
        details = findViewById(R.id.details);
        boothIdValue = findViewById(R.id.boothIdValue);
        boothName = findViewById(R.id.boothName);
        boothNameValue = findViewById(R.id.boothNameValue);
        vendorName = findViewById(R.id.vendorName);
        vendorNameValue = findViewById(R.id.vendorNameValue);
        routeName = findViewById(R.id.routeName);
        routeNameValue = findViewById(R.id.routeNameValue);
        distributorName = findViewById(R.id.distributorName);
        distributorNameValue = findViewById(R.id.distributorNameValue);
        finalAmount = findViewById(R.id.finalAmount);
        amountToBePaidValue = findViewById(R.id.amountToBePaidValue);
        proceedToVijayaDiaryPay = findViewById(R.id.proceedToVijayaDiaryPay);

        // This header keeps showing the stored vendor even after the server's booth appears in
        // boothIdValue.
        titleBoothIdValue.setText(gv.getVijayaDairyVendor());
        // The same button serves both steps. Its text starts as the fetch label, and updateDetails
        // switches it to the pay label.
        proceedToVijayaDiaryPay.setText(getAppropriateLangText("fetchDetails"));
        amountToBePaidValue.setEnabled(false);
        tableLayout.setVisibility(View.GONE);
        details.setVisibility(View.GONE);
        proceedToVijayaDiaryPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fetchDetailsDone) {
                    // A missing, empty or non-numeric balance leaves amount at 0.0. So "", "abc",
                    // "0" and "-5" all lead to the no-dues dialog, and no request is sent.
                    Double amount = 0.0;
                    try {
                        amount = Double.parseDouble(amountToBePaid);
                    } catch (Exception ignored) {
                    }

                    if (amount <= 0.0) {
                        pop.showErrorDialog(VijayaDiaryVendorActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("noDues"));

                    } else {
                        // Payment needs an explicit confirm. Cancel only closes this dialog and
                        // keeps the fetched details for another try.
                        SweetAlertDialog dlg = new SweetAlertDialog(VijayaDiaryVendorActivity.this, SweetAlertDialog.WARNING_TYPE);
                        dlg.setTitleText(getAppropriateLangText("confirmation"));
                        dlg.setContentText(getAppropriateLangText("totalamt", amountToBePaid));
                        dlg.setCancelText(getAppropriateLangText("dialog_cancel"));
                        dlg.setConfirmText(getAppropriateLangText("yesDoIt"));
                        dlg.showCancelButton(true);
                        dlg.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                String samount = amountToBePaid;
                                // This parse cannot fail, because the same string already parsed
                                // to a value above zero before this dialog opened, and no fetch
                                // can change it afterwards.
                                Double val1 = Double.parseDouble(samount);
                                Double val2 = gv.getWalletBalance();
                                // Equal amounts pass: with a balance of 200.0, a due of 200.0 goes
                                // on to payment, while 200.01 goes to the insufficient-balance
                                // dialog.
                                if (val1 <= val2) {
                                    Double sentAmount = 0.0;
                                    try {
                                        // If the limit is not a number, sentAmount stays 0.0, so
                                        // any positive due counts as above it. With a limit of
                                        // "500", a due of 800 asks for the TPIN, while 300 pays
                                        // directly.
                                        sentAmount = Double.parseDouble(gv.getTpinLimit());
                                    } catch (NumberFormatException ignored) {
                                    }
                                    // The TPIN is asked only when it is enabled and the amount is above the limit
                                    if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && val1 > sentAmount) {
                                        AlertDialog dialog = getTPINFromUser(VijayaDiaryVendorActivity.this, getAppropriateLangText("PayConfirmation", "" + samount));
                                        // Listeners are attached to the TPIN dialog's buttons
                                        // after getTPINFromUser returns and before dialog.show().
                                        btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Only the length is checked here. Anything other
                                                // than exactly four characters shows an error and
                                                // keeps the dialog open; the value itself is judged
                                                // by the server.
                                                if (pop.getEditTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                                                    input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                                    et_tpin_utility_confirmTpin.requestFocus();

                                                } else {
                                                    dialog.dismiss();
                                                    String getTpin = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                                                    createGetVijayaDairyVendorPayments(getTpin);
                                                }
                                            }
                                        });
                                        btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    } else {
                                        // Without the TPIN step, the payment request carries an
                                        // empty TPIN element.
                                        createGetVijayaDairyVendorPayments("");
                                    }
                                } else {
                                    // The shortfall is rounded up to a whole unit: a due of 150.5
                                    // against a balance of 100.0 gives 50.5, which is passed on as
                                    // 51.
                                    int len = (int) Math.ceil(val1 - val2);
                                    pop.showInsufficientBalanceDialog(VijayaDiaryVendorActivity.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getWalletId(), len);
                                }
                                // Runs in both branches, after the TPIN dialog, if there is one,
                                // has been shown.
                                sweetAlertDialog.dismiss();
                            }
                        });
                        dlg.show();
                    }
                } else {
                    // The fetch uses the vendor (booth) that GovtBills' lookup stored. The booth
                    // returned by the server then replaces BoothId for payment.
                    createGetVijayaDairyvendorsDetails();
                }
            }
        });
    }

    @Override
    public int getView() {
        return R.layout.vijaya_diary;
    }

    @Override
    public void activityLoaded() {
    }

    private void validateAmount() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("vijayadiary");
    }

    @Override
    public void intializeEditableFields() {
        // titleBoothId and boothId both use the titleBoothID text, and every label here ends with
        // " :".
        titleVendorToVijaya.setText(getAppropriateLangText("titleVendorToVijaya") + " :");
        titleBoothId.setText(getAppropriateLangText("titleBoothID") + " :");
        boothId.setText(getAppropriateLangText("titleBoothID") + " :");
        boothName.setText(getAppropriateLangText("titleBoothName") + " :");
        vendorName.setText(getAppropriateLangText("titleVendorName") + " :");
        routeName.setText(getAppropriateLangText("titleRouteName") + " :");
        distributorName.setText(getAppropriateLangText("titleDistributorName") + " :");
        finalAmount.setText(getAppropriateLangText("AmountToBePaid") + " :");
    }

    /**
     * Sends the lookup for the stored vendor. On success it copies the reply into the fields the
     * payment step reads and shows them through updateDetails.
     */
    private void createGetVijayaDairyvendorsDetails() {

        Document ErrorDoc = getFullyFormedDoc();
        // This type attribute selects the lookup. The payment method sets a different type on the
        // same kind of document.
        TA.setAttribute("type", "Get_Vijaya_Dairy_vendorsDetails");
        Element MachineIdelement = ErrorDoc.createElement("Machine_Id");
        MachineIdelement.appendChild(ErrorDoc.createTextNode(gv.getMachineId()));
        Element Mobileelement = ErrorDoc.createElement("Mobile_num");
        Mobileelement.appendChild(ErrorDoc.createTextNode(gv.getMobileNumber()));
        Element Signatureelement = ErrorDoc.createElement("Session_Id");
        Signatureelement.appendChild(ErrorDoc.createTextNode(gv.getSessionId()));
        Element tenantId = ErrorDoc.createElement("tenantId");
        // The tenant id is a fixed constant, and the payment request sends the same one.
        tenantId.appendChild(ErrorDoc.createTextNode("TSDDCF"));
        Element boothId = ErrorDoc.createElement("boothId");
        boothId.appendChild(ErrorDoc.createTextNode(gv.getVijayaDairyVendor()));
        Element Date = ErrorDoc.createElement("Date");
        Date.appendChild(ErrorDoc.createTextNode(gv.getCurrentDate()));
        // Children are appended in this order, so the XML lists Machine_Id, Mobile_num,
        // Session_Id, tenantId, boothId and then Date.
        TA.appendChild(MachineIdelement);
        TA.appendChild(Mobileelement);
        TA.appendChild(Signatureelement);
        TA.appendChild(tenantId);
        TA.appendChild(boothId);

        TA.appendChild(Date);

        // The normal request is built from the document and then passed to formFinalRequest.
        // ApiRequest gets both forms and calls back with the plain response and a status.
        String normalRequest = formNormalRequest(ErrorDoc);
        String finalRequest = formFinalRequest(normalRequest);
        new ApiRequest(finalRequest, normalRequest, VijayaDiaryVendorActivity.this).setCallback(
                new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String plainResponse, String request, int status) {
                        try {
                            JSONObject jsonObj = new JSONObject(plainResponse);

                            // Status 0 means success. Any other status shows the server's own
                            // Message text.
                            if (status == 0) {
                                String Message = jsonObj.getString("Message");
                                // JSON keys are case-sensitive and mixed here (BoothId and
                                // BoothName, but vendorName and routeName). getString throws on a
                                // missing key and control jumps to the catch. Fields assigned
                                // before that key keep their new values, but updateDetails is not
                                // called, so fetchDetailsDone stays false and the next press
                                // fetches again.
                                BoothId = jsonObj.getString("BoothId");
                                BoothName = jsonObj.getString("BoothName");
                                VendorName = jsonObj.getString("vendorName");
                                RouteName = jsonObj.getString("routeName");
                                DistributorName = jsonObj.getString("distributorName");
                                // The server's balanceAmt becomes the amount that is shown,
                                // checked and paid.
                                amountToBePaid = jsonObj.getString("balanceAmt");

                                updateDetails(BoothId,BoothName,VendorName,RouteName,DistributorName,amountToBePaid);

                            } else {
                                String Message = jsonObj.getString("Message");
                                pop.showErrorDialog(VijayaDiaryVendorActivity.this, getAppropriateLangText("oops"), Message);
                            }
                        } catch (Exception e) {
                            // Unparseable JSON, or a reply without Message, also ends here with
                            // the generic unavailable text.
                            pop.showErrorDialog(VijayaDiaryVendorActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                        }
                    }

                }
        );
    }

    /**
     * Builds and sends the payment for the fetched booth and balance. tpin holds the four entered
     * characters, or an empty string when no TPIN was asked.
     */
    private void createGetVijayaDairyVendorPayments(String tpin) {

        Document ErrorDoc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_Vijaya_Dairy_vendorsPayments");
        Element MachineIdelement = ErrorDoc.createElement("Machine_Id");
        MachineIdelement.appendChild(ErrorDoc.createTextNode(gv.getMachineId()));
        Element Mobileelement = ErrorDoc.createElement("Mobile_num");
        Mobileelement.appendChild(ErrorDoc.createTextNode(gv.getMobileNumber()));
        Element Signatureelement = ErrorDoc.createElement("Session_Id");
        Signatureelement.appendChild(ErrorDoc.createTextNode(gv.getSessionId()));
        Element tenantId = ErrorDoc.createElement("tenantId");
        tenantId.appendChild(ErrorDoc.createTextNode("TSDDCF"));
        Element boothId = ErrorDoc.createElement("boothId");
        // BoothId is the booth returned by the last successful fetch.
        boothId.appendChild(ErrorDoc.createTextNode(BoothId));
        Element merchant_Id = ErrorDoc.createElement("Merchant_ID");
        merchant_Id.appendChild(ErrorDoc.createTextNode(gv.getVijayaDairyMerchantId()));
        Element tpinelement = ErrorDoc.createElement("TPIN");
        tpinelement.appendChild(ErrorDoc.createTextNode(tpin));
        Element orderId = ErrorDoc.createElement("Order_Id");
        // generateOrderId is called anew for each payment request.
        orderId.appendChild(ErrorDoc.createTextNode(pop.generateOrderId(VijayaDiaryVendorActivity.this)));
        Element amount = ErrorDoc.createElement("Amount");
        // The amount is sent as the exact string the server returned, without reformatting.
        amount.appendChild(ErrorDoc.createTextNode(amountToBePaid));
        Element Date = ErrorDoc.createElement("Date");
        Date.appendChild(ErrorDoc.createTextNode(gv.getCurrentDate()));

        // The append order fixes the element order: Machine_Id, Mobile_num, Session_Id, tenantId,
        // boothId, Merchant_ID, TPIN, Order_Id, Amount, Date.
        TA.appendChild(MachineIdelement);
        TA.appendChild(Mobileelement);
        TA.appendChild(Signatureelement);
        TA.appendChild(tenantId);
        TA.appendChild(boothId);
        TA.appendChild(merchant_Id);
        TA.appendChild(tpinelement);
        TA.appendChild(orderId);
        TA.appendChild(amount);
        TA.appendChild(Date);

        String normalRequest = formNormalRequest(ErrorDoc);
        String finalRequest = formFinalRequest(normalRequest);
        new ApiRequest(finalRequest, normalRequest, VijayaDiaryVendorActivity.this).setCallback(
                new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String plainResponse, String request, int status) {
                        try {
                            JSONObject jsonObj = new JSONObject(plainResponse);

                            // A success shows the server's Message in the success dialog, and a
                            // failure shows it in the error dialog.
                            if (status == 0) {
                                String Message = jsonObj.getString("Message");
                                pop.showSuccessDialog(VijayaDiaryVendorActivity.this,
                                        getAppropriateLangText("success"), Message, false);

                            } else {
                                String Message = jsonObj.getString("Message");
                                pop.showErrorDialog(VijayaDiaryVendorActivity.this, getAppropriateLangText("oops"), Message);
                            }
                        } catch (Exception e) {
                            pop.showErrorDialog(VijayaDiaryVendorActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                        }
                    }
                }
        );
    }

    /**
     * Shows the table and details, fills the value views and switches the button to the pay step.
     * The parameters shadow the fields with the same names, so boothId and amountToBePaid here are
     * the passed strings, not the label view or the field. Nothing is stored into the String
     * fields here; the caller has already set them.
     */
    public void updateDetails(String boothId, String boothName, String vendorName, String routeName, String distributorName, String amountToBePaid) {
        tableLayout.setVisibility(View.VISIBLE);
        details.setVisibility(View.VISIBLE);
        fetchDetailsDone = true;
        boothIdValue.setText(boothId);
        boothNameValue.setText(boothName);
        vendorNameValue.setText(vendorName);
        routeNameValue.setText(routeName);
        distributorNameValue.setText(distributorName);
        amountToBePaidValue.setText(amountToBePaid);
        proceedToVijayaDiaryPay.setText(getAppropriateLangText("proceedToPay"));
    }
}
