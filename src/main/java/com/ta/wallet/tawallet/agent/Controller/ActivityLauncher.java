/*
 * Turns an integer code into either a server request or a screen to open: launch tries the
 * location follow-up (88), then request, then the small code-to-screen table, and stops at the
 * first that applies. Each request method reads its inputs from the application's GlobalClass,
 * builds the request XML (on the screen's own document via startRequest, or as a string via
 * requestXml, sessionXml or sendOwn), and sends it with a callback that reads the JSON reply and
 * hands the result to the calling screen, to gv, or to a newly opened screen. A reply whose
 * transType or errorKey is not 0 counts as a failure, and most paths show its Message. Some paths
 * pass their callback through ApiRequest's shared callback field, so that field is set before
 * those requests go out.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.telangana.twallet.epos.prod.R;

import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Activity.PaymentsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketPrintTicket;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketMyTrips;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketSeatSelection;
import com.ta.wallet.tawallet.agent.View.Activities.Favourites;
import com.ta.wallet.tawallet.agent.View.Activities.MerchantPay;
import com.ta.wallet.tawallet.agent.View.Activities.MerchantShowCode;
import com.ta.wallet.tawallet.agent.View.Activities.Notifications;
import com.ta.wallet.tawallet.agent.View.Activities.MainActiv;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateBankDetails;
import app.bus.seats.deck.MainPageFragment;
import com.ta.wallet.tawallet.agent.View.Activities.RemoveBeneficiaryIMPS;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.ChangePassword;
import com.ta.wallet.tawallet.agent.View.Activities.ForgotPasswordReset;
import com.ta.wallet.tawallet.agent.View.Activities.Login;
import com.ta.wallet.tawallet.agent.View.Activities.TPINCreate;
import com.ta.wallet.tawallet.agent.View.Activities.TPINUtility;
import com.ta.wallet.tawallet.agent.View.Activities.BrowsePlans;
import com.ta.wallet.tawallet.agent.View.Activities.Recharge;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.DTHActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.DatacardActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.InternetPaymentActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.LandlineActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.ORRTollPay;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.VijayDiaryDailyPayment;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.WaterBillActivity;
import com.ta.wallet.tawallet.agent.View.Activities.PtoAActivity;
import com.ta.wallet.tawallet.agent.View.Activities.PtoPActivity;
import com.ta.wallet.tawallet.agent.View.Activities.SearchBuses;
import com.ta.wallet.tawallet.agent.View.Activities.TransactionStatus;
import com.ta.wallet.tawallet.agent.View.Activities.SendMoney;
import com.ta.wallet.tawallet.agent.View.Activities.UsageCapUtility;
import com.ta.wallet.tawallet.agent.View.Activities.ValidateMMID;
import com.ta.wallet.tawallet.agent.View.Activities.WalletStatement;
import com.ta.wallet.tawallet.agent.View.Activities.CaptureAgentUserBiometric;
import com.ta.wallet.tawallet.agent.View.Activities.DoPCashDisbursement;
import com.ta.wallet.tawallet.agent.View.Activities.DoPOTP;
import com.ta.wallet.tawallet.agent.View.Activities.DoPPullMoney;
import com.ta.wallet.tawallet.agent.View.Activities.DoPPullMoneyForFinancialTrans;
import com.ta.wallet.tawallet.agent.View.Activities.DoPRegistration;
import com.ta.wallet.tawallet.agent.View.Activities.UpgradeWallet;
import com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities.FPRegistrationKYCFullActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities.KYCListActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities.RegistrationKYCMediumActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities.RegistrationLowKYCActivity;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers.UpdateKYCMediumActivity;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.RegistrationKYCFullActivity;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.UpdateKYCFullActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities.xmlGeneration.TA_xmlRegistration;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers.NewUpgradeWalletActivity;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers.UpdateKYCListsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.tappFolio.TappFolioLoginActivity;
import com.ta.wallet.tawallet.agent.View.Activities.TAppMobileOTP;
import com.ta.wallet.tawallet.agent.View.Activities.MobileOTP;
import com.ta.wallet.tawallet.agent.View.Activities.AddBenefeciaryIMPS;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers.UpdateLowKYCActivity;
import app.bus.seats.deck.UpgradeWalletFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Opens a screen by code. Callers store what the screen needs in GlobalClass first, because
 * launch receives only the code and a context. A code with no screen here opens nothing.
 */
public class ActivityLauncher {

    /**
     * Code 88 is checked before request and screenFor, so it never reaches either; any other code
     * is offered to request first, and only codes request declines are looked up as screens.
     * Example: 37 falls through request's default to screenFor, which opens TransactionStatus; 10
     * from a screen other than PtoAActivity, PtoPActivity or Favourites is declined by request and
     * then finds no screen, so nothing happens.
     */
    public void launch(int code, Context context) {
        if (code == 88) {
            // the location fix a KYC screen waited for (LocationBaseActivity)
            afterLocation(context);
            return;
        }
        if (request(code, context)) {
            return;
        }
        Class<?> screen = screenFor(code);
        // Null means the code has neither a request nor a screen, and launch ends without opening
        // anything.
        if (screen == null) {
            return;
        }
        open(context, screen);
    }

    /**
     * Package-private table of the codes that only open a screen; each case returns a class for
     * open, and every other code gives null. None of its codes is one that request handles, so the
     * two tables never compete for a code.
     */
    Class<?> screenFor(int code) {
        switch (code) {
            case 37:
                // a statement row tapped in WalletStatement
                return TransactionStatus.class;
            case 36:
                // the payment gateway screen
                return PaymentsActivity.class;
            case 52:
                // the IMPS grid's MMID tile
                return ValidateMMID.class;
            default:
                return null;
        }
    }

    /** Codes that are server requests, not screens: sends the request and returns true. */
    boolean request(int code, Context context) {
        // Returning false hands the code back to launch for screenFor; the branches that test the
        // context's class return false when the screen is not one they can serve, so a code sent
        // from the wrong screen does nothing instead of reaching a cast further in.
        switch (code) {
            case 100:
                // login through the folio app: a token for the SSO page, then the page
                folioPage(context);
                return true;
            case 101:
                // folio sign-in: the SSO redirect's token checked ("ValidateTokenID"), or the OTP sent again ("ResendOTP")
                folioToken(context);
                return true;
            case 74:
                // upgrade to smart phone (Login): an OTP sent to the mobile typed, checked in MobileOTP (its 16 and 2)
                forgotPasswordOtp(false, (BaseActivity) context);
                return true;
            case 2:
            case 102:
                // Code 2 or 102 from MobileOTP is the smart phone upgrade's OTP check, not the
                // folio one; every other context goes on to folioOtp.
                if (context instanceof MobileOTP) {
                    forgotPasswordOtp(true, (BaseActivity) context);
                    return true;
                }
                // folio sign-in: the OTP read from SMS (102) or typed and verified (2)
                folioOtp(context);
                return true;
            case 4:
                // EditProfile's success dialog: back to the profile screen, which shows the new name and email on resume
                ((android.app.Activity) context).finish();
                return true;
            case 5:
            case 6:
                // the email OTP: checked (5, the OTP dialog's submit) or sent (6, verify email and the dialog's resend)
                emailOtp(code == 5, context);
                return true;
            case 63:
                // the wallet upgrade with the Aadhaar number (UpgradeWalletFragment), as 89
                upgradeWalletOtp(context);
                return true;
            case 64:
                // KYC authentication once the e-KYC mobile matches the one typed (KYCActivity)
                kycAuthentication((BaseActivity) context);
                return true;
            case 10:
                // the IMPS transfer once the TPIN is in (also repeated from Favourites)
                if (context instanceof PtoAActivity || context instanceof PtoPActivity || context instanceof Favourites) {
                    impsTransfer((BaseActivity) context);
                    return true;
                }
                return false;
            case 24:
            case 25:
            case 26:
            case 28:
            case 31:
            case 34:
            case 35:
                // the second bus flow: cities (24), search (25), seats (26), booking (28),
                // cancellation (31), my trips (34), a booked ticket tapped there (35)
                if (context instanceof BaseActivity) {
                    // busRequest builds on the screen's own request document, so a context that is
                    // not a BaseActivity is declined.
                    busRequest(code, (BaseActivity) context);
                    return true;
                }
                return false;
            case 98:
                // the PAN holder's name matched with the name typed (the KYC screens' PAN check)
                panNameMatch(context);
                return true;
            case 19:
                // "check for update" (AboutActivity, the home screen's update menu)
                checkUpdate(context);
                return true;
            case 12:
                // balance enquiry (home screen resume and refresh, after payments)
                balanceEnquiry(context);
                return true;
            case 14:
                // the name or email changed in EditProfile
                updateProfile((BaseActivity) context);
                return true;
            case 41:
            case 75:
                // feedback (Feedback) or an issue about an order (ReportAnIssue)
                feedbackOrIssue(code, (BaseActivity) context);
                return true;
            case 72:
                // the notifications (home menu and bell), listed in Notifications
                notifications(context);
                return true;
            case 73:
                // a notification read or removed (NotificationAdapter, its confirm dialog)
                notificationAction(context);
                return true;
            case 11:
                // mini statement (home menu, reports, fund transfer), shown in WalletStatement
                miniStatement(context);
                return true;
            case 21:
            case 22:
                // merchant payment, typed merchant id (21) or scanned code (22); dairy vendors pay the same way
                if (context instanceof MerchantPay || context instanceof VijayDiaryDailyPayment || context instanceof Favourites) {
                    // 22 sends the type QR_Payment and 21 Merchant_Payment; both carry the same
                    // fields, including the QR_Code number held in gv.
                    merchantPayment((BaseActivity) context, code == 22 ? "QR_Payment" : "Merchant_Payment");
                    return true;
                }
                return false;
            case 33:
                // the agent's favourite transactions, shown in Favourites
                favourites(context);
                return true;
            case 39:
                // a favourite the user chose to drop (gv.getSegmentCode() holds its RequestID)
                dropFavourite(context);
                return true;
            case 44:
                // IMPS charges for the confirmation (PtoAActivity, PtoPActivity)
                impsCharges((BaseActivity) context);
                return true;
            case 54:
                // the MMID typed in ValidateMMID
                validateMmid((BaseActivity) context);
                return true;
            case 62:
                // the name of the merchant id typed in MerchantPay (also ORRTollPay, VijayDiaryDailyPayment)
                if (context instanceof MerchantPay || context instanceof ORRTollPay || context instanceof VijayDiaryDailyPayment) {
                    // Favourites is not accepted here, unlike for 21 and 22, so merchantDetails
                    // only ever casts to the three screens it names.
                    merchantDetails((BaseActivity) context);
                    return true;
                }
                return false;
            case 66:
                // show code: a fresh OTP, barcode and QR code for MerchantShowCode (also its refresh)
                showCode(context);
                return true;
            case 86:
                // the beneficiaries of the type in gv.getStatementType()
                getBeneficiaries((BaseActivity) context);
                return true;
            case 87:
                // removal of the beneficiary chosen in RemoveBeneficiaryIMPS
                removeBeneficiary((BaseActivity) context);
                return true;
            case 900:
            case 910:
            case 920:
            case 930:
            case 94:
            case 95:
            case 96:
                // customer registration and KYC: mobile OTP, OTP check, PAN, eKYC data by UUID,
                // wallet registration, identity types, KYC update (TA_xmlRegistration 90 to 96)
                registrationRequest(code > 99 ? code / 10 : code, context);
                return true;
            case 99:
                // the state list or a state's districts, as gv.getRequestName() says
                stateOrDistrictRequest(context);
                return true;
            case 89:
                // the Aadhaar OTP for the wallet upgrade (UpgradeWallet, resent from UpgradeWalletOTP)
                upgradeWalletOtp(context);
                return true;
            case 51:
                // the charges of the customer mobile update once both are captured (CaptureAgentUserBiometric)
                if (context instanceof CaptureAgentUserBiometric) {
                    // mobileUpdateCharges calls this screen type's showConfirmation directly, so
                    // no other context is accepted.
                    mobileUpdateCharges((CaptureAgentUserBiometric) context);
                    return true;
                }
                return false;
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 77:
                // postal services: registration and its OTP (45, 48, 49), pull money and its OTP
                // (47, 46) and status (77), cash disbursement (50)
                if (context instanceof DoPRegistration || context instanceof DoPOTP || context instanceof DoPPullMoney
                        || context instanceof DoPPullMoneyForFinancialTrans || context instanceof DoPCashDisbursement) {
                    // Each of these codes is served only from the five postal screens; dopRequest
                    // later casts to some of them by code.
                    dopRequest(code, (BaseActivity) context);
                    return true;
                }
                return false;
            case 7:
                // wallet to wallet transfer once confirmed (SendMoney, SendMoneyFragment)
                sendMoney((BaseActivity) context);
                return true;
            case 40:
                // money request once confirmed (RequestMoney, RequestMoneyFragment)
                requestMoney((BaseActivity) context);
                return true;
            case 61:
                // the offline deposit with its document (OfflineLoadMoney)
                offlineLoadMoney((BaseActivity) context);
                return true;
            case 97:
                // the remaining transfer and load limits ("know your limit"), for the screen's UserLimitsProcess
                userLimits((BaseActivity) context);
                return true;
            case 78:
                // the PayU checkout once launchPayuCheckout has put its parameters in gv
                payuCheckout(context);
                return true;
            case 79:
            case 81:
            case 82:
                // recharge and bill screens: 79 the provider list, 81 the circles, 82 the plans
                if (context instanceof Recharge || context instanceof DTHActivity || context instanceof DatacardActivity
                        || context instanceof LandlineActivity || context instanceof InternetPaymentActivity) {
                    // A recharge or bill screen takes all three codes and gets providers, circles
                    // or plans.
                    rechargeRequest(code, (BaseActivity) context);
                    return true;
                }
                // Only 79 reaches this test with a non-recharge screen; 81 or 82 from these
                // screens falls to return false, and 79 from them receives a bank list instead of
                // providers.
                if (code == 79 && (context instanceof RegistrationLowKYCActivity || context instanceof FPRegistrationKYCFullActivity
                        || context instanceof RegistrationKYCMediumActivity || context instanceof RegistrationKYCFullActivity
                        || context instanceof UpdateKYCFullActivity || context instanceof UpdateKYCMediumActivity
                        || context instanceof UpdateBankDetails || context instanceof UpdateLowKYCActivity || context instanceof PtoAActivity
                        || context instanceof AddBenefeciaryIMPS)) {
                    // the bank list of the KYC screens' beneficiary part (and of the agent's bank details, IMPS to account
                    // and a new beneficiary)
                    kycBankList(context);
                    return true;
                }
                return false;
            case 9:
                // logout (home menu, session expiry dialog); the caller opens Login itself
                logout(context);
                return true;
            case 15:
                // the password change confirmed in ChangePassword
                changePassword((BaseActivity) context);
                return true;
            case 16:
            case 17:
                // forgot password: the OTP sent again (ForgotPassOtp), then its check
                if (!(context instanceof BaseActivity)) {
                    // forgotPasswordOtp reads and writes the screen's intent, so a context that is
                    // not a screen is declined.
                    return false;
                }
                // 17 checks the OTP; 16 only sends it again.
                forgotPasswordOtp(code == 17, (BaseActivity) context);
                return true;
            case 18:
                // the new password set in ForgotPasswordReset
                resetPassword((BaseActivity) context);
                return true;
            case 56:
            case 57:
            case 58:
            case 60:
                // TPIN create or reset, forgot by security question, change, enable or disable
                tpinRequest(code, (BaseActivity) context);
                return true;
            case 69:
                // a language chosen after login (ChooseLanguageActivity, the language dialog)
                changeLanguage(context);
                return true;
            case 65:
            case 68:
            case 90:
            case 91:
                // water board (WaterBillActivity): 65 the bill of the CAN, 68 its payment, 90 the
                // new connection of the file number, 91 its payment; a bill repeated from Favourites too
                if (context instanceof WaterBillActivity || code < 70 && context instanceof Favourites) {
                    waterRequest(code, (BaseActivity) context);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * 79: Get_MasterTableData for the screen's provider list (Statement as the screen set it),
     * handed to the screen's provider dialog. 81: the circles for the plans (the cached
     * Billavenues_CircleList, else that list fetched the same way) into gv.getCircleList(), then
     * the screen's circle dialog. 82: the plans of the chosen provider and circle
     * (BA_browsing_Plans, grouped by plan name as BillAvenueScreenTwo does) in BrowsePlans, whose
     * amount comes back as result 230.
     */
    private void rechargeRequest(final int code, final BaseActivity screen) {
        final GlobalClass gv = (GlobalClass) screen.getApplicationContext();
        // The circles come from the cached static data when it exists and holds at least one
        // circle, and this path sends nothing; a null static data or an empty cached list falls
        // through to fetching Billavenues_CircleList from the server.
        if (code == 81 && gv.getStaticData() != null && !gv.getStaticData().getBillavenues_CircleList().isEmpty()) {
            // Cleared before copying, so opening the circle dialog a second time does not append
            // the cached circles twice.
            gv.getCircleList().clear();
            gv.getCircleList().addAll(gv.getStaticData().getBillavenues_CircleList());
            showCircles(screen);
            return;
        }
        // 82 asks for plans; 79 and 81 both use Get_MasterTableData and differ only in the
        // Statement chosen below.
        Document doc = startRequest(screen, gv, code == 82 ? "BA_browsing_Plans" : "Get_MasterTableData");
        if (code == 82) {
            screen.TA.appendChild(screen.getElementFromDoc("Date", gv.getCurrentDate()));
            // The provider key comes from gv's sp key on Recharge and from the service provider
            // code on the bill screens.
            screen.TA.appendChild(screen.getElementFromDoc("spkey", screen instanceof Recharge ? gv.getSpKey() : gv.getServiceProviderCode()));
            // DTH plans are requested without a circle, sent as an empty element.
            screen.TA.appendChild(screen.getElementFromDoc("circle", screen instanceof DTHActivity ? "" : gv.getCircle()));
        } else {
            // The list to fetch: the circles for 81; otherwise Recharge asks for its prepaid or
            // postpaid list, DTH and Landline for their service type, and Datacard and Internet
            // for their service request type.
            String list = code == 81 ? "Billavenues_CircleList" : screen instanceof Recharge ? gv.getPrepaidOrPostpaid()
                    : screen instanceof DTHActivity || screen instanceof LandlineActivity ? gv.getServiceType() : gv.getServiceRequestType();
            screen.TA.appendChild(screen.getElementFromDoc("Statement", list));
            // 79 and 81 send the date with time, while 82 above sends the date alone.
            screen.TA.appendChild(screen.getElementFromDoc("Date", gv.getCurrentDateTime()));
        }
        send(screen, doc, new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int transType) {
                try {
                    JSONObject reply = new JSONObject(response);
                    // Failure is tested before the code, so a failing reply of any of the three
                    // codes only shows its Message.
                    if (transType != 0) {
                        oops(screen, reply.getString("Message"));
                    } else if (code == 82) {
                        // 82 reads Browsing_plans; 81 and the DTH and Datacard branches read
                        // ServiceProviderDetails; Recharge, Landline and Internet receive the raw
                        // reply and parse it themselves.
                        showPlans(screen, reply.getJSONArray("Browsing_plans"));
                    } else if (code == 81) {
                        showCircles(screen, reply.getJSONArray("ServiceProviderDetails"));
                    } else if (screen instanceof Recharge) {
                        ((Recharge) screen).handle_response_browse_plans(response);
                    } else if (screen instanceof LandlineActivity) {
                        ((LandlineActivity) screen).handle_response_browse_plans(response);
                    } else if (screen instanceof InternetPaymentActivity) {
                        ((InternetPaymentActivity) screen).handle_response_browse_plans(response);
                    } else {
                        // DTH and Datacard get both the Value to Text map and the raw rows; the
                        // map keeps one entry per Value, the rows keep every row.
                        JSONArray rows = reply.getJSONArray("ServiceProviderDetails");
                        HashMap<String, String> providers = valueToText(rows);
                        if (screen instanceof DTHActivity) {
                            ((DTHActivity) screen).getSPHashMapList(providers, rows);
                        } else {
                            ((DatacardActivity) screen).getSPHashMapList(providers, rows);
                        }
                    }
                } catch (Exception e) {
                    // Unreadable JSON, a missing key or an unchecked exception inside a screen's
                    // handler all end in this one message.
                    oops(screen, screen.getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /** Fills gv.getCircleList() with one Value -> Text map a circle, then shows the circle dialog. */
    private void showCircles(BaseActivity screen, JSONArray rows) throws Exception {
        GlobalClass gv = (GlobalClass) screen.getApplicationContext();
        // Cleared and refilled from the reply's rows in their order, so the list reflects the
        // latest fetch rather than the cache.
        gv.getCircleList().clear();
        for (int i = 0; i < rows.length(); i++) {
            HashMap<String, String> circle = new HashMap<>();
            // Each circle is a one-entry map from its Value, turned into a string so a numeric
            // Value reads like a text one, to its Text.
            circle.put(rows.getJSONObject(i).get("Value") + "", rows.getJSONObject(i).getString("Text"));
            gv.getCircleList().add(circle);
        }
        showCircles(screen);
    }

    /**
     * Only Recharge and Datacard show a circle dialog; any other screen gets the filled list in gv
     * but no call.
     */
    private void showCircles(BaseActivity screen) {
        if (screen instanceof Recharge) {
            ((Recharge) screen).getCircleList();
        } else if (screen instanceof DatacardActivity) {
            ((DatacardActivity) screen).getCircleList();
        }
    }

    /** One list of plans a plan name (Amount, Description, Talktime, Validity), shown in BrowsePlans. */
    private void showPlans(BaseActivity screen, JSONArray rows) {
        GlobalClass gv = (GlobalClass) screen.getApplicationContext();
        // Plan name to the plans under it; the order of the groups is left to HashMap, while plans
        // inside a group keep the reply's order.
        HashMap<String, ArrayList<HashMap<String, String>>> plans = new HashMap<>();
        try {
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                HashMap<String, String> plan = new HashMap<>();
                plan.put("Amount", "" + row.getString("amount"));
                plan.put("Description", row.getString("description"));
                plan.put("Talktime", row.getString("talktime") + "");
                plan.put("Validity", row.getString("validity"));
                String planName = row.getString("planName");
                if (!plans.containsKey(planName)) {
                    plans.put(planName, new ArrayList<HashMap<String, String>>());
                }
                plans.get(planName).add(plan);
            }
        } catch (Exception e) {
            // One bad row, such as one without validity, discards every plan read so far and shows
            // this dialog instead of a partial list.
            screen.pop.showMessageDialog(screen, screen.getAppropriateLangText("oops"), screen.getAppropriateLangText("noPlansAvail"));
            return;
        }
        // The operator name is stored in gv before BrowsePlans starts: Recharge's sp name, or the
        // provider name of the bill screens.
        gv.setOperatorName(screen instanceof Recharge ? gv.getSpName() : gv.getServiceProviderName());
        Intent intent = new Intent(screen, BrowsePlans.class);
        intent.putExtra("HashMap", plans);
        // Started for a result, so the chosen plan comes back to this same screen instead of a new
        // one.
        screen.startActivityForResult(intent, 230);
    }

    private void userLimits(final BaseActivity screen) {
        GlobalClass gv = (GlobalClass) screen.getApplicationContext();
        Document doc = startRequest(screen, gv, "Get_Account_holder_TransactionLimit");
        send(screen, doc, new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int transType) {
                // The screen's UserLimitsProcess gets the raw reply whatever its transType, so it
                // has to tell success from failure itself.
                callScreen(screen, "UserLimitsProcess", response);
            }
        });
    }

    /** Logs the checkout as launchPayuCheckoutWithTxn does; the reply goes on to handlePayuResponse. */
    private void payuCheckout(Context context) {
        GlobalClass gv = (GlobalClass) context.getApplicationContext();
        AgentDialogHelper helper = new AgentDialogHelper();
        // The freshly made helper gets gv on its globalClass field before postPaymentLog runs;
        // every argument comes from gv, so the amount, post parameters, handler, image loader and
        // txn id are expected to be stored there already.
        helper.globalClass = gv;
        helper.postPaymentLog(gv.getFinalAmount(), gv.getPostParams(), gv.getEventHandler(), gv.getImageLoader(), gv.getPayuTxnId(), context);
    }

    private void sendMoney(final BaseActivity screen) {
        GlobalClass gv = (GlobalClass) screen.getApplicationContext();
        Document doc = startRequest(screen, gv, "Fund_Transfer");
        screen.TA.appendChild(screen.getElementFromDoc("To_MobileNo", gv.getTransferRecipient()));
        // The order id is generated once, kept in gv and sent, so gv holds the id of the transfer
        // just sent.
        String orderId = screen.pop.generateOrderId(screen);
        gv.setOrderId(orderId);
        screen.TA.appendChild(screen.getElementFromDoc("Order_Id", orderId));
        screen.TA.appendChild(screen.getElementFromDoc("Date", gv.getCurrentDate()));
        screen.TA.appendChild(screen.getElementFromDoc("TPIN", gv.getTpin()));
        screen.TA.appendChild(screen.getElementFromDoc("Amount", gv.getTransferAmount()));
        screen.TA.appendChild(screen.getElementFromDoc("Location", gv.getLocation()));
        screen.TA.appendChild(screen.getElementFromDoc("Narration", "Fundtranfer"));
        // true: a successful transfer also asks for the balance again (code 12) before the success
        // dialog.
        sendAndShowMessage(screen, doc, true);
    }

    private void requestMoney(final BaseActivity screen) {
        GlobalClass gv = (GlobalClass) screen.getApplicationContext();
        Document doc = startRequest(screen, gv, "Request_Money");
        screen.TA.appendChild(screen.getElementFromDoc("From_MobileNo", gv.getRequestMobile()));
        screen.TA.appendChild(screen.getElementFromDoc("Amount", gv.getRequestAmount()));
        screen.TA.appendChild(screen.getElementFromDoc("Date", gv.getCurrentDate()));
        // false: a money request is followed by no balance refresh.
        sendAndShowMessage(screen, doc, false);
    }

    private void offlineLoadMoney(final BaseActivity screen) {
        GlobalClass gv = (GlobalClass) screen.getApplicationContext();
        Document doc = startRequest(screen, gv, "Offline_LoadMoney");
        screen.TA.appendChild(screen.getElementFromDoc("Sender_AccountNumber", gv.getSenderAccountNumber()));
        screen.TA.appendChild(screen.getElementFromDoc("Sender_BankAddress", gv.getSenderBankAddress()));
        screen.TA.appendChild(screen.getElementFromDoc("Receiver_AccountNumber", gv.getReceiverAccountNumber()));
        screen.TA.appendChild(screen.getElementFromDoc("Receiver_BankAddress", gv.getReceiverBankAddress()));
        screen.TA.appendChild(screen.getElementFromDoc("Mode_Of_Payment", gv.getModeOfPayment()));
        screen.TA.appendChild(screen.getElementFromDoc("Amount", gv.getAmount()));
        screen.TA.appendChild(screen.getElementFromDoc("Reference_Number", gv.getReferenceNumber()));
        screen.TA.appendChild(screen.getElementFromDoc("Remarks", gv.getRemarks()));
        // The document goes inline as gv's encoded image string.
        screen.TA.appendChild(screen.getElementFromDoc("Document", gv.getEncodedDocumentImage()));
        screen.TA.appendChild(screen.getElementFromDoc("Date", gv.getCurrentDate()));
        sendAndShowMessage(screen, doc, false);
    }

    /**
     * The water board requests of WaterBillActivity (and Favourites). The fetches hand the reply to the screen's
     * confirmations (showWaterBillAmount, showWaterConnectionConfirm); the payments (request
     * type as the favourites name it, PayHMWSSBBill) show the reply's message.
     */
    private void waterRequest(final int code, final BaseActivity screen) {
        final GlobalClass gv = (GlobalClass) screen.getApplicationContext();
        // 65 is the bill enquiry, 68 its payment, 90 the new connection enquiry; anything else,
        // which can only be 91 here, pays the new connection.
        Document doc = startRequest(screen, gv, code == 65 ? "HMWSSBBillEnquiry" : code == 68 ? "PayHMWSSBBill"
                : code == 90 ? "HMWSSBNewConnectionEnquiry" : "PayHMWSSBNewConnection");
        // The date goes in first, so the element order is Date, then CAN or File_Number, then the
        // payment fields.
        screen.TA.appendChild(screen.getElementFromDoc("Date", gv.getCurrentDate()));
        // The bill codes identify the consumer by CAN, the connection codes by file number.
        if (code == 65 || code == 68) {
            screen.TA.appendChild(screen.getElementFromDoc("CAN", gv.getWaterCanNumber()));
        } else {
            screen.TA.appendChild(screen.getElementFromDoc("File_Number", gv.getWaterFileNumber()));
        }
        if (code == 68 || code == 91) {
            // The bill payment reuses gv's transaction id; the connection payment gets a freshly
            // generated one.
            screen.TA.appendChild(screen.getElementFromDoc("Order_Id", code == 68 ? gv.getTransactionId() : screen.pop.generateTransactionId(screen)));
            screen.TA.appendChild(screen.getElementFromDoc("Amount", code == 68 ? gv.getWaterBillPayAmount() : gv.getWaterConnectionAmount()));
            screen.TA.appendChild(screen.getElementFromDoc("TPIN", gv.getTpin()));
            // Payments end here with the reply's message and, on success, a balance refresh; only
            // the two enquiries continue below.
            sendAndShowMessage(screen, doc, true);
            return;
        }
        sendThen(screen, doc, reply -> {
            // Only 65 and 90 get here; 90 always comes from WaterBillActivity because request
            // keeps Favourites to codes below 70, so the cast in the else branch holds.
            if (code == 65) {
                // showWaterBillAmount is called by reflection with ten arguments; Amount must be
                // present, since getDouble throws into sendThen's generic message, while Charges
                // and Servicetax default to 0.
                callScreen(screen, "showWaterBillAmount", reply.optString("Address"), gv.getWaterCanNumber(), reply.optString("Category"),
                        reply.optString("Email"), reply.optString("Mobile"), reply.optString("Name"), reply.getDouble("Amount"),
                        reply.optString("PipeSize"), reply.optDouble("Charges", 0), reply.optDouble("Servicetax", 0));
            } else {
                ((WaterBillActivity) screen).showWaterConnectionConfirm(gv.getWaterFileNumber(), reply.optString("TransactionType"), reply.optString("Name"),
                        reply.optString("HouseNo"), reply.optString("Street"), reply.optString("Area"), reply.optString("Address"),
                        reply.getString("Amount"));
            }
        }, null);
    }

    /** A step run with a successful reply. */
    private interface ReplyStep {
        /**
         * Allowed to throw so steps can use JSONObject's throwing getters; sendThen turns any
         * throw from a step into its generic error dialog.
         */
        void run(JSONObject reply) throws Exception;
    }

    /** Sends the request the screen holds; a success goes to next, a failure shows the reply's Message and runs failed. */
    private void sendThen(final BaseActivity screen, Document doc, final ReplyStep next, final Runnable failed) {
        send(screen, doc, new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int transType) {
                try {
                    JSONObject reply = new JSONObject(response);
                    if (transType == 0) {
                        next.run(reply);
                        return;
                    }
                    // The error dialog comes before failed, and failed runs only if the reply had
                    // a Message to show; a step that throws inside next never triggers failed.
                    screen.pop.showErrorDialog(screen, screen.getAppropriateLangText("oops"), reply.getString("Message"));
                    if (failed != null) {
                        failed.run();
                    }
                } catch (Exception e) {
                    screen.pop.showErrorDialog(screen, screen.getAppropriateLangText("oops"), screen.getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    private void logout(Context context) {
        GlobalClass gv = (GlobalClass) context.getApplicationContext();
        // The logout carries only the session fields and the date.
        String xml = sessionXml(gv, "Logout");
        // no screen of the ended session takes the reply
        ApiRequest.callback = null;
        // With the shared callback null, nothing in this class handles the logout's reply.
        new ProcessRequest(new EncryptedRequestBuilder(context).buildXmlRequest(xml), xml, context);
    }

    /** Opens Login on a cleared task with the extra that tells it what happened (see Login.processIntent). */
    private static void backToLogin(Context context, String extra, String mobile) {
        Intent intent = new Intent(context, Login.class);
        intent.putExtra(extra, mobile);
        // CLEAR_TASK together with NEW_TASK empties the task first, so back from Login cannot
        // return to the screens of the old session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private void changePassword(final BaseActivity screen) {
        final GlobalClass gv = (GlobalClass) screen.getApplicationContext();
        Document doc = startRequest(screen, gv, "Change_Password");
        screen.TA.appendChild(screen.getElementFromDoc("Old_Password", gv.getOldPassword()));
        screen.TA.appendChild(screen.getElementFromDoc("New_Password", gv.getNewPassword()));
        screen.TA.appendChild(screen.getElementFromDoc("Date", gv.getCurrentDate()));
        // Success sends the mobile number to Login under FromChangepassMob; failure clears
        // ChangePassword's fields after the error dialog, and on any other screen does nothing
        // more.
        sendThen(screen, doc, reply -> backToLogin(screen, "FromChangepassMob", gv.getMobileNumber()),
                screen instanceof ChangePassword ? () -> ((ChangePassword) screen).clearEditText() : null);
    }

    /**
     * The same Generic_Mobile_OTP request as Login's "Forgot Password" OTP: sent again, or checked.
     * From Login (74) and MobileOTP it is the smart phone upgrade's OTP: sent, it opens MobileOTP;
     * checked, the reply's message goes back to Login.
     */
    private void forgotPasswordOtp(final boolean check, final BaseActivity screen) {
        GlobalClass gv = (GlobalClass) screen.getApplicationContext();
        // Read before sending: a check uses the RefID that an earlier send stored in this screen's
        // intent.
        final String refId = screen.getIntent().getStringExtra("generatedOTPRefID");
        // Login and MobileOTP mean the smart phone upgrade, which changes the SMS type and what
        // success does; every other screen is the forgot password flow.
        final boolean smartPhone = screen instanceof Login || screen instanceof MobileOTP;
        Document doc = startRequest(screen, gv, "Generic_Mobile_OTP");
        // One request type serves both steps; Statement selects generating or validating.
        screen.TA.appendChild(screen.getElementFromDoc("Statement", check ? "ValidateOTP" : "GenerateOTP"));
        screen.TA.appendChild(screen.getElementFromDoc("To_MobileNo", gv.getMobileNumber()));
        // The SMS wording follows the flow: the upgrade text from Login and MobileOTP, the forgot
        // password text elsewhere.
        screen.TA.appendChild(screen.getElementFromDoc("SMSType", smartPhone ? "Upgrade To Smart Phone" : "Forgot Password"));
        screen.TA.appendChild(screen.getElementFromDoc("MobileOTP", check ? gv.getOtp() : ""));
        // A check sends the stored RefID, or an empty one if this screen never received one; a
        // send always leaves it empty.
        screen.TA.appendChild(screen.getElementFromDoc("OTP_RefID", check && refId != null ? refId : ""));
        screen.TA.appendChild(screen.getElementFromDoc("TrxnAmount", ""));
        screen.TA.appendChild(screen.getElementFromDoc("IsWalletCustomer", "1"));
        screen.TA.appendChild(screen.getElementFromDoc("Date", gv.getCurrentDate()));
        sendThen(screen, doc, reply -> {
            if (!check) {
                // The new RefID is written into the screen's own intent, so a later check (17, or
                // 2 from MobileOTP) on the same screen finds it at the read above.
                screen.getIntent().putExtra("generatedOTPRefID", reply.getString("RefID"));
                android.widget.Toast.makeText(screen, screen.getAppropriateLangText("otpSentSuccessfully"), android.widget.Toast.LENGTH_LONG).show();
                if (screen instanceof Login) {
                    // Login passes the RefID on to MobileOTP, whose own intent then holds it for
                    // its check.
                    screen.startActivity(new Intent(screen, MobileOTP.class).putExtra("generatedOTPRefID", reply.getString("RefID")));
                }
                return;
            }
            if (smartPhone) {
                // A checked upgrade OTP ends in a dialog that redirects to Login with the reply's
                // message.
                screen.pop.showRedirectDialog(screen, screen.getAppropriateLangText("success"), reply.getString("Message"), Login.class, false);
                return;
            }
            Intent intent = new Intent(screen, ForgotPasswordReset.class);
            // The RefID that was checked goes on to ForgotPasswordReset, where resetPassword reads
            // it from the intent and sends it with the new password.
            intent.putExtra("generatedOTPRefID", refId);
            screen.startActivity(intent);
            // This screen finishes, so back from the reset screen skips the OTP step.
            screen.finish();
        }, null);
    }

    private void resetPassword(final BaseActivity screen) {
        final GlobalClass gv = (GlobalClass) screen.getApplicationContext();
        String refId = screen.getIntent().getStringExtra("generatedOTPRefID");
        // Built without startRequest, so the reset carries no Session_Id, only the machine id and
        // mobile.
        Document doc = screen.getFullyFormedDoc();
        screen.TA.setAttribute("type", "Reset_Password");
        screen.TA.appendChild(screen.getElementFromDoc("Machine_Id", gv.getMachineId()));
        screen.TA.appendChild(screen.getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        screen.TA.appendChild(screen.getElementFromDoc("New_Password", gv.getNewPassword()));
        screen.TA.appendChild(screen.getElementFromDoc("MobileOTP", gv.getOtp()));
        // A missing RefID extra is sent as an empty element rather than left out.
        screen.TA.appendChild(screen.getElementFromDoc("OTP_RefID", refId == null ? "" : refId));
        screen.TA.appendChild(screen.getElementFromDoc("Date", gv.getCurrentDate()));
        sendThen(screen, doc, reply -> backToLogin(screen, "FrmForgotPass", gv.getMobileNumber()), null);
    }

    /**
     * T_App_Folio_GenerateTokenID (named in ProcessRequest) for the mobile typed on Login; the
     * reply's ReqId (name inferred) is the request id the SSO page is opened with.
     */
    private void folioPage(final Context context) {
        final GlobalClass gv = (GlobalClass) context.getApplicationContext();
        // The folio requests are built as strings by requestXml, so their element order is exactly
        // the pairs listed.
        sendFolio(context, requestXml("T_App_Folio_GenerateTokenID", "Machine_Id", gv.getMachineId(), "Mobile_num", gv.getMobileNumber(),
                "Date", gv.getCurrentDateTime()), new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int transType) {
                try {
                    JSONObject reply = new JSONObject(response);
                    if (transType != 0) {
                        oopsDialog(context, reply.getString("Message"));
                        return;
                    }
                    // ReqId must be in the reply: without it the getString throws into the catch,
                    // and nothing is stored or opened.
                    gv.setRequestId(reply.getString("ReqId"));
                    open(context, TappFolioLoginActivity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * T_App_Folio_ValidateTokenID (the type ProcessRequest sends to the folio endpoint) for the SSO
     * redirect's mobile and ReqId, with the RequestType the screen set in gv ("ValidateTokenID",
     * or "ResendOTP" from the OTP page); the element names are inferred. The token checked opens
     * the OTP page.
     */
    private void folioToken(final Context context) {
        final GlobalClass gv = (GlobalClass) context.getApplicationContext();
        // Captured before sending, so the reply is judged by the request type actually sent even
        // if gv changes while it is out.
        final String type = gv.getRequestType();
        // Mobile and ReqId come from the SSO redirect's copies in gv, not from the logged-in
        // mobile.
        sendFolio(context, requestXml("T_App_Folio_ValidateTokenID", "Machine_Id", gv.getMachineId(), "Mobile_num", gv.getSsoMobileNumber(),
                "ReqId", gv.getSsoRequestId(), "RequestType", type, "Date", gv.getCurrentDateTime()), new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int transType) {
                try {
                    JSONObject reply = new JSONObject(response);
                    if (transType != 0) {
                        oopsDialog(context, reply.getString("Message"));
                    } else if ("ResendOTP".equals(type)) {
                        // A resend stays on the OTP page with a toast; only ValidateTokenID opens
                        // TAppMobileOTP.
                        android.widget.Toast.makeText(context, new AgentDialogHelper().getLocalizedString("otpSentSuccessfully", context), android.widget.Toast.LENGTH_LONG).show();
                    } else {
                        open(context, TAppMobileOTP.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * T_App_Folio_ValidateOTP: the folio sign-in's OTP (gv.getOtp()) for the redirect's mobile and
     * ReqId (element names inferred). The reply is a login reply: Login takes it on to the home
     * screen as its own.
     */
    private void folioOtp(final Context context) {
        GlobalClass gv = (GlobalClass) context.getApplicationContext();
        sendFolio(context, requestXml("T_App_Folio_ValidateOTP", "Machine_Id", gv.getMachineId(), "Mobile_num", gv.getSsoMobileNumber(),
                "ReqId", gv.getSsoRequestId(), "MobileOTP", gv.getOtp(), "Date", gv.getCurrentDateTime()), new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int transType) {
                try {
                    // Only a failure is parsed here; a success is forwarded untouched.
                    if (transType != 0) {
                        oopsDialog(context, new JSONObject(response).getString("Message"));
                        return;
                    }
                    Intent intent = new Intent(context, Login.class);
                    // The whole successful reply travels as the tappLoginReply extra, on a cleared
                    // task so Login is the only screen left.
                    intent.putExtra("tappLoginReply", response);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * As on the login screen: the server's keywords were of the old language, so the texts come
     * from the new locale's resources; home opens again in it.
     */
    private void changeLanguage(Context context) {
        GlobalClass gv = (GlobalClass) context.getApplicationContext();
        // Replaced by an empty map rather than edited, so no text of the old language survives.
        gv.setLocalizedStrings(new HashMap<String, String>());
        // The language in use becomes the one chosen, read from gv's selected language.
        gv.setLanguage(gv.getSelectedLanguage());
        Intent intent = new Intent(context, MainActiv.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 56 sets a TPIN (TPINCreate, also after a reset), 57 checks the security answer (TPINForgot)
     * and goes on to TPINCreate as a reset, 58 changes the TPIN (TPINChange), 60 turns the TPIN
     * on or off (TPINUtility, which already holds the new state in gv).
     */
    private void tpinRequest(final int code, final BaseActivity screen) {
        final GlobalClass gv = (GlobalClass) screen.getApplicationContext();
        // Indexed by code minus 56: 56 Create_TPIN, 57 Forgot_TPIN, 58 Change_TPIN, 60
        // Enable_TPIN; index 3 is an empty type, and request never sends 59 here.
        final String[] types = {"Create_TPIN", "Forgot_TPIN", "Change_TPIN", "", "Enable_TPIN"};
        Document doc = startRequest(screen, gv, types[code - 56]);
        // Every code but 57 sends the current TPIN; 57 proves the user by the security answer
        // alone.
        if (code != 57) {
            screen.TA.appendChild(screen.getElementFromDoc("TPIN", gv.getTpin()));
        }
        if (code == 58) {
            screen.TA.appendChild(screen.getElementFromDoc("New_TPIN", gv.getNewTpin()));
        }
        if (code == 60) {
            // The toggle sends gv's new state as 1 or 0 by comparing with true ignoring case; any
            // other text, null included, sends 0.
            screen.TA.appendChild(screen.getElementFromDoc("IsTPINEnabled", "true".equalsIgnoreCase(gv.getTpinEnabled()) ? "1" : "0"));
        } else {
            // All codes except 60 send the security question and answer gv holds.
            screen.TA.appendChild(screen.getElementFromDoc("Security_Question", gv.getSecurityQuestion()));
            screen.TA.appendChild(screen.getElementFromDoc("Security_Answer", gv.getSecurityAnswer()));
        }
        screen.TA.appendChild(screen.getElementFromDoc("Date", gv.getCurrentDate()));
        // The toggle state at send time, kept so a refused toggle can be turned back.
        final String enabled = gv.getTpinEnabled();
        sendThen(screen, doc, reply -> {
            // 57 shows no dialog: it closes this screen and opens TPINCreate with parent
            // fromForgot, so the next TPIN set counts as a reset.
            if (code == 57) {
                screen.finish();
                Intent intent = new Intent(screen, TPINCreate.class);
                intent.putExtra("parent", "fromForgot");
                screen.startActivity(intent);
                return;
            }
            if (code == 56) {
                // A created TPIN is marked present and enabled in gv.
                gv.setTpinStatus("1");
                gv.setTpinEnabled("true");
            }
            // A successful toggle calls wrongTpinSwitch too, as the failure path does after
            // turning gv back.
            if (code == 60) {
                ((TPINUtility) screen).wrongTpinSwitch();
            }
            screen.pop.showFinishDialog(screen, screen.getAppropriateLangText("success"), reply.getString("Message"), false);
        }, code != 60 ? null : () -> {
            // the switch goes back to the state before the request
            gv.setTpinEnabled("true".equalsIgnoreCase(enabled) ? "false" : "true");
            ((TPINUtility) screen).wrongTpinSwitch();
        });
    }

    /** Sends the request the screen holds; shows the reply's message, and on success refreshes the balance if asked. */
    private void sendAndShowMessage(final BaseActivity screen, Document doc, final boolean refreshBalance) {
        send(screen, doc, new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int transType) {
                try {
                    // A reply without Message, success or not, ends in the checkagainaftersometime
                    // dialog.
                    String message = new JSONObject(response).getString("Message");
                    if (transType == 0) {
                        if (refreshBalance) {
                            // The balance request goes out before the dialog shows; its reply
                            // updates gv and the home screen later, on its own.
                            launch(12, screen);
                        }
                        screen.pop.showSuccessDialog(screen, screen.getAppropriateLangText("success"), message);
                    } else {
                        screen.pop.showErrorDialog(screen, screen.getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    screen.pop.showErrorDialog(screen, screen.getAppropriateLangText("oops"), screen.getAppropriateLangText("checkagainaftersometime"));
                }
            }
        });
    }

    /** The start's App_Launch version check again: a newer version shows the update dialog, else the reply's message. */
    private void checkUpdate(final Context context) {
        GlobalClass gv = (GlobalClass) context.getApplicationContext();
        // The same version fields as the app's start; the server's reply decides, no comparison is
        // made here.
        sendXml(context, requestXml("App_Launch", "Machine_Id", gv.getMachineId(), "CurrentVersionName", gv.getVersionName(),
                "CurrentVersionCode", gv.getVersionCode(), "Date", gv.getCurrentDateTime()), new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int transType) {
                AgentDialogHelper pop = new AgentDialogHelper();
                try {
                    String message = new JSONObject(response).getString("Message");
                    // transType 0 shows the reply's message as a success; any other transType is
                    // taken as an update and shows the update dialog with that message.
                    if (transType == 0) {
                        pop.showMessageDialog(context, pop.getLocalizedString("success", context), message);
                    } else {
                        pop.showUpdateDialog(context, message, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Balance_Enquiry: the Balance goes to gv, and the home screen shows it at once. */
    private void balanceEnquiry(final Context context) {
        final GlobalClass gv = (GlobalClass) context.getApplicationContext();
        sendXml(context, requestXml("Balance_Enquiry", "Machine_Id", gv.getMachineId(), "Mobile_num", gv.getMobileNumber(),
                "Session_Id", gv.getSessionId(), "Date", gv.getCurrentDate()), new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int transType) {
                try {
                    // A failed enquiry changes nothing and shows nothing.
                    if (transType != 0) {
                        return;
                    }
                    // A reply without Balance throws here, before gv or any view is touched.
                    gv.setBalance(new JSONObject(response).getDouble("Balance"));
                    // every home fragment is added under the tag "myFragment"
                    Object shown = context instanceof MainActiv ? ((MainActiv) context).getSupportFragmentManager().findFragmentByTag("myFragment") : null;
                    // Only a home fragment of MainPageFragment type that has a view gets the new
                    // text and fade; on any other screen only gv changes.
                    if (shown instanceof MainPageFragment && ((MainPageFragment) shown).getView() != null) {
                        MainPageFragment home = (MainPageFragment) shown;
                        AgentDialogHelper pop = new AgentDialogHelper();
                        ((TextView) home.getView().findViewById(R.id.balance)).setText(pop.getLocalizedString("walletBallance", context) + pop.formatAmount(gv.getWalletBalance()));
                        home.startFadeAnimation();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Update_Profile with the changed name or email ("" for the one unchanged); gv takes them on success. */
    private void updateProfile(final BaseActivity screen) {
        final GlobalClass gv = (GlobalClass) screen.getApplicationContext();
        Document doc = startRequest(screen, gv, "Update_Profile");
        // Both fields are always sent; the unchanged one goes as an empty element.
        screen.TA.appendChild(screen.getElementFromDoc("Name", gv.getNewName()));
        screen.TA.appendChild(screen.getElementFromDoc("Email", gv.getNewEmail()));
        screen.TA.appendChild(screen.getElementFromDoc("Date", gv.getCurrentDateTime()));
        send(screen, doc, new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int transType) {
                try {
                    // Message is read first, so a reply without it ends in the catch with no
                    // dialog and no change to gv.
                    String message = new JSONObject(response).getString("Message");
                    if (transType != 0) {
                        oops(screen, message);
                        return;
                    }
                    // Empty strings mark a field unchanged, so only a typed name or email is
                    // copied into gv, and only after success.
                    if (gv.getNewName().length() > 0) {
                        gv.setCustomerName(gv.getNewName());
                    }
                    if (gv.getNewEmail().length() > 0) {
                        gv.setEmail(gv.getNewEmail());
                    }
                    // its OK goes on with 4
                    screen.pop.showProfileDialog(screen, screen.getAppropriateLangText("success"), message, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The email OTP, sent (6) or checked (5, the OTP the dialog put in gv.getOtp()). No code names
     * the request (inferred): Email_Verification with Statement GenerateOTP or ValidateOTP, as
     * Generic_Mobile_OTP. Sent, the OTP dialog shows; checked, the email counts as verified.
     */
    private void emailOtp(final boolean check, final Context context) {
        final GlobalClass gv = (GlobalClass) context.getApplicationContext();
        // The email comes from gv's stored email; a check also sends the OTP, while a send has an
        // empty EmailOTP.
        sendXml(context, sessionXml(gv, "Email_Verification", "Statement", check ? "ValidateOTP" : "GenerateOTP", "Email_Id", gv.getEmail(),
                "EmailOTP", check ? gv.getOtp() : ""), new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int transType) {
                AgentDialogHelper pop = new AgentDialogHelper();
                try {
                    String message = new JSONObject(response).getString("Message");
                    if (transType != 0) {
                        oopsDialog(context, message);
                    } else if (!check) {
                        pop.showEmailOtpDialog(context, pop.getLocalizedString("verifyEmailAddress", context), pop.getLocalizedString("plCheckMailAndEnterOTP", context));
                    } else {
                        // Status 1 marks the email verified in gv; a failed check stores nothing.
                        gv.setEmailStatus("1");
                        pop.showMessageDialog(context, pop.getLocalizedString("success", context), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * KYC authentication of the customer whose mobile and Aadhaar KYCActivity saved. No code names
     * the request (inferred): KYC_Authentication; the reply's message closes the screen.
     */
    private void kycAuthentication(final BaseActivity screen) {
        GlobalClass gv = (GlobalClass) screen.getApplicationContext();
        Document doc = startRequest(screen, gv, "KYC_Authentication");
        // The customer's mobile and Aadhaar come from gv; the agent's own mobile is already in
        // Mobile_num from startRequest.
        screen.TA.appendChild(screen.getElementFromDoc("To_MobileNo", gv.getCustomerMobile()));
        screen.TA.appendChild(screen.getElementFromDoc("AADHAAR", gv.getAadhaarNumber()));
        screen.TA.appendChild(screen.getElementFromDoc("Date", gv.getCurrentDateTime()));
        sendThen(screen, doc, reply -> screen.pop.showFinishDialog(screen, screen.getAppropriateLangText("success"), reply.getString("Message"), false), null);
    }

    /** 41 Feedback (message, rating) or 75 Report_Issue (order id, message); on success home says so. */
    private void feedbackOrIssue(final int code, final BaseActivity screen) {
        GlobalClass gv = (GlobalClass) screen.getApplicationContext();
        Document doc = startRequest(screen, gv, code == 41 ? "Feedback" : "Report_Issue");
        if (code == 41) {
            // The rating is read from the screen's view; without a RatingBar it goes as an empty
            // element, and a float rating of 4 goes as 4.0.
            android.widget.RatingBar rating = screen.findViewById(R.id.ratingBar);
            screen.TA.appendChild(screen.getElementFromDoc("Feedback", gv.getFeedbackMessage()));
            screen.TA.appendChild(screen.getElementFromDoc("Rating", rating == null ? "" : String.valueOf(rating.getRating())));
        } else {
            screen.TA.appendChild(screen.getElementFromDoc("Order_Id", gv.getTransOrderId()));
            screen.TA.appendChild(screen.getElementFromDoc("Complaint", gv.getComplaintMessage()));
        }
        screen.TA.appendChild(screen.getElementFromDoc("Date", gv.getCurrentDateTime()));
        send(screen, doc, new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int transType) {
                try {
                    String message = new JSONObject(response).getString("Message");
                    if (transType != 0) {
                        oops(screen, message);
                        return;
                    }
                    Intent home = new Intent(screen, MainActiv.class);
                    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Home receives the message under feedbackmsg or issuemsg, by code, on a
                    // cleared task.
                    home.putExtra(code == 41 ? "feedbackmsg" : "issuemsg", message);
                    screen.startActivity(home);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Get_Notifications: the rows (NotificationID, Notification, InsertDatetime, ReadNotification) open in Notifications. */
    private void notifications(final Context context) {
        final GlobalClass gv = (GlobalClass) context.getApplicationContext();
        sendXml(context, sessionXml(gv, "Get_Notifications"), new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int transType) {
                // A failed or unreadable reply stores an empty list, and the screen still opens.
                gv.setNotificationsList(rowsOf(response, transType, "Notifications"));
                open(context, Notifications.class);
                // Called from Notifications itself, a fresh instance opens and the old one
                // finishes; this is how the list refreshes after a read or removal.
                if (context instanceof Notifications) {
                    ((Notifications) context).finish();
                }
            }
        });
    }

    /** Update_Notification with the id and action ("Read" or "Remove") gv holds; the list is fetched again. */
    private void notificationAction(final Context context) {
        final GlobalClass gv = (GlobalClass) context.getApplicationContext();
        sendXml(context, sessionXml(gv, "Update_Notification", "NotificationID", gv.getNotificationId(),
                "Action", gv.getNotificationAction()), new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int transType) {
                if (transType == 0) {
                    // Success fetches the whole list again instead of editing the list shown.
                    notifications(context);
                    return;
                }
                try {
                    oopsDialog(context, new JSONObject(response).getString("Message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void favourites(final Context context) {
        final GlobalClass gv = (GlobalClass) context.getApplicationContext();
        sendXml(context, sessionXml(gv, "Get_Favourites"), new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int transType) {
                // Stored and opened even on failure, then with an empty list.
                gv.setFavourites(rowsOf(response, transType, "Favourites"));
                open(context, Favourites.class);
            }
        });
    }

    private void dropFavourite(final Context context) {
        final GlobalClass gv = (GlobalClass) context.getApplicationContext();
        // Captured before sending, so the row removed is the one sent even if gv's segment code
        // changes meanwhile.
        final String requestId = gv.getSegmentCode();
        sendXml(context, sessionXml(gv, "Update_Favourite", "RequestID", requestId, "Favourite", gv.getFavourite()), new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int transType) {
                AgentDialogHelper helper = new AgentDialogHelper();
                try {
                    String message = new JSONObject(response).getString("Message");
                    // The dialog shows on both outcomes, titled success or oops.
                    helper.showMessageDialog(context, helper.getLocalizedString(transType == 0 ? "success" : "oops", context), message);
                    // Only a success seen on Favourites edits the list; on any other screen
                    // nothing more is done.
                    if (transType != 0 || !(context instanceof Favourites)) {
                        return;
                    }
                    ArrayList<HashMap<String, String>> rows = gv.getFavourites();
                    for (int i = 0; i < rows.size(); i++) {
                        // The first row whose RequestID matches is removed from gv's list and the
                        // same index is reported to the adapter, so that adapter has to list gv's
                        // rows in this order.
                        if (requestId.equals(rows.get(i).get("RequestID"))) {
                            rows.remove(i);
                            RecyclerView list = ((Favourites) context).findViewById(R.id.recycler_view_for_favourites);
                            list.getAdapter().notifyItemRemoved(i);
                            break;
                        }
                    }
                    // An emptied list hands over to the screen's updateUI; a RequestID that
                    // matches no row leaves the list as it was.
                    if (rows.isEmpty()) {
                        ((Favourites) context).updateUI();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void miniStatement(final Context context) {
        final GlobalClass gv = (GlobalClass) context.getApplicationContext();
        // The report type goes in Statement with the date range gv holds; the rows come back under
        // the key Statement as well.
        sendXml(context, sessionXml(gv, "Mini_Statement", "Statement", gv.getReportType(), "From_Date", gv.getFromDate(),
                "To_Date", gv.getToDate()), new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int transType) {
                // Stored and the screen opened even when the reply fails, then with no rows.
                gv.setStatementList(rowsOf(response, transType, "Statement"));
                open(context, WalletStatement.class);
            }
        });
    }

    private void showCode(final Context context) {
        final GlobalClass gv = (GlobalClass) context.getApplicationContext();
        sendXml(context, sessionXml(gv, "Merchant_Show_Code"), new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int transType) {
                try {
                    JSONObject reply = new JSONObject(response);
                    if (transType != 0) {
                        oopsDialog(context, reply.getString("Message"));
                        return;
                    }
                    // All three values are read in turn; a missing one stops the step there,
                    // leaving the values set before it in gv, and nothing is shown.
                    gv.setOtp(reply.getString("OTP"));
                    gv.setBarcode(reply.getString("Barcode"));
                    gv.setQRCode(reply.getString("QRCode"));
                    // Already on MerchantShowCode (its refresh), the values update in place
                    // instead of stacking a second screen.
                    if (context instanceof MerchantShowCode) {
                        ((MerchantShowCode) context).updateIDs(gv.getOtp(), gv.getBarcode(), gv.getQRCode());
                    } else {
                        open(context, MerchantShowCode.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void merchantDetails(final BaseActivity screen) {
        final GlobalClass gv = (GlobalClass) screen.getApplicationContext();
        Document doc = startRequest(screen, gv, "Get_Merchant_Details");
        screen.TA.appendChild(screen.getElementFromDoc("Merchant_ID", gv.getMerchantId()));
        send(screen, doc, new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int transType) {
                try {
                    JSONObject reply = new JSONObject(response);
                    // The screen gets one string either way: the merchant's Name on success, the
                    // reply's Message on failure; only a success is stored in gv.
                    String name = transType == 0 ? reply.getString("Name") : reply.getString("Message");
                    if (transType == 0) {
                        gv.setMerchantName(name);
                    }
                    if (screen instanceof ORRTollPay) {
                        ((ORRTollPay) screen).updateMerchantDetails(name);
                    } else if (screen instanceof VijayDiaryDailyPayment) {
                        ((VijayDiaryDailyPayment) screen).updateMerchantDetails(name);
                    } else {
                        ((MerchantPay) screen).updateMerchantDetails(name);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void merchantPayment(final BaseActivity screen, String type) {
        GlobalClass gv = (GlobalClass) screen.getApplicationContext();
        Document doc = startRequest(screen, gv, type);
        screen.TA.appendChild(screen.getElementFromDoc("Merchant_ID", gv.getMerchantId()));
        screen.TA.appendChild(screen.getElementFromDoc("Amount", gv.getAmount()));
        screen.TA.appendChild(screen.getElementFromDoc("QR_Code", gv.getQRCodeNumber()));
        screen.TA.appendChild(screen.getElementFromDoc("Description", gv.getDescription()));
        screen.TA.appendChild(screen.getElementFromDoc("TPIN", gv.getTpin()));
        screen.TA.appendChild(screen.getElementFromDoc("Date", gv.getCurrentDateTime()));
        send(screen, doc, printReply(screen));
    }

    private void impsCharges(final BaseActivity screen) {
        GlobalClass gv = (GlobalClass) screen.getApplicationContext();
        // Built without startRequest, so no Session_Id; the transaction code is fixed to IMPS.
        Document doc = screen.getFullyFormedDoc();
        screen.TA.setAttribute("type", "GetTrxnTypesCharges");
        screen.TA.appendChild(screen.getElementFromDoc("Machine_Id", gv.getMachineId()));
        screen.TA.appendChild(screen.getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        screen.TA.appendChild(screen.getElementFromDoc("Transactioncode", "IMPS"));
        // PtoPActivity keeps its amount in the transfer amount, the other screens in gv's amount.
        screen.TA.appendChild(screen.getElementFromDoc("Amount", screen instanceof PtoPActivity ? gv.getTransferAmount() : gv.getAmount()));
        send(screen, doc, new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int transType) {
                try {
                    JSONObject reply = new JSONObject(response);
                    if (transType != 0) {
                        oops(screen, reply.getString("Message"));
                    } else if (screen instanceof PtoPActivity) {
                        ((PtoPActivity) screen).showConfirmation(reply.getDouble("Charges"), reply.getDouble("Servicetax"));
                    } else if (screen instanceof PtoAActivity) {
                        ((PtoAActivity) screen).showConfirmation(reply.getDouble("Charges"), reply.getDouble("Servicetax"));
                    } else if (screen instanceof Favourites) {
                        // 1 to an account, 2 to a mobile
                        ((Favourites) screen).showConfirmation(reply.getDouble("Charges"), reply.getDouble("Servicetax"), gv.getAccountNumber().isEmpty() ? 2 : 1);
                    }
                } catch (Exception e) {
                    oops(screen, screen.getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    private void impsTransfer(final BaseActivity screen) {
        GlobalClass gv = (GlobalClass) screen.getApplicationContext();
        // a favourite to a mobile has no account
        boolean toMobile = screen instanceof PtoPActivity || screen instanceof Favourites && gv.getAccountNumber().isEmpty();
        Document doc = startRequest(screen, gv, "IMPS_Transfer");
        // Each route sends the other route's fields as empty elements rather than leaving them
        // out.
        screen.TA.appendChild(screen.getElementFromDoc("Statement_Type", toMobile ? "MMID" : "IFSC"));
        screen.TA.appendChild(screen.getElementFromDoc("Account_Number", toMobile ? "" : gv.getAccountNumber()));
        screen.TA.appendChild(screen.getElementFromDoc("IFSC_Code", toMobile ? "" : gv.getIfscCode()));
        screen.TA.appendChild(screen.getElementFromDoc("Rec_Mobile_Num", toMobile ? gv.getBeneficiaryMobileNumber() : ""));
        screen.TA.appendChild(screen.getElementFromDoc("Rec_MMID", toMobile ? gv.getBeneficiaryMMID() : ""));
        // Amount follows the same split as impsCharges: the transfer amount on PtoPActivity, gv's
        // amount elsewhere.
        screen.TA.appendChild(screen.getElementFromDoc("Amount", screen instanceof PtoPActivity ? gv.getTransferAmount() : gv.getAmount()));
        screen.TA.appendChild(screen.getElementFromDoc("TPIN", gv.getTpin()));
        screen.TA.appendChild(screen.getElementFromDoc("Date", gv.getCurrentDateTime()));
        send(screen, doc, printReply(screen));
    }

    private void getBeneficiaries(final BaseActivity screen) {
        GlobalClass gv = (GlobalClass) screen.getApplicationContext();
        Document doc = startRequest(screen, gv, "IMPS_GetBeneficiaries");
        // The statement type gv holds selects which beneficiaries are listed.
        screen.TA.appendChild(screen.getElementFromDoc("Statement_Type", gv.getStatementType()));
        screen.TA.appendChild(screen.getElementFromDoc("Date", gv.getCurrentDate()));
        send(screen, doc, new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int transType) {
                try {
                    JSONObject reply = new JSONObject(response);
                    if (transType != 0) {
                        oops(screen, reply.getString("Message"));
                        return;
                    }
                    // BeneficiariesData must be present on success; without it the catch ends the
                    // step with nothing shown.
                    JSONArray list = reply.getJSONArray("BeneficiariesData");
                    if (screen instanceof PtoAActivity) {
                        // Each transfer screen stores the list as text in its static store under
                        // its own route before handling it.
                        screen.getStaticDataBaseContent().setIMPS2Account(list.toString());
                        ((PtoAActivity) screen).handleServiceProviderData(list);
                    } else if (screen instanceof PtoPActivity) {
                        screen.getStaticDataBaseContent().setIMPS2Mobile(list.toString());
                        ((PtoPActivity) screen).handleServiceProviderData(list);
                    } else if (screen instanceof SendMoney) {
                        screen.getStaticDataBaseContent().setWallet2Wallet(list.toString());
                        ((SendMoney) screen).handleServiceProviderData(list);
                    } else {
                        // Any other screen gets the rows as string maps and opens
                        // RemoveBeneficiaryIMPS with them.
                        ArrayList<HashMap<String, String>> beneficiaries = new ArrayList<>();
                        addRows(beneficiaries, list);
                        Intent intent = new Intent(screen, RemoveBeneficiaryIMPS.class);
                        intent.putExtra("HashMap", beneficiaries);
                        screen.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void validateMmid(final BaseActivity screen) {
        GlobalClass gv = (GlobalClass) screen.getApplicationContext();
        Document doc = startRequest(screen, gv, "IMPS_ValidateMMID");
        screen.TA.appendChild(screen.getElementFromDoc("MMID", gv.getMmid()));
        screen.TA.appendChild(screen.getElementFromDoc("Date", gv.getCurrentDateTime()));
        send(screen, doc, new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int transType) {
                try {
                    String message = new JSONObject(response).getString("Message");
                    // Both outcomes only show the reply's message; nothing is stored.
                    screen.pop.showMessageDialog(screen, screen.getAppropriateLangText(transType == 0 ? "success" : "oops"), message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void removeBeneficiary(final BaseActivity screen) {
        final GlobalClass gv = (GlobalClass) screen.getApplicationContext();
        Document doc = startRequest(screen, gv, "IMPS_RemoveBeneficiary");
        screen.TA.appendChild(screen.getElementFromDoc("Statement_Type", gv.getStatementType()));
        screen.TA.appendChild(screen.getElementFromDoc("AccountNumber", gv.getAccountNumber()));
        screen.TA.appendChild(screen.getElementFromDoc("IFSCCode", gv.getIfscCode()));
        screen.TA.appendChild(screen.getElementFromDoc("Rec_Mobile_Num", gv.getBeneficiaryMobile()));
        screen.TA.appendChild(screen.getElementFromDoc("Rec_MMID", gv.getMmid()));
        screen.TA.appendChild(screen.getElementFromDoc("Date", gv.getCurrentDateTime()));
        // Kept for the reply, to find the removed row in the list shown.
        final String account = gv.getAccountNumber();
        final String mobile = gv.getBeneficiaryMobile();
        send(screen, doc, new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int transType) {
                try {
                    String message = new JSONObject(response).getString("Message");
                    if (transType != 0) {
                        oops(screen, message);
                        return;
                    }
                    screen.pop.showMessageDialog(screen, screen.getAppropriateLangText("success"), message);
                    if (screen instanceof RemoveBeneficiaryIMPS) {
                        RemoveBeneficiaryIMPS remove = (RemoveBeneficiaryIMPS) screen;
                        BeneficiaryAdapter adapter = (BeneficiaryAdapter) ((RecyclerView) remove.findViewById(R.id.recycleBeneficiary)).getAdapter();
                        for (int i = 0; adapter != null && i < adapter.beneficiaries.size(); i++) {
                            HashMap<String, String> row = adapter.beneficiaries.get(i);
                            // A non-empty account number matches by BeneficiaryAccountNumber; an
                            // empty one matches by BeneficiaryMobileNumber instead, and only the
                            // first match is removed.
                            if (account.length() > 0 ? account.equals(row.get("BeneficiaryAccountNumber")) : mobile.equals(row.get("BeneficiaryMobileNumber"))) {
                                adapter.beneficiaries.remove(i);
                                adapter.notifyItemRemoved(i);
                                break;
                            }
                        }
                        // Then the screen's own count check and its list reload run, in that
                        // order, whether or not a row matched.
                        remove.checkForBenfListCountandUpdateUI();
                        remove.handleGetBeneficiaryAndStoreThemInPreference();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends TA_xmlRegistration request n and hands a successful reply to the screen's own
     * handler; a failure shows the reply's Message.
     */
    private void registrationRequest(final int n, final Context context) {
        // The shared callback is set before Generate_xml_file is called, since that call is given
        // no callback.
        ApiRequest.callback = new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int errorKey) {
                try {
                    JSONObject reply = new JSONObject(response);
                    if (errorKey != 0) {
                        oopsDialog(context, reply.getString("Message"));
                    } else if (n == 90) {
                        // 90 and 91 pass no data on: the screen's handler only learns of success.
                        callScreen(context, "smsSuccess");
                    } else if (n == 91) {
                        callScreen(context, "OTPverifiedSuccess");
                    } else if (n == 92) {
                        callScreen(context, "panVerifiedSuccess", response);
                    } else if (n == 93) {
                        callScreen(context, "OnAadhaarverified", response);
                    } else if (n == 95) {
                        // rows of Id, DocumentName, POI and POA, as in the cached Indentity_Types
                        JSONArray types = reply.getJSONArray("ServiceProviderDetails");
                        ArrayList<String> poiList = new ArrayList<>();
                        ArrayList<String> poaList = new ArrayList<>();
                        for (int i = 0; i < types.length(); i++) {
                            JSONObject type = types.getJSONObject(i);
                            // POI and POA are read as text and compared with true ignoring case,
                            // so a JSON boolean and a string both count; one document can land in
                            // both lists.
                            if ((type.get("POI") + "").equalsIgnoreCase("true")) {
                                poiList.add(type.getString("DocumentName"));
                            }
                            if ((type.get("POA") + "").equalsIgnoreCase("true")) {
                                poaList.add(type.getString("DocumentName"));
                            }
                        }
                        callScreen(context, "setSpinnerValues", poiList, poaList);
                    } else {
                        // 94 and 96 both end here.
                        callScreen(context, "walletRegistrationSuccessfull");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Request n is handed to TA_xmlRegistration only after the callback above is in place.
        new TA_xmlRegistration().Generate_xml_file(n, context);
    }

    /** AadhaarOTPReq for the number UpgradeWallet (or UpgradeWalletFragment) put in gv, sent as MobileUpdateOTP sends it; success opens the OTP page. */
    private void upgradeWalletOtp(final Context context) {
        GlobalClass gv = (GlobalClass) context.getApplicationContext();
        // Set before sendAadhaarOtp, which is given no callback of its own.
        ApiRequest.callback = new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int errorKey) {
                try {
                    // From MainActiv the fragment under myFragment is cast to
                    // UpgradeWalletFragment, so 63 is expected only while that fragment is shown.
                    if (errorKey != 0) {
                        oopsDialog(context, new JSONObject(response).getString("Message"));
                    } else if (context instanceof UpgradeWallet) {
                        ((UpgradeWallet) context).redirectToOTPPage();
                    } else if (context instanceof MainActiv) {
                        ((UpgradeWalletFragment) ((MainActiv) context).getSupportFragmentManager().findFragmentByTag("myFragment")).startUpgradeOtp();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new AadhaarRequestBuilder().sendAadhaarOtp(context, gv.getAadhaarNumber(), "", "");
    }

    /**
     * Postal services; the code names no type for these (inferred): the customer's details with
     * RequestFlag as DoPRegistration sets it (45, again from DoPOTP 49), then with the OTP (48);
     * pull money by the payer's mobile, the OTP form of FP_Pull_Money_withoutotp (47, then 46 with
     * the OTP, 77 its status); the cash disbursement once the Aadhaar is authenticated (50).
     * Replies go to the screens' own handlers.
     */
    private void dopRequest(final int code, final BaseActivity screen) {
        final GlobalClass gv = (GlobalClass) screen.getApplicationContext();
        // The bill pay screen keeps its mobile, amount, OTP and resend flag in its own gv fields.
        final boolean billPay = screen instanceof DoPPullMoneyForFinancialTrans;
        final boolean registration = code == 45 || code == 48 || code == 49;
        // 45, 48 and 49 register, 50 disburses cash, and 46, 47 and 77 pull money.
        Document doc = startRequest(screen, gv, registration ? "Wallet_Registration" : code == 50 ? "Cash_Disbursement" : "FP_Pull_Money");
        // 77 asks for status, 46 and 48 validate an OTP, and every other code (45, 47, 49, 50)
        // generates one.
        screen.TA.appendChild(screen.getElementFromDoc("Statement", code == 77 ? "Status" : code == 46 || code == 48 ? "ValidateOTP" : "GenerateOTP"));
        if (registration) {
            screen.TA.appendChild(screen.getElementFromDoc("To_MobileNo", gv.getDopMobile()));
            screen.TA.appendChild(screen.getElementFromDoc("Name", gv.getDopName()));
            screen.TA.appendChild(screen.getElementFromDoc("Gender", gv.getDopGender()));
            screen.TA.appendChild(screen.getElementFromDoc("Age", gv.getDopAge()));
            screen.TA.appendChild(screen.getElementFromDoc("Email_Id", gv.getDopEmail()));
            screen.TA.appendChild(screen.getElementFromDoc("Address", gv.getDopAddress()));
            screen.TA.appendChild(screen.getElementFromDoc("AADHAAR", gv.getDopAadhaar()));
            screen.TA.appendChild(screen.getElementFromDoc("RequestFlag", gv.getRequestFlag()));
        } else if (code == 50) {
            // Cash disbursement uses its own gv fields for mobile, amount, Aadhaar and narration.
            screen.TA.appendChild(screen.getElementFromDoc("To_MobileNo", gv.getDopMobileNumber()));
            screen.TA.appendChild(screen.getElementFromDoc("Amount", gv.getDopAmount()));
            screen.TA.appendChild(screen.getElementFromDoc("AADHAAR", gv.getDopAadhaarNumber()));
            screen.TA.appendChild(screen.getElementFromDoc("Narration", gv.getDopNarration()));
        } else {
            screen.TA.appendChild(screen.getElementFromDoc("To_MobileNo", billPay ? gv.getPullMoneyMobile() : gv.getReceiverMobile()));
            screen.TA.appendChild(screen.getElementFromDoc("Amount", billPay ? gv.getPullMoneyAmount() : gv.getAmount()));
            // The resend flag is the bill pay screen's own; otherwise it is 1 only for 47 sent
            // again from DoPOTP.
            screen.TA.appendChild(screen.getElementFromDoc("ResendOtpFlag", billPay ? gv.getResendOtpFlag() : code == 47 && screen instanceof DoPOTP ? "1" : "0"));
        }
        // Only the validating codes carry the OTP and the RefID kept from the generating reply.
        if (code == 46 || code == 48) {
            screen.TA.appendChild(screen.getElementFromDoc("MobileOTP", billPay ? gv.getOtp() : gv.getDopOtp()));
            screen.TA.appendChild(screen.getElementFromDoc("OTP_RefID", gv.getOtpReference()));
        }
        screen.TA.appendChild(screen.getElementFromDoc("Date", gv.getCurrentDateTime()));
        send(screen, doc, new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int errorKey) {
                try {
                    JSONObject reply = new JSONObject(response);
                    // optString gives an empty message where the reply has none, so the screens
                    // below still get a string.
                    String message = reply.optString("Message");
                    // Order matters: the bill pay status (46, 77) and DoPOTP's validations go to
                    // their screens before errorKey is tested, with responseCode or a 0 or 1
                    // result, so those screens judge failures themselves.
                    if (billPay && (code == 46 || code == 77)) {
                        ((DoPPullMoneyForFinancialTrans) screen).finishPullMoneyStatusWithResult(responseCode, message);
                    } else if (screen instanceof DoPOTP && (code == 46 || code == 48)) {
                        ((DoPOTP) screen).resolveNextPage(errorKey == 0 ? 0 : 1, message);
                    } else if (errorKey != 0) {
                        screen.pop.showErrorDialog(screen, screen.getAppropriateLangText("oops"), message);
                    } else if (code == 50) {
                        ((DoPCashDisbursement) screen).showAadhaarText();
                        screen.pop.showMessageDialog(screen, screen.getAppropriateLangText("success"), message);
                    } else {
                        // The generating reply's RefID is stored for the 46 or 48 that validates
                        // it.
                        gv.setOtpReference(reply.optString("RefID"));
                        if (screen instanceof DoPRegistration) {
                            ((DoPRegistration) screen).gotoOtpPage();
                        } else if (screen instanceof DoPPullMoney) {
                            ((DoPPullMoney) screen).gotoOtpPage();
                        } else if (billPay && !"1".equals(gv.getResendOtpFlag())) {
                            ((DoPPullMoneyForFinancialTrans) screen).enableOtpScreen();
                        } else {
                            // A resend (flag 1 on bill pay, or any generating code from DoPOTP)
                            // only confirms with a toast.
                            android.widget.Toast.makeText(screen, screen.getAppropriateLangText("otpSentSuccessfully"), android.widget.Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    screen.pop.showErrorDialog(screen, screen.getAppropriateLangText("oops"), screen.getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /** GetTrxnTypesCharges for the transaction type the screen set ("UMU"), handed to showConfirmation. */
    private void mobileUpdateCharges(final CaptureAgentUserBiometric screen) {
        GlobalClass gv = (GlobalClass) screen.getApplicationContext();
        Document doc = screen.getFullyFormedDoc();
        screen.TA.setAttribute("type", "GetTrxnTypesCharges");
        screen.TA.appendChild(screen.getElementFromDoc("Machine_Id", gv.getMachineId()));
        screen.TA.appendChild(screen.getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        screen.TA.appendChild(screen.getElementFromDoc("Transactioncode", gv.getTransactionType()));
        // The charges are asked for an amount of 0, with the transaction type the screen stored in
        // gv.
        screen.TA.appendChild(screen.getElementFromDoc("Amount", "0"));
        send(screen, doc, new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int transType) {
                try {
                    JSONObject reply = new JSONObject(response);
                    if (transType != 0) {
                        oops(screen, reply.getString("Message"));
                    } else {
                        // Charges and Servicetax must both be numbers in the reply; otherwise the
                        // catch shows the unavailable message.
                        screen.showConfirmation(reply.getDouble("Charges"), reply.getDouble("Servicetax"));
                    }
                } catch (Exception e) {
                    oops(screen, screen.getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * The second bus flow (BusTicketsActivity and the screens it opens). The code names no type
     * or field for these (inferred), but my trips, sent as the first flow sends it. 24: the
     * cities buses leave from while there are none, filled into the list the screen holds, else
     * the destinations of the chosen source, then the destination dialog; 25: the trips of the
     * route and date, kept whole for loadTripDetails and listed for SearchBuses; 26: the seats of
     * the chosen bus for BusTicketSeatSelection; 28 the booking, 31 the cancellation of the seats
     * chosen and 35 a booked ticket, each answered with the ticket BusTicketPrintTicket parses and
     * shows; 34: the agent's bookings for BusTicketMyTrips.
     */
    private void busRequest(final int code, final BaseActivity screen) {
        final GlobalClass gv = (GlobalClass) screen.getApplicationContext();
        // Decided once before sending: while gv has no source cities, 24 fetches sources, and the
        // reply is read with the same flag.
        final boolean sources = code == 24 && gv.getSourceCitiesList().isEmpty();
        Document doc = startRequest(screen, gv, sources ? "Bus_Sources" : code == 24 ? "Bus_Destinations" : code == 25 ? "Bus_AvailableTrips"
                : code == 26 ? "Bus_TripDetails" : code == 28 ? "Bus_BookTicket" : code == 31 ? "Bus_CancelTicket"
                : code == 34 ? "mybustrips" : "Bus_TicketDetails");
        // && binds before ||: Source_Id goes with 24 only when asking destinations, and always
        // with 25; 28 adds it later among its own fields.
        if (code == 24 && !sources || code == 25) {
            screen.TA.appendChild(screen.getElementFromDoc("Source_Id", gv.getSourceCityId()));
        }
        if (code == 25 || code == 28) {
            screen.TA.appendChild(screen.getElementFromDoc("Destination_Id", gv.getDestinationCityId()));
            screen.TA.appendChild(screen.getElementFromDoc("Journey_Date", gv.getJourneyDate()));
        }
        if (code == 26 || code == 28) {
            screen.TA.appendChild(screen.getElementFromDoc("Trip_Id", gv.getBusId()));
        }
        if (code == 28) {
            // The booking's order id is generated here and kept in gv before sending.
            String orderId = screen.pop.generateOrderId(screen);
            gv.setOrderId(orderId);
            screen.TA.appendChild(screen.getElementFromDoc("Order_Id", orderId));
            screen.TA.appendChild(screen.getElementFromDoc("Source_Id", gv.getSourceCityId()));
            screen.TA.appendChild(screen.getElementFromDoc("Boarding_Point_Id", gv.getBoardingPointId()));
            screen.TA.appendChild(screen.getElementFromDoc("Seats", gv.getSelectedSeatNumbers()));
            screen.TA.appendChild(screen.getElementFromDoc("Fares", gv.getBusFares()));
            screen.TA.appendChild(screen.getElementFromDoc("Names", gv.getBusPassengerNames()));
            screen.TA.appendChild(screen.getElementFromDoc("Ages", gv.getBusPassengerAges()));
            screen.TA.appendChild(screen.getElementFromDoc("Titles", gv.getBusPassengerTitles()));
            screen.TA.appendChild(screen.getElementFromDoc("Genders", gv.getBusPassengerGenders()));
            screen.TA.appendChild(screen.getElementFromDoc("Ladies_Seats", gv.getBusPassengerLadies()));
            screen.TA.appendChild(screen.getElementFromDoc("Primary", gv.getBusPrimaryPassengers()));
            screen.TA.appendChild(screen.getElementFromDoc("Email", gv.getBusTicketEmail()));
            screen.TA.appendChild(screen.getElementFromDoc("Ticket_Mobile", gv.getTicketMobileNumber()));
            screen.TA.appendChild(screen.getElementFromDoc("Id_Proof_Type", gv.getBusIdProofType()));
            screen.TA.appendChild(screen.getElementFromDoc("Id_Proof_Number", gv.getBusIdProofNumber()));
            screen.TA.appendChild(screen.getElementFromDoc("Amount", gv.getSelectedSeatsFare()));
            screen.TA.appendChild(screen.getElementFromDoc("Pay_Type", gv.getPayType()));
            screen.TA.appendChild(screen.getElementFromDoc("Redeem_Points", gv.getRedeemRewardPoints()));
            screen.TA.appendChild(screen.getElementFromDoc("TPIN", gv.getTpin()));
        }
        if (code == 31 || code == 35) {
            // The cancellation sends gv's order id, a ticket lookup the cancel order id.
            screen.TA.appendChild(screen.getElementFromDoc("Order_Id", code == 31 ? gv.getOrderId() : gv.getCancelOrderId()));
        }
        if (code == 31) {
            screen.TA.appendChild(screen.getElementFromDoc("Seats", gv.getCancelSeats()));
        }
        // Every code but 34 carries the date.
        if (code != 34) {
            screen.TA.appendChild(screen.getElementFromDoc("Date", gv.getCurrentDate()));
        }
        sendThen(screen, doc, reply -> {
            if (code == 24) {
                ArrayList<HashMap<String, String>> cities = new ArrayList<>();
                JSONArray rows = reply.getJSONObject("Response").getJSONArray("cities");
                for (int i = 0; i < rows.length(); i++) {
                    HashMap<String, String> city = new HashMap<>();
                    // Each city is a one-entry map from its id to its name.
                    city.put(rows.getJSONObject(i).getString("id"), rows.getJSONObject(i).getString("name"));
                    cities.add(city);
                }
                if (sources) {
                    // Sources are appended to gv's list, so the next 24 sees it non-empty and asks
                    // for destinations.
                    gv.getSourceCitiesList().addAll(cities);
                } else {
                    // Destinations replace the old list, then the screen's destination dialog
                    // follows.
                    gv.setDestinationCitiesList(cities);
                    ((BusTicketsActivity) screen).getDestListAfterSourceSelection();
                }
            } else if (code == 25) {
                // The whole reply is kept as text for loadTripDetails; the maps below hold only
                // what the list shows.
                gv.setAvailableTrips(reply.toString());
                ArrayList<HashMap<String, String>> buses = new ArrayList<>();
                JSONArray trips = reply.getJSONObject("Response").getJSONArray("availableTrips");
                for (int i = 0; i < trips.length(); i++) {
                    JSONObject trip = trips.getJSONObject(i);
                    int departure = trip.getInt("departureTime");
                    int arrival = trip.getInt("arrivalTime");
                    HashMap<String, String> bus = new HashMap<>();
                    bus.put("id", trip.getString("id"));
                    bus.put("travels", trip.optString("travels"));
                    bus.put("busType", trip.optString("busType"));
                    bus.put("availableSeats", trip.optString("availableSeats"));
                    bus.put("Fares", trip.optString("fares"));
                    // Times go both formatted for display and as the raw integer in
                    // departureTimeInteger.
                    bus.put("departureTime", AgentDialogHelper.formatMinutesAsTime(departure));
                    bus.put("departureTimeInteger", "" + departure);
                    bus.put("arrivalTime", AgentDialogHelper.formatMinutesAsTime(arrival));
                    bus.put("TimeDuration", screen.pop.formatDuration(arrival, departure));
                    // Departure 600 and arrival 780 give DurationInteger 180, kept as a plain
                    // number beside the formatted duration.
                    bus.put("DurationInteger", "" + (arrival - departure));
                    buses.add(bus);
                }
                gv.setBusList(buses);
                open(screen, SearchBuses.class);
            } else if (code == 26) {
                ArrayList<HashMap<String, String>> seats = new ArrayList<>();
                addRows(seats, reply.getJSONObject("Response").getJSONArray("seats"));
                gv.setSeatsList(seats);
                open(screen, BusTicketSeatSelection.class);
            } else if (code == 34) {
                // transType 0 is passed because sendThen has already confirmed success; the rows
                // sit under Response.
                gv.setBookedTicketList(rowsOf(reply.toString(), 0, "Response"));
                open(screen, BusTicketMyTrips.class);
            } else {
                // the ticket, parsed into gv as the ticket screen reads it
                BusTicketPrintTicket ticket = new BusTicketPrintTicket();
                // An instance made with new and never started, given gv so its parser can write
                // the ticket there.
                ticket.gv = gv;
                ticket.jsonParsePrintTicket(reply.toString());
                Intent intent = new Intent(screen, BusTicketPrintTicket.class);
                if (code == 35) {
                    // A looked-up ticket makes its cancel order id the current order id; a booking
                    // or cancellation instead marks the screen with fromConfirmation or
                    // fromCancellation.
                    gv.setOrderId(gv.getCancelOrderId());
                } else {
                    intent.putExtra(code == 28 ? "fromConfirmation" : "fromCancellation", "true");
                }
                screen.startActivity(intent);
            }
        }, null);
    }

    /**
     * The name typed matched with the PAN holder's name (type and fields inferred); a match goes
     * to the screen's fuzzySuccess, a failure shows the reply's Message.
     */
    private void panNameMatch(final Context context) {
        GlobalClass gv = (GlobalClass) context.getApplicationContext();
        // sendOwn routes this reply to the callback given here, with fields in the listed order.
        sendOwn(context, "PAN_NameMatch", new String[][]{{"Machine_Id", gv.getMachineId()}, {"Mobile_num", gv.getMobileNumber()},
                {"Session_Id", gv.getSessionId()}, {"PAN_Number", gv.getPanNumber()}, {"Name", gv.getNameToMatch()},
                {"PAN_Name", gv.getPanHolderName()}, {"Date", gv.getCurrentDateTime()}}, new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int errorKey) {
                try {
                    if (errorKey != 0) {
                        oopsDialog(context, new JSONObject(response).getString("Message"));
                    } else {
                        callScreen(context, "fuzzySuccess");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** GetState replies go to setStateSpinner, GetDistrict replies to setDistrictText as names. */
    private void stateOrDistrictRequest(final Context context) {
        final GlobalClass gv = (GlobalClass) context.getApplicationContext();
        // Captured so the reply is read as the request that was sent.
        final String requestName = gv.getRequestName();
        sendOwn(context, requestName, new String[][]{{"Machine_Id", gv.getMachineId()}, {"Mobile_num", gv.getMobileNumber()},
                {"State_Id", gv.getStateCode()}}, new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int errorKey) {
                // A failure passes nothing to the screen.
                if (errorKey != 0) {
                    return;
                }
                if ("GetState".equals(requestName)) {
                    // States go to the screen as the raw reply, which it parses itself.
                    callScreen(context, "setStateSpinner", response);
                    return;
                }
                ArrayList<String> districts = new ArrayList<>();
                try {
                    JSONArray rows = new JSONObject(response).getJSONArray("GetData");
                    for (int i = 0; i < rows.length(); i++) {
                        districts.add(rows.getJSONObject(i).getString("District"));
                    }
                } catch (Exception e) {
                    // A parse failure still calls setDistrictText with the names read so far,
                    // possibly none.
                    e.printStackTrace();
                }
                callScreen(context, "setDistrictText", districts);
            }
        });
    }

    /**
     * The IFSC bank list of the KYC screens' beneficiary part, as Value to Text, for their
     * getSPHashMapList: the list cached at login, else Get_MasterTableData for it.
     */
    private void kycBankList(final Context context) {
        final GlobalClass gv = (GlobalClass) context.getApplicationContext();
        // a new beneficiary asks for the IFSC or the MMID (NBIN) bank list
        String list = context instanceof AddBenefeciaryIMPS ? gv.getServiceListType() : "IMPSBankIFSCList";
        try {
            // For any list but IMPSBankIFSCList this parses an empty string, which throws, so only
            // the IFSC list can come from the cache; a null static data or an unreadable cache
            // throws as well, and every throw falls to the request below.
            callScreen(context, "getSPHashMapList", valueToText(new JSONArray("IMPSBankIFSCList".equals(list) ? gv.getStaticData().getIMPSBankIFSCList() : "")));
            return;
        } catch (Exception e) {
            // not cached: asked for below
        }
        // The fetch names the same list the cache check used, so a new beneficiary screen gets its
        // IFSC or MMID list from the server.
        sendOwn(context, "Get_MasterTableData", new String[][]{{"Machine_Id", gv.getMachineId()}, {"Mobile_num", gv.getMobileNumber()},
                {"Session_Id", gv.getSessionId()}, {"Statement", list}, {"Date", gv.getCurrentDate()}}, new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int errorKey) {
                try {
                    // A failed fetch gives the screen no list at all.
                    if (errorKey == 0) {
                        callScreen(context, "getSPHashMapList", valueToText(new JSONObject(response).getJSONArray("ServiceProviderDetails")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rows to a Value to Text map, with Value turned into a string; a later row with the same
     * Value overwrites an earlier one.
     */
    private static HashMap<String, String> valueToText(JSONArray rows) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < rows.length(); i++) {
            map.put("" + rows.getJSONObject(i).get("Value"), rows.getJSONObject(i).getString("Text"));
        }
        return map;
    }

    /** The rows of the reply's list under key, one map a row, if the reply is a success; none if it can't be read. */
    private static ArrayList<HashMap<String, String>> rowsOf(String response, int transType, String key) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        try {
            // optJSONArray gives null for a missing key, which addRows treats as no rows.
            JSONArray list = new JSONObject(response).optJSONArray(key);
            // Failure replies yield an empty list, not null, so callers can store the result
            // directly.
            if (transType == 0) {
                addRows(rows, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }

    private static void addRows(ArrayList<HashMap<String, String>> rows, JSONArray list) throws Exception {
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject row = list.getJSONObject(i);
            HashMap<String, String> map = new HashMap<>();
            // Every key of the row becomes an entry read with getString, so each map holds
            // whatever fields the server sent for that row.
            for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, row.getString(key));
            }
            rows.add(map);
        }
    }

    /** The screen's request of this type, begun with the Machine_Id, Mobile_num and Session_Id. */
    private static Document startRequest(BaseActivity screen, GlobalClass gv, String type) {
        // Callers append their own fields to screen.TA after this returns, then send doc.
        Document doc = screen.getFullyFormedDoc();
        screen.TA.setAttribute("type", type);
        screen.TA.appendChild(screen.getElementFromDoc("Machine_Id", gv.getMachineId()));
        screen.TA.appendChild(screen.getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        screen.TA.appendChild(screen.getElementFromDoc("Session_Id", gv.getSessionId()));
        return doc;
    }

    /** Sends the request the screen holds; the reply goes to callback. */
    private static void send(BaseActivity screen, Document doc, ResponseCallback callback) {
        // formNormalRequest turns the document into XML; formFinalRequest wraps that, and both go
        // to ApiRequest, with the callback attached after construction.
        String xml = screen.formNormalRequest(doc);
        new ApiRequest(screen.formFinalRequest(xml), xml, screen).setCallback(callback);
    }

    /** The request XML of this type, with the elements given as name, value pairs in their order. */
    private static String requestXml(String type, Object... elements) {
        // Terminal_Number 84 and Terminal_Name TW are fixed on every string-built request.
        StringBuilder xml = new StringBuilder("<Request type=\"" + type + "\" Terminal_Number=\"84\" Terminal_Name=\"TW\">");
        // Pairs are read two at a time, so ("Date", d) becomes <Date>d</Date>; an odd number of
        // elements reaches past the array's end and throws.
        for (int i = 0; i < elements.length; i += 2) {
            xml.append("<").append(elements[i]).append(">").append(elements[i + 1]).append("</").append(elements[i]).append(">");
        }
        return xml.append("</Request>").toString();
    }

    /** requestXml with Machine_Id, Mobile_num and Session_Id first and the Date (with time) last. */
    private static String sessionXml(GlobalClass gv, String type, Object... elements) {
        // Eight slots more than the caller's pairs: six for the session fields before them and two
        // for the date after. Two caller pairs (4 elements) give 12 slots: 0 to 5 session, 6 to 9
        // the pairs, 10 and 11 Date.
        Object[] all = new Object[elements.length + 8];
        all[0] = "Machine_Id";
        all[1] = gv.getMachineId();
        all[2] = "Mobile_num";
        all[3] = gv.getMobileNumber();
        all[4] = "Session_Id";
        all[5] = gv.getSessionId();
        System.arraycopy(elements, 0, all, 6, elements.length);
        all[all.length - 2] = "Date";
        all[all.length - 1] = gv.getCurrentDateTime();
        return requestXml(type, all);
    }

    /** Folio requests go through ProcessRequest, which sends them to the folio endpoint; the reply goes to callback. */
    private static void sendFolio(Context context, String xml, ResponseCallback callback) {
        // The shared callback is set first, since ProcessRequest is given no callback.
        ApiRequest.callback = callback;
        new ProcessRequest(new EncryptedRequestBuilder(context).buildXmlRequest(xml), xml, context);
    }

    private static void sendXml(Context context, String xml, ResponseCallback callback) {
        // Unlike send, the XML here is already a string, so the encrypted builder wraps it
        // directly.
        new ApiRequest(new EncryptedRequestBuilder(context).buildXmlRequest(xml), xml, context).setCallback(callback);
    }

    /** A payment's reply: the receipt to print on success, else the reply's message. */
    private static ResponseCallback printReply(final BaseActivity screen) {
        return new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int transType) {
                try {
                    // Only the reply's Message reaches the print dialog; a reply without Message
                    // shows nothing on either outcome.
                    String message = new JSONObject(response).getString("Message");
                    if (transType == 0) {
                        screen.pop.showPrintDialog(screen, message, "0", 0, 0);
                    } else {
                        screen.pop.showErrorDialog(screen, screen.getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /** The oops dialog of a screen with this message. */
    private static void oops(BaseActivity screen, String message) {
        screen.pop.showMessageDialog(screen, screen.getAppropriateLangText("oops"), message);
    }

    /** The oops dialog with this message where the context is no screen of ours. */
    private static void oopsDialog(Context context, String message) {
        // A fresh helper, since a plain context has no pop field.
        AgentDialogHelper pop = new AgentDialogHelper();
        pop.showMessageDialog(context, pop.getLocalizedString("oops", context), message);
    }

    /** Opens the screen, as a new task for a context that is no activity (adapters, dialogs). */
    private static void open(Context context, Class<?> screen) {
        Intent intent = new Intent(context, screen);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // activity, such as the application context.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Sends a request from a screen that has no request builder of its own; the reply goes to its own handler. */
    private static void sendOwn(Context context, String type, String[][] fields, final ResponseCallback reply) {
        String xml = "";
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("Request");
            doc.appendChild(root);
            root.setAttribute("type", type);
            for (String[] field : fields) {
                Element element = doc.createElement(field[0]);
                // A null value is written as an empty element.
                element.appendChild(doc.createTextNode(field[1] == null ? "" : field[1]));
                root.appendChild(element);
            }
            StringWriter writer = new StringWriter();
            // The identity transformer serializes the document into the string that is sent.
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(writer));
            xml = writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        new ApiRequest(new EncryptedRequestBuilder(context).buildXmlRequest(xml), xml, context) {
            @Override
            public void handleResponse(String response) {
                // this reply's own handler; the shared one stays with the requests still waiting
                ResponseCallback waiting = callback;
                callback = reply;
                super.handleResponse(response);
                callback = waiting;
            }
        };
    }

    /** The KYC screens share handler names but no type: calls the screen's public handler by name. */
    private static void callScreen(Object screen, String handler, Object... args) {
        // getMethods lists public methods, inherited ones included; the first whose name and
        // argument count match is invoked, and the search stops there even if the call throws.
        // With no match nothing is called and no error shows.
        for (java.lang.reflect.Method method : screen.getClass().getMethods()) {
            if (method.getName().equals(handler) && method.getParameterTypes().length == args.length) {
                try {
                    method.invoke(screen, args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    /**
     * Goes on with the KYC level chosen before the location check: "0" medium (Aadhaar eKYC web
     * view), "2" low.
     */
    private void afterLocation(Context context) {
        GlobalClass gv = (GlobalClass) context.getApplicationContext();
        if (context instanceof KYCListActivity) {
            // Any value other than 0 or 2 does nothing.
            if ("0".equals(gv.getKycLevel())) {
                ((KYCListActivity) context).goToMediumKycRegistration();
            } else if ("2".equals(gv.getKycLevel())) {
                ((KYCListActivity) context).goToLowKycRegistration();
            }
        } else if (context instanceof UpdateKYCListsActivity) {
            // The update list reads the upgrade KYC type instead, with the same 0 and 2.
            if ("0".equals(gv.getUpgradeKycType())) {
                ((UpdateKYCListsActivity) context).handleMediumKycOptionSelection();
            } else if ("2".equals(gv.getUpgradeKycType())) {
                ((UpdateKYCListsActivity) context).handleLowKycOptionSelection();
            }
        } else if (context instanceof NewUpgradeWalletActivity) {
            ((NewUpgradeWalletActivity) context).processMediumKYC();
        }
    }

    // Call sites name launch in these other ways too.
    public void applyTransition(int code, Context context) {
        // Forwards unchanged; every alias below behaves exactly as launch, code 88 and unknown
        // codes included.
        launch(code, context);
    }

    public void execute(int code, Context context) {
        launch(code, context);
    }

    public void launchActivity(int code, Context context) {
        launch(code, context);
    }

    public void launchForResult(int code, Context context) {
        launch(code, context);
    }

    public void openScreen(int code, Context context) {
        launch(code, context);
    }

    public void sendRequest(int code, Context context) {
        launch(code, context);
    }

    public void start(int code, Context context) {
        launch(code, context);
    }
}
