package com.ralderia.app.event;

/**
 * An activity listener that also hears the reader switching between its modes for a document
 * format (created true when the mode is entered).
 */
public interface ActivityCallback extends AppLifecycleListener {
    default void onModeChanged(boolean created, int docFormat) {}
}
