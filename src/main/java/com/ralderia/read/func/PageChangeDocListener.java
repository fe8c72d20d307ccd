/*
 * Event adapter that re-syncs the navigation bar to the current page and replays that page through
 * the shared page index listener. It does this when a document opens and each time a page is
 * updated.
 */
package com.ralderia.read.func;

import com.ralderia.app.event.DocEventAdapter;
import com.ralderia.doc.model.DM_Document;

class PageChangeDocListener extends DocEventAdapter {
    final PageNumberJumpModule owner;

    PageChangeDocListener(PageNumberJumpModule pageNumberJumpModule) {
        this.owner = pageNumberJumpModule;
    }

    @Override
    public void onDocumentOpened(DM_Document dM_Document, int i) {
        int currentPageIndex = this.owner.readContext.getDocView().getCurrentPageIndex();
        // pageJumpController is used without a null check, so this relies on
        // DocumentLifecycleListener having created it on open.
        this.owner.pageJumpController.updateToCurrentPage();
        this.owner.pageIndexListener.onPageChanged(currentPageIndex, currentPageIndex);
    }

    @Override
    public void onPageUpdated(DM_Document dM_Document, int i) {
        int currentPageIndex = this.owner.readContext.getDocView().getCurrentPageIndex();
        this.owner.pageJumpController.updateToCurrentPage();
        this.owner.pageIndexListener.onPageChanged(currentPageIndex, currentPageIndex);
    }
}
