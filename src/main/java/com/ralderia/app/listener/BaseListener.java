package com.ralderia.app.listener;

/**
 * Base class for listeners told of events by their type number.
 */
public abstract class BaseListener {
    public abstract void onEvent(int type);
}
