package com.ralderia.app.event;

import com.ralderia.doc.Document2;
import com.ralderia.doc.model.DM_Document;

/**
 * A document listener that also hears save-as, file size reduction and page flattening.
 */
public interface DocLifecycleCallback extends DocEventListener {
    default void onDocumentLoaded(Document2 doc, int errCode, int task) {}

    default void onDocumentSavedAs(DM_Document doc) {}

    default void onFileSizeReduced(DM_Document doc) {}

    default void onPagesFlattened(DM_Document doc, int from, int to, int type) {}
}
