/*
 * Wraps one private SharedPreferences file of string settings behind plain get and put calls.
 */
package com.ixdera.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings (login, subscription, install record), kept in SharedPreferences. A
 * key that was never stored reads as "".
 */
public class Preferences {
    private final SharedPreferences sharedPreferences;

    public Preferences(Context context) {
        sharedPreferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply saves in the background; the new value can be read at once.
        sharedPreferences.edit().putString(key, value).apply();
    }
}
