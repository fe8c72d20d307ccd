/*
 * Completes the add for one search-hit redaction from redactPageRects. On success it attaches the
 * annotation, marks the document modified and outlines it if that page view exists. The caller's
 * listener hears only when the tool's pendingPageCount equals pageCount, and it receives this
 * callback's own result.
 */
package com.ralderia.annot.redaction;

import com.ralderia.app.AppContext;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class PagesRedactAddCallback implements DM_Event.EventListener {

    final DM_Event.EventListener callback;
    final int pageCount;
    final int pageIndex;
    final RDA_Annot annot;
    final RedactionTool tool;

    PagesRedactAddCallback(RedactionTool tool, RDA_Annot annot, int pageIndex, int pageCount, DM_Event.EventListener callback) {
        this.tool = tool;
        this.annot = annot;
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
        this.callback = callback;
    }

    @Override
    public void onEvent(DM_Event event, boolean isSuccess, int type, DM_Page page) {
        if (isSuccess) {
            page.retain();
            page.addJavaAnnot(annot, null);
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
            PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(pageIndex);
            if (pageView != null) {
                tool.currentAnnot = annot;
                tool.invalidateRect(pageView, annot.getBBox().toRectF());
            }

            page.release();
        }

        // pendingPageCount is counted up by the issuing loop, and nothing here changes it. The
        // check compares that count with the batch size fixed when this callback was created.
        if (tool.pendingPageCount == pageCount) {
            callback.onEvent(event, isSuccess, type, page);
        }

    }
}
