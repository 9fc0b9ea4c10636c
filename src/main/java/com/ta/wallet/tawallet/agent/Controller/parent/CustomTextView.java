/*
 * Text view that picks its typeface from the font type held by the application object, using the
 * same mapping as the other custom widgets.
 */
package com.ta.wallet.tawallet.agent.Controller.parent;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.ta.wallet.tawallet.agent.Controller.GlobalClass;

public class CustomTextView extends androidx.appcompat.widget.AppCompatTextView {
    GlobalClass globalClass;
    public CustomTextView(Context context) {
        super(context);
        setTypeface(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(context);
    }

    public void setTypeface(Context context) {
        // Both constructors call this, so a context whose application is not a GlobalClass fails
        // with a cast exception.
        globalClass = (GlobalClass) context.getApplicationContext();

        int f = globalClass.getFontType();
        Typeface typeface = null;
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
                // Font types outside 1 to 5 return early and keep the current typeface; 3 and 4
                // read their asset fonts each time a view is built.
                return;
        }
        setTypeface(typeface);
    }
}
