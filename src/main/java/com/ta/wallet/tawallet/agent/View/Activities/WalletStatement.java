/*
 * Shows the list returned by gv.getStatementList() in a vertical RecyclerView, or a no-statements
 * message when that list is null or empty. For a non-empty list, the header shows the formatted
 * wallet balance, plus the commission balance when the statement type is COMMISSION.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.WalletStatementAdapter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

public class WalletStatement extends BaseActivity {
    ArrayList<HashMap<String, String>> statementList;
    public RecyclerView.Adapter reAdapter;
    public RecyclerView.LayoutManager reLayoutManager;
    public RecyclerView recyclerView;
    public CustomTextView tvnostmts , tvWS_Wallet_balance;
    public LinearLayout llRecyclerView;

    @Override
    public void activityLoaded() {

        statementList = new ArrayList<>();
        reLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(reLayoutManager);


        if (gv.getStatementList() != null) {
            statementList = gv.getStatementList();

            // An empty list hides the list container. With report flag "1", the message names the
            // type, so type UPI gives "No UPI Transactions found"; otherwise the generic localized
            // text stays.
            if (statementList.size()==0) {
                tvnostmts.setVisibility(View.VISIBLE);
                llRecyclerView.setVisibility(View.GONE);

                if(gv.getReportFlag().equalsIgnoreCase("1"))
                    tvnostmts.setText("No "+gv.getStatementType()+" Transactions found");
            } else {
                // The type comparison is exact and case-sensitive, so "commission" takes the
                // balance-only branch; both amounts pass through pop.formatAmount first.
                if (gv.getStatementType().equals("COMMISSION")){
                    tvWS_Wallet_balance.setText(getAppropriateLangText("currentBalanceAndCommission",pop.formatAmount(gv.getWalletBalance()),pop.formatAmount(gv.getCommissionBalance())));
                }
                else {
                    tvWS_Wallet_balance.setText(getAppropriateLangText("currentBalance",pop.formatAmount(gv.getWalletBalance())));
                }
                reAdapter = new WalletStatementAdapter(WalletStatement.this, statementList);
                recyclerView.setAdapter(reAdapter);
            }
        }
        else {
            tvnostmts.setVisibility(View.VISIBLE);
            llRecyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_for_walletStatement);
        tvnostmts = (CustomTextView)findViewById(R.id.tvnostmts);
        tvWS_Wallet_balance = (CustomTextView)findViewById(R.id.tvWS_Wallet_balance);
        llRecyclerView = (LinearLayout) findViewById(R.id.llRecyclerView);

    }

    @Override
    public int getView() {
        return R.layout.wallet_statement;
    }

    @Override
    public void intializeEditableFields() {
        tvnostmts.setText(getAppropriateLangText("no_statements_found"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {

        // Any non-null launching Intent gives the reports title; miniStmt is used only when
        // getIntent() returns null.
        if (getIntent()!=null)
            return getAppropriateLangText("reportsOrCommissions") + " - " + getAppropriateLangText("transReport");
        else
        return getAppropriateLangText("miniStmt");
    }



}
