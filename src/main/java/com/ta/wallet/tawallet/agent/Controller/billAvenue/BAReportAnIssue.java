/*
 * Lets a user file a complaint against the transaction named by the "txnRefId" intent extra.
 * findViews binds the spinner, text field and button, and activityLoaded then fills the spinner
 * and wires the button, so the views must be bound before activityLoaded runs. A click hides the
 * keyboard, checks the issue type and then the description, and stops at the first failure. Only
 * when both pass does submitComplaint build a "BA_complaintRegistrationReq" XML request and send
 * it through ApiRequest, whose callback shows either the complaint's assignee and ID or an error
 * dialog.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue;

import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import org.json.JSONObject;
import org.w3c.dom.Document;

public class BAReportAnIssue extends BaseActivity {

    private Spinner issueSpinner;
    private CustomTextInputLayout complaintLayout;
    private CustomEditText complaintEditText;
    private CustomAppCompatButton submitButton;
    String txnRefId = "";

    @Override
    public int getView() {
        return R.layout.activity_bareportissue;
    }

    @Override
    public void activityLoaded() {

        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent, and that null replaces the
            // empty default and is later sent as the txnRefId element.
            this.txnRefId = getIntent().getStringExtra("txnRefId");
        }

        // validateIssueType treats position 0 as "nothing chosen", so the first entry of
        // selectIssueTypeArray acts as a placeholder.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.selectIssueTypeArray, R.layout.spinner_layout);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        issueSpinner.setAdapter(adapter);
        issueSpinner.setPrompt(getAppropriateLangText("selectIssueType"));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.hideKeyboard(BAReportAnIssue.this, view);
                if (!validateIssueType()) {
                    return;
                }
                if (!validateComplaint()) {
                    return;
                }
                submitComplaint();
            }
        });
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("reportIssue");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        CardView cvSelectIssue = (CardView) findViewById(R.id.cvSelectIssue);
        LinearLayout lvSelectIssue = (LinearLayout) findViewById(R.id.cvIssuelayout);
        issueSpinner = (Spinner) findViewById(R.id.issuesSpinner);
        complaintLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_complaintmessage);
        complaintEditText = (CustomEditText) findViewById(R.id.etcomplaintmessage);
        submitButton = (CustomAppCompatButton) findViewById(R.id.btnReportsubmit);
    }

    @Override
    public void intializeEditableFields() {

    }

    private boolean validateIssueType(){
        // The selected row is cast to TextView, which relies on spinner_layout having a TextView
        // root. With no choice made, its text becomes the localized prompt in red; any real choice
        // resets the colour to black.
        if (issueSpinner.getSelectedItemPosition() == 0) {
            TextView errorText = (TextView)issueSpinner.getSelectedView();
            errorText.setText(getAppropriateLangText("selectIssueType"));
            errorText.setTextColor(Color.RED);//just to highlight that this is an error
            return false;
        }else{
            TextView errorText = (TextView)issueSpinner.getSelectedView();
            errorText.setTextColor(Color.BLACK);
        }
        return true;
    }


    private boolean validateComplaint(){
        // Example: an empty field gets "fieldShouldNotBeEmpty", "ab" (2 chars) gets
        // "descriptionValidation", and "abc" passes and clears the error. On failure, focus moves
        // to the field.
        if (pop.getText(complaintEditText).length() < 3) {
            if (pop.getText(complaintEditText).length() == 0) {
                complaintLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            }else{
                complaintLayout.setError(getAppropriateLangText("descriptionValidation"));
            }
            complaintEditText.requestFocus();
            return false;
        }
        complaintLayout.setErrorEnabled(false);
        return true;
    }

    private void submitComplaint(){
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "BA_complaintRegistrationReq");
        TA.appendChild(super.getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(super.getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(super.getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(super.getElementFromDoc("Statement", "ComplaintRegistration_Transaction"));
        TA.appendChild(super.getElementFromDoc("complaintType", "Transaction"));
        TA.appendChild(super.getElementFromDoc("txnRefId", txnRefId));
        TA.appendChild(super.getElementFromDoc("complaintDesc", pop.getText(complaintEditText)));
        // The spinner's visible text is sent, not its index.
        TA.appendChild(super.getElementFromDoc("complaintDisposition", issueSpinner.getSelectedItem().toString()));
        TA.appendChild(super.getElementFromDoc("Date", gv.getDate()));
        String finalXmlPlain = super.formNormalRequest(doc);
        final String SR = formFinalRequest(finalXmlPlain);
        new ApiRequest(SR, finalXmlPlain, BAReportAnIssue.this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String DATA, String RESULT, int responseCode) {
                try {
                    String errMsg = "";
                    final JSONObject resultObj = new JSONObject(DATA);
                    // The length of RESULT decides the outcome. Four characters means success, and
                    // the JSON must then hold complaintAssigned and complaintId. A longer code is
                    // an error whose text comes from "Message". A shorter code shows nothing.
                    if (RESULT.length() == 4) {
                        pop.showMessageDialog(BAReportAnIssue.this, "Complaint Assigned to : " + resultObj.getString("complaintAssigned")+"\nComplaint Reference ID : "+resultObj.getString("complaintId"), "", false);
                    } else if (RESULT.length() > 4) {
                        errMsg = resultObj.getString("Message");
                        pop.showAlertDialog(BAReportAnIssue.this, BAReportAnIssue.this.getAppropriateLangText("oops"), errMsg);
                    }
                } catch (Exception e) {
                    // Any failure here, such as DATA that is not JSON or a missing key, ends in a
                    // generic "service not available" alert rather than being thrown.
                    BAReportAnIssue.this.pop.showAlertDialog(BAReportAnIssue.this, BAReportAnIssue.this.getAppropriateLangText("oops"), BAReportAnIssue.this.getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }

        });
    }
}
