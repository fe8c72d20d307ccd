package com.ralderia.app.common;

/** Preference sections of the settings flags and of the names of the local databases. */
public class PrefConstants {
    public static final String SETTINGS = "settings_flags";
    public static final String DB_NAME = "db_names";
}
