package com.ralderia.app.util;

/**
 * Types for work that shows a progress indicator.
 */
public class ProgressUtils {
    /** Told when the progress indicator goes away, and whether the user cancelled it. */
    public static abstract class ProgressListener {
        public abstract void onDismissed(boolean canceled);
    }
}
