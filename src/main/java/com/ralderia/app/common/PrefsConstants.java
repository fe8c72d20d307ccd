package com.ralderia.app.common;

/** Preference section of the connected-PDF and review state. */
public class PrefsConstants {
    public static final String PREFS_FILE = "cpdf_prefs";
}
