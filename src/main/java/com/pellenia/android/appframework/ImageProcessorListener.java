package com.pellenia.android.appframework;

/**
 * Hears an ImageProcessor start and finish; both calls arrive on the main thread.
 */
public interface ImageProcessorListener {
    void onStartedProcessingImage(ImageProcessor imageProcessor);

    void onDoneComputingImage(ImageProcessor imageProcessor, BitmapWithMetadata bitmap);
}
