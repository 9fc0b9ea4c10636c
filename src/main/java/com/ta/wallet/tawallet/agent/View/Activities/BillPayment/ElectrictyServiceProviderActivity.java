/*
 * Runs the electricity bill-payment screen. It reads a ServiceProviderDetails parcel and an
 * account number from the launching intent, then chooses an entry fragment from the provider's
 * integration type and value and places it in R.id.content. The fragments report back through the
 * listener callbacks below. Those callbacks either put a bill-details fragment into
 * R.id.content_bill or, when they get null data, remove that fragment again by its tag. findViews
 * must set masterModels before anything else runs, because fragmentTransaction dereferences it and
 * the NPDCL details fragment receives it.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments.APSPDCLFragment;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments.BillDetailsFragment;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments.EsselBillPaymentFragment;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments.IpayElectricityFragment;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments.NPDCLBillDetailsFragment;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments.NPDCLFragment;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments.SPDCLBillDetailsFragment;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments.SPDCLTelangana;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.BillDetailsIpay;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.NPDCLBillEnquiryResponse;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Implements one listener per entry or detail fragment so every fragment talks only to this
 * activity; several of these callbacks are intentionally left empty.
 */
public class ElectrictyServiceProviderActivity extends BaseActivity implements SPDCLTelangana.OnSPDCLFragmentInteractionListener,
        NPDCLFragment.OnNPDCLFragmentInteractionListener, IpayElectricityFragment.OniPayFragmentInteractionListener,
        BillDetailsFragment.OnBillDetailsFragmentInteractionListener,EsselBillPaymentFragment.OnEsselFragmentInteractionListener,
        NPDCLBillDetailsFragment.OnNPDCLBillListener {

    /**
     * Provider record taken from the intent extra "serviceProviderDetails"; its integration and
     * value choose the entry fragment, and it is passed into most fragment factories.
     */
    ServiceProviderDetails masterModels;
    String title = "";
    /**
     * Account number from the intent extra "acc_no", forwarded to the entry fragments. Several
     * callbacks have a ServiceProviderDetails parameter with the same name that shadows this field
     * inside them.
     */
    String acc_no = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_activity_electricty_service_provider");
    }

    @Override
    public int getView() {
        // The layout must contain both R.id.content (entry fragment) and R.id.content_bill (bill
        // details), since both ids are used as fragment containers here.
        return R.layout.activity_electricty_service_provider;
    }

    @Override
    public void findViews() {
        Intent intent = getIntent();

        // getExtras() returns null when the intent has no extras, so the caller must always supply
        // this bundle; a missing "acc_no" key makes getString return null and overwrites the ""
        // default.
        masterModels = intent.getExtras().getParcelable("serviceProviderDetails");
        acc_no = intent.getExtras().getString("acc_no");

        // The provider value's string form is the switch key used in fragmentTransaction; a null
        // value would throw here before any fragment is shown.
        fragmentTransaction(masterModels.getValue().toString());
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void makeCircleEroRequest() {

    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public void onNPDCLFragmentInteraction(NPDCLBillEnquiryResponse billResponse, String consumerNumber, String mobNo) {
        FragmentManager fragmentManager;
        FragmentTransaction transaction;
        Fragment fragment;
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // Details are shown only when the response, consumer number and mobile number are all
        // non-null; any null means the caller wants the previous details cleared.
        if (billResponse != null && consumerNumber != null&& mobNo != null) {
            transaction.replace(R.id.content_bill, NPDCLBillDetailsFragment.newInstance(billResponse, masterModels, consumerNumber, mobNo), "NPDCLBillDetailsFragment");
            // commitAllowingStateLoss lets the swap happen even after the activity state was
            // saved, at the price of the change being lost if the activity is later restored.
            transaction.commitAllowingStateLoss();
        } else {
            fragment = fragmentManager.findFragmentByTag("NPDCLBillDetailsFragment");
            if (fragment != null) {
                // A fresh transaction is begun because the one opened above is left uncommitted on
                // this branch; this removal uses plain commit, which throws IllegalStateException
                // if state has already been saved.
                transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
            }
        }
    }

    @Override
    public void onBillFragmentInteraction() {

    }

    /**
     * Receives the provider as a ServiceProviderDetails named acc_no but takes no action.
     */
    @Override
    public void onEpdclFragmentInteraction(String serviceProvider, String consumerNo, ServiceProviderDetails acc_no) {

    }

    /**
     * Same show-or-clear pattern as the NPDCL callback, but the bill response is passed through
     * untyped and the fragment is tracked under the tag "SPDCLBillFragm".
     */
    @Override
    public void onFragmentInteraction(Object billResponse, String consumerNumber, String mobNo, ServiceProviderDetails acc_no) {

        FragmentManager fragmentManager;
        FragmentTransaction transaction;
        Fragment fragment;
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        if (billResponse != null && consumerNumber != null && mobNo != null) {
            transaction.replace(R.id.content_bill, SPDCLBillDetailsFragment.newInstance(billResponse, consumerNumber, mobNo, acc_no), "SPDCLBillFragm");
            transaction.commitAllowingStateLoss();
        } else {
            fragment = fragmentManager.findFragmentByTag("SPDCLBillFragm");
            if (fragment != null) {
                transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
            }
        }
    }

    /**
     * The parameter holds the provider value, not an account number. The integration name is
     * compared case-insensitively, but the switch on the value is case-sensitive and exact. For
     * example, integration "ipay_bbps" with value "DNE" yields an IpayElectricityFragment labelled
     * with ServiceConnectionNumber.
     */
    public void fragmentTransaction(String accNo) {
        Fragment fragment = null;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (masterModels.getIntegration() != null) {
            // All three integrations share this branch. Every code gets the same fragment class;
            // the case groups differ only in the label resource passed as the third argument,
            // which names the number the user must enter.
            if (masterModels.getIntegration().equalsIgnoreCase("IPAY") || masterModels.getIntegration().equalsIgnoreCase("IPAY_BBPS") || masterModels.getIntegration().equalsIgnoreCase("FSS")) {
                switch (accNo) {
                    case "BRE":
                    case "BYE":
                    case "MDE":
                        fragment = IpayElectricityFragment.newInstance(accNo, masterModels, getString(R.string.CustomerNumber), masterModels.getBillFetchEnabled(), acc_no);
                        // The fragment is added to R.id.content under the tag "HELLO" and
                        // committed at once; the same instance is placed again in the block after
                        // the if/else.
                        transaction.add(R.id.content, fragment, "HELLO");
                        transaction.commit();
                        break;

                    case "DDE":
                    case "DHE":
                    case "PPE":
                    case "REE":
                    case "UHE":
                        fragment = IpayElectricityFragment.newInstance(accNo, masterModels, getString(R.string.ElAccountNumber), masterModels.getBillFetchEnabled(), acc_no);
                        transaction.add(R.id.content, fragment, "HELLO");
                        transaction.commit();
                        break;

                    case "DNE":
                    case "UKE":
                        fragment = IpayElectricityFragment.newInstance(accNo, masterModels, getString(R.string.ServiceConnectionNumber), masterModels.getBillFetchEnabled(), acc_no);
                        transaction.add(R.id.content, fragment, "HELLO");
                        transaction.commit();
                        break;

                    case "BME":
                    case "DGE":
                    case "MGE":
                    case "MPE":
                    case "NDE":
                    case "NOE":
                    case "NUE":
                    case "PGE":
                    case "SNE":
                    case "SOE":
                    case "TME":
                    case "TNE":
                    case "UGE":
                    case "UPE":
                    case "URE":
                    case "WOE":
                        fragment = IpayElectricityFragment.newInstance(accNo, masterModels, getString(R.string.ConsumerNumber), masterModels.getBillFetchEnabled(), acc_no);
                        transaction.add(R.id.content, fragment, "HELLO");
                        transaction.commit();
                        break;

                    case "IBE":
                    case "IPE":
                    case "MME":
                    case "NBE":
                    case "SBE":
                        fragment = IpayElectricityFragment.newInstance(accNo, masterModels, getString(R.string.CANumber), masterModels.getBillFetchEnabled(), acc_no);
                        transaction.add(R.id.content, fragment, "HELLO");
                        transaction.commit();
                        break;

                    case "CCE":
                    case "JUE":
                        fragment = IpayElectricityFragment.newInstance(accNo, masterModels, getString(R.string.BusinessPartnerNumber), masterModels.getBillFetchEnabled(), acc_no);
                        transaction.add(R.id.content, fragment, "HELLO");
                        transaction.commit();
                        break;

                    case "AJE":
                    case "ARE":
                    case "BKE":
                    case "BPE":
                    case "DRE":
                    case "JRE":
                    case "KRE":
                        fragment = IpayElectricityFragment.newInstance(accNo, masterModels, getString(R.string.KServiceNum), masterModels.getBillFetchEnabled(), acc_no);
                        transaction.add(R.id.content, fragment, "HELLO");
                        transaction.commit();
                        break;

                    case "AAE":
                    case "MEE":
                    case "TTE":
                        fragment = IpayElectricityFragment.newInstance(accNo, masterModels, getString(R.string.ConsumerID), masterModels.getBillFetchEnabled(), acc_no);
                        transaction.add(R.id.content, fragment, "HELLO");
                        transaction.commit();
                        break;

                    case "AEE":
                    case "TPE":
                        fragment = IpayElectricityFragment.newInstance(accNo, masterModels, getString(R.string.confServiceNum), masterModels.getBillFetchEnabled(), acc_no);
                        transaction.add(R.id.content, fragment, "HELLO");
                        transaction.commit();
                        break;

                    // Unlisted codes still get a fragment, with the generic CustomerIDAccountID
                    // label, so this branch never leaves fragment null.
                    default:
                        fragment = IpayElectricityFragment.newInstance(accNo, masterModels, getString(R.string.CustomerIDAccountID), masterModels.getBillFetchEnabled(), acc_no);

                        transaction.add(R.id.content, fragment, "HELLO");
                        transaction.commit();
                        break;
                }
            } else if (masterModels.getIntegration().equalsIgnoreCase("Department")) {
                switch (accNo) {
                    case "NPDCL - Telangana":
                        // The NPDCL fragment gets an empty second argument and no provider record;
                        // it later supplies bill data through onNPDCLFragmentInteraction, which
                        // adds masterModels itself.
                        fragment = NPDCLFragment.newInstance(accNo, "", acc_no);
                        transaction.add(R.id.content, fragment, "HELLO");
                        transaction.commit();
                        break;
                    case "AEE":
                    case "TSE":
                        fragment = SPDCLTelangana.newInstance(accNo, masterModels, acc_no);
                        transaction.add(R.id.content, fragment, "HELLO");
                        transaction.commit();
                        break;

                    case "E-NG":
                    case "E-MUZ":
                        fragment = EsselBillPaymentFragment.newInstance(accNo, masterModels, acc_no);
                        transaction.add(R.id.content, fragment, "HELLO");
                        transaction.commit();
                        break;
                    case "ASE":
                        // The APSPDCL fragment gets the confServiceNum label instead of the
                        // account number field.
                        fragment = APSPDCLFragment.newInstance(accNo, masterModels, getString(R.string.confServiceNum));
                        transaction.add(R.id.content, fragment, "HELLO");
                        transaction.commit();
                        break;

                }
            }
        } else {
            // With no integration type the screen cannot choose a fragment, so an alert is shown
            // and fragment stays null, which skips the replace below.
            pop.showAlertDialog(ElectrictyServiceProviderActivity.this, getAppropriateLangText("oops"),
                    getAppropriateLangText("failedToFetchDetailsTryLater"), false);
        }

        // The chosen instance is placed into R.id.content again through replace, which drops any
        // other fragment left in that container, such as one from an earlier call, and keeps only
        // this one.
        if (fragment != null) {
            FragmentTransaction fmT = getSupportFragmentManager().beginTransaction();
            fmT.replace(R.id.content, fragment);
            fmT.commitAllowingStateLoss();
        }
    }

    @Override
    public void oniPayFragmentInteraction(String billResponse, String consumerNumber, ServiceProviderDetails acc_no) {

        FragmentManager fragmentManager;
        FragmentTransaction transaction;
        Fragment fragment;
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // Unlike the other detail callbacks, no mobile number is required; both the JSON string
        // and the consumer number must be non-null to show details.
        if (billResponse != null && consumerNumber != null) {
            try {
                JSONObject obj = new JSONObject(billResponse);
                // The bill lives under the "BillData" key; if that key is missing or the string is
                // not valid JSON, the exception is caught below and the generic failure alert is
                // shown.
                JSONObject jsonObject = obj.getJSONObject("BillData");

                Type classType = new TypeToken<BillDetailsIpay>() {
                }.getType();
                // Gson maps the nested object onto BillDetailsIpay by field name, so JSON keys
                // that don't match its fields are ignored rather than rejected.
                BillDetailsIpay detailsIpay = new Gson().fromJson(jsonObject.toString(), classType);
                // A zero due amount only shows a "no bill due" message, and the details fragment
                // is not opened, so the user cannot pay a zero bill.
                if (detailsIpay.getDueamount() == 0) {
                    pop.showMessage(ElectrictyServiceProviderActivity.this, getString(R.string.no_bill_due));
                } else {
                    transaction.replace(R.id.content_bill, BillDetailsFragment.newInstance(detailsIpay, consumerNumber, acc_no), "BillData");
                    transaction.commitAllowingStateLoss();

                }


            } catch (Exception e) {
                e.printStackTrace();
                pop.showAlertDialog(ElectrictyServiceProviderActivity.this, getAppropriateLangText("oops"),
                        getAppropriateLangText("failedToFetchDetailsTryLater"), false);
            }


        } else {
            // A null response or consumer number clears the details shown earlier, found by the
            // same "BillData" tag used when adding them.
            fragment = fragmentManager.findFragmentByTag("BillData");
            if (fragment != null) {
                transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
            }
        }

    }

    @Override
    public void onEsselFragmentInteraction() {

    }

    @Override
    public void onNPDCLBillInteraction() {

    }
}
