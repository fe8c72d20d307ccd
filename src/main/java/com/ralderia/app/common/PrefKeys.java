package com.ralderia.app.common;

/** Preference section of the file lists: the cloud and local lists' sorting, the last local folder. */
public class PrefKeys {
    public static final String PREF_NAME = "cloud_prefs";
}
