package com.ralderia.app.common;

/** Prefixes of the paths the app is handed. */
public class PathConstants {
    /** Paths that are content or file URIs rather than file names. */
    public static final String URI_PREFIX = "content://";
}
