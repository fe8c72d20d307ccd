package com.ralderia.read.imp;

import com.ralderia.doc.Document;

/**
 * Puts the document on top of the open list and starts opening it.
 */
class OpenRunnable implements Runnable {
    final ReaderController owner;
    final Document doc;

    OpenRunnable(ReaderController owner, Document doc) {
        this.owner = owner;
        this.doc = doc;
    }

    @Override
    public void run() {
        owner.pushDocument(doc);
        owner.openDocument(doc);
    }
}
