package com.ralderia.app.common;

/** The default preference section of the plug-in panels. */
public class PrefSections {
    public static final String DEFAULT = "plugin_prefs";
}
