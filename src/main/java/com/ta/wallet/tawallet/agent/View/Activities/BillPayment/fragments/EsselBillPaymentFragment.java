/*
 * Fetches a utility bill for a consumer number and then pays it. Two XML requests are built on the
 * host activity's shared document and sent through ApiRequest. The lifecycle runs in order:
 * onAttach stores the host, onCreate reads the arguments, onCreateView binds the views, and
 * onActivityCreated sets the title, labels and prefilled number. The verify button checks the
 * number and sends an ESSELGetBillDetails request. A successful reply fills the details panel and
 * arms the pay button, and pay_billEssel then checks the amount against the balance, asks for a
 * TPIN or a plain confirmation, and sends an ESSELUploadPayment request. Every step reads and
 * writes shared state on the host cast to BaseActivity (TA, gv, pop), so the host must be a
 * BaseActivity.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.telangana.twallet.epos.prod.R;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The host must be a BaseActivity that also implements OnEsselFragmentInteractionListener, because
 * nearly every method casts the stored context to BaseActivity.
 */
public class EsselBillPaymentFragment extends Fragment {
    // the fragment initialization parameters

    private static final String ARG_PARAM1 = "param1";
    /**
     * Provider details from the arguments: getValue() is sent as ERO in both requests, and
     * getText() becomes the action bar title.
     */
    private ServiceProviderDetails mParam2;
    /**
     * Account number read from the "acc_no" argument and used only to prefill the consumer number
     * field.
     */
    private String mParam3;
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "acc_no";
    @BindView(R.id.btnMNVerifyBill)
    CustomAppCompatButton btnMNVerifyBill;
    @BindView(R.id.etMNscnumber)
    CustomEditText etMNscnumber;
    /**
     * Details panel: it is made visible when a bill is fetched and hidden again when a later fetch
     * fails, so stale details do not stay on screen next to the pay button.
     */
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.textViewDueDate)
    TextView textViewDueDate;
    @BindView(R.id.textViewBillDueAmount)
    TextView textViewBillDueAmount;
    @BindView(R.id.textViewGST)
    TextView textViewGST;
    @BindView(R.id.textViewCharges)
    TextView textViewCharges;
    @BindView(R.id.textViewCustomerID)
    TextView textViewCustomerID;
    @BindView(R.id.textViewCosumerNumber)
    TextView textViewCosumerNumber;
    @BindView(R.id.textViewConsumerName)
    TextView textViewConsumerName;
    @BindView(R.id.textViewCustomerAddress)
    TextView textViewCustomerAddress;
    @BindView(R.id.textViewMeterNo)
    TextView textViewMeterNo;
    @BindView(R.id.textViewCIS_DIVISION)
    TextView textViewCIS_DIVISION;
    @BindView(R.id.textViewBillID)
    TextView textViewBillID;
    @BindView(R.id.textViewBillDate)
    TextView textViewBillDate;
    /**
     * Its click listener is replaced on every successful fetch, so it always pays the bill shown
     * most recently.
     */
    @BindView(R.id.buttonPayBill)
    Button buttonPayBill;
    @BindView(R.id.il_mnscnumber)
    CustomTextInputLayout ilMnscnumber;

    /**
     * Formats amounts with exactly two decimals, e.g. 1234.5 becomes "1234.50". It is used for the
     * due amount and the TPIN prompt.
     */
    DecimalFormat formater = new DecimalFormat("0.00");
    /**
     * Read from ARG_PARAM1 in onCreate.
     */
    private String mParam1;
    /**
     * Set in onAttach and cleared in onDetach.
     */
    private OnEsselFragmentInteractionListener mListener;
    /**
     * Host activity saved in onAttach; methods that cast it run only after attach has happened.
     */
    Context context;


    public EsselBillPaymentFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment EsselBillPaymentFragment.
     */
    public static EsselBillPaymentFragment newInstance(String param1, ServiceProviderDetails param2, String param3) {
        // Values go into the arguments Bundle rather than fields so they are restored when the
        // system recreates the fragment; onCreate reads them back under the same keys.
        EsselBillPaymentFragment fragment = new EsselBillPaymentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putParcelable(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The keyboard is hidden first, then the number is checked, and only a valid number leads to a
     * network request.
     */
    @OnClick(R.id.btnMNVerifyBill)
    public void bill_fetch() {
        ((BaseActivity) context).pop.hideKeyboard(context, btnMNVerifyBill);
        if (!validateMNServiceNumber()) {
            return;
        }
        // The provider's value travels as the ERO element of the bill-details request.
        createMuzaffarNagpurRequest(mParam2.getValue());
    }

    /**
     * Builds the bill-details request and handles its reply asynchronously in the callback.
     */
    public void createMuzaffarNagpurRequest(final String value) {

        // Elements are created from doc and appended to the host's TA in the order Machine_Id,
        // Mobile_num, ERO, SCNO, Date, after the type attribute marks the request as
        // ESSELGetBillDetails.
        Document doc = ((BaseActivity) context).getFullyFormedDoc();
        ((BaseActivity) context).TA.setAttribute("type", "ESSELGetBillDetails");
        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMachineId()));
        ((BaseActivity) context).TA.appendChild(Machine_Id);
        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMobileNum()));
        ((BaseActivity) context).TA.appendChild(Mobile_num);
        Element ERO = doc.createElement("ERO");
        ERO.appendChild(doc.createTextNode(value));
        ((BaseActivity) context).TA.appendChild(ERO);
        Element SCNO = doc.createElement("SCNO");
        // SCNO is the text currently in the consumer number field, already checked to be at least
        // 12 characters.
        SCNO.appendChild(doc.createTextNode(((BaseActivity) context).pop.getText(etMNscnumber)));
        ((BaseActivity) context).TA.appendChild(SCNO);
        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(((BaseActivity) context).gv.getDate()));
        ((BaseActivity) context).TA.appendChild(Date);
        // The normal request string is formed from the finished doc, the final request is formed
        // from that string, and ApiRequest receives both.
        String NormalREquest = ((BaseActivity) context).formNormalRequest(doc);
        String FinalRequest = ((BaseActivity) context).formFinalRequest(NormalREquest);
        ApiRequest ar = new ApiRequest(FinalRequest, NormalREquest, context);
        ar.setCallback(new ResponseCallback() {

            @Override
            public void processFinalResponse(String rawResponse, String alreadyEncryptedFinalRequest, int code) {
                try {
                    JSONObject json = new JSONObject(rawResponse);
                    // A code of 0 means the bill was found, and the reply's Message is then an
                    // array of bill objects.
                    if (code == 0) {

                        // Only the first entry of the array is used; an empty array throws, and
                        // the catch block below shows the generic error.
                        JSONArray message = json.getJSONArray("Message");

                        JSONObject JO = message.getJSONObject(0);

                        String CustomerID = JO.getString("CustomerID");
                        String CosumerNumber = JO.getString("CosumerNumber");
                        String ConsumerName = JO.getString("ConsumerName");
                        String ConsumerAddress = JO.getString("ConsumerAddress");
                        String MeterNo = JO.getString("MeterNo");
                        String CIS_DIVISION = JO.getString("CIS_DIVISION");
                        String BillID = JO.getString("BillID");
                        String BillDate = JO.getString("BillDate");
                        String DueDate = JO.getString("DueDate");
                        String BillAmount = JO.getString("BillAmount");
                        String Charges = JO.getString("Charges");
                        // GST is read as a number while every other field stays a string; a
                        // non-numeric GST throws and ends in the catch block.
                        Double GST = JO.getDouble("GST");
                        showMuzafarNagpurConfirmation(CustomerID, CosumerNumber, ConsumerName, ConsumerAddress, MeterNo, CIS_DIVISION, BillID, BillDate, DueDate, BillAmount, Charges, GST);

                    } else if (code != 0) {
                        // Hides any panel left from an earlier successful fetch before showing the
                        // error.
                        if (linearLayout.getVisibility() == View.VISIBLE) {
                            linearLayout.setVisibility(View.GONE);
                        }
                        // On failure Message is a plain string, not an array, and it is shown as
                        // the alert body.
                        String msgText = json.getString("Message");
                        ((BaseActivity) context).pop.showAlert(context, ((BaseActivity) context).getAppropriateLangText("oops"), msgText);

                    }
                } catch (Exception e) {
                    // Any parse failure, including one thrown inside
                    // showMuzafarNagpurConfirmation, hides the panel and shows the
                    // service-unavailable text.
                    if (linearLayout.getVisibility() == View.VISIBLE) {
                        linearLayout.setVisibility(View.GONE);
                    }
                    ((BaseActivity) context).pop.showAlert(context, ((BaseActivity) context).getAppropriateLangText("oops"), ((BaseActivity) EsselBillPaymentFragment.this.context).getAppropriateLangText("temporatilyServiceNotAvailable"));

                }
            }//END processFinalResponse
        });//END setCallBack
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set only when the host really is a BaseActivity; the label lookups below
        // still cast the context unconditionally.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ActionBar actionbar = ((BaseActivity) getActivity()).getSupportActionBar();
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle(mParam2.getText().toString());
        }

        // Button and hint texts come from the host's language lookup rather than from layout
        // strings.
        btnMNVerifyBill.setText(((BaseActivity) context).getAppropriateLangText("requestBillAmount"));
        ilMnscnumber.setHint(((BaseActivity) context).getAppropriateLangText("enterConsumerNumOrAcc"));
        etMNscnumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the keyboard action unconsumed, so the default IME
                // behaviour still applies.
                return false;
            }
        });
        // Prefills the field with the acc_no argument; a null value leaves it empty.
        etMNscnumber.setText(mParam3);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Attaching to a host that lacks the listener fails at once with a RuntimeException,
        // instead of failing later during a callback.
        if (context instanceof OnEsselFragmentInteractionListener) {
            mListener = (OnEsselFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Notifies the host through the listener only while attached; after onDetach mListener is null
     * and the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onEsselFragmentInteraction();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getParcelable(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_essel_bill_payment, container, false);
        // Binding must happen here, before onActivityCreated, which writes to the bound views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * Has three outcomes: no dues, payment after confirmation when the wallet balance covers the
     * amount, or an insufficient-balance notice with the shortfall.
     */
    public void pay_billEssel(final String CustomerID, final String CosumerNumber, final String ConsumerName, final String ConsumerAddress, final String MeterNo, final String CIS_DIVISION, final String BillID, final String BillDate, final String DueDate, final String BillAmount, final String Charges, final Double GST) {


        Double bal = ((BaseActivity) context).gv.getBalance();
        // Only BillAmount is compared with the balance; charges and GST play no part in this
        // check.
        Double requiredBalance = Double.parseDouble(BillAmount);
        // A zero or negative amount means nothing is owed, so no payment is offered.
        if (requiredBalance <= 0) {
            ((BaseActivity) context).pop.showAlert(context, ((BaseActivity) context).getAppropriateLangText("oops"), ((BaseActivity) EsselBillPaymentFragment.this.context).getAppropriateLangText("noDues"));
        } else if (requiredBalance <= bal) {
            Double tpin_limit;
            try {
                // An unparsable TPIN limit falls back to 0.00, so any positive amount is then
                // above the limit.
                tpin_limit = Double.parseDouble(((BaseActivity) context).gv.getTpinLimit());
            } catch (NumberFormatException e) {
                tpin_limit = 0.00;
            }
            // a TPIN is asked for only when it is switched on and the amount is above the limit
            if (((BaseActivity) context).gv.getTpinStatus().equalsIgnoreCase("1") && ((BaseActivity) context).gv.getTpinRequired().equalsIgnoreCase("true") && requiredBalance > tpin_limit) {
                // The TPIN dialog comes from the host, and the host's shared confirm and cancel
                // buttons receive new listeners for this payment.
                final AlertDialog dialog = ((BaseActivity) context).getTPINFromUser(context, ((BaseActivity) context).getAppropriateLangText("MNPayConfirmation", "" + formater.format(requiredBalance)));
                ((BaseActivity) context).btn_tpin_utility_confirm_button.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The TPIN must be exactly 4 characters; otherwise the field shows
                                // an error, takes focus, and the dialog stays open.
                                if (((BaseActivity) context).pop.getText(((BaseActivity) context).et_tpin_utility_confirmTpin).length() != 4) {
                                    ((BaseActivity) EsselBillPaymentFragment.this.context).input_layout_tpin_utility_confirmTpin.setError(((BaseActivity) EsselBillPaymentFragment.this.context).getAppropriateLangText("enterValidTPIN"));
                                    ((BaseActivity) EsselBillPaymentFragment.this.context).et_tpin_utility_confirmTpin.requestFocus();

                                } else {
                                    dialog.dismiss();
                                    String tpin = ((BaseActivity) EsselBillPaymentFragment.this.context).pop.getText(((BaseActivity) EsselBillPaymentFragment.this.context).et_tpin_utility_confirmTpin);
                                    // The dialog is dismissed before sending, and the entered TPIN
                                    // goes into the payment request.
                                    sendMuzaffarNagpurMoney(CustomerID, BillAmount, CosumerNumber, mParam2.getValue(), ConsumerName, tpin);

                                }
                            }

                        }
                );
                ((BaseActivity) context).btn_tpin_utility_cancel_button.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dialog.dismiss();
                            }
                        }
                );
                dialog.show();
            } else {
                // Plain yes/no confirmation used when no TPIN is required; the amount shows as the
                // raw double, e.g. 250.0.
                SweetAlertDialog sad = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);

                sad.setTitleText(((BaseActivity) context).getAppropriateLangText("areYouSure"));
                sad.setContentText(((BaseActivity) EsselBillPaymentFragment.this.context).getAppropriateLangText("MNPayConfirmation", "" + requiredBalance));
                sad.setCancelText(((BaseActivity) EsselBillPaymentFragment.this.context).getAppropriateLangText("noCancel"));
                sad.setConfirmText(((BaseActivity) EsselBillPaymentFragment.this.context).getAppropriateLangText("yesDoIt"));
                sad.showCancelButton(true);
                sad.setCancelClickListener(null);
                sad.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // Without TPIN entry an empty string is sent as the TPIN element.
                        sendMuzaffarNagpurMoney(CustomerID, BillAmount, CosumerNumber, mParam2.getValue(), ConsumerName, "");
                    }
                });

                sad.show();


            }
        } else {

            // The shortfall is rounded up to a whole unit, e.g. a bill of 250.40 against a balance
            // of 100.00 gives ceil(150.40) = 151.
            int deficitAmt = (int) Math.ceil(requiredBalance - bal);
            ((BaseActivity) context).pop.showInsufficientBalance(context, ((BaseActivity) context).getAppropriateLangText("oops") + "\n" + ((BaseActivity) context).getAppropriateLangText("insufficientBalance"), ((BaseActivity) context).gv.getWalletId(), deficitAmt);

        }
    }


    /**
     * Requires at least 12 characters: 11 are rejected with an error and focus, 12 or more pass.
     * Content is not checked.
     */
    public boolean validateMNServiceNumber() {
        if (((BaseActivity) context).pop.getText(etMNscnumber).length() < 12) {
            ilMnscnumber.setError(((BaseActivity) context).getAppropriateLangText("enterValidConsumerNo"));
            etMNscnumber.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Builds the payment request on the host's shared document, just as the fetch request does,
     * and reports the result through pop dialogs.
     */
    public void sendMuzaffarNagpurMoney(String customerId, final String amount, String serviceNumber, String eroCode, String customerName,
                                        final String tpin) {
        Document doc = ((BaseActivity) context).getFullyFormedDoc();
        ((BaseActivity) context).TA.setAttribute("type", "ESSELUploadPayment");
        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMachineId()));
        ((BaseActivity) context).TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMobileNum()));
        ((BaseActivity) context).TA.appendChild(Mobile_num);

        Element Order_Id = doc.createElement("Order_Id");
        // A fresh Order_Id is generated for each payment attempt.
        Order_Id.appendChild(doc.createTextNode(((BaseActivity) context).pop.generateOrderId(context)));
        ((BaseActivity) context).TA.appendChild(Order_Id);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(((BaseActivity) context).gv.getSessionId()));
        ((BaseActivity) context).TA.appendChild(Session_Id);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(((BaseActivity) context).gv.getDate()));
        ((BaseActivity) context).TA.appendChild(Date);


        Element CustomerID = doc.createElement("CustomerID");
        CustomerID.appendChild(doc.createTextNode(customerId));
        ((BaseActivity) context).TA.appendChild(CustomerID);

        Element Amount = doc.createElement("Amount");
        Amount.appendChild(doc.createTextNode(amount));
        ((BaseActivity) context).TA.appendChild(Amount);

        Element SCNO = doc.createElement("SCNO");
        SCNO.appendChild(doc.createTextNode(serviceNumber));
        ((BaseActivity) context).TA.appendChild(SCNO);


        Element ERO = doc.createElement("ERO");
        ERO.appendChild(doc.createTextNode(eroCode));
        ((BaseActivity) context).TA.appendChild(ERO);

        Element consumerName = doc.createElement("consumername");
        consumerName.appendChild(doc.createTextNode(customerName));
        ((BaseActivity) context).TA.appendChild(consumerName);


        // Empty when the payment was confirmed without a TPIN.
        Element TPIN = doc.createElement("TPIN");
        TPIN.appendChild(doc.createTextNode(tpin));
        ((BaseActivity) context).TA.appendChild(TPIN);
        // Platform is sent as the fixed value "2" on every payment.
        Element Platform = doc.createElement("Platform");
        Platform.appendChild(doc.createTextNode("2"));
        ((BaseActivity) context).TA.appendChild(Platform);

        String NormalREquest = ((BaseActivity) context).formNormalRequest(doc);
        String FinalRequest = ((BaseActivity) context).formFinalRequest(NormalREquest);

        ApiRequest ar = new ApiRequest(FinalRequest, NormalREquest, context);

        ar.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String rawResponse, String alreadyEncryptedFinalRequest, int code) {
                try {
                    JSONObject json = new JSONObject(rawResponse);

                    json.getString("Message");
                    // The success branch is chosen by the length of the second callback argument.
                    // It launches screen 12 and shows Message and RequestID; any other length
                    // shows Message as an error.
                    if (alreadyEncryptedFinalRequest.length() == 4) {
                        new ActivityLauncher().launch(12, getActivity());
                        ((BaseActivity) EsselBillPaymentFragment.this.context).pop.showSuccess(context, json.getString("Message"), json.getString("RequestID"), 0, 32);

                    } else {

                        ((BaseActivity) context).pop.showAlert(context, ((BaseActivity) context).getAppropriateLangText("oops"),
                                json.getString("Message"));
                    }
                } catch (Exception e) {
                    ((BaseActivity) EsselBillPaymentFragment.this.context).pop.showAlert(context, ((BaseActivity) context).getAppropriateLangText("oops"), ((BaseActivity) EsselBillPaymentFragment.this.context).getAppropriateLangText("temporatilyServiceNotAvailable"));

                }
            }//END processFinalResponse
        });//END setCallBack
    }

    /**
     * Shows the fetched bill and binds the pay button. The final copies let the click listener
     * call pay_billEssel later with exactly these values.
     */
    void showMuzafarNagpurConfirmation(String CustomerID, String cosumerNumber, String consumerName, String consumerAddress, String meterNo, String cIS_DIVISION, String billID, String billDate, String dueDate, String billAmount, String charges, Double gST) {
        final String CustomerID2 = CustomerID;
        final String cosumerNumber2 = cosumerNumber;
        final String consumerName2 = consumerName;
        final String consumerAddress2 = consumerAddress;
        final String meterNo2 = meterNo;
        final String cIS_DIVISION2 = cIS_DIVISION;
        final String billID2 = billID;
        final String billDate2 = billDate;
        final String dueDate2 = dueDate;
        final String BillAmount2 = billAmount;
        final String charges2 = charges;
        final Double gST2 = gST;
        // Makes the panel visible again, since a failed fetch may have hidden it.
        if (linearLayout.getVisibility() == View.GONE) {
            linearLayout.setVisibility(View.VISIBLE);
        }
        textViewCustomerID.setText(CustomerID);
        textViewCosumerNumber.setText(cosumerNumber);
        textViewConsumerName.setText(consumerName);
        textViewCustomerAddress.setText(consumerAddress);
        textViewMeterNo.setText(meterNo);
        textViewCIS_DIVISION.setText(cIS_DIVISION);
        textViewBillID.setText(billID);
        textViewBillDate.setText(billDate);
        textViewDueDate.setText(dueDate);
        // The amount is shown with two decimals, e.g. "99.5" becomes "99.50". A non-numeric amount
        // throws here, inside the fetch callback's try block.
        textViewBillDueAmount.setText(formater.format(Double.parseDouble(billAmount)));
        textViewCharges.setText(charges);
        // GST is shown in Java's default Double form, e.g. 18 appears as "18.0".
        textViewGST.setText("" + gST);


        // Each fetch replaces the previous listener, so only the latest bill can be paid.
        buttonPayBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_billEssel(CustomerID2, cosumerNumber2, consumerName2, consumerAddress2, meterNo2, cIS_DIVISION2, billID2, billDate2, dueDate2, BillAmount2, charges2, gST2);
            }
        });
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnEsselFragmentInteractionListener {
        /**
         * Called by onButtonPressed while the fragment is attached.
         */
        void onEsselFragmentInteraction();
    }

}
