/*
 * Handles selected polygon and polyline annotations. It selects them by tap, draws a dashed
 * selection frame and places a property bar with note and delete items. Adds go to an add tool
 * chosen by type and intent. Modify and remove build an undo item, wrap it in an event and send it
 * through the tool manager, whose callback updates the page, the undo stack and the view.
 * editingAnnot and annotBackup are set on selection and cleared by resetState on deselection.
 */
package com.ralderia.annot.polygon;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotHandler;
import com.ralderia.doc.model.AnnotMenu;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_UndoItem;
import com.ralderia.read.ReaderContext;

import java.util.ArrayList;

/**
 * One constructor takes the polygon and cloud tools and the other takes the polyline tool, so the
 * tools not passed in stay null.
 */
class PolygonAnnotHandler extends AnnotHandler {

    protected AnnotAddHandler polygonTool;
    protected AnnotAddHandler polygonCloudTool;
    protected AnnotAddHandler polyLineTool;

    protected PolygonPathHelper pathHelper;

    /**
     * Holds the property bar item ids: 3 opens the note view and 2 deletes, as handled by
     * PropertyBarListener.
     */
    protected ArrayList<Integer> menuItems;
    /**
     * Dashed stroke for the selection frame; onDraw sets its colour per annotation.
     */
    private Paint strokePaint;
    float lastX = 0, lastY = 0;

    public PolygonAnnotHandler(String type, AnnotAddHandler polygonTool, AnnotAddHandler polygonCloudTool, PolygonPathHelper pathHelper) {
        super(type);
        this.polygonTool = polygonTool;
        this.polygonCloudTool = polygonCloudTool;

        this.pathHelper = pathHelper;

        initPaint();
    }

    public PolygonAnnotHandler(String type, AnnotAddHandler polyLineTool, PolygonPathHelper pathHelper) {
        super(type);
        this.polyLineTool = polyLineTool;

        this.pathHelper = pathHelper;

        initPaint();
    }

    /**
     * Both constructors call this method. It creates menuItems before buildMenuItems runs, so the
     * list exists even when that method returns early with no document.
     */
    private void initPaint() {
        menuItems = new ArrayList<Integer>();

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setPathEffect(DisplayUtil.getDashPathEffect());
        strokePaint.setStrokeWidth(DisplayUtil.getDashStrokeWidth());

        buildMenuItems();
    }

    /**
     * The result is chosen by handler type. A Polygon handler returns the plain polygon tool,
     * never the cloud tool, and any other type gets null.
     */
    @Override
    protected AnnotMenu getAnnotMenu() {
        if ("Polygon".equals(getType()))
            return polygonTool;
        else if ("PolyLine".equals(getType()))
            return polyLineTool;
        else
            return null;
    }

    /**
     * Copies the annotation's colour, its opacity rescaled from 255 to 100, and its line width
     * into the handler's style fields. It then invalidates the padded view area and shows the
     * property bar through onAnnotAdded.
     */
    @Override
    public void onSelected(DM_Annot annot, boolean refresh) {
        color = AnnotUtil.convertColor(annot.getColor());
        opacity = AnnotUtil.opacity255To100(annot.getOpacity());
        lineWidth = annot.getLineWidth();

        // A backup clone and editingAnnot are kept only for the document's current annotation.
        // onDraw and PropertyBarListener act on editingAnnot.
        if (annot == docView.getDocument().getCurrentAnnot()) {
            this.annotBackup = annot.clone();
            editingAnnot = annot;
        }

        PageView pageView = docView.getPageView(annot.getPage().getPageIndex());
        if (pageView != null) {
            if (refresh) {
                RectF annotRect = annot.getBBox().toRectF();

                pageView.convertPdfRectToPageViewRect(annotRect);
                int margin = DisplayUtil.getSelectionMargin();
                RectF tempRect = new RectF();
                // Pads the invalidated area by the selection margin plus 5 px on every side.
                // With margin 10, x from 100 to 200 becomes 85 to 215.
                tempRect.set(annotRect.left - margin - 5, annotRect.top - margin - 5, annotRect.right + margin + 5, annotRect.bottom + margin + 5);
                pageView.invalidate(AnnotUtil.toRect(tempRect));
            }
        }
        onAnnotAdded();
    }

    /**
     * The repaint is skipped when the page has expired, but editing state is still cleared and the
     * menu and property bar are still hidden.
     */
    @Override
    public void onDeselected(DM_Annot annot, boolean refresh) {
        if (!annot.getPage().isExpiried()) {
            PageView pageView = docView.getPageView(annot.getPage().getPageIndex());
            if (pageView != null) {
                if (refresh) {
                    RectF annotRect = annot.getBBox().toRectF();

                    pageView.convertPdfRectToPageViewRect(annotRect);
                    int margin = DisplayUtil.getSelectionMargin();
                    RectF tempRect = new RectF();
                    tempRect.set(annotRect.left - margin - 5, annotRect.top - margin - 5, annotRect.right + margin + 5,
                            annotRect.bottom + margin + 5);
                    pageView.invalidate(AnnotUtil.toRect(tempRect));
                }
            }
        }

        resetState();
        onAnnotModified();
        hidePropertyBar();
    }

    /**
     * Returns true when the gesture is consumed. Hit tests use the point converted to PDF
     * coordinates and also require the view's page to be the annotation's page.
     */
    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent motionEvent,
                           MotionEvent motionEvent2, int tag, PointF point, DM_Annot annot) {
        switch (tag) {
            // Tag 0 starts a drag only on the current annotation and only on a hit, storing the
            // point as both the down point and the last point. Otherwise the event is not
            // consumed.
            case 0: {
                if (annot == reader.getDocView().getDocument().getCurrentAnnot()) {
                    PointF p = new PointF(point.x, point.y);
                    pageView.convertPageViewPtToPdfPt(p);
                    if (pageView.getPageIndex() == annot.getPage().getPageIndex() && containsPoint(annot, p)) {
                        dragState = 1;
                        downPoint.set(point);
                        lastPoint.set(point);
                        return true;
                    }
                }
            }
            return false;
            case 1:
            // Tags 1 and 3 end any drag and zero the stored points.
            case 3: {
                dragState = 0;
                downPoint.set(0, 0);
                lastPoint.set(0, 0);
            }
            return true;
            case 2:
                return true;
            // Tag 100 is swallowed when AppUtil says to ignore the tap; otherwise it is handled
            // like 101.
            case 100:
                if (AppUtil.shouldIgnoreTap())
                    return true;
                // falls through
            case 101: {
                PointF p = new PointF(point.x, point.y);
                pageView.convertPageViewPtToPdfPt(p);

                // A hit on the current annotation consumes the tap, and a miss returns false. A
                // hit on another annotation makes that annotation current, and a miss on it is
                // still consumed.
                if (annot == reader.getDocView().getDocument().getCurrentAnnot()) {
                    if (pageView.getPageIndex() == annot.getPage().getPageIndex() && containsPoint(annot, p)) {
                        return true;
                    } else
                        return false;
                } else {
                    if (pageView.getPageIndex() == annot.getPage().getPageIndex() && containsPoint(annot, p)) {
                        reader.getDocView().getDocument().setCurrentAnnot(annot, true);
                        return true;
                    }
                }

                return true;
            }
            default:
                break;
        }

        return false;
    }

    /**
     * Draws only for the annotation being edited, on its own page. It draws a dashed rectangle
     * around the view box, padded by the selection margin. The colour is the annotation's colour
     * ORed with Color.BLACK, which sets the alpha byte to 0xFF.
     */
    @Override
    public void onDraw(PageView pageView, Canvas canvas, DM_Annot annot) {
        if (editingAnnot == null || editingAnnot != annot || (annot.getPage().getPageIndex() != pageView.getPageIndex()))
            return;

        canvas.save();
        RectF annotRect = new RectF();
        RectF tempRect = new RectF(annot.getBBox().toRectF());
        pageView.convertPdfRectToPageViewRect(tempRect);
        int margin = DisplayUtil.getSelectionMargin();
        annotRect.set(tempRect.left - margin, tempRect.top - margin, tempRect.right + margin, tempRect.bottom + margin);
        int color = AnnotUtil.convertColor(annot.getColor() | Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(color);

        canvas.drawRect(annotRect, strokePaint);

        canvas.restore();
    }

    /**
     * Keeps the property bar tracking the current annotation when this handler owns it. The box is
     * taken from PDF to page view to display view coordinates and passed to the bar, which is
     * re-shown only if already visible.
     */
    @Override
    public void onDraw(DocView docView, Canvas canvas) {
        DM_Annot annot = this.docView.getDocument().getCurrentAnnot();
        if (annot == null)
            return;
        com.ralderia.doc.AnnotHandler handler = annot.getAnnotHandler();
        if (handler == this) {
            PageView pageView = docView.getPageView(annot.getPage().getPageIndex());
            if (pageView == null)
                return;
            RectF rect = annot.getBBox().toRectF();
            this.docView.convertPdfRectToPageViewRect(annot.getPage().getPageIndex(), rect);
            this.docView.convertPageViewRectToDisplayViewRect(annot.getPage().getPageIndex(), rect);
            propertyBarMgr.updateRect(rect);
            if (propertyBar.isVisible()) {
                propertyBar.showRect(rect, false);
            }
        }
    }

    /**
     * Rejects anything but PolygonProperties with at least three vertices, reporting failure with
     * a null page. Valid requests go to one of three tools: the cloud tool for a Polygon with
     * intent PolygonCloud, the polygon tool for other Polygons, and the polyline tool for a
     * PolyLine. Each call is wrapped in an adapter that forwards the result.
     */
    @Override
    public void addAnnot(int annotPageIndex, AnnotProperties properties, boolean addUndo, boolean notifyMsg, DM_Event.EventListener callback, AppParams params) {
        if (properties == null || !(properties instanceof PolygonProperties)) {
            if (callback != null) callback.onEvent(null, false, 0, null);
            return;
        }

        PolygonProperties polygonProperties = (PolygonProperties) properties;
        if (polygonProperties.getVertices().size() < 3) {
            if (callback != null) callback.onEvent(null, false, 0, null);
            return;
        }

        AppLogger.debug("==/wz/color", "addAnnot()/content:Color:" + polygonProperties.getColor() + ", EndArrow:" + polygonProperties.getEndArrowStyleName());
        if ("Polygon".equals(properties.getType())) {
            if (properties.getIntent() != null && "PolygonCloud".equals(properties.getIntent())) {
                polygonCloudTool.addAnnot(annotPageIndex, properties, addUndo, notifyMsg, new PolygonCloudAddCallback(this, callback), params);
            } else {
                polygonTool.addAnnot(annotPageIndex, properties, addUndo, notifyMsg, new PolygonAddCallback(this, callback), params);
            }
        } else if ("PolyLine".equals(properties.getType())) {
            polyLineTool.addAnnot(annotPageIndex, properties, addUndo, notifyMsg, new PolyLineAddCallback(this, callback), params);
        }
    }

    /**
     * Builds the modify undo item with new values from properties and old values from annot,
     * setting both border styles to "S". The annotation itself is changed only in
     * ModifyEventCallback, after the event succeeds.
     */
    @Override
    public void modifyAnnot(DM_Annot annot, AnnotProperties properties, boolean addUndo, boolean notifyMsg, DM_Event.EventListener callback, AppParams params) {
        PLG_ModifyUndoItem undoItem = new PLG_ModifyUndoItem();
        // The page index comes from properties, not from annot, so callers must set it.
        undoItem.mPageIndex = properties.getPageIndex();
        undoItem.setCurrentValue(properties);

        undoItem.mBorderStyle = "S";

        undoItem.setOldValue(annot);
        undoItem.mOldBorderStyle = "S";


        modifyAnnotWithUndo(annot, undoItem, addUndo, notifyMsg, callback, params);
    }

    /**
     * Copies the item's page index and name onto a new modify event and passes the event to the
     * tool manager with the document and notifyMsg. ModifyEventCallback applies the change, the
     * undo entry and the repaint when the manager reports back.
     */
    protected void modifyAnnotWithUndo(DM_Annot annot, DM_UndoItem undoItem, boolean addUndo, boolean notifyMsg, DM_Event.EventListener callback, AppParams params) {
        PLG_ModifyEvent event = new PLG_ModifyEvent(undoItem);

        event.mPageIndex = undoItem.mPageIndex;
        event.mNM = undoItem.mNM;
        event.mUndoItem = undoItem;

        reader.getToolManager().notifyEventConditional(2, event.mUndoItem.mType, event,
                reader.getDocView().getDocument(), notifyMsg,
                new ModifyEventCallback(this, annot, undoItem, params, addUndo, callback));
    }


    /**
     * A null annotation returns without calling the callback, and one with no page reports
     * failure. Otherwise the annotation is deselected if it is current, snapshotted into a delete
     * undo item and sent as a delete event.
     */
    @Override
    public void removeAnnot(DM_Annot annot, boolean addUndo, boolean notifyMsg, DM_Event.EventListener callback, AppParams params) {
        if (annot == null)
            return;
        if (annot.getPage() == null) {
            if (callback != null)
                callback.onEvent(null, false, 0, null);
            return;
        }
        // cancel current annot
        if (annot == reader.getDocView().getDocument().getCurrentAnnot())
            reader.getDocView().getDocument().setCurrentAnnot(null, false);

        // The item keeps the page index and name; DeleteEventCallback finds the annotation by that
        // name and repaints the item's box.
        PLG_DeleteUndoItem undoItem = new PLG_DeleteUndoItem();
        undoItem.mPageIndex = annot.getPage().getPageIndex();
        undoItem.mNM = annot.getNM();
        undoItem.setCurrentValue(annot);

        deleteAnnotWithUndo(undoItem, addUndo, notifyMsg, callback, params);
    }

    /**
     * Works like modifyAnnotWithUndo for deletes. DeleteEventCallback removes the annotation when
     * the tool manager reports success.
     */
    private void deleteAnnotWithUndo(DM_UndoItem undoItem, boolean addUndo, boolean notifyMsg, DM_Event.EventListener callback, AppParams params) {
        PLG_DeleteEvent event = new PLG_DeleteEvent(undoItem);

        event.mPageIndex = undoItem.mPageIndex;
        event.mNM = undoItem.mNM;
        event.mUndoItem = undoItem;

        reader.getToolManager().notifyEventConditional(2, undoItem.mType, event,
                reader.getDocView().getDocument(), notifyMsg,
                new DeleteEventCallback(this, params, addUndo, callback));
    }

    /**
     * Wraps the single path from pathHelper in a one-element list; the cast requires a PLG_Annot.
     */
    @Override
    protected ArrayList<Path> buildPaths(PageView pageView, DM_Annot annot) {

        Path p = pathHelper.buildPath(pageView, (PLG_Annot) annot);


        ArrayList<Path> pathList = new ArrayList<Path>();
        pathList.add(p);

        return pathList;
    }

    /**
     * Applies the matrix in view space. The annotation's view rect is mapped, converted back to
     * PDF space and stored as the new box, and the vertices are passed to
     * PolygonPathHelper.transformVertices. dirty stays set until resetState clears it.
     */
    @Override
    protected void transformAnnot(PageView pageView, DM_Annot annot, Matrix matrix) {
        RectF r = getAnnotRect(pageView, annot);
        matrix.mapRect(r);
        pageView.convertPageViewRectToPdfRect(r);
        annot.setBBox(AnnotUtil.toDmRectF(r));

        ArrayList<PointF> oldVertices = ((PLG_Annot) annot).getVertices();
        PolygonPathHelper.transformVertices(pageView, oldVertices, matrix);
        dirty = true;
    }

    @Override
    protected void resetState() {
        annotBackup = null;
        editingAnnot = null;
        dirty = false;
    }

    /**
     * Acts only when the current annotation is a Polygon or PolyLine. It rebuilds the menu items
     * and attaches a fresh PropertyBarListener. When at least one item exists, it places the bar
     * at the box in display coordinates.
     */
    @Override
    protected void onAnnotAdded() {
        DM_Annot annot = docView.getDocument().getCurrentAnnot();
        if (annot == null)
            return;
        if (!annot.getType().equals("Polygon") && !annot.getType().equals("PolyLine"))
            return;

        // Build Menu
        buildMenuItems();
        propertyBarMgr.setItems(menuItems);
        // Set Listener
        propertyBarMgr.setListener(new PropertyBarListener(this));
        // Show Property bar.
        if (menuItems.size() > 0) {
            RectF rectF = annot.getBBox().toRectF();
            docView.convertPdfRectToPageViewRect(annot.getPage().getPageIndex(), rectF);
            docView.convertPageViewRectToDisplayViewRect(annot.getPage().getPageIndex(), rectF);
            propertyBarMgr.showAt(rectF);
        }
    }

    /**
     * Detaching the listener first means PropertyBarListener is no longer called for this handler
     * after deselection.
     */
    @Override
    protected void onAnnotModified() {
        propertyBarMgr.setListener(null);
        propertyBarMgr.hide();
    }

    @Override
    protected long getPropertyMask() {
        return pathHelper.getPropertyMask();
    }

    /**
     * Clears the list before rebuilding it. Because buildMenuItems returns early without a
     * document or current annotation, the list ends up empty in that case.
     */
    public void refreshMenu() {
        menuItems.clear();
        buildMenuItems();
    }

    /**
     * Fills menuItems from the current annotation and the document's permissions. With fileType 3,
     * the list holds only delete (2), and only when annots can be added and the annotation is not
     * restricted. Otherwise note (3) is always present, plus delete when adding is allowed and the
     * annotation is not restricted. With no document or current annotation, the list is left
     * unchanged.
     */
    protected void buildMenuItems() {
        if (docView == null || docView.getDocument() == null) {
            return;
        }
        DM_Annot crtAnnot = docView.getDocument().getCurrentAnnot();
        if (crtAnnot == null) {
            return;
        }
        boolean isReviewAnnot = AnnotUtil.isRestricted(docView.getDocument(), crtAnnot);
        menuItems.clear();
        ReaderContext reader = AppContext.getInstance().getReaderContext();
        if (reader.getDocView().getDocument().getFileDescriptor().fileType == 3) {
            if (reader.getDocView().getDocument().canAddAnnot() && !isReviewAnnot) {
                menuItems.add(2);
            }

        } else {
            if (reader.getDocView().getDocument().canAddAnnot()) {
                if (isReviewAnnot) {
                    menuItems.add(3);
                } else {
                    menuItems.add(3);
                    menuItems.add(2);
                }
            } else {
                menuItems.add(3);
            }
        }
    }

    /**
     * Touches on the whole view are never consumed here.
     */
    @Override
    public boolean onTouchEvent(DocView docView, MotionEvent motionEvent, MotionEvent motionEvent2, int tag, PointF point) {
        return false;
    }

    /**
     * Sets paint to draw annot on pageView: its colour with its opacity, and its line width
     * scaled to the page view.
     */
    void setupAnnotPaint(PageView pageView, Paint paint, PLG_Annot annot) {
        paint.setColor(AnnotUtil.convertColor(annot.getColor()));
        // Opacity is used unconverted because the annotation stores it on the 0 to 255 scale, the
        // same value onSelected rescales to 100.
        paint.setAlpha(annot.getOpacity());
        paint.setStrokeWidth(pageView.convertPdfSizeToPageViewSize(annot.getLineWidth()));
    }
}
