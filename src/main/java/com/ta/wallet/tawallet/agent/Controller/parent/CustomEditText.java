/*
 * Edit text that applies the app-wide font type like the other custom widgets and blocks
 * select-all, cut, copy, paste, share and related context-menu actions.
 */
package com.ta.wallet.tawallet.agent.Controller.parent;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.ta.wallet.tawallet.agent.Controller.GlobalClass;

public class CustomEditText extends androidx.appcompat.widget.AppCompatEditText {
    GlobalClass globalClass;
    public CustomEditText(Context context) {
        super(context);
        setTypeface(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(context);
    }
    @Override
    public boolean onTextContextMenuItem(int id) {
        // Returning false for these ids skips the superclass handler, so the action is not
        // performed and is reported as unhandled.
        switch (id) {
            case android.R.id.selectAll:
            case android.R.id.cut:
            case android.R.id.copy:
            case android.R.id.paste:
            case android.R.id.selectTextMode:
            case android.R.id.selectedIcon:
            case android.R.id.pasteAsPlainText:
            case android.R.id.copyUrl:
            case android.R.id.shareText:
            case android.R.id.accessibilityActionShowOnScreen:
                return false;
        }
        // Other ids keep the normal handling.
        return super.onTextContextMenuItem(id);
    }
    public void setTypeface(Context context) {
        // Called from both constructors; the cast needs the application context to be a
        // GlobalClass.
        globalClass = (GlobalClass) context.getApplicationContext();
        int f = globalClass.getFontType();
        Typeface typeface = null;
        // 1, 2 and 5 map to sans-serif, 3 and 4 to asset font files; any other value returns
        // before setTypeface, leaving the current face.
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
        setTypeface(typeface);
    }

}
