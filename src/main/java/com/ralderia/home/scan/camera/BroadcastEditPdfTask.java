/*
 * Runs once a save made with pending action 2 has finished. It broadcasts the given intent and
 * refreshes the module's list. It then opens the PDF editor with the fragment's session and name,
 * and closes the camera activity.
 */
package com.ralderia.home.scan.camera;

import android.app.Activity;
import android.content.Intent;

import com.ralderia.app.AppContext;
import com.ralderia.home.scan.ScanPage;
import com.ralderia.home.scan.activity.EditPDFActivity;

class BroadcastEditPdfTask implements Runnable {
	final ScannerCameraFragment fragment;
	final Intent intent;

	BroadcastEditPdfTask(ScannerCameraFragment fragment, Intent intent) {
		this.fragment = fragment;
		this.intent = intent;
	}
	
	@Override
	public void run() {
		fragment.getActivity().sendBroadcast(intent);
		((ScanPage)AppContext.getInstance().getModuleByName("photo2pdf")).refreshList();
		ScanEditFragment.lastFileName = "ScannerCameraFragment";
		// This local intent shadows the field, which was already broadcast above; only the editor
		// intent is used from here on.
		Intent intent = new Intent(fragment.getActivity(), EditPDFActivity.class);
		intent.putExtra("com.pellenia.android.appframework.DocumentSession", fragment.documentSession);
		intent.putExtra("mFileNameForEditPhoto", fragment.docName);
		fragment.getActivity().setResult(Activity.RESULT_OK, intent);
		fragment.startActivity(intent);
		fragment.getActivity().finish();
	}
}
