/*
 * Runs a load-money payment screen that first fetches PayU payment details and value-added service
 * details, then the user's saved cards and a server-issued order, before it builds the payment
 * tabs and sets up the Razorpay client. The startup chain is strictly sequential: onCreate starts
 * GetPaymentRelatedDetailsTask, its callback starts ValueAddedServiceTask, that callback calls
 * createGetAllCardDetails, and its response always calls createGetRazorPayPGInsertLog, which
 * creates the Razorpay client and the tabs. Pressing pay maps the current tab to a flow that
 * builds Razorpay submit options. A successful payment is checked by recomputing its HMAC
 * signature before navigating away. Every server request is built on the shared doc and TA fields,
 * which getFullyFormedDoc resets, so it must run first.
 */
package com.ta.wallet.tawallet.agent.View.Activities.razorpay.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Interfaces.ValueAddedServiceApiListener;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.PostData;
import com.payu.india.Model.StoredCard;
import com.payu.india.Model.MerchantWebService;
import com.payu.india.PostParams.MerchantWebServicePostParams;
import com.payu.india.Tasks.GetPaymentRelatedDetailsTask;
import com.payu.india.Tasks.ValueAddedServiceTask;
import com.payu.india.Payu.PayuUtils;

import com.razorpay.BaseRazorpay;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.razorpay.Razorpay;
import com.razorpay.ValidateVpaCallback;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.EncryptedRequestBuilder;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.PayuCipher;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.SlidingTabLayout;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.adapter.SavedCardPagerAdapter;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.fragment.CreditCardFragment;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.fragment.SavedCardFragment;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.model.SavedCardInfo;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.View.Activities.MainActiv;
import com.ta.wallet.tawallet.agent.View.Activities.razorpay.Adapter.RazPagerAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.razorpay.utilities.Signature;
import com.telangana.twallet.epos.prod.R;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RazorPayBaseActivity extends AppCompatActivity implements PaymentRelatedDetailsListener, ValueAddedServiceApiListener, View.OnClickListener {

    /**
     * Created empty in onCreate and not read or filled anywhere else in this class.
     */
    ArrayList<String> banksList;
    private static final String TAG = RazorPayBaseActivity.class.getSimpleName();
    Toolbar toolbar;
    private RazPagerAdapter pagerAdapter;
    private PayuUtils mPayuUtils;
    private ProgressBar mProgressBar;
    private Button payNowButton;
    private PaymentParams mPaymentParams;
    private HashMap<String, String> oneClickCardTokens;
    private PayuResponse mPayuResponse;
    private PayuResponse valueAddedResponse;
    private PostData mPostData;
    private PayuHashes mPayUHashes;

    private ViewPager viewPager;
    private SlidingTabLayout slidingTabLayout;
    private PayuConfig payuConfig;
    private ArrayList<StoredCard> savedCards;
    private Spinner spinnerNetbanking;
    private PostData postData;
    private String Merchant_Key;
    private ValueAddedServiceTask valueAddedServiceTask;
    private String bankCode;
    private String userCredentials;
    /**
     * Tab titles in display order; a page index of viewPager is an index into this list, and the
     * title, not the index, decides which payment flow runs.
     */
    private ArrayList<String> paymentOptionsList = new ArrayList<>();
    public Bundle bundle;
    private String contextstring;
    GlobalClass GlobalValues;
    EncryptedRequestBuilder encryption;
    /**
     * Stays null until Get_AllCard_Details succeeds; while it is null or empty the Saved Cards tab
     * is not offered.
     */
    ArrayList <SavedCardInfo> cardDetailsArray;
    RelativeLayout loadmoneyLayout;
    LinearLayout header_container;
    Razorpay razorpay;
    WebView webViewRazorPay;
    /**
     * Order id returned by the RazorPay_PGInsertLog response; it goes into every submit's options
     * and into signature verification, so payments only work after that response arrives.
     */
    String genOrderID = "";
    /**
     * HMAC key from the same response, used by generateSignatureAndMatch to recompute the expected
     * payment signature.
     */
    String secret = "";
    AgentDialogHelper dialogHelper = new AgentDialogHelper();

    /**
     * Shared XML builder state: getFullyFormedDoc replaces doc and TA for each request, and
     * getElementFromDoc creates elements on whichever doc is current.
     */
    DocumentBuilderFactory docFactory = null;
    DocumentBuilder docBuilder = null;
    Document doc = null;
    public Element TA = null;
    Transformer transformer = null;
    StringWriter writer = null;
    /**
     * Passed with status as extras to MainActiv: 1 after a verified payment, 0 after a payment
     * error.
     */
    int isSuccess;
    String status = "";

    /**
     * Joins the seven card values with the "#$#" separator in a fixed order;
     * createGetActualCardDetails splits on the same order, so a value that itself contains "#$#"
     * would shift every later field.
     */
    private String FormCardPattern(String cardNumber, String nameOnCard, String issuingBank, String cardType,
                                   String cardCategory, String expMonth, String expYear)
    {

        String cardInfo ="";
        cardInfo = cardNumber+"#$#"+nameOnCard+"#$#"+issuingBank+"#$#"+cardType+"#$#"+
                cardCategory+"#$#"+expMonth+"#$#"+expYear;
        return cardInfo;
    }

    /**
     * Asks the server for a saved card's encrypted data by its id, decrypts it, and submits it as
     * a card payment with the CVV the user typed; no payment is made if the server returns a
     * nonzero code.
     */
    private void createGetActualCardDetails(String CardID, final String cvv)
    {
        String reqString="",requestString="";
        // Resets doc and TA first, so the elements below land on a fresh Request root.
        Document xw_doc = getFullyFormedDoc();
        TA.setAttribute("type","Get_ActualCard_Details");

        Element Machine_Id = xw_doc.createElement("Machine_Id");
        Machine_Id.appendChild(xw_doc.createTextNode(GlobalValues.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = xw_doc.createElement("Mobile_num");
        Mobile_num.appendChild(xw_doc.createTextNode(GlobalValues.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = xw_doc.createElement("Session_Id");
        Session_Id.appendChild(xw_doc.createTextNode(GlobalValues.getSessionId()));
        TA.appendChild(Session_Id);

        Element xw_CardID = xw_doc.createElement("CardID");
        xw_CardID.appendChild(xw_doc.createTextNode(CardID));
        TA.appendChild(xw_CardID);

        // The plain XML string is sent alongside the wrapped request built from it; the callback
        // receives them back as response and request.
        requestString = formNormalRequest(xw_doc);
        reqString = formFinalRequest(requestString);

        new ApiRequest(reqString, requestString, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String request, int ResponseCode) {
                String CardEncData="";
                String cardId="",NameOnCard="",CardExpMonth="",CardExpYear="";
                try {
                    JSONObject jresponseString = new JSONObject(response);
                    // Any nonzero code shows the server's Message; only code 0 continues to
                    // payment.
                    if(ResponseCode!=0) {
                        String ResponseMessage = jresponseString.getString("Message");
                        dialogHelper.showMessageDialog(RazorPayBaseActivity.this, dialogHelper.getLocalizedString("oops", RazorPayBaseActivity.this), ResponseMessage);
                    }
                    else {
                        // The value is discarded, but the call still throws if CardId is absent,
                        // which drops into the generic service-unavailable dialog.
                        jresponseString.getString("CardId");
                        CardEncData = jresponseString.getString("CardEncData");

                        // The decryption key is the mobile number followed by the session id, the
                        // same concatenation createSaveCardDetailsAndSendToSwitch uses when
                        // encrypting.
                        String deviceId = GlobalValues.getMobileNumber()+GlobalValues.getSessionId();
                        String CardDataDec = PayuCipher.decrypt(CardEncData, deviceId);

                        // Same layout as FormCardPattern: number, name, bank, type, category, month, year
                        String[] cardFields = CardDataDec.split(Pattern.quote("#$#"), -1);
                        // Each field is read separately so a short decrypted string only leaves
                        // the missing values empty; for example "n#$#m#$#b" fills cardId and
                        // NameOnCard but leaves both expiry values as "". Field 0 holds the card
                        // number and is passed as the card number argument.
                        try {
                            cardId = cardFields[0];
                        } catch (Exception e) {
                        }
                        try {
                            NameOnCard = cardFields[1];
                        } catch (Exception e) {
                        }
                        // issuing bank, card type and card category (fields 2 to 4) are skipped
                        try {
                            CardExpMonth = cardFields[5];
                        } catch (Exception e) {
                        }
                        try {
                            CardExpYear = cardFields[6];
                        } catch (Exception e) {
                        }

                        // Payment is sent with store-card set to 0 for a card that is already
                        // saved.
                        mPaymentParams.setStoreCard(0);
                        submitCreditDebitPaymentRequest(cardId, NameOnCard, CardExpMonth, CardExpYear, genOrderID, cvv);
                    }

                }catch (Exception e)
                {
                    // Also reached when the response is not JSON or decryption throws.
                    dialogHelper.showMessageDialog(RazorPayBaseActivity.this, dialogHelper.getLocalizedString("oops", RazorPayBaseActivity.this), dialogHelper.getLocalizedString("temporatilyServiceNotAvailable", RazorPayBaseActivity.this));
                }
            }
        });
    }

    /**
     * Logs the start of a payment on the server and, on success, receives the Razorpay key, the
     * order id and the signing secret that every later payment step depends on.
     */
    private void createGetRazorPayPGInsertLog()
    {
        String reqString="",requestString="";
        // getElementFromDoc reads the doc field, so this call must precede it; xw_doc and doc are
        // the same object here.
        Document xw_doc = getFullyFormedDoc();
        TA.setAttribute("type","RazorPay_PGInsertLog");
        TA.appendChild(getElementFromDoc("Machine_Id", GlobalValues.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", GlobalValues.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", GlobalValues.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", "Insert"));
        // A locally generated id is sent as Order_Id, while the order id actually used for payment
        // is the one read back from the response into genOrderID.
        String transactionId = dialogHelper.generateTransactionId(RazorPayBaseActivity.this);
        TA.appendChild(getElementFromDoc("Order_Id", transactionId));
        TA.appendChild(getElementFromDoc("Amount", GlobalValues.getAmount()));
        TA.appendChild(getElementFromDoc("Location", GlobalValues.getLocation()));
        // Platform and Statement are fixed values for this request.
        TA.appendChild(getElementFromDoc("Platform", "2"));
        TA.appendChild(getElementFromDoc("Date", GlobalValues.getCurrentDate()));
        requestString = formNormalRequest(xw_doc);
        reqString = formFinalRequest(requestString);

        new ApiRequest(reqString, requestString, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String request, int ResponseCode) {
                try {
                    JSONObject jresponseString = new JSONObject(response);
                    // The success branch is chosen only when the request string passed back to the
                    // callback is exactly 4 characters long; any longer one is treated as a
                    // failure and its Message is shown. A length below 4 does nothing.
                    if (request.length() == 4) {
                        String key = jresponseString.getString("Key");
                        razorpay = new Razorpay(RazorPayBaseActivity.this, key);
                        webViewRazorPay.setVisibility(View.VISIBLE);
                        razorpay.setWebView(webViewRazorPay);
                        // Both values are kept in fields because the submit and signature steps
                        // run later from other callbacks.
                        genOrderID = jresponseString.getString("Order_Id");
                        secret = jresponseString.getString("secret");

                        // The tabs are only built here, after the Razorpay client exists, so no
                        // pay action can reach a null razorpay through this path.
                        setupViewPagerAdapter(mPayuResponse, valueAddedResponse);
                        triggerBackRazorPayresponse();

                    } else if (request.length() > 4) {
                        String responseMessage = jresponseString.getString("Message");
                        dialogHelper.showMessageDialog(RazorPayBaseActivity.this, dialogHelper.getLocalizedString("oops", RazorPayBaseActivity.this), responseMessage);
                    }

                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Verifies a successful payment by recomputing its signature and, on a match, leaves this
     * screen by one of two routes chosen by the calling context.
     */
    private void generateSignatureAndMatch(String orderId, String paymentId, String secret, String signature, PaymentData paymentData) {
        try {
            // The expected signature is the HMAC of "orderId|paymentId" keyed with the secret
            String generatedSignature = Signature.calculateRFC2104HMAC(orderId + "|" + paymentId, secret);

            // Compared ignoring case; for order "o1" and payment "p1" the signed message is
            // "o1|p1". When the signatures differ, the method returns without navigating or
            // showing anything.
            if (generatedSignature.equalsIgnoreCase(signature)) {
                ActivityLauncher launchIntent = new ActivityLauncher();

                // Callers whose context name contains MainActivity or LoadMoney are returned to
                // MainActiv with the task cleared to it and the success text and flag as extras.
                if(GlobalValues.getCallingContext().contains("MainActivity")|| GlobalValues.getCallingContext().contains("LoadMoney"))
                {
                    status = dialogHelper.getLocalizedString("loadMoneyTrnxSuccess", this);
                    isSuccess = 1;
                    launchIntent.start(12, RazorPayBaseActivity.this);

                    Intent i = new Intent(getApplicationContext(), MainActiv.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("PayUTransStatusText", status);
                    i.putExtra("PayUTransStatus", isSuccess);
                    startActivity(i);
                }
                else {
                    launchIntent.start(12, RazorPayBaseActivity.this);
                    Toast.makeText(this, "Load Money Successful..!!", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Reads the PayU config, payment params, hashes and merchant key from the intent extras and
     * starts the first task of the startup chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payu_base);
        GlobalValues = (GlobalClass)getApplicationContext();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadmoneyLayout = (RelativeLayout) findViewById(R.id.loadmoneyLayout);
        header_container = (LinearLayout) findViewById(R.id.header_container);
        this.webViewRazorPay =  (WebView) findViewById(R.id.webViewRazorPay);
        setActionBarTitle(dialogHelper.getLocalizedString("loadMoney", RazorPayBaseActivity.this), 1);
        header_container.setVisibility(View.GONE);

        banksList =  new ArrayList<>();

        payNowButton = (Button) findViewById(R.id.button_pay_now);
        payNowButton.setOnClickListener(this);
        payNowButton.setText(dialogHelper.getLocalizedString("payu_loadmoney", RazorPayBaseActivity.this));

        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mProgressBar.setVisibility(View.GONE);

        // Lets test if the bundle is null
        bundle = getIntent().getExtras();
        // With no extras nothing below runs, so payment params, hashes and config stay null and no
        // details are fetched.
        if (bundle != null) {
            payuConfig = bundle.getParcelable("payuConfig");

            // Falls back to a default config when none was passed.
            if (payuConfig == null)
                payuConfig = new PayuConfig();



            mPayuUtils = new PayuUtils();

            mPaymentParams = bundle.getParcelable("payment_params");
            mPayUHashes = bundle.getParcelable("payu_hashes");

            Merchant_Key = bundle.getString("merchant_key");
            // The merchant key from the extras overrides any key already in the payment params and
            // is reused for both web service requests.
            mPaymentParams.setKey(Merchant_Key);

            oneClickCardTokens = null;

            ((TextView)findViewById(R.id.textview_amount)).setText("Amount: "+mPaymentParams.getAmount());
            ((TextView)findViewById(R.id.textview_txnid)).setText("Txnid: "+mPaymentParams.getTxnId());

            // The details fetch runs only when params, hashes and config are all present.
            if (mPaymentParams != null && mPayUHashes != null && payuConfig != null) {

                MerchantWebService postParams = new MerchantWebService();
                postParams.setKey(mPaymentParams.getKey());
                postParams.setCommand("payment_related_details_for_mobile_sdk");
                // "default" is sent as var1 when the payment params carry no user credentials.
                postParams.setVar1(mPaymentParams.getUserCredentials() == null ? "default" : mPaymentParams.getUserCredentials());
                postParams.setHash(mPayUHashes.getPaymentRelatedDetailsForMobileSdkHash());

                // A recreated activity skips the fetch, so the chain does not restart after a
                // configuration change.
                if (savedInstanceState == null) { // in case of first run or reset
                    MerchantWebServicePostParams worker = new MerchantWebServicePostParams(postParams);
                    PostData postData = worker.getMerchantWebServicePostParams();

                    // Code 0 means the post data was built; only then is the config filled, the
                    // spinner shown and the task started.
                    if (postData.getCode() == 0) {
                        payuConfig.setData(postData.getResult());
                        mProgressBar.setVisibility(View.VISIBLE);
                        new GetPaymentRelatedDetailsTask(this).execute(payuConfig);
                    } else
                        mProgressBar.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Builds the tab list from the PayU details response and the user's type, attaches the pager
     * and tab strip, and enables or disables pay as the user changes tabs.
     */
    private void setupViewPagerAdapter(PayuResponse payuResponse, PayuResponse valueAddedResponse) {


        // Tabs are added only for a successful PayU details response; otherwise a toast shows the
        // status and the pager is still attached with whatever the list holds.
        if (payuResponse.isResponseAvailable() && payuResponse.getResponseStatus().getCode() == 0) {
            // Users of type "4" get only Net Banking; others also get Credit/Debit Cards, with
            // Saved Cards first when the server returned at least one card.
            if (!String.valueOf(GlobalValues.getUserType()).equalsIgnoreCase("4")) {
                if (cardDetailsArray != null && cardDetailsArray.size() > 0) {
                    paymentOptionsList.add("Saved Cards");
                }
                paymentOptionsList.add("Credit/Debit Cards");
            }

            // Example: with no saved cards the list becomes ["Credit/Debit Cards", "Net Banking"],
            // so page 1 is Net Banking.
            paymentOptionsList.add("Net Banking");

        } else {
            Toast.makeText(this, "Something went wrong : " + payuResponse.getResponseStatus().getResult(), Toast.LENGTH_LONG).show();
        }

        // Entries are appended to paymentOptionsList rather than replacing it, so the adapter sees
        // the list in the order the add calls ran.
        pagerAdapter = new RazPagerAdapter(getSupportFragmentManager(), paymentOptionsList, this.mPayuResponse, valueAddedResponse, oneClickCardTokens,  cardDetailsArray);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tab_layout);
        slidingTabLayout.setDistributeEvenly(false);

        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.tabsScrollColor);
            }
        });
        slidingTabLayout.setViewPager(viewPager);
        // Each page change rechecks whether pay can be pressed for the newly shown tab.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Any exception from a missing view or adapter is only printed, leaving the pay button
            // as it was.
            @Override
            public void onPageSelected(int i) {
                try {
                    String paymentType = paymentOptionsList.get(i);

                    // Maps the tab title to a fixed code because the page index shifts when tabs
                    // are left out; an unknown title leaves -1 and no case runs.
                    int position = -1;
                    switch (paymentType) {
                        case "Saved Cards":
                            position = 0;
                            break;

                        case "Credit/Debit Cards":
                            position = 1;
                            break;

                        case "Net Banking":
                            position = 2;
                            break;
                        case "PayU Money":
                            position = 3;
                            break;
                        case "UPI":
                            position = 4;
                            break;
                    }

                    // Codes 2 to 4 always enable pay and hide the keyboard, since those tabs have
                    // no card fields to check.
                    switch (position) {

                        case 0:

                            ViewPager vpPager_savedCards = (ViewPager) findViewById(R.id.pager_saved_card);
                            int position_savedCard = ((ViewPager)findViewById(R.id.pager_saved_card)).getCurrentItem();
                            // Checks the PayU stored cards at the saved-card pager's current
                            // index; with no stored cards list at all, the button state is left
                            // unchanged, and an empty list disables it.
                            savedCards = payuResponse != null ? payuResponse.getStoredCards() : null;
                            if (savedCards != null) {
                                if (savedCards.size() != 0) {
                                    // The card is ready without a CVV when it is both one-click
                                    // enabled and a one-tap card, or when its issuer, looked up
                                    // from the first six digits of the masked number, is "SMAE".
                                    if (savedCards.get(position_savedCard).getEnableOneClickPayment() == 1 && savedCards.get(position_savedCard).getOneTapCard() == 1) {
                                        payNowButton.setEnabled(true);
                                    } else if (mPayuUtils.getIssuer(savedCards.get(position_savedCard).getMaskedCardNumber().substring(0, 6)).equals("SMAE")) {
                                        payNowButton.setEnabled(true);

                                    } else {

                                        // Otherwise pay is enabled only when the saved-card
                                        // fragment on the current page reports a valid CVV.
                                        SavedCardPagerAdapter razSavedCardItemFragmentAdapter = (SavedCardPagerAdapter) vpPager_savedCards.getAdapter();
                                        SavedCardFragment mSavedCardItemFragment = null;
                                        if (razSavedCardItemFragmentAdapter.getFragmentAt(position_savedCard) instanceof  SavedCardFragment) {
                                            mSavedCardItemFragment = (SavedCardFragment) razSavedCardItemFragmentAdapter.getFragmentAt(position_savedCard);
                                        }

                                        if (mSavedCardItemFragment != null && mSavedCardItemFragment.cvvValidation()) {
                                            payNowButton.setEnabled(true);
                                        } else {
                                            payNowButton.setEnabled(false);
                                        }
                                    }
                                } else {
                                    payNowButton.setEnabled(false);
                                }

                            }

                            break;

                        // The card tab's fragment is asked to recheck its own input through
                        // checkData.
                        case 1:
                            RazPagerAdapter razPagerAdapter = (RazPagerAdapter) viewPager.getAdapter();
                            CreditCardFragment razCreditDebitFragment = null;
                            if (razPagerAdapter.getFragment(i) instanceof CreditCardFragment) {
                                razCreditDebitFragment = (CreditCardFragment) razPagerAdapter.getFragment(i);
                            }

                            if (razCreditDebitFragment != null)
                                razCreditDebitFragment.checkData();

                            break;

                        case 2:
                            payNowButton.setEnabled(true);
                            hideKeyboard();
                            break;
                        case 3:
                            payNowButton.setEnabled(true);
                            hideKeyboard();
                            break;
                        case 4:
                            payNowButton.setEnabled(true);
                            hideKeyboard();
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Hides the spinner shown in onCreate, since this is the end of the startup chain.
        mProgressBar.setVisibility(View.GONE);
    }


    /**
     * Requests the payment methods from Razorpay; the result is only parsed, and parse failures
     * and errors are ignored.
     */
    private void triggerBackRazorPayresponse() {
        razorpay.getPaymentMethods(new BaseRazorpay.PaymentMethodsCallback() {
            @Override
            public void onPaymentMethodsReceived(String result) {
                try {
                    new JSONObject(result);
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String error) {
            }

        });

    }

    /**
     * Pays with the saved card on the saved-card pager's current page; that page index is used
     * directly as the index into cardDetailsArray, so both must list cards in the same order.
     */
    private void makePaymentByTASavedCard() {
        ViewPager vpPager_savedCards = (ViewPager) findViewById(R.id.pager_saved_card);
        SavedCardInfo sc = cardDetailsArray.get(vpPager_savedCards.getCurrentItem());
        String CardID = sc.getCardInfoId();
        SavedCardPagerAdapter razSavedCardItemFragmentAdapter = (SavedCardPagerAdapter) vpPager_savedCards.getAdapter();
        SavedCardFragment razSavedCardItemFragment = null;
        if (razSavedCardItemFragmentAdapter.getFragmentAt(vpPager_savedCards.getCurrentItem()) instanceof SavedCardFragment) {
            razSavedCardItemFragment = (SavedCardFragment) razSavedCardItemFragmentAdapter.getFragmentAt(vpPager_savedCards.getCurrentItem());
        }
        // The CVV is null when the current page is not a SavedCardFragment.
        String cvv = razSavedCardItemFragment != null ? razSavedCardItemFragment.getCvv() : null;
        createGetActualCardDetails(CardID, cvv);
    }

    /**
     * Reads the typed card fields and submits a card payment, optionally firing the card-saving
     * request chain first.
     */
    private void makePaymentByCreditCard() {
        String cardNumber;
        String nameOnCard, expMonth, expYear, cvv;
        CheckBox cb_SaveCard = (CheckBox)findViewById(R.id.check_box_save_card);
        CheckBox checkBatEnableOneClickPayment = (CheckBox)findViewById(R.id.check_box_enable_oneclick_payment);

        // Spaces are stripped from the number, so "1234 5678" is sent as "12345678".
        cardNumber = ((EditText)findViewById(R.id.edit_text_card_number)).getText().toString().replace(" ", "");
        // An empty name field falls back to the user's stored name.
        nameOnCard = ((EditText)findViewById(R.id.edit_text_name_on_card)).getText().toString().isEmpty() ? GlobalValues.getUserName():
                ((EditText)findViewById(R.id.edit_text_name_on_card)).getText().toString();
        expMonth = ((EditText)findViewById(R.id.edit_text_expiry_month)).getText().toString();
        expYear = ((EditText)findViewById(R.id.edit_text_expiry_year)).getText().toString();
        cvv = ((EditText)findViewById(R.id.edit_text_card_cvv)).getText().toString();
        // The save chain runs asynchronously and the payment below is submitted at once without
        // waiting for it; store-card is 0 in both branches.
        if (cb_SaveCard.isChecked())
        {
            mPaymentParams.setStoreCard(0);
            createGet_PayUCardInfo(cardNumber, nameOnCard, expMonth, expYear);
        }
        else
        {
            mPaymentParams.setStoreCard(0);
        }
        submitCreditDebitPaymentRequest(cardNumber, nameOnCard, expMonth, expYear, genOrderID, cvv);

    }

    /**
     * Checks the typed UPI address in three steps, then asks Razorpay to validate it before
     * submitting a UPI payment.
     */
    private void makePaymentByUPI() {


        EditText et_virtual_address = (EditText) findViewById(R.id.et_virtual_address);
        // An empty or all-space address is rejected first, with focus moved to the field.
        if (et_virtual_address.getText() != null && et_virtual_address.getText().toString().trim().length() == 0) {
            et_virtual_address.requestFocus();
            et_virtual_address.setError(getBaseContext().getText(R.string.error_fill_vpa));
            return;
        }

        // Addresses over 50 characters or without "@" are rejected before the pattern check.
        if(et_virtual_address.getText().toString().trim().length() > 50 || !(et_virtual_address.getText().toString().trim().contains("@") )) {
            et_virtual_address.setError(getBaseContext().getText(R.string.error_invalid_vpa));
            return;
        }

        String userVPA = et_virtual_address.getText().toString().trim();
        String emailRegex = "^([A-Za-z0-9\\.])+\\@[A-Za-z0-9]+$";
        Pattern emailPattern = Pattern.compile(emailRegex);
        if(!emailPattern.matcher(userVPA).matches()) {
            et_virtual_address.setError(getBaseContext().getText(R.string.error_invalid_vpa));
            return;
        }
        // Amount is converted to the smallest currency unit as a whole number, as the submit
        // options expect.
        String amount = mPaymentParams.getAmount();
        String amountInPaisa = getPaisaInIntegerFormattedString(amount);

        try{
            JSONObject options = new JSONObject();
            options.put("amount", amountInPaisa);
            options.put("currency", "INR");
            options.put("order_id", genOrderID);
            options.put("email", "payer@example.com");
            options.put("contact", "9000000000");
            options.put("method", "upi");
            options.put("vpa", userVPA);

            // Submission happens inside onResponse, after Razorpay answers; onFailure only shows a
            // message dialog.
            razorpay.isValidVpa(userVPA, new ValidateVpaCallback() {
                @Override
                public void onResponse(boolean validate) {

                    loadmoneyLayout.setVisibility(View.GONE);
                    webViewRazorPay.setVisibility(View.VISIBLE);
                    // options is used inside the callback, so it must not be reassigned after this
                    // point.
                    submitDataToRazorPay(options);
                }
                @Override
                public void onFailure() {

                    dialogHelper.showMessageDialog(RazorPayBaseActivity.this, "Message", "Please enter valid VPA");
                }
            });
        }catch (Exception e){ e.printStackTrace();}
    }

    /**
     * Builds net banking options with the user's email, mobile number and the bank code held in
     * GlobalValues, then hides the form and shows the payment web view before submitting.
     */
    private void makePaymentByNB() {
        String amount = mPaymentParams.getAmount();
        String amountInPaisa = getPaisaInIntegerFormattedString(amount);
        JSONObject options = null;
        try{
            options = new JSONObject();
            options.put("amount", amountInPaisa);
            options.put("currency", "INR");
            options.put("order_id", genOrderID);
            options.put("email", GlobalValues.getEmail());
            options.put("contact", GlobalValues.getMobileNumber());
            options.put("method", "netbanking");
            // The bank code is read from GlobalValues at the moment pay is pressed, not from a
            // field of this class.
            options.put("bank", GlobalValues.getSelectedBankCode());

            loadmoneyLayout.setVisibility(View.GONE);
            webViewRazorPay.setVisibility(View.VISIBLE);
            submitDataToRazorPay(options);
        }catch (Exception e){ e.printStackTrace();}
    }

    /**
     * Converts a rupee amount string to paisa: "150" parses as an int and gives "15000", while
     * "99.5" fails the int parse and goes through the double branch to give "9950".
     */
    private String getPaisaInIntegerFormattedString(String amount){
        String paisa = null;
        try
        {
            Integer amoountInInt = Integer.valueOf(amount);
            amoountInInt = amoountInInt*100;
            paisa = String.valueOf(amoountInInt);
        }
        catch (Exception exception) {
            double amoountInInt = Double.parseDouble(amount);
            amoountInInt = amoountInInt*100;
            paisa = String.valueOf(Math.round(amoountInInt));
        }

        return paisa;
    }

    /**
     * Builds card payment options for the given order and submits them; any JSON error is
     * swallowed and nothing is submitted.
     */
    private void submitCreditDebitPaymentRequest(String cardNumber, String nameOnCard, String expMonth, String expYear, String orderID, String cvv){
        String amount = mPaymentParams.getAmount();
        String amountInPaisa = getPaisaInIntegerFormattedString(amount);
        JSONObject options = null;
        try{
            options = new JSONObject();
            options.put("amount", amountInPaisa);
            options.put("currency", "INR");
            options.put("order_id", orderID);
            options.put("email", "payer@example.com");
            options.put("contact", "9000000000");
            options.put("method", "card");
            // Card fields use the bracketed key names seen here, each as its own flat entry in
            // options.
            options.put("card[name]", nameOnCard);
            options.put("card[number]", cardNumber);
            options.put("card[expiry_month]", expMonth);
            options.put("card[expiry_year]", expYear);
            options.put("card[cvv]", cvv);

            loadmoneyLayout.setVisibility(View.GONE);
            webViewRazorPay.setVisibility(View.VISIBLE);
            submitDataToRazorPay(options);

        }catch(Exception e) {
        }
    }

    /**
     * Submits the options to the Razorpay client, whose web view shows the payment, and routes the
     * result to verification or to the failure screen.
     */
    private void submitDataToRazorPay(JSONObject options){
        PaymentResultWithDataListener paymentResultWithDataListener = new PaymentResultWithDataListener() {
            @Override
            public void onPaymentSuccess(String s, PaymentData paymentData) {
                // Verification uses genOrderID and secret from the fields, not the order id inside
                // options.
                generateSignatureAndMatch(genOrderID, paymentData.getPaymentId(), secret, paymentData.getSignature(), paymentData);
            }

            @Override
            public void onPaymentError(int i, String s, PaymentData paymentData) {

                // Failure uses the same two routes as success, keyed on the same calling context
                // checks.
                ActivityLauncher launchIntent = new ActivityLauncher();

                if(GlobalValues.getCallingContext().contains("MainActivity")|| GlobalValues.getCallingContext().contains("LoadMoney"))
                {
                    status = dialogHelper.getLocalizedString("loadMoneyTrnxDeclined", RazorPayBaseActivity.this);
                    isSuccess = 0;
                    launchIntent.start(12, RazorPayBaseActivity.this);

                    Intent i1 = new Intent(getApplicationContext(), MainActiv.class);
                    i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The Razorpay error description, when present, is appended on a new line
                    // after the declined text.
                    i1.putExtra("PayUTransStatusText", s != null ? status + "\nReason : " + s : status);
                    i1.putExtra("PayUTransStatus", isSuccess);
                    startActivity(i1);
                }
                else {
                    launchIntent.start(12, RazorPayBaseActivity.this);
                    Toast.makeText(RazorPayBaseActivity.this, "Load Money failed..Please " +
                            "try " +
                            "later!!", Toast.LENGTH_LONG).show();
                    finish();
                }
            }

        };

        // A submit exception is only printed, leaving the web view visible with no payment
        // started.
        try {
            razorpay.submit(options, paymentResultWithDataListener);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the user's saved cards into cardDetailsArray and then always continues to
     * createGetRazorPayPGInsertLog, even when the fetch fails.
     */
    public void createGetAllCardDetails()
    {
        String reqString="",requestString="";
        Document xw_doc = getFullyFormedDoc();
        TA.setAttribute("type","Get_AllCard_Details");

        Element Machine_Id = xw_doc.createElement("Machine_Id");
        Machine_Id.appendChild(xw_doc.createTextNode(GlobalValues.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = xw_doc.createElement("Mobile_num");
        Mobile_num.appendChild(xw_doc.createTextNode(GlobalValues.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = xw_doc.createElement("Session_Id");
        Session_Id.appendChild(xw_doc.createTextNode(GlobalValues.getSessionId()));
        TA.appendChild(Session_Id);

        requestString = formNormalRequest(xw_doc);
        reqString = formFinalRequest(requestString);

        new ApiRequest(reqString, requestString, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String request, int ResponseCode) {
                try {
                    JSONObject jresponseString = new JSONObject(response);
                    // Only code 0 fills the list; otherwise cardDetailsArray keeps its earlier
                    // value.
                    if(ResponseCode == 0) {
                        JSONObject CardInfo = jresponseString.getJSONObject("CardInfo");
                        JSONArray CardInfoObj = CardInfo.getJSONArray("Table");
                        int length = CardInfoObj.length();
                        // A fresh list replaces the old one; if a later row throws, the rows read
                        // before it stay in the new list.
                        cardDetailsArray = new ArrayList<SavedCardInfo>();
                        String CardInfoID="",MaskedCardNumber="",NameOnCard="",BankName="",CardType="",CardCategory="";
                        for (int i = 0; i < length; i++) {
                            SavedCardInfo cardDetailsObject = new SavedCardInfo();
                            JSONObject tableObj = CardInfoObj.getJSONObject(i);
                            CardInfoID = tableObj.getString("CardInfoID");
                            MaskedCardNumber = tableObj.getString("MaskedCardNumber");
                            NameOnCard = tableObj.getString("NameOnCard");
                            BankName = tableObj.getString("BankName");
                            CardType = tableObj.getString("CardType");
                            CardCategory = tableObj.getString("CardCategory");

                            cardDetailsObject.setCardInfoId(CardInfoID);
                            cardDetailsObject.setMaskedCardNumber(MaskedCardNumber);
                            cardDetailsObject.setNameOnCard(NameOnCard);
                            cardDetailsObject.setBankName(BankName);
                            cardDetailsObject.setCardType(CardType);
                            cardDetailsObject.setCardCategory(CardCategory);
                            // Inserting at i appends, since i equals the current size on each
                            // pass.
                            cardDetailsArray.add(i,cardDetailsObject);
                        }

                    }

                }catch (Exception e)
                {

                }
                // Outside the try, so the payment log request is sent whatever happened above.
                createGetRazorPayPGInsertLog();
            }
        });
    }

    /**
     * Looks up the issuing bank, card type and category for a card number, then packs them with
     * the typed values and sends them to be saved.
     */
    public void createGet_PayUCardInfo(final String cardNumber, final String NameOnCard, final String CardExpMonth, final String CardExpYear)
    {
        String reqString="",requestString="";
        Document xw_doc = getFullyFormedDoc();
        TA.setAttribute("type","Get_PayUCardInfo");

        Element Machine_Id = xw_doc.createElement("Machine_Id");
        Machine_Id.appendChild(xw_doc.createTextNode(GlobalValues.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = xw_doc.createElement("Mobile_num");
        Mobile_num.appendChild(xw_doc.createTextNode(GlobalValues.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element xw_CardNumber = xw_doc.createElement("CardNumber");
        xw_CardNumber.appendChild(xw_doc.createTextNode(cardNumber));
        TA.appendChild(xw_CardNumber);

        requestString = formNormalRequest(xw_doc);
        reqString = formFinalRequest(requestString);

        new ApiRequest(reqString, requestString, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String request, int ResponseCode) {
                try {
                    JSONObject jresponseString = new JSONObject(response);
                    if(ResponseCode == 0) {
                        JSONObject CardInfo = jresponseString.getJSONObject("CardInfo");
                        String cardInfo="";

                        // isDomestic is read but not passed on; a missing key throws and silently
                        // stops the save.
                        String isDomestic = CardInfo.getString("isDomestic");
                        String issuingBank = CardInfo.getString("issuingBank");
                        String cardType = CardInfo.getString("cardType");
                        String cardCategory = CardInfo.getString("cardCategory");

                        // The field order here must match the split indexes in
                        // createGetActualCardDetails.
                        cardInfo = FormCardPattern(cardNumber, NameOnCard,issuingBank, cardType,
                                cardCategory, CardExpMonth, CardExpYear);
                        createSaveCardDetailsAndSendToSwitch(cardInfo);
                    }

                }catch (Exception e)
                {

                }
            }
        });
    }

    /**
     * Encrypts the packed card string with the mobile number plus session id as key and sends it
     * to be stored, reporting the outcome with a toast.
     */
    public void createSaveCardDetailsAndSendToSwitch(String cardInfo)
    {
        String reqString="",requestString="";
        Document xw_doc = getFullyFormedDoc();
        TA.setAttribute("type","Save_Card_Details");

        Element Machine_Id = xw_doc.createElement("Machine_Id");
        Machine_Id.appendChild(xw_doc.createTextNode(GlobalValues.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = xw_doc.createElement("Mobile_num");
        Mobile_num.appendChild(xw_doc.createTextNode(GlobalValues.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = xw_doc.createElement("Session_Id");
        Session_Id.appendChild(xw_doc.createTextNode(GlobalValues.getSessionId()));
        TA.appendChild(Session_Id);

        Element EncCardInfo = xw_doc.createElement("EncCardInfo");
        // If encryption throws, the EncCardInfo element is still sent, but with no text.
        try {
            EncCardInfo.appendChild(xw_doc.createTextNode(PayuCipher.encrypt(cardInfo, GlobalValues.getMobileNumber()+GlobalValues.getSessionId())));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        TA.appendChild(EncCardInfo);

        requestString = formNormalRequest(xw_doc);
        reqString = formFinalRequest(requestString);

        new ApiRequest(reqString, requestString, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String request, int ResponseCode) {
                try {
                    JSONObject jresponseString = new JSONObject(response);
                    // A JSON parse failure shows no toast at all.
                    if(ResponseCode == 0) {
                        Toast.makeText(RazorPayBaseActivity.this, "Card details saved..!!", Toast.LENGTH_LONG).show();
                    }
                    else
                    Toast.makeText(RazorPayBaseActivity.this, "Unable to save Card details..!!", Toast.LENGTH_LONG).show();

                }catch (Exception e)
                {

                }
            }
        });
    }


    /**
     * Back shows an abort confirmation instead of closing the screen directly.
     */
    @Override
    public void onBackPressed() {
        dialogHelper.showConfirmDialog(this, dialogHelper.getLocalizedString("abortTransaction", RazorPayBaseActivity.this), 8892);
    }

    /**
     * The id parameter is not used; only the title is applied.
     */
    public void setActionBarTitle(String title, int id) {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Back Arrow Listener. Asks the user to confirm aborting the transaction.
     * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow leads to the same abort confirmation as the back key.
        int id = item.getItemId();
        if(id == android.R.id.home) {
            dialogHelper.showConfirmDialog(this, dialogHelper.getLocalizedString("abortTransaction", RazorPayBaseActivity.this), 8892);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates a text-only element on the current doc field, so getFullyFormedDoc must have run
     * first; the element is not attached until the caller appends it.
     */
    public Element getElementFromDoc(String tag, String value)
    {
        Element p_e = doc.createElement(tag);
        p_e.appendChild(doc.createTextNode(value));
        return p_e;
    }

    /**
     * Serializes the given document with a default Transformer into bytes and returns them as a
     * string; any failure returns "".
     */
    public String formNormalRequest(Document doc)
    {
        String UnEncryptedReq="";
        try
        {
            // A new transformer is created on each call and stored in the field.
            transformer = TransformerFactory.newInstance().newTransformer();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            writer = new StringWriter();
            StreamResult xw_result = new StreamResult(os);

            transformer.transform(new DOMSource(doc), xw_result);
            // ByteArrayOutputStream.toString decodes with the platform's default charset.
            UnEncryptedReq = os.toString();
        }catch (Exception e)
        {
        }
        return UnEncryptedReq;
    }

    /**
     * Wraps the plain XML through a new EncryptedRequestBuilder into the final request string sent
     * to ApiRequest.
     */
    public String formFinalRequest(String UnEncryptedReq)
    {
        String EncryptedReq="";
        encryption = new EncryptedRequestBuilder(this);
        EncryptedReq = encryption.buildXmlRequest(UnEncryptedReq);
        return EncryptedReq;
    }

    /**
     * Starts a new request document whose root Request element carries fixed terminal attributes,
     * and stores both in the doc and TA fields for the caller to fill.
     */
    public Document getFullyFormedDoc()
    {
        try
        {
            docFactory = DocumentBuilderFactory.newInstance();
            docBuilder = docFactory.newDocumentBuilder();
            // If building fails, doc and TA keep their previous objects, or stay null before the
            // first success.
            doc = docBuilder.newDocument();
            TA = doc.createElement("Request");
            doc.appendChild(TA);

            // Callers set the type attribute on this same root afterwards.
            TA.setAttribute("Terminal_Number", "84");
            TA.setAttribute("Terminal_Name", "TW");
        }catch (Exception e)
        {
        }
        return doc;
    }

    /**
     * Hides the soft keyboard using the window token of the focused view.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        // When nothing holds focus, a new unattached View is used so the call still has a view to
        // take a token from.
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Stores the PayU details response and starts the value-added service request, the second step
     * of the startup chain.
     */
    @Override
    public void onPaymentRelatedDetailsResponse(PayuResponse payuResponse) {

        mPayuResponse = payuResponse;

        PayuResponse valueAddedAvailableResponse = valueAddedResponse;

        // Request the value added service details for the same merchant key
        MerchantWebService postParams = new MerchantWebService();
        // All three var values are "default" for this command.
        postParams.setKey(mPaymentParams.getKey());
        postParams.setCommand("vas_for_mobile_sdk");
        postParams.setHash(mPayUHashes.getVasForMobileSdkHash());
        postParams.setVar1("default");
        postParams.setVar2("default");
        postParams.setVar3("default");


        MerchantWebServicePostParams worker = new MerchantWebServicePostParams(postParams);

        PostData postData = worker.getMerchantWebServicePostParams();
        this.postData = postData;
        // When post data cannot be built, the chain stops here: no card fetch, no Razorpay client
        // and no tabs.
        if (postData != null && postData.getCode() == 0) {
            payuConfig.setData(this.postData.getResult());
            valueAddedServiceTask = new ValueAddedServiceTask(this);

            valueAddedServiceTask.execute(payuConfig);
        }
    }

    /**
     * Stores the value-added response, sets the pay button from the earlier details response, and
     * continues the chain to the card fetch.
     */
    @Override
    public void onValueAddedServiceApiResponse(PayuResponse valueAddedResponse) {
        this.valueAddedResponse = valueAddedResponse;

        PayuResponse payuResponseLatest = mPayuResponse;

        if (payuResponseLatest != null) {

            // Pay is disabled only when payment is both blocked and restricted; either flag alone
            // leaves it enabled.
            if (payuResponseLatest.isPaymentBlocked() && payuResponseLatest.isPaymentRestricted()) {
                payNowButton.setEnabled(false);
            } else {
                payNowButton.setEnabled(true);
            }
            // Skipped when no details response has arrived, which ends the chain.
            createGetAllCardDetails();
        }

    }


    /**
     * Starts the payment flow for the tab currently shown when pay is pressed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button_pay_now:

                mPostData = null;

                // Returns early when no tabs were built, for example after a failed details
                // response.
                if (paymentOptionsList == null || paymentOptionsList.size() <= 0) {
                    return;
                }

                // The current page index picks the tab title, which is then mapped to a fixed
                // code.
                String paymentType = paymentOptionsList.get(viewPager.getCurrentItem());

                // These codes differ from those in onPageSelected for PayU Money and UPI.
                int position = -1;
                switch (paymentType) {
                    case "Saved Cards":
                        position = 0;
                        break;

                    case "Credit/Debit Cards":
                        position = 1;
                        break;

                    case "Net Banking":
                        position = 2;
                        break;
                    case "Cash Cards":
                        position = 3;
                        break;
                    case "EMI":
                        position = 4;
                        break;
                    case "PayU Money":
                        position = 5;
                        break;
                    case "UPI":
                        position = 6;
                        break;
                }

                // Only codes 0 to 2 lead to a payment call; any other code does nothing.
                switch (position){

                    case 0:

                        makePaymentByTASavedCard();


                        break;
                    case 1: {
                        makePaymentByCreditCard();
                        break;}

                    case 2:
                        makePaymentByNB();

                        break;
                }
        }

    }

}
