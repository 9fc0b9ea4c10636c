/*
 * Shows a fetched bill with its service charge and total payable, confirms payment with the user,
 * and sends the payment request. newInstance packs the bill, the service number and the provider
 * details into arguments, and onCreate unpacks them. onCreateView binds the views, and
 * onActivityCreated fills them and stores the payable total in charges. Tapping pay checks that
 * total against the wallet balance, asks for a TPIN or a yes/no confirmation, and calls bill_pay.
 * bill_pay builds an XML request on the host activity's shared document and hands it to
 * ApiRequest.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.BillDetailsIpay;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.telangana.twallet.epos.prod.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Fragment whose host must be a BaseActivity that also implements
 * OnBillDetailsFragmentInteractionListener, because every step casts context to BaseActivity.
 */
public class BillDetailsFragment extends Fragment {

    /**
     * Bundle keys shared by newInstance and onCreate, so the two must stay in step.
     */
    private static final String ARG_PARAM1 = "BillDetailsIpay";
    private static final String ARG_PARAM2 = "service_num";
    private static final String ARG_PARAM3 = "providerDetails";

    @BindView(R.id.textViewAccountNumber)
    TextView textViewAccountNumber;
    @BindView(R.id.textViewCustomername)
    TextView textViewCustomername;
    @BindView(R.id.textViewBillid_Number)
    TextView textViewBillid_Number;
    @BindView(R.id.textViewBill_date)
    TextView textViewBill_date;
    @BindView(R.id.textViewBillDueDate)
    TextView textViewBillDueDate;
    @BindView(R.id.textViewBillDueAmount)
    TextView textViewBillDueAmount;
    @BindView(R.id.textViewCharges)
    TextView textViewCharges;
    @BindView(R.id.textViewPayable)
    TextView textViewPayable;
    @BindView(R.id.buttonPayBill)
    Button buttonPayBill;
    private ServiceProviderDetails providerDetails;
    /**
     * Fetched bill, read from the arguments in onCreate; it supplies the displayed fields, the due
     * amount and the BBPS reference id.
     */
    BillDetailsIpay modelClass;

    /**
     * Service or account number: it is shown in the account view and sent as the account number in
     * every payment request.
     */
    private String mParam2;

    /**
     * Set in onAttach and used both as a Context and, after a cast, as the BaseActivity that owns
     * the request document and the dialogs.
     */
    Context context;
    /**
     * Always shows two decimals, e.g. 5 becomes "5.00" and 12.5 becomes "12.50"; it formats both
     * the displayed amounts and the amount sent to the server.
     */
    DecimalFormat formater = new DecimalFormat("0.00");
    public static String format(double value) {
        if(value == 0) {
            return "0.00";
        }
        double d = value;
        d = d * 100;
        int i = (int)d;
        d = i * 0.1;
        String s = d + "";
        StringBuffer strBuff = new StringBuffer(s);
        return strBuff.toString().substring(0, strBuff.toString().lastIndexOf(".") + 2);
    }
    private OnBillDetailsFragmentInteractionListener mListener;

    public BillDetailsFragment() {
        // Required empty public constructor
    }


    /**
     * Factory that stores all three values in the arguments Bundle, so they are restored by
     * onCreate after the fragment is recreated.
     */
    public static BillDetailsFragment newInstance(BillDetailsIpay modelClass, String param2, ServiceProviderDetails providerDetails) {
        BillDetailsFragment fragment = new BillDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, modelClass);
        args.putString(ARG_PARAM2, param2);
        args.putParcelable(ARG_PARAM3, providerDetails);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rounds half-up through the decimal string form of d, so round(2.345, 2) gives 2.35, and then
     * narrows the result to float.
     */
    public static float round(double d, int decimalPlace) {
        BigDecimal bd = new BigDecimal(Double.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    /**
     * Appends the payment fields to the activity's shared TA element in a fixed order, turns the
     * document into the plain and final request strings, and attaches a callback that shows the
     * result. PAY_TYPE is not read; Paytype is always written as "Wallet".
     */
    public void bill_pay(String Request_Type, String ACCOUNT_NUMBER, String PAY_TYPE, String billAmount,
                         String accountNumbers, String RMN_referenceId, String BillerName, String BillerDescription,
                         String BillForAddress, String BillForEmail, String Title) {

        // The document comes from the activity, and its TA element is tagged as an
        // Ipay_Payment_New transaction before the children are added.
        Document doc = ((BaseActivity) context).getFullyFormedDoc();
        ((BaseActivity) context).TA.setAttribute("type", "Ipay_Payment_New");
        Element Machine_Id = doc.createElement("Machine_Id");

        Machine_Id.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMachineId()));

        ((BaseActivity) context).TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");

        Mobile_num.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMobileNumber()));

        ((BaseActivity) context).TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");

        Session_Id.appendChild(doc.createTextNode(((BaseActivity) context).gv.getSessionId()));

        ((BaseActivity) context).TA.appendChild(Session_Id);

        Element Order_Id = doc.createElement("Order_Id");

        // A new order id is generated for each call, so every request carries its own id.
        Order_Id.appendChild(doc.createTextNode(((BaseActivity) context).pop.generateOrderId(context)));

        ((BaseActivity) context).TA.appendChild(Order_Id);

        Element Date = doc.createElement("Date");

        Date.appendChild(doc.createTextNode(((BaseActivity) context).gv.getCurrentDate()));

        ((BaseActivity) context).TA.appendChild(Date);

        Element TPIN = doc.createElement("TPIN");

        // Carries the TPIN that pay_Bill stored through gv.setTpin just before this call, when the
        // TPIN dialog was used.
        TPIN.appendChild(doc.createTextNode(((BaseActivity) context).gv.getTpin()));

        ((BaseActivity) context).TA.appendChild(TPIN);

        Element RequestType = doc.createElement("RequestType");

        RequestType.appendChild(doc.createTextNode(Request_Type));

        ((BaseActivity) context).TA.appendChild(RequestType);

        Element Paytype = doc.createElement("Paytype");

        Paytype.appendChild(doc.createTextNode("Wallet"));

        ((BaseActivity) context).TA.appendChild(Paytype);

        Element RewardPoints = doc.createElement("RewardPoints");

        RewardPoints.appendChild(doc.createTextNode(""));

        ((BaseActivity) context).TA.appendChild(RewardPoints);

        Element Narration = doc.createElement("Narration");

        Narration.appendChild(doc.createTextNode(""));

        ((BaseActivity) context).TA.appendChild(Narration);

        Element Account_num = doc.createElement("Account_num");
        Account_num.appendChild(doc.createTextNode(ACCOUNT_NUMBER));
        ((BaseActivity) context).TA.appendChild(Account_num);

        Element sp_key = doc.createElement("SpKey");
        // The provider value is sent as SpKey, and a null provider or value throws here.
        sp_key.appendChild(doc.createTextNode(providerDetails.getValue().toString()));
        ((BaseActivity) context).TA.appendChild(sp_key);

        Element Amount = doc.createElement("Amount");
        // billAmount is the formatted due amount, not the charges-inclusive total that pay_Bill
        // checked against the balance.
        Amount.appendChild(doc.createTextNode(billAmount));
        ((BaseActivity) context).TA.appendChild(Amount);

        Element Location = doc.createElement("Location");

        Location.appendChild(doc.createTextNode(((BaseActivity) context).gv.getLocation()));

        ((BaseActivity) context).TA.appendChild(Location);

        // Optional1 to Optional7 take whatever the caller passes; pay_Bill uses only Optional1 and
        // Optional2 and sends empty strings for the others.
        Element Optional1 = doc.createElement("Optional1");
        Optional1.appendChild(doc.createTextNode(accountNumbers));
        ((BaseActivity) context).TA.appendChild(Optional1);

        Element Optional2 = doc.createElement("Optional2");

        Optional2.appendChild(doc.createTextNode(RMN_referenceId));

        ((BaseActivity) context).TA.appendChild(Optional2);

        Element Optional3 = doc.createElement("Optional3");
        Optional3.appendChild(doc.createTextNode(BillerName));
        ((BaseActivity) context).TA.appendChild(Optional3);

        Element Optional4 = doc.createElement("Optional4");
        Optional4.appendChild(doc.createTextNode(BillerDescription));
        ((BaseActivity) context).TA.appendChild(Optional4);

        Element Optional5 = doc.createElement("Optional5");
        Optional5.appendChild(doc.createTextNode(BillForAddress));
        ((BaseActivity) context).TA.appendChild(Optional5);

        Element Optional6 = doc.createElement("Optional6");
        Optional6.appendChild(doc.createTextNode(BillForEmail));
        ((BaseActivity) context).TA.appendChild(Optional6);

        Element Optional7 = doc.createElement("Optional7");
        Optional7.appendChild(doc.createTextNode(Title));
        ((BaseActivity) context).TA.appendChild(Optional7);

        // The request is formed first without the PIN and then wrapped by formFinalRequest;
        // ApiRequest receives both strings.
        String finalStringWithoutPIN = ((BaseActivity) context).formNormalRequest(doc);

        String finalString = ((BaseActivity) context).formFinalRequest(finalStringWithoutPIN);

        ApiRequest request = new ApiRequest(finalString, finalStringWithoutPIN, context);

        request.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String finalRequest, int requestType) {
                try {

                    JSONObject jsonObject = new JSONObject(finalResponse);
                    // The outcome depends only on the length of finalRequest: exactly 4 characters
                    // counts as success, any longer value as an error, and a shorter value shows
                    // nothing.
                    if (finalRequest.length() == 4) {
                        // On success this calls ActivityLauncher with 12 and then shows a success
                        // dialog with the Message and RequestID fields from the response.
                        new ActivityLauncher().launch(12, getActivity());

                        ((BaseActivity) context).pop.showSuccessDialog(context, jsonObject.getString("Message"), jsonObject.getString("RequestID"), 0, 32);
                    } else if (finalRequest.length() > 4) {
                        ((BaseActivity) context).pop.showErrorDialog(context, jsonObject.getString("Message"));
                    }

                } catch (Exception e) {
                    // A response that is not JSON, or that lacks Message or RequestID, lands here
                    // and no dialog is shown.
                    e.printStackTrace();
                }
            }

        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needs the views bound in onCreateView and the arguments read in onCreate; without
        // arguments, modelClass is null and this method throws.
        textViewAccountNumber.setText(mParam2);
        textViewCustomername.setText(modelClass.getCustomername());
        textViewBillid_Number.setText(modelClass.getBillnumber());
        textViewBill_date.setText(modelClass.getBilldate());
        textViewBillDueDate.setText(modelClass.getDuedate());
        textViewBillDueAmount.setText(context.getString(R.string.payrupee) + formater.format(modelClass.getDueamount()));

        // Works out the total payable into charges, which pay_Bill uses later. If the type is
        // neither "Rs" nor "Per", charges keeps its earlier value and the charge and payable views
        // are left unset.
        if (providerDetails.getChargesType().equalsIgnoreCase("Rs")) {
            // A flat fee: a due amount of 100 with charges of 5 gives a payable of 105.
            charges = modelClass.getDueamount() + providerDetails.getCharges();
            textViewCharges.setText(context.getString(R.string.payrupee) + formater.format(providerDetails.getCharges()));
            textViewPayable.setText(context.getString(R.string.payrupee) + formater.format(charges));
        } else if (providerDetails.getChargesType().equalsIgnoreCase("Per")) {
            // A percentage fee: a due amount of 100 at 2 percent gives 100 + 100 * 2 / 100 = 102.
            charges = modelClass.getDueamount() + modelClass.getDueamount() * providerDetails.getCharges() / 100;
            textViewCharges.setText(formater.format(providerDetails.getCharges()) + "%");
            textViewPayable.setText(context.getString(R.string.payrupee) + formater.format(charges));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // context is kept before the listener check, so the casts in the other methods depend on
        // this method having run.
        this.context = context;
        if (context instanceof OnBillDetailsFragmentInteractionListener) {
            mListener = (OnBillDetailsFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, all three fields stay null.
        if (getArguments() != null) {
            modelClass = getArguments().getParcelable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            providerDetails = getArguments().getParcelable(ARG_PARAM3);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bill_details, container, false);
        // Binds the @BindView fields and the pay button's click handler to the inflated layout.
        ButterKnife.bind(this, v);
        return v;
    }

    double charges = 0;

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the listener is cleared; context keeps the detached activity.
        mListener = null;
    }

    /**
     * Checks the payable total against the wallet balance and then asks for a TPIN or a simple
     * confirmation before calling bill_pay. The confirmed action picks the request shape from the
     * provider's integration type.
     */
    @OnClick(R.id.buttonPayBill)
    public void pay_Bill() {

        Double userBalance = ((BaseActivity) context).gv.getWalletBalance();
        Double serviceCharges = charges;

        // A total equal to the balance is allowed.
        if (serviceCharges <= userBalance) {

            Double maxLimit;

            try {
                maxLimit = Double.parseDouble(((BaseActivity) context).gv.getTpinThresholdAmount());
            } catch (NumberFormatException e) {
                // A threshold that cannot be parsed becomes 0, so any positive total then passes
                // the threshold part of the TPIN check.
                maxLimit = 0.0;
            }

            androidx.appcompat.app.AppCompatDialog tpinDialog;
            // The TPIN dialog appears only when TPIN status is "1", confirmation is set to "true"
            // and the total exceeds the threshold; otherwise the yes/no alert below is used.
            if (((BaseActivity) context).gv.getTpinStatus().equalsIgnoreCase("1")
                    && ((BaseActivity) context).gv.getTpinConfirmationSetting().equalsIgnoreCase("true")
                    && charges > maxLimit) {      // check tpin and for money more than defined money
                tpinDialog = ((BaseActivity) context).getTPINFromUser(context, ((BaseActivity) context).getAppropriateLangText("MNPayConfirmation", formater.format(charges) + ""));
                ((BaseActivity) context).btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the length is checked here; a TPIN of any other length than 4 shows
                        // an error and keeps the dialog open.
                        if (((BaseActivity) context).pop.getTextValue(((BaseActivity) context).et_tpin_utility_confirmTpin).length() != 4) {
                            ((BaseActivity) context).input_layout_tpin_utility_confirmTpin.setError(((BaseActivity) context).getAppropriateLangText("enterValidTPIN"));
                            ((BaseActivity) context).et_tpin_utility_confirmTpin.requestFocus();
                        } else {
                            tpinDialog.dismiss();
                            String tPin = ((BaseActivity) context).pop.getTextValue(((BaseActivity) context).et_tpin_utility_confirmTpin);
                            ((BaseActivity) context).gv.setTpin(tPin);

                            // IPAY_BBPS sends the account as a one-element JSON array string, e.g.
                            // ["123"], together with the bill reference id. FSS sends the plain
                            // number, and any other integration sends "Payment" with empty
                            // optional fields.
                            if (providerDetails.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                                String account_list = "[\"" + mParam2 + "\"]";
                                bill_pay("Ipay_BBPS_BillPayment", mParam2, "Wallet", "" + formater.format(modelClass.getDueamount()), account_list, modelClass.getReference_id(), "",
                                        "", "", "", "");
                            } else if (providerDetails.getIntegration().equalsIgnoreCase("FSS")) {
                                String account_list = mParam2;
                                bill_pay("FSS_PAYMENT", mParam2, "Wallet", "" + formater.format(modelClass.getDueamount()), account_list, "", "",
                                        "", "", "", "");
                            } else {
                                bill_pay("Payment", mParam2, "Wallet", "" + formater.format(modelClass.getDueamount()), "", "", "",
                                        "", "", "", "");
                            }
                        }
                    }
                });
                ((BaseActivity) context).btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tpinDialog.dismiss();
                    }
                });
                tpinDialog.show();
            } else {

                SweetAlertDialog alertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                alertDialog.setTitleText(((BaseActivity) context).getAppropriateLangText("areYouSure"));
                alertDialog.setContentText(((BaseActivity) context).getAppropriateLangText("MNPayConfirmation", formater.format(charges) + ""));
                alertDialog.setCancelText(((BaseActivity) context).getAppropriateLangText("noCancel"));
                alertDialog.setConfirmText(((BaseActivity) context).getAppropriateLangText("yesDoIt"));
                alertDialog.showCancelButton(true);
                // Passing null as the cancel listener leaves cancel handling to SweetAlertDialog
                // itself.
                alertDialog.setCancelClickListener(null);
                alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // Both sides of this check choose among the same three request shapes by
                        // integration type.
                        if (providerDetails.getValue().equalsIgnoreCase("UKE")) {
                            if (providerDetails.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                                String accountld = "[\"" + mParam2 + "\"]";
                                bill_pay("Ipay_BBPS_BillPayment", mParam2, "Wallet", "" + formater.format(modelClass.getDueamount()), accountld, modelClass.getReference_id(), "",
                                        "", "", "", "");
                            } else if (providerDetails.getIntegration().equalsIgnoreCase("FSS")) {
                                String account_list = mParam2;
                                bill_pay("FSS_PAYMENT", mParam2, "Wallet", "" + formater.format(modelClass.getDueamount()), account_list, "", "",
                                        "", "", "", "");
                            } else {
                                bill_pay("Payment", mParam2, "Wallet", "" + formater.format(modelClass.getDueamount()), "", "", "",
                                        "", "", "", "");
                            }
                        } else {
                            if (providerDetails.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                                String accountld = "[\"" + mParam2 + "\"]";
                                bill_pay("Ipay_BBPS_BillPayment", mParam2, "Wallet", "" + formater.format(modelClass.getDueamount()), accountld, modelClass.getReference_id(), "",
                                        "", "", "", "");
                            } else if (providerDetails.getIntegration().equalsIgnoreCase("FSS")) {
                                String account_list = mParam2;
                                bill_pay("FSS_PAYMENT", mParam2, "Wallet", "" + formater.format(modelClass.getDueamount()), account_list, "", "",
                                        "", "", "", "");
                            } else {
                                bill_pay("Payment", mParam2, "Wallet", "" + formater.format(modelClass.getDueamount()), "", "", "",
                                        "", "", "", "");
                            }
                        }
                    }
                });
                alertDialog.show();


            }
        } else {
            // Shortfall rounded up to whole units: a total of 105 against a balance of 100.5 gives
            // ceil(4.5) = 5.
            int moneyRequired = (int) Math.ceil(serviceCharges - userBalance);
            ((BaseActivity) context).pop.showInsufficientBalanceDialog(context, ((BaseActivity) context).getAppropriateLangText("oops") + "\n" + ((BaseActivity) context).getAppropriateLangText("insufficientBalance"),
                    ((BaseActivity) context).gv.getWalletId(), moneyRequired);
        }

    }


    /**
     * Host activities must implement this; onAttach throws otherwise.
     */
    public interface OnBillDetailsFragmentInteractionListener {
        void onBillFragmentInteraction();
    }
}
