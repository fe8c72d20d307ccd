package com.ralderia.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored values by section and key: each section is one SharedPreferences file of the app.
 */
public class AppPreferences {
    public static final String DEFAULT_SECTION = "app_preferences";

    protected final Context mContext;

    public AppPreferences(Context context) {
        mContext = context;
    }

    protected SharedPreferences section(String name) {
        return mContext.getSharedPreferences(name == null || name.length() == 0 ? DEFAULT_SECTION : name,
                Context.MODE_PRIVATE);
    }

    public boolean contains(String section, String key) {
        return section(section).contains(key);
    }

    public String getString(String section, String key, String def) {
        return section(section).getString(key, def);
    }

    public void putString(String section, String key, String value) {
        section(section).edit().putString(key, value).apply();
    }

    public int getInt(String section, String key, int def) {
        return section(section).getInt(key, def);
    }

    public void putInt(String section, String key, int value) {
        section(section).edit().putInt(key, value).apply();
    }

    public long getLong(String section, String key, long def) {
        return section(section).getLong(key, def);
    }

    public void putLong(String section, String key, long value) {
        section(section).edit().putLong(key, value).apply();
    }

    public float getFloat(String section, String key, float def) {
        return section(section).getFloat(key, def);
    }

    public void putFloat(String section, String key, float value) {
        section(section).edit().putFloat(key, value).apply();
    }

    public boolean getBoolean(String section, String key, boolean def) {
        return section(section).getBoolean(key, def);
    }

    public void putBoolean(String section, String key, boolean value) {
        section(section).edit().putBoolean(key, value).apply();
    }

    public void remove(String section, String key) {
        section(section).edit().remove(key).apply();
    }

    public void clear(String section) {
        section(section).edit().clear().apply();
    }
}
