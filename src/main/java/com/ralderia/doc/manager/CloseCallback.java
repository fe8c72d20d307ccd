/*
 * Relays the result of a close request. The caller's callback, when given, gets the result
 * unchanged first. The event manager is then told the document closed, whether or not closing
 * succeeded.
 */
package com.ralderia.doc.manager;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Document;

class CloseCallback extends SimpleCallback<DM_Document, Integer, Integer> {
    final DocumentManager owner;
    final ResultCallback callback;

    CloseCallback(DocumentManager owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, DM_Document doc, Integer p1, Integer p2) {
        if (callback != null) {
            callback.onResult(success, doc, p1, p2);
        }
        AppContext.getInstance().getEventManager().onDocumentClosed(doc, p1, p2);
    }
}
