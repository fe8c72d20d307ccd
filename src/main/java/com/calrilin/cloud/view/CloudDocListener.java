package com.calrilin.cloud.view;

import com.ralderia.app.event.DocEventListener;
import com.ralderia.doc.model.DM_Document;

/**
 * Forgets the open cloud file once its document is closed, so a later save of another document
 * is not uploaded over it.
 */
class CloudDocListener implements DocEventListener {
    final CloudDocView owner;

    CloudDocListener(CloudDocView docView) {
        owner = docView;
    }

    @Override
    public void onDocumentClosed(DM_Document doc) {
        owner.currentFile = null;
    }
}
