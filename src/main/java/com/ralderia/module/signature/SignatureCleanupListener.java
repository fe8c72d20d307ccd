/*
 * Finishes a signature save once the page refresh completes. A successful refresh clears
 * undo/redo, marks the document unmodified and flags the stored file as updated. Every event
 * clears the signing flag, reports back and resets the owner.
 */
package com.ralderia.module.signature;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class SignatureCleanupListener implements DM_Event.EventListener {
    final SignatureSaveListener parent;
    final boolean success;

    SignatureCleanupListener(SignatureSaveListener parent, boolean success) {
        this.parent = parent;
        this.success = success;
    }

    @Override
    public void onEvent(DM_Event event, boolean flag, int i, DM_Page dmpage) {
        if (flag) {
            AppContext.getInstance().getReaderContext().getDocView().getDocument().clearUndoRedo();
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(false);
            AppContext.getInstance().getStorageManager().setFileUpdated(true);
        }
        parent.owner.signing = false;
        if (parent.callback != null) {
            // Reports the save result captured at construction rather than the refresh flag, so a
            // failed refresh still reports a successful save.
            parent.callback.onResult(success, null, null, null);
        }
        parent.owner.reset();
    }
}
