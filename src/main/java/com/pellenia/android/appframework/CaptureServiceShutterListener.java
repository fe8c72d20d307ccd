package com.pellenia.android.appframework;

/**
 * Hears the camera taking a picture; focus events are hooks a listener may override.
 */
public interface CaptureServiceShutterListener {
    /** The shutter has fired. */
    void onShutter();

    /** The camera has focused for the picture. */
    default void onFocus() {
    }

    /** Continuous focus is moving. */
    default void onAutoFocusMoving() {
    }
}
