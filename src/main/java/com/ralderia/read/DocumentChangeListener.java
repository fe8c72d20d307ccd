package com.ralderia.read;

/**
 * Told each time the reader state changes (see ReaderContext.getState), with the old and the new
 * state.
 */
public interface DocumentChangeListener {

    void onStateChanged(int oldState, int newState);
}
