package com.ralderia.read.imp;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Toast;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.app.util.AppResource;

/**
 * A remote document arrived (or failed to): the loading view goes, the toolbar comes back and
 * the fetched file is opened.
 */
class IntentOpenCallback extends SimpleCallback<Object, Void, Void> {
    final ReaderController owner;
    final Intent intent;
    final String documentPath;
    final boolean forceScan;

    IntentOpenCallback(ReaderController owner, Intent intent, String documentPath, boolean forceScan) {
        this.owner = owner;
        this.intent = intent;
        this.documentPath = documentPath;
        this.forceScan = forceScan;
    }

    @Override
    public void onResult(boolean success, Object result, Void p2, Void p3) {
        if (owner.loadingView != null && owner.loadingView.getParent() instanceof ViewGroup)
            ((ViewGroup) owner.loadingView.getParent()).removeView(owner.loadingView);
        owner.loadingView = null;
        owner.readerLayout.setToolbarEnabled(true);

        if (success) {
            owner.openDocumentPath(documentPath, null, false, forceScan);
        } else {
            Toast.makeText(owner.context, AppResource.getString("rv_document_open_failed",
                    R.string.rv_document_open_failed), Toast.LENGTH_LONG).show();
        }
    }
}
