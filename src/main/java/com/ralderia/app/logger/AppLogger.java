package com.ralderia.app.logger;

import android.util.Log;

/**
 * The app's log: writes to logcat under "App/" plus the caller's tag. Debug output can be
 * switched off with setDebugEnabled(false).
 */
public class AppLogger {
    private static final String PREFIX = "App/";
    private static final String DEFAULT_TAG = "App";
    private static volatile boolean sDebug = true;

    public static void setDebugEnabled(boolean enabled) {
        sDebug = enabled;
    }

    public static void debug(String message) {
        debug(DEFAULT_TAG, message);
    }

    public static void debug(String tag, String message) {
        if (sDebug) {
            Log.d(PREFIX + tag, String.valueOf(message));
        }
    }

    public static void info(String tag, String message) {
        Log.i(PREFIX + tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(PREFIX + tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(PREFIX + tag, String.valueOf(message), t);
    }
}
