/*
 * Shows the challans in the static pendingChallans list, lets the user tick single rows or all of
 * them, and pays the ticked ones from the wallet. Row taps arrive through onItemSelected and the
 * select-all checkbox. Both update each challan's selected flag and totalPayable together, so the
 * flags and the total stay in step. The proceed button checks the total against getWalletBalance()
 * and asks for a TPIN or a plain confirmation. On confirm, createGetgetTxnRefNoRequest sends the
 * ticked challans as JSON inside an XML request through ApiRequest. activityLoaded relies on the
 * views bound in findViews.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.adapters.ChallanAdapter;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.PendingChallan;
import com.ta.wallet.tawallet.agent.Model.SelectedPendingChallan;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ChallanasViewActivity extends BaseActivity implements ChallanAdapter.ChallanSelectionListener {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager reLayoutManager;
    CustomTextView tvProceedtopay, tvChallanFinalAmount, tvNotify;
    /**
     * Running sum of COMPOUNDINGAMOUNT over the selected challans. onItemSelected adjusts it one
     * row at a time, and the select-all listener recomputes it from zero.
     */
    double totalPayable = 0;
    AppCompatCheckBox cbselectAllChallans;
    ChallanAdapter reAdapter;
    LinearLayout llproceedToPay, llnotify, llSelectAll;
    /**
     * Static, so it holds the same challans for every instance and must already be populated when
     * activityLoaded runs; the selected flag on each item is the only record of which challans the
     * user ticked.
     */
    public static ArrayList<PendingChallan> pendingChallans = new ArrayList<>();

    /**
     * Copies the payable fields of every challan into a SelectedPendingChallan but keeps only
     * those whose selected flag is set, in list order; with nothing selected it returns an empty
     * list.
     */
    private ArrayList<SelectedPendingChallan> generateJSON(ArrayList<PendingChallan> pendingChallans) {
        ArrayList<SelectedPendingChallan> selectedPendingChallans = new ArrayList<>();
        for (PendingChallan pendingChallan : pendingChallans) {
            SelectedPendingChallan selectedPendingChallan = new SelectedPendingChallan();
            selectedPendingChallan.setREGNNO(pendingChallan.getREGNNO());
            selectedPendingChallan.setPLACEOFVIOLATION(pendingChallan.getPLACEOFVIOLATION());
            selectedPendingChallan.setOFFTIME(pendingChallan.getOFFTIME());
            selectedPendingChallan.setOFFENCEDATE(pendingChallan.getOFFENCEDATE());
            selectedPendingChallan.setCOMPOUNDINGAMOUNT(pendingChallan.getCOMPOUNDINGAMOUNT());
            selectedPendingChallan.setCHALLANNO(pendingChallan.getCHALLANNO());
            selectedPendingChallan.setBOOKEDPOLICESTATIONNAME(pendingChallan.getBOOKEDPOLICESTATIONNAME());
            selectedPendingChallan.setACTUALAMOUNT(pendingChallan.getACTUALAMOUNT());
            selectedPendingChallan.setTOKEN(pendingChallan.getTOKEN());
            selectedPendingChallan.setUNITCODE(pendingChallan.getUNITCODE());
            selectedPendingChallan.setUSERCHARGES(pendingChallan.getUSERCHARGES());
            selectedPendingChallan.setVIOLATIONS(pendingChallan.getVIOLATIONS());
            // The copy is built for every challan but only kept here, so unselected rows are
            // dropped after being copied.
            if (pendingChallan.isSelected()) {
                selectedPendingChallans.add(selectedPendingChallan);
            }
        }

        return selectedPendingChallans;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("pendingchallan");
    }

    @Override
    public int getView() {
        return R.layout.echallana_recyclerview;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {

    }


    @Override
    public void activityLoaded() {
        // With an empty list no adapter or pay listener is created; instead the select-all box and
        // pay bar are hidden and the notice text is shown.
        if (!pendingChallans.isEmpty()) {
            reLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(reLayoutManager);
            reAdapter = new ChallanAdapter(pendingChallans, this);
            recyclerView.setAdapter(reAdapter);
            reAdapter.setSelectionListener(this);
            llproceedToPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A zero total means nothing is selected, because every selected row adds its
                    // amount and deselecting subtracts it again.
                    if (totalPayable <= 0) {
                        pop.showToast(getAppropriateLangText("selectonechallan"), ChallanasViewActivity.this);
                    } else {
                        double balance = gv.getWalletBalance();

                        // Equal amounts are allowed: a total of 500.00 against a balance of 500.00
                        // proceeds to payment.
                        if (totalPayable <= balance) {
                            ArrayList<SelectedPendingChallan> selectedPendingChallans = generateJSON(pendingChallans);
                            String selectedPendingchallans;
                            String selectedEchallanToken, selectedVehicleRegNo;
                            Gson gson = new Gson();
                            // Produces {"PENDING_CHALLANS":[...]}; the TypeToken gives Gson the
                            // generic element type of the list.
                            selectedPendingchallans = "{\"PENDING_CHALLANS\":" + gson.toJson(selectedPendingChallans, new TypeToken<ArrayList<SelectedPendingChallan>>() {
                            }.getType()) + "}";
                            // The token and registration number come from the first selected
                            // challan only and are sent once for the whole batch.
                            selectedEchallanToken = selectedPendingChallans.get(0).getTOKEN();
                            selectedVehicleRegNo = selectedPendingChallans.get(0).getREGNNO();
                            pop.hideKeyboard(ChallanasViewActivity.this, v);
                            Double TPINLimit;

                            // An unparseable limit falls back to 0.0, so any positive total then
                            // counts as above the limit. With a limit of "500", a total of 750
                            // asks for a TPIN and a total of 500 gets the plain confirmation.
                            try {
                                TPINLimit = Double.parseDouble(gv.getTpinLimit());
                            } catch (NumberFormatException nfe) {
                                TPINLimit = 0.0;
                            }

                            // Assigned exactly once in each branch below, which keeps it
                            // effectively final so the TPIN button listener can capture and
                            // dismiss it.
                            android.app.Dialog alertDialog;

                            // A TPIN is asked for only when it is set ("1"), enabled ("true")
                            // and the total is strictly above the limit. Otherwise a yes/no
                            // confirmation sends an empty TPIN.
                            if (gv.getTpinMode().equalsIgnoreCase("1") &&
                                    gv.getTpinEnabled().equalsIgnoreCase("true") && totalPayable > TPINLimit) {
                                alertDialog = getTPINFromUser(ChallanasViewActivity.this, getAppropriateLangText("proceedtopaychallan", "" + totalPayable));

                                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Exactly four characters are required after trimming, so
                                        // " 12 " becomes "12" and is rejected with an error on the
                                        // input layout.
                                        if (pop.getTrimmedEditText(et_tpin_utility_confirmTpin).length() != 4) {
                                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                            et_tpin_utility_confirmTpin.requestFocus();
                                        } else {
                                            alertDialog.dismiss();
                                            String tPin = pop.getTrimmedEditText(et_tpin_utility_confirmTpin);
                                            createGetgetTxnRefNoRequest(selectedPendingchallans, selectedEchallanToken, selectedVehicleRegNo, tPin);
                                        }
                                    }
                                });

                                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });
                            } else {
                                SweetAlertDialog pDialog = new SweetAlertDialog(ChallanasViewActivity.this, SweetAlertDialog.WARNING_TYPE);
                                alertDialog = pDialog;

                                pDialog.setTitleText(getAppropriateLangText("areYouSure"))
                                        .setContentText(getAppropriateLangText("proceedtopaychallan", "" + formater.format(totalPayable)))
                                        .setCancelText(getAppropriateLangText("noCancel"))
                                        .setConfirmText(getAppropriateLangText("yesDoIt"))
                                        .showCancelButton(true)
                                        .setCancelClickListener(null)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                // The dialog is dismissed before the request is
                                                // started, so the confirm button cannot be pressed
                                                // again for the same payment.
                                                sDialog.dismiss();
                                                createGetgetTxnRefNoRequest(selectedPendingchallans, selectedEchallanToken, selectedVehicleRegNo, "");
                                            }
                                        });

                            }
                            // Both branches only build the dialog; it is shown here once,
                            // whichever kind was built.
                            alertDialog.show();
                        } else {

                            // The shortfall is rounded up to whole rupees: a total of 250.40
                            // against a balance of 200 gives ceil(50.40) = 51.
                            int shortfall = (int) Math.ceil(totalPayable - balance);
                            pop.showLoadMoneyDialog(ChallanasViewActivity.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getLoadMoneyDetails(), shortfall);
                        }
                    }
                }
            });
        } else {
            cbselectAllChallans.setVisibility(View.GONE);
            llproceedToPay.setVisibility(View.INVISIBLE);
            tvNotify.setText(getAppropriateLangText("challannotify"));
            llnotify.setVisibility(View.VISIBLE);
            tvNotify.setVisibility(View.VISIBLE);
        }


        // Registered even when the list is empty, but in that case the checkbox is hidden and
        // reAdapter is never set.
        cbselectAllChallans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The total is reset before recomputing, so repeated clicks never add the same
                // amounts twice; unchecking leaves it at zero.
                totalPayable = 0;
                if (cbselectAllChallans.isChecked()) {
                    for (PendingChallan challan : pendingChallans) {
                        // Each amount must parse as a double, or parseDouble throws
                        // NumberFormatException.
                        totalPayable += Double.parseDouble(challan.getCOMPOUNDINGAMOUNT());
                        challan.setSelected(true);
                    }
                } else {
                    for (PendingChallan challan : pendingChallans) {
                        challan.setSelected(false);
                    }
                }
                tvChallanFinalAmount.setText("₹" + formater.format(totalPayable));
                // Every row's flag may have changed, so the whole list is redrawn rather than
                // single items.
                reAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Builds the getTxnRefNo request on top of getFullyFormedDoc(), appending one child element
     * per field in a fixed order. It then sends it and handles the reply. An empty tpin is sent
     * when no TPIN was asked for.
     */
    public void createGetgetTxnRefNoRequest(final String selectedPendingchallans, final String selectedEchallanToken, final String selectedVehicleRegNo, String tpin) {
        final Document finaldoc = getFullyFormedDoc();

        TA.setAttribute("type", "getTxnRefNo");

        Element Machine_Id = finaldoc.createElement("Machine_Id");
        Machine_Id.appendChild(finaldoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = finaldoc.createElement("Mobile_num");
        Mobile_num.appendChild(finaldoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element SelectedPendingchallans = finaldoc.createElement("SelectedPendingchallans");
        SelectedPendingchallans.appendChild(finaldoc.createTextNode(selectedPendingchallans));
        TA.appendChild(SelectedPendingchallans);

        Element Echallantoken = finaldoc.createElement("Echallantoken");
        Echallantoken.appendChild(finaldoc.createTextNode(selectedEchallanToken));
        TA.appendChild(Echallantoken);

        Element Order_Id = finaldoc.createElement("Order_Id");
        // A new order id is made for each call and stored with setOrderId before sending, so the
        // id in the request and the stored one match.
        String orderId = pop.generateTransactionId(this);
        Order_Id.appendChild(finaldoc.createTextNode(orderId));
        gv.setOrderId(orderId);
        TA.appendChild(Order_Id);

        Element EchallanEmail = finaldoc.createElement("EchallanEmail");
        EchallanEmail.appendChild(finaldoc.createTextNode(gv.getEchallanEmail()));
        TA.appendChild(EchallanEmail);

        Element Vehicleregn = finaldoc.createElement("VehicleregnNo");
        Vehicleregn.appendChild(finaldoc.createTextNode(selectedVehicleRegNo));
        TA.appendChild(Vehicleregn);

        Element Session_Id = finaldoc.createElement("Session_Id");
        Session_Id.appendChild(finaldoc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = finaldoc.createElement("Date");
        Date.appendChild(finaldoc.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        Element TPIN = finaldoc.createElement("TPIN");
        TPIN.appendChild(finaldoc.createTextNode(tpin));
        TA.appendChild(TPIN);

        Element Platform = finaldoc.createElement("Platform");
        Platform.appendChild(finaldoc.createTextNode("2"));
        TA.appendChild(Platform);

        // formFinalRequest is derived from the normal request, and ApiRequest receives both
        // strings.
        final String normalRequest = formNormalRequest(finaldoc);
        final String finalRequest = formFinalRequest(normalRequest);

        ApiRequest apiRequest = new ApiRequest(finalRequest, normalRequest, ChallanasViewActivity.this);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String data, int resId) {
                try {
                    // The balance is refreshed whether the payment succeeded or failed, since
                    // either reply is handled here.
                    callBalanceEnquiry(ChallanasViewActivity.this);
                    // Only resId 0 is treated as success; any other value shows the server's text
                    // from the response.
                    if (resId == 0) {
                        JSONObject object = new JSONObject(response);
                        pop.showProfileDialog(ChallanasViewActivity.this, getAppropriateLangText("success"), getAppropriateLangText("paychallansuccesss"), false);
                    } else {
                        JSONObject object = new JSONObject(response);
                        // If the response has no "Message" key, getString throws and the catch
                        // below only prints the stack trace, so no dialog appears.
                        String message = object.getString("Message");
                        pop.showMessageDialog(ChallanasViewActivity.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void findViews() {
        cbselectAllChallans = findViewById(R.id.cbselectAllChallans);
        recyclerView = findViewById(R.id.recycler_view_for_echallana);
        tvProceedtopay = findViewById(R.id.tvProceedtopay);
        tvChallanFinalAmount = findViewById(R.id.tvChallanFinalAmount);
        llproceedToPay = findViewById(R.id.llproceedToPay);
        tvNotify = findViewById(R.id.tvNotify);
        llnotify = findViewById(R.id.llnotify);
        llSelectAll = findViewById(R.id.llSelectAll);
        // Shows the starting total, which is 0 at this point, formatted with the rupee sign.
        tvChallanFinalAmount.setText("₹" + formater.format(totalPayable));
    }

    /**
     * Called by the adapter when one row is ticked or unticked. It updates that challan's flag,
     * adds or subtracts its amount, and syncs the select-all box. For example, amounts 100 and 200
     * both ticked give 300 with select-all checked. Unticking the first leaves 200 and unchecks
     * select-all.
     */
    @Override
    public void onItemSelected(int position, boolean isSelected) {

        pendingChallans.get(position).setSelected(isSelected);

        if (!isSelected) {
            totalPayable -= Double.parseDouble(pendingChallans.get(position).getCOMPOUNDINGAMOUNT());
        } else if (isSelected) {
            totalPayable += Double.parseDouble(pendingChallans.get(position).getCOMPOUNDINGAMOUNT());
        }

        // The select-all box is checked only if no challan is left unselected; the scan stops at
        // the first unselected one.
        boolean allIsSelected = true;
        for (PendingChallan challan : pendingChallans) {
            if (!challan.isSelected()) {
                allIsSelected = false;
                break;
            }
        }

        cbselectAllChallans.setChecked(allIsSelected);

        tvChallanFinalAmount.setText("₹" + formater.format(totalPayable));
        // Only the changed row is redrawn here, unlike the select-all path, which refreshes the
        // whole list.
        reAdapter.notifyItemChanged(position);
    }
}
