/*
 * Relays the result of an open request. The caller sees the document only on success and null
 * otherwise. A success is then announced to the event manager, while a failure removes the
 * document from the manager's list, where openDocument had already added it.
 */
package com.ralderia.doc.manager;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Document;

class OpenCallback extends SimpleCallback<DM_Document, Integer, Integer> {
    final DocumentManager owner;
    final ResultCallback callback;

    OpenCallback(DocumentManager owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, DM_Document doc, Integer p1, Integer p2) {
        if (callback != null) {
            callback.onResult(success, success ? doc : null, p1, p2);
        }
        if (success) {
            AppContext.getInstance().getEventManager().onDocumentOpened(!success ? null : doc, p1, p2);
        } else {
            owner.documents.remove(doc);
        }
    }
}
