/*
 * Runnable that asks the reader's doc view to clear its document, and does nothing when there is
 * no doc view.
 */
package com.ralderia.doc.task;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocView;

class ClearDocumentTask implements Runnable {
    final AppProviderImpl owner;

    ClearDocumentTask(AppProviderImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DocView docView = AppContext.getInstance().getReaderContext().getDocView();
        if (docView != null) {
            docView.clearDocument();
        }
    }
}
