/*
 * Finishes a save. A successful save marks the document unmodified before the caller's callback
 * runs, so the caller already sees the cleared flag. The event manager hears of the save only when
 * closeAll was set.
 */
package com.ralderia.doc.manager;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Document;

/**
 * Handles a save result. notifyClosed carries the closeAll flag passed to
 * saveDocument.
 */
class SaveCallback extends SimpleCallback<DM_Document, Integer, Integer> {
    final DocumentManager owner;
    final ResultCallback callback;
    final boolean notifyClosed;

    SaveCallback(DocumentManager owner, ResultCallback callback, boolean notifyClosed) {
        this.owner = owner;
        this.callback = callback;
        this.notifyClosed = notifyClosed;
    }

    @Override
    public void onResult(boolean success, DM_Document doc, Integer p1, Integer p2) {
        // A failed save leaves the modified flag as it was.
        if (success) {
            doc.setModified(false);
        }
        if (callback != null) {
            callback.onResult(success, doc, p1, p2);
        }
        if (notifyClosed) {
            AppContext.getInstance().getEventManager().onDocumentSaved(doc, p1);
        }
    }
}
