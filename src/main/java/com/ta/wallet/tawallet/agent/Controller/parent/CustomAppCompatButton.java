/*
 * Button built from XML that picks its typeface from the font type stored on the application
 * object; the same mapping is repeated in the other custom text widgets.
 */
package com.ta.wallet.tawallet.agent.Controller.parent;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.ta.wallet.tawallet.agent.Controller.GlobalClass;

public class CustomAppCompatButton extends AppCompatButton {
    GlobalClass globalClass;
    public CustomAppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(context);
    }

    public void setTypeface(Context context) {
        // The application context must be a GlobalClass, or this cast throws.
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
                // Types 3 and 4 load font files from the app's assets; 1, 2 and 5 all give plain
                // sans-serif.
                typeface = Typeface.createFromAsset(getContext().getAssets(), "ramabhadra.ttf");
                break;
            case 4:
                typeface = Typeface.createFromAsset(getContext().getAssets(), "asunaskh.ttf");
                break;
            case 5:
                typeface =Typeface.create("sans-serif", Typeface.NORMAL);
                break;
            // Any unlisted font type returns here and keeps the current typeface.
            default:
                return;
        }
        setTypeface(typeface);
    }

}
