package com.ralderia.app.common;

/** Settings section of the first-start state. */
public class AppPrefs {
    public static final String PREFS_NAME = "app_first_start";
}
