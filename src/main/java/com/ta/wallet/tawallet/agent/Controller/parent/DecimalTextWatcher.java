/*
 * Keeps an amount field within a digit budget while the user types: beforeTextChanged saves the
 * old text and caret, and afterTextChanged checks the new text, then either reformats it through a
 * truncating number format, keeps it as typed, or restores the saved text. The watcher detaches
 * itself around its own setText calls and then moves the caret to the end of any non-empty result.
 */
package com.ta.wallet.tawallet.agent.Controller.parent;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class DecimalTextWatcher implements TextWatcher {
    private EditText editText;
    private TextInputLayout inputLayout;
    private int cursorPosition;
    private int integerDigits;
    private int decimalDigits;
    /**
     * The US locale fixes '.' as the separator, so formatted output parses back with
     * Double.parseDouble on the next edit.
     */
    private NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
    private String previousText = "";
    private int maxLength;

    public DecimalTextWatcher(TextInputLayout inputLayout, EditText editText, int i_digits, int d_digits) {
        this.inputLayout = inputLayout;
        this.editText = editText;
        this.integerDigits = i_digits;
        this.decimalDigits = d_digits;

        // Digits plus one for the dot; limits 5 and 2 give 8.
        this.maxLength = i_digits + d_digits + 1;

        numberFormat.setMaximumIntegerDigits(this.integerDigits);
        numberFormat.setMaximumFractionDigits(this.decimalDigits);
        // DOWN truncates extra fraction digits instead of rounding, so 12.345 becomes 12.34, not
        // 12.35.
        numberFormat.setRoundingMode(RoundingMode.DOWN);
        numberFormat.setGroupingUsed(false);
    }

    /**
     * @param str count dots on this string
     * @param pin Char to search for
     * @return Amount of pins
     */
    private int countChar(String str, char pin) {
        int count = 0;
        int l = str.length();
        for (int i = 0; i < l; i++) {
            if (str.charAt(i) == pin)
                count++;
        }
        return count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Removed first so the setText calls below do not re-enter this method; it is added back
        // once the text is settled.
        editText.removeTextChangedListener(this);
        // Clears any error shown on the layout on each edit.
        inputLayout.setErrorEnabled(false);
        String origText = s.toString();
        int tLength = origText.length();
        int dotCount = countChar(origText, '.');

        // Reformats only with at most one dot. Without a dot, the length must not be integerDigits
        // + 1; with a dot, the length must be at most maxLength and at most integerDigits may come
        // before the dot. With limits 5 and 2, "123456" is
        // reverted and "12.345" becomes "12.34". Two or more dots revert.
        boolean trim = dotCount <= 1 && (dotCount == 0 ? tLength != this.integerDigits + 1 : tLength < (maxLength + 1) && origText.indexOf('.') <= this.integerDigits);
        // set when the text is accepted as typed
        boolean keepText = false;

        if (dotCount == 1) {
            int dIndex = origText.indexOf('.');

            try {

                // A dot in last place makes this index throw, which is caught below, leaving trim
                // as computed.
                char ch = origText.charAt(dIndex + 1);
                if (ch == '0') {
                    try {
                        String rCount = origText.substring(dIndex);
                        // A zero right after the dot is kept as typed while it is the only
                        // fraction digit, e.g. "12.0", which formatting would shorten to "12";
                        // "12.05" goes on to be reformatted.
                        if (rCount.length() > 2)
                            trim = true;
                        else {
                            trim = false;
                            keepText = true;
                        }
                    } catch (Exception e) {
                        trim = false;
                        keepText = true;
                    }
                }
            } catch (Exception e) {
            }
        }
        if (trim) {
            // Text of one character or ending in a dot is left alone, so "5" or "12." stays while
            // typing; anything else is parsed and reformatted.
            if (tLength > 1 && origText.lastIndexOf(".") != tLength - 1) {
                try {
                    Double sAmount;
                    sAmount = Double.parseDouble(origText);
                    if (sAmount != null) {
                        editText.setText(numberFormat.format(sAmount));
                    }
                } catch (NumberFormatException e) {
                }
            }
        } else if (keepText) {
            editText.setText(origText);
        } else {
            // A rejected edit restores the text saved in beforeTextChanged.
            editText.setText(this.previousText);
        }
        editText.addTextChangedListener(this);
        if (editText.getText().toString().length() > 0) {
            if (dotCount == 0) {
                if (tLength >= this.integerDigits && cursorPosition > this.integerDigits) {
                    cursorPosition = this.integerDigits;
                }
            } else if (dotCount > 0) {
                if (tLength >= this.maxLength && cursorPosition > this.maxLength) {
                    cursorPosition = this.maxLength;
                }
            }
            try {
                // Caret goes to the end of the resulting text; failures here are ignored.
                editText.setSelection(editText.getText().toString().length());
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saves the text and caret before the edit, the state a rejected edit returns to.
        cursorPosition = editText.getSelectionEnd();
        this.previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (editText.getText().toString().length() > 0)
            cursorPosition = start + count - before;
    }
}
