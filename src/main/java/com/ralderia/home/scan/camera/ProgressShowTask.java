/*
 * Shows the fragment's progress bar; it is posted to the UI thread from the shutter callback.
 */
package com.ralderia.home.scan.camera;

class ProgressShowTask implements Runnable {
	final ScannerCameraFragment fragment;

	ProgressShowTask(ScannerCameraFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.progressBarView.show(fragment.getActivity(), false);
	}
}
