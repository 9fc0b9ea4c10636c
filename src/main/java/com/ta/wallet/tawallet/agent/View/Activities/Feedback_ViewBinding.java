/*
 * Binds the two contact cards of Feedback to its fields and routes their taps to call_us and
 * mail_us. Each card view is kept so that unbind can detach its listener. The one-argument
 * constructor binds against the activity's decor view.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telangana.twallet.epos.prod.R;

public class Feedback_ViewBinding implements Unbinder {
  private Feedback target;

  private View view7f0906fb;

  private View view7f0906fc;

  public Feedback_ViewBinding(Feedback target) {
    this(target, target.getWindow().getDecorView());
  }

  public Feedback_ViewBinding(final Feedback target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source view; the message names the
    // field and method involved.
    view = Utils.findRequiredView(source, R.id.phone_cardView, "field 'phone_cardView' and method 'call_us'");
    target.phone_cardView = Utils.castView(view, R.id.phone_cardView, "field 'phone_cardView'", CardView.class);
    view7f0906fb = view;
    // DebouncingOnClickListener ignores repeat taps in quick succession, so a double tap does not
    // fire call_us twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call_us();
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_cardView1, "field 'phone_cardView1' and method 'mail_us'");
    target.phone_cardView1 = Utils.castView(view, R.id.phone_cardView1, "field 'phone_cardView1'", CardView.class);
    view7f0906fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mail_us();
      }
    });
  }

  @Override
  public void unbind() {
    Feedback target = this.target;
    // A null target marks the bindings as already cleared, so a second unbind fails loudly instead
    // of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone_cardView = null;
    target.phone_cardView1 = null;

    // Detaching the listeners releases the anonymous classes that hold the activity.
    view7f0906fb.setOnClickListener(null);
    view7f0906fb = null;
    view7f0906fc.setOnClickListener(null);
    view7f0906fc = null;
  }
}
