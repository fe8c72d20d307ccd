package com.ralderia.app.common;

/** The default preference section: the user's settings, where the reader keeps its screen lock too. */
public class PrefScope {
    public static final String DEFAULT = AppConstants.SETTINGS_NAME;
}
