package com.ralderia.app.event;

/**
 * A step run later by whoever holds it.
 */
public interface SimpleTask {
    void execute();
}
