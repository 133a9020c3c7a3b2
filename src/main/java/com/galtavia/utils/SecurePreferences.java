package com.galtavia.utils;

import android.content.Context;

/**
 * Keeps the caller's details between the main screen and the call screens, in the app's private
 * preferences.
 */
public class SecurePreferences {
    /**
     * Both methods must use this same file name, or a read will not see what was written.
     */
    private static final String NAME = "fake_call";

    public static void setPreference(String key, String value, Context context) {
        // apply() writes to disk in the background, but a getPreference in the same process sees
        // the new value at once.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getPreference(String key, String defValue, Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
