package com.ralderia.app.event;

/**
 * Hears the reader state changing (1 normal, other values for search, tools, edit ...).
 */
public interface StateEventListener {
    void onStateChanged(int oldState, int newState);
}
