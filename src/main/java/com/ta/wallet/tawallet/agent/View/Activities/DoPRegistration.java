/*
 * Collects a new user's name, mobile number, optional Aadhaar, optional email, address, age and
 * gender. It checks them in a fixed order, stores them on the shared gv object and launches the
 * next step through ActivityLauncher. When the screen loads, the mobile and Aadhaar fields are
 * prefilled from gv. A scan button opens SimpleScannerActivity, directly below API 23 and through
 * a camera permission check from API 23 on. The scanner's returned XML text is read with XPath to
 * fill the name, age, gender and address. Results returned under REQUEST_FOR_DOP_REGISTRATION
 * either clear the form and show a success dialog, or show an error dialog.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.PermissionHandler;
import com.ta.wallet.tawallet.agent.Controller.ScanStuff.SimpleScannerActivity;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.io.StringReader;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class DoPRegistration extends BaseActivity {

    /**
     * Request code used by gotoOtpPage when it starts DoPOTP; onActivityResult matches on it to
     * show the success or error outcome of the registration.
     */
    public static final int REQUEST_FOR_DOP_REGISTRATION = 1;

    CustomEditText ET_dopr_name, ET_dopr_mobile, ET_dopr_email, ET_dopr_address, ET_dopr_age, et_CD_dopr_Aadhaar;
    CustomTextView tvuserdetails;
    CustomTextInputLayout TIL_dopr_name, TIL_dopr_mobile, TIL_dopr_email, TIL_dopr_address, TIL_dopr_age, TIL_CD_dopr_Aadhaar;

    CustomAppCompatButton btn_dopr_createAccount, btn_scan;

    RadioGroup RG_dopr_genderSelection;
    RadioButton RB_dopr_male, RB_dopr_female;

    LinearLayout dopRegistrationEditTextLayout;

    /**
     * TextUtils.isEmpty guards null and empty input before the pattern match. validate calls this
     * only for a non-empty email field, because the email is optional there.
     */
    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Passed to PermissionHandler both when checking and when handling the permission result.
     */
    CoordinatorLayout DOPR_coordinatorLayout;

    /**
     * Mobile and Aadhaar are prefilled before the watchers are attached. Because of that order,
     * these setText calls do not trigger MyTextWatcher's focus jumps or error clearing.
     */
    @Override
    public void activityLoaded() {
        ET_dopr_mobile.setText(gv.getMobileNumber());
        et_CD_dopr_Aadhaar.setText(gv.getAadhaarNumber());

        ET_dopr_name.addTextChangedListener(new MyTextWatcher(ET_dopr_name));
        ET_dopr_mobile.addTextChangedListener(new MyTextWatcher(ET_dopr_mobile));
        ET_dopr_email.addTextChangedListener(new MyTextWatcher(ET_dopr_email));
        ET_dopr_address.addTextChangedListener(new MyTextWatcher(ET_dopr_address));
        ET_dopr_age.addTextChangedListener(new MyTextWatcher(ET_dopr_age));
        et_CD_dopr_Aadhaar.addTextChangedListener(new MyTextWatcher(et_CD_dopr_Aadhaar));

        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permission requests exist from Android 6.0 (API 23, M) on. Below that
                // the scanner is opened directly, because the camera permission is granted at
                // install.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkCameraPermission();
                } else {
                    btnScanAction(v);
                }
            }
        });

        btn_dopr_createAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnProceed(view);
            }
        });

    }

    /**
     * Does nothing beyond what validate shows if any field fails. Otherwise it copies each field
     * into its gv setter, sets the request flag to "1" and launches target 45. All gv values are
     * written before the launch.
     */
    public void btnProceed(View view) {
        if (!validate()) {
            return;
        }
        String fname = pop.getText(ET_dopr_name);
        String fmobile = pop.getText(ET_dopr_mobile);
        String femail = pop.getText(ET_dopr_email);
        String faddress = pop.getText(ET_dopr_address);
        String fage = pop.getText(ET_dopr_age);
        String aadharNumber = pop.getText(et_CD_dopr_Aadhaar);

        // Precondition: one gender button is checked. With none checked, the id is -1, no view is
        // found and the getText call below cannot run. onActivityResult re-checks male after a
        // success for this reason.
        int radioButtonID = RG_dopr_genderSelection.getCheckedRadioButtonId();
        RadioButton radioSexButton = findViewById(radioButtonID);
        String fgender = radioSexButton.getText().toString();

        gv.setDopEmail(femail);
        gv.setDopAddress(faddress);
        gv.setDopAge(fage);
        gv.setDopGender(fgender);

        gv.setDopName(fname);
        gv.setDopMobile(fmobile);
        gv.setDopAadhaar(aadharNumber);

        ActivityLauncher controller = new ActivityLauncher();
        // Hides the keyboard before launching, so it does not stay open over the next screen.
        pop.hideKeyboard(this, view);
        gv.setRequestFlag("1");
        controller.launch(45, this);
    }

    /**
     * One instance is attached per field, and it remembers which view it watches. afterTextChanged
     * switches on that view's id to clear only that field's error, which validate sets. For mobile
     * and Aadhaar, it also moves focus forward once the expected length is reached.
     */
    private class MyTextWatcher implements TextWatcher {

        View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String fMobile, fAadhar;
            switch (view.getId()) {
                case R.id.ET_dopr_name:
                    TIL_dopr_name.setErrorEnabled(false);
                    break;
                case R.id.ET_dopr_mobile:
                    TIL_dopr_mobile.setErrorEnabled(false);
                    fMobile = pop.getText(ET_dopr_mobile);
                    // Example: typing the tenth digit of the mobile number makes the length
                    // exactly 10, and focus jumps to the Aadhaar field, which is next in
                    // validate's order.
                    if (fMobile.length() == 10)
                        et_CD_dopr_Aadhaar.requestFocus();
                    break;
                case R.id.et_CD_dopr_Aadhaar:
                    TIL_CD_dopr_Aadhaar.setErrorEnabled(false);
                    fAadhar = pop.getText(et_CD_dopr_Aadhaar);
                    // Likewise, the twelfth Aadhaar character moves focus on to the email field.
                    if (fAadhar.length() == 12)
                        ET_dopr_email.requestFocus();
                    break;
                case R.id.ET_dopr_email:
                    TIL_dopr_email.setErrorEnabled(false);
                    break;
                case R.id.ET_dopr_address:
                    TIL_dopr_address.setErrorEnabled(false);
                    break;
                case R.id.ET_dopr_age:
                    TIL_dopr_age.setErrorEnabled(false);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Request code for the scanner; onActivityResult handles this code only when the returned
     * Intent is non-null.
     */
    private static final int REQUEST_FROM_SCAN = 999;

    public void btnScanAction(View view) {

        Intent i = new Intent(DoPRegistration.this, SimpleScannerActivity.class);
        startActivityForResult(i, REQUEST_FROM_SCAN);
    }

    /**
     * A new PermissionHandler is built per call, using the coordinator layout and the "CAMERA"
     * label.
     */
    public void checkCameraPermission() {
        PermissionHandler permissionHandler = new PermissionHandler(this);
        permissionHandler.checkPermission(Manifest.permission.CAMERA, this, DOPR_coordinatorLayout, "CAMERA");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 3 is handed to a new PermissionHandler with the same layout and label.
        // Every other code goes to the superclass.
        switch (requestCode) {
            case 3:
                PermissionHandler permissionHandler = new PermissionHandler(this);
                permissionHandler.onRequestPermissionsResult(this, permissions, grantResults, DOPR_coordinatorLayout, "CAMERA");
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Checks the fields in a fixed order and reports only the first one that fails. It sets that
     * field's TextInputLayout error, focuses the field and returns false; it returns true when all
     * pass. Name and address need at least 3 characters, mobile exactly 10, and age must be
     * non-empty and not "0". Aadhaar and email are checked only when non-empty. For example, a
     * name of "ab" fails at the first branch, while a blank email passes.
     */
    public boolean validate() {

        String fName = pop.getText(ET_dopr_name);
        String fMobile = pop.getText(ET_dopr_mobile);
        String fEmail = pop.getText(ET_dopr_email);
        String fAddress = pop.getText(ET_dopr_address);
        String fAge = pop.getText(ET_dopr_age);
        String fAadhaar = pop.getText(et_CD_dopr_Aadhaar);

        EditText viewToFocus;

        if (fName.isEmpty() || fName.length() < 3) {
            TIL_dopr_name.setError(getAppropriateLangText("enterValidName"));
            viewToFocus = ET_dopr_name;
        } else if (fMobile.length() != 10) {
            TIL_dopr_mobile.setError(getAppropriateLangText("valid_mobile_text"));
            viewToFocus = ET_dopr_mobile;
        } else if (fAadhaar.length() > 0 && !AadhaarValidator.isValid(fAadhaar)) {
            TIL_CD_dopr_Aadhaar.setError(getAppropriateLangText("valid_aadhaar_text"));
            viewToFocus = et_CD_dopr_Aadhaar;
        } else if (fEmail.length() > 0 && (fEmail.isEmpty() || !isValidEmail(fEmail))) {
            TIL_dopr_email.setError(getAppropriateLangText("enterValidEmail"));
            viewToFocus = ET_dopr_email;
        } else if (fAddress.isEmpty() || fAddress.length() < 3) {
            TIL_dopr_address.setError(getAppropriateLangText("enterValidAddress"));
            viewToFocus = ET_dopr_address;
        } else if (fAge.isEmpty() || fAge.equalsIgnoreCase("0")) {
            TIL_dopr_age.setError(getAppropriateLangText("ageValidation"));
            viewToFocus = ET_dopr_age;
        } else {
            return true;
        }

        // Every failing branch assigns viewToFocus, so it is set whenever this line is reached.
        viewToFocus.requestFocus();

        return false;
    }

    /**
     * Starts DoPOTP with an extra naming this screen as the caller. Its result comes back to
     * onActivityResult under REQUEST_FOR_DOP_REGISTRATION.
     */
    public void gotoOtpPage() {
        Intent intent = new Intent(this, DoPOTP.class);
        intent.putExtra("intentForOTP", "fromDOPRegistration");
        startActivityForResult(intent, REQUEST_FOR_DOP_REGISTRATION);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.dop_registration;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("userRegistration");
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    /**
     * Binds every view that the other methods touch. Each field set here is later dereferenced by
     * intializeEditableFields, activityLoaded, the watchers and the click handlers, so this must
     * run before them.
     */
    public void findViewByIds() {

        DOPR_coordinatorLayout = findViewById(R.id.DOPR_coordinatorLayout);

        ET_dopr_name = findViewById(R.id.ET_dopr_name);
        ET_dopr_mobile = findViewById(R.id.ET_dopr_mobile);
        ET_dopr_email = findViewById(R.id.ET_dopr_email);
        ET_dopr_address = findViewById(R.id.ET_dopr_address);
        ET_dopr_age = findViewById(R.id.ET_dopr_age);
        et_CD_dopr_Aadhaar = findViewById(R.id.et_CD_dopr_Aadhaar);
        tvuserdetails = findViewById(R.id.tvuserdetails);


        TIL_dopr_name = findViewById(R.id.TIL_dopr_name);
        TIL_dopr_mobile = findViewById(R.id.TIL_dopr_mobile);
        TIL_dopr_email = findViewById(R.id.TIL_dopr_email);
        TIL_dopr_address = findViewById(R.id.TIL_dopr_address);
        TIL_dopr_age = findViewById(R.id.TIL_dopr_age);
        TIL_CD_dopr_Aadhaar = findViewById(R.id.TIL_CD_dopr_Aadhaar);

        btn_dopr_createAccount = findViewById(R.id.btn_dopr_createAccount);

        RG_dopr_genderSelection = findViewById(R.id.RG_dopr_genderSelection);
        RB_dopr_male = findViewById(R.id.RB_dopr_male);
        RB_dopr_female = findViewById(R.id.RB_dopr_female);

        dopRegistrationEditTextLayout = findViewById(R.id.dopRegistrationEditTextLayout);

        btn_scan = findViewById(R.id.btn_scan);
    }

    /**
     * All visible labels, hints and button texts come from getAppropriateLangText keys, so they
     * follow the language that lookup returns.
     */
    @Override
    public void intializeEditableFields() {

        tvuserdetails.setText(getAppropriateLangText("scan_user_aadhaar_card_qr_code_to_fill_details_automatically"));
        btn_scan.setText(getAppropriateLangText("qr_scan"));

        TIL_dopr_name.setHint(getAppropriateLangText("name"));
        TIL_dopr_mobile.setHint(getAppropriateLangText("mobileNumber"));
        TIL_CD_dopr_Aadhaar.setHint(getAppropriateLangText("aadhaarOptional"));
        TIL_dopr_email.setHint(getAppropriateLangText("emailAddressOptional"));
        TIL_dopr_address.setHint(getAppropriateLangText("address"));

        RB_dopr_male.setText(getAppropriateLangText("male"));
        RB_dopr_female.setText(getAppropriateLangText("female"));

        TIL_dopr_age.setHint(getAppropriateLangText("age"));

        btn_dopr_createAccount.setText(getAppropriateLangText("create_wallet"));

    }


    /**
     * Handles two callers. For the registration step, success clears the form and shows the
     * returned param_result, and cancel shows param_result as an error. For the scanner, the
     * "Content" text is parsed as XML, and attributes of the PrintLetterBarcodeData root fill the
     * form.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FOR_DOP_REGISTRATION) {
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("param_result");
                pop.clearInputs(dopRegistrationEditTextLayout);
                // Re-checking male after clearing the inputs leaves a gender selected for the next
                // registration, which btnProceed needs.
                RB_dopr_male.setChecked(true);
                pop.showSuccessDialog(this, getAppropriateLangText("success"), result);
            } else if (resultCode == RESULT_CANCELED) {
                // If the cancelled result carries no extras, the exception is swallowed here and
                // no dialog is shown.
                try {
                    String result = data.getExtras().getString("param_result");
                    pop.showErrorDialog(this, getAppropriateLangText("oops"), result);
                } catch (Exception e) {

                }
            }
        } else if (requestCode == REQUEST_FROM_SCAN && data != null) {
            String contents = data.getStringExtra("Content");
            data.getStringExtra("Format");
            String dist, gender, house, lm, pc, street, vtc;
            String addr;


            //initiate the factory and refer the Xpath to find node from ScannedString
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            // the scanned content is untrusted, so DOCTYPE declarations (and with them external entities) are refused where supported
            try {
                builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            XPath xPath;
            Document document;
            try {
                // Any failure here, including null Content, non-XML text or a DOCTYPE refused
                // above, shows the unreadable-QR dialog. It returns before any field is changed.
                document = builderFactory.newDocumentBuilder().parse(new InputSource(new StringReader(contents)));
                xPath = XPathFactory.newInstance().newXPath();
            } catch (Exception e) {
                e.printStackTrace();
                pop.showErrorDialog(this, getAppropriateLangText("sorry"), getAppropriateLangText("unableToReadQRCode"));
                return;
            }
            String Yob;
            String gofName;
            try {
                // Each attribute is read in its own try, so one failure does not stop the rest.
                // Under XPath string rules, a missing attribute evaluates to an empty string, so
                // the name field can be set to "".
                gofName = xPath.evaluate("/PrintLetterBarcodeData/@name", document);
                ET_dopr_name.setText(gofName);
            } catch (Exception e) {

            }

            {
                try {
                    Yob = xPath.evaluate("/PrintLetterBarcodeData/@yob", document);
                    Calendar calObj = Calendar.getInstance();

                    calObj.setTime(new Date());
                    // Age is the current year minus the year of birth. For example, a yob 30 years
                    // before the current year gives 30. An empty or non-numeric yob throws and is
                    // swallowed, and a result of 0 or less leaves the age field unchanged.
                    int age = calObj.get(Calendar.YEAR) - Integer.parseInt(Yob);
                    if (age > 0) {
                        ET_dopr_age.setText(age + "");
                    }
                } catch (Exception e) {

                }
            }

            {
                try {
                    xPath.evaluate("/PrintLetterBarcodeData/@dob", document);
                } catch (Exception e) {
                }
            }

            {
                try {
                    gender = xPath.evaluate("/PrintLetterBarcodeData/@gender", document);
                    // Only "M" or "F", in either case, change the selection; any other value keeps
                    // the current choice.
                    if (gender.equalsIgnoreCase("M")) {
                        RB_dopr_male.setChecked(true);
                    } else if (gender.equalsIgnoreCase("F")) {
                        RB_dopr_female.setChecked(true);
                    }
                } catch (Exception e) {
                }
            }
            {
                try {
                    xPath.evaluate("/PrintLetterBarcodeData/@co", document);
                } catch (Exception e) {
                }
            }
            {
                try {
                    // house, street, lm, vtc, dist and pc each fall back to "" on failure, so the
                    // address builder below can trim them without a null check.
                    house = xPath.evaluate("/PrintLetterBarcodeData/@house", document);
                } catch (Exception e) {
                    house = "";
                }
            }
            {
                try {
                    street = xPath.evaluate("/PrintLetterBarcodeData/@street", document);
                } catch (Exception e) {
                    street = "";
                }
            }
            {

                try {
                    lm = xPath.evaluate("/PrintLetterBarcodeData/@lm", document);
                } catch (Exception e) {
                    lm = "";
                }
            }
            {
                try {
                    vtc = xPath.evaluate("/PrintLetterBarcodeData/@vtc", document);
                } catch (Exception e) {
                    vtc = "";
                }
            }

            {
                try {
                    dist = xPath.evaluate("/PrintLetterBarcodeData/@dist", document);
                } catch (Exception e) {
                    dist = "";
                }
            }

            {
                try {
                    xPath.evaluate("/PrintLetterBarcodeData/@state", document);
                } catch (Exception e) {
                }
            }
            {

                try {
                    pc = xPath.evaluate("/PrintLetterBarcodeData/@pc", document);

                } catch (Exception e) {
                    pc = "";
                }
            }

            try {
                // Builds "#" followed by each non-blank part and a comma, with pc last and no
                // comma after it. Example: house "12", vtc "X" and pc "123456" give
                // "#12,X,123456". A blank pc leaves a trailing comma, and all parts blank give
                // just "#".
                StringBuilder builder = new StringBuilder();
                builder.append("#");
                if (house.trim().length() > 0) {
                    builder.append(house).append(",");
                }

                if (street.trim().length() > 0) {
                    builder.append(street).append(",");
                }

                if (lm.trim().length() > 0) {
                    builder.append(lm).append(",");
                }

                if (vtc.trim().length() > 0) {
                    builder.append(vtc).append(",");
                }

                if (dist.trim().length() > 0) {
                    builder.append(dist).append(",");
                }

                if (pc.trim().length() > 0) {
                    builder.append(pc);
                }

                addr = builder.toString();

                ET_dopr_address.setText(addr);
            } catch (Exception ignored) {
            }


        }
    }
}
