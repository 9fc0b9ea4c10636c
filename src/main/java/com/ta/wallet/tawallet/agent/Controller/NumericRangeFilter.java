package com.ta.wallet.tawallet.agent.Controller;

import android.text.InputFilter;
import android.text.Spanned;

public class NumericRangeFilter implements InputFilter {
    private int min, max;

    public NumericRangeFilter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Bounds may be given in either order; both ends are inclusive.
     */
    private boolean inRange(int a, int b, int c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // The text as it would be after the edit must parse into range; with 1 to 100, "10" then "5" is
            // 105 and is rejected. Non-numbers and int overflow are rejected too; clearing the field is allowed.
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            if (result.isEmpty())
                return null;
            int input = Integer.parseInt(result);
            if (inRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) {
        }
        return "";
    }

}
