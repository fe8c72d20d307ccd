/*
 * Runs on the UI thread when an image processor finishes, adding its output as a page to the
 * fragment's document session and updating the page counter. The fragment queues processors in its
 * list and computes them one at a time. This task removes and closes the finished one, then either
 * starts the next queued processor or, in single-snap mode, opens the image editor on the new
 * page.
 */
package com.ralderia.home.scan.camera;

import android.content.Intent;
import android.util.Log;

import com.ralderia.home.scan.ScanConstants;
import com.ralderia.home.scan.activity.EditImageActivity;
import com.pellenia.android.appframework.BitmapWithMetadata;
import com.pellenia.android.appframework.CompressionParameter;
import com.pellenia.android.appframework.ImageProcessor;

class ProcessedImageTask implements Runnable {
	final ScannerCameraFragment fragment;
	final ImageProcessor processor;
	final BitmapWithMetadata bitmapWithMetadata;

	ProcessedImageTask(ScannerCameraFragment fragment, ImageProcessor processor, BitmapWithMetadata bitmapWithMetadata) {
		this.fragment = fragment;
		this.processor = processor;
		this.bitmapWithMetadata = bitmapWithMetadata;
	}
	
	@Override
	public void run() {
		// A processor that is no longer in the list is ignored, so a callback for one already
		// handled adds no page.
		if (fragment.processors.contains(processor)) {
			CompressionParameter compress = new CompressionParameter();
			fragment.documentSession.addPage(bitmapWithMetadata);
			fragment.pageCountView.setText("" + fragment.documentSession.getPageCount());
            BitmapWithMetadata bwm = bitmapWithMetadata;
            fragment.processors.remove(processor);
            processor.close();
            // Continuous mode: index 0 is the oldest waiting processor, because the fragment
            // starts a computation only when the list grows to one.
            if(!fragment.preferences.getBoolean(ScanConstants.PREFERENCES_NAME, "SINGLE_SNAP", false)){
                if(fragment.processors.size() > 0) {
                    fragment.processors.get(0).computeResult();
                }
           }
            else
			{
                try {
                    EditImageFragment.returnActivity = "ScannerCameraActivity";
                    Intent intent = new Intent(fragment.getActivity(), EditImageActivity.class);
                    intent.putExtra("com.pellenia.android.appframework.DocumentSession", fragment.documentSession);
                    // Index of the page just added; for example, a session with 3 pages opens page
                    // 2.
                    intent.putExtra("page", fragment.documentSession.getPageCount() - 1);
                    fragment.startActivityForResult(intent, 0);
                    fragment.getActivity().finish();
                } catch (Exception e) {
                    Log.e("ProcessedImageTask", "Could not open the image editor", e);
                }
			}
		}
	}
}
