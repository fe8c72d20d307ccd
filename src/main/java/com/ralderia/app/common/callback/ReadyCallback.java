package com.ralderia.app.common.callback;

/**
 * Told when something the caller waited for (a dialog closing, a view being laid out) is ready.
 */
public interface ReadyCallback {
    void onReady();
}
