/*
 * Collects an insurance policy or consumer number, plus a date of birth for the TAI and IPI
 * provider codes, and sends bill-fetch or payment requests for one service provider. newInstance
 * packs the settings into the arguments bundle and onCreate unpacks them; onCreateView and
 * onActivityCreated then set up the fields, and buttonClick validates input before calling
 * billEnquiry. billEnquiry appends the request fields to the host activity's shared TA element and
 * sends them through ApiRequest. The reply goes to the host listener in bill-fetch mode, or
 * becomes a result dialog in payment mode. pay_Bill works out the total with charges, checks the
 * wallet balance and confirms with a TPIN or a dialog before calling billEnquiry with a payment
 * request type. The host must be a BaseActivity that implements OniPayFragmentInteractionListener,
 * because the stored context is cast to both.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.telangana.twallet.epos.prod.R;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class IpayInsuranceFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate, so the key and the value type
     * must match in both places.
     */
    private static final String ARG_PARAM1 = "title";
    private static final String ARG_PARAM2 = "serviceProvider";
    private static final String ARG_PARAM3 = "text_hint";
    private static final String ARG_PARAM4 = "isBillFetch";
    private static final String ARG_PARAM5 = "acc_no";
    /**
     * Used here only to hide the keyboard; every dialog goes through the activity's own pop helper
     * instead.
     */
    AgentDialogHelper pop = new AgentDialogHelper();

    @BindView(R.id.editTextOptional1)
    CustomEditText editTextOptional1;
    @BindView(R.id.editTextOptional2)
    CustomEditText editTextOptional2;
    @BindView(R.id.editTextOptional3)
    CustomEditText editTextOptional3;
    @BindView(R.id.editTextOptional4)
    CustomEditText editTextOptional4;
    @BindView(R.id.etFEuniqueservicenumber)
    CustomEditText etFEuniqueservicenumber;
    @BindView(R.id.input_layout_optional1)
    CustomTextInputLayout input_layout_optional1;
    @BindView(R.id.input_layout_optional2)
    CustomTextInputLayout input_layout_optional2;
    @BindView(R.id.input_layout_optional3)
    CustomTextInputLayout input_layout_optional3;
    @BindView(R.id.input_layout_optional4)
    CustomTextInputLayout input_layout_optional4;
    @BindView(R.id.input_layout_uniqueservicenumber)
    CustomTextInputLayout input_layout_uniqueservicenumber;

    @BindView(R.id.spinner_hint1)
    TextView spinner_hint1;
    @BindView(R.id.spinner_hint2)
    TextView spinner_hint2;
    @BindView(R.id.bill_note)
    TextView bill_note;
    @BindView(R.id.relativeLayout1)
    RelativeLayout relativeLayout1;
    @BindView(R.id.relativeLayout2)
    RelativeLayout relativeLayout2;

    @BindView(R.id.spinner1)
    Spinner spinner1;
    @BindView(R.id.spinner2)
    Spinner spinner2;

    @BindView(R.id.buttonNext)
    Button buttonNext;

    String string_bu;
    /**
     * Formats amounts with exactly two decimals, so a total of 102 is shown as 102.00 and 2.5 as
     * 2.50.
     */
    DecimalFormat formater = new DecimalFormat("0.00");
    /**
     * Set in onAttach and cast to BaseActivity throughout for session values, request building and
     * dialogs, so it is only usable between attach and detach.
     */
    Context context;
    private String mParam1;
    private ServiceProviderDetails mParam2;
    private String mParam3;
    /**
     * Decides both whether buttonClick sends a request and how billEnquiry's callback treats the
     * reply: passed to the listener when true, shown as a success dialog when false.
     */
    private boolean isBillFetch;
    /**
     * Host callback, checked in onAttach and cleared in onDetach.
     */
    private OniPayFragmentInteractionListener mListener;
    /**
     * Account number put into etFEuniqueservicenumber at the end of onActivityCreated.
     */
    private String mParam5;
    /**
     * Uptime of the last accepted bill-fetch click. It starts at 0, so the first click after
     * boot-time plus one second always passes the debounce check.
     */
    public long mLastClickTime = 0;

    public IpayInsuranceFragment() {
        // Required empty public constructor
    }

    /**
     * Stores all five values in the arguments bundle rather than in fields, so they survive the
     * fragment being recreated. onCreate reads them back under the same keys.
     */
    public static IpayInsuranceFragment newInstance(String param1,
                                                    ServiceProviderDetails param2,
                                                    String param3, boolean param4, String param5) {
        IpayInsuranceFragment fragment = new IpayInsuranceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putParcelable(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putBoolean(ARG_PARAM4, param4);
        args.putString(ARG_PARAM5, param5);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds and sends one request, driven by api_type and the optional fields. The account number
     * is read from the field once, here, and the same value is written to Account_num and later
     * passed to the listener. Only Optional1 is ever non-empty in the calls from buttonClick and
     * pay_Bill.
     */
    public void billEnquiry(String api_type, String chargesType, String amount, String optional1, String optional2, String optional3, String optional4, String optional5, String optional6, String optional7) {
        final String acc_no = etFEuniqueservicenumber.getText().toString();
        // The elements are appended to the activity's TA element, not to a local node, so the
        // activity's document state is shared by every request this fragment builds.
        Document requestToWeb = ((BaseActivity) context).getFullyFormedDoc();
        ((BaseActivity) context).TA.setAttribute("type", "Ipay_Payment_New");

        Element e11 = requestToWeb.createElement("Machine_Id");
        e11.appendChild(requestToWeb.createTextNode(((BaseActivity) context).gv.getMachineId()));
        ((BaseActivity) context).TA.appendChild(e11);

        Element e12 = requestToWeb.createElement("Mobile_num");
        e12.appendChild(requestToWeb.createTextNode(((BaseActivity) context).gv.getMobileNumber()));
        ((BaseActivity) context).TA.appendChild(e12);

        Element e13 = requestToWeb.createElement("Session_Id");
        e13.appendChild(requestToWeb.createTextNode(((BaseActivity) context).gv.getSessionId()));
        ((BaseActivity) context).TA.appendChild(e13);

        // A fresh order id is generated on each call, so a repeated fetch or payment carries a
        // different Order_Id.
        Element e14 = requestToWeb.createElement("Order_Id");
        e14.appendChild(requestToWeb.createTextNode(((BaseActivity) context).pop.generateOrderId(context)));
        ((BaseActivity) context).TA.appendChild(e14);

        Element e15 = requestToWeb.createElement("Date");
        e15.appendChild(requestToWeb.createTextNode(((BaseActivity) context).gv.getDate()));
        ((BaseActivity) context).TA.appendChild(e15);

        // Read from the global store at send time; the TPIN path of pay_Bill writes the user's
        // entry there just before calling this method, so that order must be kept.
        Element e16 = requestToWeb.createElement("TPIN");
        e16.appendChild(requestToWeb.createTextNode(((BaseActivity) context).gv.getTpin()));
        ((BaseActivity) context).TA.appendChild(e16);

        Element e17 = requestToWeb.createElement("RequestType");
        e17.appendChild(requestToWeb.createTextNode(api_type));
        ((BaseActivity) context).TA.appendChild(e17);

        // Payment type is fixed to Wallet, and RewardPoints and Narration are always sent empty.
        Element e19 = requestToWeb.createElement("Paytype");
        e19.appendChild(requestToWeb.createTextNode("Wallet"));
        ((BaseActivity) context).TA.appendChild(e19);

        Element e20 = requestToWeb.createElement("RewardPoints");
        e20.appendChild(requestToWeb.createTextNode(""));
        ((BaseActivity) context).TA.appendChild(e20);

        Element e21 = requestToWeb.createElement("Narration");
        e21.appendChild(requestToWeb.createTextNode(""));
        ((BaseActivity) context).TA.appendChild(e21);

        Element e18 = requestToWeb.createElement("Account_num");
        e18.appendChild(requestToWeb.createTextNode(acc_no));
        ((BaseActivity) context).TA.appendChild(e18);

        // The provider code from ServiceProviderDetails, the same value set_filter_to_input_field
        // switches on.
        Element e22 = requestToWeb.createElement("SpKey");
        e22.appendChild(requestToWeb.createTextNode(mParam2.getValue().toString()));
        ((BaseActivity) context).TA.appendChild(e22);

        // Empty for bill fetches; for payments it is the text passed in by pay_Bill, which is not
        // reformatted here.
        Element e23 = requestToWeb.createElement("Amount");
        e23.appendChild(requestToWeb.createTextNode(amount));
        ((BaseActivity) context).TA.appendChild(e23);

        Element e24 = requestToWeb.createElement("Location");
        e24.appendChild(requestToWeb.createTextNode(((BaseActivity) context).gv.getLocation()));
        ((BaseActivity) context).TA.appendChild(e24);

        // Optional1 through Optional7 are copied verbatim. For IPAY_BBPS it holds the bracketed
        // token, for FSS the account number, and otherwise the date of birth or an empty string.
        Element e25 = requestToWeb.createElement("Optional1");
        e25.appendChild(requestToWeb.createTextNode(optional1));
        ((BaseActivity) context).TA.appendChild(e25);

        Element e26 = requestToWeb.createElement("Optional2");
        e26.appendChild(requestToWeb.createTextNode(optional2));
        ((BaseActivity) context).TA.appendChild(e26);

        Element e27 = requestToWeb.createElement("Optional3");
        e27.appendChild(requestToWeb.createTextNode(optional3));
        ((BaseActivity) context).TA.appendChild(e27);

        Element e28 = requestToWeb.createElement("Optional4");
        e28.appendChild(requestToWeb.createTextNode(optional4));
        ((BaseActivity) context).TA.appendChild(e28);

        Element e29 = requestToWeb.createElement("Optional5");
        e29.appendChild(requestToWeb.createTextNode(optional5));
        ((BaseActivity) context).TA.appendChild(e29);

        Element e30 = requestToWeb.createElement("Optional6");
        e30.appendChild(requestToWeb.createTextNode(optional6));
        ((BaseActivity) context).TA.appendChild(e30);

        Element e31 = requestToWeb.createElement("Optional7");
        e31.appendChild(requestToWeb.createTextNode(optional7));
        ((BaseActivity) context).TA.appendChild(e31);

        // The activity serialises the document, then derives the final request from that string;
        // ApiRequest receives both along with the context.
        String cardDetails = ((BaseActivity) context).formNormalRequest(requestToWeb);
        final String finalRequest = ((BaseActivity) context).formFinalRequest(cardDetails);
        ApiRequest processLogin = new ApiRequest(finalRequest, cardDetails, context);
        processLogin.execute(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int requestCode) {
                try {
                    // Bill-fetch mode: the raw response text, not the parsed object, goes to the
                    // listener on success.
                    if (isBillFetch) {
                        JSONObject jsonObject = new JSONObject(response);
                        // A response code of exactly four characters counts as success; any other
                        // length shows the response's Message field in an error dialog.
                        if (responseCode.length() == 4) {
                            mListener.oniPayFragmentInteraction(response, acc_no, mParam2);
                        } else {
                            // Nulls tell the host that the fetch failed before the error dialog
                            // appears.
                            mListener.oniPayFragmentInteraction(null, null, null);
                            ((BaseActivity) context).pop.showErrorDialog(context, context.getString(R.string.oops), jsonObject.getString("Message"));
                        }
                    } else {

                        if (isBillFetch) {


                        } else {

                            // Payment mode: success shows the server's Message and RequestID in
                            // the activity's success dialog, and failure also notifies the
                            // listener with nulls.
                            JSONObject jsonObject = new JSONObject(response);
                            if (responseCode.length() == 4) {
                                ((BaseActivity) context).pop.showSuccessDialog(context, jsonObject.getString("Message"), jsonObject.getString("RequestID"), 0, 32);


                            } else {
                                mListener.oniPayFragmentInteraction(null, null, null);
                                ((BaseActivity) context).pop.showErrorDialog(context, context.getString(R.string.oops), jsonObject.getString("Message"));
                            }

                        }


                    }


                } catch (Exception e) {
                    // A response that is not valid JSON, or lacks Message or RequestID, lands here
                    // and is only printed, so the user sees no dialog for it.
                    e.printStackTrace();

                }
            }
        });


    }

    /**
     * Also triggered by the keyboard's Done action. Validation runs in every mode, but a request
     * goes out only when isBillFetch is true.
     */
    @OnClick(R.id.buttonNext)
    public void buttonClick() {
        pop.hideKeyboard(context, getView());

        // The length check groups as (IPI and under 8 characters) or ((TAI or TGI) and under 10
        // characters). A TGI number of 9 characters is rejected, while any other provider code
        // accepts any non-empty number.
        if (etFEuniqueservicenumber.getText().toString().isEmpty()) {
            input_layout_uniqueservicenumber.setError(context.getString(R.string.enterConsumerNo));
        } else if (mParam1.equalsIgnoreCase("IPI") && etFEuniqueservicenumber.getText().toString().length() < 8
                || (mParam1.equalsIgnoreCase("TAI") || mParam1.equalsIgnoreCase("TGI")) && etFEuniqueservicenumber.getText().toString().length() < 10) {
            input_layout_uniqueservicenumber.setError(getString(R.string.valid_consumer_num));
        } else {

            // For TAI and IPI a date of birth is required. An early return keeps the request from
            // being sent while that field is empty or short.
            if (mParam1.equalsIgnoreCase("TAI") || mParam1.equalsIgnoreCase("IPI")) {

                if (editTextOptional1.getText().toString().isEmpty()) {

                    input_layout_optional1.setError(getString(R.string.conf_date_of_birth));
                    return;
                } else if (editTextOptional1.getText().toString().length() < 10) {

                    // DateTextWatcher turns eight digits into DD/MM/YYYY, which is 10 characters.
                    // So 01/02/1990 passes, while 01/02/19 (8 characters) is rejected.
                    input_layout_optional1.setError(getString(R.string.valid_date_of_birth));
                    return;
                } else {

                    input_layout_optional1.setErrorEnabled(false);
                }
            }
            // Debounce: a second click within 1000 ms of the last accepted one is ignored, and the
            // activity helper also disables buttonNext.
            if (isBillFetch) {
                // If button is within one second of the last click
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                ((BaseActivity) context).disableResourceAndEnableAfterFiveSec(buttonNext);
                // The date of birth is sent as Optional1 only for TAI and IPI; other providers
                // send an empty string unless the FSS branch below overrides it.
                String optional1 = "";
                if ((mParam1.equalsIgnoreCase("TAI") || mParam1.equalsIgnoreCase("IPI"))) {
                    optional1 = editTextOptional1.getText().toString();
                }

                // The integration type picks the request type and what goes in Optional1; any
                // value other than IPAY_BBPS or FSS falls through to plain Billfetch.
                if ((mParam2.getIntegration().equalsIgnoreCase("IPAY_BBPS"))) {
                    // Wraps the number in a one-element JSON array string, so 12345678 becomes
                    // ["12345678"]; the date of birth is not sent on this path.
                    String token = "[\"" + etFEuniqueservicenumber.getText().toString() + "\"]";
                    billEnquiry("Ipay_BBPS_Billfetch", mParam2.getChargesType(), "", token, "", "", "", "", "", "");
                } else if ((mParam2.getIntegration().equalsIgnoreCase("FSS"))) {
                    // For FSS the account number replaces the date of birth in Optional1.
                    optional1 = etFEuniqueservicenumber.getText().toString();
                    billEnquiry("fss_Billfetch", mParam2.getChargesType(), "", optional1, "", "", "", "", "", "");

                } else
                    billEnquiry("Billfetch", mParam2.getChargesType(), "", optional1, "", "", "", "", "", "");


            }
        }
    }

    /**
     * Runs after onCreateView, so the bound views exist. It sets the title from the provider text,
     * then filters, then listeners, and finally the hint and the prefilled number.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(mParam2.getText().toString());

        }
        // Filters are installed before setText below, and TextView applies its input filters to
        // setText too. A prefilled number is therefore cut to the provider's length limit, or
        // fully rejected by the default filter if it holds any non-alphanumeric character.
        set_filter_to_input_field(mParam2);
        etFEuniqueservicenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit clears the error shown by buttonClick, so a stale message disappears
                // once the user starts correcting.
                input_layout_uniqueservicenumber.setErrorEnabled(false);
            }
        });
        etFEuniqueservicenumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the keyboard's default handling of the action in place
                // after the click logic runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    buttonClick();
                }
                return false;
            }
        });
        input_layout_uniqueservicenumber.setHint(mParam3);
        // The TextWatcher above is already attached, so this prefill also clears any error state.
        etFEuniqueservicenumber.setText(mParam5);


    }

    /**
     * Fails fast with a RuntimeException when the host does not implement the listener, instead of
     * failing later inside a network callback.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof OniPayFragmentInteractionListener) {
            mListener = (OniPayFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OniPayFragmentInteractionListener");
        }
    }

    /**
     * Without arguments the fields stay null, and onCreateView would then fail on mParam1, so the
     * fragment must be created through newInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getParcelable(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
            isBillFetch = getArguments().getBoolean(ARG_PARAM4);
            mParam5 = getArguments().getString(ARG_PARAM5);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ipay_electricity, container, false);
        ButterKnife.bind(this, view);

        // The date-of-birth field is shown only for TAI and IPI; for other codes it keeps its
        // layout visibility and no date formatting is attached.
        if (mParam1.equalsIgnoreCase("TAI") || mParam1.equalsIgnoreCase("IPI")) {
            input_layout_optional1.setVisibility(View.VISIBLE);
            input_layout_optional1.setHint(getString(R.string.birthDate) + "(DD/MM/YYYY)");
            editTextOptional1.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
            InputFilter[] FilterArray = new InputFilter[1];
            // Ten characters is the full DD/MM/YYYY form, matching the length check in
            // buttonClick.
            FilterArray[0] = new InputFilter.LengthFilter(10);
            editTextOptional1.setFilters(FilterArray);
            editTextOptional1.addTextChangedListener(new DateTextWatcher());
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference avoids holding the host after detach.
        mListener = null;
    }

    /**
     * Computes the total payable, refuses when the wallet balance is short, and otherwise asks for
     * confirmation before billEnquiry sends the payment.
     */
    public void pay_Bill() {
        // The amount is read from editTextOptional1 and parsed with Double.parseDouble;
        // non-numeric text throws NumberFormatException here, since nothing catches it.
        String amount = editTextOptional1.getText().toString();
        double i = 0;
        // "Rs" adds the charge and "Per" adds that percentage of the amount. With an amount of 100
        // and charges of 2, the totals are 102 and 102. Any other chargesType leaves the total at 0, so the balance
        // check passes and 0.00 is shown.
        if (mParam2.getChargesType().equalsIgnoreCase("Rs")) {
            i = (Double.parseDouble(amount) + mParam2.getCharges());
        } else if (mParam2.getChargesType().equalsIgnoreCase("Per")) {
            i = (Double.parseDouble(amount) + Double.parseDouble(amount) * mParam2.getCharges() / 100);
        }

        double availBal = ((BaseActivity) context).gv.getWalletBalance();
        // Written as a negated comparison, this also treats a NaN total as insufficient balance.
        if (!(i <= availBal)) {


            // The shortfall is rounded up to whole units: a total of 102.50 against a balance of
            // 100 gives ceil(2.5) = 3.
            int need = (int) Math.ceil(i - availBal);
            ((BaseActivity) context).pop.showInsufficientBalanceDialog(context, ((BaseActivity) context).getAppropriateLangText("oops") + "\n" + ((BaseActivity) context).getAppropriateLangText("insufficientBalance"), ((BaseActivity) context).gv.getBalanceText(), need);

        } else {

            Double min_amt = 0.0;
            try {
                // A missing or non-numeric minimum leaves min_amt at 0, so any positive total then
                // requires a TPIN when TPIN is switched on.
                min_amt = Double.parseDouble(((BaseActivity) context).gv.getTpinMinAmount());
            } catch (NumberFormatException n) { }

            // A TPIN is asked only when the flag is "1", the enabled setting is "true" and the
            // total exceeds the minimum. For example, with a minimum of 500 a total of 102 gets
            // the plain confirmation dialog instead.
            if (((BaseActivity) context).gv.getTpinFlag().equalsIgnoreCase("1") && ((BaseActivity) context).gv.getTpinEnabled().equalsIgnoreCase("true") && i > min_amt) {
                // The message shows the amount and charges as raw text and only the total
                // formatted to two decimals.
                final AlertDialog dialog = ((BaseActivity) context).getTPINFromUser(context, context.getString(R.string.amountToPay) + " " + context.getString(R.string.payrupee) + amount + "\n" + context.getString(R.string.confTransactionCharges) + ": " + context.getString(R.string.payrupee) + mParam2.getCharges() + "\n" + ((BaseActivity) context).getAppropriateLangText("MNPayConfirmation", "" + formater.format(i)));
                ((BaseActivity) context).btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Anything other than exactly four characters keeps the dialog open with
                        // an error, and focus returns to the TPIN field.
                        if ((((BaseActivity) context).pop.getEditTextValue(((BaseActivity) context).et_tpin_utility_confirmTpin).length() != 4)) {
                            ((BaseActivity) context).input_layout_tpin_utility_confirmTpin.setError(((BaseActivity) context).getAppropriateLangText("enterValidTPIN"));
                            ((BaseActivity) context).et_tpin_utility_confirmTpin.requestFocus();
                        } else {
                            dialog.dismiss();
                            // The TPIN is stored globally before billEnquiry runs, because
                            // billEnquiry reads TPIN from the global store when building the
                            // request.
                            String my_tpin = ((BaseActivity) context).pop.getEditTextValue(((BaseActivity) context).et_tpin_utility_confirmTpin);
                            ((BaseActivity) context).gv.setTpin(my_tpin);
                            // Same integration split as in buttonClick, now with payment request
                            // types. The amount read at the start of pay_Bill is sent, and the
                            // plain Payment path sends an empty Optional1.
                            if ((mParam2.getIntegration().equalsIgnoreCase("IPAY_BBPS"))) {
                                String token = "[\"" + etFEuniqueservicenumber.getText().toString() + "\"]";
                                billEnquiry("Ipay_BBPS_BillPayment", mParam2.getChargesType(), amount, token, "", "", "", "", "", "");

                            } else if ((mParam2.getIntegration().equalsIgnoreCase("FSS"))) {
                                String optional1 = etFEuniqueservicenumber.getText().toString();
                                billEnquiry("FSS_PAYMENT", mParam2.getChargesType(), amount, optional1, "", "", "", "", "", "");

                            } else
                                billEnquiry("Payment", mParam2.getChargesType(), amount, "", "", "", "", "", "", "");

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
                // Amount 100 and charges 2 are shown as 100.00 and 2.00. If either fails to parse,
                // the raw text is shown instead.
                String amt, com;
                try {
                    Double amount1, com1;
                    amount1 = Double.parseDouble(amount);
                    com1 = Double.parseDouble("" + mParam2.getCharges());
                    amt = "" + formater.format(amount1);
                    com = formater.format(com1);

                } catch (Exception e) {
                    amt = amount;
                    com = "" + mParam2.getCharges();
                }

                SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(((BaseActivity) context).getAppropriateLangText("areYouSure"));
                dialog.setContentText(context.getString(R.string.amountToPay) + " " + context.getString(R.string.payrupee) + amt +"\n" + context.getString(R.string.confTransactionCharges)+": " +context.getString(R.string.payrupee)+com+"\n"+((BaseActivity) context).getAppropriateLangText("MNPayConfirmation", formater.format(i)));
                dialog.setCancelText(((BaseActivity) context).getAppropriateLangText("noCancel"));
                dialog.setConfirmText(((BaseActivity) context).getAppropriateLangText("yesDoIt"));
                dialog.showCancelButton(true);
                dialog.setCancelClickListener(null);
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismiss();
                        // The amount field is read again at confirm time, so an edit made while
                        // the dialog is open changes the amount sent but not the total already
                        // checked.
                        String optional1 = editTextOptional1.getText().toString();


                        if ((mParam2.getIntegration().equalsIgnoreCase("IPAY_BBPS"))) {
                            String token = "[\"" + etFEuniqueservicenumber.getText().toString() + "\"]";
                            billEnquiry("Ipay_BBPS_BillPayment", mParam2.getChargesType(), optional1, token, "", "", "", "", "", "");

                        } else if ((mParam2.getIntegration().equalsIgnoreCase("FSS"))) {
                            String accountNumber = etFEuniqueservicenumber.getText().toString();
                            billEnquiry("FSS_PAYMENT", mParam2.getChargesType(), optional1, accountNumber, "", "", "", "", "", "");

                        } else
                            billEnquiry("Payment", mParam2.getChargesType(), optional1, "", "", "", "","", "", "");

                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Replaces every filter on the number field with a single length filter, so any earlier filter
     * on it is dropped.
     */
    public void setEditTextMaxLength(int length) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(length);
        etFEuniqueservicenumber.setFilters(FilterArray);
    }

    /**
     * Used for provider codes with no specific rule: ASCII letters and digits only, up to 20
     * characters.
     */
    public void set_default() {
        // Rejects the whole input if any character is not a letter or digit
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning an empty string drops the whole inserted chunk, so pasting AB-12
                // inserts nothing, while returning null keeps the input unchanged.
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (!isCharAllowed(c))
                        return "";
                }
                return null;
            }

            private boolean isCharAllowed(char c) {
                // The pattern is compiled again for each character checked; it accepts only the
                // ASCII letters and digits listed.
                Pattern ps = Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890]*");
                Matcher ms = ps.matcher(String.valueOf(c));
                return ms.matches();
            }
        };
        // The character filter runs first, then the length filter, so a 25-character paste of
        // valid characters is cut to 20.
        InputFilter[] FilterArray = new InputFilter[2];
        FilterArray[0] = filter;
        FilterArray[1] = new InputFilter.LengthFilter(20);
        etFEuniqueservicenumber.setFilters(FilterArray);
    }

    /**
     * A null provider code makes this String switch throw NullPointerException. The length limits
     * match the minimums in buttonClick, so IPI numbers must be exactly 8 characters and TAI and
     * TGI numbers exactly 10.
     */
    public void set_filter_to_input_field(ServiceProviderDetails mParam2) {
        switch (mParam2.getValue()) {
            case "TAI":
                etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_TEXT);
                setEditTextMaxLength(10);
                break;
            case "TGI":
                etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_TEXT);
                // TGI sets its filters directly, so typed letters are also uppercased by AllCaps.
                InputFilter[] FilterArray1 = new InputFilter[2];
                FilterArray1[0] = new InputFilter.LengthFilter(10);
                FilterArray1[1] = new InputFilter.AllCaps();
                etFEuniqueservicenumber.setFilters(FilterArray1);
                break;
            case "IPI":
                // IPI takes digits only from the keyboard, up to 8.
                etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                setEditTextMaxLength(8);
                break;
            default:
                set_default();
                break;
        }
    }

    /**
     * Only oniPayFragmentInteraction is called by this fragment; it receives nulls on failure and
     * the raw response, account number and provider on a successful fetch.
     */
    public interface OniPayFragmentInteractionListener {
        void onEpdclFragmentInteraction(String response, String acc, ServiceProviderDetails mParam2);

        void oniPayFragmentInteraction(String response, String acc, ServiceProviderDetails mParam2);
    }

    /**
     * Rebuilds the date field as DD/MM/YYYY from the digits typed. onTextChanged works out the new
     * text, and afterTextChanged writes it back to the field.
     */
    public class DateTextWatcher implements TextWatcher {
        /**
         * Digit counts between 3 and 8 are formatted; shorter or longer digit runs are shown
         * without slashes.
         */
        public static final int MIN_FORMAT_LENGTH = 3;
        public static final int MAX_FORMAT_LENGTH = 8;
        /**
         * updatedText holds the text to write back; editing marks this watcher's own rewrite so
         * the rewrite does not trigger another pass.
         */
        private String updatedText;
        private boolean editing;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Skips recomputing when the text is exactly what this watcher just inserted, or while
            // its own rewrite is running.
            if (!s.toString().equals(updatedText) && !editing) {
                String digitsOnly = s.toString().replaceAll("\\D", "");
                int digitLen = digitsOnly.length();
                // Traces: 010 becomes 01/0, 0102 becomes 01/02, 010219 becomes 01/02/19, and
                // 01021990 becomes 01/02/1990.
                if (digitLen >= MIN_FORMAT_LENGTH && digitLen <= MAX_FORMAT_LENGTH) {
                    if (digitLen <= 4) {
                        String day = digitsOnly.substring(0, 2);
                        String month = digitsOnly.substring(2);
                        updatedText = String.format(Locale.US, "%s/%s", day, month);
                    } else {
                        String day = digitsOnly.substring(0, 2);
                        String month = digitsOnly.substring(2, 4);
                        String year = digitsOnly.substring(4);
                        updatedText = String.format(Locale.US, "%s/%s/%s", day, month, year);
                    }
                } else {
                    // Two digits such as 01 stay 01; nine pasted digits such as 123456789 also
                    // stay without slashes.
                    updatedText = digitsOnly;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            // do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            // clear and insert below fire the watchers again, and this guard stops that nested
            // call from rewriting the field a second time.
            if (editing) {
                return;
            }
            editing = true;
            // The field is replaced as a whole by the formatted text.
            s.clear();
            s.insert(0, updatedText);
            editing = false;
        }
    }
}
