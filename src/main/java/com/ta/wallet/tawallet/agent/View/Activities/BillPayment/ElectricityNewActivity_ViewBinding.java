/*
 * Fills ElectricityNewActivity's @BindView fields from a view tree and clears them again on
 * unbind. The one-argument constructor uses the activity window's decor view as the root, so the
 * layout must already be set when it runs. Each lookup goes through Utils.findRequiredViewAsType,
 * which throws an exception naming the field when the id is missing or the view has another type.
 * unbind nulls every field and drops the target, so a second call throws IllegalStateException.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telangana.twallet.epos.prod.R;

public class ElectricityNewActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null while bound; unbind nulls it and uses that to detect a repeated call.
   */
  private ElectricityNewActivity target;

  public ElectricityNewActivity_ViewBinding(ElectricityNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ElectricityNewActivity_ViewBinding(ElectricityNewActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'textViewHeader'", TextView.class);
    target.relativeElectricity = Utils.findRequiredViewAsType(source, R.id.relativeElectricity, "field 'relativeElectricity'", RelativeLayout.class);
    target.recyclerViewElectricty = Utils.findRequiredViewAsType(source, R.id.recyclerViewElectricty, "field 'recyclerViewElectricty'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.lla = Utils.findRequiredViewAsType(source, R.id.lla, "field 'lla'", CardView.class);
    target.searchCardView = Utils.findRequiredViewAsType(source, R.id.searchCardView, "field 'searchCardView'", CardView.class);
  }

  @Override
  public void unbind() {
    ElectricityNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.textViewHeader = null;
    target.relativeElectricity = null;
    target.recyclerViewElectricty = null;
    target.searchView = null;
    target.lla = null;
    target.searchCardView = null;
  }
}
