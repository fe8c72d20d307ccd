/*
 * Forwards a tag and message to the app logger at debug level.
 */
package com.ralderia.annot.circle;

import com.ralderia.app.logger.AppLogger;

public class CircleLog {
    public static void log(String tag, String message) {
        AppLogger.debug(tag, message);
    }
}
