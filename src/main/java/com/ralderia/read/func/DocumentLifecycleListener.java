/*
 * Ties the page-jump UI to a document's open and close. Opening builds a PageNavigationBar over
 * the module's layout, registers the shared page index listener and a PageReadyListener, and
 * pushes the current page once. Closing reverses each step and hides the layout, so listeners that
 * run outside that window must null-check pageJumpController.
 */
package com.ralderia.read.func;

import android.view.View;

import com.ralderia.app.event.DocEventAdapter;
import com.ralderia.doc.DocView;
import com.ralderia.doc.model.DM_Document;

class DocumentLifecycleListener implements DocView.DocumentListener {
    DocEventAdapter listener;
    final PageNumberJumpModule owner;

    DocumentLifecycleListener(PageNumberJumpModule pageNumberJumpModule) {
        this.owner = pageNumberJumpModule;
        this.listener = new PageReadyListener(this);
    }

    @Override
    public void onDocumentClosed(DM_Document dM_Document) {
        this.owner.pageJumpController.removeViews();
        this.owner.pageJumpController = null;
        this.owner.layout.setVisibility(View.GONE);
        this.owner.readContext.getDocView().unregisterPageEventListener(this.owner.pageIndexListener);
        this.owner.app.getEventManager().unregisterListener(this.listener);
    }

    @Override
    public void onDocumentOpened(DM_Document dM_Document) {
        this.owner.pageJumpController = new PageNavigationBar(this.owner.layout);
        this.owner.readContext.getDocView().registerPageEventListener(this.owner.pageIndexListener);
        int currentPageIndex = this.owner.readContext.getDocView().getCurrentPageIndex();
        // Passing the current index as both old and new page makes the bar show the page already
        // on screen before any page event arrives.
        this.owner.pageIndexListener.onPageChanged(currentPageIndex, currentPageIndex);
        this.owner.app.getEventManager().registerListener(this.listener);
    }
}
