/*
 * Collects the passenger names, ages and genders for a set of already chosen bus seats, plus a
 * contact email and mobile number, checks them, asks the user to confirm the payment and then
 * sends a block-ticket request. activityLoaded reads the boarding and dropping points, seats, seat
 * layout, fares and bus service from the launching intent, and it also creates one blank
 * PassengerModel per seat, which PassngerAdapter shows in the list. The book button runs the
 * checks, then proceedToPayment, and that calls submitBlockTicket. submitBlockTicket writes
 * everything into an XML document of type AbhiBus_BlockTicket and, on a success response, opens
 * the ticket reference screen.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.View.Abhibus.Fragment.AbhiBusHomeFragment;
import com.ta.wallet.tawallet.agent.View.Abhibus.adapter.PassngerAdapter;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.BoardingDroppingPointsModel;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.BusServicesModel;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.PassengerModel;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.Seatlayout;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.SelectedSeatsModel;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.TotalSeatList;
import com.ta.wallet.tawallet.agent.View.Activities.AbhiBusMainActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Views are annotated for Butter Knife binding against the layout returned by getView; the model
 * fields stay null or empty until activityLoaded fills them from the intent, so the book flow
 * depends on it having run.
 */
public class AbhiBus_BlockTicketActivity extends BaseActivity {

    @BindView(R.id.buttonBook)
    public Button buttonBook;
    @BindView(R.id.editTextEmail)
    TextInputEditText editTextEmail;
    @BindView(R.id.editTextMobile)
    TextInputEditText editTextMobile;
    /**
     * Holds one entry per selected seat, matched by index, so entry i belongs to
     * selectedSeats.get(i); the book click and submitBlockTicket read names, ages and genders back
     * from these same objects.
     */
    public ArrayList<PassengerModel> passengers = new ArrayList<>();
    /**
     * gender is overwritten on each pass of the book loop with the current seat's gender; tpin is
     * set only when the PIN dialog is confirmed, and submitBlockTicket falls back to getTpin while
     * it is null.
     */
    String gender = "", sourceName, destinationName, tpin;
    /**
     * Set in activityLoaded to baseFare + serviceTax and compared against the wallet balance in
     * proceedToPayment.
     */
    double finalFare = 0D;
    BoardingDroppingPointsModel boardingPoint, droppingPoint;
    private PassngerAdapter passengerAdapter;
    /**
     * Read from the mTotalFare and mServiceTax intent extras, each defaulting to 0 when absent.
     */
    private double baseFare, serviceTax;

    public AbhiBus_BlockTicketActivity() {
        ArrayList<String> mSeatsName = new ArrayList<>();
    }

    /**
     * Replaced in activityLoaded by the mSeats list from the intent; its size fixes how many
     * passenger entries are created.
     */
    private ArrayList<SelectedSeatsModel> selectedSeats = new ArrayList<>();
    private Seatlayout seatLayout;
    private BusServicesModel busServicesModel;

    @BindView(R.id.textViewBusType)
    TextView mtextViewBusType;
    @BindView(R.id.textViewBusOperator)
    TextView mtextViewBusOperator;
    @BindView(R.id.textViewSeats)
    TextView mtextViewSeats;
    @BindView(R.id.textViewTotalFare)
    TextView mtextViewTotalFare;
    @BindView(R.id.textViewFinalfare)
    TextView mtextViewFinalfare;
    @BindView(R.id.textViewDate)
    TextView mtextViewDate;
    @BindView(R.id.textViewBoardingPoint)
    TextView mtextViewBoardingPoint;
    @BindView(R.id.textViewDroppingPoint)
    TextView mtextViewDroppingPoint;
    @BindView(R.id.textViewTax)
    TextView mtextViewTax;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.textInputLayoutEmail)
    TextInputLayout textInputLayoutEmail;

    @BindView(R.id.textInputLayoutMobile)
    TextInputLayout textInputLayoutMobile;

    /**
     * Attached to both input fields so that an error shown by validateEmail or validateMobile
     * disappears as soon as the user edits that field again.
     */
    private class ClearErrorWatcher implements TextWatcher {

        private View view;

        public ClearErrorWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {

            // Picks the TextInputLayout by the id of the watched view; ids other than the two
            // fields fall through and clear nothing.
            switch (view.getId()) {
                case R.id.editTextEmail:
                    textInputLayoutEmail.setErrorEnabled(false);
                    break;
                case R.id.editTextMobile:
                    textInputLayoutMobile.setErrorEnabled(false);
                    break;
            }

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * An index of -1 means no passenger is under 13, and the check passes. With a single
     * passenger, that passenger must be 13 or older. With several passengers, the check passes as
     * soon as any other passenger is 13 or older. For example, ages 8 and 35 with index 0 pass
     * because 35 >= 13, while ages 8 and 6 with index 1 fail. Ages go through
     * Integer.parseInt, so a non-numeric age throws.
     */
    private boolean checkPassengerAges(int mLeadPassengeIndex) {

        if (mLeadPassengeIndex == -1) {
            return true;
        }

        // A single passenger always has index 0 here, so there is no other passenger who could
        // cover for the under-13 one, and that passenger's own age decides.
        if (passengers.size() == 1) {

            if (Integer.parseInt(passengers.get(0).getmAge()) < 13) {
                pop.showAlert(this, getAppropriateLangText("oops"), getAppropriateLangText("passengeragealert"));
                return false;
            } else {
                return true;
            }

        } else {

            // Skips only the recorded index, which the book loop sets to the last under-13
            // passenger it saw, so with ages 8, 6 and 35 and index 1 the loop reaches 35 at i = 2
            // and passes.
            for (int i = 0; i < passengers.size(); i++) {
                if (i != mLeadPassengeIndex) {
                    if (Integer.parseInt(passengers.get(i).getmAge()) >= 13) {
                        return true;
                    }
                }
            }
            // Reached when every passenger other than the recorded one is under 13, for example
            // ages 9 and 7.
            pop.showAlert(this, getAppropriateLangText("oops"), getAppropriateLangText("passengeragealert"));
            return false;
        }
    }

    /**
     * Patterns.EMAIL_ADDRESS must match the whole string, so trailing spaces or text around an
     * address make it fail.
     */
    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The length is checked first so that the two failures give different messages. "9876543210"
     * passes; "5876543210" has the right length but a wrong first digit and gets
     * valid_mobile_text; "98765" gets entermobileNumber. On any failure the focus moves to the
     * field.
     */
    private boolean validateMobile() {

        String mobile = editTextMobile.getText().toString();

        if (mobile.length() == 10) {
            if (mobile.matches("^[6789]\\d{9}$")) {
                textInputLayoutMobile.setErrorEnabled(false);
                return true;
            } else {
                textInputLayoutMobile.setError(getString(R.string.valid_mobile_text));
                editTextMobile.requestFocus();
                return false;
            }
        } else {
            textInputLayoutMobile.setError(getString(R.string.entermobileNumber));
            editTextMobile.requestFocus();
            return false;
        }
    }

    private boolean validateEmail() {
        String email = editTextEmail.getText().toString();

        // isValidEmail already rejects an empty string, so the isEmpty test only short-circuits;
        // either way the same error is set and the field gets the focus.
        if (email.isEmpty() || !isValidEmail(email)) {
            textInputLayoutEmail.setError(getString(R.string.enterValidEmail));
            editTextEmail.requestFocus();
            return false;
        } else {
            textInputLayoutEmail.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Always returns true, so the book click never stops at this step; ages are checked in the
     * passenger loop and in checkPassengerAges.
     */
    private boolean validateAge() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.activity_abhi_bus__block_ticket;
    }

    @Override
    public void findViews() {
        // A view keeps a single click listener, so whichever of this empty listener and the one
        // set in activityLoaded is assigned last is the one that runs.
        buttonBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Reads busServicesModel, boardingPoint, droppingPoint and seatLayout, which activityLoaded
     * sets; called only after a payment confirmation in proceedToPayment.
     */
    private void submitBlockTicket() {
        // Prefixing "" turns numbers into text, and a null getter result becomes the literal text
        // "null" rather than throwing.
        String mSourceId = "" + busServicesModel.getSource_ID();
        String mDestinationId = "" + busServicesModel.getDestination_ID();
        String mOperatorId = "" + busServicesModel.getOperatorId();
        String mServicekey = "" + busServicesModel.getService_key();
        String mDOJ = "" + busServicesModel.getJdate();
        String mLayoutId = "" + busServicesModel.getLayout_id();
        String mOperatorName = "" + busServicesModel.getTraveler_Agent_Name();
        String mStartTime = "" + busServicesModel.getStart_time();
        String mBoardingPointName = "" + boardingPoint.getmPlaceName();

        StringBuilder mSeatsNo = new StringBuilder();
        StringBuilder mSeatTypeId = new StringBuilder();
        StringBuilder mSeatTypeName = new StringBuilder();
        StringBuilder mSeatsFare = new StringBuilder();
        StringBuilder mSeatServiceTax = new StringBuilder();

        // Builds five comma-joined lists in the same seat order, so position k in each list
        // describes the same seat; seats A1, A2 and A3 give "A1,A2,A3".
        for (int i = 0; i < selectedSeats.size(); i++) {

            if (i == 0) {
                mSeatsNo.append(selectedSeats.get(i).getSeat_no());
                mSeatTypeId.append(selectedSeats.get(i).getSeatTypeId());
                mSeatTypeName.append(selectedSeats.get(i).getSeat_type());
                mSeatsFare.append(selectedSeats.get(i).getFare_());
            } else {
                mSeatTypeId.append(",").append(selectedSeats.get(i).getSeatTypeId());
                mSeatTypeName.append(",").append(selectedSeats.get(i).getSeat_type());
                mSeatsFare.append(",").append(selectedSeats.get(i).getFare_());
                mSeatsNo.append(",").append(selectedSeats.get(i).getSeat_no());
                mSeatServiceTax.append(",");
            }
            // Runs for every seat after the separator, so the tax list comes out as "t1,t2,t3"
            // like the others.
            mSeatServiceTax.append(selectedSeats.get(i).getServiceTax());
        }

        StringBuilder mPassengersName = new StringBuilder();
        StringBuilder mPassengersGender = new StringBuilder();
        StringBuilder mPassengersAge = new StringBuilder();

        // keeps the last recognised gender code when a passenger's gender is neither Female nor Male
        String mGenderCode = "";
        // Names and ages are joined the same way as the seats. Passengers A/30/Male and
        // B/28/Female give "A,B", "30,28" and "M,F". equalsIgnoreCase is called on the gender, so
        // a null gender throws here.
        for (int i = 0; i < passengers.size(); i++) {
            if (i != 0)
                mPassengersName.append(",");
            mPassengersName.append(passengers.get(i).getmName());

            String mGender = passengers.get(i).getmGender();
            if (mGender.equalsIgnoreCase("Female")) {
                mGenderCode = "F";
            } else if (mGender.equalsIgnoreCase("Male")) {
                mGenderCode = "M";
            }
            if (i != passengers.size() - 1) {
                mPassengersGender.append(mGenderCode).append(",");
            } else {
                mPassengersGender.append(mGenderCode);
            }
            if (i != 0)
                mPassengersAge.append(",");
            mPassengersAge.append(passengers.get(i).getmAge());
        }


        GsonBuilder builder = new GsonBuilder();
        builder.setLenient();
        builder.create();
        new TypeToken<Seatlayout>() {
        }.getType();
        new TypeToken<TotalSeatList>() {
        }.getType();

        // Each element below is created from doc, given a text node and appended to TA one after
        // another, so the XML children appear in the order written here.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "AbhiBus_BlockTicket");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Source_Id = doc.createElement("Source_Id");
        Source_Id.appendChild(doc.createTextNode(mSourceId));
        TA.appendChild(Source_Id);

        Element Destination_Id = doc.createElement("Destination_Id");
        Destination_Id.appendChild(doc.createTextNode(mDestinationId));
        TA.appendChild(Destination_Id);

        Element operatorId = doc.createElement("operatorId");
        operatorId.appendChild(doc.createTextNode(mOperatorId));
        TA.appendChild(operatorId);

        Element serviceId = doc.createElement("serviceId");
        serviceId.appendChild(doc.createTextNode(mServicekey));
        TA.appendChild(serviceId);

        Element DoJ = doc.createElement("DoJ");
        DoJ.appendChild(doc.createTextNode(mDOJ));
        TA.appendChild(DoJ);

        Element layoutId = doc.createElement("layoutId");
        layoutId.appendChild(doc.createTextNode(mLayoutId));
        TA.appendChild(layoutId);

        Element boardingPointId = doc.createElement("BoardingPoint_Id");
        boardingPointId.appendChild(doc.createTextNode(boardingPoint.getmPlaceId()));
        TA.appendChild(boardingPointId);

        Element droppingPointId = doc.createElement("DroppingPoint_Id");
        droppingPointId.appendChild(doc.createTextNode(droppingPoint.getmPlaceId()));
        TA.appendChild(droppingPointId);

        // The address text is the fixed value "Bangalore" for every request, not anything the user
        // entered.
        Element address = doc.createElement("Address");
        address.appendChild(doc.createTextNode("Bangalore"));
        TA.appendChild(address);

        // The contact number and email are read straight from the fields again; the book click has
        // already checked both before this method can run.
        Element Contact_Number = doc.createElement("Contact_Number");
        Contact_Number.appendChild(doc.createTextNode(editTextMobile.getText().toString()));
        TA.appendChild(Contact_Number);

        Element Email_Id = doc.createElement("Email_Id");
        Email_Id.appendChild(doc.createTextNode(editTextEmail.getText().toString()));
        TA.appendChild(Email_Id);

        Element Names_List = doc.createElement("Names_List");
        Names_List.appendChild(doc.createTextNode(mPassengersName.toString()));
        TA.appendChild(Names_List);

        Element Gender_List = doc.createElement("Gender_List");
        Gender_List.appendChild(doc.createTextNode(mPassengersGender.toString()));
        TA.appendChild(Gender_List);

        Element Age_List = doc.createElement("Age_List");
        Age_List.appendChild(doc.createTextNode(mPassengersAge.toString()));
        TA.appendChild(Age_List);

        Element SeatNum_List = doc.createElement("SeatNum_List");
        SeatNum_List.appendChild(doc.createTextNode(mSeatsNo.toString()));
        TA.appendChild(SeatNum_List);

        Element SeatFare_List = doc.createElement("SeatFare_List");
        SeatFare_List.appendChild(doc.createTextNode(mSeatsFare.toString()));
        TA.appendChild(SeatFare_List);

        Element SeatType_Ids = doc.createElement("SeatType_Ids");
        SeatType_Ids.appendChild(doc.createTextNode(mSeatTypeId.toString()));
        TA.appendChild(SeatType_Ids);

        Element SeatTypes_List = doc.createElement("SeatTypes_List");
        SeatTypes_List.appendChild(doc.createTextNode(mSeatTypeName.toString()));
        TA.appendChild(SeatTypes_List);

        // Any exception from reading the AC flag, including a null seatLayout, writes the literal
        // text "null". The unique id read just below has no such guard.
        Element isAcSeat = doc.createElement("isAcSeat");
        try {
            isAcSeat.appendChild(doc.createTextNode(seatLayout.getIsAcSeat()));
        } catch (Exception e) {
            isAcSeat.appendChild(doc.createTextNode("null"));
        }
        TA.appendChild(isAcSeat);

        Element seatLayout_UniqueId = doc.createElement("seatLayout_UniqueId");
        seatLayout_UniqueId.appendChild(doc.createTextNode(seatLayout.getSeatLayoutUniqueId()));
        TA.appendChild(seatLayout_UniqueId);

        Element serviceTax_List = doc.createElement("serviceTax_List");
        serviceTax_List.appendChild(doc.createTextNode(mSeatServiceTax.toString()));
        TA.appendChild(serviceTax_List);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        // A PIN typed into the dialog takes precedence over the stored one returned by getTpin.
        Element TPIN = doc.createElement("TPIN");
        TPIN.appendChild(doc.createTextNode(tpin != null ? tpin : gv.getTpin()));
        TA.appendChild(TPIN);

        // For example, operator "Op", source Hyderabad and destination Warangal give "Op Hyderabad
        // To Warangal"; a null name becomes "null" in the text.
        Element Narration = doc.createElement("Narration");
        Narration.appendChild(doc.createTextNode(mOperatorName + " " + sourceName + " To " + destinationName));
        TA.appendChild(Narration);

        Element source = doc.createElement("sourcename");
        source.appendChild(doc.createTextNode(sourceName));
        TA.appendChild(source);

        Element DestinationName = doc.createElement("DestinationName");
        DestinationName.appendChild(doc.createTextNode(destinationName));
        TA.appendChild(DestinationName);

        Element BoardingName = doc.createElement("BoardingName");
        BoardingName.appendChild(doc.createTextNode(mBoardingPointName));
        TA.appendChild(BoardingName);

        Element BoardingTime = doc.createElement("BoardingTime");
        BoardingTime.appendChild(doc.createTextNode(mStartTime));
        TA.appendChild(BoardingTime);

        Element ServiceProviderName = doc.createElement("ServiceProviderName");
        ServiceProviderName.appendChild(doc.createTextNode(mOperatorName));
        TA.appendChild(ServiceProviderName);

        // The same generated order id is written into the request, stored through setOrderId and
        // passed to the next screen, so all three agree.
        Element Order_Id = doc.createElement("Order_Id");
        String mOrderId = pop.generateOrderId(this);
        Order_Id.appendChild(doc.createTextNode(mOrderId));
        gv.setOrderId(mOrderId);
        TA.appendChild(Order_Id);

        // The document is turned into a request string, then a final request is formed from that,
        // and both go to ApiRequest together with this activity and the callback below.
        String NR = formNormalRequest(doc);
        String FR = formFinalRequest(NR);
        ApiRequest mApiRequest = new ApiRequest(FR, NR, this);
        mApiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(final String finalResponse, final String finalError, final int URL_type) {
                try {
                    // An error string of exactly four characters is handled as success, and a
                    // longer one as a failure whose Message is shown. A shorter one matches
                    // neither branch and does nothing. JSON errors and a null error string are
                    // caught and only printed.
                    if (finalError.length() == 4) {
                        JSONObject jobj = new JSONObject(finalResponse);
                        String mMessage = jobj.getString("Message");
                        String mTicketNo = jobj.getString("TicketNo");

                        String mReferenceNumber = jobj.getString("ReferenceNumber");
                        // Passes the reference number, operator id, order id, ticket number and
                        // contact number on to the reference screen under the keys it reads.
                        Intent referenceIntent = new Intent(AbhiBus_BlockTicketActivity.this, Abhibus_ticket_details_reference.class);
                        referenceIntent.putExtra("ReferenceNumber", mReferenceNumber);
                        referenceIntent.putExtra("mOperatorId", mOperatorId);
                        referenceIntent.putExtra("generatedOrderId", mOrderId);
                        referenceIntent.putExtra("TicketNo", mTicketNo);
                        referenceIntent.putExtra("contactNumber", editTextMobile.getText().toString());
                        startActivity(referenceIntent);

                    } else if (finalError.length() > 4) {
                        JSONObject jobj = new JSONObject(finalResponse);
                        String mMessage = jobj.getString("Message");
                        // Shows the server's Message and navigates to AbhiBusMainActivity.
                        pop.showAlertAndNavigate(AbhiBus_BlockTicketActivity.this, getAppropriateLangText("oops"), mMessage, AbhiBusMainActivity.class, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Has three outcomes: the PIN dialog, a plain confirmation dialog, or an insufficient-balance
     * alert. Both dialogs call submitBlockTicket only when the user confirms.
     */
    private void proceedToPayment() {

        new ActivityLauncher().applyTransition(12, AbhiBus_BlockTicketActivity.this);

        double payingAmount = finalFare;
        double balance = gv.getBalance();
        // Equality counts as enough balance: a fare of 500 with a balance of 500 goes on to
        // confirmation.
        if (payingAmount <= balance) {

            // A non-numeric limit falls back to 0, so any positive amount then needs the PIN when
            // the other two flags are on.
            double tpinPayableMinimunLimit = 0D;
            try {
                tpinPayableMinimunLimit = Double.parseDouble(gv.getTpinPayableMinimumLimit());
            } catch (NumberFormatException er) {
                tpinPayableMinimunLimit = 0D;
            }

            // The PIN is asked only when all three conditions hold. With a limit of 500, an amount
            // of 750 asks for the PIN and 400 gets the plain confirmation.
            if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinRequired().equalsIgnoreCase("true") && payingAmount > tpinPayableMinimunLimit) {

                // The listeners are attached to the confirm and cancel buttons after
                // getTPINFromUser returns the dialog and before it is shown.
                final AlertDialog dialog = getTPINFromUser(AbhiBus_BlockTicketActivity.this, getAppropriateLangText("payToBookAbhiBus", formater.format(payingAmount)));
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Anything other than exactly four characters shows an error and leaves
                        // the dialog open, so submitBlockTicket is not reached.
                        if (pop.getEditTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                            return;
                        }

                        dialog.dismiss();
                        // Stored in the field so that submitBlockTicket sends this PIN instead of
                        // the one from getTpin.
                        tpin = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                        submitBlockTicket();
                    }
                });

                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {

                // Used when no PIN is needed; the same amount text as the PIN dialog is shown, and
                // confirming dismisses the dialog before the request is built.
                SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText(getAppropriateLangText("areYouSure"));
                pDialog.setContentText(getAppropriateLangText("payToBookAbhiBus", formater.format(payingAmount)));
                pDialog.setCancelText(getAppropriateLangText("noCancel"));
                pDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
                pDialog.showCancelButton(true);
                pDialog.setCancelClickListener(null);
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        submitBlockTicket();
                    }
                });
                pDialog.show();
            }
        } else {
            String mMainMessage = getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance");
            // The shortfall is rounded up to whole units: a fare of 250.75 against a balance of
            // 100.40 leaves 150.35, which becomes 151.
            int AmountToBeAdded = (int) Math.ceil(payingAmount - balance);
            pop.showInsufficientBalanceAlert(this, mMainMessage, gv.getWalletId(), AmountToBeAdded);
        }
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getString(R.string.title_activity_abhi_bus__block_ticket);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.abhibuspolicy, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opens the cancellation policy screen, but the result still comes from the base
        // implementation, so other items keep their default handling.
        if (id == R.id.policies) {
            Intent intent = new Intent(this, AbhiBusCancelPolicy.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void intializeEditableFields() {
    }

    /**
     * Source and destination names come from the AbhiBusHomeFragment instance and everything else
     * from intent extras. A missing mSeats, mBusServicesModel, boarding_info or droppingInfo extra
     * leads to a NullPointerException further down.
     */
    @Override
    public void activityLoaded() {
        sourceName = AbhiBusHomeFragment.getInstance().getSourceName();
        destinationName = AbhiBusHomeFragment.getInstance().getDestinationName();
        Intent mIntent = getIntent();
        boardingPoint = mIntent.getParcelableExtra("boarding_info");
        droppingPoint = mIntent.getParcelableExtra("droppingInfo");
        selectedSeats = mIntent.getParcelableArrayListExtra("mSeats");
        seatLayout = mIntent.getParcelableExtra("seatLayout");


        // Each watcher gets its own field so that its id switch clears the matching layout's
        // error.
        editTextEmail.addTextChangedListener(new ClearErrorWatcher(editTextEmail));
        editTextMobile.addTextChangedListener(new ClearErrorWatcher(editTextMobile));


        // Creates one blank entry per seat so that passenger index i and seat index i stay aligned
        // for the book loop and submitBlockTicket.
        for (int i = 0; i < selectedSeats.size(); i++) {
            passengers.add(new PassengerModel("", "", "", ""));
        }

        baseFare = mIntent.getDoubleExtra("mTotalFare", 0D);
        serviceTax = mIntent.getDoubleExtra("mServiceTax", 0D);

        busServicesModel = mIntent.getParcelableExtra("mBusServicesModel");

        mtextViewBusType.setText(busServicesModel.getBus_Type_Name());
        mtextViewBusOperator.setText(busServicesModel.getTraveler_Agent_Name());

        StringBuilder StringBuilder = new StringBuilder();
        // Joins the seat numbers for display in the same order used by submitBlockTicket; seats 5
        // and 6 show as "5,6".
        for (int i = 0; i < selectedSeats.size(); i++) {
            if (i == 0) {
            } else {
                StringBuilder.append(",");
            }
            StringBuilder.append(selectedSeats.get(i).getSeat_no());
        }
        try {
            // For example, a base fare of 1200 and a tax of 60 give 1260, which is shown below
            // with the payrupee prefix and is the amount charged.
            finalFare = (baseFare + serviceTax);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mtextViewFinalfare.setText(String.valueOf(getString(R.string.payrupee) + formater.format(finalFare)));
        mtextViewTax.setText(String.valueOf(getString(R.string.payrupee) + formater.format(serviceTax)));
        mtextViewSeats.setText(StringBuilder.toString());
        mtextViewTotalFare.setText(String.valueOf(getString(R.string.payrupee) + formater.format(baseFare)));
        mtextViewDate.setText(busServicesModel.getBUS_START_DATE());

        // Each point is shown as its place name followed by its time, separated by one space.
        mtextViewBoardingPoint.setText(String.format("%s %s",
                boardingPoint.getmPlaceName(), boardingPoint.getmTime()));
        mtextViewDroppingPoint.setText(String.format("%s %s",
                droppingPoint.getmPlaceName(), droppingPoint.getmTime()));

        // The adapter is given the passengers list itself, which the book click later reads back
        // and marks with error tags.
        passengerAdapter = new PassngerAdapter(this, passengers);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(passengerAdapter);

        // The checks run in order: email, then mobile, then validateAge, then each passenger, then
        // the under-13 rule. Any failure returns before proceedToPayment.
        buttonBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!validateEmail()) {
                    return;
                }
                if (!validateMobile()) {
                    return;
                }

                if (!validateAge()) {
                    return;
                }

                // Stays -1 when no passenger is under 13, which makes checkPassengerAges pass at
                // once.
                int mLeadPassengeIndex = -1;

                // set when a passenger entry fails validation and the loop stops early
                boolean agree = false;

                // Indexes selectedSeats with the same i, which relies on activityLoaded having
                // made the two lists the same size.
                for (int i = 0; i < passengers.size(); i++) {
                    // A seat gender of "F" in any case marks a female seat; every other value
                    // counts as male.
                    if (selectedSeats.get(i).getGender_().equalsIgnoreCase("F")) {
                        gender = "Female";
                    } else {
                        gender = "Male";
                    }
                    // The first passenger with a missing name or age, or a zero age, gets an error
                    // tag and the loop stops. Later passengers are not checked on this click.
                    if (passengers.get(i).getmName().equals("")) {
                        agree = true;
                        passengers.get(i).setError("Name");
                        break;
                    } else if (passengers.get(i).getmAge().equals("")) {
                        agree = true;
                        passengers.get(i).setError("Age");
                        break;
                    } else if (passengers.get(i).getmAge().equals("0") || passengers.get(i).getmAge().equals("00")) {
                        agree = true;
                        passengers.get(i).setError("Agezero");
                        break;
                    } else if (gender.equalsIgnoreCase("Female")) {
                        if (!gender.equalsIgnoreCase(passengers.get(i).getmGender())) {
                            agree = true;
                            passengers.get(i).setError("");
                            pop.showWarningAlert(AbhiBus_BlockTicketActivity.this, getAppropriateLangText("oops"), "You have Selected Gender as Male beside Female Seat, Select different seat rather than\n" + "'" + selectedSeats.get(i).getSeat_no() + "'");

                            break;
                        }
                    } else {
                        passengers.get(i).setError("");
                    }

                    // Reached only when the name and age are present and not zero. A non-numeric
                    // age throws NumberFormatException, and when several passengers are under 13
                    // the last index wins.
                    if (Integer.parseInt(passengers.get(i).getmAge()) < 13) {
                        mLeadPassengeIndex = i;
                    }

                }
                // This runs only when every entry passed the loop above, so the ages it parses
                // are all filled in.
                if (!agree && !checkPassengerAges(mLeadPassengeIndex)) return;

                // Setting a new adapter over the same list rebinds every row, so the error tags
                // set in the loop become visible.
                passengerAdapter = new PassngerAdapter(AbhiBus_BlockTicketActivity.this, passengers);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(AbhiBus_BlockTicketActivity.this));
                mRecyclerView.addItemDecoration(new DividerItemDecoration(AbhiBus_BlockTicketActivity.this, DividerItemDecoration.VERTICAL));
                mRecyclerView.setAdapter(passengerAdapter);
                // Returns after the list refresh whenever a passenger failed, so the user sees the
                // marked row without any payment prompt.
                if (agree) {
                    return;
                }

                // Every check has passed, and the total and balance decide which dialog appears.
                proceedToPayment();

            }
        });

    }

}
