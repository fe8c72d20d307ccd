package com.lantelix.commonlibrary.log;

import android.util.Log;

/**
 * The library's log: one tag, messages dropped when logging is switched off.
 */
public class Logger {
    public static final String TAG = "Logger2";
    private static boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
