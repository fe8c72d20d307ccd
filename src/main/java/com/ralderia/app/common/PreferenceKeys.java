package com.ralderia.app.common;

/** Preference sections of annotation tools and of the local file browser. */
public class PreferenceKeys {
    public static final String ANNOTATION = "annotation";
    public static final String SECTION = PrefKeys.PREF_NAME;
}
