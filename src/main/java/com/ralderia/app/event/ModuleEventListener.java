package com.ralderia.app.event;

/**
 * Hears modules being loaded and unloaded, by name.
 */
public interface ModuleEventListener {
    default void onModuleLoaded(String name) {}

    default void onModuleUnloaded(String name) {}
}
