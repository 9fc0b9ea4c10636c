/*
 * Renders an editable form row for each passenger in the hosting AbhiBus_BlockTicketActivity's
 * passengers list and writes edits straight back into that list. The context must be that
 * activity: the constructor casts it, and both getItemCount and every bind read its passengers, so
 * the row count follows that list. Binding fills name, age and gender, labels the rows, and shows
 * any validation error stored on the model. Listeners set up once per holder copy typed text and
 * the chosen gender into the passenger at the holder's current adapter position.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.agent.View.Abhibus.activities.AbhiBus_BlockTicketActivity;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.PassengerModel;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

public class PassngerAdapter extends RecyclerView.Adapter<PassngerAdapter.ViewHolder> {
    /**
     * The same object as context, held with the activity type so passengers can be reached without
     * a cast.
     */
    AbhiBus_BlockTicketActivity activity;
    private Context context;

    public PassngerAdapter(Context context, ArrayList<PassengerModel> roomModelArrayList) {
        this.context = context;
        // A context that is not an AbhiBus_BlockTicketActivity fails here with a
        // ClassCastException.
        this.activity = (AbhiBus_BlockTicketActivity) context;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // A new spinner adapter is built from the gender_array resource on every bind.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this.context, R.array.gender_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        viewHolder.mSpinnerGender.setAdapter(adapter);

        viewHolder.mEditTextName.setText(this.activity.passengers.get(i).getmName());
        viewHolder.mEditTextAge.setText(this.activity.passengers.get(i).getmAge());

        // "Male" selects item 0 and "Female" selects item 1. Any other value, including an empty
        // one, also falls back to item 0. The comparison is case-sensitive, so "male" takes the
        // fallback.
        if (this.activity.passengers.get(i).getmGender().equals("Male")) {
            viewHolder.mSpinnerGender.setSelection(0);
        } else if (this.activity.passengers.get(i).getmGender().equals("Female")) {
            viewHolder.mSpinnerGender.setSelection(1);
        } else {
            viewHolder.mSpinnerGender.setSelection(0);
        }

        TextView textView = viewHolder.textViewPassngerType;
        String passengerType = "Co-Passenger";
        // Only the first row is the primary passenger; with three passengers, rows 1 and 2 read
        // "Co-Passenger".
        if (i == 0) {
            passengerType = "Primary Passenger";
        }
        textView.setText(passengerType);
        // The model's error code picks the message shown. "Name" and "Age" show the enter-a-value
        // messages and "Agezero" the zero-age message. "Gender" raises a long toast instead of a
        // field error. Matching ignores case, and any other code shows nothing.
        if (this.activity.passengers.get(i).getError().equalsIgnoreCase("Name")) {
            viewHolder.textInputLayoutName.setError("Please Enter Passenger Name");
            // Focus moves to the field in error so the user lands on it.
            viewHolder.mEditTextName.requestFocus();
        } else if (this.activity.passengers.get(i).getError().equalsIgnoreCase("Age")) {
            viewHolder.textInputLayoutAge.setError("Please Enter Age");
            viewHolder.mEditTextAge.requestFocus();
        } else if (this.activity.passengers.get(i).getError().equalsIgnoreCase("Agezero")) {
            viewHolder.textInputLayoutAge.setError("Age Should not be Zero");
            viewHolder.mEditTextAge.requestFocus();
        } else if (this.activity.passengers.get(i).getError().equalsIgnoreCase("Gender")) {
            Toast.makeText(this.context, "Please Select Gender", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.abhibus_passenger_item_layout, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return ((AbhiBus_BlockTicketActivity) this.context).passengers.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.editTextAge)
        TextInputEditText mEditTextAge;
        @BindView(R.id.editTextName)
        TextInputEditText mEditTextName;
        @BindView(R.id.spinnerGender)
        Spinner mSpinnerGender;
        @BindView(R.id.textInputLayoutAge)
        TextInputLayout textInputLayoutAge;
        @BindView(R.id.textInputLayoutName)
        TextInputLayout textInputLayoutName;
        @BindView(R.id.textViewPassngerType)
        TextView textViewPassngerType;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.mSpinnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The item's text, not its index, is stored as the gender, and that text is
                    // what onBindViewHolder compares against "Male" and "Female".
                    String text = ViewHolder.this.mSpinnerGender.getItemAtPosition(i).toString();
                    ((AbhiBus_BlockTicketActivity) context).passengers.get(getAdapterPosition()).setmGender(text);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            this.mEditTextName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Each change copies the whole field text into the passenger at this holder's
                    // adapter position.
                    activity.passengers.get(getAdapterPosition()).setmName(mEditTextName.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Any edit hides the name error shown at bind time.
                    textInputLayoutName.setErrorEnabled(false);
                }
            });
            this.mEditTextAge.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Age is kept as the raw typed text, with no parsing here.
                    activity.passengers.get(getAdapterPosition()).setmAge(mEditTextAge.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Typing in the age field clears its error.
                    textInputLayoutAge.setErrorEnabled(false);
                }
            });
        }
    }
}
