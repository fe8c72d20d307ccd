package com.ralderia.doc.task;

/**
 * The document's security changed while it had unsaved edits: the recorded changes were made
 * under the old security and cannot be undone any more.
 */
class SecurityChangedTask implements Runnable {
    final CachedDocument document;

    SecurityChangedTask(CachedDocument document) {
        this.document = document;
    }

    @Override
    public void run() {
        document.clearUndoRedo();
    }
}
