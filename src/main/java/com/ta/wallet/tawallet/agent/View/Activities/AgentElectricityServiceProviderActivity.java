/*
 * Reads a service provider's details and bill identifiers from the launching intent and hosts the
 * provider's fragments. A provider whose integration is "Department" and whose code is "TSE" gets
 * an AgentSPDCLTelangana fragment in R.id.content, and a missing integration shows an alert
 * instead. That fragment reports back through onAgentFragmentInteraction, which places a
 * bill-details fragment in R.id.content_bill or removes it.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import printer.pos.api.Pos;
import printer.pos.api.PosIO;
import printer.pos.api.PosPage;

import com.ta.wallet.tawallet.agent.View.Activities.AgentElectricity.AgentSPDCLBillDetailsFragment;
import com.ta.wallet.tawallet.agent.View.Activities.AgentElectricity.AgentSPDCLTelangana;
import com.ta.wallet.tawallet.agent.View.Activities.AgentElectricity.AgentServiceProviderDetails;
import com.telangana.twallet.epos.prod.R;

public class AgentElectricityServiceProviderActivity extends BaseActivity implements AgentSPDCLTelangana.OnSPDCLFragmentInteractionListener {



    AgentServiceProviderDetails masterModels;
    String title = "";
    String acc_no = "";
    String SCNO = "";
    String ERO = "";
    String DISTRICT = "";
    int isPrepaid = 0;
    private PosIO mIO = null;
    private static Pos pos = new Pos();
    Pos mPos = null;
    PosPage mPage;
    @Override public int getView() {
        return R.layout.activity_agent_electricity_service_provider;
    }

    @Override public void activityLoaded() {
    }

    /**
     * Every extra is read here, then the fragment is built; any exception, such as an intent
     * without extras, is printed and leaves the content area empty.
     */
    @Override public void findViews() {
        try {
            Intent intent = getIntent();
            masterModels = intent.getExtras().getParcelable("serviceProviderDetails");
            title = intent.getExtras().getString("title");
            acc_no = intent.getExtras().getString("acc_no");
            isPrepaid = intent.getExtras().getInt("isPrepaid");
            SCNO = intent.getExtras().getString("SCNO");
            ERO = intent.getExtras().getString("ERO");
            DISTRICT = intent.getExtras().getString("DISTRICT");
            fragmentTransaction(masterModels.getValue().toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void intializeEditableFields() {
    }

    @Override public boolean isToolBarBackButton() {
        return true;
    }

    @Override public String pageTitle() {
        return title;
    }

    public void fragmentTransaction(String spCode) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction =
                fragmentManager.beginTransaction();



        Fragment fragment = null;
        // A null integration shows the failure alert, while any non-null value other than
        // "Department" (in any case) shows nothing.
        if (masterModels.getIntegration() != null) {
            if (masterModels.getIntegration().equalsIgnoreCase("Department")) {
                switch (spCode) {
                    // For "TSE" the fragment is first added with tag "HELLO" and committed; the
                    // block below then replaces the content with the same instance in a second
                    // transaction that allows state loss.
                    case "TSE":
                        fragment = AgentSPDCLTelangana.newInstance(spCode, masterModels, acc_no, isPrepaid);
                        fragmentTransaction.add(R.id.content, fragment, "HELLO");
                        fragmentTransaction.commit();
                        break;
                }
                if (fragment != null) {
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content, fragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        } else {
            pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("failedToFetchDetailsTryLater"), false);
        }
    }


    @Override public void onAgentFragmentInteraction(Object bill, String jsonString, String billerId, AgentServiceProviderDetails masterModel) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Only when bill, JSON and biller id are all non-null is the bill fragment shown under tag
        // "SPDCLBillFragm"; any null among them removes a fragment found by that tag, clearing
        // earlier bill details.
        if ((bill != null) && (jsonString != null) && (billerId != null)) {
            Fragment fragmentBill = AgentSPDCLBillDetailsFragment.newInstance(bill, jsonString, billerId, masterModel);
            fragmentTransaction.replace(R.id.content_bill, fragmentBill, "SPDCLBillFragm");
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            Fragment fragment = fragmentManager.findFragmentByTag("SPDCLBillFragm");
            if (fragment != null) {
                FragmentTransaction fragmentTransactionRemove = fragmentManager.beginTransaction();
                fragmentTransactionRemove.remove(fragment);
                fragmentTransactionRemove.commit();
            }
        }
    }
}
