/*
 * Prepares the controller when a document opens and hides it when the document closes. On open it
 * resets the restore position, sets the start position, refreshes the view-mode flag and items,
 * then shows the controller.
 */
package com.ralderia.read.func;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocView;
import com.ralderia.doc.model.DM_Document;

class DocLoadListener implements DocView.DocumentListener {
    final ThumbnailController owner;

    DocLoadListener(ThumbnailController owner) {
        this.owner = owner;
    }

    @Override
    public void onDocumentOpened(DM_Document doc) {
        // The reset to -1 comes first so a value from an earlier document is not carried over.
        owner.restorePosition = -1;

        // For XFA type 0, the page last stored by PageSizeListener is used directly. Other types
        // look up the current page's object number, and PageObjNumCallback sets startPosition
        // later, possibly after onShow has run.
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getXfaType() == 0) {
            owner.startPosition = owner.savedPosition;
        } else {
            DocView docview = AppContext.getInstance().getReaderContext().getDocView();
            docview.getDocument().getPageObjNum(docview.getCurrentPageIndex(), new PageObjNumCallback(this));
        }
        owner.refreshViewModeFlag();
        owner.updateViewModeItems();
        owner.onShow();
    }

    @Override
    public void onDocumentClosed(DM_Document doc) {
        owner.onHide();
    }
}
