/*
 * Input filter for amounts that builds the text as it would read after the edit and rejects the
 * edit by returning an empty replacement when it breaks the digit limits; otherwise it defers to
 * the unsigned decimal digit filter.
 */
package com.ta.wallet.tawallet.agent.Controller.other;

import android.text.Spanned;
import android.text.method.DigitsKeyListener;

public class DecimalDigitsInputFilter extends DigitsKeyListener {

    private final int maxIntegerDigits;

    private final int maxDecimalDigits;

    public DecimalDigitsInputFilter(int maxIntegerDigits, int maxDecimalDigits) {
        super(false, true);
        this.maxIntegerDigits = maxIntegerDigits;
        this.maxDecimalDigits = maxDecimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        StringBuilder builder = new StringBuilder(dest);
        builder.replace(dstart, dend, source.subSequence(start, end).toString());

        String destStr = builder.toString();
        // The whole resulting text is tested: a lone "." or "0" is refused, and with limits 5 and
        // 2 so are "123456" and "12.345".
        if (destStr.equals(".")) {
            return "";
        } else if (destStr.equals("0")) {
            return "";
        } else if (destStr.indexOf('.') == -1) {
            if (destStr.length() > maxIntegerDigits) {
                return "";
            }
        } else if (destStr.substring(0, destStr.indexOf('.')).length() > maxIntegerDigits
                || destStr.substring(destStr.indexOf('.') + 1, destStr.length()).length() > maxDecimalDigits) {
            return "";
        }

        return super.filter(source, start, end, dest, dstart, dend);
    }
}
