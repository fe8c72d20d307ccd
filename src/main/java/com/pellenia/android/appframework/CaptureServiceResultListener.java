package com.pellenia.android.appframework;

/**
 * Receives the picture a CaptureService has taken, on the main thread.
 */
public interface CaptureServiceResultListener {
    /** The picture with its rotation, and what detection found in it. */
    void onImageTaken(BitmapWithMetadata bitmap, DetectionResult result);

    /** The picture that was asked for was not taken. */
    void onTakePictureCancelled();
}
