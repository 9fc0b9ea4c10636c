/*
 * Binds the book button and the three summary text views from a given root view into the
 * activity's fields, and sends button clicks to setButtonBook; unbind clears them all again.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telangana.twallet.epos.prod.R;

public class AbhiBusSeatLayoutActivity_ViewBinding implements Unbinder {
  private AbhiBusSeatLayoutActivity target;

  private View buttonBookView;

  public AbhiBusSeatLayoutActivity_ViewBinding(final AbhiBusSeatLayoutActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, and the
    // message names the field.
    view = Utils.findRequiredView(source, R.id.buttonBook, "field 'buttonBook' and method 'setButtonBook'");
    target.buttonBook = Utils.castView(view, R.id.buttonBook, "field 'buttonBook'", Button.class);
    buttonBookView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession before calling
    // setButtonBook.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setButtonBook();
      }
    });
    target.textViewTotalFare = Utils.findRequiredViewAsType(source, R.id.textViewTotalFare, "field 'textViewTotalFare'", TextView.class);
    target.textViewTotalTax = Utils.findRequiredViewAsType(source, R.id.textViewTotalTax, "field 'textViewTotalTax'", TextView.class);
    target.textViewSeats = Utils.findRequiredViewAsType(source, R.id.textViewSeats, "field 'textViewSeats'", TextView.class);
  }

  @Override
  public void unbind() {
    AbhiBusSeatLayoutActivity target = this.target;
    // The target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonBook = null;
    target.textViewTotalFare = null;
    target.textViewTotalTax = null;
    target.textViewSeats = null;

    buttonBookView.setOnClickListener(null);
    buttonBookView = null;
  }
}
