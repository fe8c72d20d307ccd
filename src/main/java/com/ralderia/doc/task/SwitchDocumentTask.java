/*
 * Runnable that switches the reader to filePath, but only while a document is open; with none open
 * it returns before even dismissing popups.
 */
package com.ralderia.doc.task;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.model.DM_Document;

class SwitchDocumentTask implements Runnable {
    final AppProviderImpl owner;
    final String filePath;

    SwitchDocumentTask(AppProviderImpl owner, String filePath) {
        this.owner = owner;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument() == null) {
            return;
        }

        AppContext.getInstance().getReaderContext().getMainFrame().dismissAllPopups();

        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        // A match against the current document's file id reopens with the one-argument
        // openDocumentByPath; any other path uses the three-argument form with false, false.
        if ((doc != null) && (StringUtil2.isEqual(filePath, doc.getFileId()))) {
            AppContext.getInstance().getReaderContext().openDocumentByPath(filePath);
        } else {
            AppContext.getInstance().getReaderContext().openDocumentByPath(filePath, false, false);
        }
    }
}
