/*
 * Tracks page changes for the controller. Each change stores the page in savedPosition, then sets
 * startPosition directly for XFA type 0, or otherwise asks for the current page's object number
 * and lets XfaPageCallback set it. Shown, hidden and jumped events are ignored.
 */
package com.ralderia.read.func;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocView;

class PageSizeListener implements DocView.PageEventListener {
    final ThumbnailController owner;

    PageSizeListener(ThumbnailController owner) {
        this.owner = owner;
    }

    @Override
    public void onPageChanged(int type, int page) {
        owner.savedPosition = page;
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getXfaType() == 0) {
            owner.startPosition = owner.savedPosition;
        } else {
            DocView docview = AppContext.getInstance().getReaderContext().getDocView();
            // This lookup uses getCurrentPageIndex rather than the page argument that
            // savedPosition took.
            docview.getDocument().getPageObjNum(docview.getCurrentPageIndex(), new XfaPageCallback(this));
        }
    }

    @Override
    public void onPageShown(int i) {

    }

    @Override
    public void onPageHidden(int i) {

    }

    @Override
    public void onPageJumped(int i) {

    }
}
