/*
 * Fills BusTicketTermsActivity's textView4 field and clears it again. The one-argument constructor
 * binds using the window's decor view as the root; the two-argument one looks up R.id.textView4
 * under the given root and casts it to TextView. unbind nulls both the stored activity and the
 * field, so a second call throws IllegalStateException.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telangana.twallet.epos.prod.R;

public class BusTicketTermsActivity_ViewBinding implements Unbinder {
    private BusTicketTermsActivity target;

    public BusTicketTermsActivity_ViewBinding(BusTicketTermsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BusTicketTermsActivity_ViewBinding(BusTicketTermsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the wrong type, and it uses the
        // quoted field description in its error message.
        target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
    }

    @Override
    public void unbind() {
        BusTicketTermsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes any later unbind call hit the "already cleared"
        // exception.
        this.target = null;

        target.textView4 = null;
    }
}
