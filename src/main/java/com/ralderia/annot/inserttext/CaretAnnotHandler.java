package com.ralderia.annot.inserttext;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ralderia.annot.common.AnnotAddCallback;
import com.ralderia.annot.common.AnnotViewUtil;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_RectF;

/**
 * Handler of existing insert-text carets: a tap selects one, the selected caret gets a dashed
 * frame, and its color and opacity follow the property bar. Removing a replace caret also removes
 * its grouped strikeout.
 */
class CaretAnnotHandler implements AnnotHandler {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    CaretAnnotHandler() {
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFF179CD8);
        framePaint.setPathEffect(new DashPathEffect(new float[]{6, 4}, 0));
    }

    @Override
    public String getType() {
        return "Caret";
    }

    @Override
    public boolean canTouch(DM_Annot annot) {
        return true;
    }

    @Override
    public DM_RectF getAnnotBBox(DM_Annot annot) {
        return annot.getBBox();
    }

    @Override
    public boolean containsPoint(DM_Annot annot, PointF point) {
        return annot.getBBox().contains(point.x, point.y);
    }

    @Override
    public void onSelected(DM_Annot annot, boolean reRender) {
        if (reRender) {
            AnnotViewUtil.refresh(annot);
        }
    }

    @Override
    public void onDeselected(DM_Annot annot, boolean reRender) {
        if (reRender) {
            AnnotViewUtil.refresh(annot);
        }
    }

    /**
     * A tap (action 100) on the caret selects it, a tap beside it deselects it. A strikeout grouped
     * under the caret is left to its own handler, which selects the caret.
     */
    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent e1, MotionEvent e2, int action, PointF point, DM_Annot annot) {
        if (action != 100 || !(annot instanceof IST_Annot)) {
            return false;
        }
        PointF pdfPoint = new PointF(point.x, point.y);
        pageView.convertPageViewPtToPdfPt(pdfPoint);
        DM_Document document = AnnotViewUtil.getDocument();
        if (containsPoint(annot, pdfPoint)) {
            document.setCurrentAnnot(annot, true);
            return true;
        }
        if (annot == document.getCurrentAnnot()) {
            document.setCurrentAnnot(null, true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(DocView docView, MotionEvent e1, MotionEvent e2, int action, PointF point) {
        return false;
    }

    @Override
    public void onDraw(PageView pageView, Canvas canvas, DM_Annot annot) {
        if (annot != AnnotViewUtil.getDocument().getCurrentAnnot()) {
            return;
        }
        RectF rect = annot.getBBox().toRectF();
        pageView.convertPdfRectToPageViewRect(rect);
        rect.inset(-4, -4);
        canvas.drawRect(rect, framePaint);
    }

    @Override
    public void onDraw(DocView docView, Canvas canvas) {
    }

    @Override
    public void addAnnot(int pageIndex, AnnotProperties properties, boolean addUndo, boolean reRender,
                         DM_Event.EventListener listener, AppParams params) {
        IST_Annot annot = new IST_Annot(null, "Caret", properties.getBBox(), properties.getColor());
        annot.setProperties(properties);
        IST_AddUndoItem undoItem = new IST_AddUndoItem();
        undoItem.setCurrentValue(annot);
        undoItem.mPageIndex = pageIndex;
        DM_Event event = newEvent(DM_Event.OP_CREATE, undoItem);
        DM_Document document = AnnotViewUtil.getDocument();
        AnnotUtil.prepareAnnot(document, annot);
        com.ralderia.app.AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, "Caret", event, document,
                new AnnotAddCallback(annot, undoItem, addUndo, params, listener));
    }

    @Override
    public void modifyAnnot(DM_Annot annot, AnnotProperties properties, boolean addUndo, boolean reRender,
                            DM_Event.EventListener listener, AppParams params) {
        IST_ModifyUndoItem undoItem = new IST_ModifyUndoItem();
        undoItem.setOldValue(annot);
        annot.setProperties(properties);
        annot.setModifiedDate(AnnotUtil.getCurrentDate());
        undoItem.setCurrentValue(annot);
        if (addUndo) {
            AnnotViewUtil.getDocument().addUndoItem(undoItem);
        }
        applied(annot, reRender);
        if (listener != null) {
            listener.onEvent(null, true, 0, annot.getPage());
        }
    }

    @Override
    public void removeAnnot(DM_Annot annot, boolean addUndo, boolean reRender,
                            DM_Event.EventListener listener, AppParams params) {
        IST_AddUndoItem addItem = new IST_AddUndoItem();
        addItem.setCurrentValue(annot);
        addItem.mPageIndex = annot.getPage().getPageIndex();
        IST_DelUndoItem delItem = new IST_DelUndoItem();
        delItem.setCurrentValue(annot);
        delItem.mPageIndex = addItem.mPageIndex;
        if (addUndo) {
            AnnotViewUtil.getDocument().addUndoItem(delItem);
        }
        delItem.post(DM_Event.OP_DELETE, new RemoveAnnotEventListener(addItem, delItem));
        if (listener != null) {
            listener.onEvent(null, true, 0, annot.getPage());
        }
    }

    @Override
    public int handleEvent(int eventType, AppParams inParams, AppParams outParams) {
        return 0;
    }

    /**
     * Property 1 and 128 (a custom color) set the selected caret's color.
     */
    public void setColor(long property, int value) {
        DM_Annot annot = AnnotViewUtil.getDocument().getCurrentAnnot();
        if (annot instanceof IST_Annot) {
            annot.setColor(AnnotUtil.convertColor(value));
            applied(annot, true);
        }
    }

    public void setOpacity(int value) {
        DM_Annot annot = AnnotViewUtil.getDocument().getCurrentAnnot();
        if (annot instanceof IST_Annot) {
            annot.setOpacity(AnnotUtil.opacity100To255(value));
            applied(annot, true);
        }
    }

    private void applied(DM_Annot annot, boolean reRender) {
        if (annot.getPage() != null) {
            annot.getPage().javaAnnotModified(annot, null);
        }
        AnnotViewUtil.getDocument().setModified(true);
        if (reRender) {
            AnnotViewUtil.refresh(annot);
        }
    }

    private static DM_Event newEvent(int op, IST_UndoItem item) {
        DM_Event event = new DM_Event(op) {
            @Override
            public boolean isModifyDocument() {
                return true;
            }
        };
        event.mPageIndex = item.mPageIndex;
        event.mNM = item.mNM;
        event.mUndoItem = item;
        return event;
    }
}
