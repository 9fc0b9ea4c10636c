/*
 * Wraps one private SharedPreferences file. Reads go straight to the store, while puts gather in a
 * single editor and reach the store only when apply() is called.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences store with a single pending editor: puts collect until apply().
 */
public class PreferenceHelper {
    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    private PreferenceHelper(SharedPreferences preferences) {
        this.preferences = preferences;
        // Created once per instance, so a get before apply() still returns the stored value, not
        // the pending one.
        this.editor = preferences.edit();
    }

    public static PreferenceHelper getInstance(Context context, String name) {
        // Each call makes a new helper with its own editor, so apply() on one instance never
        // writes the puts made on another.
        return new PreferenceHelper(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    public void apply() {
        editor.apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
