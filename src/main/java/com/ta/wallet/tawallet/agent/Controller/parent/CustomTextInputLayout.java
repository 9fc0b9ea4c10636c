/*
 * Material text input layout that sets its typeface from the application's stored font type,
 * whether created in code or from XML.
 */
package com.ta.wallet.tawallet.agent.Controller.parent;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;

public class CustomTextInputLayout extends TextInputLayout {
    GlobalClass globalClass;
    public CustomTextInputLayout(@NonNull Context context) {
        super(context);

        setTypeface(context);
    }

    public CustomTextInputLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(context);
    }

    public void setTypeface(Context context) {
        // Requires the application object to be a GlobalClass; the cast throws otherwise.
        globalClass = (GlobalClass) context.getApplicationContext();
        int f = globalClass.getFontType();
        Typeface typeface = null;
        // Fonts 3 and 4 come from asset files and 1, 2 and 5 from the system sans-serif family;
        // other values leave the layout's current face untouched.
        switch (f) {
            case 1:
                typeface = Typeface.create("sans-serif", Typeface.NORMAL);
                break;
            case 2:
                typeface =Typeface.create("sans-serif", Typeface.NORMAL);
                break;
            case 3:
                typeface = Typeface.createFromAsset(getContext().getAssets(), "ramabhadra.ttf");
                break;
            case 4:
                typeface = Typeface.createFromAsset(getContext().getAssets(), "asunaskh.ttf");
                break;
            case 5:
                typeface =Typeface.create("sans-serif", Typeface.NORMAL);
                break;
            default:
                return;
        }
        // Passes the chosen face to TextInputLayout, which uses it for the hint and label views.
        setTypeface(typeface);
    }
}
