package com.ralderia.app.listener;

/**
 * Told when the screen orientation changes (a Configuration.ORIENTATION_ value).
 */
public interface OrientationListener {
    void onOrientationChanged(int orientation);
}
