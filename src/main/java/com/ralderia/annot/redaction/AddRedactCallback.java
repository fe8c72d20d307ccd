/*
 * Finishes a redaction add once the dispatched event reports back. On success it attaches the
 * annotation to the page, marks the document modified, outlines the new annotation and resets the
 * tool's selection state. The caller's listener, if any, is then told the outcome, whether it
 * succeeded or failed.
 */
package com.ralderia.annot.redaction;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AddRedactCallback implements DM_Event.EventListener {

    final RDA_Annot annot;
    final AppParams params;
    final DM_Event.EventListener callback;
    final int pageIndex;
    final RedactionTool tool;

    AddRedactCallback(RedactionTool tool, RDA_Annot annot, AppParams params, int pageIndex, DM_Event.EventListener callback) {
        this.tool = tool;
        this.annot = annot;
        this.params = params;
        this.pageIndex = pageIndex;
        this.callback = callback;
    }

    @Override
    public void onEvent(DM_Event event, boolean isSuccess, int type, DM_Page page) {

        if (isSuccess) {
            AppLogger.debug("jdoe", "Redaction jni add return success" );
            // retain here pairs with the release at the end of the success branch, and both run
            // only on success.
            page.retain();

            page.addJavaAnnot(annot, params);
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);

            PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(pageIndex);
            if (pageView != null) {

                // currentAnnot is set so that onDraw outlines this annotation during the refresh
                // that invalidateRect starts.
                tool.currentAnnot = annot;
                tool.invalidateRect(pageView, annot.getBBox().toRectF());
            }

            // Selection state is cleared only on success, so a failed add leaves the user's
            // selection in place.
            tool.textSelect.clear();
            tool.selectionRect.setEmpty();
            tool.areaRect.setEmpty();
            tool.dirtyRect.setEmpty();

            page.release();
        }

        if (callback != null) {
            callback.onEvent(event, isSuccess, type, page);
        }
    }
}
