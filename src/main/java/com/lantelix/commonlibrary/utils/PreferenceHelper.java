/*
 * Wraps the app's private SharedPreferences file "CommonLibrary" with typed getters and setters. A
 * lazily created singleton built from the application context serves most callers.
 */
package com.lantelix.commonlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    private static PreferenceHelper instance;
    /**
     * The constructor uses its own copy of this same file name.
     */
    public final String prefName = "CommonLibrary";
    private SharedPreferences preferences;

    /**
     * Public, so extra instances can be made. They all read and write the same preferences file as
     * the singleton.
     */
    public PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences("CommonLibrary", Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used, reduced to its application context so that no
     * Activity is held by the static field.
     */
    public static PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void putString2(String key, String value) {
        // apply updates the in-memory values at once and writes them to disk in the background, so
        // a read right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // When the key is missing, it falls back to an empty default rather than null.
        return preferences.getString(key, "");
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putLong2(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long value) {
        return preferences.getLong(key, value);
    }

    public void putBoolean2(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putInt2(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

}
