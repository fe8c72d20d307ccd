package com.ralderia.app.event;

/**
 * Hears the application going to the background, coming back and ending.
 */
public interface AppStateListener {
    default void onAppPaused() {}

    default void onAppResumed() {}

    default void onAppDestroyed() {}

    default void onScreenOn() {}

    default void onScreenOff() {}

    /** The user unlocked the screen. */
    default void onUserPresent() {}
}
