package com.ralderia.app.common;

/**
 * Names of the app's preference sections.
 */
public class AppConstants {
    /** General app state (rating prompts, first start, ...). */
    public static final String APP_PREFS = "app_prefs";
    /** The settings page's values. */
    public static final String SETTINGS_NAME = "AppSettings";
    /** Annotation tool properties. */
    public static final String MODULE_ANNOT = "Annotation";
}
