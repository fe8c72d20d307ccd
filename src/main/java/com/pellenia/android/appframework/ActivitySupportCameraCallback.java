package com.pellenia.android.appframework;

/**
 * Implemented by an activity that wants to hear when the device camera cannot be used.
 */
public interface ActivitySupportCameraCallback {
    void onUnsupportedCamera();
}
