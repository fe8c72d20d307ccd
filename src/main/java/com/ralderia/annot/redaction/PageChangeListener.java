/*
 * Page listener that records each scroll position the document view reports and keeps the panel's
 * thumbnailPadding in step with page changes. The shown, hidden and scroll-state callbacks have
 * empty bodies.
 */
package com.ralderia.annot.redaction;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocView;
import com.ralderia.doc.model.DM_Document;

class PageChangeListener implements DocView.PageEventListener {

    final RedactionModule panel;

    PageChangeListener(RedactionModule panel) {
        this.panel = panel;
    }

    @Override
    public void onPageChanged(int pageIndex, int scrollPosition) {
        // This is stored first, because the getXfaType 0 branch reads it straight back and
        // LoadCompleteListener reuses it later.
        panel.scrollPosition = scrollPosition;
        // This is the same split as in LoadCompleteListener. The page comes from
        // getCurrentPageIndex, not from the pageIndex argument, and PageObjNumUpdater stores the
        // result of the other branch.
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getXfaType() == 0) {
        	panel.thumbnailPadding = panel.scrollPosition;
        } else {
            DocView docView = AppContext.getInstance().getReaderContext().getDocView();
            DM_Document document = docView.getDocument();
            int currentPageIndex = docView.getCurrentPageIndex();
            document.getPageObjNum(currentPageIndex, new PageObjNumUpdater(PageChangeListener.this));
        }
    }

    @Override
    public void onPageShown(int newPageIndex) {
    }

    @Override
    public void onPageHidden(int oldPageIndex) {
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
    }
}
