/*
 * Chooses the first save state and starts the host's save flow. With no pages or no changes, it
 * uses "a.0" when there is no edited document or its name already equals host.documentName, and
 * otherwise "3.0". With unsaved pages it uses "1.0". If DocumentManager already holds that name,
 * the host first replaces it with uniqueName's result, clearing originalName when originalName was
 * that same name.
 */
package com.ralderia.home.scan.camera;

import com.ralderia.app.util.StringUtil2;
import com.pellenia.android.appframework.DocumentManager;

class SaveRunnable implements Runnable {

    SaveRunnable(ScanEditFragment scanEditFragment) {
        this.host = scanEditFragment;
    }

    @Override
    public void run() {
        if (ScanEditFragment.session.getPageCount() == 0 || !ScanEditFragment.session.hasChanges()) {
            if (ScanEditFragment.session.getEditedDocument() == null || StringUtil2.isEqual((CharSequence) ScanEditFragment.session.getEditedDocument().getDocumentName(), (CharSequence) host.documentName)) {
                host.saveState = "a.0";
                host.continueSaveFlow(null, null);
                return;
            }
            ScanEditFragment.session.getEditedDocument().getDocumentName();
            host.saveState = "3.0";
            host.continueSaveFlow(null, null);
        } else if (DocumentManager.get().findDocument(host.documentName) == null) {
            host.saveState = "1.0";
            host.continueSaveFlow(null, null);
        } else {
            if (StringUtil2.isEqual(host.documentName, host.originalName)) {
                host.originalName = "";
            }
            host.documentName = host.uniqueName(host.documentName);
            host.saveState = "1.0";
            host.continueSaveFlow(null, null);
        }
    }

    private final ScanEditFragment host;
}
