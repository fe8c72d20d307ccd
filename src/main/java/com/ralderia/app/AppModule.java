package com.ralderia.app;

/**
 * A part of the program that AppContext.registerModule keeps under its name: loadModule is called
 * when it is registered, unloadModule when it is unregistered or the application ends.
 */
public interface AppModule {
    String getName();

    /** A disabled module is kept under its name but not loaded. */
    default boolean isEnabled() {
        return true;
    }

    /** Sets the module up (listeners, tools, toolbar items); a module with nothing to set up keeps the default. */
    default boolean loadModule() {
        return true;
    }

    /** Undoes what loadModule did. */
    default boolean unloadModule() {
        return true;
    }
}
