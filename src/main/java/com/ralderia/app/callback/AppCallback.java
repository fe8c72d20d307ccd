package com.ralderia.app.callback;

/**
 * Told that an asynchronous step (a sign-in, a permission request) has finished.
 */
public interface AppCallback {
    void onCallback();
}
