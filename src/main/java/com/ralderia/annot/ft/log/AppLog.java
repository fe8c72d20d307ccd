/*
 * Static logging entry point that forwards each tag and message to AppLogger.debug.
 */
package com.ralderia.annot.ft.log;

import com.ralderia.app.logger.AppLogger;

public class AppLog {
    public static void log(String tag, String log) {
        AppLogger.debug(tag, log);
    }
}
