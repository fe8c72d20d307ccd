package com.ralderia.app.util;

import com.ralderia.app.AppContext;

import java.util.Locale;

/**
 * The app's language: the one picked in the settings, else the device's.
 */
public class LanguageUtil {
    private static final String KEY = "app_language";

    /** A language tag such as "zh-CN" or "en-US". */
    public static String getLanguage() {
        return getLocale().toLanguageTag();
    }

    public static Locale getLocale() {
        String tag = AppContext.getInstance().getSettings().getString(KEY, "", "");
        return tag.length() == 0 ? Locale.getDefault() : Locale.forLanguageTag(tag);
    }

    /** Picks the app language ("" follows the device). */
    public static void setLanguage(String tag) {
        AppContext.getInstance().getSettings().putString(KEY, "", tag == null ? "" : tag);
    }
}
