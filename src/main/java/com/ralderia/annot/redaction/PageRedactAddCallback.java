/*
 * Completes one page of a whole-page redaction started by PageSizeRedactCallback. On success it
 * attaches the annotation, marks the document modified and outlines it on the parent's page. The
 * parent's listener is called only when the tool's pendingPageCount equals the parent's pageCount,
 * and under that condition it is called for failures too.
 */
package com.ralderia.annot.redaction;

import com.ralderia.app.AppContext;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class PageRedactAddCallback implements DM_Event.EventListener {

    final PageSizeRedactCallback parent;
    final RDA_Annot annot;

    PageRedactAddCallback(PageSizeRedactCallback parent, RDA_Annot redactAnnot) {
        this.parent = parent;
        this.annot = redactAnnot;
    }

    @Override
    public void onEvent(DM_Event redactAnnot, boolean isSuccess, int pageCount, DM_Page pageIndex) {
        if (isSuccess) {
            pageIndex.retain();
            pageIndex.addJavaAnnot(annot, null);
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
            // The page index, the tool and the listener all come from the parent request.
            PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(parent.pageIndex);
            if (pageView != null) {
                parent.tool.currentAnnot = annot;
                parent.tool.invalidateRect(pageView, annot.getBBox().toRectF());
            }
            pageIndex.release();
        }

        if (parent.tool.pendingPageCount == parent.pageCount) {
            parent.callback.onEvent(redactAnnot, isSuccess, pageCount, pageIndex);
        }
    }
}
