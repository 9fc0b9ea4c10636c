/*
 * Runs the screen for booking one chosen hotel room. It reads the selected hotel, room, city, stay
 * dates and per-room guest counts from the launching intent, builds a list with one header row per
 * room followed by that room's adult and child rows, and shows the fare breakdown. Tapping a guest
 * row opens PassengerEditActivity, and the edited model comes back through onActivityResult into
 * the shared passengerModels list. The book button checks guests and contact fields, compares
 * total_fare with the balance, asks for confirmation or a TPIN, and sends a Block_HotelRoom
 * request. If the reply reports a changed price, the user confirms it and a Hotel_UpdateFare
 * request follows, reusing any TPIN already entered.
 */
package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.adapters.MixedPassengerAdapter;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Model.Hotel.AvailableHotels;
import com.ta.wallet.tawallet.agent.Model.Hotel.AvailableHotelsRequest;
import com.ta.wallet.tawallet.agent.Model.Hotel.BlockHotelRoom;
import com.ta.wallet.tawallet.agent.Model.Hotel.Cities;
import com.ta.wallet.tawallet.agent.Model.Hotel.HotelImage;
import com.ta.wallet.tawallet.agent.Model.Hotel.RoomDetail;
import com.ta.wallet.tawallet.agent.Model.Hotel.Rooms;
import com.ta.wallet.tawallet.agent.Model.availableFlights.PassengerModel;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.PassengerEditActivity;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Fields are filled in findViews and intializeEditableFields and then read by the request builders
 * and response handlers, so the booking steps depend on those two methods having run first.
 */
public class BLockRoomActivity extends BaseActivity {
    AvailableHotels availableHotels;
    TextInputLayout textInputLayoutMobile, textInputLayoutEmail;
    TextInputEditText editTextMobile, editTextEmail;
    /**
     * Stay dates. Only the first and last entries are sent, as arrival and departure, and the list
     * size is sent as the number of days.
     */
    List<Date> dateList;
    Cities cities;
    /**
     * Index into availableHotels.getRoomDetails(). It selects the room whose fares are shown and
     * whose details are sent.
     */
    int room_position;
    RoomDetail roomDetail;
    ArrayList<HotelImage> hotelImages;
    TextView textViewTaxFare, textViewRoomeFare, textViewDiscountFare, textViewTotalFare, textViewRoomCount, textViewExtraCharges;
    Button buttonBookRoom;
    private ArrayList<Rooms> roomsArrayList;
    /**
     * Computed once in intializeEditableFields. It is the amount checked against the balance and
     * sent as Fare in the block request.
     */
    double total_fare = 0;
    /**
     * Mixed list holding String room headers and PassengerModel guest rows. Each room contributes
     * one header, then its adults, then its children. The adapter, the guest count check and the
     * three form_ builders all walk this list in that order.
     */
    ArrayList<Object> passengerModels = new ArrayList();
    RecyclerView recyclerView;
    MixedPassengerAdapter passengerAdapter;
    PassengerModel modelAdult;
    /**
     * Both defaults are replaced in findViews by the "child" and "adults" intent extras, and are
     * sent as-is in the Children and Adults elements.
     */
    String children = "0~0~0~0";
    String adult = "1~0~0~0";
    String room_count = "";
    String gender = "";
    /**
     * Stays empty until the user confirms a TPIN. Because it is kept after blockTickets,
     * checkBalanceAndToHotelUpdateFareRequest can skip a second prompt for the updated fare.
     */
    String enteredTpin = "";

    @Override
    public int getView() {
        return R.layout.activity_block_room;
    }

    @Override
    public void findViews() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // The stay dates arrive inside a nested Bundle under the "bundle" extra, not directly on
        // the intent.
        dateList = (List<Date>) bundle.getSerializable("dateList");
        cities = intent.getParcelableExtra("cities");
        availableHotels = intent.getParcelableExtra("availableHotel");
        roomsArrayList = intent.getParcelableArrayListExtra("roomsArrayList");

        room_position = intent.getExtras().getInt("room_position");
        adult = intent.getExtras().getString("adults");
        children = intent.getExtras().getString("child");
        // room_count stays a string. It is parsed as a number for the fare and the guest check,
        // and sent as text in the Rooms element.
        room_count = intent.getExtras().getString("room_count");
        hotelImages = availableHotels.getHotelImages();
        // room_position must be a valid index into getRoomDetails(). The same RoomDetail is later
        // serialised into the RoomDetails element and supplies the cancellation policy.
        roomDetail = availableHotels.getRoomDetails().get(room_position);

        textInputLayoutMobile = (TextInputLayout) findViewById(R.id.textInputLayoutMobile);
        textInputLayoutEmail = (TextInputLayout) findViewById(R.id.textInputLayoutEmail);
        editTextMobile = (TextInputEditText) findViewById(R.id.editTextMobile);
        // The watcher is attached before setText, so the prefilled value also passes through
        // afterTextChanged, which only clears any error on the matching layout.
        editTextMobile.addTextChangedListener(new MyTextWatcher(editTextMobile));

        editTextMobile.setText(gv.getMobileNumber());
        editTextEmail = (TextInputEditText) findViewById(R.id.editTextEmail);

        editTextEmail.addTextChangedListener(new MyTextWatcher(editTextEmail));
        editTextEmail.setText(gv.getEmail());

        textViewTaxFare = (TextView) findViewById(R.id.textViewTaxFare);
        textViewRoomeFare = (TextView) findViewById(R.id.textViewRoomeFare);
        textViewDiscountFare = (TextView) findViewById(R.id.textViewDiscountFare);
        textViewTotalFare = (TextView) findViewById(R.id.textViewTotalFare);
        textViewRoomCount = (TextView) findViewById(R.id.textViewRoomCount);
        textViewExtraCharges = (TextView) findViewById(R.id.textViewExtraCharges);

        buttonBookRoom = (Button) findViewById(R.id.buttonBookRoom);

        recyclerView = findViewById(R.id.recyclerView);

        // Builds the guest list room by room. For example, a first room with 2 adults and 1 child
        // and a second room with 1 adult give: header 1, adult 1, adult 2, child 1, header 2,
        // adult 1. That is 6 entries, of which 4 are guests.
        for (int i = 0; i < roomsArrayList.size(); i++) {
            passengerModels.add(getAppropriateLangText("rooms") + " " + (i + 1));

            // These locals shadow the String fields adult and children, so the fields keep the
            // values read from the intent.
            int adult = roomsArrayList.get(i).getAdults();
            int children = roomsArrayList.get(i).getChildGuests();

            for (int j = 1; j <= adult; j++) {
                PassengerModel passengerModel = new PassengerModel("", getAppropriateLangText("add_adults_details_1", j + ""), "",
                        "", "Click Here", "", "", false, "adt");
                modelAdult = passengerModel;
                passengerModels.add(passengerModel);
            }

            // With zero or fewer children the guard skips the loop. The inner loop would run no
            // times anyway for those counts.
            if (children > 0)
                for (int j = 1; j <= children; j++) {
                    modelAdult = new PassengerModel("", getAppropriateLangText("add_child_details_1", j + ""), "",
                            "", "Click Here", "", "", false, "chd");
                    passengerModels.add(modelAdult);
                }

        }

        passengerAdapter = new MixedPassengerAdapter(passengerModels, BLockRoomActivity.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(passengerAdapter);
        // RecyclerTouchListener turns taps on list rows into onClick calls with the adapter
        // position of the row under the finger.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {


                // Header rows are Strings, so tapping a header does nothing.
                if (passengerModels.get(position) instanceof PassengerModel) {
                    PassengerModel model = (PassengerModel) passengerModels.get(position);
                    String type = "";
                    // The adult check runs first, so a row that matches both tests is sent as
                    // adult. A row matching neither is sent with an empty type.
                    if (model.getFirstName().contains(getString(R.string.adults)) || model.getSalutation().equals("Mr.") ||
                            model.getSalutation().equals("Mrs.") || model.getSalutation().equals("Ms.")) {
                        type = "adult";
                    } else if (model.getFirstName().contains(getString(R.string.child)) ||
                            model.getSalutation().equals("Mstr.") || model.getSalutation().equals("Miss.")) {
                        type = "child";
                    }

                    Intent intent = new Intent(BLockRoomActivity.this, PassengerEditActivity.class);
                    intent.putExtra("Model", model);
                    // The position travels to the editor and must come back unchanged, because
                    // onActivityResult uses it to replace the entry in passengerModels.
                    intent.putExtra("position", position);
                    intent.putExtra("type", type);
                    intent.putExtra("title", "guest_details");
                    // Request code 100 is the only code onActivityResult handles.
                    startActivityForResult(intent, 100);
                }


            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));


    }

    @Override
    public void intializeEditableFields() {
        int totalDays = 1;
        // getDate() returns the day of the month. totalDays becomes the list size only when the
        // first and last dates share that day; otherwise it stays 1.
        if (dateList.get(0).getDate() == dateList.get(dateList.size() - 1).getDate()) {
            totalDays = dateList.size();
        }

        // Example: room total 2000, extra guest total 500, totalDays 1, service tax 250 and
        // room_count "2" give (2000 + 500) × 1 = 2500, plus 250 = 2750, times 2 = 5500. A
        // non-numeric room_count makes Float.parseFloat throw NumberFormatException.
        total_fare = (availableHotels.getRoomDetails().get(room_position).getRoomTotal() + availableHotels.getRoomDetails().get(room_position).getExtGuestTotal()) * totalDays;
        total_fare += availableHotels.getRoomDetails().get(room_position).getServicetaxTotal();
        total_fare *= Float.parseFloat(room_count);

        // The room, tax, discount and extra charge labels show the single RoomDetail values. Only
        // the total reflects days and room count, and the discount is displayed but does not enter
        // total_fare.
        textViewRoomeFare.setText("₹" + formater.format(availableHotels.getRoomDetails().get(room_position).getRoomTotal()));
        textViewTaxFare.setText("₹" + formater.format(availableHotels.getRoomDetails().get(room_position).getServicetaxTotal()));
        textViewDiscountFare.setText("₹" + formater.format(availableHotels.getRoomDetails().get(room_position).getDiscount()));
        textViewTotalFare.setText("₹" + formater.format(total_fare));
        textViewRoomCount.setText(String.valueOf(room_count));
        textViewExtraCharges.setText("₹" + formater.format(availableHotels.getRoomDetails().get(room_position).getExtGuestTotal()));

        buttonBookRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guest rows are counted as list size minus room_count, which assumes one header
                // per room. In the two-room example, 6 entries minus 2 means all 4 guests must
                // report isFlag() true before booking continues.
                int total = passengerModels.size() - Integer.parseInt(room_count);

                // The checks run in order: guest details, then mobile, then email. Each validator
                // shows its own error and focuses its field, so only the first failure is
                // reported.
                if (total != checkPassenger(passengerModels)) {
                    Toast.makeText(BLockRoomActivity.this, getAppropriateLangText("error_add_guest_details"), Toast.LENGTH_SHORT).show();
                } else if (!validateMobile()) {
                    return;
                } else if (!validateEmail()) {
                    return;
                } else blockTickets();

            }
        });


    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_activity_block_room");
    }

    @Override
    public void activityLoaded() {

    }


    /**
     * Entry point of the payment step. An amount within the balance goes through either the TPIN
     * dialog or a plain confirmation before blockRoomRequest. A larger amount goes to the
     * insufficient-balance prompt instead.
     */
    public void blockTickets() {

        new ActivityLauncher().launch(12, BLockRoomActivity.this);
        // Copied into a final local so the dialog listeners below can use it.
        final double totalAmount = total_fare;
        double mAgentBalance = (double) gv.getBalance();


        if (totalAmount <= mAgentBalance) {
            double mTpinLimit = 0.0;
            //  the limit up to which no TPIN is asked
            try {
                // If the limit cannot be parsed it stays 0.0, so any positive amount counts as
                // above the limit.
                mTpinLimit = Double.parseDouble(gv.getTpinLimit());
            } catch (NumberFormatException e) {
            }


            // A TPIN is asked only when all three conditions hold. Otherwise the else branch asks
            // for a plain confirmation and the request carries whatever enteredTpin already holds,
            // initially an empty string.
            if (gv.getTpinMode().equalsIgnoreCase("1")
                    && gv.getTpinEnabled().equalsIgnoreCase("true")
                    && totalAmount > mTpinLimit) {   // tpin is  enabled and the amount is > limit , then show alert with TPIN

                final AlertDialog dialog = getTPINFromUser(this, getAppropriateLangText("payToBookroom", formater.format(totalAmount)));

                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry must be exactly four characters. Otherwise the error is shown
                        // and the dialog stays open for another try.
                        if (pop.getTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                            return;
                        }
                        dialog.dismiss();
                        // Saved before the request is built, because blockRoomRequest and the
                        // later update-fare request both read enteredTpin.
                        enteredTpin = pop.getTextValue(et_tpin_utility_confirmTpin);
                        blockRoomRequest();


                    }
                });
                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {    //  no TPIn or the amount is less than no tpin limit


                // Confirmation path without TPIN. Cancel only closes the dialog, and confirm
                // dismisses it before sending the block request.
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);

                sweetAlertDialog.setTitleText(getAppropriateLangText("areYouSure"));

                sweetAlertDialog.setContentText(getAppropriateLangText("payToBookroom", formater.format(totalAmount)));
                sweetAlertDialog.setCancelText(getAppropriateLangText("noCancel"));
                sweetAlertDialog.setConfirmText(getAppropriateLangText("yesDoIt"));

                sweetAlertDialog.showCancelButton(true);
                sweetAlertDialog.setCancelClickListener(null);
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        blockRoomRequest();
                    }
                });
                sweetAlertDialog.show();


            }


        } else {
            // The shortfall is rounded up to whole units. For example, an amount of 2500.40
            // against a balance of 2000 gives 500.40, which becomes 501.
            int shortBy = (int) Math.ceil(totalAmount - mAgentBalance);
            pop.showInsufficientBalance(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getLoadMoneyOption(), shortBy);
        }


    }

    /**
     * Counts guest rows whose isFlag() is true and skips String headers. The result is compared
     * with the guest count in the book button handler, and an exception while counting leaves the
     * count reached so far.
     */
    public int checkPassenger(ArrayList<Object> passengerArrayList) {
        int flag = 0;
        try {
            for (int i = 0; i < passengerArrayList.size(); i++) {
                if (passengerArrayList.get(i) instanceof PassengerModel) {
                    if (((PassengerModel) passengerArrayList.get(i)).isFlag()) {
                        flag++;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 100 with RESULT_OK are applied. A cancelled edit leaves
        // the row unchanged.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {

            int posotion = data.getExtras().getInt("position");
            PassengerModel model = data.getExtras().getParcelable("Model");
            // The returned model replaces the entry at the returned position, and
            // notifyDataSetChanged redraws the whole list.
            passengerModels.set(posotion, model);

            passengerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the error state of whichever input layout belongs to the watched field as soon as its
     * text changes.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Dispatches on the view id, so one class serves both fields. Any other id falls
            // through and does nothing.
            switch (view.getId()) {
                case R.id.editTextEmail:
                    textInputLayoutEmail.setErrorEnabled(false);
                    break;

                case R.id.editTextMobile:
                    textInputLayoutMobile.setErrorEnabled(false);
                    break;
            }
        }
    }


    /**
     * Two stages: a length other than 10 shows the entermobileNumber error, and a 10-character
     * value that fails the pattern shows valid_mobile_text.
     */
    private boolean validateMobile() {

        if (!(editTextMobile.getText().toString().length() == 10)) {
            textInputLayoutMobile.setError(getAppropriateLangText("entermobileNumber"));
            editTextMobile.requestFocus();
            return false;
        } else {
            // The value must be exactly ten digits starting with 6, 7, 8 or 9. For example,
            // 6000000000 passes, while 5000000000 has the right length but fails here.
            if (editTextMobile.getText().toString().matches("^[6789]\\d{9}$")) {
                textInputLayoutMobile.setErrorEnabled(false);
            } else {
                textInputLayoutMobile.setError(getAppropriateLangText("valid_mobile_text"));
                editTextMobile.requestFocus();
                return false;
            }
        }


        return true;
    }


    private boolean validateEmail() {
        String email = editTextEmail.getText().toString();

        // The empty check repeats the one inside isValidEmail. Either failure shows the same
        // enterValidEmail error.
        if (email.isEmpty() || !isValidEmail(email)) {
            textInputLayoutEmail.setError(getAppropriateLangText("enterValidEmail"));
            editTextEmail.requestFocus();
            return false;
        } else {
            textInputLayoutEmail.setErrorEnabled(false);
        }
        return true;
    }

    private boolean isValidEmail(String email) {
        // EMAIL_ADDRESS must match the whole string, not just a part of it.
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Joins guests with "~" inside a room and rooms with "-". For header 1, A, B, header 2, C: the
     * first header adds nothing because the builder is empty, A is appended, B gets "~", the
     * second header adds "-", and C gets no "~" after it. The result is "A~B-C".
     */
    public String form_names() {
        StringBuilder sb = new StringBuilder("");
        for (Object object : passengerModels) {
            if (object instanceof String) {
                if (!sb.toString().equals("")) {
                    sb.append("-");
                }

            } else if (object instanceof PassengerModel) {
                PassengerModel item = (PassengerModel) object;
                if (!(sb.toString().endsWith("-")) && !(sb.toString().isEmpty())) {
                    sb.append("~");
                }
                // Each guest is written as salutation|first name, a space and middle name|last
                // name|type, with "|" between the parts.
                sb.append(item.getSalutation()).append("|").append(item.getFirstName() + " " + item.getMiddleName()).append("|").append(item.getLastName()).append("|").append(item.getType());
            }
        }
        return sb.toString();
    }

    /**
     * Uses the same "~" and "-" separators as form_names, so each age lines up position by
     * position with its name.
     */
    public String form_ages() {
        StringBuilder sb = new StringBuilder("");
        for (Object object : passengerModels) {
            if (object instanceof String) {
                if (!sb.toString().equals("")) {
                    sb.append("-");
                }

            } else if (object instanceof PassengerModel) {
                PassengerModel item = (PassengerModel) object;
                if (!(sb.toString().endsWith("-")) && !(sb.toString().isEmpty())) {
                    sb.append("~");
                }
                sb.append(item.getAge());
            }
        }
        return sb.toString();

    }

    /**
     * Uses the same separators and order as form_names, so each gender lines up with its guest.
     */
    public String form_gender() {
        StringBuilder sb = new StringBuilder("");
        for (Object object : passengerModels) {
            if (object instanceof String) {
                if (!sb.toString().equals("")) {
                    sb.append("-");
                }

            } else if (object instanceof PassengerModel) {
                PassengerModel item = (PassengerModel) object;
                if (!(sb.toString().endsWith("-")) && !(sb.toString().isEmpty())) {
                    sb.append("~");
                }
                sb.append(item.getGender());
            }
        }
        return sb.toString();

    }

    /**
     * Serialises hotel, room and image data to JSON, builds the Block_HotelRoom XML request and
     * registers a callback that handles success, a price change or an error message. Any exception
     * while building the request is printed and the method returns.
     */
    public void blockRoomRequest() {
        Gson gson;

        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Lenient mode is set on every Gson instance this class creates.
            gsonBuilder.setLenient();
            gson = gsonBuilder.create();
            Type type = new TypeToken<ArrayList<HotelImage>>() {
            }.getType();
            String json_hotelImages = gson.toJson(hotelImages, type);

            Type type2 = new TypeToken<RoomDetail>() {
            }.getType();
            String json_roomDetail = gson.toJson(roomDetail, type2);

            Type type3 = new TypeToken<AvailableHotels>() {
            }.getType();
            String json_availableHotel = gson.toJson(availableHotels, type3);

            Type type4 = new TypeToken<AvailableHotelsRequest>() {
            }.getType();
            String json = gson.toJson(gson.fromJson(json_availableHotel, type4), type4);

            String jsonHotelDetails = json;

            // getFullyFormedDoc supplies the document, and the elements below are created from it
            // in the order the request lists them.
            Document doc = getFullyFormedDoc();
            TA.setAttribute("type", "Block_HotelRoom");
            Element Machine_Id = doc.createElement("Machine_Id");
            Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
            TA.appendChild(Machine_Id);
            Element Mobile_num = doc.createElement("Mobile_num");
            Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
            TA.appendChild(Mobile_num);
            Element Session_Id = doc.createElement("Session_Id");
            Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
            TA.appendChild(Session_Id);
            Element IsOffLineBooking = doc.createElement("IsOfflineBooking");
            IsOffLineBooking.appendChild(doc.createTextNode("false"));
            TA.appendChild(IsOffLineBooking);
            Element HotelId = doc.createElement("HotelId");
            HotelId.appendChild(doc.createTextNode(String.valueOf(availableHotels.getHotelId())));
            TA.appendChild(HotelId);
            Element Fare = doc.createElement("Fare");
            Fare.appendChild(doc.createTextNode(String.valueOf(total_fare)));
            TA.appendChild(Fare);
            // Several elements here and below carry fixed text, such as a single space or a
            // constant value, rather than user input.
            Element Titles = doc.createElement("Titles");
            Titles.appendChild(doc.createTextNode(" "));
            TA.appendChild(Titles);
            Element Names = doc.createElement("Names");
            // Names, Ages and Genders all come from passengerModels with the same separators, so
            // their entries line up guest by guest.
            Names.appendChild(doc.createTextNode(form_names()));
            TA.appendChild(Names);
            Element Ages = doc.createElement("Ages");
            Ages.appendChild(doc.createTextNode(form_ages()));
            TA.appendChild(Ages);
            Element Genders = doc.createElement("Genders");
            Genders.appendChild(doc.createTextNode(form_gender()));
            TA.appendChild(Genders);
            Element Address = doc.createElement("Address");
            Address.appendChild(doc.createTextNode("Bangalore"));
            TA.appendChild(Address);
            Element IdCardType = doc.createElement("IdCardType");
            IdCardType.appendChild(doc.createTextNode(" "));
            TA.appendChild(IdCardType);
            Element IdCardNo = doc.createElement("IdCardNo");
            IdCardNo.appendChild(doc.createTextNode(" "));
            TA.appendChild(IdCardNo);
            Element IdCardIssuedBy = doc.createElement("IdCardIssuedBy");
            IdCardIssuedBy.appendChild(doc.createTextNode(" "));
            TA.appendChild(IdCardIssuedBy);
            Element MobileNo = doc.createElement("MobileNo");
            // The contact mobile and email come from the edit fields that the book button
            // validated, not from the prefilled values.
            MobileNo.appendChild(doc.createTextNode(editTextMobile.getText().toString()));
            TA.appendChild(MobileNo);
            Element EmergencyMobileNo = doc.createElement("EmergencyMobileNo");
            EmergencyMobileNo.appendChild(doc.createTextNode(" "));
            TA.appendChild(EmergencyMobileNo);
            Element EmailId = doc.createElement("EmailId");
            EmailId.appendChild(doc.createTextNode(editTextEmail.getText().toString()));
            TA.appendChild(EmailId);
            Element Provider = doc.createElement("Provider");
            Provider.appendChild(doc.createTextNode(String.valueOf(availableHotels.getProvider())));
            TA.appendChild(Provider);
            Element BlockId = doc.createElement("State");
            BlockId.appendChild(doc.createTextNode("Karnataka"));
            TA.appendChild(BlockId);
            Element PinCode = doc.createElement("PinCode");
            PinCode.appendChild(doc.createTextNode("522019"));
            TA.appendChild(PinCode);
            Element PaymentId = doc.createElement("PaymentId");
            PaymentId.appendChild(doc.createTextNode(" "));
            TA.appendChild(PaymentId);
            Element BookingRefNo = doc.createElement("BookingRefNo");
            BookingRefNo.appendChild(doc.createTextNode(" "));
            TA.appendChild(BookingRefNo);
            Element Country = doc.createElement("Country");
            Country.appendChild(doc.createTextNode("India"));
            TA.appendChild(Country);
            Element Allocavail = doc.createElement("Allocavail");
            Allocavail.appendChild(doc.createTextNode(" "));
            TA.appendChild(Allocavail);
            Element AllocaId = doc.createElement("Allocid");
            AllocaId.appendChild(doc.createTextNode(" "));
            TA.appendChild(AllocaId);
            Element City = doc.createElement("City");
            City.appendChild(doc.createTextNode(cities.getCityName()));
            TA.appendChild(City);
            Element Api = doc.createElement("APIRefNo");
            Api.appendChild(doc.createTextNode(" "));
            TA.appendChild(Api);
            Element PromoCode = doc.createElement("PromoCode");
            PromoCode.appendChild(doc.createTextNode(" "));
            TA.appendChild(PromoCode);
            Element PromoCodeAmount = doc.createElement("PromoCodeAmount");
            PromoCodeAmount.appendChild(doc.createTextNode(" "));
            TA.appendChild(PromoCodeAmount);
            Element Status = doc.createElement("Status");
            Status.appendChild(doc.createTextNode("1"));
            TA.appendChild(Status);
            Element JSON_RoomDetails = doc.createElement("RoomDetails");
            // The single RoomDetail JSON object is wrapped in brackets so the element holds a
            // one-item JSON array.
            JSON_RoomDetails.appendChild(doc.createTextNode("[" + json_roomDetail + "]"));
            TA.appendChild(JSON_RoomDetails);
            Element JSON_HotelDetails = doc.createElement("HotelDetails");
            JSON_HotelDetails.appendChild(doc.createTextNode(jsonHotelDetails));
            TA.appendChild(JSON_HotelDetails);
            Element JSON_HotelImages = doc.createElement("HotelImages");
            JSON_HotelImages.appendChild(doc.createTextNode(json_hotelImages));
            TA.appendChild(JSON_HotelImages);
            Element HotelPolicy = doc.createElement("HotelPolicy");
            HotelPolicy.appendChild(doc.createTextNode(roomDetail.getRoomCancellationPolicy()));
            TA.appendChild(HotelPolicy);
            Element PostMarkup = doc.createElement("PostMarkup");
            PostMarkup.appendChild(doc.createTextNode(" "));
            TA.appendChild(PostMarkup);
            Element DestinationId = doc.createElement("DestinationId");
            DestinationId.appendChild(doc.createTextNode(String.valueOf(cities.getCityId())));
            TA.appendChild(DestinationId);
            Element DestinationName = doc.createElement("CityName");
            DestinationName.appendChild(doc.createTextNode(cities.getCityName()));
            TA.appendChild(DestinationName);
            Element ArrivalDate = doc.createElement("ArrivalDate");
            // Arrival and departure come from the first and last dates, converted by parseTime. An
            // unparseable date yields an empty element.
            ArrivalDate.appendChild(doc.createTextNode(parseTime(dateList.get(0).toString())));
            TA.appendChild(ArrivalDate);
            Element DepartureDate = doc.createElement("DepartureDate");
            DepartureDate.appendChild(doc.createTextNode(parseTime(dateList.get(dateList.size() - 1).toString())));
            TA.appendChild(DepartureDate);
            Element Rooms = doc.createElement("Rooms");
            Rooms.appendChild(doc.createTextNode(room_count));
            TA.appendChild(Rooms);
            Element Adults = doc.createElement("Adults");
            Adults.appendChild(doc.createTextNode(adult));
            TA.appendChild(Adults);
            Element Children = doc.createElement("Children");
            Children.appendChild(doc.createTextNode(children));
            TA.appendChild(Children);
            Element ChildrenAges = doc.createElement("ChildrenAges");
            ChildrenAges.appendChild(doc.createTextNode("-1~-1~-1~-1~-1~-1~-1~-1"));
            TA.appendChild(ChildrenAges);
            Element User = doc.createElement("User");
            User.appendChild(doc.createTextNode(" "));
            TA.appendChild(User);
            Element UserType = doc.createElement("UserType");
            UserType.appendChild(doc.createTextNode("5"));
            TA.appendChild(UserType);
            Element NoOfDays = doc.createElement("NoOfDays");
            // Sends the number of dates in the list, not the totalDays value used for the fare.
            NoOfDays.appendChild(doc.createTextNode(String.valueOf(dateList.size())));
            TA.appendChild(NoOfDays);
            Element HotelType = doc.createElement("HotelType");
            HotelType.appendChild(doc.createTextNode("1"));
            TA.appendChild(HotelType);
            Element NoOfAdults = doc.createElement("NoOfAdults");
            NoOfAdults.appendChild(doc.createTextNode("1"));
            TA.appendChild(NoOfAdults);
            Element NoOfChildren = doc.createElement("NoOfChildren");
            NoOfChildren.appendChild(doc.createTextNode("0"));
            TA.appendChild(NoOfChildren);
            Element TPIN = doc.createElement("TPIN");
            // Empty unless a TPIN was confirmed in blockTickets.
            TPIN.appendChild(doc.createTextNode(enteredTpin));
            TA.appendChild(TPIN);

            // The normal request is built from the document, and the final request is derived from
            // it. Both go to ApiRequest, and the callback is attached afterwards.
            String normalRequest = formNormalRequest(doc);
            String finalRequest = formFinalRequest(normalRequest);
            ApiRequest request = new ApiRequest(finalRequest, normalRequest, this);
            request.setCallback(new ResponseCallback() {
                @Override
                public void processFinalResponse(String finalResponse, String normalResponse, int status) {
                    JSONObject jsonObject;

                    try {
                        // Parsing finalResponse first means a non-JSON reply goes straight to the
                        // catch block and the generic "Try Again" alert.
                        jsonObject = new JSONObject(finalResponse);


                        // Only a normal response exactly four characters long takes the success
                        // path. Any other length shows the server's Message as an error.
                        if (normalResponse.length() == 4) {


                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            Gson gson = gsonBuilder.create();
                            Type type = new TypeToken<BlockHotelRoom>() {
                            }.getType();

                            // The booking result is read from the "Response" key of the reply.
                            final BlockHotelRoom response = gson.fromJson(jsonObject.get("Response").toString(), type);


                            // A changed price needs explicit approval. Confirming passes the block
                            // response, the hotel JSON and the updated fare on to the balance and
                            // TPIN check.
                            if (response.getIsPriceChanged()) {

                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(BLockRoomActivity.this, SweetAlertDialog.WARNING_TYPE);
                                sweetAlertDialog.setTitleText("The fare has been changed!\nPlease confirm before proceeding!");
                                sweetAlertDialog.setContentText("Updated Fare : " + getString(R.string.payrupee) + formater.format(response.getUpdatedFare()));
                                sweetAlertDialog.setCancelText(getString(R.string.cancel));
                                sweetAlertDialog.setConfirmText(getString(R.string.confirm));
                                sweetAlertDialog.showCancelButton(true);
                                sweetAlertDialog.setCancelClickListener(null);
                                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        checkBalanceAndToHotelUpdateFareRequest(response, jsonHotelDetails, response.getUpdatedFare());
                                    }
                                });

                                sweetAlertDialog.show();


                            } else {
                                // When the price is unchanged, the reply's Message and
                                // ReferenceNumber are shown, and the success dialog leads to
                                // HotelBookingListsActivity.
                                String better_date = (jsonObject.get("Message").toString());
                                String refrence = (jsonObject.get("ReferenceNumber").toString());
                                pop.showSuccessWithNavigation(BLockRoomActivity.this, better_date, "Reference Number: " + refrence, HotelBookingListsActivity.class, false);
                            }

                        } else {
                            pop.showErrorAlert(BLockRoomActivity.this, "Oops!!", jsonObject.get("Message").toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception, including a missing key in the reply, ends in this
                        // generic alert.
                        pop.showErrorAlert(BLockRoomActivity.this, "Oops!!", "Try Again");
                    }
                }
            });


        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }


    /**
     * Repeats the balance and TPIN checks of blockTickets for the updated fare, then sends
     * hotel_updateFareRequest.
     */
    private void checkBalanceAndToHotelUpdateFareRequest(final BlockHotelRoom response, final String jsonHotelDetails, final Float updatedFare) {

        double avlBalance = (double) gv.getBalance();
        // Despite its name, agentBalance holds the updated fare, and it is this value that is
        // compared with the balance.
        double agentBalance = (double) updatedFare.floatValue();

        if (!(agentBalance <= avlBalance)) {
            double shortby = (agentBalance - avlBalance);
            // For example, an updated fare of 1500.25 against a balance of 1200 leaves 300.25
            // short, which is rounded up to 301.
            int ceil = (int) Math.ceil(shortby);

            pop.showInsufficientBalance(BLockRoomActivity.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getLoadMoneyOption(), ceil);

        } else {
            double mTpinLimit;
            try {
                mTpinLimit = Double.parseDouble(gv.getTpinLimit());
            } catch (NumberFormatException e) {
                // An unparseable limit becomes 0.0, the same outcome as in blockTickets.
                mTpinLimit = 0.0;
            }

            // Beyond the conditions in blockTickets, the TPIN is asked only if none was entered
            // yet, so a TPIN typed for the block request is reused here.
            if (gv.getTpinMode().equalsIgnoreCase("1")
                    && gv.getTpinEnabled().equalsIgnoreCase("true")
                    && agentBalance > mTpinLimit && (enteredTpin.isEmpty() || enteredTpin.equalsIgnoreCase(""))) {

                final AlertDialog dialog = getTPINFromUser(this, getAppropriateLangText("payToBookroom", formater.format(agentBalance)));

                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pop.getTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                            return;
                        }
                        // Now all done go to update fare request
                        dialog.dismiss();
                        // Stored so the TPIN element of the update-fare request carries it.
                        enteredTpin = pop.getTextValue(et_tpin_utility_confirmTpin);
                        hotel_updateFareRequest(response, jsonHotelDetails);


                    }
                });
                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {    //  no TPIN needed, the amount is within the no tpin limit, or the TPIN was already entered
                hotel_updateFareRequest(response, jsonHotelDetails);

            }
        }
    }

    /**
     * Returns true as soon as a character is neither a letter nor a space character, and false for
     * a string made only of letters and spaces, including an empty one.
     */
    private boolean getStringOfLettersOnly(String sc) {
        for (int i = 0; i < sc.length(); i++) {
            if (!Character.isLetter(sc.charAt(i))) {
                if (!Character.isSpaceChar(sc.charAt(i))) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Builds the Hotel_UpdateFare request. It combines the reference number, previous and updated
     * fares and booking status from the block response with the same hotel, date, contact and
     * guest data as the block request.
     */
    public void hotel_updateFareRequest(BlockHotelRoom model, String jsonHotelDetails) {


        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Hotel_UpdateFare");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element ReferenceNo = doc.createElement("ReferenceNo");
        // The reference number from the block response ties this request to the booking just
        // created.
        ReferenceNo.appendChild(doc.createTextNode(model.getReferenceNo()));
        TA.appendChild(ReferenceNo);

        Element PreviousFare = doc.createElement("PreviousFare");
        PreviousFare.appendChild(doc.createTextNode(model.getPreviousFare() + ""));
        TA.appendChild(PreviousFare);

        Element UpdatedFare = doc.createElement("UpdatedFare");
        UpdatedFare.appendChild(doc.createTextNode(model.getUpdatedFare() + ""));
        TA.appendChild(UpdatedFare);

        Element BookingStatus = doc.createElement("BookingStatus");
        BookingStatus.appendChild(doc.createTextNode(model.getBookingStatus() + ""));
        TA.appendChild(BookingStatus);

        Element HotelDetails = doc.createElement("HotelDetails");
        // The same reduced hotel JSON that was sent in the block request.
        HotelDetails.appendChild(doc.createTextNode(jsonHotelDetails));
        TA.appendChild(HotelDetails);

        Element availableHotel = doc.createElement("HotelId");
        availableHotel.appendChild(doc.createTextNode(String.valueOf(availableHotels.getHotelId())));
        TA.appendChild(availableHotel);

        Element ArrivalDate = doc.createElement("ArrivalDate");
        ArrivalDate.appendChild(doc.createTextNode(parseTime(dateList.get(0).toString())));
        TA.appendChild(ArrivalDate);

        Element DepartureDate = doc.createElement("DepartureDate");
        DepartureDate.appendChild(doc.createTextNode(parseTime(dateList.get(dateList.size() - 1).toString())));
        TA.appendChild(DepartureDate);

        Element Provider = doc.createElement("Provider");
        Provider.appendChild(doc.createTextNode(String.valueOf(availableHotels.getProvider())));
        TA.appendChild(Provider);

        Element Rooms = doc.createElement("Rooms");
        Rooms.appendChild(doc.createTextNode(room_count));
        TA.appendChild(Rooms);

        Element NoofDays = doc.createElement("NoofDays");
        NoofDays.appendChild(doc.createTextNode(String.valueOf(dateList.size())));
        TA.appendChild(NoofDays);


        Element MobileNo = doc.createElement("MobileNo");
        MobileNo.appendChild(doc.createTextNode(editTextMobile.getText().toString()));
        TA.appendChild(MobileNo);

        Element EmailId = doc.createElement("EmailId");
        EmailId.appendChild(doc.createTextNode(editTextEmail.getText().toString()));
        TA.appendChild(EmailId);

        Element NoOfAdults = doc.createElement("NoOfAdults");
        NoOfAdults.appendChild(doc.createTextNode("1"));
        TA.appendChild(NoOfAdults);

        Element NoOfChildren = doc.createElement("NoOfChildren");
        NoOfChildren.appendChild(doc.createTextNode("0"));
        TA.appendChild(NoOfChildren);

        Element Names = doc.createElement("Names");
        Names.appendChild(doc.createTextNode(form_names()));
        TA.appendChild(Names);

        Element Adults = doc.createElement("Adults");
        Adults.appendChild(doc.createTextNode(adult));
        TA.appendChild(Adults);

        Element Children = doc.createElement("Children");
        Children.appendChild(doc.createTextNode(children));
        TA.appendChild(Children);

        Element TPIN = doc.createElement("TPIN");
        // Either the TPIN entered at the block step or one just entered for the updated fare.
        TPIN.appendChild(doc.createTextNode(enteredTpin));
        TA.appendChild(TPIN);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        ApiRequest request = new ApiRequest(finalRequest, normalRequest, this);
        request.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String normalResponse, int status) {
                try {
                    JSONObject jsonObject;
                    // The same four-character success test as the block response. Other replies
                    // show their Message, and a reply without Message falls into the catch.
                    if (normalResponse.length() == 4) {
                        jsonObject = new JSONObject(finalResponse);

                        // both fields must be present, otherwise the response is treated as failed
                        jsonObject.getString("Message");
                        jsonObject.getString("ReferenceNumber");
                        SweetAlertDialog sa = new SweetAlertDialog(BLockRoomActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                        // The dialog shows the message and reference number from the earlier block
                        // response, not from this reply.
                        sa.setTitleText(model.getMessage());
                        sa.setContentText("Reference No: " + model.getReferenceNo());
                        sa.setDismissible(false);
                        // The dialog cannot be dismissed by touching outside it, so the user has
                        // to confirm and leave the screen.
                        sa.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                Intent intent = new Intent(BLockRoomActivity.this, HotelBookingListsActivity.class);
                                // These flags clear the existing task, so back navigation does not
                                // return to this booking screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                sa.dismiss();
                                finish();
                            }
                        });
                        sa.show();
                    } else {
                        String message = new JSONObject(finalResponse).getString("Message");
                        pop.showErrorAlert(BLockRoomActivity.this, getAppropriateLangText("oops"), message);
                    }

                } catch (Exception ignored) {
                    ignored.printStackTrace();
                    pop.showErrorAlert(BLockRoomActivity.this, "Oops!!", "Try Again");
                }

            }
        });


    }

    /**
     * Converts the default Date.toString() form back into a Date and formats it as two-digit day,
     * two-digit month and four-digit year joined by hyphens.
     */
    public String parseTime(String pTime) {

        try {
            // Locale.ENGLISH is needed because Date.toString() always writes English day and month
            // abbreviations, whatever the device language.
            Date input = new SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH).parse(pTime);
            SimpleDateFormat output = new SimpleDateFormat("dd-MM-yyyy");
            System.out.println(output.format(input));
            return output.format(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if parsing fails. Callers then send an empty date element.
        return "";
    }
    // recycler view section

    public interface ClickListener {
        /**
         * Receives the row view and its adapter position for a tap. onLongClick gets the same for
         * a long press.
         */
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Detects taps and long presses through a GestureDetector while leaving normal list scrolling
     * to the RecyclerView.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report the lifting event
                    // of a single tap, which triggers onClick in onInterceptTouchEvent.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses go through the detector callback instead, using the row under
                    // the press point.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The detector runs only when the touch is over a row and a listener exists, so
            // touches on empty space are ignored.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Always returning false means the RecyclerView never hands later events to
            // onTouchEvent, so scrolling and child views keep working.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }


}
