/*
 * Completes the save of a modified document before sharing. It closes the progress dialog if it is
 * still showing, then shares the saved file and passes the share result to SaveDocumentCallback.
 */
package com.ralderia.module.signature;

import android.app.ProgressDialog;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Document;

class SaveCallback extends SimpleCallback<DM_Document, Integer, Integer> {
	final SignatureModule outer;
	final ProgressDialog dialog;

	SaveCallback(SignatureModule module_a, ProgressDialog dialog_a) {
		outer = module_a;
		dialog = dialog_a;
	}

	@Override
	public void onResult(boolean success, DM_Document result, Integer process, Integer clientData) {
		if (dialog.isShowing())
			AppContext.getInstance().getDialogManager().dismiss(dialog);
		// Sharing is skipped if the document view no longer holds a document.
		if(AppContext.getInstance().getReaderContext().getDocView().getDocument() != null)
			AppContext.getInstance().getShareManager().shareFile(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), AppContext.getInstance().getReaderContext().getDocView().getDocument().getDocumentInfo().filePath, new SaveDocumentCallback(this));
	}
}
