package com.ralderia.app.event;

/**
 * Hears a page view of the home screen or the reader being shown or hidden, by its id.
 */
public interface ViewEventListener {
    default void onViewShown(int viewId) {}

    default void onViewHidden(int viewId) {}
}
