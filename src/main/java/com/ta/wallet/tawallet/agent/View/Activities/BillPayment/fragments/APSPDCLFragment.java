/*
 * Runs an electricity bill-payment screen in two stages. The user enters a 13-character
 * alphanumeric service number. fetchBill sends an XML request, and on success Gson fills
 * modelClass from the reply's BillFetchData object and setBillValues shows the bill. Pressing Pay
 * validates any advance amount, then bill_pay checks the balance and asks for confirmation, and
 * APSPDCL_Paybill builds a second XML request from modelClass. Every request step casts context to
 * BaseActivity, so the host must be one, and a successful fetch must come before paying.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.APSPDCLBillModel;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class APSPDCLFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back;
     * renaming one side alone loses that argument.
     */
    private static final String ARG_PARAM1 = "title";
    private static final String ARG_PARAM2 = "serviceProvider";
    private static final String ARG_PARAM3 = "acc_no";

    /**
     * ButterKnife fills these view fields in onCreateView, so any method touching them before the
     * view exists would meet null fields.
     */
    @BindView(R.id.input_layout_uniqueservicenumber)
    CustomTextInputLayout input_layout_uniqueservicenumber;
    @BindView(R.id.etFEuniqueservicenumber)
    CustomEditText etFEuniqueservicenumber;
    @BindView(R.id.buttonNext)
    Button buttonNext;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.textViewAccountNumber)
    TextView textViewAccountNumber;
    @BindView(R.id.textViewCustomername)
    TextView textViewCustomername;
    @BindView(R.id.textViewBill_date)
    TextView textViewBill_date;
    @BindView(R.id.textViewBillDueDate)
    TextView textViewBillDueDate;
    @BindView(R.id.textViewAcdAmount)
    TextView textViewAcdAmount;
    @BindView(R.id.textViewBillArrears)
    TextView textViewBillArrears;
    @BindView(R.id.textViewCustomerAddress)
    TextView textViewCustomerAddress;
    @BindView(R.id.textViewBillCurrentDemand)
    TextView textViewBillCurrentDemand;
    @BindView(R.id.textViewCharges)
    TextView textViewCharges;
    @BindView(R.id.textViewStax)
    TextView textViewStax;
    @BindView(R.id.textViewTOTALAMT)
    TextView textViewTOTALAMT;
    @BindView(R.id.textViewEROCode)
    TextView textViewEROCode;
    @BindView(R.id.textViewPayable)
    TextView textViewPayable;
    @BindView(R.id.buttonPayBill)
    Button buttonPayBill;
    @BindView(R.id.editTextAdvance)
    EditText editTextAdvance;
    /**
     * The visibility of this layout is the advance-payment switch. setBillValues shows it only for
     * a zero total, buttonNext hides it before each fetch, and setButtonPayBill reads it to choose
     * the mode.
     */
    @BindView(R.id.textInputLayoutAdavance)
    TextInputLayout textInputLayoutAdavance;
    private String mParam1;
    private ServiceProviderDetails mParam2;
    private String mParam3;
    /**
     * Stored in onAttach; every cast to BaseActivity below depends on it having been set.
     */
    private Context context;
    /**
     * Holds 0 or 1. setButtonPayBill sets it before each payment, APSPDCL_Paybill uses it to
     * overwrite the bill totals, and it is sent as the AdvancePayment element.
     */
    int advance_payment = 0;


    /**
     * Replaced by each successful fetch, read by bill_pay and APSPDCL_Paybill, and changed in
     * place by APSPDCL_Paybill in advance mode.
     */
    private APSPDCLBillModel modelClass;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment APSPDCLFragment.
     */
    public static APSPDCLFragment newInstance(String param1, ServiceProviderDetails param2, String param3) {
        APSPDCLFragment fragment = new APSPDCLFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putParcelable(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        // The arguments must be attached before the fragment is created so that onCreate can read
        // them back under the same keys.
        fragment.setArguments(args);
        return fragment;
    }

    private onSpedclFragmentInteraction mListener;

    AgentDialogHelper pop = new AgentDialogHelper();

    /**
     * Gives every displayed amount two decimals; for example 123.5 shows as "123.50" and 7 as
     * "7.00".
     */
    private DecimalFormat formater = new DecimalFormat("0.00");


    /**
     * Fills the views only while the scroll view is hidden. buttonNext hides it before every
     * fetch, so each new bill repaints all fields.
     */
    private void setBillValues(APSPDCLBillModel bill) {
        if (scrollView.getVisibility() == View.GONE) {
            scrollView.setVisibility(View.VISIBLE);
            textViewAccountNumber.setText(bill.getSCNO());
            textViewCustomername.setText(bill.getCONSUMERNAME());
            textViewBill_date.setText(bill.getDISCDATE());
            textViewBillDueDate.setText(bill.getDUEDATE());
            // Each amount string is parsed as a double. A non-numeric or null value throws, and
            // the exception reaches the catch in fetchBill's callback, leaving the view visible
            // with only the fields set so far.
            textViewAcdAmount.setText(formater.format(Double.parseDouble(bill.getACDAMT())));
            textViewBillArrears.setText(formater.format(Double.parseDouble(bill.getARREARS())));
            textViewBillCurrentDemand.setText(formater.format(Double.parseDouble(bill.getCURRENTDEMAND())));
            textViewCharges.setText(formater.format(Double.parseDouble(bill.getRCFEES())));
            textViewEROCode.setText(bill.getERONAME());
            textViewTOTALAMT.setText(formater.format(Double.parseDouble(bill.getTOTAMOUNT())));
            // Tax is always shown as zero, and the payable figure is the same total, reformatted.
            textViewStax.setText("0.00");
            double net_payable = Double.parseDouble(bill.getTOTAMOUNT());
            textViewPayable.setText(formater.format(net_payable));

            // This is an exact string comparison. A total of "0" shows the advance field, but
            // "0.00" or "0.0" would not.
            if (bill.getTOTAMOUNT().equals("0")) {
                textInputLayoutAdavance.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * bill_pay passes a double joined to an empty string, so whole sums arrive like "450.0". The
     * checks below turn "450.0" or "450.00" into "450" and leave "450.5" unchanged.
     */
    public void APSPDCL_Paybill(String amount) {
        // Drop a trailing zero fraction from the amount
        if (!(amount.endsWith(".0"))) {
            if (amount.endsWith(".00")) {
                amount = amount.substring(0, amount.length() - 3);
            }
        } else {
            amount = amount.substring(0, amount.length() - 2);
        }

        // In advance mode the sum paid, the bill total plus the advance, replaces both TOTAMOUNT
        // and CURRENTDEMAND, so the CHECKOUTAMOUNT and CURRENTDEMAND elements carry it. The cached
        // bill is changed, so a later pay on the same fetch starts from the new total: a total of
        // "0" plus 100 becomes "100".
        if (advance_payment == 1) {
            modelClass.setTOTAMOUNT(amount);
            modelClass.setCURRENTDEMAND(amount);
        }

        // Element creation and appending follow this fixed order, so the request body lists the
        // fields in exactly the sequence below.
        Document doc2 = ((BaseActivity)context).getFullyFormedDoc();
        ((BaseActivity)context).TA.setAttribute("type", "APSPDCL_Paybill");
        Element Machine_Id = doc2.createElement("Machine_Id");
        Machine_Id.appendChild(doc2.createTextNode(((BaseActivity)context).gv.getMachineId()));
        ((BaseActivity)context).TA.appendChild(Machine_Id);
        Element Mobile_num = doc2.createElement("Mobile_num");
        Mobile_num.appendChild(doc2.createTextNode(((BaseActivity)context).gv.getMobileNumber()));
        ((BaseActivity)context).TA.appendChild(Mobile_num);
        Element Session_Id = doc2.createElement("Session_Id");
        Session_Id.appendChild(doc2.createTextNode(((BaseActivity)context).gv.getSessionId()));
        ((BaseActivity)context).TA.appendChild(Session_Id);
        Element Order_Id = doc2.createElement("Order_Id");
        // A fresh Order_Id is generated on every call, so each payment attempt carries its own id.
        Order_Id.appendChild(doc2.createTextNode(((BaseActivity)context).pop.generateTransactionId(context)));
        ((BaseActivity)context).TA.appendChild(Order_Id);
        Element SCNO = doc2.createElement("SCNO");
        SCNO.appendChild(doc2.createTextNode(modelClass.getSCNO()));
        ((BaseActivity)context).TA.appendChild(SCNO);
        Element Circle = doc2.createElement("Circle");
        Circle.appendChild(doc2.createTextNode(modelClass.getCIRCLENAME()));
        ((BaseActivity)context).TA.appendChild(Circle);
        Element ERO = doc2.createElement("ERO");
        ERO.appendChild(doc2.createTextNode(modelClass.getEROCODE()));
        ((BaseActivity)context).TA.appendChild(ERO);
        Element PAYMODE = doc2.createElement("PAYMODE");
        // PAYMODE, PAYCHANNEL and Platform are fixed literals; only the other elements vary per
        // bill or per session.
        PAYMODE.appendChild(doc2.createTextNode("DEBIT"));
        ((BaseActivity)context).TA.appendChild(PAYMODE);
        Element PAYCHANNEL = doc2.createElement("PAYCHANNEL");
        PAYCHANNEL.appendChild(doc2.createTextNode("PGW"));
        ((BaseActivity)context).TA.appendChild(PAYCHANNEL);
        Element CHECKOUTAMOUNT = doc2.createElement("CHECKOUTAMOUNT");
        CHECKOUTAMOUNT.appendChild(doc2.createTextNode(modelClass.getTOTAMOUNT()));
        ((BaseActivity)context).TA.appendChild(CHECKOUTAMOUNT);
        Element SCTYPE = doc2.createElement("SCTYPE");
        SCTYPE.appendChild(doc2.createTextNode(modelClass.getSCTYPE()));
        ((BaseActivity)context).TA.appendChild(SCTYPE);
        Element CONSUMERNAME = doc2.createElement("CONSUMERNAME");
        CONSUMERNAME.appendChild(doc2.createTextNode(modelClass.getCONSUMERNAME()));
        ((BaseActivity)context).TA.appendChild(CONSUMERNAME);
        Element ARREARS = doc2.createElement("ARREARS");
        ARREARS.appendChild(doc2.createTextNode(modelClass.getARREARS()));
        ((BaseActivity)context).TA.appendChild(ARREARS);
        Element CURRENTDEMAND = doc2.createElement("CURRENTDEMAND");
        CURRENTDEMAND.appendChild(doc2.createTextNode(modelClass.getCURRENTDEMAND()));
        ((BaseActivity)context).TA.appendChild(CURRENTDEMAND);
        Element ACDAMT = doc2.createElement("ACDAMT");
        ACDAMT.appendChild(doc2.createTextNode(modelClass.getACDAMT()));
        ((BaseActivity)context).TA.appendChild(ACDAMT);
        Element RCFEES = doc2.createElement("RCFEES");
        RCFEES.appendChild(doc2.createTextNode(modelClass.getRCFEES()));
        ((BaseActivity)context).TA.appendChild(RCFEES);


        // Amount uses the trimmed string. Without an advance it matches the bill total in
        // CHECKOUTAMOUNT; with one, both carry total plus advance.
        Element Amount = doc2.createElement("Amount");
        Amount.appendChild(doc2.createTextNode(amount));
        ((BaseActivity)context).TA.appendChild(Amount);
        Element RDGDATE = doc2.createElement("RDGDATE");
        RDGDATE.appendChild(doc2.createTextNode(modelClass.getRDGDATE()));
        ((BaseActivity)context).TA.appendChild(RDGDATE);
        Element CHECKSUM = doc2.createElement("CHECKSUM");
        CHECKSUM.appendChild(doc2.createTextNode(modelClass.getCHECKSUM()));
        ((BaseActivity)context).TA.appendChild(CHECKSUM);
        // In the TPIN path bill_pay stores the entered TPIN just before this call. The yes/no path
        // sends whatever value gv already held.
        Element TPIN = doc2.createElement("TPIN");
        TPIN.appendChild(doc2.createTextNode(((BaseActivity)context).gv.getTpin()));
        ((BaseActivity)context).TA.appendChild(TPIN);
        Element Platform = doc2.createElement("Platform");
        Platform.appendChild(doc2.createTextNode("2"));
        ((BaseActivity)context).TA.appendChild(Platform);

        Element AdvancePayment = doc2.createElement("AdvancePayment");
        AdvancePayment.appendChild(doc2.createTextNode(String.valueOf(advance_payment)));
        ((BaseActivity)context).TA.appendChild(AdvancePayment);
        Element machine_date = doc2.createElement("Date");
        machine_date.appendChild(doc2.createTextNode(((BaseActivity)context).gv.getCurrentDate()));
        ((BaseActivity)context).TA.appendChild(machine_date);
        // The XML document is serialised first, then passed through formFinalRequest. ApiRequest
        // receives both strings along with the context.
        String TA_STring = ((BaseActivity)context).formNormalRequest(doc2);
        String final_request = ((BaseActivity)context).formFinalRequest(TA_STring);
        ApiRequest s1 = new ApiRequest(final_request, TA_STring, context);
        s1.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String Info, String s, int rcode) {

                try {

                    // Both branches need Info to parse as JSON; a parse failure falls to the catch
                    // below.
                    JSONObject response = new JSONObject(Info);
                    SweetAlertDialog sweetAlertDialog;

                    // Success and failure both read "Message" and "TRANSACTIONID". If either key
                    // is missing, the exception is caught and the raw response is shown instead.
                    if (s.length() == 4) {
                        // On success or failure, confirming the dialog dismisses it and calls
                        // onBackPressed, so the user leaves this screen either way.
                        sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
                        sweetAlertDialog.setTitleText(response.getString("Message"));
                        sweetAlertDialog.setContentText("TRANSACTIONID: " + response.getString("TRANSACTIONID"));
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                ((BaseActivity)context).onBackPressed();
                            }
                        });
                    } else {
                        sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(response.getString("Message"));
                        sweetAlertDialog.setContentText("TRANSACTIONID: " + response.getString("TRANSACTIONID"));
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                ((BaseActivity)context).onBackPressed();
                            }
                        });
                    }

                    sweetAlertDialog.show();
                } catch (Exception e) {
                    // Any exception, from a bad JSON body or a missing key, shows the raw Info
                    // text under an oops title.
                    pop.showMessageDialog(context, context.getString(R.string.oops), String.valueOf(Info));
                }

            }
        });

    }

    /**
     * advance is "0.00" when no advance field is shown. For example, a total of "450" and advance
     * "0.00" give 450.0, and a total of "0" with advance "100" gives 100.0.
     */
    public void bill_pay(String advance) {
        final double total_net_apayable = Double.parseDouble(modelClass.getTOTAMOUNT()) + Double.parseDouble(advance);
        Double mywalletbalance;
        try {
            // Despite the variable name, this value is the TPIN threshold that the total is
            // compared against below, not the balance.
            mywalletbalance = Double.parseDouble(((BaseActivity)context).gv.getTpinThreshold());
        } catch (NumberFormatException e) {
            // The stored value may be empty or not a number
            mywalletbalance = 0.0;
        }
        double currentbalance = ((BaseActivity)context).gv.getBalance();
        // The total may equal the balance exactly; only a larger total goes to the
        // insufficient-balance branch.
        if (total_net_apayable <= currentbalance) {
            android.app.Dialog alertD;
            // The TPIN is asked for only when the TPIN status is "1", TPIN is enabled, and the
            // total exceeds the TPIN threshold. In every other case a plain yes/no confirmation is
            // shown instead.
            if (((BaseActivity)context).gv.getTpinStatus().equalsIgnoreCase("1") && ((BaseActivity)context).gv.getTpinEnabled().equalsIgnoreCase("true") && (total_net_apayable > mywalletbalance)) {
                // The TPIN dialog's buttons belong to the activity and are wired only after the
                // dialog exists. Each call replaces the click listeners left by earlier calls.
                final AlertDialog dialog = ((BaseActivity)context).getTPINFromUser(context, ((BaseActivity)context).getAppropriateLangText("MNPayConfirmation", "" + formater.format(total_net_apayable)));
                alertD = dialog;
                ((BaseActivity)context).btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The trimmed TPIN must be exactly four characters. Otherwise an error is
                        // shown, focus returns to the field and the dialog stays open.
                        if (((BaseActivity)context).pop.getTrimmedEditText(((BaseActivity)context).et_tpin_utility_confirmTpin).length() != 4) {
                            ((BaseActivity)context).input_layout_tpin_utility_confirmTpin.setError(((BaseActivity)context).getAppropriateLangText("enterValidTPIN"));
                            ((BaseActivity)context).et_tpin_utility_confirmTpin.requestFocus();
                            return;
                        } else {
                            dialog.dismiss();
                            String tpin = ((BaseActivity)context).pop.getTrimmedEditText(((BaseActivity)context).et_tpin_utility_confirmTpin);
                            ((BaseActivity)context).gv.setTpin(tpin);
                            // The double becomes a string like "450.0" here, which APSPDCL_Paybill
                            // trims to "450".
                            APSPDCL_Paybill("" + total_net_apayable);
                        }

                    }
                });
                ((BaseActivity)context).btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            } else {
                final SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                alertD = pDialog;
                pDialog.setTitleText(((BaseActivity)context).getAppropriateLangText("areYouSure"));
                pDialog.setContentText((((BaseActivity)context).getAppropriateLangText("MNPayConfirmation", "" + formater.format(total_net_apayable))));
                pDialog.setCancelText(((BaseActivity)context).getAppropriateLangText("noCancel"));
                pDialog.setConfirmText(((BaseActivity)context).getAppropriateLangText("yesDoIt"));
                pDialog.showCancelButton(true);
                pDialog.setCancelClickListener(null);
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // In the plain confirmation path the dialog is dismissed before the
                        // request starts, and no TPIN is collected.
                        APSPDCL_Paybill("" + total_net_apayable);
                    }
                });
            }

            // Exactly one of the two dialogs was assigned above, so alertD always refers to the
            // one just built.
            alertD.show();

        } else {
            // The shortfall is rounded up to a whole number for the load-money dialog. For
            // example, a total of 450.0 against a balance of 300.25 leaves 149.75, which becomes
            // 150.
            int alertw = (int) Math.ceil(total_net_apayable - currentbalance);
            pop.showLoadMoneyDialog(context, ((BaseActivity)context).getAppropriateLangText("oops") + "\n" + ((BaseActivity)context).getAppropriateLangText("insufficientBalance"), ((BaseActivity)context).gv.getWalletId(), alertw);
        }

    }

    /**
     * Hides the keyboard, stops if the service number is invalid, and resets both the bill view
     * and the advance field so setBillValues repaints for the new fetch.
     */
    @OnClick(R.id.buttonNext)
    public void buttonNext() {
        pop.hideKeyboard(context, getView());
        if (!validateEpdclScNumber()) {
            return;
        }

        if (scrollView.getVisibility() == View.VISIBLE) {
            scrollView.setVisibility(View.GONE);
        }
        if (textInputLayoutAdavance.getVisibility() == View.VISIBLE) {
            textInputLayoutAdavance.setVisibility(View.GONE);
        }
        String SCNO = etFEuniqueservicenumber.getText().toString();
        fetchBill(SCNO);
    }

    /**
     * Sends a request of type APSPDCL_Billfecth carrying the session values, the service number
     * and the date. The callback decides success by the length of its second argument.
     */
    public void fetchBill(final String acc_num) {
        etFEuniqueservicenumber.getText().toString();
        Document doc2 = ((BaseActivity)context).getFullyFormedDoc();
        ((BaseActivity)context).TA.setAttribute("type", "APSPDCL_Billfecth");

        Element Machine_Id = doc2.createElement("Machine_Id");
        Machine_Id.appendChild(doc2.createTextNode(((BaseActivity)context).gv.getMachineId()));
        ((BaseActivity)context).TA.appendChild(Machine_Id);
        Element Mobile_num = doc2.createElement("Mobile_num");
        Mobile_num.appendChild(doc2.createTextNode(((BaseActivity)context).gv.getMobileNumber()));
        ((BaseActivity)context).TA.appendChild(Mobile_num);
        Element Session_Id = doc2.createElement("Session_Id");
        Session_Id.appendChild(doc2.createTextNode(((BaseActivity)context).gv.getSessionId()));
        ((BaseActivity)context).TA.appendChild(Session_Id);
        Element SCNO = doc2.createElement("SCNO");
        SCNO.appendChild(doc2.createTextNode(acc_num));
        ((BaseActivity)context).TA.appendChild(SCNO);

        Element machine_date = doc2.createElement("Date");
        machine_date.appendChild(doc2.createTextNode(((BaseActivity)context).gv.getCurrentDate()));
        ((BaseActivity)context).TA.appendChild(machine_date);
        String TA_STring = ((BaseActivity)context).formNormalRequest(doc2);
        String final_request = ((BaseActivity)context).formFinalRequest(TA_STring);
        ApiRequest s1 = new ApiRequest(final_request, TA_STring, context);
        s1.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String Info, String s, int rcode) {
                int error_status = s.length();
                try {
                    if (error_status == 4) {
                        // The bill fields sit inside a nested BillFetchData object. Gson maps that
                        // object's JSON onto APSPDCLBillModel, replacing modelClass.
                        JSONObject billFetchData = new JSONObject(Info).getJSONObject("BillFetchData");
                        Type type = new TypeToken<APSPDCLBillModel>() {
                        }.getType();
                        Gson gson = new Gson();
                        modelClass = gson.fromJson(billFetchData.toString(), type);
                        setBillValues(modelClass);

                    } else {
                        JSONObject response = new JSONObject(Info);
                        // A failure reply must contain a Message key. If it does not, the
                        // exception is only printed, and no dialog appears.
                        pop.showMessageDialog(context, getString(R.string.oops), response.getString("Message"));
                    }


                } catch (Exception e) {
                    // Parse or display errors in either branch end here with a stack trace only,
                    // so the screen stays as it was.
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The action bar title comes from the provider details passed through newInstance.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(mParam2.getText().toString());
        }
        // The input filters are installed before the text watcher, so filtered-out input never
        // reaches it.
        set_default();
        etFEuniqueservicenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the error that validateEpdclScNumber may have set.
                input_layout_uniqueservicenumber.setErrorEnabled(false);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Saved before onCreate and onCreateView run, so every later cast of context already has a
        // value.
        this.context = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getParcelable(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apspdcl, container, false);
        // Binding must follow inflation; from here on the @BindView fields and @OnClick handlers
        // are live.
        ButterKnife.bind(this, view);
        return view;

    }

    /**
     * Advance mode applies only when the advance field is visible. Otherwise advance stays "0.00"
     * and advance_payment stays 0, so the bill total alone is paid.
     */
    @OnClick(R.id.buttonPayBill)
    public void setButtonPayBill() {
        String advance = "0.00";
        advance_payment = 0;
        if (textInputLayoutAdavance.getVisibility() == View.VISIBLE) {
            advance_payment = 1;
            // An empty field stops the payment with an error, while advance_payment is already set
            // to 1.
            if (editTextAdvance.getText().toString().isEmpty()) {
                textInputLayoutAdavance.setError(context.getString(R.string.enterAdvAmount));
                return;
            }
            if (!editTextAdvance.getText().toString().isEmpty()) {
                double advanceValue;
                try {
                    // Text that fails to parse is treated as 0, so it gets the same invalid-amount
                    // error as a typed zero.
                    advanceValue = Double.parseDouble(editTextAdvance.getText().toString());
                } catch (NumberFormatException e) {
                    advanceValue = 0;
                }
                if (advanceValue == 0) {
                    textInputLayoutAdavance.setError(context.getString(R.string.enterValidAmount));
                    return;
                }
                // Amounts below 50 are rejected: "49.99" fails, "50" passes. A parsed negative
                // such as "-10" also fails here.
                if (advanceValue < 50) {
                    textInputLayoutAdavance.setError("Advance Payment Amount Should be More than Rs.50.00");
                    return;
                }
                // The raw text, not the parsed double, goes to bill_pay, which parses it again.
                // For example, "100" is added to the bill total there.
                advance = editTextAdvance.getText().toString();
            } else {
                advance = editTextAdvance.getText().toString();
            }

        }
        bill_pay(advance);
    }

    /**
     * Replaces the whole filter array with a single length filter, which also drops the
     * alphanumeric filter set_default installed.
     */
    public void setEditTextMaxLength(int length) {
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(length);
        etFEuniqueservicenumber.setFilters(filterArray);
    }

    public void set_default() {

        // Checks each inserted character against ASCII letters and digits. Returning "" discards
        // the whole insertion, while null accepts it unchanged, so pasting "12A-3" inserts
        // nothing.
        InputFilter text = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                for (int i = start; i < end; i++) {
                    Pattern p = Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890]*");
                    Matcher m = p.matcher(String.valueOf(source.charAt(i)));
                    if (!m.matches()) {
                        return "";
                    }
                }
                return null;
            }
        };
        // Caps input at 13 characters. Since validateEpdclScNumber rejects anything under 13, only
        // exactly 13 characters get through to a fetch.
        InputFilter lengthFilter = new InputFilter.LengthFilter(13);
        etFEuniqueservicenumber.setFilters(new InputFilter[]{text, lengthFilter});
    }

    /**
     * Measures the trimmed text. An empty or short entry sets the layout error, moves focus to the
     * field and returns false, and buttonNext then skips the fetch.
     */
    public boolean validateEpdclScNumber() {
        if (((BaseActivity)context).pop.getTrimmedEditText(etFEuniqueservicenumber).length() == 0
                || ((BaseActivity)context).pop.getTrimmedEditText(etFEuniqueservicenumber).length() < 13) {
            input_layout_uniqueservicenumber.setError(((BaseActivity)context).getAppropriateLangText("enterValidServiceNo"));
            etFEuniqueservicenumber.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Callback contract carrying a service number, a circle code and the provider item.
     */
    public interface onSpedclFragmentInteraction {
        void onSpdclBillFetched(String uniqueServiceNumber, String circleCodeNumber, ServiceProviderDetails item);
    }
}
