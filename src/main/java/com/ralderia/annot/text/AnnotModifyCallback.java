package com.ralderia.annot.text;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ralderia.annot.common.AnnotAddCallback;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReaderContext;

/**
 * Note creation tool: a tap on a page puts a note icon there with the tool's color, opacity and
 * icon type. It also adds notes from properties for other modules.
 */
public class AnnotModifyCallback implements DocSelection {
    /**
     * Size of a new note icon in PDF units.
     */
    private static final float ICON_SIZE = 20.0f;

    private final ReaderContext reader;
    private int color;
    private int opacity = 255;
    private int iconType = TextIconTypes.COMMENT;
    private boolean continuousAdd;

    public AnnotModifyCallback() {
        reader = AppContext.getInstance().getReaderContext();
    }

    public String getName() {
        return "TextTool";
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setOpacity(int opacity) {
        this.opacity = AnnotUtil.opacity100To255(opacity);
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setContinuousAdd(boolean continuousAdd) {
        this.continuousAdd = continuousAdd;
    }

    public boolean isContinuousAdd() {
        return continuousAdd;
    }

    public int correspondingReadState() {
        return 0;
    }

    public void onActivate() {
    }

    public void onDeactivate() {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && reader.getToolManager().getActiveTool() == this) {
            reader.getToolManager().setActiveTool((DocSelection) null);
            return true;
        }
        return false;
    }

    public void onDraw(DocView docView, Canvas canvas) {
    }

    public void onDraw(PageView pageView, Canvas canvas) {
    }

    public boolean onTouchEvent(DocView docView, MotionEvent e, MotionEvent mapped, int eventType, PointF point) {
        return false;
    }

    /**
     * Lifting the finger on a page adds a note whose icon's top-left corner is under it.
     */
    public boolean onTouchEvent(PageView pageView, MotionEvent e, MotionEvent mapped, int eventType, PointF point) {
        if (eventType != MotionEvent.ACTION_UP) {
            return eventType == MotionEvent.ACTION_DOWN;
        }
        if (!reader.getDocView().getDocument().canAddAnnot()) {
            return true;
        }
        PointF pdfPoint = new PointF(point.x, point.y);
        pageView.convertPageViewPtToPdfPt(pdfPoint);
        DM_RectF bbox = new DM_RectF(pdfPoint.x, pdfPoint.y, pdfPoint.x + ICON_SIZE, pdfPoint.y - ICON_SIZE);
        TA_Annot annot = new TA_Annot(null, "Text", bbox, color, iconType);
        annot.setOpacity(opacity);
        annot.setNM(AnnotUtil.getUuid(null));
        annot.setAuthor(DisplayUtil.getAuthor(reader.getDocView().getDocument()));
        annot.setSubject("Comment");
        annot.setFlags(28);
        String date = AnnotUtil.getCurrentDate();
        annot.setCreationDate(date);
        annot.setModifiedDate(date);
        post(pageView.getPageIndex(), annot, true, null, null);
        if (!continuousAdd) {
            reader.getToolManager().setActiveTool((DocSelection) null);
        }
        return true;
    }

    /**
     * Adds a note from properties, e.g. from a review or an import.
     */
    public void onAddAnnot(int pageIndex, TextNoteData properties, boolean addUndo, boolean sync,
                           DM_Event.EventListener listener, AppParams params) {
        TA_Annot annot = new TA_Annot(null, "Text", properties.getBBox(), properties.getColor(),
                TextIconTypes.fromName(properties.getIconName()));
        annot.setProperties(properties);
        post(pageIndex, annot, addUndo, params, listener);
    }

    public int handleEventFromJni(int eventID, AppParams inParams, AppParams outParams) {
        return 0;
    }

    private void post(int pageIndex, TA_Annot annot, boolean addUndo, AppParams params, DM_Event.EventListener listener) {
        AnnotUtil.prepareAnnot(reader.getDocView().getDocument(), annot);
        TA_AddUndoItem undoItem = new TA_AddUndoItem();
        undoItem.setCurrentValue(annot);
        undoItem.mPageIndex = pageIndex;
        undoItem.mIcon = annot.getIconType();
        TA_Event event = new TA_Event(undoItem);
        event.mType = DM_Event.OP_CREATE;
        reader.getToolManager().notifyEvent(2, "Text", event, reader.getDocView().getDocument(),
                new AnnotAddCallback(annot, undoItem, addUndo, params, listener));
    }
}
