package com.syrizo.pmposhan.sessions;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own small key-value store, kept apart from the "Saving preference value" file, and
 * the network flag that the screens set before each request.
 */
public class SharedPreferenceClass {
    /**
     * Set by each screen's getNetworkStatus() and read right after it.
     */
    public static boolean netSatus;

    private final SharedPreferences preferences;

    public SharedPreferenceClass(Context context) {
        preferences = context.getSharedPreferences("PmPoshanSession", Context.MODE_PRIVATE);
    }

    public void setValue_string(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Gives "" for a key never set, so callers can call equals on the result.
     */
    public String getValue_string(String key) {
        return preferences.getString(key, "");
    }
}
