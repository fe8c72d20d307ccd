package com.ralderia.app.common;

/** Preference section of the reader view settings. */
public class Constants {
    public static final String PREF_NAME = "reader_prefs";
}
