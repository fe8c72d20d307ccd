/*
 * Completion callback for the save started by ShareModule.share. It closes the spinner dialog if
 * it is still showing and then shares the current document's file.
 */
package com.ralderia.read.func;

import android.app.ProgressDialog;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Document;

class ShareDocumentTask extends SimpleCallback<DM_Document, Integer, Integer> {
    final ShareModule owner;
    final ProgressDialog progressDialog;

	ShareDocumentTask(ShareModule owner, ProgressDialog progressDialog) {
        super();
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResult(boolean success, DM_Document document, Integer progress, Integer result) {
        // The spinner is closed through the dialog manager that showed it.
        if (progressDialog.isShowing()) {
            AppContext.getInstance().getDialogManager().dismiss(progressDialog);
        }
        // Sharing happens only if the view still has a document when the save ends. The file path
        // is read from the view at that moment, not when the save began.
        if ((AppContext.getInstance().getReaderContext().getDocView().getDocument()) != null)
            AppContext.getInstance().getShareManager().shareFile(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), AppContext.getInstance().getReaderContext().getDocView().getDocument().getDocumentInfo().filePath);
    }
}
