/*
 * Collects passenger and contact details for the bus seats picked earlier, checks them, and passes
 * them on to BusTicketConfirmation through the shared gv object. activityLoaded reads the selected
 * seats and the proof flag from gv, fills the contact fields from gv, and calls setValues, which
 * reveals one card per seat and builds the fare list. The proceed button runs btnPersonalDetails,
 * which checks the email, the mobile number, each visible passenger row via isNotFilled and, when
 * required, the ID proof, stopping at the first failure. Passenger and fare values travel as
 * strings built with pop.appendCsvValue and are written to gv only when every check passes.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.cardview.widget.CardView;

import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

/**
 * Overrides the BaseActivity methods: getView supplies the layout, findViews binds the widgets,
 * intializeEditableFields sets the localized labels, and activityLoaded loads the data and wires
 * the button.
 */
public class BusTicketPersonalDetails extends BaseActivity {
    /**
     * The six cards, seat labels, gender spinners, name fields and age fields form parallel slots,
     * and slot i (0 to 5) belongs to the i-th selected seat, so six is the most seats this screen
     * can show.
     */
    CardView cardViewSeatDetails1, cardViewSeatDetails2, cardViewSeatDetails3, cardViewSeatDetails4, cardViewSeatDetails5, cardViewSeatDetails6;
    CustomTextView documents,tvBusTicketsSeatNumber1, tvBusTicketsSeatNumber2, tvBusTicketsSeatNumber3, tvBusTicketsSeatNumber4, tvBusTicketsSeatNumber5, tvBusTicketsSeatNumber6,bus_tkt_primary_details,bus_e_tkt_to_mob_and_email,bus_tkt_seat_selection_details;
    Spinner spin_btpd_spinner1, spin_btpd_spinner2, spin_btpd_spinner3, spin_btpd_spinner4, spin_btpd_spinner5, spin_btpd_spinner6, spin_btpd_busproofs;
    CustomEditText et_btpd_passenger_name1, et_btpd_passenger_name2, et_btpd_passenger_name3, et_btpd_passenger_name4, et_btpd_passenger_name5, et_btpd_passenger_name6, et_btpd_passenger1_age1, et_btpd_passenger2_age2, et_btpd_passenger3_age3, et_btpd_passenger4_age4, et_btpd_passenger5_age5, et_btpd_passenger6_age6, et_btpd_idproof, et_btpd_email, et_btpd_mobile;
    CustomTextInputLayout input_layout_busTicketPersonalDetails_IdProof, input_layout_busTicketPersonalDetails_Email, input_layout_busTicketPersonalDetails_Mobile;
    CustomAppCompatButton btnbuspersonalProceed;
    LinearLayout ll_btpd_documentation_Layout;
    /**
     * Number of selected seats, set in activityLoaded; both setValues and isNotFilled walk slots 0
     * to count-1, so it must stay between 0 and 6 or the six-element slot arrays are indexed past
     * their end.
     */
    int count;
    String isProofRequired;
    /**
     * Raw seat entries from gv; setValues splits the toString of each entry on commas.
     */
    ArrayList seatsContent = new ArrayList();
    /**
     * Per-passenger lists that isNotFilled rebuilds on every proceed tap and btnPersonalDetails
     * copies to gv; entries are in seat order, so the n-th value of each list belongs to the same
     * passenger.
     */
    String name = "", age = "", ladies = "", title = "", primaryPassenger = "", gender = "";
    /**
     * Seat prices in seat order, built once by setValues when the screen loads rather than on
     * proceed.
     */
    String fare = "";

    /**
     * Blank or null input counts as invalid; otherwise the whole string must match the platform's
     * email pattern.
     */
    private boolean isValidEmail(String email) {
        if (!TextUtils.isEmpty(email)) {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        } else {
            return false;
        }
    }

    /**
     * When the trimmed email fails, shows the localized error on the email layout and moves focus
     * there; on success the error is cleared so an earlier message does not linger.
     */
    private boolean validatePrimaryMail() {
        String stringEmail = pop.getTrimmedEditText(et_btpd_email);
        if (stringEmail.isEmpty() || !isValidEmail(stringEmail)) {
            input_layout_busTicketPersonalDetails_Email.setError(getAppropriateLangText("enterValidEmail"));
            et_btpd_email.requestFocus();
            return false;
        } else {
            input_layout_busTicketPersonalDetails_Email.setErrorEnabled(false);
            return true;
        }
    }

    @Override
    public void activityLoaded() {
        // The flag arrives as a string; "true" in any casing shows the ID proof section and also
        // makes btnPersonalDetails demand a proof, so both places must read this same value.
        isProofRequired = gv.isBusIdProofRequired();
        if (isProofRequired.equalsIgnoreCase("true"))
            ll_btpd_documentation_Layout.setVisibility(View.VISIBLE);
        else
            ll_btpd_documentation_Layout.setVisibility(View.GONE);
        // The contact fields and the first passenger name are prefilled from gv but stay editable;
        // whatever they hold at proceed time is what gets validated and stored.
        et_btpd_email.setText(gv.getEmail());
        et_btpd_mobile.setText(gv.getMobileNumber());
        et_btpd_passenger_name1.setText(gv.getName());
        // The seat list size becomes count, which decides how many slots setValues reveals and
        // isNotFilled checks.
        seatsContent = gv.getSelectedSeats();
        count = seatsContent.size();
        setValues(count);
        btnbuspersonalProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnPersonalDetails(v);
            }
        });
    }

    /**
     * Checks run in a fixed order (email, mobile, passengers, proof) and return at the first
     * failure, so each tap raises only one error and nothing is written to gv until all of them
     * pass.
     */
    public void btnPersonalDetails(View v) {
        if (!validatePrimaryMail()) {
            return;

        } else if (!validatePrimaryNumber()) {
            return;
        } else if (!isNotFilled(count)) {
            return;
        } else {
            String idProofNumber = "";
            if (isProofRequired.equalsIgnoreCase("true")) {
                if (!validateProofId()) {
                    return;
                } else {
                    // The proof type is the spinner's current label text, stored as it appears.
                    String proof = spin_btpd_busproofs.getSelectedItem().toString();
                    idProofNumber = pop.getTrimmedEditText(et_btpd_idproof);
                    gv.setBusIdProofType(proof);
                }
            } else {
                // When no proof is needed, both the type and the number are stored empty,
                // overwriting any values already held in gv.
                idProofNumber = "";
                gv.setBusIdProofType("");
            }
            gv.setBusIdProofNumber(idProofNumber);
            gv.setBusPassengerNames(name);
            gv.setBusPassengerAges(age);
            gv.setBusPassengerLadies(ladies);
            gv.setBusPassengerTitles(title);
            gv.setBusPrimaryPassengers(primaryPassenger);
            gv.setBusPassengerGenders(gender);
            gv.setBusTicketEmail(pop.getTrimmedEditText(et_btpd_email));
            gv.setTicketMobileNumber(pop.getTrimmedEditText(et_btpd_mobile));
            // fare was built by setValues when the screen loaded, not during these checks.
            gv.setBusFares(fare);
            Intent intent = new Intent(this, BusTicketConfirmation.class);
            startActivity(intent);
        }
    }

    @Override
    public void findViews() {
        /** find controls*/

        et_btpd_email = findViewById(R.id.et_btpd_email);
        et_btpd_mobile = findViewById(R.id.et_btpd_mobile);
        documents = findViewById(R.id.documents);
        input_layout_busTicketPersonalDetails_Email = findViewById(R.id.input_layout_busTicketPersonalDetails_Email);
        input_layout_busTicketPersonalDetails_Mobile = findViewById(R.id.input_layout_busTicketPersonalDetails_Mobile);
        input_layout_busTicketPersonalDetails_IdProof = findViewById(R.id.input_layout_busTicketPersonalDetails_IdProof);
        cardViewSeatDetails1 = findViewById(R.id.cardViewSeatDetails1);
        cardViewSeatDetails2 = findViewById(R.id.cardViewSeatDetails2);
        cardViewSeatDetails3 = findViewById(R.id.cardViewSeatDetails3);
        cardViewSeatDetails4 = findViewById(R.id.cardViewSeatDetails4);
        cardViewSeatDetails5 = findViewById(R.id.cardViewSeatDetails5);
        cardViewSeatDetails6 = findViewById(R.id.cardViewSeatDetails6);
        tvBusTicketsSeatNumber1 = findViewById(R.id.tvBusTicketsSeatNumber1);
        tvBusTicketsSeatNumber2 = findViewById(R.id.tvBusTicketsSeatNumber2);
        tvBusTicketsSeatNumber3 = findViewById(R.id.tvBusTicketsSeatNumber3);
        tvBusTicketsSeatNumber4 = findViewById(R.id.tvBusTicketsSeatNumber4);
        tvBusTicketsSeatNumber5 = findViewById(R.id.tvBusTicketsSeatNumber5);
        tvBusTicketsSeatNumber6 = findViewById(R.id.tvBusTicketsSeatNumber6);
        bus_tkt_primary_details = findViewById(R.id.bus_tkt_primary_details);
        bus_e_tkt_to_mob_and_email = findViewById(R.id.bus_e_tkt_to_mob_and_email);
        bus_tkt_seat_selection_details = findViewById(R.id.bus_tkt_seat_selection_details);
        spin_btpd_spinner1 = findViewById(R.id.spin_btpd_spinner1);
        spin_btpd_spinner2 = findViewById(R.id.spin_btpd_spinner2);
        spin_btpd_spinner3 = findViewById(R.id.spin_btpd_spinner3);
        spin_btpd_spinner4 = findViewById(R.id.spin_btpd_spinner4);
        spin_btpd_spinner5 = findViewById(R.id.spin_btpd_spinner5);
        spin_btpd_spinner6 = findViewById(R.id.spin_btpd_spinner6);
        spin_btpd_busproofs = findViewById(R.id.spin_btpd_busproofs);
        et_btpd_passenger_name1 = findViewById(R.id.et_btpd_passenger_name1);
        et_btpd_passenger_name2 = findViewById(R.id.et_btpd_passenger_name2);
        et_btpd_passenger_name3 = findViewById(R.id.et_btpd_passenger_name3);
        et_btpd_passenger_name4 = findViewById(R.id.et_btpd_passenger_name4);
        et_btpd_passenger_name5 = findViewById(R.id.et_btpd_passenger_name5);
        et_btpd_passenger_name6 = findViewById(R.id.et_btpd_passenger_name6);
        et_btpd_idproof = findViewById(R.id.et_btpd_idproof);
        btnbuspersonalProceed = findViewById(R.id.btnbuspersonalProceed);
        et_btpd_passenger1_age1 = findViewById(R.id.et_btpd_passenger1_age1);
        et_btpd_passenger2_age2 = findViewById(R.id.et_btpd_passenger2_age2);
        et_btpd_passenger3_age3 = findViewById(R.id.et_btpd_passenger3_age3);
        et_btpd_passenger4_age4 = findViewById(R.id.et_btpd_passenger4_age4);
        et_btpd_passenger5_age5 = findViewById(R.id.et_btpd_passenger5_age5);
        et_btpd_passenger6_age6 = findViewById(R.id.et_btpd_passenger6_age6);
        ll_btpd_documentation_Layout = findViewById(R.id.ll_btpd_documentation_Layout);

    }

    @Override
    public int getView() {
        return R.layout.bustickets_personal_details;
    }

    @Override
    public void intializeEditableFields() {
        bus_tkt_primary_details.setText(getAppropriateLangText("bus_tkt_primary_details"));
        input_layout_busTicketPersonalDetails_Email.setHint(getAppropriateLangText("enterEmailAddress"));
        input_layout_busTicketPersonalDetails_Mobile.setHint(getAppropriateLangText("entermobileNumber"));
        bus_e_tkt_to_mob_and_email.setText(getAppropriateLangText("bus_e_tkt_to_mob_and_email"));
        bus_tkt_seat_selection_details.setText(getAppropriateLangText("bus_tkt_seat_selection_details"));
        et_btpd_passenger_name1.setHint(getAppropriateLangText("enterYourName"));
        et_btpd_passenger1_age1.setHint(getAppropriateLangText("age"));
        et_btpd_passenger_name2.setHint(getAppropriateLangText("enterYourName"));
        et_btpd_passenger2_age2.setHint(getAppropriateLangText("age"));
        et_btpd_passenger_name3.setHint(getAppropriateLangText("enterYourName"));
        et_btpd_passenger3_age3.setHint(getAppropriateLangText("age"));
        et_btpd_passenger_name4.setHint(getAppropriateLangText("enterYourName"));
        et_btpd_passenger4_age4.setHint(getAppropriateLangText("age"));
        et_btpd_passenger_name5.setHint(getAppropriateLangText("enterYourName"));
        et_btpd_passenger5_age5.setHint(getAppropriateLangText("age"));
        et_btpd_passenger_name6.setHint(getAppropriateLangText("enterYourName"));
        et_btpd_passenger6_age6.setHint(getAppropriateLangText("age"));
        documents.setText(getAppropriateLangText("documents"));
        input_layout_busTicketPersonalDetails_IdProof.setHint(getAppropriateLangText("enter_id_proof_number"));
        btnbuspersonalProceed.setText(getAppropriateLangText("proceedToPay"));
    }

    /**
     * Despite its name, returns true when every visible passenger row is valid. It returns false
     * at the first bad field, after showing a dialog and moving focus to that field. Rows are
     * checked in seat order, name then age, over the first count slots only.
     */
    public boolean isNotFilled(int count) {
        CustomEditText[] editTextArray = {et_btpd_passenger_name1, et_btpd_passenger_name2, et_btpd_passenger_name3, et_btpd_passenger_name4, et_btpd_passenger_name5, et_btpd_passenger_name6};
        CustomEditText[] editTextArray1 = {et_btpd_passenger1_age1, et_btpd_passenger2_age2, et_btpd_passenger3_age3, et_btpd_passenger4_age4, et_btpd_passenger5_age5, et_btpd_passenger6_age6};
        Spinner[] editTextArray2 = {spin_btpd_spinner1, spin_btpd_spinner2, spin_btpd_spinner3, spin_btpd_spinner4, spin_btpd_spinner5, spin_btpd_spinner6};
        // The lists are reset first, so an earlier failed tap or repeated taps cannot leave
        // duplicated entries.
        name = "";
        age = "";
        ladies = "";
        title = "";
        primaryPassenger = "";
        gender = "";
        for (int i = 0; i < count; i++) {

            if (pop.getTrimmedEditText(editTextArray[i]).isEmpty()) {
                editTextArray[i].setHintTextColor(Color.RED);
                pop.showDialog(BusTicketPersonalDetails.this, getAppropriateLangText("fillDetails"), getAppropriateLangText("passengerNameValidation"));

                editTextArray[i].requestFocus();
                return false;
            } else if (pop.getTrimmedEditText(editTextArray[i]).length() < 3) {
                editTextArray[i].setHintTextColor(Color.RED);
                pop.showDialog(BusTicketPersonalDetails.this, getAppropriateLangText("fillDetails"), getAppropriateLangText("passengerNameNotLessThan3"));

                editTextArray[i].requestFocus();
                return false;

            } else {

                name = pop.appendCsvValue(pop.getTrimmedEditText(editTextArray[i]), name);

            }

            // Only an empty age or the exact strings "0" and "00" are rejected here; "05" or "000"
            // pass and are stored as typed.
            if (pop.getTrimmedEditText(editTextArray1[i]).isEmpty() || pop.getTrimmedEditText(editTextArray1[i]).equals("0") || pop.getTrimmedEditText(editTextArray1[i]).equals("00")) {
                editTextArray1[i].setHintTextColor(Color.RED);
                pop.showDialog(BusTicketPersonalDetails.this, getAppropriateLangText("fillDetails"), getAppropriateLangText("ageValidation"));
                editTextArray1[i].requestFocus();
                return false;
            }
            else {

                age = pop.appendCsvValue(pop.getTrimmedEditText(editTextArray1[i]), age);

            }
            // Only the spinner label "M" counts as male; any other label records ladies true,
            // title MS and gender FEMALE. For example, rows set to M, F, M give ladies false,
            // true, false and titles MR, MS, MR.
            if (editTextArray2[i].getSelectedItem().toString().equals("M")) {
                ladies = pop.appendCsvValue("false", ladies);
                title = pop.appendCsvValue("MR", title);
                gender = pop.appendCsvValue("MALE", gender);
            } else {
                ladies = pop.appendCsvValue("true", ladies);
                title = pop.appendCsvValue("MS", title);
                gender = pop.appendCsvValue("FEMALE", gender);
            }
            // Only the first row is marked primary, so three passengers give true, false, false.
            if(i == 0) {
                primaryPassenger = pop.appendCsvValue("true", primaryPassenger);

            }else{
                primaryPassenger = pop.appendCsvValue("false", primaryPassenger);

            }

        }
        return true;


    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("personaldetails");
    }

    /**
     * For each of the first count seats, shows its card, puts the seat number in the label and
     * appends the price to fare. Each seat entry is read as comma-separated fields: index 0 is the
     * seat number, index 1 the price and index 3 the gender marker, so an entry needs at least
     * four fields. For example, "12,450,a,b" sets label 12, appends 450 to fare and checks "b" as
     * the marker.
     */
    public void setValues(int count) {
        CardView[] cardViewArray = {cardViewSeatDetails1, cardViewSeatDetails2, cardViewSeatDetails3, cardViewSeatDetails4, cardViewSeatDetails5, cardViewSeatDetails6};
        CustomTextView[] textViewArray = {tvBusTicketsSeatNumber1, tvBusTicketsSeatNumber2, tvBusTicketsSeatNumber3, tvBusTicketsSeatNumber4, tvBusTicketsSeatNumber5, tvBusTicketsSeatNumber6};
        Spinner[] spinnerArray = {spin_btpd_spinner1, spin_btpd_spinner2, spin_btpd_spinner3, spin_btpd_spinner4, spin_btpd_spinner5, spin_btpd_spinner6};
        // Reset so that a repeated call does not append the prices twice.
        fare = "";
        for (int i = 0; i < count; i++) {
            cardViewArray[i].setVisibility(View.VISIBLE);
            String seatDetails = seatsContent.get(i).toString();
            String[] seatDetailsArray = seatDetails.split(",");
            String SeatNumber = seatDetailsArray[0];
            String price = seatDetailsArray[1];
            fare = pop.appendCsvValue(price, fare);
            String gender = seatDetailsArray[3];
            textViewArray[i].setText(SeatNumber);
            // seats reserved for ladies are highlighted and offer only the female options
            if (gender.contains("11")) {
                textViewArray[i].setTextColor(Color.parseColor("#FB99FF"));

                // Swaps that row's spinner options for the female array; rows without the marker
                // keep whatever options they already have.
                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.female, android.R.layout.simple_spinner_item);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerArray[i].setAdapter(adapter);
            }
        }
    }

    public boolean validatePrimaryNumber() {

        // Accepts exactly ten digits after trimming, so "9876543210" passes while "+919876543210"
        // and "98765 43210" fail.
        if (pop.getTrimmedEditText(et_btpd_mobile).matches("[0-9]{10}")) {

            input_layout_busTicketPersonalDetails_Mobile.setErrorEnabled(false);
            return true;
        }
        input_layout_busTicketPersonalDetails_Mobile.setError(getAppropriateLangText("valid_mobile_text"));
        et_btpd_mobile.requestFocus();
        return false;
    }

    public boolean validateProofId() {
        // The proof number must be at least six characters after trimming: "AB1234" passes and
        // "AB123" fails.
        if (pop.getTrimmedEditText(et_btpd_idproof).length() <= 5) {
            input_layout_busTicketPersonalDetails_IdProof.setError(getAppropriateLangText("enterValidID"));
            et_btpd_idproof.requestFocus();
            return false;
        } else {
            input_layout_busTicketPersonalDetails_IdProof.setErrorEnabled(false);
        }
        return true;
    }


}
