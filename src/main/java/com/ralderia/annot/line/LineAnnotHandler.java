/*
 * Lets the user select, move, reshape and edit line annotations, including arrow variants chosen
 * by intent, and records each add, modify and remove as a document event carrying an undo item.
 * Touch handling keeps shared state in dragState, touchMode, handleIndex, downPoint and lastPoint;
 * onDraw(PageView) reads that state to preview the dragged line live. The final release writes new
 * end points and bounds back to the annotation and sets dirty, and deselection then records the
 * change with annotBackup as the old value through recordModify and sendModifyEvent. Shapes,
 * bounds, tools and arrow endings come from the LineGeometry given to the constructor, and the
 * property bar buttons built in updateToolbarButtons are acted on by PropertyBarListener.
 */
package com.ralderia.annot.line;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotHandler;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.AnnotMenu;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;
import com.ralderia.view.annot.AnnotGeometry;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.propertybar.PropertyBarController;

import java.util.ArrayList;

/**
 * Annotation handler for line and arrow annotations.
 */
class LineAnnotHandler extends AnnotHandler {

    /**
     * Geometry and style source: bounds, paths, per-intent tools, arrow endings, subject names and
     * the property mask all come from it.
     */
    protected LineGeometry mAnnotStyle;
    /**
     * Ids of the property bar buttons for the current annotation, rebuilt by updateToolbarButtons
     * and handed to propertyBarMgr in onAnnotAdded.
     */
    protected java.util.ArrayList<Integer> mToolbarButtons;

    public LineAnnotHandler(LineGeometry geom) {
        super("Line");
        mAnnotStyle = geom;

        // Initial color, opacity and width come from whichever tool getAnnotMenu picks.
        color = getAnnotMenu().getColor();
        opacity = getAnnotMenu().getOpacity();
        lineWidth = getAnnotMenu().getThickness();

        mToolbarButtons = new java.util.ArrayList<>();
    }

    @Override
    protected AnnotMenu getAnnotMenu() {
        // Uses the tool for the current annotation's intent only when that annotation has this
        // handler's type; with no document, no current annotation or another type, the tool for
        // the empty intent is used.
        if (docView.getDocument() != null) {
            DM_Annot currentAnnot = docView.getDocument().getCurrentAnnot();
            if (currentAnnot != null && currentAnnot.getType().equals(type)) {
                return mAnnotStyle.getTool(currentAnnot.getIntent());
            }
        }
        return mAnnotStyle.getTool("");
    }

    @Override
    public void setLineWidth(float value) {
        super.setLineWidth(value);

        // With an annotation being edited, its bounding box is rebuilt from its unchanged end
        // points and the new width, so the box grows or shrinks with the stroke.
        if (editingAnnot != null) {
            LINE_Annot annotTemp = (LINE_Annot) editingAnnot;
            RectF rectNewF = mAnnotStyle.createBounds(annotTemp.getStartPoint(), annotTemp.getStopPoint(), value);
            // Swaps so top always holds the larger value before the box is stored; for example top
            // 10 and bottom 40 become top 40 and bottom 10.
            if (rectNewF.bottom > rectNewF.top) {
                float t = rectNewF.top;
                rectNewF.top = rectNewF.bottom;
                rectNewF.bottom = t;
            }
            annotTemp.setBBox(new DM_RectF(rectNewF));
        }
    }

    @Override
    public boolean containsPoint(DM_Annot annot, PointF point) {
        LINE_Annot line = (LINE_Annot) annot;
        PointF spt = line.getStartPoint();
        PointF ept = line.getStopPoint();

        // A hit needs the point within t = lineWidth * arrowSizeFactor / 2 of the line, plus
        // either an on-segment result or a segment shorter than t. With t = 3, a point 2 units
        // from the line hits only if isOnSegment accepts it, unless the whole line is under 3
        // units long.
        float dist = AnnotUtil.distanceToLine(point, spt, ept);
        boolean onSide;
        onSide = AnnotUtil.isOnSegment(point, spt, ept);
        return dist < annot.getLineWidth() * LineGeometry.arrowSizeFactor / 2.0f &&
                (onSide || AnnotUtil.distance(spt, ept) < annot.getLineWidth() * LineGeometry.arrowSizeFactor / 2.0f);
    }

    @Override
    public void onSelected(DM_Annot annot, boolean modify) {
        // The chosen annotation's color, opacity (rescaled by opacity255To100) and width are
        // copied into the handler fields before the superclass handles the selection.
        this.color = AnnotUtil.convertColor(annot.getColor());
        this.opacity = AnnotUtil.opacity255To100(annot.getOpacity());
        this.lineWidth = annot.getLineWidth();
        super.onSelected(annot, modify);
    }

    @Override
    public void onDeselected(DM_Annot annot, boolean addUndo) {
        // Unchanged annotations take the plain superclass path. After a drag has set dirty, the
        // edit is recorded with annotBackup as the old value and an AnnotChangeListener that
        // resets state once another annotation is current, then the bar listener is removed and
        // the bar hidden.
        if (!dirty) {
            super.onDeselected(annot, addUndo);
        } else {
            recordModify(editingAnnot, annotBackup, true, addUndo, false, new AnnotChangeListener(this));
            onAnnotModified();
            hidePropertyBar();
        }
    }

    /**
     * Handle touch events for moving a selected line or dragging one of its end points.
     * Touch mode 0 moves the whole line, touch mode 1 drags the end point given by handleIndex.
     */
    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent motionEvent, MotionEvent motionEvent1, int action, PointF pointF, DM_Annot annot) {
        LINE_Annot lineAnnot = (LINE_Annot) annot;
        // The action codes follow MotionEvent: 0 down, 1 up, 2 move, 3 cancel; 100 and 101 go
        // straight to the superclass.
        switch (action) {
            case 0: {
                // Only the current annotation, on the page being touched, can be grabbed.
                if (pageView.getPageIndex() != annot.getPage().getPageIndex() || annot != docView.getDocument().getCurrentAnnot()) {
                    return false;
                }

                // End points are converted to page view coordinates to match the touch point.
                // Handles are tested before the line body, so pressing on an end reshapes the line
                // instead of moving it.
                PointF start = new PointF(lineAnnot.getStartPoint().x, lineAnnot.getStartPoint().y);
                PointF stop = new PointF(lineAnnot.getStopPoint().x, lineAnnot.getStopPoint().y);
                pageView.convertPdfPtToPageViewPt(start);
                pageView.convertPdfPtToPageViewPt(stop);
                handleIndex = AnnotGeometry.hitTestLineHandle(start, stop, pointF);
                if (handleIndex != -1) {
                    dragState = 1;
                    touchMode = 1;
                    downPoint.set(pointF);
                    lastPoint.set(pointF);
                    return true;
                }
                // The body test works in PDF coordinates because containsPoint uses the stored end
                // points and line width directly.
                PointF point = new PointF(pointF.x, pointF.y);
                pageView.convertPageViewPtToPdfPt(point);
                if (containsPoint(annot, point)) {
                    dragState = 1;
                    touchMode = 0;
                    downPoint.set(pointF);
                    lastPoint.set(pointF);
                    return true;
                }
                return false;
            }
            case 1:
            case 2:
            case 3: {
                // Move, up and cancel only act while a drag started on this annotation's page and
                // it is still current; otherwise the method falls through and returns false.
                if (dragState > 0 && pageView.getPageIndex() == annot.getPage().getPageIndex() &&
                        annot == docView.getDocument().getCurrentAnnot()) {
                    // A locked annotation, or a document that does not allow adding annotations,
                    // consumes the gesture without changing anything. On release the drag state is
                    // cleared and the property bar is shown again over the unmoved annotation.
                    if (AnnotUtil.isLocked(docView.getDocument(), annot) ||
                            !docView.getDocument().canAddAnnot()) {
                        if (action == 1 || action == 3) {
                            dragState = 0;
                            downPoint.set(0, 0);
                            lastPoint.set(0, 0);
                            touchMode = -1;
                            handleIndex = -1;
                            if (editingAnnot == docView.getDocument().getCurrentAnnot()) {
                                // Both deltas are zero here because the points were just reset.
                                RectF rect = AnnotGeometry.calculateRect(pageView, annot, touchMode, handleIndex, lastPoint.x - downPoint.x, lastPoint.y - downPoint.y);
                                docView.convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), rect);
                                propertyBarMgr.showAt(rect);
                            }
                        }
                        return true;
                    }
                    // Whole-line moves are delegated to the superclass; only end-point drags are
                    // handled below.
                    if (touchMode == 0) {
                        return super.onTouchEvent(pageView, motionEvent, motionEvent1, action, pointF, annot);
                    } else if (touchMode == 1) {
                        float lineWidth = pageView.convertPdfSizeToPageViewSize(annot.getLineWidth());
                        PointF point = new PointF(pointF.x, pointF.y);
                        // The finger position is adjusted against the page using the stroke width
                        // in page view units.
                        AnnotGeometry.adjustPointInPage(pageView, point, lineWidth);

                        // Repaints only when the point actually moved. The old and new stroke
                        // bounds are united and inflated so both the vacated and the newly covered
                        // areas are redrawn; dragging the stop end from (100,100) to (120,90)
                        // refreshes the union of the bounds of start to (100,100) and start to
                        // (120,90).
                        if (point.x != lastPoint.x || point.y != lastPoint.y) {
                            if (propertyBarMgr.isShowing()) {
                                propertyBarMgr.hide();
                            }
                            PointF start = new PointF(lineAnnot.getStartPoint().x, lineAnnot.getStartPoint().y);
                            PointF stop = new PointF(lineAnnot.getStopPoint().x, lineAnnot.getStopPoint().y);
                            pageView.convertPdfPtToPageViewPt(start);
                            pageView.convertPdfPtToPageViewPt(stop);
                            RectF oldRect, newRect;
                            if (handleIndex == 0) {
                                oldRect = mAnnotStyle.createBounds(lastPoint, stop, lineWidth);
                                newRect = mAnnotStyle.createBounds(point, stop, lineWidth);
                            } else {
                                oldRect = mAnnotStyle.createBounds(start, lastPoint, lineWidth);
                                newRect = mAnnotStyle.createBounds(start, point, lineWidth);
                            }
                            newRect.union(oldRect);

                            AnnotGeometry.inflate(newRect);
                            pageView.refresh(newRect);
                            lastPoint.set(point);
                        }

                        // On release the dragged end becomes calcEndPoint(fixed end, lastPoint),
                        // the same value the preview draws. Bounds are computed in page view units
                        // and converted to PDF along with the point, and dirty makes onDeselected
                        // record the change. A release at the down point stores nothing.
                        if (action == 1 || action == 3) {
                            if (!lastPoint.equals(downPoint)) {
                                PointF start = new PointF(lineAnnot.getStartPoint().x, lineAnnot.getStartPoint().y);
                                PointF stop = new PointF(lineAnnot.getStopPoint().x, lineAnnot.getStopPoint().y);
                                pageView.convertPdfPtToPageViewPt(start);
                                pageView.convertPdfPtToPageViewPt(stop);
                                RectF rect;
                                if (handleIndex == 0) {
                                    start.set(AnnotGeometry.calcEndPoint(stop, lastPoint));
                                    rect = mAnnotStyle.createBounds(start, stop, lineWidth);
                                    pageView.convertPageViewPtToPdfPt(start);
                                    lineAnnot.setStartPoint(start);
                                } else {
                                    stop.set(AnnotGeometry.calcEndPoint(start, lastPoint));
                                    rect = mAnnotStyle.createBounds(start, stop, lineWidth);
                                    pageView.convertPageViewPtToPdfPt(stop);
                                    lineAnnot.setStopPoint(stop);
                                }
                                pageView.convertPageViewRectToPdfRect(rect);
                                lineAnnot.setBBox(new DM_RectF(rect));
                                dirty = true;
                            }
                            // Drag state is cleared whether or not the line changed, so the next
                            // down starts from touchMode -1 and handleIndex -1.
                            dragState = 0;
                            downPoint.set(0, 0);
                            lastPoint.set(0, 0);
                            touchMode = -1;
                            handleIndex = -1;

                            if (editingAnnot == docView.getDocument().getCurrentAnnot()) {
                                RectF rect = AnnotGeometry.calculateRect(pageView, annot, touchMode, handleIndex, lastPoint.x - downPoint.x, lastPoint.y - downPoint.y);
                                docView.convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), rect);
                                propertyBarMgr.showAt(rect);
                            }
                        }
                    }
                    return true;
                }
                break;
            }
            case 100:
            case 101:
                return super.onTouchEvent(pageView, motionEvent, motionEvent1, action, pointF, annot);
        }

        return false;
    }

    @Override
    public void onDraw(PageView pageView, Canvas canvas, DM_Annot dmAnnot) {
        // Draws only the annotation being edited, and only on the page that holds it.
        if (dmAnnot == null || !dmAnnot.getType().equals(type) || editingAnnot != dmAnnot) return;
        if (dmAnnot.getPage().getPageIndex() != pageView.getPageIndex()) return;
        LINE_Annot lineAnnot = (LINE_Annot) dmAnnot;
        PointF start = new PointF(lineAnnot.getStartPoint().x, lineAnnot.getStartPoint().y);
        PointF stop = new PointF(lineAnnot.getStopPoint().x, lineAnnot.getStopPoint().y);
        pageView.convertPdfPtToPageViewPt(start);
        pageView.convertPdfPtToPageViewPt(stop);
        // Live preview: touchMode 0 shifts both ends by lastPoint minus downPoint, so down (50,50)
        // and last (60,45) move each end by (10,-5); touchMode 1 replaces only the dragged end, as
        // the release will.
        if (touchMode == 0) {
            float dx = lastPoint.x - downPoint.x;
            float dy = lastPoint.y - downPoint.y;
            start.offset(dx, dy);
            stop.offset(dx, dy);
        } else if (touchMode == 1) {
            if (handleIndex == 0) {
                start.set(AnnotGeometry.calcEndPoint(stop, lastPoint));
            } else {
                stop.set(AnnotGeometry.calcEndPoint(start, lastPoint));
            }
        }
        float lineWidth = pageView.convertPdfSizeToPageViewSize(dmAnnot.getLineWidth());
        Path path = mAnnotStyle.createPath(dmAnnot.getIntent(), start, stop, lineWidth);

        setupPaint(pageView, paint, editingAnnot);
        canvas.drawPath(path, paint);

        if (dmAnnot == docView.getDocument().getCurrentAnnot()) {
            // ORing with 0xFF000000 gives the color full alpha, while opacity is passed
            // separately. Handles are drawn only while this annotation is current.
            AnnotGeometry.drawLineControls(canvas, start, stop, AnnotUtil.convertColor(dmAnnot.getColor() | 0xFF000000), dmAnnot.getOpacity(), 0);
        }
    }

    @Override
    public void onDraw(DocView docView, Canvas canvas) {
        DM_Annot currentDMAnnot;
        if ((currentDMAnnot = docView.getDocument().getCurrentAnnot()) != null) {
            PageView pageView = docView.getPageView(currentDMAnnot.getPage().getPageIndex());
            if (pageView != null) {
                if (touchMode == 1 && handleIndex == -1) {
                    return;
                }
                // Keeps the property bar anchored to the current annotation: its PDF bounding box
                // is converted to page view, then display view coordinates, and the bar is moved
                // there if visible.
                RectF boundRectF = currentDMAnnot.getBBox().toRectF();
                this.docView.convertPdfRectToPageViewRect(currentDMAnnot.getPage().getPageIndex(), boundRectF);
                docView.convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), boundRectF);
                this.propertyBarMgr.updateRect(boundRectF);
                if (this.propertyBar.isVisible()) this.propertyBar.showRect(boundRectF, false);
            }
        }
    }

    @Override
    public boolean canTouch(DM_Annot dmAnnot) {
        return true;
    }

    @Override
    public void addAnnot(int pageIndex, AnnotProperties annotProperties, boolean addUndo, boolean selectAnnot, DM_Event.EventListener listener, AppParams p) {
        LINE_Annot dm_annot = new LINE_Annot(null);
        dm_annot.setProperties(annotProperties);
        // Bounds are set only when both end points are present; the box is built in left, bottom,
        // right, top order.
        if (dm_annot.getStartPoint() != null && dm_annot.getStopPoint() != null) {
            RectF boundF = mAnnotStyle.createBounds(dm_annot.getStartPoint(), dm_annot.getStopPoint(), dm_annot.getLineWidth());
            dm_annot.setBBox(new DM_RectF(boundF.left, boundF.bottom, boundF.right, boundF.top));
        }
        commitNewAnnot(pageIndex, dm_annot, addUndo, selectAnnot, new AddCompleteCallback(this, listener), p);
    }

    protected LINE_Annot createLineAnnot(int pageIndex, DM_RectF rect, int color, int opacity, float lineWidth, PointF startPoint, PointF stopPoint, String intent, boolean addUndo, ResultCallback<DM_Page, DM_Annot, Void> callback) {
        // The new annotation gets flags 4, arrow endings when the geometry lists any for the
        // intent, and the geometry's name as subject. It is committed without being selected, and
        // the same object is returned.
        LINE_Annot lineAnnotTemp = LINE_Annot.create(docView.getDocument(), null, intent, rect, color, opacity, lineWidth, startPoint, stopPoint);
        lineAnnotTemp.setFlags(4);

        java.util.ArrayList<String> endings = mAnnotStyle.getArrowItems(intent);
        if (endings != null)
            lineAnnotTemp.setEndingStyles(endings);

        lineAnnotTemp.setSubject(mAnnotStyle.getAnnotName(intent));

        commitNewAnnot(pageIndex, lineAnnotTemp, addUndo, false, callback, null);

        return lineAnnotTemp;
    }

    /**
     * Commit the line annotation to the document and send an add event.
     *
     * @param pageIndex index of the page
     * @param lineAnnot the line annotation to commit
     */
    protected void commitNewAnnot(int pageIndex, LINE_Annot lineAnnot, boolean addUndo, boolean selectAnnot, ResultCallback<DM_Page, DM_Annot, Void> callback, AppParams p) {
        // prepareAnnot runs before the undo item takes the annotation as its current value, and
        // the event carries the annotation's NM.
        AnnotUtil.prepareAnnot(docView.getDocument(), lineAnnot);

        DM_UndoItem undo = new LINE_AddUndoItem(this);
        undo.mPageIndex = pageIndex;
        undo.setCurrentValue(lineAnnot);

        DM_Event event = new DM_Event(101);
        event.mPageIndex = pageIndex;
        event.mNM = lineAnnot.getNM();
        event.mUndoItem = undo;
        event.mUseOldValue = false;
        addAnnotWithEvent(pageIndex, lineAnnot, event, addUndo, selectAnnot, callback, p);
    }

    @Override
    public void modifyAnnot(DM_Annot dmAnnot, AnnotProperties annotProperties, boolean addUndo, boolean selectAnnot, DM_Event.EventListener listener, AppParams p) {
        // The new properties become the undo item's current value and the existing annotation its
        // old value; sendModifyEvent applies the current value (useOldValue false) and always adds
        // an event here.
        LINE_ModifyUndoItem undo = new LINE_ModifyUndoItem(this);
        undo.mPageIndex = annotProperties.getPageIndex();
        undo.setCurrentValue(annotProperties);
        undo.setOldValue(dmAnnot);
        sendModifyEvent(undo, false, true, addUndo, selectAnnot, listener, p);
    }

    protected void recordModify(DM_Annot newAnnot, DM_Annot oldAnnot, boolean addEvent, boolean addUndo, boolean selectAnnot, DM_Event.EventListener listener) {
        // Unlike modifyAnnot, the page comes from the annotation itself and a modification date is
        // stamped; the caller chooses whether an event is added.
        DM_UndoItem undo = new LINE_ModifyUndoItem(this);
        undo.mPageIndex = newAnnot.getPage().getPageIndex();
        undo.setOldValue(oldAnnot);
        undo.setCurrentValue(newAnnot);
        undo.mModifiedDate = AnnotUtil.getCurrentDate();

        sendModifyEvent(undo, false, addEvent, addUndo, selectAnnot, listener, null);
    }

    protected void sendModifyEvent(DM_UndoItem undoItem, boolean useOldValue, boolean addEvent, boolean addUndo, boolean selectAnnot, DM_Event.EventListener listener, AppParams p) {
        // Shared by modifyAnnot and recordModify: page and NM are copied from the undo item, and
        // the listener is wrapped in ModifyCompleteCallback.
        DM_Event event = new DM_Event(103);
        event.mPageIndex = undoItem.mPageIndex;
        event.mNM = undoItem.mNM;
        event.mUndoItem = undoItem;
        event.mUseOldValue = useOldValue;
        modifyAnnotWithEvent(event, addEvent, addUndo, selectAnnot, new ModifyCompleteCallback(this, listener), p);
    }

    @Override
    public void removeAnnot(DM_Annot dmAnnot, boolean addUndo, boolean selectAnnot, DM_Event.EventListener listener, AppParams p) {
        // The delete undo item holds the annotation only as its old value, with the page taken
        // from the annotation.
        DM_UndoItem undo = new LINE_DeleteUndoItem(this);
        undo.mPageIndex = dmAnnot.getPage().getPageIndex();
        undo.setOldValue(dmAnnot);
        sendDeleteEvent(undo, addUndo, selectAnnot, listener, p);

    }

    protected void sendDeleteEvent(DM_UndoItem undoItem, boolean addUndo, boolean selectAnnot, DM_Event.EventListener listener, AppParams p) {
        // Mirrors sendModifyEvent for removal, with DeleteCompleteCallback relaying the result.
        DM_Event event = new DM_Event(102);
        event.mPageIndex = undoItem.mPageIndex;
        event.mNM = undoItem.mNM;
        event.mUndoItem = undoItem;
        event.mUseOldValue = false;
        removeAnnotWithEvent(event, addUndo, selectAnnot, new DeleteCompleteCallback(this, listener), p);
    }

    @Override
    protected java.util.ArrayList<Path> buildPaths(PageView pageView, DM_Annot annot) {
        LINE_Annot line = (LINE_Annot) annot;

        // Returns one path in page view units built from the stored end points, width and intent:
        // the shape onDraw produces without any drag offset.
        float lineWidth = pageView.convertPdfSizeToPageViewSize(annot.getLineWidth());
        PointF pointFStart = new PointF();
        PointF pointFStop = new PointF();

        pointFStart.set(line.getStartPoint());
        pointFStop.set(line.getStopPoint());

        pageView.convertPdfPtToPageViewPt(pointFStart);
        pageView.convertPdfPtToPageViewPt(pointFStop);

        Path path;
        path = mAnnotStyle.createPath(annot.getIntent(), pointFStart, pointFStop, lineWidth);

        java.util.ArrayList<Path> paths = new java.util.ArrayList<>();
        paths.add(path);
        return paths;
    }


    @Override
    protected void transformAnnot(PageView pageView, DM_Annot annot, Matrix matrix) {
        // The bounding box is mapped through the matrix in page view space, then converted to PDF
        // and stored.
        RectF rect = getAnnotRect(pageView, annot);
        matrix.mapRect(rect);
        pageView.convertPageViewRectToPdfRect(rect);
        annot.setBBox(AnnotUtil.toDmRectF(rect));
        float[] tarrayOfFloat = {0.0F, 0.0F};

        LINE_Annot lineAnnot = (LINE_Annot) annot;
        PointF startPointF = lineAnnot.getStartPoint();
        PointF stopPointF = lineAnnot.getStopPoint();
        // Each end point goes from PDF to page view, through the matrix by way of a two-float
        // array (the form Matrix.mapPoints takes), and back to PDF, so it is transformed in the
        // same space as the box.
        pageView.convertPdfPtToPageViewPt(startPointF);
        pageView.convertPdfPtToPageViewPt(stopPointF);

        tarrayOfFloat[0] = startPointF.x;
        tarrayOfFloat[1] = startPointF.y;
        matrix.mapPoints(tarrayOfFloat);
        startPointF.set(tarrayOfFloat[0], tarrayOfFloat[1]);
        pageView.convertPageViewPtToPdfPt(startPointF);

        tarrayOfFloat[0] = stopPointF.x;
        tarrayOfFloat[1] = stopPointF.y;
        matrix.mapPoints(tarrayOfFloat);
        stopPointF.set(tarrayOfFloat[0], tarrayOfFloat[1]);
        pageView.convertPageViewPtToPdfPt(stopPointF);
    }

    @Override
    protected void resetState() {
        // Clears the edit session; AnnotChangeListener calls this once the current annotation is
        // no longer the edited one.
        annotBackup = null;
        editingAnnot = null;
        dirty = false;
    }

    @Override
    protected void onAnnotAdded() {
        // Reacts only when the current annotation is a line: it rebuilds the buttons, places the
        // bar over the bounding box in display coordinates and attaches a PropertyBarListener for
        // button presses.
        DM_Annot dmAnnot = docView.getDocument().getCurrentAnnot();
        if (dmAnnot == null) return;
        if (!dmAnnot.getType().equals("Line")) return;
        updateToolbarButtons();
        propertyBarMgr.setItems(mToolbarButtons);


        RectF rect = dmAnnot.getBBox().toRectF();
        docView.convertPdfRectToPageViewRect(dmAnnot.getPage().getPageIndex(), rect);
        docView.convertPageViewRectToDisplayViewRect(dmAnnot.getPage().getPageIndex(), rect);
        propertyBarMgr.showAt(rect);
        propertyBarMgr.setListener(new PropertyBarListener(this));
    }

    @Override
    protected void onAnnotModified() {
        // Detaches the listener and hides the bar; onDeselected and the button with id 6 both call
        // this.
        propertyBarMgr.setListener((PropertyBarController.IndexCallback) null);
        propertyBarMgr.hide();
    }

    @Override
    protected long getPropertyMask() {
        // The property mask is the geometry's type id.
        return mAnnotStyle.getTypeId();
    }

    @Override
    protected void fillPropertyBar(PropertyBarActions c1) {
        // Each branch passes c1 its own copy of PropertyBarActions.fillColors, so writes through
        // c1 cannot reach the shared array.
        if ((docView.getDocument() != null) && (docView.getDocument().getCurrentAnnot() != null)) {
            if (docView.getDocument().getCurrentAnnot().getIntent().equals("LineArrow")) {
                int temp[] = new int[PropertyBarActions.fillColors.length];
                System.arraycopy(PropertyBarActions.fillColors, 0, temp, 0, temp.length);
                c1.setColors(temp);
            } else {
                int temp[] = new int[PropertyBarActions.fillColors.length];
                System.arraycopy(PropertyBarActions.fillColors, 0, temp, 0, temp.length);
                c1.setColors(temp);
            }
        }

        super.fillPropertyBar(c1);
    }

    // Item ids are handled by PropertyBarListener.
    protected void updateToolbarButtons() {
        // Button ids are added in order 6, 3, 2. Ids 6 and 2 appear only when the annotation is
        // unlocked and the document allows adding annotations, and 3 appears unless the file
        // descriptor type is 3. PropertyBarListener maps 3 to the note view, 2 to removal and 6 to
        // a property change.
        DM_Annot currentAnnot = docView.getDocument().getCurrentAnnot();
        if (currentAnnot == null) return;
        boolean lockerFlag = AnnotUtil.isLocked(docView.getDocument(), currentAnnot);

        mToolbarButtons.clear();
        if (!lockerFlag && docView.getDocument().canAddAnnot()) {
            mToolbarButtons.add(6);
        }
        if (docView.getDocument().getFileDescriptor().type != 3) {
            mToolbarButtons.add(3);
        }

        if (!lockerFlag && docView.getDocument().canAddAnnot()) {
            mToolbarButtons.add(2);
        }
    }

    public void clearToolbarButtons() {
        mToolbarButtons.clear();
    }
}
