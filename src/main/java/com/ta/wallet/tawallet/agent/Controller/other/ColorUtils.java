/*
 * Display helpers: picking a random color from a color array resource found by name, and
 * title-casing text word by word.
 */
package com.ta.wallet.tawallet.agent.Controller.other;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;

public class ColorUtils {

    public static int pickRandomColor(String name, Context context) {

        String md_color = "mdcolor_" + name;
        Resources resources = context.getResources();
        // Looks the array up by name at runtime; 0 means no such resource, so gray is returned.
        int id_md = resources.getIdentifier(md_color, "array", context.getPackageName());

        int rnd = Color.GRAY;
        if (id_md != 0) {
            TypedArray colors = resources.obtainTypedArray(id_md);
            // Random index from 0 to length - 1; an entry that is not a color falls back to gray.
            rnd = colors.getColor((int) (Math.random() * colors.length()), Color.GRAY);
            colors.recycle();
        }
        return rnd;
    }

    public static String toTitleCase(String input) {
        if (input == null) {
            return null;
        }
        StringBuilder titleCase = new StringBuilder(input);
        boolean nextTitleCase = true;
        // Whitespace re-arms capitalisation, so "hELLO  wORLD" becomes "Hello  World": the first
        // non-space after it is title-cased and the rest of the word lowered.
        for (int i = 0, len = titleCase.length(); i < len; i++) {
            char ch = titleCase.charAt(i);
            boolean isSpace = Character.isWhitespace(ch);
            if (nextTitleCase) {
                if (!isSpace) {
                    titleCase.setCharAt(i, Character.toTitleCase(ch));
                    nextTitleCase = false;
                }
            } else {
                if (isSpace) {
                    nextTitleCase = true;
                } else {
                    titleCase.setCharAt(i, Character.toLowerCase(ch));
                }
            }
        }
        return titleCase.toString();
    }
}
