/*
 * Runnable that opens filePath in the reader after checking it against the open document's file
 * descriptor path.
 */
package com.ralderia.doc.task;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;

class OpenFileTask implements Runnable {
    final AppProviderImpl owner;
    final String filePath;

    OpenFileTask(AppProviderImpl owner, String filePath) {
        this.owner = owner;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        // Popups are closed first, in every case, even when the file turns out to be open already
        // and nothing is reopened.
        AppContext.getInstance().getReaderContext().getMainFrame().dismissAllPopups();
        // Only open the file if it is not already the current document
        if ((AppContext.getInstance().getReaderContext().getDocView().getDocument() == null) || (!StringUtil2.isEqual(filePath, AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().filePath)))
            AppContext.getInstance().getReaderContext().openDocumentByPath(filePath);
    }
}
