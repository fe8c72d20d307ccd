package com.ralderia.app.common;

/** Preference section of the local file browser state (last folder, sorting). */
public class CommonKeys {
    public static final String LOCAL_PREF = "local_prefs";
}
