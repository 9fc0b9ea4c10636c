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
            // Existing text plus typed text must parse into range; with 1 to 100, "10" then "5" is
            // 105 and is rejected. Non-numbers and int overflow are rejected too.
            int input = Integer.parseInt(dest.toString() + source.toString());
            if (inRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) {
        }
        return "";
    }

}
