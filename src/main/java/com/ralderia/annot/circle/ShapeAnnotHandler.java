/*
 * Edits rectangle and ellipse annotations on a PDF page: it selects them, lets the user move or
 * resize them with eight handles, redraws the live shape and keeps a property bar beside it. Touch
 * events set dragMode, downPoint and lastPoint, and both onDraw methods read that shared state to
 * draw the box being dragged and to place the property bar. On release, the touch code turns the
 * dragged box back into PDF coordinates and applies it through commitModify. Selection captures
 * the original color, opacity, width and box, and onDeselected compares against them to either
 * record one undoable modification or restore the originals. Adding and deleting go through undo
 * items and tool-manager events.
 */
package com.ralderia.annot.circle;

import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.propertybar.PropertyBarController;

import java.util.ArrayList;

/**
 * One instance serves the annotation type given at construction. The value 113 takes the rectangle
 * path everywhere: the type name, the annotation class and drawRect. Other values take the ellipse
 * path, though onDraw only strokes an arc for 112.
 */
public class ShapeAnnotHandler implements AnnotHandler {
    /**
     * Rebuilt by updateMenuItems on each selection and handed to the property bar; it holds bare
     * integer codes interpreted by the bar.
     */
    private ArrayList<Integer> menuItems;

    /**
     * Strokes the annotation shape itself; onDraw resets its color, alpha and width from the
     * annotation on every call.
     */
    private Paint borderPaint;
    /**
     * Draws the dashed selection outline between the handles.
     */
    private Paint dashPaint;
    /**
     * Shared by the fill pass and the ring pass of every handle, so drawControlPoints sets color
     * and style before each circle.
     */
    private Paint handlePaint;
    /**
     * Handle index found on ACTION_DOWN: 1 to 8, or -1 when no handle was hit; it is reset to -1
     * on release.
     */
    private int hitHandleIndex = -1;

    /**
     * Stroke width, in view pixels, of the handle rings and the dashed outline; it is also part of
     * the edge margin used when keeping a drag inside the page.
     */
    private static float handleStrokeWidth = 2.0f;

    /**
     * Radius of the handle circles. onSelected scales the current value through dp2px and
     * onDeselected puts back the raw 5, so every selection must be paired with a deselection or
     * the scale is applied twice.
     */
    private static float handleRadius = 5.0f;
    /**
     * Half the side of the square hot area around each handle center, so 20 gives a 40 by 40 area.
     * It is not scaled by density.
     */
    private static float hitSlop = 20.0f;

    /**
     * Padding added around regions passed to pageView.refresh, so the outline and handles drawn
     * outside the shape are repainted too; it is density-scaled while selected, like handleRadius.
     */
    private static float boxMargin = 20.0f;

    // 1-8: resize handle, clockwise from the top-left corner; 9: move; -1: none
    private int dragMode = -1;
    /**
     * True from a press that starts a move or resize until release; move events are ignored while
     * it is false.
     */
    private boolean isDragging = false;
    private boolean isDrawing = false;
    ReaderContext reader;
    /**
     * The only annotation onDraw(PageView) will draw. It is set in onSelected only when the page
     * view is absent and cleared on deselection.
     */
    DM_Annot pendingAnnot;

    /**
     * Page-view point where the current drag began. Together with lastPoint it gives the move
     * offset and the test for whether anything moved.
     */
    private PointF downPoint;
    /**
     * Latest drag point in page-view coordinates, already shifted by keepInPage so the box stays
     * inside the page; both draw methods build the live box from it.
     */
    private PointF lastPoint;

    /**
     * The default 112 is always replaced by the constructor argument.
     */
    private int annotType = 112;
    /**
     * propertyBar is the host bar placed over the annotation; propertyBarManager is the property
     * panel that updatePropertyBar fills.
     */
    PropertyBarController propertyBar;
    private PropertyBarActions propertyBarManager;
    private PropertyBarActions.PropertyListener propertyListener;

    /**
     * Scratch rectangle for toPageLineWidth, reused on every call to avoid allocation.
     */
    private RectF tempRect = new RectF();

    /**
     * Box of the annotation when it was selected or when modifyAnnot began; it becomes the old box
     * in each modify undo item.
     */
    DM_RectF originalBBox = new DM_RectF();

    /**
     * Set by every commitModify. onDeselected uses it to choose between saving and rolling back,
     * and it is cleared when deselection ends without a refresh.
     */
    boolean isModified;

    /**
     * Captured by onSelected and modifyAnnot. commitModify records these as the old side of the
     * undo item, and onDeselected restores them when the edit is not saved.
     */
    private int originalColor;
    private int originalOpacity;

    private float originalLineWidth;

    /**
     * Only prepares paints and points and fetches the property bar host and manager from the main
     * frame, so the reader must already have a main frame.
     */
    public ShapeAnnotHandler(ReaderContext reader, PropertyBarActions.PropertyListener propertyListener, int annotType) {
        this.reader = reader;
        this.annotType = annotType;

        this.propertyListener = propertyListener;
        this.downPoint = new PointF();
        this.lastPoint = new PointF();

        this.borderPaint = new Paint();
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setDither(true);

        // The outline uses the app's shared dash pattern.
        PathEffect e = DisplayUtil.getDashPathEffect();
        this.dashPaint = new Paint();
        this.dashPaint.setPathEffect(e);
        this.dashPaint.setStyle(Paint.Style.STROKE);
        this.dashPaint.setAntiAlias(true);

        this.handlePaint = new Paint();
        this.menuItems = new ArrayList();

        this.propertyBar = this.reader.getMainFrame().getPropertyBarHost();
        this.propertyBarManager = this.reader.getMainFrame().getPropertyBar();
    }

    /**
     * Changes the selected annotation's color only when this handler owns it and the converted
     * value differs, so an unchanged value causes no redraw. commitModify runs with undo off: the
     * change is applied and repainted now, and the undoable record is made when the annotation is
     * deselected.
     */
    public void setColor(int color) {
        DM_Annot annot = this.reader.getDocView().getDocument().getCurrentAnnot();
        if ((annot != null) && (annot.getAnnotHandler() == this) && (AnnotUtil.convertColor(color) != annot.getColor())) {
            commitModify(this.reader.getDocView().getPageView(annot.getPage().getPageIndex()), annot, annot.getBBox(), AnnotUtil.convertColor(color), annot.getOpacity(), annot.getLineWidth(), annot.getContents(), false, false, false, null, null);
        }
    }

    /**
     * Takes opacity on a 0 to 100 scale and stores it on the 0 to 255 scale the annotation uses;
     * equal converted values are skipped. As with setColor, no undo event is sent here.
     */
    public void setOpacity(int opacity) {
        DM_Annot annot = this.reader.getDocView().getDocument().getCurrentAnnot();
        if ((annot != null) && (annot.getAnnotHandler() == this) && (AnnotUtil.opacity100To255(opacity) != annot.getOpacity())) {
            commitModify(this.reader.getDocView().getPageView(annot.getPage().getPageIndex()), annot, annot.getBBox(), annot.getColor(), AnnotUtil.opacity100To255(opacity), annot.getLineWidth(), annot.getContents(), false, false, false, null, null);
        }
    }

    /**
     * Follows the same rules as setColor.
     */
    public void setLineWidth(float lineWidth) {
        // After the width change, the property bar rectangle is resized because the stroke grows
        // or shrinks around the unchanged box.
        DM_Annot annot = this.reader.getDocView().getDocument().getCurrentAnnot();
        if ((annot != null) && (annot.getAnnotHandler() == this) && (lineWidth != annot.getLineWidth())) {
            PageView pageView = this.reader.getDocView().getPageView(annot.getPage().getPageIndex());
            // Kept before commitModify overwrites the width, for the inset below.
            float oldLineWidth = annot.getLineWidth();

            commitModify(pageView, annot, annot.getBBox(), annot.getColor(), annot.getOpacity(), lineWidth, annot.getContents(), false, false, false, null, null);

            if (this.propertyBar.isShowing()) {
                RectF rect = annot.getBBox().toRectF();

                // Insetting by half the width change on each side moves every edge by the stroke's
                // growth. Going from width 2 to 6 gives an inset of -2, so the rectangle grows by
                // 4 in each dimension.
                rect.inset((oldLineWidth - lineWidth) * 0.5F, (oldLineWidth - lineWidth) * 0.5F);

                // The PDF rectangle goes to page-view and then to display coordinates, the space
                // the property bar is placed in.
                pageView.convertPdfRectToPageViewRect(rect);
                this.reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), rect);

                this.propertyBar.updateRect(rect);
            }
        }
    }

    /**
     * Converts a PDF-unit width to page-view pixels by mapping a width-by-width square through the
     * page transform and measuring its width. At a scale of 2, a width of 3 gives 6. The absolute
     * value keeps the result positive if the conversion flips the square.
     */
    private float toPageLineWidth(PageView pageView, float lineWidth) {
        this.tempRect.set(0.0F, 0.0F, lineWidth, lineWidth);

        pageView.convertPdfRectToPageViewRect(this.tempRect);

        return Math.abs(this.tempRect.width());
    }

    /**
     * The first and last entries need an unlocked annotation and a document that accepts
     * annotations; the middle entry depends only on the document's open mode. Entries are added in
     * a fixed order, so the bar always lists them the same way.
     */
    private void updateMenuItems(DM_Annot annot) {
        this.menuItems.clear();
        if ((!AnnotUtil.isLocked(this.reader.getDocView().getDocument(), annot)) && (this.reader.getDocView().getDocument().canAddAnnot())) {
            this.menuItems.add(Integer.valueOf(6));
        }
        // This reads the document through the app singleton rather than through this handler's
        // reader.
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().openMode != 3) {
            this.menuItems.add(Integer.valueOf(3));
        }
        if ((!AnnotUtil.isLocked(this.reader.getDocView().getDocument(), annot)) && (this.reader.getDocView().getDocument().canAddAnnot())) {
            this.menuItems.add(Integer.valueOf(2));
        }
    }

    /**
     * Applies the new values to the annotation and marks the document modified. With undo set, it
     * also sends a modify event, then tells the page the annotation changed; the event's old
     * values come from the original fields, and its callback gets the grouping flag and listener.
     * Without undo, it only repaints the affected area. The original fields must be captured
     * before this call, or the undo item records stale old values.
     */
    private void commitModify(PageView pageView, DM_Annot annot, DM_RectF bbox, int color, int opacity, float lineWidth, String contents, boolean undo, boolean canGroup, boolean historyMerge, DM_Event.EventListener listener, AppParams params) {
        CIR_ModifyUndoItem modifyUndo = new CIR_ModifyUndoItem(this.annotType);
        modifyUndo.mPageIndex = annot.getPage().getPageIndex();
        modifyUndo.mNM = annot.getNM();
        modifyUndo.mAuthor = annot.getAuthor();
        modifyUndo.mModifiedDate = AnnotUtil.getCurrentDate();
        modifyUndo.mColor = color;
        modifyUndo.mOpacity = opacity;
        modifyUndo.mLineWidth = lineWidth;
        modifyUndo.mContents = contents;
        modifyUndo.mAuthor = annot.getAuthor();
        modifyUndo.mFlags = annot.getFlags();
        // The box is copied, so later changes to the caller's bbox do not alter the undo record.
        modifyUndo.mBBox = new DM_RectF(bbox.left, bbox.top, bbox.right, bbox.bottom);
        modifyUndo.mOldColor = this.originalColor;
        modifyUndo.mOldLineWidth = this.originalLineWidth;
        modifyUndo.mOldOpacity = this.originalOpacity;
        // Old contents are read here, before setContents below replaces them.
        modifyUndo.mOldContents = annot.getContents();

        // The old box comes from the captured original, not from the annotation's current box.
        modifyUndo.mOldBBox.set(this.originalBBox);

        if (undo) {
            CIR_ModifyEvent event = new CIR_ModifyEvent(modifyUndo);
            event.mPageIndex = annot.getPage().getPageIndex();
            // The event is handed over before the annotation is changed below;
            // ModifyRefreshCallback gets the undo item, the annotation, the grouping flag and the
            // listener.
            this.reader.getToolManager().notifyEventConditional(2, getType(), event, this.reader.getDocView().getDocument(), historyMerge, new ModifyRefreshCallback(this, canGroup, modifyUndo, annot, listener));
        }
        annot.setColor(color);
        annot.setOpacity(opacity);
        annot.setLineWidth(lineWidth);
        annot.setContents(contents);
        annot.setFlags(annot.getFlags());
        // A fresh rectangle is stored, so the annotation does not share the caller's object.
        annot.setBBox(new DM_RectF(bbox.left, bbox.top, bbox.right, bbox.bottom));
        CircleLog.log("change", "### update draw: " + bbox.left + " " + bbox.top + " " + bbox.right + " " + bbox.bottom);

        annot.setModifiedDate(AnnotUtil.getCurrentDate());
        // Only the undoable path notifies the page model; live edits made during a drag stay local
        // until deselection.
        if (undo) {
            annot.getPage().javaAnnotModified(annot, params);
        }
        this.reader.getDocView().getDocument().setModified(true);
        this.isModified = true;
        if (!undo) {
            // The repaint region is the annotation box in page-view pixels, grown by the stroke
            // width, the handle radius and the margin, so handles and outline drawn outside the
            // shape are cleared too. With stroke 4, radius 5 and margin 20, the box grows by 29 on
            // every side.
            RectF pageViewBox = annot.getBBox().toRectF();
            CircleLog.log("change", "### update draw: " + pageViewBox.left + " " + pageViewBox.top + " " + pageViewBox.right + " " + pageViewBox.bottom);
            CircleLog.log("change", "### update thick: " + annot.getLineWidth());
            // Without a page view the values are still applied; only the repaint is skipped.
            if (pageView != null) {
                float strokeWidth = toPageLineWidth(pageView, annot.getLineWidth());

                pageView.convertPdfRectToPageViewRect(pageViewBox);

                pageViewBox.inset((-strokeWidth - handleRadius - boxMargin), (-strokeWidth - handleRadius - boxMargin));
                pageView.refresh(AnnotUtil.toRect(pageViewBox));
            }
        }
    }

    /**
     * Clears the selection first if the annotation being deleted is selected. It then snapshots
     * the annotation's values into a delete undo item and hands a delete event to the tool
     * manager. DeleteCallback receives the annotation, parameters, item and listener.
     */
    final void deleteAnnot(final DM_Annot annot, boolean notify, DM_Event.EventListener eventListener, AppParams params) {
        if (annot == this.reader.getDocView().getDocument().getCurrentAnnot()) {
            this.reader.getDocView().getDocument().setCurrentAnnot(null, false);
        }

        // The page is retained before the delete event is dispatched.
        annot.getPage().retain();

        CIR_DeleteUndoItem deleteUndo = new CIR_DeleteUndoItem(this.annotType);
        // setCurrentValue fills the item from the annotation, and the assignments below then set
        // the listed fields explicitly.
        deleteUndo.setCurrentValue(annot);
        deleteUndo.mPageIndex = annot.getPage().getPageIndex();
        deleteUndo.mNM = annot.getNM();
        deleteUndo.mLineWidth = annot.getLineWidth();
        deleteUndo.mColor = annot.getColor();
        deleteUndo.mOpacity = annot.getOpacity();
        deleteUndo.mBBox = annot.getBBox();
        deleteUndo.mAuthor = annot.getAuthor();
        deleteUndo.mModifiedDate = AnnotUtil.getCurrentDate();
        deleteUndo.mAuthor = annot.getAuthor();
        deleteUndo.mFlags = annot.getFlags();

        CIR_DeleteEvent event = new CIR_DeleteEvent(deleteUndo);
        event.mPageIndex = annot.getPage().getPageIndex();
        this.reader.getToolManager().notifyEventConditional(2, getType(), event, this.reader.getDocView().getDocument(), notify, new DeleteCallback(this, annot, params, deleteUndo, eventListener));
    }

    @Override
    public String getType() {
        // 113 maps to Square; any other type value, not only 112, reports Circle.
        if (this.annotType == 113) {
            return "Square";
        }
        return "Circle";
    }

    @Override
    public int handleEvent(int annotId, AppParams appParams1, AppParams appParams2) {
        // Returns the same code for every id and parameter.
        return 10;
    }

    @Override
    public DM_RectF getAnnotBBox(DM_Annot annot) {
        return annot.getBBox();
    }

    /**
     * Tests against the annotation's PDF bounding box, so the point must already be in PDF
     * coordinates, as onTouchEvent ensures by converting downPagePoint first.
     */
    @Override
    public boolean containsPoint(DM_Annot annot, PointF point) {
        return annot.getBBox().contains(point.x, point.y);
    }

    @Override
    public boolean onTouchEvent(DocView docView, MotionEvent e, MotionEvent e2, int action, PointF point) {
        // Both branches give false, so touches not tied to a page are never taken by this handler.
        return !this.reader.getDocView().getDocument().canAddAnnot() ? false : false;
    }

    /**
     * Drives selection, moving and resizing; point is in page-view coordinates. A press fixes a
     * drag mode from a handle or body hit. Each move updates lastPoint and repaints the union of
     * the old and new boxes. Release turns the dragged box into a PDF box through commitModify
     * without undo. Returns true when the event is consumed.
     */
    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent e, MotionEvent e1, int action, PointF point, DM_Annot annot) {
        float pagePointX = point.x;
        float pagePointY = point.y;
        RectF annotRect;
        switch (action) {
            // Codes 100 and 101 are app-specific actions. For the already selected annotation they
            // only report whether the press lies inside its box on this page. Otherwise they
            // select the annotation, and 101 also starts a move drag from this point.
            case 100:
            case 101:
               // movePagePoint is kept in display coordinates, and downPagePoint in PDF
               // coordinates, the space containsPoint needs.
               this.movePagePoint.set(point.x, point.y);
               this.reader.getDocView().convertPageViewPtToDisplayViewPt(pageView.getPageIndex(), this.movePagePoint);
               this.downPagePoint.set(point.x, point.y);
               pageView.convertPageViewPtToPdfPt(this.downPagePoint);
               this.halfStrokeWidth = toPageLineWidth(pageView, annot.getLineWidth());
               this.annotBox.set(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
               pageView.convertPdfRectToPageViewRect(this.annotBox);
               // halfStrokeWidth holds the full stroke width in page-view pixels, so dividing by
               // two pulls the box in to the stroke's center line; the resize cases use that
               // line's edges as the fixed edges.
               this.annotBox.inset(this.halfStrokeWidth / 2.0F, this.halfStrokeWidth / 2.0F);
               if (annot == this.reader.getDocView().getDocument().getCurrentAnnot()) {
                   return (pageView.getPageIndex() == annot.getPage().getPageIndex()) && (containsPoint(annot, this.downPagePoint));
               } else {
                   this.reader.getDocView().getDocument().setCurrentAnnot(annot, true);
                   if (action == 101) {
                       this.isDragging = true;
                       this.dragMode = 9;
                       this.downPoint.set(point);
                       this.lastPoint.set(point);
                   }
                   return true;
               }
            // Only the selected, editable annotation on its own page can be dragged; anything else
            // returns false, leaving the event to other handling.
            case MotionEvent.ACTION_DOWN:
                if ((AnnotUtil.isLocked(this.reader.getDocView().getDocument(), annot)) || (!this.reader.getDocView().getDocument().canAddAnnot())) {
                    return false;
                }
                if ((annot != this.reader.getDocView().getDocument().getCurrentAnnot()) || (pageView.getPageIndex() != annot.getPage().getPageIndex())) {
                    return false;
                }
                this.halfStrokeWidth = toPageLineWidth(pageView, annot.getLineWidth());
                RectF annotViewBox = annot.getBBox().toRectF();
                pageView.convertPdfRectToPageViewRect(annotViewBox);
                this.annotBox.set(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
                pageView.convertPdfRectToPageViewRect(this.annotBox);
                this.annotBox.inset(this.halfStrokeWidth / 2.0F, this.halfStrokeWidth / 2.0F);

                // Handles are tested against the unpadded page-view box, the same rectangle the
                // handles are drawn around.
                this.hitHandleIndex = hitTestHandle(annotViewBox, pagePointX, pagePointY);
                this.downPoint.set(pagePointX, pagePointY);
                this.lastPoint.set(pagePointX, pagePointY);
                this.movePagePoint.set(point.x, point.y);
                this.reader.getDocView().convertPageViewPtToDisplayViewPt(pageView.getPageIndex(), this.movePagePoint);
                this.downPagePoint.set(point.x, point.y);
                pageView.convertPageViewPtToPdfPt(this.downPagePoint);
                // The eight branches set dragMode to the hit handle index, so a resize handle wins
                // over a press inside the body.
                if (this.hitHandleIndex == 1) {
                    this.isDragging = true;
                    this.dragMode = 1;
                    return true;
                }
                if (this.hitHandleIndex == 2) {
                    this.isDragging = true;
                    this.dragMode = 2;
                    return true;
                }
                if (this.hitHandleIndex == 3) {
                    this.isDragging = true;
                    this.dragMode = 3;
                    return true;
                }
                if (this.hitHandleIndex == 4) {
                    this.isDragging = true;
                    this.dragMode = 4;
                    return true;
                }
                if (this.hitHandleIndex == 5) {
                    this.isDragging = true;
                    this.dragMode = 5;
                    return true;
                }
                if (this.hitHandleIndex == 6) {
                    this.isDragging = true;
                    this.dragMode = 6;
                    return true;
                }
                if (this.hitHandleIndex == 7) {
                    this.isDragging = true;
                    this.dragMode = 7;
                    return true;
                }
                if (this.hitHandleIndex == 8) {
                    this.isDragging = true;
                    this.dragMode = 8;
                    return true;
                }
                // A press in the body becomes a move; the test uses the PDF-space copy of the
                // point.
                if (containsPoint(annot, this.downPagePoint)) {
                    this.isDragging = true;
                    this.dragMode = 9;
                    return true;
                }
                return false;
            // Cancel ends a drag the same way a release does.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if ((this.isDragging) && (annot == this.reader.getDocView().getDocument().getCurrentAnnot()) &&
                        (pageView.getPageIndex() == annot.getPage().getPageIndex())) {
                    // annotRect is the current box pulled in to the stroke center line, matching
                    // the edges the move cases kept fixed.
                    annotRect = annot.getBBox().toRectF();
                    pageView.convertPdfRectToPageViewRect(annotRect);
                    annotRect.inset(this.halfStrokeWidth / 2.0F, this.halfStrokeWidth / 2.0F);
                    // Each resize case rebuilds dragBox only when lastPoint differs from
                    // downPoint, taking the dragged corner or edge from lastPoint and the other
                    // edges from annotRect.
                    switch (this.dragMode) {
                        case 1:
                            if (!this.downPoint.equals(this.lastPoint.x, this.lastPoint.y)) {
                                this.dragBox.set(this.lastPoint.x, this.lastPoint.y, annotRect.right, annotRect.bottom);
                            }
                            break;
                        case 2:
                            if (!this.downPoint.equals(this.lastPoint.x, this.lastPoint.y)) {
                                this.dragBox.set(annotRect.left, this.lastPoint.y, annotRect.right, annotRect.bottom);
                            }
                            break;
                        case 3:
                            if (!this.downPoint.equals(this.lastPoint.x, this.lastPoint.y)) {
                                this.dragBox.set(annotRect.left, this.lastPoint.y, this.lastPoint.x, annotRect.bottom);
                            }
                            break;
                        case 4:
                            if (!this.downPoint.equals(this.lastPoint.x, this.lastPoint.y)) {
                                this.dragBox.set(annotRect.left, annotRect.top, this.lastPoint.x, annotRect.bottom);
                            }
                            break;
                        case 5:
                            if (!this.downPoint.equals(this.lastPoint.x, this.lastPoint.y)) {
                                this.dragBox.set(annotRect.left, annotRect.top, this.lastPoint.x, this.lastPoint.y);
                            }
                            break;
                        case 6:
                            if (!this.downPoint.equals(this.lastPoint.x, this.lastPoint.y)) {
                                this.dragBox.set(annotRect.left, annotRect.top, annotRect.right, this.lastPoint.y);
                            }
                            break;
                        case 7:
                            if (!this.downPoint.equals(this.lastPoint.x, this.lastPoint.y)) {
                                this.dragBox.set(this.lastPoint.x, annotRect.top, annotRect.right, this.lastPoint.y);
                            }
                            break;
                        case 8:
                            if (!this.downPoint.equals(this.lastPoint.x, this.lastPoint.y)) {
                                this.dragBox.set(this.lastPoint.x, annotRect.top, annotRect.right, annotRect.bottom);
                            }
                            break;
                        // A move shifts the whole box by lastPoint minus downPoint. A press at
                        // (100,100) released at (130,90) shifts it 30 right and 10 up.
                        case 9:
                            this.dragBox.set(annotRect);
                            this.dragBox.offset(this.lastPoint.x - this.downPoint.x, this.lastPoint.y - this.downPoint.y);
                    }
                    // When nothing moved, no modification is made; the property bar is only shown
                    // or repositioned around dragBox, grown by half the stroke.
                    if ((this.dragMode == -1) || (this.downPoint.equals(this.lastPoint.x, this.lastPoint.y))) {
                        RectF pageViewDragBox = new RectF(this.dragBox.left, this.dragBox.top, this.dragBox.right, this.dragBox.bottom);

                        pageViewDragBox.inset(-toPageLineWidth(pageView, annot.getLineWidth()) / 2.0F, -toPageLineWidth(pageView, annot.getLineWidth()) / 2.0F);
                        this.reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), pageViewDragBox);

                        if (this.propertyBar.isShowing()) {
                            this.propertyBar.updateRect(pageViewDragBox);
                        } else {
                            this.propertyBar.showAt(pageViewDragBox);
                        }
                    }
                    else {
                        // For a real drag, the box goes back out to the stroke's outer edge before
                        // conversion to PDF, because the annotation box includes the stroke.
                        RectF pageViewDragBox = new RectF(this.dragBox.left, this.dragBox.top, this.dragBox.right, this.dragBox.bottom);
                        pageViewDragBox.inset(-toPageLineWidth(pageView, annot.getLineWidth()) / 2.0F, -toPageLineWidth(pageView, annot.getLineWidth()) / 2.0F);
                        DM_RectF bbox = new DM_RectF();

                        CircleLog.log("--viewDrawBox", "left : " + pageViewDragBox.left + ",top:" + pageViewDragBox.top + ",right: " + pageViewDragBox.right + ",bottom: " + pageViewDragBox.bottom);
                        pageView.convertPageViewRectToPdfRect(pageViewDragBox);

                        bbox.left = pageViewDragBox.left;
                        bbox.right = pageViewDragBox.right;
                        bbox.top = pageViewDragBox.top;
                        bbox.bottom = pageViewDragBox.bottom;

                        // Committed without undo: the box changes now, and the undo record is
                        // built once in onDeselected by comparing against originalBBox.
                        commitModify(pageView, annot, bbox, annot.getColor(), annot.getOpacity(), annot.getLineWidth(), annot.getContents(), false, false, false, null, null);

                       // The converted box is turned back into page-view and then display
                       // coordinates for the property bar.
                       pageView.convertPdfRectToPageViewRect(pageViewDragBox);
                       this.reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), pageViewDragBox);

                        if (!this.propertyBarShown) {
                            if (this.propertyBar.isShowing()) {
                                this.propertyBar.updateRect(pageViewDragBox);
                            } else {
                                this.propertyBar.showAt(pageViewDragBox);
                            }
                       }
                   }
                   // Drag state returns to idle. With downPoint and lastPoint both at the origin,
                   // the draw methods apply a zero offset.
                   this.isDragging = false;
                   this.downPoint.set(0.0F, 0.0F);
                   this.lastPoint.set(0.0F, 0.0F);
                   this.dragMode = -1;
                   this.hitHandleIndex = -1;
                   return true;
               }
               // Release for an annotation that is not selected, or on another page: state is
               // reset, and control continues into the move case, which returns false because
               // isDragging is now false.
               this.isDragging = false;
               this.downPoint.set(0.0F, 0.0F);
               this.lastPoint.set(0.0F, 0.0F);
               this.dragMode = -1;
               this.hitHandleIndex = -1;

               this.isDragging = false;
            // Runs only while a drag on the selected annotation's page is active.
            case MotionEvent.ACTION_MOVE:
                if ((this.isDragging) && (annot == this.reader.getDocView().getDocument().getCurrentAnnot()) &&
                        (pageView.getPageIndex() == annot.getPage().getPageIndex())) {
                    // A move is processed only when both coordinates changed from lastPoint; a
                    // step along a single axis is skipped.
                    if ((pagePointX != this.lastPoint.x) && (pagePointY != this.lastPoint.y)) {
                    annotRect = annot.getBBox().toRectF();
                    pageView.convertPdfRectToPageViewRect(annotRect);
                    // Margin kept between the box and the page edges: handle ring width plus
                    // handle diameter plus 2. With the raw values that is 2 + 10 + 2 = 14 pixels.
                    float boxWidthWithStroke = handleStrokeWidth + handleRadius * 2.0F + 2.0F;
                    CircleLog.log("---mLastOper", "" + this.dragMode);
                    switch (this.dragMode) {
                        // Top-left handle: the corner follows the finger while right and bottom
                        // stay at annotBox. oldDragBox and newDragBox are the boxes before and
                        // after this step. Their union, grown by the stroke and the margin, is
                        // repainted so the old outline is erased.
                        case 1:
                            if ((pagePointX != this.lastPoint.x) && (pagePointY != this.lastPoint.y)) {
                                this.oldDragBox.set(this.lastPoint.x, this.lastPoint.y, this.annotBox.right, this.annotBox.bottom);
                                this.newDragBox.set(pagePointX, pagePointY, this.annotBox.right, this.annotBox.bottom);
                                // sort fixes boxes whose dragged corner crossed the opposite edge,
                                // so union and refresh get left below right and top below bottom.
                                this.oldDragBox.sort();
                                this.newDragBox.sort();
                                this.oldDragBox.union(this.newDragBox);
                                this.oldDragBox.inset(0.0F - this.halfStrokeWidth - boxMargin, 0.0F - this.halfStrokeWidth - boxMargin);
                                pageView.refresh(AnnotUtil.toRect(this.oldDragBox));
                                // keepInPage clamps newDragBox inside the page and returns how far
                                // it moved it. That offset is added to lastPoint below, so the
                                // drawn box matches the clamped one.
                                PointF adjustFloat = keepInPage(pageView, this.newDragBox, boxWidthWithStroke);
                                this.reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), this.newDragBox);
                                if (this.propertyBar.isShowing()) {
                                    // The bar is hidden while dragging; updateRect keeps its
                                    // stored rectangle current for when it is shown again on
                                    // release.
                                    this.propertyBar.hide();
                                    this.propertyBar.updateRect(this.newDragBox);
                                }
                                if (this.propertyBarShown) {
                                    this.pendingPropertyRefresh = false;
                                    this.propertyBarManager.reset();
                                }
                                // lastPoint becomes the finger position plus the clamping offset.
                                this.lastPoint.set(pagePointX, pagePointY);
                                this.lastPoint.offset(adjustFloat.x, adjustFloat.y);
                            }
                            break;
                        // Top-middle handle: only the top edge follows the finger's y.
                        case 2:
                            if ((pagePointX != this.lastPoint.x) && (pagePointY != this.lastPoint.y)) {
                                this.oldDragBox.set(this.annotBox.left, this.lastPoint.y, this.annotBox.right, this.annotBox.bottom);
                                this.newDragBox.set(this.annotBox.left, pagePointY, this.annotBox.right, this.annotBox.bottom);
                                this.oldDragBox.sort();
                                this.newDragBox.sort();
                                this.oldDragBox.union(this.newDragBox);
                                this.oldDragBox.inset(0.0F - this.halfStrokeWidth - boxMargin, 0.0F - this.halfStrokeWidth - boxMargin);
                                pageView.refresh(AnnotUtil.toRect(this.oldDragBox));
                                PointF adjustFloat = keepInPage(pageView, this.newDragBox, boxWidthWithStroke);

                                this.reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), this.newDragBox);

                                if (this.propertyBar.isShowing()) {
                                    this.propertyBar.hide();
                                    this.propertyBar.updateRect(this.newDragBox);
                                }
                                if (this.propertyBarShown) {
                                    this.pendingPropertyRefresh = false;
                                    this.propertyBarManager.reset();
                                }
                                this.lastPoint.set(pagePointX, pagePointY);
                                this.lastPoint.offset(adjustFloat.x, adjustFloat.y);
                            }
                            break;
                        // Top-right handle: the top and right edges follow the finger.
                        case 3:
                            if ((pagePointX != this.lastPoint.x) && (pagePointY != this.lastPoint.y)) {
                                this.oldDragBox.set(this.annotBox.left, this.lastPoint.y, this.lastPoint.x, this.annotBox.bottom);
                                this.newDragBox.set(this.annotBox.left, pagePointY, pagePointX, this.annotBox.bottom);
                                this.oldDragBox.sort();
                                this.newDragBox.sort();
                                this.oldDragBox.union(this.newDragBox);
                                this.oldDragBox.inset(0.0F - this.halfStrokeWidth - boxMargin, 0.0F - this.halfStrokeWidth - boxMargin);
                                pageView.refresh(AnnotUtil.toRect(this.oldDragBox));
                                PointF adjustFloat = keepInPage(pageView, this.newDragBox, boxWidthWithStroke);

                                this.reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), this.newDragBox);

                                if (this.propertyBar.isShowing()) {
                                    this.propertyBar.hide();
                                    this.propertyBar.updateRect(this.newDragBox);
                                }
                                if (this.propertyBarShown) {
                                    this.pendingPropertyRefresh = false;
                                    this.propertyBarManager.reset();
                                }
                                this.lastPoint.set(pagePointX, pagePointY);
                                this.lastPoint.offset(adjustFloat.x, adjustFloat.y);
                            }
                            break;
                        // Right-middle handle: only the right edge follows the finger's x.
                        case 4:
                            if ((pagePointX != this.lastPoint.x) && (pagePointY != this.lastPoint.y)) {
                                this.oldDragBox.set(this.annotBox.left, this.annotBox.top, this.lastPoint.x, this.annotBox.bottom);
                                this.newDragBox.set(this.annotBox.left, this.annotBox.top, pagePointX, this.annotBox.bottom);
                                this.oldDragBox.sort();
                                this.newDragBox.sort();
                                this.oldDragBox.union(this.newDragBox);
                                this.oldDragBox.inset(0.0F - this.halfStrokeWidth - boxMargin, 0.0F - this.halfStrokeWidth - boxMargin);
                                pageView.refresh(AnnotUtil.toRect(this.oldDragBox));
                                PointF adjustFloat = keepInPage(pageView, this.newDragBox, boxWidthWithStroke);

                                this.reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), this.newDragBox);

                                if (this.propertyBar.isShowing()) {
                                    this.propertyBar.hide();
                                    this.propertyBar.updateRect(this.newDragBox);
                                }
                                if (this.propertyBarShown) {
                                    this.pendingPropertyRefresh = false;
                                    this.propertyBarManager.reset();
                                }
                                this.lastPoint.set(pagePointX, pagePointY);
                                this.lastPoint.offset(adjustFloat.x, adjustFloat.y);
                            }
                            break;
                        // Bottom-right handle: the right and bottom edges follow the finger.
                        case 5:
                            if ((pagePointX != this.lastPoint.x) && (pagePointY != this.lastPoint.y)) {
                                this.oldDragBox.set(this.annotBox.left, this.annotBox.top, this.lastPoint.x, this.lastPoint.y);
                                this.newDragBox.set(this.annotBox.left, this.annotBox.top, pagePointX, pagePointY);
                                this.oldDragBox.sort();
                                this.newDragBox.sort();
                                this.oldDragBox.union(this.newDragBox);
                                this.oldDragBox.inset(0.0F - this.halfStrokeWidth - boxMargin, 0.0F - this.halfStrokeWidth - boxMargin);
                                pageView.refresh(AnnotUtil.toRect(this.oldDragBox));
                                PointF adjustFloat = keepInPage(pageView, this.newDragBox, boxWidthWithStroke);

                                this.reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), this.newDragBox);

                                if (this.propertyBar.isShowing()) {
                                    this.propertyBar.hide();
                                    this.propertyBar.updateRect(this.newDragBox);
                                }
                                if (this.propertyBarShown) {
                                    this.pendingPropertyRefresh = false;
                                    this.propertyBarManager.reset();
                                }
                                this.lastPoint.set(pagePointX, pagePointY);
                                this.lastPoint.offset(adjustFloat.x, adjustFloat.y);
                            }
                            break;
                        // Bottom-middle handle: only the bottom edge follows the finger's y.
                        case 6:
                            if ((pagePointX != this.lastPoint.x) && (pagePointY != this.lastPoint.y)) {
                                this.oldDragBox.set(this.annotBox.left, this.annotBox.top, this.annotBox.right, this.lastPoint.y);
                                this.newDragBox.set(this.annotBox.left, this.annotBox.top, this.annotBox.right, pagePointY);
                                this.oldDragBox.sort();
                                this.newDragBox.sort();
                                this.oldDragBox.union(this.newDragBox);
                                this.oldDragBox.inset(0.0F - this.halfStrokeWidth - boxMargin, 0.0F - this.halfStrokeWidth - boxMargin);
                                pageView.refresh(AnnotUtil.toRect(this.oldDragBox));
                                PointF adjustFloat = keepInPage(pageView, this.newDragBox, boxWidthWithStroke);

                                this.reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), this.newDragBox);

                                if (this.propertyBar.isShowing()) {
                                    this.propertyBar.hide();
                                    this.propertyBar.updateRect(this.newDragBox);
                                }
                                if (this.propertyBarShown) {
                                    this.pendingPropertyRefresh = false;
                                    this.propertyBarManager.reset();
                                }
                                this.lastPoint.set(pagePointX, pagePointY);
                                this.lastPoint.offset(adjustFloat.x, adjustFloat.y);
                            }
                            break;
                        // Bottom-left handle: the left and bottom edges follow the finger.
                        case 7:
                            if ((pagePointX != this.lastPoint.x) && (pagePointY != this.lastPoint.y)) {
                                this.oldDragBox.set(this.lastPoint.x, this.annotBox.top, this.annotBox.right, this.lastPoint.y);
                                this.newDragBox.set(pagePointX, this.annotBox.top, this.annotBox.right, pagePointY);
                                this.oldDragBox.sort();
                                this.newDragBox.sort();
                                this.oldDragBox.union(this.newDragBox);
                                this.oldDragBox.inset(0.0F - this.halfStrokeWidth - boxMargin, 0.0F - this.halfStrokeWidth - boxMargin);
                                pageView.refresh(AnnotUtil.toRect(this.oldDragBox));
                                PointF adjustFloat = keepInPage(pageView, this.newDragBox, boxWidthWithStroke);

                                this.reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), this.newDragBox);

                                if (this.propertyBar.isShowing()) {
                                    this.propertyBar.hide();
                                    this.propertyBar.updateRect(this.newDragBox);
                                }
                                if (this.propertyBarShown) {
                                    this.pendingPropertyRefresh = false;
                                    this.propertyBarManager.reset();
                                }
                                this.lastPoint.set(pagePointX, pagePointY);
                                this.lastPoint.offset(adjustFloat.x, adjustFloat.y);
                            }
                            break;
                        // Left-middle handle: only the left edge follows the finger's x.
                        case 8:
                            if ((pagePointX != this.lastPoint.x) && (pagePointY != this.lastPoint.y)) {
                                this.oldDragBox.set(this.lastPoint.x, this.annotBox.top, this.annotBox.right, this.annotBox.bottom);
                                this.newDragBox.set(pagePointX, this.annotBox.top, this.annotBox.right, this.annotBox.bottom);
                                this.oldDragBox.sort();
                                this.newDragBox.sort();
                                this.oldDragBox.union(this.newDragBox);
                                this.oldDragBox.inset(0.0F - this.halfStrokeWidth - boxMargin, 0.0F - this.halfStrokeWidth - boxMargin);
                                pageView.refresh(AnnotUtil.toRect(this.oldDragBox));
                                PointF adjustFloat = keepInPage(pageView, this.newDragBox, boxWidthWithStroke);
                                this.reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), this.newDragBox);
                                if (this.propertyBar.isShowing()) {
                                    this.propertyBar.hide();
                                    this.propertyBar.updateRect(this.newDragBox);
                                }
                                if (this.propertyBarShown) {
                                    this.pendingPropertyRefresh = false;
                                    this.propertyBarManager.reset();
                                }
                                this.lastPoint.set(pagePointX, pagePointY);
                                this.lastPoint.offset(adjustFloat.x, adjustFloat.y);
                            }
                            break;
                        // Move: both boxes are the full annotation box shifted by the old and new
                        // drag offsets. A press at (100,100), last point (110,100) and finger at
                        // (120,105) give offsets (10,0) and (20,5).
                        case 9:
                            this.oldDragBox.set(annotRect);
                            this.newDragBox.set(annotRect);
                            this.oldDragBox.offset(this.lastPoint.x - this.downPoint.x, this.lastPoint.y - this.downPoint.y);
                            this.newDragBox.offset(pagePointX - this.downPoint.x, pagePointY - this.downPoint.y);
                            // Here clamping happens before the union, so the repainted area uses
                            // the clamped new box; the padding uses the full margin width rather
                            // than the stroke.
                            PointF adjustFloat = keepInPage(pageView, this.newDragBox, boxWidthWithStroke);
                            this.oldDragBox.union(this.newDragBox);
                            this.oldDragBox.inset(0.0F - boxWidthWithStroke - boxMargin, 0.0F - boxWidthWithStroke - boxMargin);
                            pageView.refresh(AnnotUtil.toRect(this.oldDragBox));
                            CircleLog.log("menu", "move : " + this.newDragBox.left + " " + this.newDragBox.top + " " + this.newDragBox.right + " " + this.newDragBox.bottom);
                            this.reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), this.newDragBox);

                            if (this.propertyBar.isShowing()) {
                                this.propertyBar.hide();
                                this.propertyBar.updateRect(this.newDragBox);
                            }

                            if (this.propertyBarShown) {
                                this.pendingPropertyRefresh = false;
                                this.propertyBarManager.reset();
                            }
                            this.lastPoint.set(pagePointX, pagePointY);
                            this.lastPoint.offset(adjustFloat.x, adjustFloat.y);
                            return true;
                    }
                    }
                    // The event is consumed even when the move was skipped, so the drag keeps the
                    // gesture.
                    return true;
                }
                return false;
        }
        return false;
    }

    /**
     * Draws the shape for pendingAnnot on its own page, using the live drag box in place of the
     * stored box. When it is the selected annotation, handles and a dashed outline are added. A
     * wrong type name, a different annotation or a different page draws nothing.
     */
    @Override
    public void onDraw(PageView pageView, Canvas canvas, DM_Annot annot) {
        if (annot == null) {
            return;
        }
        // The handler only draws annotations whose type name matches its own.
        if (this.annotType == 113) {
            if (!annot.getType().equals("Square")) {
                return;
            }
        }
        else {
            if (!annot.getType().equals("Circle")) {
                return;
            }
        }
        if ((this.pendingAnnot != annot) || (annot.getPage().getPageIndex() != pageView.getPageIndex()))
            return;
        // The previous draw filter is put back, so anti-aliasing and bitmap filtering are
        // forced only for this drawing.
        DrawFilter oldFilter = canvas.getDrawFilter();
        canvas.save();
        canvas.setDrawFilter(this.drawFilter);

        // The stroke width is in page-view pixels, so the outline scales with zoom.
        float strokeWidth = toPageLineWidth(pageView, annot.getLineWidth());

        this.borderPaint.setColor(AnnotUtil.convertColor(annot.getColor()));

        // setColor resets alpha, so opacity is applied after it; the annotation stores opacity on
        // the 0 to 255 scale setAlpha expects.
        this.borderPaint.setAlpha(annot.getOpacity());
        CircleLog.log("----annotHandler_ondraw_opacity：", "" + annot.getOpacity());

        this.borderPaint.setStrokeWidth(strokeWidth);

        this.annotPageBox.set(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);

        pageView.convertPdfRectToPageViewRect(this.annotPageBox);
        // annotPageBox is the stroke center line, matching annotBox in onTouchEvent.
        this.annotPageBox.inset(strokeWidth / 2.0F, strokeWidth / 2.0F);
        // Resize modes rebuild drawBox from lastPoint and the fixed edges, with the same corner
        // and edge layout the touch code uses.
        if (this.dragMode == 1) {
            this.drawBox.set(this.lastPoint.x, this.lastPoint.y, this.annotPageBox.right, this.annotPageBox.bottom);
        } else if (this.dragMode == 2) {
            this.drawBox.set(this.annotPageBox.left, this.lastPoint.y, this.annotPageBox.right, this.annotPageBox.bottom);
        } else if (this.dragMode == 3) {
            this.drawBox.set(this.annotPageBox.left, this.lastPoint.y, this.lastPoint.x, this.annotPageBox.bottom);
        } else if (this.dragMode == 4) {
            this.drawBox.set(this.annotPageBox.left, this.annotPageBox.top, this.lastPoint.x, this.annotPageBox.bottom);
        } else if (this.dragMode == 5) {
            this.drawBox.set(this.annotPageBox.left, this.annotPageBox.top, this.lastPoint.x, this.lastPoint.y);
        } else if (this.dragMode == 6) {
            this.drawBox.set(this.annotPageBox.left, this.annotPageBox.top, this.annotPageBox.right, this.lastPoint.y);
        } else if (this.dragMode == 7) {
            this.drawBox.set(this.lastPoint.x, this.annotPageBox.top, this.annotPageBox.right, this.lastPoint.y);
        } else if (this.dragMode == 8) {
            this.drawBox.set(this.lastPoint.x, this.annotPageBox.top, this.annotPageBox.right, this.annotPageBox.bottom);
        }
        // drawBox goes back out to the stroke's outer edge, so the handles sit around the whole
        // shape.
        this.drawBox.inset(-strokeWidth / 2.0F, -strokeWidth / 2.0F);
        // Idle and move modes use the stored box shifted by lastPoint minus downPoint; when idle,
        // both points are at the origin and the shift is zero. Here drawBox is replaced by a new
        // object rather than reused.
        if ((this.dragMode == 9) || (this.dragMode == -1)) {
            this.drawBox = annot.getBBox().toRectF();
            pageView.convertPdfRectToPageViewRect(this.drawBox);
            this.drawBox.offset(this.lastPoint.x - this.downPoint.x, this.lastPoint.y - this.downPoint.y);
        }
        CircleLog.log("bboxInOnDraw--0", "left :" + this.drawBox.left + "  top :" + this.drawBox.top + " right :" + this.drawBox.right + " bottom :" + this.drawBox.bottom);
        if (annot == this.reader.getDocView().getDocument().getCurrentAnnot()) {
            // Handles are drawn before the outline. computeHandlePoints sorts drawBox in place, so
            // a box dragged past its opposite edge is normalised before the shape is drawn.
            drawControlPoints(canvas, this.drawBox, AnnotUtil.convertColor(annot.getColor()));

            drawControlOutline(canvas, this.drawBox, AnnotUtil.convertColor(annot.getColor()));
        }
        CircleLog.log("bboxInOnDraw--1", "left :" + this.drawBox.left + "  top :" + this.drawBox.top + " right :" + this.drawBox.right + " bottom :" + this.drawBox.bottom);
        // Pulled back in by half the stroke, so the stroked shape's outer edge lands on the box.
        this.drawBox.inset(toPageLineWidth(pageView, annot.getLineWidth()) / 2.0F, toPageLineWidth(pageView, annot.getLineWidth()) / 2.0F);
        // 113 draws a rectangle and 112 a full 360-degree arc, an ellipse filling the box; other
        // values draw no shape.
        if (this.annotType == 113)
            canvas.drawRect(this.drawBox, this.borderPaint);
        else if (this.annotType == 112) {
            canvas.drawArc(this.drawBox, 0.0F, 360.0F, false, this.borderPaint);
        }
        canvas.restore();
        canvas.setDrawFilter(oldFilter);
    }

    /**
     * Prepares a newly selected annotation for editing: scales the handle metrics for the screen,
     * captures the originals for undo and rollback, shows the property bar over the box and
     * repaints the annotation with SelectCallback.
     */
    @Override
    public void onSelected(DM_Annot annot, boolean bFinishPaste) {
        AppContext.getInstance().getAppDisplay();
        // dp2px scales the current static value, so onDeselected must reset it before the next
        // selection. The results of the getAppDisplay calls are discarded.
        handleRadius = DensityUtil.dp2px(handleRadius);
        AppContext.getInstance().getAppDisplay();
        boxMargin = DensityUtil.dp2px(boxMargin);
        
        // Captured before any edit, these are the baseline for the undo record and for rollback.
        this.originalColor = annot.getColor();
        this.originalOpacity = annot.getOpacity();
        this.originalBBox = annot.getBBox();
        this.originalLineWidth = annot.getLineWidth();

        this.annotBox.set(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);

        this.reader.getDocView().getPageView(annot.getPage().getPageIndex()).convertPdfRectToPageViewRect(this.annotBox);

        // Menu items and the listener are set before showAt places the bar.
        showPropertyBar(annot);

        RectF pvBBox = new RectF(this.annotBox);

        this.reader.getDocView().convertPageViewRectToDisplayViewRect(annot.getPage().getPageIndex(), pvBBox);
        this.propertyBar.showAt(pvBBox);
        // Needs the current annotation to be set already, since updatePropertyBar reads it.
        updatePropertyBar();

        DM_Page dmPage = annot.getPage();
        DM_RectF dmRect = annot.getBBox();
        // pvRect starts with PDF values and is converted in place before the refresh.
        RectF pvRect = new RectF(dmRect.left, dmRect.top, dmRect.right, dmRect.bottom);
        PageView pageView = this.reader.getDocView().getPageView(dmPage.getPageIndex());
        if (pageView != null) {
            this.reader.getDocView().convertPdfRectToPageViewRect(dmPage.getPageIndex(), pvRect);
            pageView.refresh(AnnotUtil.toRect(pvRect), bFinishPaste, false, new SelectCallback(this, annot));
        }
        else {
            // Without a page view, the annotation is made drawable directly rather than through
            // the refresh callback.
            this.pendingAnnot = annot;
        }
    }

    /**
     * Ends editing: restores the raw handle metrics, hides the property bar, then saves or rolls
     * back. Saving a modified annotation with unchanged values gives a plain commit; changed
     * values give one commit with undo, so the whole session becomes a single undo step from the
     * originals. Unsaved changes are reverted to the captured values.
     */
    @Override
    public void onDeselected(DM_Annot annot, boolean bSave) {
        // Undoes the density scaling applied in onSelected.
        handleRadius = 5.0f;
        boxMargin = 20.0f;

        this.propertyBar.setListener((PropertyBarController.IndexCallback) null);
        this.propertyBar.hide();

        if (this.propertyBarShown) {
            this.propertyBarShown = false;
            this.propertyBarManager.reset();
        }
        if (this.propertyBarManager.isVisible()) {
            this.propertyBarManager.reset();
        }
        this.pendingPropertyRefresh = true;

        DM_Page dmpage = annot.getPage();
        if (!dmpage.isExpiried()) {
            PageView pageView = this.reader.getDocView().getPageView(dmpage.getPageIndex());
            if ((bSave) && (this.isModified)) {
                // The undo record holds the originals as old values and the current ones as new
                // values.
                if ((this.originalColor == annot.getColor()) && (this.originalLineWidth == annot.getLineWidth()) 
                		&& (this.originalBBox.equals(annot.getBBox())) && (this.originalOpacity == annot.getOpacity())) {
                    commitModify(pageView, annot, annot.getBBox(), annot.getColor(), annot.getOpacity(), annot.getLineWidth(), annot.getContents(), false, false, false, null, null);
                }
                else {
                    commitModify(pageView, annot, annot.getBBox(), annot.getColor(), annot.getOpacity(), annot.getLineWidth(), annot.getContents(), true, true, false, null, null);
                }
            }
            else if (this.isModified) {
                // Not saving: the captured values are written back to the annotation.
                annot.setColor(this.originalColor);
                annot.setLineWidth(this.originalLineWidth);
                annot.setOpacity(this.originalOpacity);
                annot.setBBox(this.originalBBox);
            }

            DM_RectF dmRect = annot.getBBox();

            RectF pvRect = new RectF(dmRect.left, dmRect.top, dmRect.right, dmRect.bottom);
            // The repaint with DeselectCallback happens only when saving and the page view exists;
            // otherwise pendingAnnot and isModified are cleared here.
            if ((pageView != null) && (bSave)) {
                this.reader.getDocView().convertPdfRectToPageViewRect(dmpage.getPageIndex(), pvRect);
                pageView.refresh(AnnotUtil.toRect(pvRect), true, false, new DeselectCallback(this));
            }
            else {
                this.pendingAnnot = null;
                this.isModified = false;
            }
        }
        else {
            this.pendingAnnot = null;
            this.isModified = false;
        }
    }

    /**
     * Rebuilds the menu for this annotation and gives the bar a listener bound to it; the bar is
     * not placed here.
     */
    private void showPropertyBar(DM_Annot annot) {
        updateMenuItems(annot);
        this.propertyBar.setItems(this.menuItems);
        this.propertyBar.setListener(new PropertyBarListener(this, annot));
    }

    /**
     * Loads the palette and the selected annotation's color, opacity (on a 0 to 100 scale) and
     * line width into the property manager, then selects the keys from getPropertyFlags. Both
     * annotation types get their own copy of the same palette.
     */
    private void updatePropertyBar() {
        int[] colors;
        if (this.annotType == 113) {
            colors = new int[PropertyBarActions.fillColors.length];
            System.arraycopy(PropertyBarActions.fillColors, 0, colors, 0, colors.length);
            this.propertyBarManager.setColors(colors);
        } else {
            colors = new int[PropertyBarActions.fillColors.length];
            System.arraycopy(PropertyBarActions.fillColors, 0, colors, 0, colors.length);
            this.propertyBarManager.setColors(colors);
        }
        // Keys 1, 2 and 4 hold color, opacity and width, the same bits getPropertyFlags combines.
        this.propertyBarManager.setPropertyInt(1L, AnnotUtil.convertColor(this.reader.getDocView().getDocument().getCurrentAnnot().getColor()));
        this.propertyBarManager.setPropertyInt(2L, AnnotUtil.opacity255To100(this.reader.getDocView().getDocument().getCurrentAnnot().getOpacity()));
        this.propertyBarManager.setPropertyFloat(4L, this.reader.getDocView().getDocument().getCurrentAnnot().getLineWidth());
        this.propertyBarManager.setEnabled(false);
        this.propertyBarManager.selectObject(getPropertyFlags());
        this.propertyBarManager.setPropertyListener(this.propertyListener);
    }

    /**
     * Touch is allowed for every annotation; locks and permissions are checked in onTouchEvent.
     */
    @Override
    public boolean canTouch(DM_Annot annot) {
        return true;
    }

    /**
     * A missing subject becomes an empty string.
     */
    private void ensureSubject(CIR_AddUndoItem item) {
        if (item.mSubject == null)
            item.mSubject = "";
    }

    /**
     * A missing or empty border style defaults to S.
     */
    private void ensureBorderStyle(CIR_AddUndoItem item) {
    	 if ((item.mBorderStyle == null) || (item.mBorderStyle.equals(""))) {
             item.mBorderStyle = "S";
         }
    }

    /**
     * Builds an add undo item from props, fills in the defaults, creates the annotation object for
     * this handler's type and sends an add event. The callback receives the new annotation,
     * parameters, chained flag, item and listener. Nothing is drawn here.
     */
    @Override
    public void addAnnot(int pageIndex, AnnotProperties props, final boolean chained, final boolean addToDoc, DM_Event.EventListener listener, AppParams params) {
        final CIR_AddUndoItem addUndo = new CIR_AddUndoItem(this.annotType);
        addUndo.setCurrentValue(props);
        addUndo.mPageIndex = pageIndex;

        ensureSubject(addUndo);
        ensureBorderStyle(addUndo);

        CIR_AddEvent event = new CIR_AddEvent(addUndo);
        event.mPageIndex = pageIndex;
        
        DM_Page dmPage = null;
        // If the page view for pageIndex cannot be reached, the exception is logged and the
        // annotation is created with a null page.
        try {
            dmPage = this.reader.getDocView().getPageView(pageIndex).getPage();
		} catch (Exception e) {
			CircleLog.log("addAnnot_annotHandler", "dmPage cannot get");
		}
        
        final DM_Annot addAnnot;

        // 113 builds a square annotation and any other value a circle one, matching getType.
        if (this.annotType == 113) {
            addAnnot = new CIR_SQAnnot(dmPage);
        } else {
            addAnnot = new CIR_CIRAnnot(dmPage);
        }
        addAnnot.setProperties(props);

        this.reader.getToolManager().notifyEventConditional(2, getType(), event, this.reader.getDocView().getDocument(), addToDoc, new AddCallback(this, addAnnot, params, chained, addUndo, listener));
    }

    /**
     * Delegates to deleteAnnot; isClearSelection is not used, and chained is passed as
     * deleteAnnot's notify flag.
     */
    @Override
    public void removeAnnot(DM_Annot annot, boolean isClearSelection, boolean chained, DM_Event.EventListener listener, AppParams params) {
        deleteAnnot(annot, chained, listener, params);
    }

    private boolean pendingPropertyRefresh;
    private boolean propertyBarShown;
    /**
     * Press point in PDF coordinates, the form containsPoint needs.
     */
    private PointF downPagePoint = new PointF(0.0F, 0.0F);
    /**
     * Press point in display coordinates.
     */
    private PointF movePagePoint = new PointF(0.0F, 0.0F);
    /**
     * Box at press time in page-view pixels, pulled in to the stroke center line; resize moves
     * keep its fixed edges.
     */
    private RectF annotBox = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
    /**
     * Box computed on release, in page-view pixels on the stroke center line.
     */
    private RectF dragBox = new RectF();

    /**
     * Drag boxes before and after the latest move step; oldDragBox is widened into the repaint
     * area.
     */
    private RectF oldDragBox = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
    private RectF newDragBox = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
    /**
     * Holds the full stroke width in page-view pixels from toPageLineWidth; uses divide it by two
     * where half is needed.
     */
    private float halfStrokeWidth = 0.0F;
    /**
     * Live drawing rectangle reused by onDraw(PageView), except in move and idle modes, where it
     * is replaced.
     */
    private RectF drawBox = new RectF();
    private RectF annotPageBox = new RectF();
    /**
     * Clears no paint flags and sets anti-aliasing and bitmap filtering while the shape is drawn.
     */
    private DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Scratch rectangles onDraw(DocView) uses to place the property bar.
     */
    private RectF overlayBox = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
    RectF overlayRect = new RectF(0.0F, 0.0F, 0.0F, 0.0F);

    /**
     * Runs on the document view to keep the property bar on the selected annotation's live box. It
     * rebuilds the same rectangle as onDraw(PageView) in the overlay fields, converts it to
     * display coordinates and updates the bar, and the property manager too when that is visible.
     * Returns early when there is no document, no selection owned by this handler or no page view.
     */
    @Override
    public void onDraw(DocView docView, Canvas canvas) {
    	if (this.reader.getDocView().getDocument() == null)
    		return;
        DM_Annot annot = this.reader.getDocView().getDocument().getCurrentAnnot();
        if ((annot == null) || (annot.getAnnotHandler() != this))
            return;
        PageView pageView = docView.getPageView(annot.getPage().getPageIndex());
        if (pageView == null)
            return;
        float strokeWidth = toPageLineWidth(pageView, annot.getLineWidth());
        this.overlayBox.set(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
        pageView.convertPdfRectToPageViewRect(this.overlayBox);
        this.overlayBox.inset(strokeWidth / 2.0F, strokeWidth / 2.0F);

        // Resize modes take the dragged edges from lastPoint; in idle and move modes the values
        // set here are replaced below.
        if (this.dragMode == 1) {
            this.overlayRect.left = this.lastPoint.x;
            this.overlayRect.top = this.lastPoint.y;
            this.overlayRect.right = this.overlayBox.right;
            this.overlayRect.bottom = this.overlayBox.bottom;
        } else if (this.dragMode == 2) {
            this.overlayRect.left = this.overlayBox.left;
            this.overlayRect.top = this.lastPoint.y;
            this.overlayRect.right = this.overlayBox.right;
            this.overlayRect.bottom = this.overlayBox.bottom;
        } else if (this.dragMode == 3) {
            this.overlayRect.left = this.overlayBox.left;
            this.overlayRect.top = this.lastPoint.y;
            this.overlayRect.right = this.lastPoint.x;
            this.overlayRect.bottom = this.overlayBox.bottom;
        } else if (this.dragMode == 4) {
            this.overlayRect.left = this.overlayBox.left;
            this.overlayRect.top = this.overlayBox.top;
            this.overlayRect.right = this.lastPoint.x;
            this.overlayRect.bottom = this.overlayBox.bottom;
        } else if (this.dragMode == 5) {
            this.overlayRect.left = this.overlayBox.left;
            this.overlayRect.top = this.overlayBox.top;
            this.overlayRect.right = this.lastPoint.x;
            this.overlayRect.bottom = this.lastPoint.y;
        } else if (this.dragMode == 6) {
            this.overlayRect.left = this.overlayBox.left;
            this.overlayRect.top = this.overlayBox.top;
            this.overlayRect.right = this.overlayBox.right;
            this.overlayRect.bottom = this.lastPoint.y;
        } else if (this.dragMode == 7) {
            this.overlayRect.left = this.lastPoint.x;
            this.overlayRect.top = this.overlayBox.top;
            this.overlayRect.right = this.overlayBox.right;
            this.overlayRect.bottom = this.lastPoint.y;
        } else if (this.dragMode == 8) {
            this.overlayRect.left = this.lastPoint.x;
            this.overlayRect.top = this.overlayBox.top;
            this.overlayRect.right = this.overlayBox.right;
            this.overlayRect.bottom = this.overlayBox.bottom;
        }
        // Out to the stroke's outer edge, as in onDraw(PageView).
        this.overlayRect.inset(-strokeWidth / 2.0F, -strokeWidth / 2.0F);
        // In these modes overlayRect is replaced by a new object on each call.
        if ((this.dragMode == 9) || (this.dragMode == -1)) {
            this.overlayRect = annot.getBBox().toRectF();
            pageView.convertPdfRectToPageViewRect(this.overlayRect);

            this.overlayRect.offset(this.lastPoint.x - this.downPoint.x, this.lastPoint.y - this.downPoint.y);
        }
        docView.convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), this.overlayRect);
        CircleLog.log("menu", "overlay onDraw : " + this.overlayRect.left + " " + this.overlayRect.top + " " + this.overlayRect.right + " " + this.overlayRect.bottom);
        this.propertyBar.updateRect(this.overlayRect);
        if (this.propertyBarManager.isVisible()) {
            this.propertyBarManager.setRect(this.overlayRect);
        }
        if (this.propertyBarShown) {
        }
    }

    /**
     * Draws eight dashed segments joining neighbouring handle centers. Each is shortened by
     * handleRadius at both ends, so the dashes stop at the handle circles. The last segment runs
     * from the left-middle handle back to the top-left one.
     */
    private void drawControlOutline(Canvas canvas, RectF boundingRect, int lineColor) {
        PointF[] handlePoints = computeHandlePoints(boundingRect);

        this.dashPaint.setStrokeWidth(handleStrokeWidth);
        this.dashPaint.setColor(lineColor);

        // The path is reused across calls, so it is reset first.
        this.outlinePath.reset();
        // Top and bottom segments are shortened along x; side segments along y.
        addLineSegment(this.outlinePath, handlePoints[0].x + handleRadius, handlePoints[0].y, handlePoints[1].x - handleRadius, handlePoints[1].y);

        addLineSegment(this.outlinePath, handlePoints[1].x + handleRadius, handlePoints[1].y, handlePoints[2].x - handleRadius, handlePoints[2].y);

        addLineSegment(this.outlinePath, handlePoints[2].x, handlePoints[2].y + handleRadius, handlePoints[3].x, handlePoints[3].y - handleRadius);

        addLineSegment(this.outlinePath, handlePoints[3].x, handlePoints[3].y + handleRadius, handlePoints[4].x, handlePoints[4].y - handleRadius);

        addLineSegment(this.outlinePath, handlePoints[4].x - handleRadius, handlePoints[4].y, handlePoints[5].x + handleRadius, handlePoints[5].y);

        addLineSegment(this.outlinePath, handlePoints[5].x - handleRadius, handlePoints[5].y, handlePoints[6].x + handleRadius, handlePoints[6].y);

        addLineSegment(this.outlinePath, handlePoints[6].x, handlePoints[6].y - handleRadius, handlePoints[7].x, handlePoints[7].y + handleRadius);

        addLineSegment(this.outlinePath, handlePoints[7].x, handlePoints[7].y - handleRadius, handlePoints[0].x, handlePoints[0].y + handleRadius);

        canvas.drawPath(this.outlinePath, this.dashPaint);
    }

    private Path outlinePath = new Path();

    /**
     * Each segment starts a new subpath, leaving gaps at the handles.
     */
    private void addLineSegment(Path path, float startX, float startY, float endX, float endY) {
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
    }

    /**
     * Each handle is a white-filled circle ringed in the annotation's color; -1 is opaque white as
     * an Android color int. The fill is drawn first so the ring stays on top.
     */
    private void drawControlPoints(Canvas canvas, RectF boundingRect, int eightColor) {
        PointF[] handlePoints = computeHandlePoints(boundingRect);

        this.handlePaint.setStrokeWidth(handleStrokeWidth);

        for (PointF point : handlePoints) {
            this.handlePaint.setColor(-1);
            this.handlePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(point.x, point.y, handleRadius, this.handlePaint);

            this.handlePaint.setColor(eightColor);
            this.handlePaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(point.x, point.y, handleRadius, this.handlePaint);
        }
    }

    private RectF handleBox = new RectF();

    /**
     * Returns eight handle centers clockwise from the top-left: the corners and edge midpoints of
     * the box grown by handleRadius plus half the ring stroke, so the circles sit just outside the
     * shape. A box (10,10)-(110,60) with radius 5 and stroke 2 gives (4,4), (60,4), (116,4),
     * (116,35) and so on. The caller's rectangle is sorted in place.
     */
    private PointF[] computeHandlePoints(RectF boundingRect) {
        boundingRect.sort();

        this.handleBox.set(boundingRect);
        this.handleBox.inset((-handleRadius - handleStrokeWidth / 2.0F), (-handleRadius - handleStrokeWidth / 2.0F));

        return new PointF[]{
                new PointF(this.handleBox.left, this.handleBox.top),
                new PointF((this.handleBox.right + this.handleBox.left) / 2.0F, this.handleBox.top),
                new PointF(this.handleBox.right, this.handleBox.top),
                new PointF(this.handleBox.right, (this.handleBox.bottom + this.handleBox.top) / 2.0F),
                new PointF(this.handleBox.right, this.handleBox.bottom),
                new PointF((this.handleBox.right + this.handleBox.left) / 2.0F, this.handleBox.bottom),
                new PointF(this.handleBox.left, this.handleBox.bottom),
                new PointF(this.handleBox.left, (this.handleBox.bottom + this.handleBox.top) / 2.0F)
        };
    }

    /**
     * Returns 1 to 8 for a handle whose square hot area, hitSlop wide on each side of its center,
     * contains the point, or -1 when none does. The loop does not stop on a hit, so when hot areas
     * overlap on a small box, the later handle in clockwise order wins.
     */
    private int hitTestHandle(RectF boundingRect, float pagePointX, float pagePointY) {
        CircleLog.log("ctrl", "x :" + pagePointX + "  y :" + pagePointY);
        PointF[] handlePoints = computeHandlePoints(boundingRect);
        RectF handleHotArea = new RectF();
        int hitHandleIndex = -1;

        for (int i = 0; i < handlePoints.length; i++) {
            // A zero-size rectangle at the center is grown outward, so center (60,4) with slop 20
            // gives (40,-16)-(80,24).
            handleHotArea.set(handlePoints[i].x, handlePoints[i].y, handlePoints[i].x, handlePoints[i].y);

            handleHotArea.inset(-hitSlop, -hitSlop);

            CircleLog.log("ctrl", "left :" + handleHotArea.left + "  top :" + handleHotArea.top + " right :" + handleHotArea.right + " bottom :" + handleHotArea.bottom);
            if (handleHotArea.contains(pagePointX, pagePointY)) {
                hitHandleIndex = i + 1;
            }
        }
        return hitHandleIndex;
    }

    /**
     * Returned by keepInPage and overwritten on every call, so callers must read it before the
     * next call.
     */
    private PointF adjustOffset = new PointF(0.0F, 0.0F);

    /**
     * Clamps dragBox in place so each edge stays at least the margin away from the page view's
     * edges, and returns the shift applied on each axis. In resize modes the box is first grown by
     * half the stroke. With margin 14, a left edge at 5 becomes 14 with x shift 9. A right edge at
     * 610 in a 600-wide view becomes 586 with x shift -24. A right-edge shift replaces a left-edge
     * one on the same axis.
     */
    private PointF keepInPage(PageView pageView, RectF dragBox, float halfBoxWidthWithStroke) {
        if (this.dragMode != 9) {
            dragBox.inset(-this.halfStrokeWidth / 2.0F, -this.halfStrokeWidth / 2.0F);
        }
        CircleLog.log("---pageviewBox", "left:" + dragBox.left + "top:" + dragBox.top + "right:" + dragBox.right + "bottom:" + dragBox.bottom);
        float adjustFloatx = 0f;
        float adjustFloaty = 0f;

        // Edges are truncated to int before comparing, so with margin 14 a left edge of 13.7
        // counts as 13 and is clamped.
        if (((int) dragBox.left) < halfBoxWidthWithStroke) {
            adjustFloatx = -dragBox.left + halfBoxWidthWithStroke;
            dragBox.left = halfBoxWidthWithStroke;
        }
        if (((int) dragBox.top) < halfBoxWidthWithStroke) {
            adjustFloaty = -dragBox.top + halfBoxWidthWithStroke;
            dragBox.top = halfBoxWidthWithStroke;
        }
        if (((int) dragBox.right) > pageView.getPageViewWidth() - halfBoxWidthWithStroke) {
            adjustFloatx = pageView.getPageViewWidth() - dragBox.right - halfBoxWidthWithStroke;
            dragBox.right = (pageView.getPageViewWidth() - halfBoxWidthWithStroke);
        }
        if (((int) dragBox.bottom) > pageView.getPageViewHeight() - halfBoxWidthWithStroke) {
            adjustFloaty = pageView.getPageViewHeight() - dragBox.bottom - halfBoxWidthWithStroke;
            dragBox.bottom = (pageView.getPageViewHeight() - halfBoxWidthWithStroke);
        }
        this.adjustOffset.set(adjustFloatx, adjustFloaty);
        CircleLog.log("---mAdjustPointF", "x:" + this.adjustOffset.x + "y:" + this.adjustOffset.y);
        return this.adjustOffset;
    }

    /**
     * Applies only the properties whose bits are set in props: 2 box, 4 color, 8 opacity, 16 line
     * width, 0x1000 contents; the rest keep the annotation's values. Originals are captured first,
     * so the undo item built by commitModify holds the values from before this call. A non-null
     * subject is set directly and is not part of the undo item.
     */
    @Override
    public void modifyAnnot(DM_Annot annot, AnnotProperties props, boolean isMergeHistory, boolean isAddUndo, DM_Event.EventListener listener, AppParams params) {
        DM_Page page = annot.getPage();
        final PageView pageView = this.reader.getDocView().getPageView(page.getPageIndex());

        long flags = props.suppliedProperties();
        DM_RectF bbox = annot.getBBox();
        int color = annot.getColor();

        float lineWidth = annot.getLineWidth();

        int opacity = annot.getOpacity();
        String contents = annot.getContents();

        this.originalColor = annot.getColor();
        this.originalOpacity = annot.getOpacity();
        this.originalLineWidth = annot.getLineWidth();

        this.originalBBox = annot.getBBox();
        if ((flags & 2L) != 0L) {
            bbox = props.getBBox();
        }
        if ((flags & 4L) != 0L) {
            color = props.getColor();
        }
        if ((flags & 16L) != 0L) {
            lineWidth = props.getLineWidth();
        }
        if ((flags & 8L) != 0L) {
            opacity = props.getOpacity();
        }
        if ((flags & 0x1000L) != 0L) {
            contents = props.getContents();
        }
        String subject;
        if ((subject = props.getSubject()) != null) {
            annot.setSubject(subject);
        }
        commitModify(pageView, annot, bbox, color, opacity, lineWidth, contents, true, isMergeHistory, isAddUndo, listener, params);
    }

    /**
     * Only clears the property listener.
     */
    public void dispose() {
        this.propertyListener = null;
    }

    /**
     * Bits 1, 2 and 4 combined: the keys for color, opacity and width that updatePropertyBar
     * fills.
     */
    private long getPropertyFlags() {
        return 0x1L | 0x2L | 0x4L;
    }
}
