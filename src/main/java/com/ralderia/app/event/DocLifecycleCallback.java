package com.ralderia.app.event;

import com.ralderia.doc.Document;
import com.ralderia.doc.model.DM_Document;

/**
 * Base class for document listeners that also hear save-as, file size reduction, page
 * flattening and page events.
 */
public abstract class DocLifecycleCallback extends DocEventAdapter implements PageEventListener {
    public void onDocumentLoaded(Document doc, int errCode, int task) {
    }

    public void onDocumentSavedAs(DM_Document doc) {
    }

    public void onFileSizeReduced(DM_Document doc) {
    }

    public void onPagesFlattened(DM_Document doc, int from, int to, int type) {
    }
}
