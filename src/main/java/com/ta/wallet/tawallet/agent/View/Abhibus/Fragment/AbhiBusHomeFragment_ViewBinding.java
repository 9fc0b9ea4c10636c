/*
 * Connects an AbhiBusHomeFragment to its inflated layout: the constructor finds six views, stores
 * them in the fragment's fields, and wires five of them to fragment methods through debounced
 * click listeners. unbind undoes all of this. Each clickable view is also kept in a private field
 * here, because unbind clears the fragment's fields first and still needs these views to detach
 * their listeners.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.Fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.telangana.twallet.epos.prod.R;

public class AbhiBusHomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private AbhiBusHomeFragment target;

  /**
   * Same view as target.buttonBookNow, kept separately so unbind can still reach it after the
   * fragment's field has been nulled.
   */
  private View buttonBookNowView;

  private View buttonTripsView;

  private View linearLayoutDateView;

  private View editTextFromView;

  private View editTextToView;

  public AbhiBusHomeFragment_ViewBinding(final AbhiBusHomeFragment target, View source) {
    this.target = target;

    View view;
    // Throws if source has no view with this id; the description string naming the field and
    // handler is used in that error message.
    view = Utils.findRequiredView(source, R.id.buttonBookNow, "field 'buttonBookNow' and method 'setButtonBookNow'");
    // Throws if the view found is not a Button.
    target.buttonBookNow = Utils.castView(view, R.id.buttonBookNow, "field 'buttonBookNow'", Button.class);
    buttonBookNowView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // released, so a double tap does not run setButtonBookNow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setButtonBookNow();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonTrips, "field 'buttonTrips' and method 'setButtonTrips'");
    target.buttonTrips = Utils.castView(view, R.id.buttonTrips, "field 'buttonTrips'", Button.class);
    buttonTripsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setButtonTrips();
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayoutDate, "field 'linearLayoutDate' and method 'selectDates'");
    target.linearLayoutDate = Utils.castView(view, R.id.linearLayoutDate, "field 'linearLayoutDate'", LinearLayout.class);
    linearLayoutDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectDates();
      }
    });
    // Tapping the from field calls selectCityFrom on the fragment; the to field below does the
    // same with selectCityTo.
    view = Utils.findRequiredView(source, R.id.editTextFrom, "field 'editTextFrom' and method 'selectCityFrom'");
    target.editTextFrom = Utils.castView(view, R.id.editTextFrom, "field 'editTextFrom'", TextInputEditText.class);
    editTextFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectCityFrom();
      }
    });
    view = Utils.findRequiredView(source, R.id.editTextTo, "field 'editTextTo' and method 'selectCityTo'");
    target.editTextTo = Utils.castView(view, R.id.editTextTo, "field 'editTextTo'", TextInputEditText.class);
    editTextToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectCityTo();
      }
    });
    // textViewDate gets no click listener, so unbind only has to null its field.
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.textViewDate, "field 'textViewDate'", TextView.class);
  }

  @Override
  public void unbind() {
    AbhiBusHomeFragment target = this.target;
    // Throws on a second unbind because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonBookNow = null;
    target.buttonTrips = null;
    target.linearLayoutDate = null;
    target.editTextFrom = null;
    target.editTextTo = null;
    target.textViewDate = null;

    // Removing the listeners drops the anonymous classes' references to the fragment, so these
    // views no longer keep it reachable.
    buttonBookNowView.setOnClickListener(null);
    buttonBookNowView = null;
    buttonTripsView.setOnClickListener(null);
    buttonTripsView = null;
    linearLayoutDateView.setOnClickListener(null);
    linearLayoutDateView = null;
    editTextFromView.setOnClickListener(null);
    editTextFromView = null;
    editTextToView.setOnClickListener(null);
    editTextToView = null;
  }
}
