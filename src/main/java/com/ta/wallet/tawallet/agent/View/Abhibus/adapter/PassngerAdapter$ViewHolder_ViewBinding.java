/*
 * Binds and releases the passenger-form views of a holder: the name and age inputs, the gender
 * spinner, the passenger-type label, and the two TextInputLayout wrappers that show name and age
 * errors. The constructor looks up each view by id in the inflated row and assigns it to the
 * holder; Utils.findRequiredViewAsType throws if a view is missing or of the wrong type. unbind
 * clears all six references.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.adapter;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telangana.twallet.epos.prod.R;

public class PassngerAdapter$ViewHolder_ViewBinding implements Unbinder { 
    private PassngerAdapter.ViewHolder target;
   
    public PassngerAdapter$ViewHolder_ViewBinding(PassngerAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.mEditTextName = Utils.findRequiredViewAsType(view, R.id.editTextName, "field 'mEditTextName'", TextInputEditText.class);
        viewHolder.mEditTextAge = Utils.findRequiredViewAsType(view, R.id.editTextAge, "field 'mEditTextAge'", TextInputEditText.class);
        viewHolder.mSpinnerGender = Utils.findRequiredViewAsType(view, R.id.spinnerGender, "field 'mSpinnerGender'", Spinner.class);
        viewHolder.textViewPassngerType = Utils.findRequiredViewAsType(view, R.id.textViewPassngerType, "field 'textViewPassngerType'", TextView.class);
        viewHolder.textInputLayoutName = Utils.findRequiredViewAsType(view, R.id.textInputLayoutName, "field 'textInputLayoutName'", TextInputLayout.class);
        viewHolder.textInputLayoutAge = Utils.findRequiredViewAsType(view, R.id.textInputLayoutAge, "field 'textInputLayoutAge'", TextInputLayout.class);
    }
   
    @Override
    public void unbind() {
        // Clearing target on the first call turns any second unbind into an IllegalStateException.
        PassngerAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            this.target = null;
            viewHolder.mEditTextName = null;
            viewHolder.mEditTextAge = null;
            viewHolder.mSpinnerGender = null;
            viewHolder.textViewPassngerType = null;
            viewHolder.textInputLayoutName = null;
            viewHolder.textInputLayoutAge = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
