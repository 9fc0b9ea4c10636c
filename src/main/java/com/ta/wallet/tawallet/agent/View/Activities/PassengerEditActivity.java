/*
 * Lets the user edit one passenger's details and returns the edited PassengerModel to the screen
 * that opened it. findViews reads the model, its list position and the passenger type from the
 * launching intent. It sets age bounds from the type, fills the form and both spinners, and wires
 * the listeners. Touching the date-of-birth field opens a date picker; the chosen date arrives in
 * populateSetDate, which writes it and calls getAge to fill or reject the read-only age field. On
 * save, the validators run in order, the model is updated from the form, and it is sent back with
 * RESULT_OK before the screen finishes.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.DateSetListener;
import com.ta.wallet.tawallet.agent.Controller.TicketDatePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.NumericRangeFilter;
import com.ta.wallet.tawallet.agent.Model.availableFlights.PassengerModel;
import com.telangana.twallet.epos.prod.R;

import org.joda.time.LocalDate;
import org.joda.time.Years;

import java.util.Calendar;
import java.util.Date;

/**
 * Implements DateSetListener so the chosen birth date reaches populateSetDate, which is the only
 * place that derives the age from a picked date.
 */
public class PassengerEditActivity extends BaseActivity implements DateSetListener {
    String title = "";
    TextInputEditText inputEditTextFirstName, inputEditTextMiddleName, inputEditTextLastName, inputEditTextAge;
    CustomEditText inputEditTextDob;
    Button buttonSave;
    Spinner spinner, spinner2;
    ArrayAdapter<CharSequence> adapter;
    String  type;
    TextInputLayout textInputLayout, textInputLayout2, textInputLayout3, textInputLayout4, textInputLayout5;

    /**
     * Age bounds set in findViews from the passenger type. validateAge, the age field's
     * NumericRangeFilter and getAge all read them.
     */
    int min, max;
    /**
     * Attached to each text field so that any edit clears the error shown on that field's wrapping
     * layout. This removes a message set by a validator or by getAge as soon as the user changes
     * the field.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            TextInputLayout layout;
            // Maps the watched view's id to its wrapping layout; a view with any other id returns
            // without touching any layout.
            switch (view.getId()) {
                case R.id.inputEditTextFirstName:
                    layout=textInputLayout;
                    break;
                case R.id.inputEditTextMiddleName:
                    layout=textInputLayout2;
                    break;
                case R.id.inputEditTextLastName:
                    layout=textInputLayout3;
                    break;
                case R.id.inputEditTextAge:
                    layout=textInputLayout4;
                    break;
                case R.id.inputEditTextDob:
                    layout=textInputLayout5;
                    break;
                default:
                    return;
            }
            layout.setErrorEnabled(false);
        }
    }

    // Returns true when the string contains anything other than letters and spaces
    private boolean getStringOfLettersOnly(String string) {
        // Each character must be a letter or a Unicode space character. For example, "Anne Marie"
        // returns false, while "O'Neil" returns true at the apostrophe. An empty string returns
        // false.
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            if (!Character.isLetter(c))
            {
                if (!Character.isSpaceChar(string.charAt(i)))
                    return true;
            }
        }
        return false;
    }

    private boolean validateFirstName() {
        // First name is required and may hold only letters and spaces. On failure the error goes
        // on its layout and focus moves to the field, so the user lands on the first bad input.
        if (inputEditTextFirstName.getText().toString().isEmpty() || getStringOfLettersOnly(inputEditTextFirstName.getText().toString())) {
            textInputLayout.setError(getAppropriateLangText("enterValidName"));
            inputEditTextFirstName.requestFocus();
            return false;
        } else {
            textInputLayout.setErrorEnabled(false);
        }
        return true;
    }
    private boolean validateMiddleName() {
        // No emptiness check here, so a blank middle name passes, because getStringOfLettersOnly
        // returns false for an empty string.
        if (getStringOfLettersOnly(inputEditTextMiddleName.getText().toString())) {
            textInputLayout2.setError(getAppropriateLangText("enterValidName"));
            inputEditTextMiddleName.requestFocus();
            return false;
        } else {
            textInputLayout2.setErrorEnabled(false);
        }
        return true;
    }
    private boolean validateLastName() {
        if (inputEditTextLastName.getText().toString().isEmpty() || getStringOfLettersOnly(inputEditTextLastName.getText().toString())) {
            textInputLayout3.setError(getAppropriateLangText("enterValidName"));
            inputEditTextLastName.requestFocus();
            return false;
        }
        else
        {
            // Reached only once the name is non-empty and letters-only. A one-letter last name
            // such as "O" is still rejected.
            if (inputEditTextLastName.length() < 2) {
                textInputLayout3.setError("Last Name Should be atleast 2 characters");
                inputEditTextLastName.requestFocus();

                return false;

            }
            else
            {

                textInputLayout3.setErrorEnabled(false);
            }
        }
        return true;
    }


    private boolean validateAge() {
        // A blank age blocks the save with its own message and moves focus to the age field.
        if (inputEditTextAge.getText().toString().isEmpty()) {
            textInputLayout4.setError("Enter Age");
            inputEditTextAge.requestFocus();
            return false;
        } else if(!inputEditTextAge.getText().toString().isEmpty())
        {
            int age=Integer.parseInt(inputEditTextAge.getText().toString());
            if(age<min||age>max)
            {
                textInputLayout4.setError("Age shall be between "+min+" and "+max);
            }
        }
        else
        {
            textInputLayout4.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateDateofBirth() {
        // The date of birth is required; it can only be filled by the picker or by the value
        // copied from the model.
        if (inputEditTextDob.getText().toString().isEmpty()) {
            textInputLayout5.setError("Enter Date of Birth");
            inputEditTextDob.requestFocus();
            return false;
        } else {
            textInputLayout5.setErrorEnabled(false);
        }
        return true;
    }
    int position;
    @Override
    public int getView() {
        // Stores the title key from the launching intent; pageTitle later turns it into display
        // text with getAppropriateLangText.
        title = this.getIntent().getExtras().getString("title");
        return R.layout.activity_passenger_edit;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText(title);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {

        Intent intent = getIntent();
        PassengerModel model = intent.getExtras().getParcelable("Model");
        // This local shadows the position field and is the value the save handler captures and
        // sends back, so the caller can tell which list entry was edited.
        int position = intent.getExtras().getInt("position");
         type = intent.getExtras().getString("type");
        // Type decides the bounds: adult 12 to 100, child 2 to 12, infant 0 to 2. The same type
        // later picks the salutation list.
        if (type.equals("adult"))
        {
            min = 12;
            max = 100;
        }
        else if (type.equals("child"))
        {
            min= 2;
            max= 12;
        }
        else if (type.equals("infant"))
        {
            min= 0;
            max= 2;
        }

        inputEditTextFirstName = findViewById(R.id.inputEditTextFirstName);
        inputEditTextMiddleName = findViewById(R.id.inputEditTextMiddleName);
        inputEditTextLastName = findViewById(R.id.inputEditTextLastName);
        inputEditTextAge = findViewById(R.id.inputEditTextAge);
        inputEditTextAge.setFilters(new InputFilter[]{ new NumericRangeFilter(min, max)});
        // Age is not typed by hand; it gets its value from the model below or from getAge after a
        // date is picked.
        inputEditTextAge.setEnabled(false);
        inputEditTextDob = findViewById(R.id.inputEditTextDob);
        buttonSave = findViewById(R.id.buttonSave);
        textInputLayout  = findViewById(R.id.textInputLayout);
        textInputLayout2 = findViewById(R.id.textInputLayout2);
        textInputLayout3 = findViewById(R.id.textInputLayout3);
        textInputLayout4 = findViewById(R.id.textInputLayout4);
        textInputLayout5 = findViewById(R.id.textInputLayout5);

        // One watcher per field, each bound to its own view so afterTextChanged can find the
        // matching layout by id.
        inputEditTextFirstName.addTextChangedListener(new PassengerEditActivity.MyTextWatcher(inputEditTextFirstName));
        inputEditTextMiddleName.addTextChangedListener(new PassengerEditActivity.MyTextWatcher(inputEditTextMiddleName));
        inputEditTextLastName.addTextChangedListener(new PassengerEditActivity.MyTextWatcher(inputEditTextLastName));
        inputEditTextAge.addTextChangedListener(new PassengerEditActivity.MyTextWatcher(inputEditTextAge));
        inputEditTextDob.addTextChangedListener(new PassengerEditActivity.MyTextWatcher(inputEditTextDob));

        // A first name containing "Add " or a last name equal to "Click Here" is shown as an empty
        // field instead of being copied into the form.
        if (model.getFirstName().contains("Add "))
            inputEditTextFirstName.setText("");
        else
            inputEditTextFirstName.setText(model.getFirstName());

        if (model.getLastName().equals("Click Here"))
            inputEditTextLastName.setText("");
        else
            inputEditTextLastName.setText(model.getLastName());

        inputEditTextMiddleName.setText(model.getMiddleName());
        inputEditTextAge.setText(model.getAge());

        inputEditTextDob.setText(model.getDob());


        spinner = (Spinner) findViewById(R.id.spinner);
        // Adults get the adult salutation list; children and infants share the child list.
        if (type.equals("adult")) {
            adapter = ArrayAdapter.createFromResource(this,
                    R.array.adult_array, android.R.layout.simple_spinner_item);
        } else if (type.equals("child") || type.equals("infant")) {
            adapter = ArrayAdapter.createFromResource(this,
                    R.array.child_array, android.R.layout.simple_spinner_item);
        }

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        if (model.getSalutation() != null && !model.getSalutation().equals("")) {
            // Pre-selects the saved salutation by matching its text against the adapter's entries.
            int spinnerPosition = adapter.getPosition(model.getSalutation());
            spinner.setSelection(spinnerPosition);
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });




        spinner2 = (Spinner) findViewById(R.id.spinner2);
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this,
                R.array.gender_array, android.R.layout.simple_spinner_item);

        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(adapter2);
        if (model.getGender() != null && !model.getGender().equals("")) {
            // The gender is saved as its letter ("M" or "F"), the spinner holds the full words.
            int spinnerPosition = adapter2.getPosition(model.getGender().equals("M") ? "Male" : model.getGender().equals("F") ? "Female" : model.getGender());
            spinner2.setSelection(spinnerPosition);
        }
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        buttonSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {




                // Validators run in form order, and each returns early on the first failure. Date
                // of birth is checked before age because the age is derived from it.
                if (!validateFirstName()) {
                    return;
                }
                if (!validateMiddleName()) {
                    return;
                }

                if (!validateLastName()) {
                    return;
                }

                if (!validateDateofBirth()) {
                    return;
                }
                else if (!validateAge()) {
                    return;
                }

                String firstName = inputEditTextFirstName.getText().toString();
                String lasttName = inputEditTextLastName.getText().toString();
                String middleName = inputEditTextMiddleName.getText().toString();
                String dob = inputEditTextDob.getText().toString();
                String age = inputEditTextAge.getText().toString();
                String salutation = spinner.getSelectedItem().toString();
                String genderLetter;
                String gender = spinner2.getSelectedItem().toString();
                // Only the exact text "Male" maps to "M"; every other selection is stored as "F",
                // which matches the letter-to-word mapping used when loading.
                if (gender.equals("Male"))
                    genderLetter = "M";
                else
                    genderLetter = "F";


                model.setFirstName(firstName);
                model.setLastName(lasttName);
                model.setMiddleName(middleName);
                model.setDob(dob);
                model.setAge(age);
                model.setSalutation(salutation);
                model.setGender(genderLetter);
                model.setFlag(true);

                // The result carries the updated model, the original list position and the type
                // back under the same keys the intent was read with.
                Intent intent123 = new Intent();
                intent123.putExtra("Model", model);
                intent123.putExtra("position", position);
                intent123.putExtra("type", type);
                setResult(RESULT_OK, intent123);
                finish();
            }
        });

        // Opens the date picker on the first touch-down instead of letting the field take typed
        // input. The "fromOrTo" argument is passed to the picker as "0".
        inputEditTextDob.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:

                        Bundle args;
                        args = new Bundle();
                        TicketDatePickerFragment newFragment = new TicketDatePickerFragment();
                        args.putString("fromOrTo", "0");
                        TicketDatePickerFragment newFragment2 = new TicketDatePickerFragment();
                        newFragment2.setArguments(args);
                        newFragment2.show(getSupportFragmentManager(), "DatePicker");
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        break;

                }
                // Returning true consumes every touch event, so the field's own touch handling
                // never runs.
                return true;
            }
        });

    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {


    }

    @Override
    public void populateSetDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance(); // get the current date
        int day1 = cal.get(Calendar.DAY_OF_MONTH);
        int month1 = cal.get(Calendar.MONTH);
        int year1 = (cal.get(Calendar.YEAR)) - 1900;
        Date systemDate = new Date(year1, month1, day1, 0, 0);
        Date c = new Date(year - 1900, month - 1, day, 0, 0);
        // The date is written unpadded as day-month-year; for example, day 5, month 3, year 2010
        // gives "5-3-2010". The month is used as given, the same 1-based value passed on to
        // getAge.
        String dayString = "" + day;
        String monthString = "" + month;
        String yearString = "" + year;
        String DOB = dayString + "-" + monthString + "-" + yearString;
        inputEditTextDob.setText(DOB);
        // Arguments go in year, day, month order to match getAge's signature, not the order of
        // this method's parameters.
        getAge(year, day, month);

    }

    public void getAge(int year, int dayOfMonth, int month) {
        // Joda's LocalDate takes a 1-based month, consistent with the month shown in the date
        // text.
        LocalDate  dob = new LocalDate(year, month, dayOfMonth);

        LocalDate now = new LocalDate();


        // yearsBetween counts only whole years. Someone born 5 March 2010 is 11 on 4 March 2022
        // and 12 on 5 March 2022.
        Years age = Years.yearsBetween(dob, now);
        int ageTaken= age.getYears();
        String ageString= ""+ageTaken;

        // The lower bound is inclusive and the upper bound exclusive here. An adult aged 12 is
        // accepted, but one aged 100 is rejected, and a child aged 12 is rejected.
        if (ageTaken>=min && ageTaken<max) {

            textInputLayout4.setErrorEnabled(false);
            inputEditTextAge.setText(String.valueOf(ageTaken));
        }
        else
        {
            // Clearing both the date and the age makes validateDateofBirth fail on save, so an
            // out-of-range birth date must be picked again.
            inputEditTextDob.setText("");
            inputEditTextAge.setText("");
            textInputLayout4.setError("Age shall be between "+min+" and "+max);

            inputEditTextDob.requestFocus();
        }
    }


}
