package com.ralderia.doc.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;

/**
 * Handles the annotations no other handler takes (registered as "Default"): it adds, changes and
 * removes them through the document core, records undo items for it, and frames the current one.
 * It takes no touches of its own.
 */
public class DefAnnotHandler implements AnnotHandler {
    public static final String TYPE = "Default";

    private final Paint framePaint = new Paint();

    public DefAnnotHandler() {
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.rgb(0x17, 0x9c, 0xd8));
        framePaint.setStrokeWidth(2);
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public boolean canTouch(DM_Annot annot) {
        return (annot.getFlags() & (DM_Annot.FLAG_READONLY | DM_Annot.FLAG_LOCKED)) == 0;
    }

    @Override
    public DM_RectF getAnnotBBox(DM_Annot annot) {
        return annot.getBBox();
    }

    @Override
    public boolean containsPoint(DM_Annot annot, PointF point) {
        DM_RectF box = getAnnotBBox(annot);
        return box.contains(point.x, point.y);
    }

    @Override
    public void onSelected(DM_Annot annot, boolean reRender) {
        refreshAnnot(annot);
    }

    @Override
    public void onDeselected(DM_Annot annot, boolean reRender) {
        refreshAnnot(annot);
    }

    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent e1, MotionEvent e2, int action, PointF point,
                                DM_Annot annot) {
        return false;
    }

    @Override
    public boolean onTouchEvent(DocView docView, MotionEvent e1, MotionEvent e2, int action, PointF point) {
        return false;
    }

    /** Frames the current annotation. */
    @Override
    public void onDraw(PageView pageView, Canvas canvas, DM_Annot annot) {
        if (annot == null || annot.getPage() == null || annot.getPage().getPageIndex() != pageView.getPageIndex())
            return;
        RectF rect = getAnnotBBox(annot).toRectF();
        pageView.convertPdfRectToPageViewRect(rect);
        canvas.drawRect(rect, framePaint);
    }

    /** Nothing is drawn over the whole view; subclasses may. */
    @Override
    public void onDraw(DocView docView, Canvas canvas) {
    }

    @Override
    public void addAnnot(int pageIndex, AnnotProperties properties, boolean addUndo, boolean reRender,
                         DM_Event.EventListener listener, AppParams params) {
        DM_DefAddUndoItem item = new DM_DefAddUndoItem(this);
        item.setCurrentValue(properties);
        item.mPageIndex = pageIndex;
        DM_Event event = new DM_Event(DM_Event.OP_CREATE);
        post(event, item, addUndo, listener);
    }

    @Override
    public void modifyAnnot(DM_Annot annot, AnnotProperties properties, boolean addUndo, boolean reRender,
                            DM_Event.EventListener listener, AppParams params) {
        DM_DefModifyUndoItem item = new DM_DefModifyUndoItem(this);
        item.setOldValue(annot);
        item.setCurrentValue(properties);
        item.mPageIndex = annot.getPageIndex();
        item.mNM = annot.getNM();
        post(new DM_Event(DM_Event.OP_MODIFY), item, addUndo, listener);
    }

    /** Applies an undo item's values before (useOldValue) or after the change. */
    public void modifyAnnot(DM_UndoItem item, boolean useOldValue, boolean reRender, boolean addUndo, boolean quiet,
                            DM_Event.EventListener listener, AppParams params) {
        DM_Event event = new DM_Event(DM_Event.OP_MODIFY);
        event.mUseOldValue = useOldValue;
        post(event, item, addUndo, listener);
    }

    @Override
    public void removeAnnot(DM_Annot annot, boolean addUndo, boolean reRender,
                            DM_Event.EventListener listener, AppParams params) {
        DM_DefDeleteUndoItem item = new DM_DefDeleteUndoItem(this);
        item.setOldValue(annot);
        item.setCurrentValue(annot);
        post(new DM_Event(DM_Event.OP_DELETE), item, addUndo, listener);
    }

    /** Removes the annotation properties names (by its NM), e.g. when an undo item is replayed. */
    public void removeAnnot(AnnotProperties properties, boolean addUndo, boolean reRender,
                            DM_Event.EventListener listener, AppParams params) {
        DM_DefDeleteUndoItem item = new DM_DefDeleteUndoItem(this);
        item.setCurrentValue(properties);
        post(new DM_Event(DM_Event.OP_DELETE), item, addUndo, listener);
    }

    @Override
    public int handleEvent(int eventType, AppParams inParams, AppParams outParams) {
        // 10: the event is not for this handler, the core goes on with its own handling
        return 10;
    }

    /**
     * Hands the change to the document core. Once it is in the file the page is loaded again, so
     * the page and its views show the annotation as the file now has it.
     */
    protected void post(DM_Event event, final DM_UndoItem item, final boolean addUndo,
                        final DM_Event.EventListener listener) {
        final DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        if (doc == null) {
            if (listener != null)
                listener.onEvent(event, false, 1, null);
            return;
        }
        event.mPageIndex = item.mPageIndex;
        event.mNM = item.mNM;
        event.mUndoItem = item;
        AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, getType(), event, doc,
                new DM_Event.EventListener() {
                    @Override
                    public void onEvent(DM_Event done, boolean success, int errorCode, DM_Page page) {
                        if (success) {
                            doc.setModified(true);
                            if (addUndo)
                                doc.addUndoItem(item);
                            reloadPage(item.mPageIndex);
                        }
                        if (listener != null)
                            listener.onEvent(done, success, errorCode, page);
                    }
                });
    }

    private void reloadPage(int pageIndex) {
        PageView view = AppContext.getInstance().getReaderContext().getDocView().getPageView(pageIndex);
        if (view != null)
            view.refresh((RectF) null, true, false, null);
    }

    private void refreshAnnot(DM_Annot annot) {
        if (annot.getPage() == null)
            return;
        PageView view = AppContext.getInstance().getReaderContext().getDocView()
                .getPageView(annot.getPage().getPageIndex());
        if (view == null)
            return;
        RectF rect = getAnnotBBox(annot).toRectF();
        view.convertPdfRectToPageViewRect(rect);
        rect.inset(-4, -4);
        view.invalidate(rect);
    }
}
