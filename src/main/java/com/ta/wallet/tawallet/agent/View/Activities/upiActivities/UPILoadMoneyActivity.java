/*
 * Collects a payer VPA, sends a UPI load-money request for the amount held in gv, then polls the
 * order's status until the server reports success or failure. btnAddMoney validates the VPA and
 * calls createUPIAddMoneyRequestAndSendToSwitch; a reply with resCode 0 stores the server's
 * OrderID, sets requestPlaced and lets handleResponse switch the screen to a waiting state. From
 * then on createUPIOrderStatusRequestAndSendToSwitch runs when the refresh text is tapped and on
 * every onResume, sending the stored OrderID. A success or failure message finishes this screen
 * and opens MainActiv with a status flag and text; anything else shows a wait toast and leaves
 * polling open.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiActivities;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.MainActiv;
import com.telangana.twallet.epos.prod.R;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UPILoadMoneyActivity extends BaseActivity {
    private CustomTextInputLayout inputLayoutVPA;
    private CustomEditText edittextVPA;
    /**
     * Empty until a load reply with resCode 0 supplies OrderID; a status request sent before that
     * carries an empty Order_Id.
     */
    String OrderIDGeneratedForUPIRequest = "";
    /**
     * Set only in the load callback and never reset in this class, so once true every onResume
     * sends a status request.
     */
    boolean requestPlaced = false;
    private PopupWindow pwHelperUPI;
    CustomTextView tvLearnUpi;
    CustomTextView textRefreshMessage;
    CustomAppCompatButton btnFAMAddMoney;
    CustomTextView textViewAmount;
    CustomTextView textViewMessage;
    CustomTextView tv_learn_upi;
    CustomTextView textView5;
    ProgressBar progressBar2;

    @Override
    public String pageTitle() {
        return "UPI Load Money";
    }

    @Override
    public void activityLoaded() {
        tvLearnUpi.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        Typeface tf = Typeface.createFromAsset(getAssets(), "helvetica_neue_bold.ttf");
        tvLearnUpi.setTypeface(tf);
        tvLearnUpi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelperScreen();
            }
        });
        // Clears the VPA error as soon as the user edits the field, so a failed validation does
        // not linger.
        edittextVPA.addTextChangedListener(new MyTextWatcher(edittextVPA));
        textRefreshMessage.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        textRefreshMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the refresh text sends a status request with the stored OrderID.
                createUPIOrderStatusRequestAndSendToSwitch();
            }
        });
        btnFAMAddMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAddMoney(v);
            }
        });
    }

    @Override
    public void intializeEditableFields() {
        try {
            // If the amount is null or not numeric, parseDouble throws and the catch shows the raw
            // string instead; "150" goes through formater, "abc" is shown as is.
            Double number = Double.parseDouble(gv.getAmount());
            textViewAmount.setText(getString(R.string.Rs) + " " + formater.format(number));
        } catch (Exception e) {
            textViewAmount.setText(getString(R.string.Rs) + " " + gv.getAmount());
        }
        textView5.setText(getAppropriateLangText("AmountToBePaid"));
        inputLayoutVPA.setHint(getAppropriateLangText("enterVpa"));
        tv_learn_upi.setText(getAppropriateLangText("learn_upi"));
        btnFAMAddMoney.setText(getAppropriateLangText("pay_now"));
        textRefreshMessage.setText(getAppropriateLangText("refresh_upi"));
    }

    @Override
    public void findViews() {

        inputLayoutVPA = (CustomTextInputLayout) findViewById(R.id.inputLayoutVPA);
        edittextVPA = (CustomEditText) findViewById(R.id.edittextVPA);
        tvLearnUpi = (CustomTextView) findViewById(R.id.tv_learn_upi);
        textRefreshMessage = (CustomTextView) findViewById(R.id.textRefreshMessage);
        // tv_learn_upi and tvLearnUpi are bound to the same view id, so the text from
        // intializeEditableFields and the underline, font and click listener from activityLoaded
        // all land on one view.
        tv_learn_upi = (CustomTextView) findViewById(R.id.tv_learn_upi);
        textView5 = (CustomTextView) findViewById(R.id.textView5);
        btnFAMAddMoney = (CustomAppCompatButton) findViewById(R.id.btnFAMAddMoney);
        textViewAmount = (CustomTextView) findViewById(R.id.textViewAmount);
        textViewMessage = (CustomTextView) findViewById(R.id.textViewMessage);
        progressBar2 = (android.widget.ProgressBar) findViewById(R.id.progressBar2);
        // Kept invisible until handleResponse fills it with the server's message.
        textViewMessage.setVisibility(View.INVISIBLE);
    }

    private void showHelperScreen() {
        LayoutInflater i = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = i.inflate(R.layout.upi_helper, null, false);
        // Full-screen and focusable, so the popup takes input until it is dismissed.
        pwHelperUPI = new PopupWindow(customView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        View viewById = customView.findViewById(R.id.close_button);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwHelperUPI.dismiss();
            }
        });
        // The anchor view only supplies the window token; CENTER with zero offsets places the
        // popup in the middle of the screen.
        pwHelperUPI.showAtLocation((View) findViewById(R.id.tv_learn_upi), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onBackPressed() {

        // A balance enquiry is started before the activity finishes, in place of the default back
        // behaviour.
        callBalanceEnquiry(this);
        finish();
    }

    @Override
    public int getView() {
        return R.layout.activity_upiload_money2;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void afterTextChanged(Editable editable) {
            // Only edittextVPA has this watcher, so the switch has one case.
            switch (view.getId()) {
                case R.id.edittextVPA:
                    inputLayoutVPA.setErrorEnabled(false);
                    break;
            }
        }
    }

    public void btnAddMoney(View mView) {
        // Nothing is sent unless validation passes; validateVPA has already shown the error and
        // focused the field.
        if (!validateVPA()) {
            return;
        }
        pop.hideKeyboard(this, mView);
        createUPIAddMoneyRequestAndSendToSwitch();
    }

    private boolean isValidVPA(String vpa) {

        // matches() requires the whole VPA to fit the email pattern, not just part of it.
        Pattern pattern = AgentDialogHelper.EMAIL_PATTERN;
        Matcher matcher = pattern.matcher(vpa);
        return matcher.matches();

    }

    public boolean validateVPA() {

        // Empty input is rejected before the pattern is tried; on failure the error is shown and
        // focus moves to the field.
        if (pop.getTrimmedEditText(edittextVPA).isEmpty() || !isValidVPA(pop.getTrimmedEditText(edittextVPA))) {
            inputLayoutVPA.setError(getAppropriateLangText("enterValidVpa"));
            edittextVPA.requestFocus();
            return false;
        } else {
            inputLayoutVPA.setErrorEnabled(false);
        }

        return true;
    }

    public void createUPIAddMoneyRequestAndSendToSwitch() {
        Document doc = getFullyFormedDoc();
        // The type attribute selects the operation; the fields below are appended to TA in this
        // order.
        TA.setAttribute("type", "UPI_LoadMoney");

        Element MId = doc.createElement("Machine_Id");
        MId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(MId);

        Element MNum = doc.createElement("Mobile_num");
        MNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(MNum);

        Element SId = doc.createElement("Session_Id");
        SId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(SId);

        Element VPA = doc.createElement("VPAID");
        VPA.appendChild(doc.createTextNode(pop.getTrimmedEditText(edittextVPA)));
        TA.appendChild(VPA);

        Element Amt = doc.createElement("Amount");
        Amt.appendChild(doc.createTextNode(gv.getAmount()));
        TA.appendChild(Amt);

        Element location = doc.createElement("Location");
        location.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(location);

        Element Order_Id = doc.createElement("Order_Id");
        // A fresh transaction id is generated for each load request; later status checks send the
        // OrderID from the reply instead.
        Order_Id.appendChild(doc.createTextNode(pop.generateTransactionId(this)));
        TA.appendChild(Order_Id);

        Element Platform = doc.createElement("Platform");
        // Platform is always the literal "2" here.
        Platform.appendChild(doc.createTextNode("2"));
        TA.appendChild(Platform);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date);
        // formNormalRequest serialises the document and formFinalRequest wraps that string;
        // despite its name webserviceResponse holds the wrapped request, and ApiRequest receives
        // both forms.
        String initialRequestForWebService = formNormalRequest(doc);
        String webserviceResponse = formFinalRequest(initialRequestForWebService);
        ApiRequest apiRequest = new ApiRequest(webserviceResponse, initialRequestForWebService, UPILoadMoneyActivity.this);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String serverResponse, String initialRequestForWebService, int resCode) {
                JSONObject jResponse;
                String transactionStatusMessage = "";
                try {
                    jResponse = new JSONObject(serverResponse);
                    // requestPlaced is set before OrderID is read, so a reply missing OrderID
                    // throws into the catch with requestPlaced already true and the order id still
                    // empty.
                    if (resCode == 0)// Transaction Succesfully
                    {
                        requestPlaced = true;
                        OrderIDGeneratedForUPIRequest = jResponse.getString("OrderID");
                        handleResponse(serverResponse);
                    } else {
                        // A non-zero code shows the server's own Message; if Message is absent the
                        // catch shows the generic text instead.
                        transactionStatusMessage = jResponse.getString("Message");
                        pop.showMessageDialog(UPILoadMoneyActivity.this, getAppropriateLangText("oops"), transactionStatusMessage);
                    }
                } catch (Exception e) {
                    pop.showMessageDialog(UPILoadMoneyActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    public void countDownPaymentRequest() {
        CountDownTimer countDownTimer = new CountDownTimer(15000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
            }
        };
        countDownTimer.start();
    }

    public void createUPIOrderStatusRequestAndSendToSwitch() {
        Document doc = getFullyFormedDoc();
        // A status check sends only the machine id, mobile number, session id and stored order id.
        TA.setAttribute("type", "Get_UPI_Orderstatus");

        Element MId = doc.createElement("Machine_Id");
        MId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(MId);

        Element MNum = doc.createElement("Mobile_num");
        MNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(MNum);

        Element SId = doc.createElement("Session_Id");
        SId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(SId);

        Element Order_Id = doc.createElement("Order_Id");
        Order_Id.appendChild(doc.createTextNode(OrderIDGeneratedForUPIRequest));
        TA.appendChild(Order_Id);

        String initialRequestForWebService = formNormalRequest(doc);
        String webserviceResponse = formFinalRequest(initialRequestForWebService);

        ApiRequest apiRequest = new ApiRequest(webserviceResponse, initialRequestForWebService, UPILoadMoneyActivity.this);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String serverResponse, String initialRequestForWebService, int resCode) {

                try {
                    JSONObject jResponse;
                    jResponse = new JSONObject(serverResponse);
                    String transactionStatusMessage = "";
                    if (resCode == 0)// Transaction Succesfully
                    {
                        transactionStatusMessage = jResponse.getString("Message");
                        Intent mainActivityIntent;
                        // Success is tested first, by equality or substring, so "Payment Success"
                        // lands here; "FAILED" lowercases to "failed" and takes the fail branch;
                        // other text such as "Pending" falls to the toast.
                        if (transactionStatusMessage.equalsIgnoreCase("success") || transactionStatusMessage.toLowerCase().contains("success")) {
                            mainActivityIntent = new Intent(getApplicationContext(), MainActiv.class);
                            // Both outcomes build the same intent and differ only in the text and
                            // the CCAvenueTransStatus value, 1 for success and 0 for declined.
                            mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mainActivityIntent.putExtra("CCAvenueTransStatusText", getAppropriateLangText("loadMoneyTrnxSuccess"));
                            mainActivityIntent.putExtra("CCAvenueTransStatus", 1);
                            // finish() only schedules closing, so the startActivity call after the
                            // branches still runs.
                            finish();
                        } else if (transactionStatusMessage.equalsIgnoreCase("failure") || transactionStatusMessage.toLowerCase().contains("fail")) {
                            mainActivityIntent = new Intent(getApplicationContext(), MainActiv.class);
                            mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mainActivityIntent.putExtra("CCAvenueTransStatusText", getAppropriateLangText("loadMoneyTrnxDeclined"));
                            mainActivityIntent.putExtra("CCAvenueTransStatus", 0);
                            finish();
                        } else {
                            pop.showToast(getAppropriateLangText("waitForPayer"), UPILoadMoneyActivity.this);
                            // Returning skips startActivity, whose intent is unassigned on this
                            // path, and leaves the waiting screen up for another refresh.
                            return;
                        }
                        startActivity(mainActivityIntent);
                    } else {
                        transactionStatusMessage = jResponse.getString("Message");
                        pop.showMessageDialog(UPILoadMoneyActivity.this, getAppropriateLangText("oops"), transactionStatusMessage);
                    }
                } catch (Exception e) {
                    // Any exception, including a missing Message or an unparsable reply, ends in
                    // the generic unavailable dialog.
                    pop.showMessageDialog(UPILoadMoneyActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first start, when requestPlaced is still false; afterwards each
        // return to the foreground re-checks the order status.
        if (requestPlaced && OrderIDGeneratedForUPIRequest != null) {
            createUPIOrderStatusRequestAndSendToSwitch();
        }
    }

    /**
     * Switches the screen to the waiting state: the VPA input, pay button and learn link go away
     * and the refresh link, message and progress bar appear.
     */
    public void handleResponse(String jsonDataReceivedFromServer) {
        try {
            JSONObject jsonObjectReceivedFromServer = new JSONObject(jsonDataReceivedFromServer);
            inputLayoutVPA.setVisibility(View.GONE);
            btnFAMAddMoney.setVisibility(View.GONE);
            tvLearnUpi.setVisibility(View.GONE);
            textRefreshMessage.setVisibility(View.VISIBLE);
            textViewMessage.setVisibility(View.VISIBLE);
            progressBar2.setVisibility(View.VISIBLE);
            // If the reply has no Message, getString throws after the visibility changes, so the
            // waiting layout shows with the message text unchanged.
            textViewMessage.setText(jsonObjectReceivedFromServer.getString("Message"));
        } catch (Exception e) {
            e.printStackTrace();

        }

    }
}
