/*
 * Registered by DocumentLifecycleListener while a document is open. On each page update it replays
 * the current page index through the module's shared page index listener, which it reaches through
 * its owner's owner.
 */
package com.ralderia.read.func;

import com.ralderia.app.event.DocEventAdapter;
import com.ralderia.doc.model.DM_Document;

class PageReadyListener extends DocEventAdapter {
    final DocumentLifecycleListener owner;

    PageReadyListener(DocumentLifecycleListener documentLifecycleListener) {
        this.owner = documentLifecycleListener;
    }

    @Override
    public void onPageUpdated(DM_Document dM_Document, int i) {
        int currentPageIndex = this.owner.owner.readContext.getDocView().getCurrentPageIndex();
        this.owner.owner.pageIndexListener.onPageChanged(currentPageIndex, currentPageIndex);
    }
}
