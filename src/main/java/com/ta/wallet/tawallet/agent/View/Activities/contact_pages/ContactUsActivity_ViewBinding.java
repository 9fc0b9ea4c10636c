/*
 * Butterknife binding for ContactUsActivity. The constructor looks up each bound id in the source
 * view, stores it in the activity's package-private fields, and attaches debounced click listeners
 * that call the @OnClick methods. unbind reverses all of this. Every lookup is required, so a
 * layout lacking any of these ids makes construction throw, and the quoted field description
 * appears in the error.
 */
package com.ta.wallet.tawallet.agent.View.Activities.contact_pages;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telangana.twallet.epos.prod.R;

public class ContactUsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private ContactUsActivity target;

    /**
     * Holds a clicked view so unbind can remove its listener; only the four views with click
     * methods are kept.
     */
    private View view7f0906fb;
    private View view7f0906fc;
    private View view7f090a8c;
    private View view7f0904d9;

    public ContactUsActivity_ViewBinding(ContactUsActivity target) {
        // Binding an activity searches its whole window decor view, so it must run after
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public ContactUsActivity_ViewBinding(final ContactUsActivity target, View source) {
        this.target = target;

        View view;
        // Found first as a plain View so the same object can be cast into the field and also
        // receive the listener.
        view = Utils.findRequiredView(source, R.id.phone_cardView, "field 'phone_cardView' and method 'call_us'");
        target.phone_cardView = Utils.castView(view, R.id.phone_cardView, "field 'phone_cardView'", CardView.class);
        view7f0906fb = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, so a quick double tap does not run call_us twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.call_us();
            }
        });
        // cvCallus and cvWriteUs are only bound and have no click method.
        target.cvCallus = Utils.findRequiredViewAsType(source, R.id.cvCallus, "field 'cvCallus'", CardView.class);
        target.cvWriteUs = Utils.findRequiredViewAsType(source, R.id.cvWriteUs, "field 'cvWriteUs'", CardView.class);
        view = Utils.findRequiredView(source, R.id.phone_cardView1, "field 'phone_cardView1' and method 'mail_us'");
        target.phone_cardView1 = Utils.castView(view, R.id.phone_cardView1, "field 'phone_cardView1'", CardView.class);
        view7f0906fc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.mail_us();
            }
        });
        target.custContactDetails = Utils.findRequiredViewAsType(source, R.id.custContactDetails, "field 'custContactDetails'", LinearLayout.class);
        target.dealerContactDetails = Utils.findRequiredViewAsType(source, R.id.dealerContactDetails, "field 'dealerContactDetails'", LinearLayout.class);
        target.mailUsContact = Utils.findRequiredViewAsType(source, R.id.mailUsContact, "field 'mailUsContact'", TextView.class);
        target.callUsContact = Utils.findRequiredViewAsType(source, R.id.callUsContact, "field 'callUsContact'", TextView.class);
        view = Utils.findRequiredView(source, R.id.whatsapp_cardView2, "field 'whatsapp_cardView2' and method 'openWhatsApp'");
        target.whatsapp_cardView2 = Utils.castView(view, R.id.whatsapp_cardView2, "field 'whatsapp_cardView2'", CardView.class);
        view7f090a8c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openWhatsApp();
            }
        });
        view = Utils.findRequiredView(source, R.id.helpfaqCardView, "field 'helpfaqCardView' and method 'openHelpAndFaq'");
        target.helpfaqCardView = Utils.castView(view, R.id.helpfaqCardView, "field 'helpfaqCardView'", CardView.class);
        view7f0904d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openHelpAndFaq();
            }
        });
    }

    @Override
    public void unbind() {
        ContactUsActivity instance = target;
        // A second unbind throws, because the first one cleared target.
        if (instance == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;

        instance.phone_cardView = null;
        instance.cvCallus = null;
        instance.cvWriteUs = null;
        instance.phone_cardView1 = null;
        instance.custContactDetails = null;
        instance.dealerContactDetails = null;
        instance.mailUsContact = null;
        instance.callUsContact = null;
        instance.whatsapp_cardView2 = null;
        instance.helpfaqCardView = null;

        // Removing the listeners stops these views from holding the activity through the anonymous
        // listeners that capture target.
        view7f0906fb.setOnClickListener(null);
        view7f0906fb = null;
        view7f0906fc.setOnClickListener(null);
        view7f0906fc = null;
        view7f090a8c.setOnClickListener(null);
        view7f090a8c = null;
        view7f0904d9.setOnClickListener(null);
        view7f0904d9 = null;
    }
}
