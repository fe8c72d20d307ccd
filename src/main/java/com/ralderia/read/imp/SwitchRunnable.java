package com.ralderia.read.imp;

import com.ralderia.doc.Document;

/**
 * Runs once the unsaved changes of the top document are settled: closes it and opens the next
 * one.
 */
class SwitchRunnable implements Runnable {
    final ReaderController owner;
    final Document current;
    final Document next;

    SwitchRunnable(ReaderController owner, Document current, Document next) {
        this.owner = owner;
        this.current = current;
        this.next = next;
    }

    @Override
    public void run() {
        owner.closeDocumentByPath(current.docId, false, null);
        owner.tryOpenDocument(next, true);
    }
}
