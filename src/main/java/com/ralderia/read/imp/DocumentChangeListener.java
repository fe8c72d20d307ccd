/*
 * Tracks the path of the last opened document and keeps the stored restore-document preference in
 * step when a different document is closed. Opening records the path and saves the document to the
 * controller's history.
 */
package com.ralderia.read.imp;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.DocEventAdapter;
import com.ralderia.app.util.FileUtils;
import com.ralderia.doc.model.DM_Document;

class DocumentChangeListener extends DocEventAdapter {
        /**
         * Holds the path from the latest open. Until then it is empty, which can never equal the
         * stored restore path, because that path must be non-empty to match.
         */
        String lastDocPath = "";
        final ReaderController owner;

        DocumentChangeListener(ReaderController owner) {
            this.owner = owner;
        }

        @Override
        public void onDocumentOpened(DM_Document document) {
            if (document != null) {
                lastDocPath = document.getFileDescriptor().filePath;
                owner.saveToHistory(document);
            }
        }

        @Override
        public void onDocumentClosed(DM_Document document, int reason) {
            // Only a close of a document other than the last opened one is handled. The stored
            // restore path is rewritten only while it still names the last opened file: it becomes
            // the closed document's path if that file exists, or is cleared otherwise.
            if (lastDocPath != null && !lastDocPath.equals(document.getFileDescriptor().filePath)) {
                String path = AppContext.getInstance().getPreferences().getString(owner.readDbName, owner.restoreDocKey, "");
                if (path.length() > 0 && FileUtils.exists(path) && path.equals(lastDocPath)) {
                    if (document.getFileDescriptor().filePath != null && FileUtils.exists(document.getFileDescriptor().filePath)) {
                        AppContext.getInstance().getPreferences().putString(owner.readDbName, owner.restoreDocKey, document.getFileDescriptor().filePath);
                    } else {
                        AppContext.getInstance().getPreferences().putString(owner.readDbName, owner.restoreDocKey, "");
                    }
                }
            }
        }
    }
