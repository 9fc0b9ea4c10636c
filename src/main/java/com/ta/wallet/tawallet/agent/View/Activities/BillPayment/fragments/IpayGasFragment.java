/*
 * Runs a gas bill screen that either fetches a bill for an account number or pays an amount from
 * the wallet, depending on the flag passed to newInstance. newInstance stores the arguments in a
 * bundle, onCreate reads them back, and onActivityCreated sets the toolbar title, the input rules
 * for the account field and the prefilled account number. buttonClick validates the account and,
 * in bill-fetch mode, sends a fetch request, while pay_Bill checks the wallet balance against the
 * amount plus charges, asks for confirmation or a TPIN, and then sends a payment request. Both
 * paths go through billEnquiry, which appends XML elements to the host activity's shared request
 * document and hands the response to the host listener or to dialogs. The host must be a
 * BaseActivity that implements OniPayFragmentInteractionListener, because the context saved in
 * onAttach is cast to both throughout.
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
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The fragment keeps no network state of its own: every request is built on the host activity's
 * document and TA element, and results flow back through mListener.
 */
public class IpayGasFragment extends Fragment {
    /**
     * Set in onAttach and cast to BaseActivity on nearly every use, so it must not be read before
     * the fragment is attached.
     */
    Context context;
    private static final String ARG_PARAM1 = "title";
    private static final String ARG_PARAM2 = "serviceProvider";
    private static final String ARG_PARAM3 = "text_hint";
    private static final String ARG_PARAM4 = "isBillFetch";
    private static final String ARG_PARAM5 = "acc_no";
    private String mParam1;
    /**
     * Provider details from the arguments; its value, integration, charges type and charges drive
     * the input filter, the request type and the fee arithmetic.
     */
    private ServiceProviderDetails mParam2;
    private String mParam3;
    private String mParam5;
    /**
     * True selects the bill-fetch flow in buttonClick and in the response callback; false selects
     * the payment-result handling.
     */
    private boolean isBillFetch;
    /**
     * Timestamp from SystemClock.elapsedRealtime of the last accepted Next click, used to drop
     * repeat clicks within one second.
     */
    public long mLastClickTime = 0;

    @BindView(R.id.input_layout_uniqueservicenumber)
    CustomTextInputLayout input_layout_uniqueservicenumber;

    @BindView(R.id.etFEuniqueservicenumber)
    CustomEditText etFEuniqueservicenumber;

    @BindView(R.id.editTextOptional1)
    CustomEditText editTextOptional1;
    @BindView(R.id.input_layout_optional1)
    CustomTextInputLayout input_layout_optional1;

    @BindView(R.id.editTextOptional2)
    CustomEditText editTextOptional2;
    @BindView(R.id.input_layout_optional2)
    CustomTextInputLayout input_layout_optional2;

    @BindView(R.id.editTextOptional3)
    CustomEditText editTextOptional3;
    @BindView(R.id.input_layout_optional3)
    CustomTextInputLayout input_layout_optional3;

    @BindView(R.id.editTextOptional4)
    CustomEditText editTextOptional4;
    @BindView(R.id.input_layout_optional4)
    CustomTextInputLayout input_layout_optional4;

    @BindView(R.id.relativeLayout1)
    RelativeLayout relativeLayout1;
    @BindView(R.id.relativeLayout2)
    RelativeLayout relativeLayout2;
    @BindView(R.id.spinner1)
    Spinner spinner1;
    @BindView(R.id.spinner2)
    Spinner spinner2;
    @BindView(R.id.spinner_hint1)
    TextView spinner_hint1;
    @BindView(R.id.spinner_hint2)
    TextView spinner_hint2;
    @BindView(R.id.bill_note)
    TextView bill_note;
    @BindView(R.id.buttonNext)
    Button buttonNext;
    String bbps_referenceId = "", string_bu;
    private OniPayFragmentInteractionListener mListener;
    /**
     * Formats to two decimals for display, so 250 becomes "250.00" and 1234.5 becomes "1234.50".
     */
    DecimalFormat formater = new DecimalFormat("0.00");
    AgentDialogHelper pop = new AgentDialogHelper();


    public IpayGasFragment() {
    }

    /**
     * Arguments go into the bundle under the ARG_PARAM keys so that onCreate can read them back,
     * also after the system recreates the fragment.
     */
    public static IpayGasFragment newInstance(String title, ServiceProviderDetails serviceProvider, String text_hint, boolean isBillFetch, String account_no) {

        IpayGasFragment fragment = new IpayGasFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, title);
        args.putParcelable(ARG_PARAM2, serviceProvider);
        args.putString(ARG_PARAM3, text_hint);
        args.putBoolean(ARG_PARAM4, isBillFetch);
        args.putString(ARG_PARAM5, account_no);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds one request by appending elements to the host's TA node in a fixed order, serialises
     * it twice through the host, and sends it with ApiRequest; the callback decides the outcome
     * from the length of the abbreviation it receives.
     */
    public void billEnquiry(final String requestType, final String chargesFlag, final String amount,
                            final String optional1, final String optional2,
                            final String optional3, final String optional4,
                            final String optional5, final String optional6, final String optional7) {
        // Read once and captured as final, so the callback reports the account number as it was
        // when the request was built, even if the field changes later.
        final String optional0 = etFEuniqueservicenumber.getText().toString();
        Document doc = ((BaseActivity) context).getFullyFormedDoc();
        ((BaseActivity) context).TA.setAttribute("type", "Ipay_Payment_New");

        Element machine_id = doc.createElement("Machine_Id");
        machine_id.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMachineId()));
        ((BaseActivity) context).TA.appendChild(machine_id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMobileNumber()));
        ((BaseActivity) context).TA.appendChild(Mobile_num);

        Element Session_id = doc.createElement("Session_Id");
        Session_id.appendChild(doc.createTextNode(((BaseActivity) context).gv.getSessionId()));
        ((BaseActivity) context).TA.appendChild(Session_id);

        Element order_id = doc.createElement("Order_Id");
        // A fresh order id is generated for every call, so a fetch and the payment that follows
        // carry different ids.
        order_id.appendChild(doc.createTextNode(((BaseActivity) context).pop.generateTransactionId(context)));
        ((BaseActivity) context).TA.appendChild(order_id);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(((BaseActivity) context).gv.getCurrentDate()));
        ((BaseActivity) context).TA.appendChild(Date);

        // In the TPIN flow pay_Bill stores the entered TPIN in gv just before calling here, so
        // this element carries the value the user has just typed.
        Element testpin = doc.createElement("TPIN");
        testpin.appendChild(doc.createTextNode(((BaseActivity) context).gv.getTpin()));
        ((BaseActivity) context).TA.appendChild(testpin);


        Element RequestType = doc.createElement("RequestType");
        RequestType.appendChild(doc.createTextNode(requestType));
        ((BaseActivity) context).TA.appendChild(RequestType);

        Element paytype = doc.createElement("Paytype");
        paytype.appendChild(doc.createTextNode("Wallet"));
        ((BaseActivity) context).TA.appendChild(paytype);

        Element rewardpoints = doc.createElement("RewardPoints");
        rewardpoints.appendChild(doc.createTextNode(""));
        ((BaseActivity) context).TA.appendChild(rewardpoints);

        Element Narration = doc.createElement("Narration");
        Narration.appendChild(doc.createTextNode(""));
        ((BaseActivity) context).TA.appendChild(Narration);

        // Account_num always comes from the input field, not from a parameter; the optional
        // parameters only fill Optional1 to Optional7.
        Element optional0Ele = doc.createElement("Account_num");
        optional0Ele.appendChild(doc.createTextNode(optional0));
        ((BaseActivity) context).TA.appendChild(optional0Ele);

        // Same provider value that set_filter_to_input_field switches on to choose the input
        // rules.
        Element cell = doc.createElement("SpKey");
        cell.appendChild(doc.createTextNode(mParam2.getValue().toString()));
        ((BaseActivity) context).TA.appendChild(cell);

        Element Amount = doc.createElement("Amount");
        Amount.appendChild(doc.createTextNode(amount));
        ((BaseActivity) context).TA.appendChild(Amount);

        Element Location = doc.createElement("Location");
        Location.appendChild(doc.createTextNode(((BaseActivity) context).gv.getLocation()));
        ((BaseActivity) context).TA.appendChild(Location);

        Element optional1El = doc.createElement("Optional1");
        optional1El.appendChild(doc.createTextNode(optional1));
        ((BaseActivity) context).TA.appendChild(optional1El);

        Element optional2El = doc.createElement("Optional2");
        optional2El.appendChild(doc.createTextNode(optional2));
        ((BaseActivity) context).TA.appendChild(optional2El);

        Element optional3El = doc.createElement("Optional3");
        optional3El.appendChild(doc.createTextNode(optional3));
        ((BaseActivity) context).TA.appendChild(optional3El);

        Element optional4El = doc.createElement("Optional4");
        optional4El.appendChild(doc.createTextNode(optional4));
        ((BaseActivity) context).TA.appendChild(optional4El);

        Element optional5El = doc.createElement("Optional5");
        optional5El.appendChild(doc.createTextNode(optional5));
        ((BaseActivity) context).TA.appendChild(optional5El);

        Element optional6El = doc.createElement("Optional6");
        optional6El.appendChild(doc.createTextNode(optional6));
        ((BaseActivity) context).TA.appendChild(optional6El);

        Element optional7El = doc.createElement("Optional7");
        optional7El.appendChild(doc.createTextNode(optional7));
        ((BaseActivity) context).TA.appendChild(optional7El);

        // The normal form and the final form of the request are both passed to ApiRequest, so the
        // two host calls must run in this order.
        String sr = ((BaseActivity) context).formNormalRequest(doc);
        String finalString = ((BaseActivity) context).formFinalRequest(sr);

        ApiRequest api = new ApiRequest(finalString, sr, context);
        api.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String responseString, String abbrivation, int i) {
                try {
                    // In fetch mode a four-character abbreviation counts as success and the raw
                    // response, account number and provider go to the listener; any other length
                    // sends three nulls to the listener and shows the server's Message.
                    if (isBillFetch) {
                        JSONObject jsonObject = new JSONObject(responseString);

                        if (abbrivation.length() == 4) {
                            mListener.oniPayFragmentInteraction(responseString, optional0, mParam2);
                        } else {
                            mListener.oniPayFragmentInteraction(null, null, null);
                            ((BaseActivity) context).pop.showMessageDialog(context, context.getString(R.string.oops), jsonObject.getString("Message"));
                        }
                    } else {
                        if (!isBillFetch) {
                            JSONObject jsonObject = new JSONObject(responseString);

                            // In payment mode success shows the favourite dialog with the server's
                            // Message and RequestID; failure sends nulls to the listener and shows
                            // the Message in an error dialog.
                            if (abbrivation.length() == 4) {
                                ((BaseActivity) context).pop.showFavouriteDialog(context, jsonObject.getString("Message"), jsonObject.getString("RequestID"), 0, 32);

                            } else {
                                mListener.oniPayFragmentInteraction(null, null, null);
                                ((BaseActivity) context).pop.showMessageDialog(context, context.getString(R.string.oops), jsonObject.getString("Message"));
                            }
                        } else {
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Bound by ButterKnife and also called from the keyboard's Done action; outside bill-fetch
     * mode it only validates the account field and sends nothing.
     */
    @OnClick(R.id.buttonNext)
    public void buttonClick() {
        pop.hideKeyboard(context, getView());

        // An empty account number sets the field error and stops; the text watcher clears that
        // error once the user types.
        if (etFEuniqueservicenumber.getText().toString().isEmpty()) {
            input_layout_uniqueservicenumber.setError(context.getString(R.string.enterConsumerNo));
            return;
        }
        if (isBillFetch) {
            // preventing double clicks, using threshold of 1000 ms
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            ((BaseActivity) context).disableResourceAndEnableAfterFiveSec(buttonNext);

            // The integration type picks both the request type and Optional1: for IPAY_BBPS an
            // account 12345 is sent as the JSON array text ["12345"], for FSS it is sent as plain
            // 12345, and any other integration sends an empty Optional1.
            if (mParam2.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                String optional10 = "[\"" + etFEuniqueservicenumber.getText().toString() + "\"]";
                billEnquiry("Ipay_BBPS_Billfetch", mParam2.getChargesType(), "", optional10, "", "", "", "", "", "");
            } else if (mParam2.getIntegration().equalsIgnoreCase("FSS")) {
                String optional10 = etFEuniqueservicenumber.getText().toString();
                billEnquiry("fss_Billfetch", mParam2.getChargesType(), "", optional10, "", "", "", "", "", "");
            } else {
                String optional10 = "";
                billEnquiry("Billfetch", mParam2.getChargesType(), "", optional10, "", "", "", "", "", "");
            }

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title comes from the provider's text, so mParam2 must have been set by onCreate
        // before this runs.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(mParam2.getText().toString());
        }

        // Filters are installed before the prefill below, so the prefilled account number passes
        // through the same length and character filters as typed input.
        set_filter_to_input_field(mParam2);
        etFEuniqueservicenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears any error left by buttonClick as soon as the text changes.
                input_layout_uniqueservicenumber.setErrorEnabled(false);
            }
        });
        etFEuniqueservicenumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key runs the same path as the Next button; returning false lets the
                // keyboard carry on with its default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    buttonClick();
                }
                return false;
            }
        });
        input_layout_uniqueservicenumber.setHint(mParam3);
        // Prefills the account number from the arguments; when that is null the field ends up
        // empty.
        etFEuniqueservicenumber.setText(mParam5);

    }


    /**
     * A host that does not implement the listener makes the attach fail at once rather than later,
     * on the first response.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null or false, and later code that reads mParam2
        // would fail.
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
        // Binding must happen here, before onActivityCreated and the click handlers touch the
        // bound views.
        ButterKnife.bind(IpayGasFragment.this, view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the detached fragment no longer holds the activity as its listener.
        mListener = null;
    }

    /**
     * Expects editTextOptional1 to hold a number, since Double.parseDouble is applied to it with
     * no catch; the total it computes decides between a load-money prompt, a TPIN dialog and a
     * plain confirmation.
     */
    public void pay_Bill() {
        String amountToPay = editTextOptional1.getText().toString();
        // For "Rs", the flat charge is added, so 250 with a charge of 10 gives 260. For "Per", the
        // charge is a percentage of the amount and is added to it. Any other type gives 0, which always passes the
        // balance check.
        double transactionCharges;
        if (mParam2.getChargesType().equalsIgnoreCase("Rs"))
            transactionCharges = Double.parseDouble(amountToPay) + (double) (mParam2.getCharges());
        else if (mParam2.getChargesType().equalsIgnoreCase("Per")) {
            // Example: an amount of 200 with a charge of 2 per cent gives 200 + 200 * 2 / 100 =
            // 204.
            transactionCharges = Double.parseDouble(amountToPay) + Double.parseDouble(amountToPay) * (double) (mParam2.getCharges()) / 100;
        } else
            transactionCharges = 0;
        double amountAvailable = ((BaseActivity) context).gv.getWalletBalance();
        // A total equal to the wallet balance is allowed; only a larger total leads to the
        // load-money prompt.
        if (transactionCharges <= amountAvailable) {
            double amountLimit;
            try {
                // A missing or unparsable limit falls back to 0, so any positive total is above
                // the limit and TPIN is required whenever both TPIN flags are set.
                amountLimit = Double.parseDouble(((BaseActivity) context).gv.getTpinAmountLimit());
            } catch (NumberFormatException nfe) {
                amountLimit = 0.0;
            }
            // TPIN is asked for only when the flag is "1", TPIN is enabled, and the total exceeds
            // the limit; with a limit of 1000 a total of 1020 opens the TPIN dialog, and a total
            // of 900 goes to the plain confirmation.
            if (((BaseActivity) context).gv.getTpinFlag().equalsIgnoreCase("1") && ((BaseActivity) context).gv.getTpinEnabled().equalsIgnoreCase("true") && transactionCharges > amountLimit) {
                //show tpin dialog
                String Amount = amountToPay;
                androidx.appcompat.app.AlertDialog dialog = ((BaseActivity) context).getTPINFromUser(context
                        , context.getString(R.string.amountToPay) + " " + context.getString(R.string.payrupee) + Amount + "\n" +
                                context.getString(R.string.confTransactionCharges) + ": " + context.getString(R.string.payrupee) + mParam2.getCharges() + "\n" +
                                ((BaseActivity) context).getAppropriateLangText("MNPayConfirmation", formater.format(transactionCharges) + ""));
                // amountToPay is reassigned in the other branch, so it is not effectively final
                // and needs this final copy before the listener can capture it.
                final String finalAmountToPay = amountToPay;
                ((BaseActivity) context).btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tPin = ((BaseActivity) context).pop.getTrimmedEditText(((BaseActivity) context).et_tpin_utility_confirmTpin);
                        // The TPIN must be exactly four characters after trimming; otherwise the
                        // error is shown, focus returns to the field and the dialog stays open.
                        if (tPin.length() != 4) {
                            ((BaseActivity) context).input_layout_tpin_utility_confirmTpin.setError(((BaseActivity) context).getAppropriateLangText("enterValidTPIN"));
                            ((BaseActivity) context).et_tpin_utility_confirmTpin.requestFocus();
                        } else {

                            dialog.dismiss();
                            String tpin = ((BaseActivity) context).pop.getTrimmedEditText(((BaseActivity) context).et_tpin_utility_confirmTpin);
                            ((BaseActivity) context).gv.setTpin(tpin);
                            // Same three-way integration split as the fetch, with payment request
                            // types; the default branch sends an empty Optional1.
                            if (mParam2.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                                String optional10 = "[\"" + etFEuniqueservicenumber.getText().toString() + "\"]";
                                billEnquiry("Ipay_BBPS_BillPayment", mParam2.getChargesType(), finalAmountToPay, optional10, "", "", "", "", "", "");

                            } else if (mParam2.getIntegration().equalsIgnoreCase("FSS")) {
                                String optional10 = etFEuniqueservicenumber.getText().toString();
                                billEnquiry("FSS_PAYMENT", mParam2.getChargesType(), finalAmountToPay, optional10, "", "", "", "", "", "");

                            } else {
                                billEnquiry("Payment", mParam2.getChargesType(), finalAmountToPay, "", "", "", "", "", "", "");
                            }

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

                String charges;
                try {
                    // Formatting here only affects the dialog text: 250 with a charge of 10 shows
                    // as 250.00 and 10.00, and if parsing fails the charge is shown as it is
                    // stored.
                    Double Amount1 = Double.parseDouble(amountToPay);
                    Double charge1 = Double.parseDouble(mParam2.getCharges() + "");
                    amountToPay = formater.format(Amount1);
                    charges = formater.format(charge1);
                } catch (Exception e) {
                    charges = mParam2.getCharges() + "";
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText(((BaseActivity) context).getAppropriateLangText("areYouSure"));
                sweetAlertDialog.setContentText(context.getString(R.string.amountToPay) + " " + context.getString(R.string.payrupee) + amountToPay + "\n" +
                        context.getString(R.string.confTransactionCharges) + ": " + context.getString(R.string.payrupee) + charges + "\n" +
                        ((BaseActivity) context).getAppropriateLangText("MNPayConfirmation", formater.format(transactionCharges)));
                sweetAlertDialog.setCancelText(((BaseActivity) context).getAppropriateLangText("noCancel"));
                sweetAlertDialog.setConfirmText(((BaseActivity) context).getAppropriateLangText("yesDoIt"));
                sweetAlertDialog.showCancelButton(true);
                sweetAlertDialog.setCancelClickListener(null);
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        // Reads the field again instead of using the formatted copy, so the
                        // request carries the amount as typed, for example 250 rather than 250.00.
                        String amountToPay = editTextOptional1.getText().toString();
                        if (mParam2.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                            String optional10 = "[\"" + etFEuniqueservicenumber.getText().toString() + "\"]";
                            billEnquiry("Ipay_BBPS_BillPayment", mParam2.getChargesType(), amountToPay, optional10, "", "", "", "", "", "");

                        } else if (mParam2.getIntegration().equalsIgnoreCase("FSS")) {
                            String optional10 = etFEuniqueservicenumber.getText().toString();
                            billEnquiry("FSS_PAYMENT", mParam2.getChargesType(), amountToPay, optional10, "", "", "", "", "", "");

                        } else {
                            billEnquiry("Payment", mParam2.getChargesType(), amountToPay, "", "", "", "", "", "", "");
                        }

                    }
                });
                sweetAlertDialog.show();
            }
        } else {
            // The shortfall is rounded up to whole units: a total of 260 against a balance of
            // 255.40 gives 4.6, which becomes 5.
            int add_amount = (int) Math.ceil(transactionCharges - amountAvailable);
            ((BaseActivity) context).pop.showLoadMoneyDialog(context, ((BaseActivity) context).getAppropriateLangText("oops") + "\n" +
                    ((BaseActivity) context).getAppropriateLangText("insufficientBalance"), ((BaseActivity) context).gv.getLoadMoneyInfo(), add_amount);
        }
    }

    /**
     * Replaces every filter on the field with one length cap, so any earlier character filter is
     * dropped.
     */
    public void setEditTextMaxLength(int length) {
        InputFilter[] getlength = new InputFilter[1];
        getlength[0] = new InputFilter.LengthFilter(length);
        etFEuniqueservicenumber.setFilters(getlength);
    }

    public void set_default() {
        // Checks each inserted character against ASCII letters and digits; one bad character
        // rejects the whole insertion by returning "", while null keeps the text as it is, so
        // pasting AB-12 inserts nothing.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890]*").matcher(String.valueOf(source.charAt(i))).matches()) {
                        return "";
                    }
                }
                return null;
            }
        };
        // Combines the character filter with a 20-character cap on the account number.
        etFEuniqueservicenumber.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(20)});
    }

    /**
     * Known provider keys get a numeric keypad and a fixed maximum length; any other key falls to
     * the default, which allows up to 20 letters or digits.
     */
    public void set_filter_to_input_field(ServiceProviderDetails serviceProvider) {
        String key = serviceProvider.getValue();
        switch (key) {
            case "ADG":
            case "AHG":
            case "IPG":
            case "MNG":
            case "HCG":
                etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                setEditTextMaxLength(10);
                break;
            case "TNG":
                etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                setEditTextMaxLength(20);
                break;
            case "GJG":
                etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                setEditTextMaxLength(15);
                break;
            case "MMG":
            case "SGG":
                etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                setEditTextMaxLength(12);
                break;
            case "UCG":
                etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                setEditTextMaxLength(8);
                break;
            case "SUG":
                etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                setEditTextMaxLength(9);
                break;
            case "VGG":
                etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                setEditTextMaxLength(7);
                break;
            default:
                set_default();
        }
    }

    /**
     * The host receives results through this interface; only oniPayFragmentInteraction is called
     * here, with nulls for every argument on failure.
     */
    public interface OniPayFragmentInteractionListener {
        void oniPayFragmentInteraction(String string, String account_no, ServiceProviderDetails serviceProvider);

        void onEpdclFragmentInteraction(String string, String account_no, ServiceProviderDetails serviceProvider);
    }
}
