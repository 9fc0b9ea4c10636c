/*
 * Verifies a PAN typed by the user. The entry is first checked locally against a fixed pattern,
 * then sent as a LinkPantoWallet request with the machine id, mobile number, session id and
 * current date. A success reply saves the PAN and a verified flag, then greets the user by the
 * returned name. Any other reply shows the server's message, and an unreadable reply shows a
 * service-unavailable alert.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.view.View;
import android.widget.ScrollView;

import com.razorpay.R;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class VerifyPAN extends BaseActivity {

    private ScrollView scrollView;
    private CustomTextInputLayout inputLayoutPanNumber;
    private CustomEditText panNumber;
    private CustomAppCompatButton btnVerifyPan;

    @Override
    public void findViews() {
        scrollView = findViewById(R.id.scrollView);
        inputLayoutPanNumber = findViewById(com.telangana.twallet.epos.prod.R.id.input_layout_panNumber);
        panNumber = findViewById(com.telangana.twallet.epos.prod.R.id.panNumber);
        btnVerifyPan = findViewById(com.telangana.twallet.epos.prod.R.id.btnVerifyPan);
    }

    @Override
    public int getView() {
        return com.telangana.twallet.epos.prod.R.layout.verifypan;
    }

    @Override
    public void intializeEditableFields() {
        inputLayoutPanNumber.setHint(getAppropriateLangText("enterPanToverify"));
        btnVerifyPan.setText(getAppropriateLangText("stringVerify"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("verifyPan");
    }

    @Override
    public void activityLoaded() {
        btnVerifyPan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonVerify(v);
            }
        });
    }

    private void buttonVerify(View view) {
        // The keyboard is hidden before validation, so it closes even when the input is rejected.
        pop.hideKeyboard(VerifyPAN.this, view);
        if (!validatePAN()) {
            return;
        }
        generatePanVerificationReqAndSendToSwitch();
    }

    /**
     * Empty and malformed input both show the same invalidPanCard error and refocus the field;
     * only a match clears the error.
     */
    private boolean validatePAN() {
        String pan = panNumber.getText().toString();
        if (pan.equalsIgnoreCase("")) {
            inputLayoutPanNumber.setError(getAppropriateLangText("invalidPanCard"));
            panNumber.requestFocus();
            return false;
        } else if (!pan.matches("[A-Z]{3}[P]{1}[A-Z]{1}\\d{4}[A-Z]{1}")) {
            inputLayoutPanNumber.setError(getAppropriateLangText("invalidPanCard"));
            panNumber.requestFocus();
            return false;
        } else {
            inputLayoutPanNumber.setErrorEnabled(false);
        }

        return true;
    }

    public void generatePanVerificationReqAndSendToSwitch() {
        // The document must be obtained first because every element below is created from it.
        Document finalRequestDocument = getFullyFormedDoc();

        TA.setAttribute("type", "LinkPantoWallet");

        //machineId
        Element machine_id = finalRequestDocument.createElement("Machine_Id");
        machine_id.appendChild(finalRequestDocument.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_id);

        //Mobileno
        Element mobileNumber = finalRequestDocument.createElement("Mobile_num");
        mobileNumber.appendChild(finalRequestDocument.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNumber);

        //SessionId
        Element sessionId = finalRequestDocument.createElement("Session_Id");
        sessionId.appendChild(finalRequestDocument.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        //Statement
        Element statement = finalRequestDocument.createElement("Statement");
        // Statement is sent as an empty element, so the request carries the tag even with no
        // content.
        statement.appendChild(finalRequestDocument.createTextNode(""));
        TA.appendChild(statement);

        //PanCard
        Element pan = finalRequestDocument.createElement("PanCard");
        // The PAN is read again from the field here, after validatePAN accepted the same text.
        pan.appendChild(finalRequestDocument.createTextNode(pop.getEditTextValue(panNumber)));
        TA.appendChild(pan);

        //Date.
        Element date = finalRequestDocument.createElement("Date");
        date.appendChild(finalRequestDocument.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        String normalRequest = formNormalRequest(finalRequestDocument);
        String finalRequestForSwitch = formFinalRequest(normalRequest);

        new ApiRequest(finalRequestForSwitch, normalRequest, VerifyPAN.this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String s, String s1, int requestCode) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Message is read before the branch, so a reply without it goes to the catch
                    // block even when requestCode is 0, which marks success.
                    String message = jsonObject.getString("Message");
                    if (requestCode == 0) {
                        String pan = pop.getEditTextValue(panNumber);
                        // On success, the PAN and the verified flag "1" are written to the static
                        // database content before the dialog appears.
                        getStaticDataBaseContent().setPAN(pan);
                        getStaticDataBaseContent().setIsPanVerified("1");
                        // A success reply without Name throws here, after the PAN has already been
                        // saved, and ends in the service-unavailable alert.
                        String panUser = jsonObject.getString("Name");
                        pop.showSuccessDialog(VerifyPAN.this, getAppropriateLangText("success")
                                , getAppropriateLangText("hiYourPanIsVerified", panUser, pan), false);
                    } else {
                        pop.showErrorDialog(VerifyPAN.this, getAppropriateLangText("oops"), message, false);
                    }

                } catch (Exception e) {
                    // Any exception, from parsing or from a missing key, ends here with a generic
                    // localized message instead of the server's text.
                    pop.showAlertDialog(VerifyPAN.this, getAppropriateLangText("oops")
                            , getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }
        });
    }

}
