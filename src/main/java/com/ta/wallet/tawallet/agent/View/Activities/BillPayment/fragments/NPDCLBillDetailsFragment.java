/*
 * Shows a bill enquiry result handed in through fragment arguments, adds the transaction charges
 * and tax strings to the bill total, and lets the user pay that bill from the wallet. newInstance
 * packs the enquiry response, provider model and two amount strings into a Bundle, which onCreate
 * unpacks. onCreateView fills the labels and computes the net payable amount that the pay button
 * hands to bill_pay. bill_pay checks that amount against zero and the wallet balance, then asks
 * for a four-digit TPIN or a plain confirmation before npdclbillPayment builds a DOM request and
 * sends it through ApiRequest. The host must be a BaseActivity implementing OnNPDCLBillListener,
 * because onAttach stores it as context and every later step casts it and uses its fields and
 * dialogs.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.NPDCLBillEnquiryResponse;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.telangana.twallet.epos.prod.R;

import java.text.DecimalFormat;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NPDCLBillDetailsFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back;
     * both sides must use the same constants.
     */
    private static final String ARG_PARAM1 = "bill_response";
    private static final String ARG_PARAM2 = "sp_model";
    private static final String ARG_PARAM3 = "service_tax";
    private static final String ARG_PARAM4 = "charges";

    /**
     * Enquiry result whose fields fill the labels and whose ERO code, service number and bill
     * total go into the payment request.
     */
    private NPDCLBillEnquiryResponse npdclBillEnquiryResponse;
    private ServiceProviderDetails mParam2;
  /**
   * Tax and charges arrive as strings and are parsed with Double.parseDouble in onCreateView, so
   * they must be numeric text such as "1.80" or "10".
   */
  private String service_tax;
    private String charges;

    AgentDialogHelper pop = new AgentDialogHelper();

    private OnNPDCLBillListener mListener;

    private TextView textViewconfServiceNum, textViewconfUniqueServiceNum, textViewconfName, textViewconfCustCategory,textViewconfCircleCode;
    private TextView textViewconfEroCode, textViewconfEroName, textViewconfSectionCode, textViewconfSectionName, textViewconfAreaCode;
    private TextView textViewconfBillingAgenyCode, textViewconfBillDate, textViewconfCurrentMonthDemand, textViewconfArrearAmount;
    private TextView textViewconfAcdAmountDue, textViewconfPaymentDone, textViewconfBillTotalAmount,textViewgstax, textViewconfTransactionCharges, textViewconfNetPaybleAmount;

    private Button buttonPayBill;
    Context context;
    /**
     * Two-decimal pattern used for the net payable label and the confirmation text, e.g. 162.3 is
     * shown as "162.30".
     */
    DecimalFormat formater = new DecimalFormat("0.00");

    public NPDCLBillDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Factory the caller should use, because onCreate reads the four values only from this Bundle;
     * the no-argument constructor leaves them unset.
     */
    public static NPDCLBillDetailsFragment newInstance(NPDCLBillEnquiryResponse npdclBillEnquiryResponse,
                                                       ServiceProviderDetails spModel, String servicetax, String charges) {
        NPDCLBillDetailsFragment fragment = new NPDCLBillDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, npdclBillEnquiryResponse);
        args.putParcelable(ARG_PARAM2, spModel);
        args.putString(ARG_PARAM3, servicetax);
        args.putString(ARG_PARAM4, charges);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all four fields stay null, and onCreateView dereferences the response
        // straight away, so the fragment depends on being built through newInstance.
        if (getArguments() != null) {
            npdclBillEnquiryResponse = getArguments().getParcelable(ARG_PARAM1);
            mParam2 = getArguments().getParcelable(ARG_PARAM2);
             service_tax = getArguments().getString(ARG_PARAM3);
             charges = getArguments().getString(ARG_PARAM4);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_npdclbill_details, container, false);
        textViewconfServiceNum = (TextView) fragmentView.findViewById(R.id.textViewconfServiceNum);
        textViewconfUniqueServiceNum = (TextView) fragmentView.findViewById(R.id.textViewconfUniqueServiceNum);
        textViewconfName = (TextView) fragmentView.findViewById(R.id.textViewconfName);
        textViewconfCustCategory = (TextView) fragmentView.findViewById(R.id.textViewconfCustCategory);
        textViewconfCircleCode = (TextView) fragmentView.findViewById(R.id.textViewconfCircleCode);
        textViewconfEroCode = (TextView) fragmentView.findViewById(R.id.textViewconfEroCode);
        textViewconfEroName = (TextView) fragmentView.findViewById(R.id.textViewconfEroName);
        textViewconfSectionCode = (TextView) fragmentView.findViewById(R.id.textViewconfSectionCode);
        textViewconfSectionName = (TextView) fragmentView.findViewById(R.id.textViewconfSectionName);
        textViewconfAreaCode = (TextView) fragmentView.findViewById(R.id.textViewconfAreaCode);
        textViewconfBillingAgenyCode = (TextView) fragmentView.findViewById(R.id.textViewconfBillingAgenyCode);
        textViewconfBillDate = (TextView) fragmentView.findViewById(R.id.textViewconfBillDate);
        textViewconfCurrentMonthDemand = (TextView) fragmentView.findViewById(R.id.textViewconfCurrentMonthDemand);
        textViewconfArrearAmount = (TextView) fragmentView.findViewById(R.id.textViewconfArrearAmount);
        textViewconfAcdAmountDue = (TextView) fragmentView.findViewById(R.id.textViewconfAcdAmountDue);
        textViewconfPaymentDone = (TextView) fragmentView.findViewById(R.id.textViewconfPaymentDone);
        textViewconfBillTotalAmount = (TextView) fragmentView.findViewById(R.id.textViewconfBillTotalAmount);
       textViewconfTransactionCharges = (TextView) fragmentView.findViewById(R.id.textViewconfTransactionCharges);
        textViewgstax = (TextView) fragmentView.findViewById(R.id.textViewgstax);
        textViewconfNetPaybleAmount = (TextView) fragmentView.findViewById(R.id.textViewconfNetPaybleAmount);
        buttonPayBill = (Button) fragmentView.findViewById(R.id.buttonPayBill);

        // Enquiry values are copied to the labels as received, with no formatting; only the net
        // payable amount is formatted.
        textViewconfServiceNum.setText(npdclBillEnquiryResponse.getScno());
        textViewconfUniqueServiceNum.setText(npdclBillEnquiryResponse.getUscno());
        textViewconfName.setText(npdclBillEnquiryResponse.getName());
        textViewconfCustCategory.setText(npdclBillEnquiryResponse.getCustomerCatetogy());
        textViewconfCircleCode.setText(npdclBillEnquiryResponse.getCircleCode());
        textViewconfEroCode.setText(npdclBillEnquiryResponse.getEroCode());
        textViewconfEroName.setText(npdclBillEnquiryResponse.getEroName());
        textViewconfSectionCode.setText(npdclBillEnquiryResponse.getSectionCode());
        textViewconfSectionName.setText(npdclBillEnquiryResponse.getSectionName());
        textViewconfAreaCode.setText(npdclBillEnquiryResponse.getAreaCode());
        textViewconfBillingAgenyCode.setText(npdclBillEnquiryResponse.getBillingAgencyCode());
        textViewconfBillDate.setText(npdclBillEnquiryResponse.getBillDate());
        textViewconfCurrentMonthDemand.setText(npdclBillEnquiryResponse.getCurrentMonthDemand());
        textViewconfArrearAmount.setText(npdclBillEnquiryResponse.getArrearAmount());
        textViewconfAcdAmountDue.setText(npdclBillEnquiryResponse.getAcdAmountDue());
        textViewconfPaymentDone.setText(npdclBillEnquiryResponse.getPaymentDone());
        textViewconfBillTotalAmount.setText(npdclBillEnquiryResponse.getBillTotalAmount());
        textViewconfTransactionCharges.setText(charges);
        textViewgstax.setText(service_tax);

        // Each of the three parts must parse as a number, or NumberFormatException is thrown here
        // while the view is being created.
        Double billAmount = Double.parseDouble(npdclBillEnquiryResponse.getBillTotalAmount());
        Double transactionCharges = Double.parseDouble(charges);
        Double taxamnt = Double.parseDouble(service_tax);

        // Net payable is bill total plus charges plus tax, e.g. 150.50 + 10 + 1.80 = 162.30, which
        // is what the pay button later checks against the balance.
        final Double total = billAmount + transactionCharges+taxamnt;

        textViewconfNetPaybleAmount.setText(""+formater.format(total));




        // The listener captures total as computed here, so a press always pays the amount shown
        // when the view was built.
        buttonPayBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bill_pay(total);
            }
        });


        return fragmentView;
    }



    /**
     * Gets its result from three checks in turn: a non-positive amount shows a no-dues message, an
     * amount above the wallet balance offers a top-up, and otherwise one confirmation dialog is
     * built and shown. It relies on context having been set in onAttach.
     */
    public void bill_pay(Double bill_accountsvalue) {

        Double billAmt = bill_accountsvalue;

        // Zero counts as nothing to pay, so a total of 0.00 never reaches a dialog.
        if (bill_accountsvalue<=0){
            pop.showMessageDialog(getActivity(), pop.getLocalizedString("oops", context) , pop.getLocalizedString("noDues", context));
        } else {
            Double walletTPINMinValue = 0.0;

            try {
                // A minimum that is not numeric falls back to 0.0, so when TPIN is enabled and
                // set, any positive amount then asks for the TPIN.
                walletTPINMinValue = Double.parseDouble(((BaseActivity) context).gv.getTpinMinAmount());
            } catch (NumberFormatException ex) {
                walletTPINMinValue = 0.0;
            }
            double balance = ((BaseActivity) context).gv.getWalletBalance();
            // An amount equal to the balance is allowed; e.g. a total of 162.30 against a balance
            // of exactly 162.30 goes on to confirmation.
            if (billAmt <= balance) {
                final Dialog payDialog;
                // TPIN is asked only when it is enabled, already set, and the amount exceeds the minimum
                if (((BaseActivity) context).gv.getTpinEnabled().equalsIgnoreCase("true")
                        && ((BaseActivity) context).gv.getTpinSet().equalsIgnoreCase("1")
                        && bill_accountsvalue>walletTPINMinValue) {

                        // The TPIN dialog comes from the host activity, and its confirm and cancel
                        // buttons are host fields, so their click listeners are set again on each
                        // call and replace the earlier ones.
                        final Dialog dialog = ((BaseActivity) context).getTPINFromUser(context, ((BaseActivity) context).getAppropriateLangText("MNPayConfirmation", ""+formater.format(billAmt)));
                        ((BaseActivity) context).btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View tpinSubmitView) {
                                // The trimmed TPIN must be exactly four characters; any other
                                // length shows an error on the host's input layout and keeps the
                                // dialog open.
                                if (((BaseActivity) context).pop.getTrimmedEditText(((BaseActivity) context).et_tpin_utility_confirmTpin).length() != 4) {
                                    ((BaseActivity) context).input_layout_tpin_utility_confirmTpin.setError(((BaseActivity) context).getAppropriateLangText("enterValidTPIN"));
                                    ((BaseActivity) context).et_tpin_utility_confirmTpin.requestFocus();
                                } else {
                                    dialog.dismiss();
                                    // The TPIN is stored on the host before the request is built,
                                    // then passed to npdclbillPayment, which writes it into the
                                    // TPIN element.
                                    final String tpin = ((BaseActivity) context).pop.getTrimmedEditText(((BaseActivity) context).et_tpin_utility_confirmTpin);
                                    ((BaseActivity) context).gv.setTpin(tpin);
                                    npdclbillPayment(tpin);


                                }
                            }
                        });

                        ((BaseActivity) context).btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                         // Whichever dialog the branch built is kept in payDialog so that one show
                         // call below covers both the TPIN and the plain confirmation path.
                         payDialog = dialog;
                        } else {

                            // Without the TPIN conditions a yes/no confirmation is used instead,
                            // and the payment is sent with an empty TPIN.
                            final SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                            dialog.setTitleText(((BaseActivity) context).getAppropriateLangText("areYouSure"));
                            dialog.setContentText(((BaseActivity) context).getAppropriateLangText("MNPayConfirmation", ""+formater.format(billAmt)));
                            dialog.setCancelText(((BaseActivity) context).getAppropriateLangText("noCancel"));
                            dialog.setConfirmText(((BaseActivity) context).getAppropriateLangText("yesDoIt"));
                            dialog.showCancelButton(true);
                            dialog.setCancelClickListener(null);
                            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    npdclbillPayment("");
                                }
                            });
                            payDialog = dialog;
                        }
                        payDialog.show();
                    } else {

                      // Shortfall is rounded up to whole units for the load-money dialog, e.g. a
                      // total of 162.30 with a balance of 100.00 gives ceil(62.30) = 63.
                      int amount = (int) (Math.ceil(bill_accountsvalue - balance));

                      ((BaseActivity) context).pop.showLoadMoneyDialog(context, (((BaseActivity) context).getAppropriateLangText("oops") + "\n" + ((BaseActivity) context).getAppropriateLangText("insufficientBalance")), ((BaseActivity) context).gv.getWalletId(), amount);


            }
        }

    }

    /**
     * Builds the request on the document returned by the host: it sets the type attribute, then
     * appends machine id, mobile number, session id, a freshly generated order id, ERO code,
     * service number, amount, TPIN and a fixed provider code, in that order. The reply is handled
     * in the callback below.
     */
    public void npdclbillPayment( String tpin){

        Document doc = ((BaseActivity) context).getFullyFormedDoc();
        ((BaseActivity) context).TA.setAttribute("type","TSNPDCLPayBill");
        Element machineidero = doc.createElement("Machine_Id");
        machineidero.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMachineId()));
        ((BaseActivity) context).TA.appendChild(machineidero);

        Element MobileNum = doc.createElement("Mobile_num");
        MobileNum.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMobileNumber()));
        ((BaseActivity) context).TA.appendChild(MobileNum);

        Element Session = doc.createElement("Session_Id");
        Session.appendChild(doc.createTextNode(((BaseActivity) context).gv.getSessionId()));
        ((BaseActivity) context).TA.appendChild(Session);

        Element orderid = doc.createElement("Order_Id");
        orderid.appendChild(doc.createTextNode(pop.generateTransactionId(((BaseActivity) context))));
        ((BaseActivity) context).TA.appendChild(orderid);

        Element ero = doc.createElement("ERO");
        ero.appendChild(doc.createTextNode(npdclBillEnquiryResponse.getEroCode()));
        ((BaseActivity) context).TA.appendChild(ero);

        Element scno = doc.createElement("SCNO");
        scno.appendChild(doc.createTextNode(npdclBillEnquiryResponse.getScno()));
        ((BaseActivity) context).TA.appendChild(scno);

        // Amount is the enquiry's bill total as text, not the net payable figure that bill_pay
        // checked against the balance.
        Element amount = doc.createElement("Amount");
        amount.appendChild(doc.createTextNode(npdclBillEnquiryResponse.getBillTotalAmount()));
        ((BaseActivity) context).TA.appendChild(amount);

        // Empty when the user confirmed through the plain dialog rather than the TPIN dialog.
        Element tpinnumber = doc.createElement("TPIN");
        tpinnumber.appendChild(doc.createTextNode(tpin));
        ((BaseActivity) context).TA.appendChild(tpinnumber);

        Element Serviceprovider = doc.createElement("Serviceprovider");
        Serviceprovider.appendChild(doc.createTextNode("TNE"));
        ((BaseActivity) context).TA.appendChild(Serviceprovider);

        // The final request is derived from the normal one, and ApiRequest receives both strings.
        String normalRequest = ((BaseActivity) context).formNormalRequest(doc);

        String finalRequest = ((BaseActivity) context).formFinalRequest(normalRequest);
        new ApiRequest(finalRequest, normalRequest, context).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String transactionId, int count) {
                JSONObject json;
                // Any failure in this block, such as an unparsable response or a missing Message,
                // falls to the outer catch, which refreshes the balance and shows a generic oops
                // dialog.
                try {
                    String receiptNo = "";
                    String transactionID = "";

                    json = new JSONObject(response);
                    // If Message is missing, getString throws. The outer catch then refreshes the
                    // balance and shows a generic dialog.
                    final String Message = json.getString("Message");

                    // The receipt path runs only when the callback's transactionId has exactly
                    // four characters; any other length just shows the server Message in a
                    // cancelable dialog and skips the balance refresh.
                    if(transactionId.length() == 4 ) {

                        ((BaseActivity) context).callBalanceEnquiry(context);

                        // Receipt fields are read one after another, so if a later read fails, the
                        // earlier ones keep their values and the dialog shows whatever was read,
                        // with any missing part left empty.
                        try {
                            JSONObject billresponse = json.getJSONObject("InsertPayresponse");
                            receiptNo = "Receipt No. : "+billresponse.getString("receiptNo");
                            transactionID= "Transaction ID : "+billresponse.getString("transactionID");
                            // Its value is discarded, but if the key is missing it throws into the
                            // inner catch, after both receipt strings have already been set.
                            billresponse.getString("statusSummary");
                        } catch (Exception ex) {
                            // show whatever receipt details could be read
                        }
                         ((BaseActivity) context).pop.showProfileDialog(context, Message , receiptNo + "\n" + transactionID, false);



                    } else {
                        ((BaseActivity) context).pop.showCancelableDialog(context, json.getString("Message"));

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    ((BaseActivity) context).callBalanceEnquiry(context);
                    ((BaseActivity) context).pop.showCancelableDialog(context, ((BaseActivity) context).getAppropriateLangText("oops"));

                }
            }
        });

    }

    /**
     * Notifies the host through the listener, and only while attached, since onDetach clears
     * mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onNPDCLBillInteraction();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Context is stored before any view or click work runs, and bill_pay and npdclbillPayment
        // cast it to BaseActivity on every use.
        this.context = context;

        // Attaching to a host that does not implement OnNPDCLBillListener fails at once with a
        // RuntimeException instead of later at a callback.
        if (context instanceof OnNPDCLBillListener) {
            mListener = (OnNPDCLBillListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener turns any later onButtonPressed call into a no-op.
        mListener = null;
    }

    /**
     * Callback the host activity must implement; onAttach enforces it.
     */
    public interface OnNPDCLBillListener {
        void onNPDCLBillInteraction();
    }
}
