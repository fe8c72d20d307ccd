package com.ralderia.app.listener;

/**
 * Told of an event by its type number.
 */
public interface BaseListener {
    void onEvent(int type);
}
