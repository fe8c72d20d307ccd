/*
 * Turns the torch off whenever the app pauses, clearing both the button state and the fragment's
 * flag, so the next tap turns it on again.
 */
package com.ralderia.home.scan.camera;

import com.ralderia.app.event.AppStateListener;

class TorchResetListener implements AppStateListener {
	final ScannerCameraFragment fragment;

	TorchResetListener(ScannerCameraFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onAppPaused() {
		fragment.torchButton.setSelected(false);
		fragment.torchOn = false;
		fragment.captureService.setTorchLight(fragment.torchOn);
	}
	
	@Override
	public void onAppResumed() {
	}
	
	@Override
	public void onAppDestroyed() {
	}
}
