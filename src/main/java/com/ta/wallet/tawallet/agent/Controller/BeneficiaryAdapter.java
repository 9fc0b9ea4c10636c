/*
 * Shows saved beneficiaries, each a map of string fields, as cards in a RecyclerView, and lets the
 * user either pick one or start removing it. onBindViewHolder reads each row's BeneficiaryType and
 * fills the same five text views for IFSC, MMID and Wallet rows. When the hosting context is
 * GetBeneficiaryIMPS, tapping a card hands that row's details back to the screen. Otherwise a
 * delete button is shown with a listener for that type. The delete listeners keep a reference to
 * this adapter and read its context, localizer, globalClass and beneficiaries fields, so the list
 * passed in is shared with them and with the filter.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.adapters.BeneficiaryFilter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.GetBeneficiaryIMPS;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fields are package-private so the delete listeners and their confirm listeners in this package
 * can read the adapter's context, localizer, globalClass and rows directly.
 */
public class BeneficiaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Built lazily by getFilter and kept for the adapter's lifetime.
     */
    BeneficiaryFilter filter;
    Context context;
    AgentDialogHelper localizer;
    /**
     * Each row is keyed by names such as "BeneficiaryType", "BeneficiaryName" and
     * "BeneficiaryBank", plus IFSC/account or MMID/mobile keys depending on the type.
     */
    public ArrayList<HashMap<String, String>> beneficiaries;

    GlobalClass globalClass;

    /**
     * Holds the given list itself, so changes made to it elsewhere, for example by the filter, are
     * what getItemCount and onBindViewHolder see.
     */
    public BeneficiaryAdapter(Context context, ArrayList<HashMap<String, String>> beneficiaries, AgentDialogHelper localizer, GlobalClass globalClass) {
        new ActivityLauncher();
        this.context = context;
        this.beneficiaries = beneficiaries;
        this.localizer = localizer;
        this.globalClass = globalClass;
    }

    @Override
    public BeneficiaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; parent is
        // passed only so the layout's parameters are resolved.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.beneficiary_list_row, parent, false);
        return new BeneficiaryViewHolder(v);
    }

    @Override
    public Filter getFilter() {
        // Created on the first call only, bound to the list held at that moment; later calls
        // return the same filter.
        if (filter == null) {
            filter = new BeneficiaryFilter(this, beneficiaries);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return beneficiaries == null ? 0 : beneficiaries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any exception here is printed, for example a row without "BeneficiaryType". The row
        // is then cleared so it shows no data or listeners left from a recycled holder.
        try {
            // The type match ignores case, so "ifsc" or "Ifsc" also take this branch; a missing
            // type makes the call throw, which the catch below handles.
            if (beneficiaries.get(position).get("BeneficiaryType").equalsIgnoreCase("IFSC")) {
                // The cast relies on onCreateViewHolder always producing a BeneficiaryViewHolder.
                final BeneficiaryViewHolder myHolder = (BeneficiaryViewHolder) holder;
                final String type = beneficiaries.get(position).get("BeneficiaryType");
                final String name = beneficiaries.get(position).get("BeneficiaryName");
                final String bank = beneficiaries.get(position).get("BeneficiaryBank");
                final String ifsc = beneficiaries.get(position).get("BeneficiaryIFSC");
                final String accountNumber = beneficiaries.get(position).get("BeneficiaryAccountNumber");

                myHolder.typeView.setText(type);
                myHolder.nameView.setText(name);
                myHolder.bankView.setText(bank);
                // In IFSC rows the ifsc and account views show the IFSC code and account number;
                // MMID and Wallet rows reuse the same two views for MMID and mobile number.
                myHolder.ifscView.setText(ifsc);
                myHolder.accountView.setText(accountNumber);

                // When picking a beneficiary, the card returns it instead of offering delete
                if (context instanceof GetBeneficiaryIMPS) {
                    // Picking mode offers no delete, so the button is hidden and the card itself
                    // becomes the tap target.
                    myHolder.deleteButton.setVisibility(View.GONE);
                    myHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((GetBeneficiaryIMPS) context).finishIFSCDataWithResult(name, bank, ifsc, accountNumber);
                        }
                    });
                } else {
                    myHolder.deleteButton.setVisibility(View.VISIBLE);
                    // The position is captured at bind time; the listener later reads the row at
                    // that index when the dialog is confirmed.
                    myHolder.deleteButton.setOnClickListener(new IfscDeleteClickListener(this, position));
                }

            } else if (beneficiaries.get(position).get("BeneficiaryType").equalsIgnoreCase("MMID")) {

                final BeneficiaryViewHolder myHolder = (BeneficiaryViewHolder) holder;

                final String type = beneficiaries.get(position).get("BeneficiaryType");
                final String name = beneficiaries.get(position).get("BeneficiaryName");
                final String bank = beneficiaries.get(position).get("BeneficiaryBank");
                final String mmid = beneficiaries.get(position).get("BeneficiaryMMID");
                final String mobileNumber = beneficiaries.get(position).get("BeneficiaryMobileNumber");

                myHolder.typeView.setText(type);
                myHolder.nameView.setText(name);
                myHolder.bankView.setText(bank);
                // The ifsc view carries the MMID here and the account view carries the mobile
                // number.
                myHolder.ifscView.setText(mmid);
                myHolder.accountView.setText(mobileNumber);

                if (context instanceof GetBeneficiaryIMPS) {
                    myHolder.deleteButton.setVisibility(View.GONE);
                    myHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((GetBeneficiaryIMPS) context).finishMMIDDataWithResult(name, bank, mmid, mobileNumber);
                        }
                    });
                } else {
                    myHolder.deleteButton.setVisibility(View.VISIBLE);
                    myHolder.deleteButton.setOnClickListener(new MmidDeleteClickListener(this, position));
                }


            } else if (beneficiaries.get(position).get("BeneficiaryType").equalsIgnoreCase("Wallet")) {
                final BeneficiaryViewHolder myHolder = (BeneficiaryViewHolder) holder;

                final String type = beneficiaries.get(position).get("BeneficiaryType");
                final String name = beneficiaries.get(position).get("BeneficiaryName");
                final String bank = beneficiaries.get(position).get("BeneficiaryBank");
                final String mmid = beneficiaries.get(position).get("BeneficiaryMMID");
                final String mobileNumber = beneficiaries.get(position).get("BeneficiaryMobileNumber");

                myHolder.typeView.setText(type);
                myHolder.nameView.setText(name);
                myHolder.bankView.setText(bank);
                myHolder.ifscView.setText(mmid);
                myHolder.accountView.setText(mobileNumber);

                if (context instanceof GetBeneficiaryIMPS) {
                    myHolder.deleteButton.setVisibility(View.GONE);
                    myHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((GetBeneficiaryIMPS) context).finishMMIDDataWithResult(name, bank, mmid, mobileNumber);
                        }
                    });
                } else {
                    myHolder.deleteButton.setVisibility(View.VISIBLE);
                    myHolder.deleteButton.setOnClickListener(new WalletDeleteClickListener(this, position));
                }
            } else {
                // Rows of any other type return without touching the holder.
                return;
            }


        } catch (Exception ex) {
            ex.printStackTrace();
            // The check guards the cast in case the exception came from a holder of another type.
            if (holder instanceof BeneficiaryViewHolder) {
                BeneficiaryViewHolder myHolder = (BeneficiaryViewHolder) holder;
                myHolder.typeView.setText("");
                myHolder.nameView.setText("");
                myHolder.bankView.setText("");
                myHolder.ifscView.setText("");
                myHolder.accountView.setText("");
                myHolder.deleteButton.setOnClickListener(null);
                myHolder.deleteButton.setVisibility(View.GONE);
                myHolder.cardLayout.setOnClickListener(null);
            }
        }
    }


    /**
     * Looks up each row view once per inflated layout so binding only sets text and listeners.
     */
    class BeneficiaryViewHolder extends RecyclerView.ViewHolder {
        CardView cardLayout;
        CustomTextView accountView;
        CustomTextView ifscView;
        CustomTextView bankView;
        CustomTextView nameView;
        ImageButton deleteButton;
        CustomTextView typeView;

        public BeneficiaryViewHolder(View itemView) {
            super(itemView);
            // The ids come from the beneficiary_list_row layout inflated in onCreateViewHolder.
            cardLayout = itemView.findViewById(R.id.card_layout);
            accountView = itemView.findViewById(R.id.account);
            ifscView = itemView.findViewById(R.id.ifsc);
            bankView = itemView.findViewById(R.id.bank);
            nameView = itemView.findViewById(R.id.name);
            deleteButton = itemView.findViewById(R.id.button_delete);
            typeView = itemView.findViewById(R.id.type);
        }
    }




}
