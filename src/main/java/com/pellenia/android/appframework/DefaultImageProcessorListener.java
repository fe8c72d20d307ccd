/*
 * Implements both ImageProcessorListener callbacks as empty methods, so a subclass can override
 * only the ones it needs.
 */
package com.pellenia.android.appframework;

public class DefaultImageProcessorListener implements ImageProcessorListener {

	@Override
	public void onDoneComputingImage(
			ImageProcessor imageProcessor,
			com.pellenia.android.appframework.BitmapWithMetadata bitmap) {
	}

	@Override
	public void onStartedProcessingImage(ImageProcessor imageProcessor) {
	}

}
