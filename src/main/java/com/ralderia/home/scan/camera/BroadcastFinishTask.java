/*
 * Runs once a close-triggered save has finished: it broadcasts the intent, finishes the camera
 * activity and refreshes the module's list, without opening an editor.
 */
package com.ralderia.home.scan.camera;

import android.content.Intent;

import com.ralderia.app.AppContext;
import com.ralderia.home.scan.ScanPage;

class BroadcastFinishTask implements Runnable {
	final ScannerCameraFragment fragment;
	final Intent intent;

	BroadcastFinishTask(ScannerCameraFragment fragment, Intent intent) {
		this.fragment = fragment;
		this.intent = intent;
	}
	
	@Override
	public void run() {
		fragment.getActivity().sendBroadcast(intent);
		fragment.getActivity().finish();
		((ScanPage)AppContext.getInstance().getModuleByName("photo2pdf")).refreshList();
	}
}
