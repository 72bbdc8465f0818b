/*
 * Reads and writes one private SharedPreferences file that every caller shares. Reads fall back to
 * an empty string or to a given default. Writes store booleans as booleans and everything else as
 * text.
 */
package com.misarel.hei.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class HeSharedPreferences {

    private static final String NAME = "he_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /**
     * Booleans are stored as booleans, every other value as its string form.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // String.valueOf turns null into the text "null" and an Integer 5 into "5", so numbers
            // can be read back only through getString.
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read made right after this one already sees the new value.
        editor.apply();
    }
}
