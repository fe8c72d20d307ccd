package com.ralderia.app.common;

/** The default preference section of the page layout. */
public class PrefScope {
    public static final String DEFAULT = "layout_prefs";
}
