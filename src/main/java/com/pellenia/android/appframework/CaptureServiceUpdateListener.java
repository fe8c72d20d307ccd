package com.pellenia.android.appframework;

/**
 * Receives detection results of the preview and progress about the auto-triggering.
 */
public interface CaptureServiceUpdateListener {

	/**
	 * Called with auto-trigger progress information. Runs on the main thread.
	 *
	 * @param stable The number of stable images.
	 * @param target The number of stable images needed to trigger.
	 */
	public void onAutoTriggerProgressUpdate(final int stable, final int target);

	/**
	 * Called even if the results are invalid.
	 * Runs on the main thread!
	 * Triggered by CaptureService
	 * @see com.pellenia.android.appframework.CaptureService
	 */
	public void onResultAvailable(CaptureService service, DetectionResult result);
}
