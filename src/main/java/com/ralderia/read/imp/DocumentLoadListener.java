/*
 * Saves each loaded document to the controller's history once loading completes; page change,
 * insert and remove events are ignored.
 */
package com.ralderia.read.imp;

import com.ralderia.doc.DocView;
import com.ralderia.doc.model.DM_Document;

class DocumentLoadListener implements DocView.DocumentEventListener {
        final ReaderController owner;

        DocumentLoadListener(ReaderController owner) {
            this.owner = owner;
        }

        @Override
        public void onDocumentLoaded(int op, int errCode) {
            DM_Document doc = owner.readerView.getDocument();
            if (doc == null) {
                return;
            }

            // op and errCode are not checked, so history is saved for any load callback that
            // leaves a document on the view.
            owner.saveToHistory(doc);
        }

        @Override
        public void onPageChanged(int op) {
        }

        @Override
        public void onPageInserted(int pageIndex) {
        }

        @Override
        public void onPageRemoved(int pageIndex) {
        }
    }
