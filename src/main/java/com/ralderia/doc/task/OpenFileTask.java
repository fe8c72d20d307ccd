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
        // Popups are closed before the check, so they go away even when the requested file is
        // already current and nothing is reopened.
        AppContext.getInstance().getDocumentManager().getFrame().dismissPopups();
        // Only open the file if it is not already the current document
        if ((AppContext.getInstance().getDocumentManager().getDocView().getDocument() == null) || (!StringUtil2.isEqual(filePath, AppContext.getInstance().getDocumentManager().getDocView().getDocument().getFileDescriptor().filePath)))
            AppContext.getInstance().getFileManager().openFile(filePath, true);
    }
}
