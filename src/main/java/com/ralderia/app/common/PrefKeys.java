package com.ralderia.app.common;

/** Preference section of the cloud file lists. */
public class PrefKeys {
    public static final String PREF_NAME = "cloud_prefs";
}
