/*
 * Shows the details of one electricity bill and pays it from the wallet balance after a
 * confirmation step. newInstance packs the bill object, the charges and GST strings, and a
 * ServiceProviderDetails into the arguments, and onCreate unpacks them into fields.
 * onActivityCreated fills the views and computes net_payable, and pay_Bill later branches on the
 * provider value "TSE" or "AEE". Each payment path compares the total with the balance, asks for a
 * TPIN or a yes/no confirmation, and then builds and sends an XML request. The host must be a
 * BaseActivity, since context is cast to it everywhere, and onAttach has to run before any of this
 * code uses context.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.EPDCLBillDetails;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.SPDCLBillEnquiryResponse;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.telangana.twallet.epos.prod.R;

import java.text.DecimalFormat;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * At most one of enquiryResponse and epdclBillDetails is set, and that decides which values the
 * views show; the pay flow, however, is chosen by detailsdetails.getValue(), not by which bill
 * field is non-null.
 */
public class SPDCLBillDetailsFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "EnquiryResponse";
    private static final String ARG_PARAM2 = "charges";
    private static final String ARG_PARAM3 = "gst";
    /**
     * Despite the key name, this slot holds the ServiceProviderDetails passed to newInstance, and
     * its getValue() selects the TSE or AEE pay flow.
     */
    private static final String ARG_PARAM4 = "RequestID";
    @BindView(R.id.textViewAccountNumber)
    TextView textViewAccountNumber;
    @BindView(R.id.textViewCustomername)
    TextView textViewCustomername;
    @BindView(R.id.textViewBill_date)
    TextView textViewBill_date;
    @BindView(R.id.textViewBillDueDate)
    TextView textViewBillDueDate;
    @BindView(R.id.textViewBillDueAmount)
    TextView textViewBillDueAmount;
    @BindView(R.id.textViewCharges)
    TextView textViewCharges;
    @BindView(R.id.textViewStax)
    TextView textViewStax;
    @BindView(R.id.textViewTOTALAMT)
    TextView textViewTOTALAMT;
    @BindView(R.id.textViewAcdAmount)
    TextView textViewAcdAmount;
    @BindView(R.id.textViewCustomerAddress)
    TextView textViewCustomerAddress;
    @BindView(R.id.buttonPayBill)
    Button buttonPayBill;
    @BindView(R.id.editTextAdvance)
    EditText editTextAdvance;
    @BindView(R.id.textInputLayoutAdavance)
    TextInputLayout textInputLayoutAdavance;
    @BindView(R.id.textViewPayable)
    TextView textViewPayable;
    @BindView(R.id.textViewEROCode)
    TextView textViewEROCode;
    @BindView(R.id.textViewadvance_note)
    TextView textViewadvance_note;
    @BindView(R.id.textViewAcdAMountTXNNo)
            TextView textViewAcdAMountTXNNo;
    /**
     * Set to true only in onActivityCreated, when the payable total is zero and the provider is
     * TSE; it makes the PayBill request send the typed amount instead of the enquiry's amounts.
     */
    boolean advance_payment = false;

    /**
     * Stored by onAttach; every use casts it to BaseActivity, so a different host would fail with
     * ClassCastException.
     */
    Context context;
    /**
     * Worked example: gst "1.80" + charges "10.00" + bill total "500.00" gives 511.8, which is
     * shown as 511.80 and checked against the balance.
     */
    double net_payable = 0;
    private SPDCLBillEnquiryResponse enquiryResponse;
    /**
     * Charges string from the arguments; it is parsed with Double.parseDouble in
     * onActivityCreated, so non-numeric text throws there.
     */
    private String mParam2;
    /**
     * GST string from the arguments; it is parsed the same way as the charges.
     */
    private String mParam3;
    /**
     * Always gives two decimals, for example 511.8 becomes "511.80" and 250 becomes "250.00"; the
     * same text goes into the dialogs and into the request amount.
     */
    DecimalFormat formater = new DecimalFormat("0.00");
    private ServiceProviderDetails detailsdetails;
    EPDCLBillDetails epdclBillDetails;

    public SPDCLBillDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * The Object parameter lets one factory take both bill types; any other type, or null, leaves
     * ARG_PARAM1 unset, so both bill fields stay null after onCreate.
     */
    public static SPDCLBillDetailsFragment newInstance(Object enquiryResponse, String charges, String gst, ServiceProviderDetails requestID) {

        SPDCLBillDetailsFragment fragment = new SPDCLBillDetailsFragment();
        Bundle args = new Bundle();
        // The casts pick the Parcelable overload of putParcelable for whichever concrete type
        // arrived.
        if (enquiryResponse instanceof SPDCLBillEnquiryResponse){
            args.putParcelable(ARG_PARAM1, (SPDCLBillEnquiryResponse) enquiryResponse);
        }
        else if (enquiryResponse instanceof EPDCLBillDetails)
            args.putParcelable(ARG_PARAM1, (EPDCLBillDetails) enquiryResponse);

        // Charges and GST stay strings here; they are turned into numbers only when the views are
        // filled.
        args.putString(ARG_PARAM2, charges);
        args.putString(ARG_PARAM3, gst);
        args.putParcelable(ARG_PARAM4, requestID);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Builds an APEPDCL_PayBill request and sends it; every bill value is read from the
     * epdclBillDetails field set in onCreate, so the field must be non-null when this is called.
     */
    public void APEPDCL_Bill_Pay(EPDCLBillDetails details) {
        // build the pay bill request from the stored bill details and send it
        Document factory = ((BaseActivity) context).getFullyFormedDoc();
        ((BaseActivity) context).TA.setAttribute("type", "APEPDCL_PayBill");
        org.w3c.dom.Element Machine_Id = factory.createElement("Machine_Id");
        Machine_Id.appendChild(factory.createTextNode(((BaseActivity) context).gv.getMachineId()));
        ((BaseActivity) context).TA.appendChild(Machine_Id);
        org.w3c.dom.Element Mobile_num = factory.createElement("Mobile_num");
        Mobile_num.appendChild(factory.createTextNode(((BaseActivity) context).gv.getMobileNum()));
        ((BaseActivity) context).TA.appendChild(Mobile_num);
        org.w3c.dom.Element Session_Id = factory.createElement("Session_Id");
        Session_Id.appendChild(factory.createTextNode(((BaseActivity) context).gv.getSessionId()));
        ((BaseActivity) context).TA.appendChild(Session_Id);
        org.w3c.dom.Element Order_Id = factory.createElement("Order_Id");
        // A new order id is generated on every call, so a retried payment never reuses the
        // previous one.
        Order_Id.appendChild(factory.createTextNode(((BaseActivity) context).pop.generateOrderId(context)));
        ((BaseActivity) context).TA.appendChild(Order_Id);
        org.w3c.dom.Element Date = factory.createElement("Date");
        Date.appendChild(factory.createTextNode(((BaseActivity) context).gv.getDate()));
        ((BaseActivity) context).TA.appendChild(Date);
        org.w3c.dom.Element Circle = factory.createElement("Circle");
        Circle.appendChild(factory.createTextNode(epdclBillDetails.getCIRCLE()));
        ((BaseActivity) context).TA.appendChild(Circle);
        org.w3c.dom.Element SECTION = factory.createElement("SECTION");
        SECTION.appendChild(factory.createTextNode(epdclBillDetails.getSECTION()));
        ((BaseActivity) context).TA.appendChild(SECTION);
        org.w3c.dom.Element DeptTransno = factory.createElement("DeptTransno");
        DeptTransno.appendChild(factory.createTextNode(epdclBillDetails.getTXNNO()));
        ((BaseActivity) context).TA.appendChild(DeptTransno);
        org.w3c.dom.Element ERO = factory.createElement("ERO");
        ERO.appendChild(factory.createTextNode(epdclBillDetails.getEROCODE()));
        ((BaseActivity) context).TA.appendChild(ERO);
        org.w3c.dom.Element SCNO = factory.createElement("SCNO");
        SCNO.appendChild(factory.createTextNode(epdclBillDetails.getSERVICENO()));
        ((BaseActivity) context).TA.appendChild(SCNO);
        org.w3c.dom.Element Amount = factory.createElement("Amount");
        // Only the bill's TOTALAMT is sent, while the balance check in bill_pay_EPDCL used
        // net_payable, which also includes charges and GST.
        Amount.appendChild(factory.createTextNode(epdclBillDetails.getTOTALAMT()));
        ((BaseActivity) context).TA.appendChild(Amount);
        org.w3c.dom.Element CUSTOMERNAME = factory.createElement("CUSTOMERNAME");
        CUSTOMERNAME.appendChild(factory.createTextNode(epdclBillDetails.getCUSTOMERNAME()));
        ((BaseActivity) context).TA.appendChild(CUSTOMERNAME);
        org.w3c.dom.Element TPIN = factory.createElement("TPIN");
        // Sends whatever TPIN is stored at call time: the TPIN dialog stores the entered value
        // just before calling here, while the plain confirmation path sends the value stored
        // earlier.
        TPIN.appendChild(factory.createTextNode(((BaseActivity) context).gv.getTpin()));
        ((BaseActivity) context).TA.appendChild(TPIN);

        // The final request is derived from the normal request, and ApiRequest receives both.
        String normalRequest = ((BaseActivity) context).formNormalRequest(factory);
        String finalRequest = ((BaseActivity) context).formFinalRequest(normalRequest);
        ApiRequest apiRequest = new ApiRequest(finalRequest, normalRequest, context);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String normalResponse, String responseCode, int statusCode) {
                try {
                    JSONObject obj = new JSONObject(normalResponse);
                    // The balance enquiry (launcher code 12) runs before the response code is
                    // looked at, so the balance is refreshed on both success and error.
                    new ActivityLauncher().launch(12, getActivity());
                    // Branches on the length of responseCode: exactly 4 shows the result dialog
                    // with Message and RequestID, more than 4 shows an error, and fewer shows
                    // nothing. A missing key or invalid JSON is caught and printed, and then no
                    // dialog appears.
                    if (responseCode.length() == 4) {
                        ((BaseActivity) context).pop.showRequestResult(context, obj.getString("Message"), obj.getString("RequestID"), 0, 32);

                    } else if (responseCode.length() > 4) {
                        ((BaseActivity) context).pop.showErrorDialog(context, context.getString(R.string.oops), obj.getString("Message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The TSE step before paying: adds the advance to net_payable, checks the balance and asks for
     * confirmation. The advance is "0" outside advance mode; in advance mode net_payable is 0, so
     * "250" gives a total of 250.0. The text has already passed pay_Bill's checks.
     */
    public void bill_pay(String amount) {
        double total_net_apayable = (net_payable + Double.parseDouble(amount));
        Double tpinThreshold;
        try {
            // A threshold that is not a number becomes 0.0, so any positive total then exceeds it
            // and needs a TPIN whenever the TPIN is required and enabled.
            tpinThreshold = Double.parseDouble(((BaseActivity) context).gv.getTpinThreshold());
        }catch (NumberFormatException e){
            tpinThreshold = 0.0;
        }
        // The balance is read at call time, so a refresh that finishes later does not affect this
        // check.
        double balance = ((BaseActivity) context).gv.getBalance();


        // Equality passes: a total of 500.00 against a balance of 500.00 goes on to confirmation.
        if (total_net_apayable <= balance) {

            // Both dialog kinds are held as a Dialog so that a single show() call covers
            // either branch.
            android.app.Dialog dialog;
            // The threshold is compared with the total including the advance.
            if (((BaseActivity) context).gv.getTpinRequired().equalsIgnoreCase("1") && ((BaseActivity) context).gv.getTpinEnabled().equalsIgnoreCase("true")  && total_net_apayable > tpinThreshold) {
                // The confirm and cancel buttons belong to the activity, so each call replaces
                // their listeners; only the latest dialog's handlers stay active.
                dialog = ((BaseActivity) context).getTPINFromUser(context, ((BaseActivity) context).getAppropriateLangText("MNPayConfirmation", "" + formater.format(total_net_apayable)));
                ((BaseActivity) context).btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The TPIN must be exactly 4 characters. Otherwise an error is set on the
                        // layout and the dialog stays open for another try.
                        if (((BaseActivity) context).pop.getTextValue(((BaseActivity) context).et_tpin_utility_confirmTpin).length() != 4) {
                            ((BaseActivity) context).input_layout_tpin_utility_confirmTpin.setError(((BaseActivity) context).getAppropriateLangText("enterValidTPIN"));
                            ((BaseActivity) context).et_tpin_utility_confirmTpin.requestFocus();
                        } else {
                            dialog.dismiss();
                            String confrim_tpin_value = ((BaseActivity) context).pop.getTextValue(((BaseActivity) context).et_tpin_utility_confirmTpin);
                            ((BaseActivity) context).gv.setTpin(confrim_tpin_value);
                            // Pays with the formatted total as amount, the raw advance text as
                            // AdvancePayment, "TSE" as provider and an empty gst. The formatted
                            // total reaches the request only in advance mode.
                            bill_pay(enquiryResponse.getEROCODE(), mParam2, "", formater.format(total_net_apayable), enquiryResponse.getSERVICENO(), enquiryResponse.getUKSCNO(), enquiryResponse.getACDAMT(), "TSE", amount);
                        }
                    }
                });
                ((BaseActivity) context).btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else {
                // Branch for when no TPIN is needed; the request then carries the TPIN stored
                // earlier.
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                dialog = sweetAlertDialog;
                sweetAlertDialog.setTitleText(((BaseActivity) context).getAppropriateLangText("areYouSure"));
                sweetAlertDialog.setContentText(((BaseActivity) context).getAppropriateLangText("MNPayConfirmation", "" + formater.format(total_net_apayable)));
                sweetAlertDialog.setCancelText(((BaseActivity) context).getAppropriateLangText("noCancel"));
                sweetAlertDialog.setConfirmText(((BaseActivity) context).getAppropriateLangText("yesDoIt"));
                sweetAlertDialog.showCancelButton(true);
                sweetAlertDialog.setCancelClickListener(null);
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        bill_pay(enquiryResponse.getEROCODE(), mParam2, "", formater.format(total_net_apayable), enquiryResponse.getSERVICENO(), enquiryResponse.getUKSCNO(), enquiryResponse.getACDAMT(), "TSE", amount);
                    }
                });
            }
            dialog.show();
        } else {
            // The shortfall is rounded up to a whole number: a total of 511.80 against a balance
            // of 500.00 gives ceil(11.8) = 12 as the suggested top-up.
            int amount_topup = (int) Math.ceil(total_net_apayable - balance);

            ((BaseActivity) context).pop.showInsufficientBalanceDialog(context, ((BaseActivity) context).getAppropriateLangText("oops") + "\n" + ((BaseActivity) context).getAppropriateLangText("insufficientBalance"), ((BaseActivity) context).gv.getWalletId(), amount_topup);
        }
    }

    /**
     * Builds a PayBill request from the enquiryResponse field plus the arguments and sends it;
     * Circle is always sent empty, and advance_payment decides which amounts go out.
     */
    public void bill_pay(String ero, String charges, String gst, String amount, String service_no, String uscno,String acdamount, String provider,String advancePayment) {
       // build the pay bill request from the enquiry response and send it
       Document factory = ((BaseActivity)context).getFullyFormedDoc();
       ((BaseActivity)context).TA.setAttribute("type", "PayBill");
       org.w3c.dom.Element Machine_Id = factory.createElement("Machine_Id");
       Machine_Id.appendChild(factory.createTextNode(((BaseActivity)context).gv.getMachineId()));
       ((BaseActivity)context).TA.appendChild(Machine_Id);
       org.w3c.dom.Element Mobile_num = factory.createElement("Mobile_num");
       Mobile_num.appendChild(factory.createTextNode(((BaseActivity)context).gv.getMobileNum()));
       ((BaseActivity)context).TA.appendChild(Mobile_num);
       org.w3c.dom.Element Session_Id = factory.createElement("Session_Id");
       Session_Id.appendChild(factory.createTextNode(((BaseActivity)context).gv.getSessionId()));
       ((BaseActivity)context).TA.appendChild(Session_Id);
       org.w3c.dom.Element Order_Id = factory.createElement("Order_Id");
       Order_Id.appendChild(factory.createTextNode(((BaseActivity)context).pop.generateOrderId(context)));
       ((BaseActivity) context).TA.appendChild(Order_Id);
       org.w3c.dom.Element Date = factory.createElement("Date");
       Date.appendChild(factory.createTextNode(((BaseActivity)context).gv.getDate()));
       ((BaseActivity)context).TA.appendChild(Date);
       org.w3c.dom.Element Circle = factory.createElement("Circle");
       Circle.appendChild(factory.createTextNode(""));
       ((BaseActivity)context).TA.appendChild(Circle);
       org.w3c.dom.Element ERO = factory.createElement("ERO");
       ERO.appendChild(factory.createTextNode(ero));
       ((BaseActivity)context).TA.appendChild(ERO);
       org.w3c.dom.Element TPIN = factory.createElement("TPIN");
       TPIN.appendChild(factory.createTextNode(((BaseActivity)context).gv.getTpin()));
       ((BaseActivity)context).TA.appendChild(TPIN);
       org.w3c.dom.Element SCNO = factory.createElement("SCNO");
       SCNO.appendChild(factory.createTextNode(service_no));
       ((BaseActivity)context).TA.appendChild(SCNO);
       org.w3c.dom.Element USCNO = factory.createElement("USCNO");
       USCNO.appendChild(factory.createTextNode(uscno));
       ((BaseActivity)context).TA.appendChild(USCNO);
       org.w3c.dom.Element Amount;
       // In advance mode the Amount is the amount argument, meaning the formatted total; otherwise
       // the amount argument is ignored and AMOUNTPAYABLE from the enquiry is sent.
       if(advance_payment){
            Amount = factory.createElement("Amount");
            Amount.appendChild(factory.createTextNode(amount));
       }
       else{
            Amount = factory.createElement("Amount");
            Amount.appendChild(factory.createTextNode(enquiryResponse.getAMOUNTPAYABLE()));
       }
       ((BaseActivity)context).TA.appendChild(Amount);
       org.w3c.dom.Element ACDAmount = factory.createElement("ACDAmount");
       ACDAmount.appendChild(factory.createTextNode(acdamount));
       ((BaseActivity)context).TA.appendChild(ACDAmount);
       org.w3c.dom.Element TotalAmount;
       // The same switch for TotalAmount: the formatted total in advance mode, the enquiry's
       // TOTALAMT otherwise.
       if(advance_payment){
           TotalAmount = factory.createElement("TotalAmount");
            TotalAmount.appendChild(factory.createTextNode(amount));
       }
       else{
           TotalAmount = factory.createElement("TotalAmount");
           TotalAmount.appendChild(factory.createTextNode(enquiryResponse.getTOTALAMT()));
       }
       ((BaseActivity)context).TA.appendChild(TotalAmount);
       org.w3c.dom.Element Serviceprovider = factory.createElement("Serviceprovider");
       Serviceprovider.appendChild(factory.createTextNode(provider));
       ((BaseActivity)context).TA.appendChild(Serviceprovider);
       // Carries the raw advance text, or "0" when the bill is paid without an advance.
       org.w3c.dom.Element AdvancePayment = factory.createElement("AdvancePayment");
       AdvancePayment.appendChild(factory.createTextNode(advancePayment));
       ((BaseActivity)context).TA.appendChild(AdvancePayment);

       String normalRequest = ((BaseActivity)context).formNormalRequest(factory);
       String finalRequest = ((BaseActivity)context).formFinalRequest(normalRequest);
       ApiRequest apiRequest = new ApiRequest(finalRequest, normalRequest,context);
       apiRequest.setCallback(new ResponseCallback() {
           @Override
           public void processFinalResponse(String normalResponse, String responseCode, int statusCode) {
               try {
                   JSONObject obj = new JSONObject(normalResponse);
                   // Success is taken from the Response_Code field in the body, not from
                   // responseCode. On "7600" the launcher runs before the message and the
                   // PAYMENT.TSPRNO reference are read, so a missing PAYMENT object still triggers
                   // the launch and then shows no dialog. Other codes show an error only when
                   // responseCode is longer than 4.
                   if (obj.get("Response_Code").toString().equals("7600")) {
                       new ActivityLauncher().launch(12, getActivity());
                       String message = obj.getString("Message");
                       String requestId = "Request ID: " + obj.getString("RequestID");
                       String referenceNo = "Reference No.: " + obj.getJSONObject("PAYMENT")
                               .getString("TSPRNO");
                       ((BaseActivity) context).pop.showPaymentSuccess(context, message, requestId + "\n" + referenceNo, false);

                   } else if (responseCode.length() > 4) {
                       ((BaseActivity) context).pop.showErrorMessage(context,obj.getString("Message"));
                   }
               } catch (Exception e) {
                   e.printStackTrace();
               }
           }
       });
   }
    /**
     * The AEE counterpart of bill_pay(String), with no advance: the total is net_payable, which
     * already includes charges and GST, and confirmation leads to APEPDCL_Bill_Pay.
     */
    public void bill_pay_EPDCL() {
        double total_net_apayable = (net_payable);
        Double tpinThreshold;
        try {
            tpinThreshold = Double.parseDouble(((BaseActivity) context).gv.getTpinThreshold());
        }catch (NumberFormatException e){
            tpinThreshold = 0.0;
        }
        double balance = ((BaseActivity) context).gv.getBalance();
        if (total_net_apayable <= balance) {
            // net_payable equals total_net_apayable here, so the threshold is tested against the
            // full amount.
            if (((BaseActivity) context).gv.getTpinRequired().equalsIgnoreCase("1") && ((BaseActivity) context).gv.getTpinEnabled().equalsIgnoreCase("true")  && net_payable > tpinThreshold) {
                // Unlike the TSE path, the dialog is held as an AlertDialog and shown inside this
                // branch.
                AlertDialog dialog = ((BaseActivity) context).getTPINFromUser(context, ((BaseActivity) context).getAppropriateLangText("MNPayConfirmation", "" + formater.format(total_net_apayable)));
                ((BaseActivity) context).btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (((BaseActivity) context).pop.getTextValue(((BaseActivity) context).et_tpin_utility_confirmTpin).length() != 4) {
                            ((BaseActivity) context).input_layout_tpin_utility_confirmTpin.setError(((BaseActivity) context).getAppropriateLangText("enterValidTPIN"));
                            ((BaseActivity) context).et_tpin_utility_confirmTpin.requestFocus();
                        } else {
                            dialog.dismiss();
                            String confrim_tpin_value = ((BaseActivity) context).pop.getTextValue(((BaseActivity) context).et_tpin_utility_confirmTpin);
                            ((BaseActivity) context).gv.setTpin(confrim_tpin_value);
                            APEPDCL_Bill_Pay(epdclBillDetails);
                        }
                    }
                });
                ((BaseActivity) context).btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {

                SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText(((BaseActivity) context).getAppropriateLangText("areYouSure"));
                pDialog.setContentText(((BaseActivity) context).getAppropriateLangText("MNPayConfirmation", "" + formater.format(total_net_apayable)));
                pDialog.setCancelText(((BaseActivity) context).getAppropriateLangText("noCancel"));
                pDialog.setConfirmText(((BaseActivity) context).getAppropriateLangText("yesDoIt"));
                pDialog.showCancelButton(true);
                pDialog.setCancelClickListener(null);
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        APEPDCL_Bill_Pay(epdclBillDetails);
                    }
                });
                pDialog.show();
            }
        } else {
            int amount_topup = (int) Math.ceil(total_net_apayable - balance);

            ((BaseActivity) context).pop.showInsufficientBalanceDialog(context, ((BaseActivity) context).getAppropriateLangText("oops") + "\n" + ((BaseActivity) context).getAppropriateLangText("insufficientBalance"), ((BaseActivity) context).gv.getWalletId(), amount_topup);
        }
    }

    /**
     * By now onCreate has unpacked the arguments and onCreateView has bound the views, so the
     * fields and views can be filled here. The watcher clears the advance error on any edit, so a
     * message set by pay_Bill goes away once the user types.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        editTextAdvance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textInputLayoutAdavance.setErrorEnabled(false);
            }
        });
        // Bill details take priority. In this layout the ACD row is relabeled to show the
        // transaction number, and the advance note is hidden.
        if (epdclBillDetails != null) {
            textViewadvance_note.setVisibility(View.GONE);
            textViewAccountNumber.setText(epdclBillDetails.getSERVICENO());
            textViewCustomername.setText(epdclBillDetails.getCUSTOMERNAME());
            textViewBill_date.setText(epdclBillDetails.getBILLDATE());
            textViewBillDueDate.setText(epdclBillDetails.getDUEDATE());
            textViewBillDueAmount.setText(epdclBillDetails.getTOTALAMT());
            textViewAcdAMountTXNNo.setText("Transaction No.");
            textViewAcdAmount.setText(epdclBillDetails.getTXNNO());
            textViewCustomerAddress.setText(epdclBillDetails.getCUSTOMERADD());
            textViewEROCode.setText(epdclBillDetails.getEROCODE());
            textViewCharges.setText(mParam2);
            textViewStax.setText(mParam3);
            textViewTOTALAMT.setText(epdclBillDetails.getTOTALAMT());
            // Throws NumberFormatException if the GST, the charges or the bill total is not
            // numeric, for example an empty string.
            net_payable = Double.parseDouble(mParam3) + Double.parseDouble(mParam2)
                    + Double.parseDouble(epdclBillDetails.getTOTALAMT());
        } else if (enquiryResponse != null) {
                textViewAccountNumber.setText(enquiryResponse.getSERVICENO());
                textViewCustomername.setText(enquiryResponse.getCUSTOMERNAME());
                textViewBill_date.setText(enquiryResponse.getBILLDATE());
                textViewBillDueDate.setText(enquiryResponse.getDUEDATE());
                textViewBillDueAmount.setText(enquiryResponse.getAMOUNTPAYABLE());

                textViewAcdAmount.setText((enquiryResponse.getACDAMT()));
                textViewCustomerAddress.setText(enquiryResponse.getCUSTOMERADD());
                textViewEROCode.setText(enquiryResponse.getEROCODE());
                textViewCharges.setText(mParam2);
                textViewStax.setText(mParam3);
                textViewTOTALAMT.setText(enquiryResponse.getTOTALAMT());
                net_payable = Double.parseDouble(mParam3) + Double.parseDouble(mParam2)
                        + Double.parseDouble(enquiryResponse.getTOTALAMT());

        }
        // With neither bill present, net_payable stays 0 and the label shows 0.00.
        textViewPayable.setText(context.getString(R.string.payrupee) + formater.format(net_payable));
        // Advance mode starts only when nothing is payable and the provider is TSE: the advance
        // field and note appear and the field gets focus, and pay_Bill then requires an amount.
        if (net_payable == 0 && detailsdetails.getValue().equalsIgnoreCase("TSE")) {
            advance_payment = true;
            textInputLayoutAdavance.setVisibility(View.VISIBLE);
            textViewadvance_note.setVisibility(View.VISIBLE);
            editTextAdvance.requestFocus();
        }
        // Pressing the keyboard's Done action runs the same pay_Bill as the button; returning
        // false leaves the default editor handling in place.
        editTextAdvance.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    pay_Bill();
                }
                return false;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            Parcelable object = getArguments().getParcelable(ARG_PARAM1);
            if (object instanceof SPDCLBillEnquiryResponse)
                enquiryResponse = (SPDCLBillEnquiryResponse) object;
            else if (object instanceof EPDCLBillDetails)
                epdclBillDetails = (EPDCLBillDetails) object;

            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
            detailsdetails = getArguments().getParcelable(ARG_PARAM4);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_spdclbill_details, container, false);
        // Binding right after inflation fills every @BindView field before onActivityCreated
        // touches them.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Text that is not a number becomes 0.0, so "abc" is rejected by pay_Bill just like "0" or
     * "0.00".
     */
    private double parseAdvance(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * Branches on the provider value. For TSE in advance mode, empty text gets the enterAdvAmount
     * error, and text that parses to zero or not at all gets enterValidAmount; either case returns
     * before any payment.
     */
    @OnClick(R.id.buttonPayBill)
    public void pay_Bill() {

        if (detailsdetails.getValue().equalsIgnoreCase("TSE")) {
            if (advance_payment) {
                if (editTextAdvance.getText().toString().isEmpty()) {
                    textInputLayoutAdavance.setError(context.getString(R.string.enterAdvAmount));
                    return;
                } else if(!editTextAdvance.getText().toString().isEmpty() && parseAdvance(editTextAdvance.getText().toString()) == 0.0){
                    textInputLayoutAdavance.setError(context.getString(R.string.enterValidAmount));
                    return;
                }
            }
            // Outside advance mode "0" is passed, so bill_pay adds nothing to net_payable.
            bill_pay(advance_payment ? editTextAdvance.getText().toString() : "0");
        }
        // A separate if rather than else-if; a value can equal only one of "TSE" or "AEE", so at
        // most one path runs.
        if (detailsdetails.getValue().equalsIgnoreCase("AEE")) {
            // An AEE bill with nothing payable shows a no-dues error instead of starting a
            // payment.
            if(net_payable == 0) {
                ((BaseActivity) context).pop.showErrorDialog(getActivity(),
                        ((BaseActivity) context).getAppropriateLangText("oops"),
                        ((BaseActivity) context).getAppropriateLangText("noDues"));
            }else{
                bill_pay_EPDCL();
            }
        }
    }
}
