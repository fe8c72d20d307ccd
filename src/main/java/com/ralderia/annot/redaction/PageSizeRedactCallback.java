/*
 * Turns a page-size answer into a full-page redaction. On success it builds a Redact annotation
 * whose single rectangle covers the page, records it in an undo item and prepares both against the
 * document. It then dispatches an add event, whose result PageRedactAddCallback handles. On
 * failure the caller's listener is told at once, with false and null arguments.
 */
package com.ralderia.annot.redaction;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.model.DM_Event;

import java.util.ArrayList;

class PageSizeRedactCallback implements ResultCallback<PointF, Void, Void> {

    /**
     * Listener for the outcome: it is called directly on failure here, and through
     * PageRedactAddCallback after an add.
     */
    final DM_Event.EventListener callback;
    final int color;
    /**
     * Size of the whole batch, compared with the tool's pendingPageCount before the listener is
     * called.
     */
    final int pageCount;
    final int pageIndex;
    final RedactionTool tool;

    PageSizeRedactCallback(RedactionTool tool, int color, int pageIndex, int pageCount, DM_Event.EventListener callback) {
        this.tool = tool;
        this.color = color;
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean isSuccess, PointF pointF, Void aVoid, Void aVoid2) {
        if (isSuccess) {
            // the whole page, in PDF coordinates
            RectF quadPoint = new RectF(0.0F, pointF.y, pointF.x, 0.0F);
            // pointF gives the right edge in x and the top in y, so a 612 by 792 page yields the
            // rect (0, 792, 612, 0), with top above bottom.
            ArrayList<RectF> rectFList = new ArrayList<>();
            rectFList.add(quadPoint);
            RDA_Annot redactAnnot = new RDA_Annot(null, "Redact", null, color);
            redactAnnot.setRectFs(rectFList);
            redactAnnot.setBBox(AnnotUtil.toDmRectF(quadPoint));
            redactAnnot.setContents("Redaction");
            redactAnnot.setFlags(4);
            redactAnnot.setNM(AnnotUtil.getUuid(null));
            redactAnnot.setAuthor(DisplayUtil.getAuthor(AppContext.getInstance().getReaderContext().getDocView().getDocument()));
            redactAnnot.setSubject("Redact");
            String date = AnnotUtil.getCurrentDate();
            redactAnnot.setModifiedDate(date);
            redactAnnot.setCreationDate(date);
            // The undo item takes the annotation's current values, its rectangles and the target
            // page, so the add can be described and undone.
            RDA_AddUndoItem undoItem = new RDA_AddUndoItem();
            undoItem.setCurrentValue(redactAnnot);
            undoItem.mPageIndex = pageIndex;
            undoItem.setRectFs(redactAnnot.getRectFs());
            // Both are prepared before RDA_AddEvent is built, so the event carries the prepared
            // undo item.
            AnnotUtil.prepareAnnot(AppContext.getInstance().getReaderContext().getDocView().getDocument(), redactAnnot);
            AnnotUtil.prepareUndoItem(AppContext.getInstance().getReaderContext().getDocView().getDocument(), undoItem, false);
            AppLogger.debug("jdoe", String.format("addPageRedact : %d", new Object[]{pageIndex}));
            RDA_AddEvent event = new RDA_AddEvent(undoItem);
            AppContext.getInstance().getReaderContext().getToolManager().notifyEventConditional(2, "Redact", event, AppContext.getInstance().getReaderContext().getDocView().getDocument(), false, new PageRedactAddCallback(this, redactAnnot));
        } else {
            callback.onEvent(null, false, 0, null);
        }

    }

    @Override
    public void onProgress(long l) {

    }
}
