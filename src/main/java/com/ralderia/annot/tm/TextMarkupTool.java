package com.ralderia.annot.tm;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReaderContext;

import java.util.ArrayList;

/**
 * Creation tool shared by underline, squiggly and strikeout: dragging over text selects it line by
 * line, and lifting the finger marks the selection up. Subclasses build and add the annotation.
 */
public abstract class TextMarkupTool implements DocSelection {
    protected final ReaderContext reader;
    protected final TextSelection selection = new TextSelection();
    protected final Paint selectionPaint = new Paint();
    public int color;
    public int opacity = 255;
    protected boolean active;
    protected int pageIndex = -1;
    public boolean continuous;
    public boolean skipRefresh;
    public boolean modified;
    public DM_Annot pendingAnnot;

    protected TextMarkupTool(int color) {
        reader = AppContext.getInstance().getReaderContext();
        this.color = color;
        selectionPaint.setAntiAlias(true);
        selectionPaint.setStyle(Paint.Style.FILL);
        selectionPaint.setColor(0x400000FF);
        continuous = AppContext.getInstance().getSettings().getBoolean(getName(), false);
    }

    public abstract String getName();

    /**
     * Builds the annotation over rects (PDF coordinates, one per text line) on pageView's page.
     */
    public abstract void createAnnot(PageView pageView, ArrayList<RectF> rects, DM_Event.EventListener listener);

    public void setProperties(int color, int opacity) {
        this.color = color;
        this.opacity = opacity;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int correspondingReadState() {
        return 0;
    }

    public void onActivate() {
        active = true;
        selection.clear();
        pageIndex = -1;
    }

    public void onDeactivate() {
        active = false;
        clearSelection();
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

    public boolean onTouchEvent(DocView docView, MotionEvent e, MotionEvent mapped, int eventType, PointF point) {
        return false;
    }

    /**
     * Down starts a selection at the character under the finger, a move extends it and up marks
     * the selected text. point is in page view coordinates.
     */
    public boolean onTouchEvent(PageView pageView, MotionEvent e, MotionEvent mapped, int eventType, PointF point) {
        if (!active) {
            return false;
        }
        PointF pdfPoint = new PointF(point.x, point.y);
        pageView.convertPageViewPtToPdfPt(pdfPoint);
        int charIndex = pageView.getPage().getTextPage().getCharIndexAtPoint(pdfPoint, 1000, 1000);
        switch (eventType) {
            case MotionEvent.ACTION_DOWN:
                clearSelection();
                if (charIndex < 0) {
                    return false;
                }
                pageIndex = pageView.getPageIndex();
                selection.start(pageView.getPage(), charIndex, null);
                invalidate(pageView);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pageIndex != pageView.getPageIndex()) {
                    return true;
                }
                if (charIndex >= 0) {
                    selection.update(pageView.getPage(), charIndex, null);
                    invalidate(pageView);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (eventType == MotionEvent.ACTION_CANCEL || pageIndex != pageView.getPageIndex()
                        || selection.getRects().isEmpty()) {
                    clearSelection();
                    return true;
                }
                ArrayList<RectF> rects = new ArrayList<RectF>();
                for (RectF r : selection.getRects()) {
                    rects.add(new RectF(r));
                }
                invalidate(pageView);
                createAnnot(pageView, rects, null);
                selection.clear();
                if (!continuous) {
                    reader.getToolManager().setActiveTool((DocSelection) null);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Shades the selected lines while the finger is down.
     */
    public void onDraw(PageView pageView, Canvas canvas) {
        if (pageView.getPageIndex() != pageIndex) {
            return;
        }
        for (RectF r : selection.getRects()) {
            RectF rect = new RectF(r);
            pageView.convertPdfRectToPageViewRect(rect);
            canvas.drawRect(rect, selectionPaint);
        }
    }

    /**
     * Fills a new markup with the tool's style, a fresh name, the author and the dates, and its
     * geometry from rects.
     */
    protected void initAnnot(TextMarkupBaseAnnot annot, ArrayList<RectF> rects, String contents) {
        annot.setColor((color & 0xFFFFFF) | (opacity << 24));
        annot.setOpacity(opacity);
        annot.setNM(AnnotUtil.getUuid(null));
        annot.setAuthor(DisplayUtil.getAuthor(reader.getDocView().getDocument()));
        annot.setFlags(4);
        String date = AnnotUtil.getCurrentDate();
        annot.setCreationDate(date);
        annot.setModifiedDate(date);
        annot.setContents(contents == null ? "" : contents);
        annot.setBBox(AnnotUtil.toDmRectF(union(rects)));
        annot.setRectFs(rects);
    }

    /**
     * Sends the add event for annot; MarkupAddCallback puts it on the page once the document has
     * it.
     */
    protected void postAdd(String type, DM_Event event, TextMarkupBaseAnnot annot, TextMarkupUndoItem undoItem,
                           int pageIndex, boolean addUndo, AppParams params, DM_Event.EventListener listener) {
        undoItem.setCurrentValue(annot);
        undoItem.mPageIndex = pageIndex;
        undoItem.setRectFs(annot.getRectFs());
        undoItem.setCoords(annot.getCoords());
        event.mType = DM_Event.OP_CREATE;
        event.mPageIndex = pageIndex;
        event.mNM = annot.getNM();
        event.mUndoItem = undoItem;
        AnnotUtil.prepareAnnot(reader.getDocView().getDocument(), annot);
        reader.getToolManager().notifyEvent(2, type, event, reader.getDocView().getDocument(),
                new MarkupAddCallback(this, annot, undoItem, addUndo, params, listener));
    }

    /**
     * Line rects for an annotation made from properties: the markup's quad points, the given rects,
     * or the bbox alone.
     */
    protected static ArrayList<RectF> rectsFor(AnnotProperties properties, ArrayList<RectF> rects, DM_RectF bbox) {
        ArrayList<RectF> result = new ArrayList<RectF>();
        if (properties instanceof TextMarkupAnnot && ((TextMarkupAnnot) properties).getCoords() != null) {
            ArrayList<PointF> coords = ((TextMarkupAnnot) properties).getCoords();
            MarkupQuad q = new MarkupQuad();
            for (int i = 0; i + 3 < coords.size(); i += 4) {
                q.a = coords.get(i);
                q.b = coords.get(i + 1);
                q.c = coords.get(i + 2);
                q.d = coords.get(i + 3);
                result.add(q.toRectF());
            }
        } else if (rects != null) {
            result.addAll(rects);
        } else if (bbox != null) {
            result.add(bbox.toRectF());
        }
        return result;
    }

    public int handleEventFromJni(int eventID, AppParams inParams, AppParams outParams) {
        return 0;
    }

    protected void clearSelection() {
        if (pageIndex >= 0) {
            PageView pageView = reader.getDocView().getPageView(pageIndex);
            if (pageView != null) {
                invalidate(pageView);
            }
        }
        selection.clear();
        pageIndex = -1;
    }

    private void invalidate(PageView pageView) {
        if (selection.getRects().isEmpty()) {
            return;
        }
        RectF bbox = new RectF(selection.getBBox());
        pageView.convertPdfRectToPageViewRect(bbox);
        pageView.invalidate(AnnotUtil.toRect(bbox));
    }

    /**
     * Quad points (four per line: top-left, top-right, bottom-left, bottom-right) of line rects
     * in PDF coordinates.
     */
    public static ArrayList<PointF> toCoords(ArrayList<RectF> rects) {
        ArrayList<PointF> coords = new ArrayList<PointF>();
        MarkupQuad q = new MarkupQuad();
        for (RectF r : rects) {
            q.set(r);
            coords.add(q.a);
            coords.add(q.b);
            coords.add(q.c);
            coords.add(q.d);
        }
        return coords;
    }

    /**
     * The rect that bounds all line rects, in PDF order (top above bottom).
     */
    public static RectF union(ArrayList<RectF> rects) {
        RectF box = null;
        for (RectF r : rects) {
            float top = Math.max(r.top, r.bottom);
            float bottom = Math.min(r.top, r.bottom);
            if (box == null) {
                box = new RectF(r.left, top, r.right, bottom);
            } else {
                box.set(Math.min(box.left, r.left), Math.max(box.top, top), Math.max(box.right, r.right),
                        Math.min(box.bottom, bottom));
            }
        }
        return box == null ? new RectF() : box;
    }
}
