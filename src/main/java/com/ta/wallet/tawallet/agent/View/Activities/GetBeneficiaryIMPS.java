/*
 * Lists saved beneficiaries for selection and hands the chosen one back to the calling screen. The
 * list arrives as a serialized ArrayList of string maps under the "HashMap" intent extra.
 * setBeneficiaryList then either shows the empty-state message or builds a BeneficiaryAdapter on a
 * RecyclerView. A SearchView filters the adapter with queries capped at 20 characters. The two
 * finish methods return the selection as RESULT_OK extras and close the activity: one sends
 * account and IFSC details, the other MMID and mobile number.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.BeneficiaryAdapter;
import com.ta.wallet.tawallet.agent.Controller.other.DividerItemDecoration;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GetBeneficiaryIMPS extends BaseActivity {

    LinearLayout llnobenf;
    ImageView ivAddBenf;
    private CustomTextView tvnoBenfadded;
    CardView searchCardView;
    SearchView searchView;
    /**
     * Replaced by findViews with a new empty list, then by the intent extra if one is present.
     */
    ArrayList<HashMap<String, String>> BeneficiaryList = new ArrayList();
    RecyclerView recyclerView;
    RecyclerView.LayoutManager manager;
    BeneficiaryAdapter benefeciaryAdapter;

    /**
     * Shows the empty-state text and hides the list. The adapter is not created in this case, so
     * the search listener's null checks skip filtering.
     */
    public void SetTextViewNoBeneficiaries() {
        llnobenf.setVisibility(View.VISIBLE);
        tvnoBenfadded.setText(pop.getLocalizedString("BeneficiaryNotAdded", this));
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void activityLoaded() {
        Bundle extras = getIntent().getExtras();
        // Without extras the list stays as the empty one made in findViews, which leads to the
        // empty-state view.
        if (extras != null) {
            this.BeneficiaryList = (ArrayList) extras.getSerializable("HashMap");
        }
        setBeneficiaryList(this.BeneficiaryList);
        this.ivAddBenf.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(GetBeneficiaryIMPS.this, AddBenefeciaryIMPS.class);
                // NEW_TASK with CLEAR_TASK clears the current task before AddBenefeciaryIMPS
                // starts, so this screen and whatever opened it are removed and no result goes
                // back to the caller.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        searchView.requestFocusFromTouch();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String nexttext) {
                // Longer queries are cut back. For a 25-character input a toast is shown, the
                // view's text is replaced by the first 20 characters, and the filter uses those
                // same 20.
                if (nexttext.length() > 20) {
                    pop.showToast("Search characters are more than 20", GetBeneficiaryIMPS.this);
                    searchView.setQuery(nexttext.substring(0, 20), false);
                    if (benefeciaryAdapter != null) benefeciaryAdapter.getFilter().filter(nexttext.substring(0, 20));
                } else {
                    if (benefeciaryAdapter != null) benefeciaryAdapter.getFilter().filter(nexttext);
                }

                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
        });
        searchCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the card makes the search field focusable and expands it, so the whole
                // card works as the search entry.
                searchView.setFocusable(true);
                searchView.setIconified(false);

            }
        });
    }


    public void findViews() {
        this.searchCardView = (CardView) findViewById(R.id.searchCardView);
        this.tvnoBenfadded = (CustomTextView) findViewById(R.id.tvnoBenfadded);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycleBeneficiary);
        this.searchView = (SearchView) findViewById(R.id.searchView);
        this.llnobenf = (LinearLayout) findViewById(R.id.llnobenf);
        this.ivAddBenf = (ImageView) findViewById(R.id.ivAddBenf);
        this.BeneficiaryList = new ArrayList();
    }

    /**
     * Both finish methods share the BeneficiaryName and BeneficiaryBank keys and differ in the
     * last two: IFSC and account number here, MMID and mobile number in finishMMIDDataWithResult.
     */
    public void finishIFSCDataWithResult(String beneficiaryName, String beneficiaryBankName, String beneficiaryIFSC, String beneficiaryAccnoOrUPI) {
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("BeneficiaryName", beneficiaryName);
        bundle.putString("BeneficiaryBank", beneficiaryBankName);
        bundle.putString("BeneficiaryIFSC", beneficiaryIFSC);
        bundle.putString("BeneficiaryAccountNumber", beneficiaryAccnoOrUPI);
        resultIntent.putExtras(bundle);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    public void finishMMIDDataWithResult(String beneficiaryname, String benificiaryBank, String MMID, String MobileNo) {
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("BeneficiaryName", beneficiaryname);
        bundle.putString("BeneficiaryBank", benificiaryBank);
        bundle.putString("BeneficiaryMMID", MMID);
        bundle.putString("BeneficiaryMobileNumber", MobileNo);
        resultIntent.putExtras(bundle);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    public int getView() {
        return R.layout.activity_get_beneficiary_imps;
    }

    public void intializeEditableFields() {
    }


    public boolean isToolBarBackButton() {
        return true;
    }

    public String pageTitle() {
        return getAppropriateLangText("selectBeneficiary");
    }

    public void setBeneficiaryList(ArrayList<HashMap<String, String>> selectBeneficiaryList) {
        // An empty list leaves benefeciaryAdapter unset and the recycler hidden.
        if (selectBeneficiaryList.size() == 0) {
            SetTextViewNoBeneficiaries();
            return;
        }
        this.BeneficiaryList = selectBeneficiaryList;
        this.llnobenf.setVisibility(View.GONE);
        this.benefeciaryAdapter = new BeneficiaryAdapter(this, this.BeneficiaryList, this.pop, this.gv);
        this.manager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(this.manager);
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        this.recyclerView.setAdapter(this.benefeciaryAdapter);
    }
}
