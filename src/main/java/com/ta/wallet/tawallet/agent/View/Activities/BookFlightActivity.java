/*
 * Runs the booking screen for a flight that was already chosen, for one-way or return trips. It
 * shows the fare breakdown, collects details for each passenger and contact details, then reserves
 * the ticket from the wallet. findViews reads the search and fare extras and builds one
 * placeholder list per passenger category through loadLists. Tapping a row opens
 * PassengerEditActivity, and onActivityResult writes the edited entry back. The book button runs
 * checkPassenger, validateMobile and validateEmail, then setPassengerNames fills four shared
 * builders. blockTickets checks the balance and asks for a TPIN or a confirmation, and
 * payAndBlockTicket builds and sends the XML request that processResponse answers.
 * setPassengerNames must run before payAndBlockTicket, because the request reads those builders.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.adapters.PassengerAdapter2;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Model.BlockFlightResponse;
import com.ta.wallet.tawallet.agent.Model.FlightSearch;
import com.ta.wallet.tawallet.agent.Model.availableFlights.DomesticOnwardFlights;
import com.ta.wallet.tawallet.agent.Model.availableFlights.DomesticReturnFlights;
import com.ta.wallet.tawallet.agent.Model.availableFlights.FareDetails;
import com.ta.wallet.tawallet.agent.Model.availableFlights.PassengerModel;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BookFlightActivity extends BaseActivity {
    TextInputLayout textInputLayoutEmail, textInputLayoutMobile;
    TextInputEditText editTextMobile, editTextEmail;
    TextView textViewAdult, textViewChild, textViewInfant;
    /**
     * Each adapter backs one list: passengerAdapter1 for adults, passengerAdapter2 for children
     * and passengerAdapter3 for infants. Each is notified from onActivityResult when an entry of
     * its list is replaced.
     */
    PassengerAdapter2 passengerAdapter1, passengerAdapter2, passengerAdapter3;
    RecyclerView recyclerView, recyclerView1, recyclerView2;
    /**
     * Each list holds one entry per passenger counted in the search. A row's position is sent to
     * the edit screen and comes back to pick the entry to replace, so the lists must not be
     * reordered while an edit is open.
     */
    ArrayList<PassengerModel> ModelsAdult = new ArrayList<>();
    ArrayList<PassengerModel> ModelsChild = new ArrayList<>();
    ArrayList<PassengerModel> ModelsInfant = new ArrayList<>();
    /**
     * Holds the search criteria from the intent. Its trip type decides whether the return-leg
     * extras are read, and its passenger counts decide the list sizes and the completeness checks.
     */
    FlightSearch fLightSearch;
    /**
     * Both start empty, so a one-way booking sends an empty RuleRet because no return rule is ever
     * read.
     */
    String rule = "", ruleRet = "";
    /**
     * fareDetails drives the displayed onward fares. fareDetailsReturn is set only for trip type 2
     * and stays null otherwise.
     */
    FareDetails fareDetails, fareDetailsReturn;
    DomesticOnwardFlights onwardFlights;
    DomesticReturnFlights returnFlights;
    /**
     * Each holds the last placeholder created by loadLists. The lists keep their own references,
     * so these are not read afterwards.
     */
    PassengerModel ModelAdult,ModelChild,ModelInfants;
    /**
     * Built by setPassengerNames and read by payAndBlockTicket. They stay null until the book
     * button first passes validation.
     */
    StringBuilder stringBuilderNames, stringBuilderAge, stringBuilderDOB, stringBuilderGender;

    TextView txtView_total_fare, textViewTotalFare, textViewBaseFare, textViewTax, textViewConFee;
    TextView textViewpassengerCount;

    /**
     * total_fare is set once in findViews and is then the amount shown, checked against the
     * balance and sent with the booking.
     */
    double total_fare = 0, base_fare = 0, tax_fare = 0;
    Button bookFlight;

    @Override
    public int getView() {
        // Layout inflated for this screen.
        return R.layout.activity_book_flight;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {
        new ActivityLauncher().launch(12, this);
    }

    @Override
    public String pageTitle() {
        // The title text is looked up by key, so it follows the selected language.
        return getAppropriateLangText("title_book_flight");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        // The whole setup sits in one try block. A missing extra or an unparsable fare string
        // prints the stack trace and skips the rest, so later views are left without adapters or
        // click listeners.
        try {
            Intent intent = getIntent();
            // getExtras() is expected to be non-null here, and each Parcelable is read back under
            // the same key the previous screen used.
            fLightSearch = intent.getExtras().getParcelable("flightsearch");
            rule = intent.getExtras().getString("Rule");
            fareDetails = intent.getExtras().getParcelable("fareDetails");
            onwardFlights = intent.getExtras().getParcelable("onwardFlights");

            // Return-leg extras are read only for trip type 2. For any other type, returnFlights
            // and fareDetailsReturn stay null and ruleRet stays empty, and payAndBlockTicket
            // relies on that null to send its defaults.
            if (fLightSearch.getTripType() == 2) {
                fareDetailsReturn = intent.getExtras().getParcelable("fareDetailsReturn");
                ruleRet = intent.getExtras().getString("RuleRet");
                returnFlights = intent.getExtras().getParcelable("returnFlights");

            }


            textInputLayoutMobile = findViewById(R.id.textInputLayoutMobile);
            textInputLayoutEmail = findViewById(R.id.textInputLayoutEmail);
            editTextMobile = findViewById(R.id.editTextMobile);
            editTextEmail = findViewById(R.id.editTextEmail);
            txtView_total_fare = findViewById(R.id.txtView_total_fare);
            textViewpassengerCount = findViewById(R.id.textViewpassengerCount);
            textViewBaseFare = findViewById(R.id.textViewBaseFare);
            textViewTax = findViewById(R.id.textViewTax);
            textViewConFee = findViewById(R.id.textViewConFee);
            textViewTotalFare = findViewById(R.id.textViewTotalFare);
            bookFlight = findViewById(R.id.bookFlight);
            textViewAdult = findViewById(R.id.textViewAdult);
            textViewChild = findViewById(R.id.textViewChild);
            textViewInfant = findViewById(R.id.textViewInfant);

            recyclerView = findViewById(R.id.recyclerView);

            recyclerView1 = findViewById(R.id.recyclerView1);


            recyclerView2 = findViewById(R.id.recyclerView2);

            // This must run after the list and heading views are found, because it hides the child
            // and infant sections. It must also run before the adapters are created, so they start
            // with filled lists and no notify call is needed.
            loadLists();


            // Fare values arrive as strings. Double.parseDouble throws NumberFormatException on
            // text and NullPointerException on null, and both land in the catch below.
            double total_f = Double.parseDouble(fareDetails.getTotalFare());
            double actual_f = Double.parseDouble(fareDetails.getChargeableFares().getActualBaseFare());
            double tx = Double.parseDouble(fareDetails.getChargeableFares().getTax());
            double conv = Double.parseDouble(fareDetails.getChargeableFares().getConveniencefee());
            // The return-side parts default to 0, so the sums shown below equal the onward values
            // for a one-way trip.
            double total_f_ret = 0, actual_f_ret = 0, tx_ret = 0, conv_ret = 0;
            if (fLightSearch.tripType == 2) {
                total_f_ret = Double.parseDouble(fareDetailsReturn.getTotalFare());
                actual_f_ret = Double.parseDouble(fareDetailsReturn.getChargeableFares().getActualBaseFare());
                tx_ret = Double.parseDouble(fareDetailsReturn.getChargeableFares().getTax());
                conv_ret = Double.parseDouble(fareDetailsReturn.getChargeableFares().getConveniencefee());

                // The two total fares are added, for example 4500.0 onward plus 5200.0 return
                // gives total_fare 9700.0.
                total_fare = total_f + total_f_ret;

            } else {
                total_fare = total_f;

            }

            int adults = fLightSearch.getAdults();
            int childrens = fLightSearch.getChildrens();
            int infants = fLightSearch.getInfants();


            passengerAdapter1 = new PassengerAdapter2(ModelsAdult, this);
            RecyclerView.LayoutManager mLayoutAdult = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutAdult);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            recyclerView.setAdapter(passengerAdapter1);


            // This local copy shadows the field and is the list handed to each
            // RecyclerTouchListener constructor below.
            RecyclerView recyclerView = this.recyclerView;

            // A tap sends the tapped adult model, its position and the type "adult" with request
            // code 100. That code later routes the result back into ModelsAdult.
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    Intent intent = new Intent(BookFlightActivity.this, PassengerEditActivity.class);
                    intent.putExtra("Model", ModelsAdult.get(position));
                    intent.putExtra("position",position);
                    intent.putExtra("title","add_passenger");
                    intent.putExtra("type","adult");
                    startActivityForResult(intent,100);

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));

            passengerAdapter2 = new PassengerAdapter2(ModelsChild, this);
            RecyclerView.LayoutManager mLayoutChild = new LinearLayoutManager(this);
            recyclerView1.setLayoutManager(mLayoutChild);
            recyclerView1.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            recyclerView1.setAdapter(passengerAdapter2);

            // Request code 200 routes the edited child back into ModelsChild in onActivityResult.
            recyclerView1.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    Intent intent = new Intent(BookFlightActivity.this, PassengerEditActivity.class);
                    intent.putExtra("Model", ModelsChild.get(position));
                    intent.putExtra("position",position);
                    intent.putExtra("title","add_passenger");
                    intent.putExtra("type","child");
                    startActivityForResult(intent,200);
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));


            passengerAdapter3 = new PassengerAdapter2(ModelsInfant, this);
            RecyclerView.LayoutManager mLayoutInfant = new LinearLayoutManager(this);
            recyclerView2.setLayoutManager(mLayoutInfant);
            recyclerView2.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            recyclerView2.setAdapter(passengerAdapter3);


            // Request code 300 routes the edited infant back into ModelsInfant in
            // onActivityResult.
            recyclerView2.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    Intent intent = new Intent(BookFlightActivity.this, PassengerEditActivity.class);
                    intent.putExtra("Model", ModelsInfant.get(position));
                    intent.putExtra("position",position);
                    intent.putExtra("title","add_passenger");
                    intent.putExtra("type","infant");
                    startActivityForResult(intent,300);
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));


            // Categories with a zero count are left out. For example, 2 adults, 0 children and 1
            // infant gives the adults label followed by "2 ", then the infant label followed by
            // "1".
            textViewpassengerCount.setText((adults > 0 ? getAppropriateLangText("adults") + " " + adults + " " : "") + "" + (childrens > 0 ? getAppropriateLangText("child") + " " + childrens + " " : "") + "" + (infants > 0 ? getAppropriateLangText("infant") + " " + infants : ""));

            // Each line adds the onward and return component and formats it with the shared
            // formatter after the currency string. For one-way trips the return parts are 0.
            textViewBaseFare.setText(getString(R.string.payrupee) + formater.format(actual_f + actual_f_ret));
            textViewTax.setText(getString(R.string.payrupee) + formater.format(tx+tx_ret));
            textViewConFee.setText(getString(R.string.payrupee) + formater.format(conv+conv_ret));
            textViewTotalFare.setText(getString(R.string.payrupee) + formater.format(total_fare));
            txtView_total_fare.setText(getString(R.string.payrupee) + formater.format(total_fare));


            // The contact fields are prefilled from the values gv already holds. Null becomes
            // empty, so validation then asks the user to fill it.
            editTextEmail.setText(gv.getEmail() != null ? gv.getEmail() : "");
            editTextMobile.setText(gv.getMobileNumber() != null ? gv.getMobileNumber() : "");


            // Both watchers only clear the matching error as the user types, and validation runs
            // again on the next book tap.
            editTextMobile.addTextChangedListener(new MyTextWatcher(editTextMobile));

            editTextEmail.addTextChangedListener(new MyTextWatcher(editTextEmail));

            // The checks run in a fixed order and the first failure returns. Only one message or
            // field error shows per tap, and nothing is sent until all pass.
            bookFlight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Categories with a zero count are skipped. Otherwise every entry must be
                    // flagged: with 2 adults and one edited entry, checkPassenger returns 1, which
                    // differs from 2, so the toast shows.
                    if (fLightSearch.getAdults() != 0) {
                        if (fLightSearch.getAdults() != checkPassenger(ModelsAdult)) {
                            Toast.makeText(BookFlightActivity.this, getAppropriateLangText("add_adults_details"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    if (fLightSearch.getChildrens() != 0) {
                        if (fLightSearch.getChildrens() != checkPassenger(ModelsChild)) {
                            Toast.makeText(BookFlightActivity.this, getAppropriateLangText("add_child_details"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (fLightSearch.getInfants() != 0) {
                        if (fLightSearch.getInfants() != checkPassenger(ModelsInfant)) {
                            Toast.makeText(BookFlightActivity.this, getAppropriateLangText("add_infant_details"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (!validateMobile()) {
                        return;
                    }
                    if (!validateEmail()) {
                        return;
                    }


                    // The passenger strings must be built here, before blockTickets, because the
                    // request built after confirmation reads them.
                    setPassengerNames();
                    blockTickets();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean isValidEmail(String email) {
        // An input counts as valid only when it is non-empty and fully matches Android's
        // EMAIL_ADDRESS pattern.
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean validateEmail() {
        String email = editTextEmail.getText().toString();

        // On failure the layout shows the error and focus moves to the field. On success the error
        // is disabled, which also clears any message left from an earlier tap.
        if (email.isEmpty() || !isValidEmail(email)) {
            textInputLayoutEmail.setError(getAppropriateLangText("enterValidEmail"));
            editTextEmail.requestFocus();
            return false;
        } else {
            textInputLayoutEmail.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateMobile() {
        // The value read is the mobile field's text.
        String otp = editTextMobile.getText().toString();

        // Two failure messages exist. A length other than 10 gives "entermobileNumber". Ten
        // characters that fail the pattern give "valid_mobile_text", for example "5000000000" or
        // "90000abcde".
        if (otp.length() == 10) {
            // The pattern requires a first digit of 6, 7, 8 or 9 followed by exactly nine more
            // digits, so "9000000000" passes.
            if (otp.matches("^[6789]\\d{9}$")) {
                textInputLayoutMobile.setErrorEnabled(false);
            } else {
                textInputLayoutMobile.setError(getAppropriateLangText("valid_mobile_text"));
                editTextMobile.requestFocus();
                return false;
            }
        } else {
            textInputLayoutMobile.setError(getAppropriateLangText("entermobileNumber"));
            editTextMobile.requestFocus();
            return false;
        }


        return true;
    }

    /**
     * Fills each list with numbered placeholders, starting at 1, whose flag is false, so
     * checkPassenger returns 0 until entries are edited. The adult section is never hidden, and a
     * zero adult count just adds no rows.
     */
    public void loadLists() {

        for (int i = 1; i <= fLightSearch.getAdults(); i++) {
            // The label key takes the passenger's number as an argument, so the third adult passes
            // "3". The other fields start empty apart from the "Click Here" text and the category
            // string "adult".
            ModelAdult = new PassengerModel("", getAppropriateLangText("add_adults_details_1", i + ""), "", "", "Click Here", "", "", false,"adult");
            ModelsAdult.add(ModelAdult);
        }
        if (fLightSearch.getChildrens() > 0) {

            for (int j = 1; j <= fLightSearch.getChildrens(); j++) {
                ModelChild = new PassengerModel("", getAppropriateLangText("add_child_details_1", j + ""), "", "", "Click Here", "", "", false,"child");

                ModelsChild.add(ModelChild);
            }
        } else {
            // With no children, the list and its heading are hidden so an empty section is not
            // shown.
            recyclerView1.setVisibility(View.GONE);
            textViewChild.setVisibility(View.GONE);

        }

        if (fLightSearch.getInfants() > 0) {

            for (int k = 1; k <= fLightSearch.getInfants(); k++) {
                ModelInfants = new PassengerModel("", getAppropriateLangText("add_infant_details_1", k + ""), "", "", "Click Here", "", "", false,"infant");
                ModelsInfant.add(ModelInfants);
            }
        } else {
            // With no infants, the list and its heading are hidden in the same way.
            recyclerView2.setVisibility(View.GONE);
            textViewInfant.setVisibility(View.GONE);

        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code picks the list, and the "position" extra picks the entry to replace
        // with the returned model. Results other than RESULT_OK leave the entry untouched.
        if(requestCode==100){
            if(resultCode==RESULT_OK){
                int position=data.getExtras().getInt("position");

                PassengerModel modelTest=data.getExtras().getParcelable("Model");

                // The whole entry is replaced by the returned Parcelable, so its flag now comes
                // from the edit screen, and notifyDataSetChanged redraws the list.
                ModelsAdult.set(position,modelTest);
                passengerAdapter1.notifyDataSetChanged();

            }
        }else if(requestCode==200){
            if(resultCode==RESULT_OK){
                int position=data.getExtras().getInt("position");
                PassengerModel modelTest=data.getExtras().getParcelable("Model");

                ModelsChild.set(position,modelTest);
                passengerAdapter2.notifyDataSetChanged();

            }
        }else if(requestCode==300){
            if(resultCode==RESULT_OK){
                int position=data.getExtras().getInt("position");
                PassengerModel modelTest=data.getExtras().getParcelable("Model");

                ModelsInfant.set(position,modelTest);
                passengerAdapter3.notifyDataSetChanged();

            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared main menu into the toolbar.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed with no action. Every other item, including the toolbar
        // back button, goes to the base class.
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void parse(String json) {
        try {
            JsonFactory factory = new JsonFactory();
            Iterator<Map.Entry<String, JsonNode>> fields = new ObjectMapper(factory).readTree(json).fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                System.out.println("Key: " + field.getKey() + "\tValue:" + field.getValue());
            }
        } catch (Exception e) {
        }
    }

    public int checkPassenger(ArrayList<PassengerModel> models) {
       // Counts the entries whose isFlag() is true, returning 0 for an empty list. Because
       // loadLists creates every entry with a false flag, the count only rises as entries are
       // replaced through onActivityResult.
       int count=0;
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).isFlag()==true) {
                count++;
            }
        }
        return count;
    }

    /**
     * Callback handed to RecyclerTouchListener, receiving the touched row view and its adapter
     * position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns raw touch events on a RecyclerView into row taps and long presses by feeding them to a
     * GestureDetector, then reports the row under the finger through the ClickListener.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            // onSingleTapUp returns true so that gestureDetector.onTouchEvent reports true on the
            // tap's up event, and that is what triggers onClick in onInterceptTouchEvent.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press looks up the row in the list given to the constructor and
                    // reports it through onLongClick.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // Every event is passed to the detector, but a click fires only when a row lies under
            // the touch point and the detector reports a completed single tap.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never claims the gesture, so the RecyclerView keeps handling scrolls
            // and flings itself, and onTouchEvent below is never needed.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
    /**
     * Builds four parallel strings in the order adults, children, infants, so index n in each
     * string describes the same passenger. Fresh builders on each call keep a second book tap from
     * appending duplicates.
     */
    public void setPassengerNames() {
        stringBuilderNames = new StringBuilder();
        stringBuilderAge = new StringBuilder();
        stringBuilderDOB = new StringBuilder();
        stringBuilderGender = new StringBuilder();

        for (int i = 0; i < ModelsAdult.size(); i++) {

            // Only the very first passenger overall goes in without the "~" separator, because the
            // check reads the shared names builder. Two adults give the form
            // "salutation|first|middle last|adt~salutation|first|middle last|adt".
            if (stringBuilderNames.length() == 0) {
                // A name entry joins salutation, first name, middle name and last name, with a
                // space between middle and last, and ends with the code adt.
                stringBuilderNames.append(ModelsAdult.get(i).getSalutation() + "|" + ModelsAdult.get(i).getFirstName() + "|" + ModelsAdult.get(i).getMiddleName()+" "+ModelsAdult.get(i).getLastName() + "|adt");
                stringBuilderAge.append(ModelsAdult.get(i).getAge());
                stringBuilderDOB.append(ModelsAdult.get(i).getDob());
                stringBuilderGender.append(ModelsAdult.get(i).getGender());

            } else {
                // Later adults get a "~" prefix in all four builders, so the separators stay in
                // step across the strings.
                stringBuilderNames.append("~" + ModelsAdult.get(i).getSalutation() + "|" + ModelsAdult.get(i).getFirstName() + "|" + ModelsAdult.get(i).getMiddleName() +" "+ModelsAdult.get(i).getLastName()+ "|adt");
                stringBuilderAge.append("~" + ModelsAdult.get(i).getAge());
                stringBuilderDOB.append("~" + ModelsAdult.get(i).getDob());
                stringBuilderGender.append("~" + ModelsAdult.get(i).getGender());
            }
        }


        for (int i = 0; i < ModelsChild.size(); i++) {

            // This continues the same builders. A child that follows any adult therefore gets the
            // "~" prefix, and only when there are no adults does the first child open the strings.
            if (stringBuilderNames.length() == 0) {
                // Child entries end with the code chd and are otherwise built the same way.
                stringBuilderNames.append(ModelsChild.get(i).getSalutation() + "|" + ModelsChild.get(i).getFirstName() + "|" + ModelsChild.get(i).getMiddleName()+" "+ModelsChild.get(i).getLastName()+  "|chd");
                stringBuilderAge.append(ModelsChild.get(i).getAge());
                stringBuilderDOB.append(ModelsChild.get(i).getDob());
                stringBuilderGender.append(ModelsChild.get(i).getGender());

            } else {
                stringBuilderNames.append("~" + ModelsChild.get(i).getSalutation() + "|" + ModelsChild.get(i).getFirstName() + "|" + ModelsChild.get(i).getMiddleName()+" "+ModelsChild.get(i).getLastName() + "|chd");
                stringBuilderAge.append("~" + ModelsChild.get(i).getAge());
                stringBuilderDOB.append("~" + ModelsChild.get(i).getDob());
                stringBuilderGender.append("~" + ModelsChild.get(i).getGender());
            }
        }


        for (int i = 0; i < ModelsInfant.size(); i++) {

            // Infants come last and follow the same separator rule.
            if (stringBuilderNames.length() == 0) {
                // Infant entries end with the code inf.
                stringBuilderNames.append(ModelsInfant.get(i).getSalutation() + "|" + ModelsInfant.get(i).getFirstName() + "|" + ModelsInfant.get(i).getMiddleName()  +" "+ModelsInfant.get(i).getLastName()+ "|inf");
                stringBuilderAge.append(ModelsInfant.get(i).getAge());
                stringBuilderDOB.append(ModelsInfant.get(i).getDob());
                stringBuilderGender.append(ModelsInfant.get(i).getGender());

            } else {
                stringBuilderNames.append("~" + ModelsInfant.get(i).getSalutation() + "|" + ModelsInfant.get(i).getFirstName() + "|" + ModelsInfant.get(i).getMiddleName() +" "+ModelsInfant.get(i).getLastName()+ "|inf");
                stringBuilderAge.append("~" + ModelsInfant.get(i).getAge());
                stringBuilderDOB.append("~" + ModelsInfant.get(i).getDob());
                stringBuilderGender.append("~" + ModelsInfant.get(i).getGender());
            }
        }

    }

    /**
     * Starts payment when total_fare does not exceed gv.getBalance(). The TPIN dialog and the
     * plain confirmation dialog both end in payAndBlockTicket. A short balance shows the
     * insufficient-balance popup instead and sends nothing.
     */
    public void blockTickets() {

        if (total_fare <= gv.getBalance()) {
            double totalAmount = total_fare;
            // The limit defaults to 0.0.
            Double limit = 0.0;
            try {
                // A limit string that is not a number keeps 0.0, so any positive fare then exceeds
                // it.
                limit = Double.parseDouble(gv.getTpinLimit());
            } catch (NumberFormatException e) {

            }
            // TPIN is asked only when it is enabled and the amount is above the limit
            if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinRequired().equalsIgnoreCase("true") && totalAmount > limit) {
                // The dialog is created first and its confirm and cancel buttons are wired
                // afterwards, before show(), so the listeners are in place on the first tap.
                final AlertDialog tpinDialog = getTPINFromUser(this, getAppropriateLangText("payToBuyTicket", formater.format(total_fare)));
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Anything other than exactly four characters shows the error and returns,
                        // leaving the dialog open for another attempt.
                        if (pop.getInputText(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                            return;
                        }


                        tpinDialog.dismiss();
                        String TPIN = pop.getInputText(et_tpin_utility_confirmTpin);
                        // The TPIN is stored through gv.setTpin before payAndBlockTicket runs,
                        // because the request reads it back with gv.getTpin().
                        gv.setTpin(TPIN);
                        payAndBlockTicket();
                    }
                });


                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling only closes the dialog, so no request is sent and the screen
                        // stays as it was.
                        tpinDialog.dismiss();
                    }
                });
                tpinDialog.show();
            } else {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(BookFlightActivity.this, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText(getAppropriateLangText("areYouSure"));
                sweetAlertDialog.setContentText(getAppropriateLangText("payToBuyTicket", formater.format(total_fare)));
                sweetAlertDialog.setCancelText(getAppropriateLangText("noCancel"));
                sweetAlertDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
                sweetAlertDialog.showCancelButton(true);
                sweetAlertDialog.setCancelClickListener(null);
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // The confirmation dialog is closed before the request starts. No TPIN is
                        // collected on this path, so the request carries whatever TPIN gv already
                        // holds.
                        payAndBlockTicket();
                    }
                });
                sweetAlertDialog.show();
            }


        } else {
            // The shortfall is rounded up to a whole number. For example, a total of 1000.40 with
            // a balance of 900 gives 100.40, which becomes 101.
            int remaining_amount = (int) Math.ceil((total_fare - gv.getBalance()));
            // The popup gets the wallet id and that rounded shortfall.
            pop.showInsufficientBalance(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getWalletId(), remaining_amount);
        }

    }

    public void payAndBlockTicket() {
        // Any exception while the request is being built ends the method with no request sent and
        // shows the unexpected-response message.
        try {
            // The booking date is today's date in day-month-year form with dashes.
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("dd-MM-yyyy");
            String bookingDate = simpleDateFormat.format(new Date());

            // The lenient Gson is used only to turn flight segment lists into JSON text for two
            // elements below.
            final GsonBuilder builder = new GsonBuilder();
            builder.setLenient();
            final Gson gson = builder.create();

            Document payment_query = getFullyFormedDoc();

            // The type attribute names the operation the request asks for.
            TA.setAttribute("type", "Flight_BlockTicket");

            // One variable is reused for every element. Each create-and-append adds a new child in
            // sequence, so the element order below is the order sent.
            Element Mobile_num = payment_query.createElement("Machine_Id");
            Mobile_num.appendChild(payment_query.createTextNode(gv.getMachineId()));
            TA.appendChild(Mobile_num);

            // Mobile_num carries the number from gv, while MobileNo further down carries the
            // number typed on this screen, so the two can differ.
            Mobile_num = payment_query.createElement("Mobile_num");
            Mobile_num.appendChild(payment_query.createTextNode(gv.getMobileNumber()));
            TA.appendChild(Mobile_num);
            Mobile_num = payment_query.createElement("Session_Id");
            Mobile_num.appendChild(payment_query.createTextNode(gv.getSessionId()));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("provider");
            Mobile_num.appendChild(payment_query.createTextNode(gv.getProvider()));
            TA.appendChild(Mobile_num);

            //NAMES//
            Mobile_num = payment_query.createElement("Names");
            // The passenger fields below read the builders filled by setPassengerNames. If that
            // has not run, the NullPointerException ends the request in the outer catch.
            Mobile_num.appendChild(payment_query.createTextNode(stringBuilderNames.toString()));
            TA.appendChild(Mobile_num);


            // AGES//
            Mobile_num = payment_query.createElement("ages");
            Mobile_num.appendChild(payment_query.createTextNode(stringBuilderAge.toString()));
            TA.appendChild(Mobile_num);

            //GENDER
            Mobile_num = payment_query.createElement("Genders");
            Mobile_num.appendChild(payment_query.createTextNode(stringBuilderGender.toString()));
            TA.appendChild(Mobile_num);

            //TELEPHONE

            Mobile_num = payment_query.createElement("telePhone");
            // A fixed telephone value is sent instead of any user input.
            Mobile_num.appendChild(payment_query.createTextNode("0123456789"));
            TA.appendChild(Mobile_num);


            //MOBILE NO//
            Mobile_num = payment_query.createElement("MobileNo");
            // The contact number and email are taken from the fields as validated on this screen.
            Mobile_num.appendChild(payment_query.createTextNode(editTextMobile.getText().toString()));
            TA.appendChild(Mobile_num);

            //EMAIL//
            Mobile_num = payment_query.createElement("EmailId");
            Mobile_num.appendChild(payment_query.createTextNode(editTextEmail.getText().toString()));
            TA.appendChild(Mobile_num);

            //DOB//
            Mobile_num = payment_query.createElement("dob");
            Mobile_num.appendChild(payment_query.createTextNode(stringBuilderDOB.toString()));
            TA.appendChild(Mobile_num);

            //passengerType//
            Mobile_num = payment_query.createElement("psgrtype");
            // Single-space placeholders are sent for psgrtype, PassportDetails, FlightId,
            // FareDetails and FlightIdRet.
            Mobile_num.appendChild(payment_query.createTextNode(" "));
            TA.appendChild(Mobile_num);

            //ADDRESS//
            Mobile_num = payment_query.createElement("Address");
            // The address, state, city and postal code are fixed text, the same for every booking.
            Mobile_num.appendChild(payment_query.createTextNode("Hyderabad"));
            TA.appendChild(Mobile_num);

            //state//
            Mobile_num = payment_query.createElement("State");
            Mobile_num.appendChild(payment_query.createTextNode("Telangana"));
            TA.appendChild(Mobile_num);

            //city//
            Mobile_num = payment_query.createElement("City");
            Mobile_num.appendChild(payment_query.createTextNode("Hyderabad"));
            TA.appendChild(Mobile_num);

            //POSTALCODE//
            Mobile_num = payment_query.createElement("PostalCode");
            Mobile_num.appendChild(payment_query.createTextNode("560061"));
            TA.appendChild(Mobile_num);

            //PASSPORT DETAILS
            Mobile_num = payment_query.createElement("PassportDetails");
            Mobile_num.appendChild(payment_query.createTextNode(" "));
            TA.appendChild(Mobile_num);

            //SMSUsage count
            Mobile_num = payment_query.createElement("SMSUsageCount");
            // The SMS usage count is always sent as "0".
            Mobile_num.appendChild(payment_query.createTextNode("0"));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("ImagePath");
            // The image file name comes from the first onward segment. An empty segment list
            // throws and ends in the outer catch.
            Mobile_num.appendChild(payment_query.createTextNode(onwardFlights.getFlightSegments().get(0).getImageFileName().toString()));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("Rule");
            Mobile_num.appendChild(payment_query.createTextNode(rule));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("key");
            // The key comes from the onward option's id object, and keyRet below does the same for
            // the return option.
            Mobile_num.appendChild(payment_query.createTextNode(onwardFlights.getOriginDestinationoptionId().getKey()));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("FlightId");
            Mobile_num.appendChild(payment_query.createTextNode(" "));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("OnwardFlightSegments");
            // The onward segment list goes as JSON text inside a text node, and the DOM serializer
            // escapes any markup characters.
            Mobile_num.appendChild(payment_query.createTextNode("" + gson.toJson(onwardFlights.getFlightSegments())));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("ReturnFlightSegments");
            // For one-way trips returnFlights is null, so the return segments go as an empty
            // string.
            Mobile_num.appendChild(payment_query.createTextNode((returnFlights != null) ? gson.toJson(returnFlights.getFlightSegments()) : ""));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("BookingDate");
            Mobile_num.appendChild(payment_query.createTextNode(bookingDate));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("FareDetails");
            Mobile_num.appendChild(payment_query.createTextNode(" "));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("IsLCC");
            Mobile_num.appendChild(payment_query.createTextNode(onwardFlights.getIsLCC()));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("BookedFrom");
            // BookedFrom and User are sent empty.
            Mobile_num.appendChild(payment_query.createTextNode(""));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("OcTax");
            // A null OC tax is sent as "0".
            Mobile_num.appendChild(payment_query.createTextNode(onwardFlights.getFareDetails().getOCTax() != null ? onwardFlights.getFareDetails().getOCTax() : "0"));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("ActualBaseFare");
            // The fare components sent come from onwardFlights.getFareDetails(), not from the
            // fareDetails extra used for the on-screen breakdown.
            Mobile_num.appendChild(payment_query.createTextNode(onwardFlights.getFareDetails().getChargeableFares().getActualBaseFare()));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("Tax");
            Mobile_num.appendChild(payment_query.createTextNode(onwardFlights.getFareDetails().getChargeableFares().getTax()));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("STax");
            Mobile_num.appendChild(payment_query.createTextNode(onwardFlights.getFareDetails().getChargeableFares().getSTax()));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("SCharge");
            Mobile_num.appendChild(payment_query.createTextNode(onwardFlights.getFareDetails().getChargeableFares().getSCharge()));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("TDiscount");
            Mobile_num.appendChild(payment_query.createTextNode(onwardFlights.getFareDetails().getChargeableFares().getTDiscount()));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("TPartnerCommission");
            Mobile_num.appendChild(payment_query.createTextNode(onwardFlights.getFareDetails().getChargeableFares().getTPartnerCommission()));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("TCharge");
            // TCharge, TMarkup and TSdiscount come from the non-chargeable fares, while the fields
            // above come from the chargeable fares.
            Mobile_num.appendChild(payment_query.createTextNode(onwardFlights.getFareDetails().getNonchargeableFares().getTCharge()));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("TMarkup");
            Mobile_num.appendChild(payment_query.createTextNode(onwardFlights.getFareDetails().getNonchargeableFares().getTMarkup()));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("TSdiscount");
            Mobile_num.appendChild(payment_query.createTextNode(onwardFlights.getFareDetails().getNonchargeableFares().getTSdiscount()));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("Conveniencefee");
            Mobile_num.appendChild(payment_query.createTextNode(onwardFlights.getFareDetails().getChargeableFares().getConveniencefee()));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("IsLCCRet");
            // Each return-side field mirrors its onward counterpart. When returnFlights is null
            // they fall back to "false", "" or "0".
            Mobile_num.appendChild(payment_query.createTextNode((returnFlights != null) ? returnFlights.getIsLCC() : "false"));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("RuleRet");
            Mobile_num.appendChild(payment_query.createTextNode(ruleRet));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("keyRet");
            Mobile_num.appendChild(payment_query.createTextNode((returnFlights != null) ? returnFlights.getOriginDestinationoptionId().getKey() : ""));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("FlightIdRet");
            Mobile_num.appendChild(payment_query.createTextNode(" "));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("ActualBaseFareRet");
            Mobile_num.appendChild(payment_query.createTextNode((returnFlights != null) ? returnFlights.getFareDetails().getChargeableFares().getActualBaseFare() : "0"));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("TaxRet");
            Mobile_num.appendChild(payment_query.createTextNode((returnFlights != null) ? returnFlights.getFareDetails().getChargeableFares().getTax() : "0"));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("STaxRet");
            Mobile_num.appendChild(payment_query.createTextNode((returnFlights != null) ? returnFlights.getFareDetails().getChargeableFares().getSTax() : "0"));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("SChargeRet");
            Mobile_num.appendChild(payment_query.createTextNode((returnFlights != null) ? returnFlights.getFareDetails().getChargeableFares().getSCharge() : "0"));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("TDiscountRet");
            Mobile_num.appendChild(payment_query.createTextNode((returnFlights != null) ? returnFlights.getFareDetails().getChargeableFares().getTDiscount() : "0"));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("TPartnerCommissionRet");
            Mobile_num.appendChild(payment_query.createTextNode((returnFlights != null) ? returnFlights.getFareDetails().getChargeableFares().getTPartnerCommission() : "0"));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("TChargeRet");
            Mobile_num.appendChild(payment_query.createTextNode((returnFlights != null) ? returnFlights.getFareDetails().getNonchargeableFares().getTCharge() : "0"));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("TMarkupRet");
            Mobile_num.appendChild(payment_query.createTextNode((returnFlights != null) ? returnFlights.getFareDetails().getNonchargeableFares().getTMarkup() : "0"));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("TSdiscountRet");
            Mobile_num.appendChild(payment_query.createTextNode((returnFlights != null) ? returnFlights.getFareDetails().getNonchargeableFares().getTSdiscount() : "0"));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("ConveniencefeeRet");
            Mobile_num.appendChild(payment_query.createTextNode((returnFlights != null) ? returnFlights.getFareDetails().getChargeableFares().getConveniencefee() : "0"));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("TotalFare");
            // The total is cast to int, which drops the fraction, so 9700.75 is sent as "9700"
            // even though the balance check used the exact value.
            Mobile_num.appendChild(payment_query.createTextNode(String.valueOf((int) total_fare)));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("Source");
            Mobile_num.appendChild(payment_query.createTextNode(fLightSearch.getSource()));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("SourceName");
            // The name fields join airport name, description and code with commas, in that order.
            Mobile_num.appendChild(payment_query.createTextNode(fLightSearch.getFromAirportName() + "," + fLightSearch.getFromAirportDesc() + "," + fLightSearch.getSource()));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("Destination");
            Mobile_num.appendChild(payment_query.createTextNode(fLightSearch.getDestination()));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("DestinationName");
            Mobile_num.appendChild(payment_query.createTextNode(fLightSearch.getToAirportName() + "," + fLightSearch.getToAirportDesc() + "," + fLightSearch.getDestination()));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("JourneyDate");
            Mobile_num.appendChild(payment_query.createTextNode(fLightSearch.getJourneyDate()));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("ReturnDate");
            // The return date is sent as the search holds it, for one-way trips too.
            Mobile_num.appendChild(payment_query.createTextNode(fLightSearch.getReturnDate()));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("TripType");
            Mobile_num.appendChild(payment_query.createTextNode(String.valueOf(fLightSearch.getTripType())));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("FlightType");
            Mobile_num.appendChild(payment_query.createTextNode(String.valueOf(fLightSearch.getFlightType())));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("AdultPax");
            Mobile_num.appendChild(payment_query.createTextNode(String.valueOf(fLightSearch.getAdults())));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("ChildPax");
            Mobile_num.appendChild(payment_query.createTextNode(String.valueOf(fLightSearch.getChildrens())));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("InfantPax");
            Mobile_num.appendChild(payment_query.createTextNode(String.valueOf(fLightSearch.getInfants())));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("TravelClass");
            Mobile_num.appendChild(payment_query.createTextNode(String.valueOf(fLightSearch.getTravelClass())));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("IsNonStopFlight");
            // IsNonStopFlight is always "false" and UserType is always "5".
            Mobile_num.appendChild(payment_query.createTextNode("false"));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("User");
            Mobile_num.appendChild(payment_query.createTextNode(""));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("UserType");
            Mobile_num.appendChild(payment_query.createTextNode("5"));
            TA.appendChild(Mobile_num);

            Mobile_num = payment_query.createElement("TPIN");
            Mobile_num.appendChild(payment_query.createTextNode(gv.getTpin()));
            TA.appendChild(Mobile_num);

            // The DOM is serialized first, then the result is wrapped into the final payload.
            // ApiRequest gets both, and the plain request comes back to the callback as req.
            String request = formNormalRequest(payment_query);
            String data = formFinalRequest(request);


            ApiRequest mApiRequest = new ApiRequest(data, request, this);
            // The reply is parsed as JSON, and req's length picks the branch. Five or more
            // characters show the Message value as a toast, exactly four parse Response into a
            // BlockFlightResponse, and any other length does nothing.
            mApiRequest.setCallback(new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String result, String req, int code) {
                    try {
                        // Parsing the raw result fails on anything that is not a JSON object,
                        // which lands in the catch and shows the unexpected-response message.
                        JSONObject jOb = new JSONObject(result);


                        if (req.length() >= 5) {


                        Toast.makeText(BookFlightActivity.this, "" + jOb.get("Message").toString(), Toast.LENGTH_SHORT).show();
                        } else if (req.length() == 4) {
                        final GsonBuilder builder = new GsonBuilder();
                        builder.setLenient();
                        final Gson gson = builder.create();

                        // define a token type
                        Type type = new TypeToken<BlockFlightResponse>() {
                        }.getType();

                        // parse json string into object
                        BlockFlightResponse blockFlightResponse = (BlockFlightResponse) gson.fromJson(jOb.get("Response").toString(), type);

                        // A response without a reference number counts as a failure, and only its
                        // message is shown.
                        if (blockFlightResponse.getReferenceNo() == null) {

                        pop.showMessage(BookFlightActivity.this, blockFlightResponse.getMessage());
                        } else {
                        // A reference number is present, so processResponse decides between the
                        // success dialog and the message.
                        processResponse(blockFlightResponse);
                        }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A missing key or an unparsable Response ends here with the generic
                        // message, and the wallet screen stays open.
                        pop.showMessage(BookFlightActivity.this, getString(R.string.unexpected_response));
                    }


                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            pop.showMessage(BookFlightActivity.this, getString(R.string.unexpected_response));
        }
    }

    /**
     * Only a response status of 200 leads to the success dialog. Any other status shows the
     * message in a popup and leaves the user on this screen.
     */
    public void processResponse(BlockFlightResponse blockFlightResponse) {
        if (blockFlightResponse.getResponseStatus() == 200) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(BookFlightActivity.this, SweetAlertDialog.SUCCESS_TYPE);
            sweetAlertDialog.setTitleText(blockFlightResponse.getMessage());
            sweetAlertDialog.setContentText("Reference No: " + blockFlightResponse.getReferenceNo());
            // The dialog cannot be dismissed by tapping outside, so the confirm button is the only
            // way to the ticket screen.
            sweetAlertDialog.setDismissible(false);
            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    Intent intent = new Intent(BookFlightActivity.this, PrintTicketActivity.class);
                    // These flags clear the task, and finish() also ends this screen, so back
                    // navigation cannot return to a booking that is already reserved.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("referenceNo", blockFlightResponse.getReferenceNo());
                    intent.putExtra("mobile", editTextMobile.getText().toString());
                    intent.putExtra("email", editTextEmail.getText().toString());
                    // The trip type is passed as a string, for example "2" for a return trip.
                    intent.putExtra("type", "" + fLightSearch.getTripType());
                    startActivity(intent);
                    sweetAlertDialog.dismiss();
                    finish();
                }
            });
            sweetAlertDialog.show();
        } else {
            pop.showMessage(this, blockFlightResponse.getMessage());
        }
    }

    /**
     * Clears the error of the layout that matches the watched field after any edit, using the
     * field's id to choose the layout.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            // Only the email and mobile ids are handled, and a view with any other id is ignored.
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
}
