/*
 * Implements an ink eraser tool. As a finger drags across a page, each move segment is tested
 * against the ink annotations under it, and every stroke vertex within the eraser radius is cut
 * out, splitting the stroke into the parts before and after the hit. Touched annotations are kept
 * as AnnotEntry working copies in PDF coordinates: plain ink is redrawn from those copies in
 * onDraw, while pressure ink (ink type 1) is painted once into a display-sized bitmap whose pixels
 * are cleared along the drag. Per-page records taken at touch-down (origin, position and scale)
 * let onDraw map that bitmap back onto a page after it has been scrolled or zoomed. Nothing is
 * written to the document until commitErase, run on deactivation, sends a modify event for each
 * annotation with strokes left and a delete event for each one left empty.
 */
package com.ralderia.annot.ink;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.ToolHandler;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.propertybar.PropertyBarActions;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Eraser tool handler; the fields below hold the state of one erase session, which resetState
 * clears, and which commitErase also clears when no page view is found.
 */
class EraserToolHandler extends ToolHandler {
    /**
     * One entry per ink annotation the eraser has touched this session, matched by reference in
     * eraseAlongStroke; commitErase drops the entries that were never cut and sorts the rest.
     */
    ArrayList<AnnotEntry> annotEntries;
    /**
     * Its pixels are in display-view coordinates, ARGB_4444 at the size of the root layout;
     * commitErase sets it to null only on the path where no page view exists.
     */
    Bitmap eraserBitmap;// created lazily when the first pressure ink annot is touched
    /**
     * onDraw reassigns this to the paths rebuilt for each modified plain-ink entry, so it holds
     * only the paths of the last entry drawn.
     */
    ArrayList<Path> eraserPaths;
    /**
     * Eraser radius in view pixels once setRadius has converted it from dp; it stays at this
     * unconverted 15 when no positive radius is stored.
     */
    protected float radius = 15;
    /**
     * Declared in dp and converted to pixels in the constructor, then added around each
     * annotation's new bounds in getBounds.
     */
    private int padding = 5;
    /**
     * True from an accepted ACTION_DOWN until ACTION_UP or ACTION_CANCEL; moves are ignored while
     * it is false.
     */
    private boolean isDrawing = false;
    /**
     * Previous touch point in page-view coordinates: the start of each erase segment and the
     * center of the drawn eraser circle.
     */
    private PointF lastPoint = new PointF();
    /**
     * Pages erased in this session; the next three lists are parallel to it, index for index.
     */
    private ArrayList<Integer> pageIndexes = new ArrayList<Integer>();
    /**
     * Page recorded by the latest beginPageErase call; onDraw draws the eraser circle only on this
     * page.
     */
    private int currentPageIndex = -1;
    /**
     * Origin of each recorded page in display-view coordinates, used as the offset from page-view
     * pixels into eraserBitmap.
     */
    private ArrayList<PointF> startPoints = new ArrayList<PointF>();
    /**
     * Position of each page view when it was recorded; onDraw compares it with the current
     * position to detect scrolling.
     */
    private ArrayList<PointF> endPoints = new ArrayList<PointF>();
    /**
     * View pixels per PDF unit of each recorded page at the moment it was recorded.
     */
    private ArrayList<Float> startScales = new ArrayList<Float>();
    private Paint circlePaint;
    /**
     * Shared by stroke and bitmap drawing; applyInkPaint, eraseAlongStroke and onDraw each reset
     * only the parts they use, so its state depends on the last caller.
     */
    private Paint erasePaint;
    /**
     * current annot which be erased.
     */
    IA_Annot currentAnnot;
    protected int defaultWidth = 14;
    /**
     * When non-null, setRadius writes the dp radius into its item and reopens sizeBarView;
     * hasNoSizeBar reports whether it is null.
     */
    CustomToolbarController.ToolSlot sizeBarData;
    CustomToolbarController.ToolbarCallback sizeBarView;
    float sizeBarValue;

    /**
     * Builds both paints once; the stored eraser radius is applied only when it is positive, and
     * the tool color is set to a fixed opaque value.
     */
    public EraserToolHandler() {
        super("EraserToolHandler", "ERASER");
        AppContext.getInstance().getSettings();
        padding = DensityUtil.dp2px(padding);
        annotEntries = new ArrayList<AnnotEntry>();
        eraserPaths = new ArrayList<Path>();
        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setColor(Color.RED);

        erasePaint = new Paint();
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setAntiAlias(true);
        erasePaint.setDither(true);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);

        // The stored radius is in dp; setRadius converts it to pixels.
        float size = DisplayUtil.getFloat("ERASER", "RADIUS");
        if (size > 0) {
            setRadius(size);
        }
        color = 0xFFCCCCCC;
        displayName = AppResource.getString("annot_tool_display_name_eraser", R.string.annot_tool_display_name_eraser);
    }

    @Override
    public int correspondingReadState() {
        return 0;
    }

    /**
     * Binds this handler to the annotation toolbar and to the custom toolbar under the same key,
     * 166, wrapped in a click handler and a select listener.
     */
    public void registerHandlers() {
        reader.getMainFrame().getAnnotToolbar().putStyle(166, new EraserClickHandler(this));
        reader.getMainFrame().getCustomToolbarController().registerListener(166, new EraserSelectListener(this));
    }

    /**
     * Index -1 clears all page records. Otherwise a page is recorded once, with its origin in
     * doc-view coordinates and its view position and scale at that moment. The four lists stay
     * index-aligned.
     */
    void beginPageErase(int pageIndex, PageView pageView) {
        // Clearing all four lists together keeps their indexes aligned.
        if (pageIndex == -1) {
            pageIndexes.clear();
            startPoints.clear();
            endPoints.clear();
            startScales.clear();
        } else if (!pageIndexes.contains(pageIndex)) {
            pageIndexes.add(pageIndex);
            PointF startPoint = new PointF(0, 0);
            // Maps the page's top-left corner into display-view coordinates; this is where the
            // page starts inside eraserBitmap.
            docView.convertPageViewPtToDisplayViewPt(pageIndex, startPoint);
            PointF endPoint = new PointF(pageView.getX(), pageView.getY());
            startPoints.add(startPoint);
            endPoints.add(endPoint);
            // Converting one PDF unit gives the page's pixels-per-unit scale at this moment.
            startScales.add(toPageLength(pageView, 1));
        }
        // Set even for -1, so after a reset no page draws the eraser circle.
        currentPageIndex = pageIndex;
    }

    @Override
    public void onActivate() {
        // Each activation starts an empty session; passing false also shows the toast.
        resetState(false);
    }

    /**
     * Empties every per-session list and page record; with commit false it also shows a toast
     * built from two string resources.
     */
    void resetState(boolean commit) {
        beginPageErase(-1, null);
        annotEntries.clear();
        eraserPaths.clear();
        if (!commit) {
            AppContext.getInstance().getToastManager().show(AppResource.getString("fx_string_ok", R.string.fx_string_ok) + AppResource.getString("atb_space_and_button", R.string.atb_space_and_button));
        }
    }

    @Override
    public void onDeactivate() {
        // Pending edits are committed whenever the tool is switched off.
        commitErase(false);
    }

    /**
     * Pushes the session's edits into the document in two passes: the first drops entries the
     * eraser touched but never cut, the second commits the rest as modifications or deletions and
     * then refreshes the affected area.
     */
    void commitErase(boolean showTip) {
        // sync property and flag remove the unselected annot
        for (int i = 0; i < annotEntries.size(); i++) {
            AnnotEntry annotEntry = annotEntries.get(i);
            if (!annotEntry.isSelected) {
                // Stepping i back after a removal keeps the next entry from being skipped;
                // removing index 2 moves index 3 down to 2, which the loop then visits.
                annotEntries.remove(i);
                i--;
                // A discarded entry still gets a modify event with flag 1, the same flag sent
                // after each commit below.
                sendModifyEvent(annotEntry, 1, null);
            }
        }

        if (!annotEntries.isEmpty()) {
            // compareOrder puts entries with strokes left before those with none, each group by
            // annotation index, so the backward loop below handles emptied entries first, highest
            // index down, and then modified ones, also highest index down.
            Collections.sort(annotEntries);
            // The page view comes only from the first sorted entry and may be null; the else
            // branch at the end handles that case.
            PageView pv = reader.getDocView().getPageView(annotEntries.get(0).annot.getPage().getPageIndex());

            //make sure there is an annot which is modified
            boolean hasModified = false;
            DM_Page lastPage = null;

            // The first entry's bounds seed the union; each entry's bounds are added after its
            // commit call.
            DM_RectF bbox = annotEntries.get(0).annot.getBBox();
            DM_RectF modifyRects = new DM_RectF(bbox);
            // One undo item is shared by every commit call here; isLast marks entry 0, which this
            // backward loop processes last.
            ERS_UndoItem undoItem = new ERS_UndoItem();
            for (int i = annotEntries.size() - 1; i >= 0; i--) {
                boolean isLast = false;
                if (i == 0) {
                    isLast = true;
                }
                AnnotEntry annotEntry = annotEntries.get(i);
                // currentAnnot follows the entry being processed.
                currentAnnot = annotEntry.annot;
                if (annotEntry.isSelected) {
                    hasModified = true;
                    if (!annotEntry.strokes.isEmpty()) {
                        commitModify(pv, annotEntry, undoItem, isLast);
                    } else {
                        // every stroke was erased, so the annot is deleted
                        commitDelete(currentAnnot, null, undoItem, isLast);
                    }
                    // Records the page of the last selected entry handled; only that page's
                    // annotations are refreshed below.
                    lastPage = currentAnnot.getPage();
                }

                // sync property
                sendModifyEvent(annotEntry, 1, null);

                // refresh ink annotEntry
                modifyRects.union(annotEntry.annot.getBBox());
            }

            // Every entry left after the first pass is selected, so this holds whenever the list
            // is non-empty.
            if (hasModified) {
                AppContext.getInstance().getReaderContext().refreshAnnots(docView.getDocument(), lastPage);
            }

            // The union is in PDF coordinates and is converted in place into pv's page-view
            // coordinates before the refresh.
            RectF rectF = modifyRects.toRectF();
            if (pv != null) {
                pv.convertPdfRectToPageViewRect(rectF);
                pv.refresh(AnnotUtil.toDmRectF(rectF), true, false, new ClearEventListener(this));
            } else {
                // With no page view there is no refresh, so the session state is cleared directly
                // here.
                beginPageErase(-1, null);
                annotEntries.clear();
                eraserPaths.clear();
                eraserBitmap = null;
            }
        }
    }

    @Override
    public void onDraw(DocView docView, Canvas canvas) {
    }

    @Override
    public boolean onTouchEvent(DocView docView, MotionEvent motionEvent, MotionEvent motionEvent1, int resumeType, PointF pointF) {
        // Touches on the doc view itself are not consumed; erasing is handled per page below.
        return false;
    }

    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent motionEvent, MotionEvent motionEvent1, int resumeType, PointF pointF) {
        // A damaged page consumes the event; when resumeType is 0 it also shows a tip and
        // deactivates the tool.
        if (pageView.getPage().isDamaged()) {
            if (resumeType == 0) {
                StringUtil2.showToast(damagedTip);
                reader.getToolManager().setActiveTool((DocSelection) null);
            }
            return true;
        }
        // The touch is left unconsumed when the document does not allow annotation edits.
        if (!docView.getDocument().canAddAnnot()) {
            return false;
        }
        final float x = pointF.x;
        final float y = pointF.y;
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A second down while already drawing is ignored. Every branch below starts
                // drawing; the middle one, for a page already recorded, skips beginPageErase and
                // so leaves currentPageIndex unchanged.
                if (!isDrawing) {
                    if (pageIndexes.size() == 0) {
                        isDrawing = true;
                        beginPageErase(pageView.getPageIndex(), pageView);
                    } else if (pageIndexes.contains(pageView.getPageIndex())) {
                        isDrawing = true;
                    } else {
                        isDrawing = true;
                        beginPageErase(pageView.getPageIndex(), pageView);
                    }
                    if (isDrawing) {
                        lastPoint.set(x, y);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves on a page that was never recorded are ignored.
                if (isDrawing && pageIndexes.contains(pageView.getPageIndex())) {
                    // A repeated point is skipped, since it would give a zero-length segment.
                    if (!lastPoint.equals(x, y)) {
                        // Order matters: both erase steps read lastPoint as the segment start, so
                        // lastPoint may only move to the new point after them.
                        eraseAlongStroke(pageView, pointF);
                        clearBitmapPixels(pageView, pointF);
                        // The refresh covers the segment plus the radius and 2 pixels, which wipes
                        // the old circle and draws the new one.
                        RectF refreshRegion = buildRect(lastPoint, pointF);
                        pageView.refresh(AnnotUtil.toDmRectF(refreshRegion));
                        lastPoint.set(x, y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDrawing) {
                    isDrawing = false;

                    // Only refreshes the last segment area; the up point itself is not erased.
                    RectF refreshRegion = buildRect(lastPoint, pointF);
                    pageView.refresh(AnnotUtil.toDmRectF(refreshRegion));
                    // Parks the circle at (-radius, -radius), so a circle of that radius drawn
                    // there stays above and to the left of the page origin.
                    lastPoint.set(-radius, -radius);
                }
        }
        return true;
    }

    /**
     * For a recorded page only, draws the eraser circle if this is the current page, the edited
     * copies of this page's plain-ink annotations, and the visible part of eraserBitmap.
     */
    @Override
    public void onDraw(PageView pageView, Canvas canvas) {
        if (pageIndexes.contains(pageView.getPageIndex())) {
            if (currentPageIndex == pageView.getPageIndex()) {
                canvas.drawCircle(lastPoint.x, lastPoint.y, radius, circlePaint);
            }
            // Returning here also skips the bitmap, which is only created while an entry is being
            // added.
            if (annotEntries.size() == 0) {
                return;
            } else {
                for (int i = 0; i < annotEntries.size(); i++) {
                    AnnotEntry annotEntry = annotEntries.get(i);
                    // Only entries flagged isModified are drawn, and each only on its own page.
                    if (annotEntry.isModified && annotEntry.annot.getPage().getPageIndex() == pageView.getPageIndex()) {
                        // Type 0 ink is redrawn from the working strokes; type 1 ink is shown
                        // through eraserBitmap instead.
                        if (annotEntry.annot.getInkType() == 0) {
                            applyInkPaint(annotEntry.annot);
                            eraserPaths = buildPaths(pageView, annotEntry);
                            if (eraserPaths != null) {
                                int count = eraserPaths.size();
                                for (int k = 0; k < count; k++) {
                                    canvas.drawPath(eraserPaths.get(k), erasePaint);
                                }
                            }
                        }
                    }
                }
            }

            if (eraserBitmap != null) {
                // The page is in pageIndexes here, so index is valid for the three parallel lists.
                int index = pageIndexes.indexOf(pageView.getPageIndex());
                PointF startPoint = startPoints.get(index);
                PointF endPoint = endPoints.get(index);
                // Forces full opacity, replacing any annotation opacity left by applyInkPaint.
                erasePaint.setAlpha(255);
                // An unchanged position means the page was not moved, so clip bounds in page-view
                // pixels map into the bitmap by adding the page origin. Example: origin (100, 200)
                // and clip (0, 0, 500, 800) read the bitmap region (100, 200, 600, 1000) and draw
                // it at (0, 0, 500, 800).
                if (endPoint.x == pageView.getX() && endPoint.y == pageView.getY()) {
                    canvas.getClipBounds(srcRect);
                    clipRect.set(srcRect);
                    clipRect.offset((int) startPoint.x, (int) startPoint.y);
                    // Rect.intersect leaves clipRect unchanged when it does not overlap the bitmap
                    // at all.
                    clipRect.intersect(0, 0, eraserBitmap.getWidth(), eraserBitmap.getHeight());
                    // clipRect ends up as the bitmap source region and srcRect as the canvas
                    // destination passed to drawBitmap.
                    srcRect.set(clipRect);
                    srcRect.offset((int) -startPoint.x, (int) -startPoint.y);
                    canvas.drawBitmap(eraserBitmap, clipRect, srcRect, erasePaint);
                } else {// the page view was moved or scaled since erasing began, so scale the bitmap rects
                    // Ratio of the page's scale when erasing began to its current scale. Example:
                    // a page shown at twice its current zoom when erasing began gives 2, and the
                    // clip is scaled by 2 into bitmap space and back.
                    float scaleFactor = startScales.get(index) / toPageLength(pageView, 1);
                    canvas.getClipBounds(srcRect);
                    clipRect.set(srcRect);
                    // These compound float assignments truncate back to int. Trace with factor 2
                    // and origin (100, 200): clip (0, 0, 500, 800) becomes (0, 0, 1000, 1600),
                    // then (100, 200, 1100, 1800) in the bitmap; shifting back and dividing by 2
                    // gives the destination (0, 0, 500, 800).
                    clipRect.left *= scaleFactor;
                    clipRect.top *= scaleFactor;
                    clipRect.right *= scaleFactor;
                    clipRect.bottom *= scaleFactor;
                    clipRect.offset((int) startPoint.x, (int) startPoint.y);
                    clipRect.intersect(0, 0, eraserBitmap.getWidth(), eraserBitmap.getHeight());
                    srcRect.set(clipRect);
                    srcRect.offset((int) -startPoint.x, (int) -startPoint.y);
                    srcRect.left /= scaleFactor;
                    srcRect.top /= scaleFactor;
                    srcRect.right /= scaleFactor;
                    srcRect.bottom /= scaleFactor;
                    canvas.drawBitmap(eraserBitmap, clipRect, srcRect, erasePaint);
                }
            }
        }
    }

    /**
     * Working copy of one stroke: points in PDF coordinates, pressures parallel to the points only
     * for ink type 1 (empty otherwise), and bounds computed by boundsOf.
     */
    class InkStroke {
        ArrayList<PointF> points = new ArrayList<PointF>();
        ArrayList<Float> pressures = new ArrayList<Float>();
        RectF bounds = new RectF();
    }

    /**
     * Erase state for one annotation; strokes starts as a copy of its ink list and is split in
     * place by eraseAlongStroke.
     */
    class AnnotEntry implements Comparable<AnnotEntry> {
        IA_Annot annot;
        boolean isSelected = false;// if annot is selected by the eraser,the isSelected is true
        /**
         * onDraw draws only entries that have this flag set.
         */
        boolean isModified = false;
        ArrayList<InkStroke> strokes = new ArrayList<InkStroke>();

        @Override
        public int compareTo(AnnotEntry o) {
            return compareOrder(o);
        }

        /**
         * Entries with strokes left sort before entries with none; within each group, the smaller
         * annotation index on its page comes first. Example: A with strokes at index 5 and emptied
         * B at index 1 sort A before B. Indexes are compared even when the annotations are on
         * different pages.
         */
        public int compareOrder(AnnotEntry o) {
            if (o.strokes.isEmpty()) {
                if (this.strokes.isEmpty()) {
                    if (o.annot.getPage().getAnnotIndex(o.annot) > this.annot.getPage().getAnnotIndex(this.annot)) {
                        return -1;
                    } else if (o.annot.getPage().getAnnotIndex(o.annot) == this.annot.getPage().getAnnotIndex(this.annot)) {
                        return 0;
                    } else {
                        return 1;
                    }
                } else {
                    return 1;
                }
            } else {
                if (this.strokes.isEmpty()) {
                    return -1;
                } else {
                    if (o.annot.getPage().getAnnotIndex(o.annot) > this.annot.getPage().getAnnotIndex(this.annot)) {
                        return -1;
                    } else if (o.annot.getPage().getAnnotIndex(o.annot) == this.annot.getPage().getAnnotIndex(this.annot)) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            }

        }
    }

    /**
     * Reused on every onDraw call for the bitmap source and destination rects.
     */
    Rect clipRect = new Rect();
    Rect srcRect = new Rect();
    RectF dirtyRect = new RectF();
    /**
     * Erases the segment from lastPoint to pt on one page view. First every unlocked ink
     * annotation near the segment is registered as an AnnotEntry; then each stroke vertex within
     * the radius is cut, splitting one stroke per hit into the points before and after the hit
     * run, and the changed area is refreshed.
     */
    private void eraseAlongStroke(PageView pv, PointF pt) {
        // get all ink annotations
        RectF hitRect = new RectF(pt.x, pt.y, pt.x, pt.y);
        hitRect.union(lastPoint.x, lastPoint.y);
        // The query rect is the segment's bounds grown by the radius, converted to PDF space.
        hitRect.inset(-radius, -radius);
        pv.convertPageViewRectToPdfRect(hitRect);

        ArrayList<DM_Annot> annots = pv.getPage().getAnnotsInteractRect(new DM_RectF(hitRect), "Ink");
        PointF tempPoint = new PointF();
        RectF modifyRect = new RectF();

        // touchRect carries buildRect's margin of the radius plus 2 pixels, so an annotation is
        // registered slightly before its strokes can be hit.
        RectF touchRect = buildRect(lastPoint, pt);
        pv.convertPageViewRectToPdfRect(touchRect);

        for (DM_Annot annot : annots) {
            // filter the read-only annot
            if (AnnotUtil.isLocked(docView.getDocument(), annot)) {
                continue;
            }

            // process selected annot
            if (annot.getBBox().intercts(touchRect)) {
                // get the corresponding entry, or create a new one
                AnnotEntry entry = null;
                // Entries are matched by reference, so each annotation object gets one entry per
                // session.
                for (int i = 0; i < annotEntries.size(); i++) {
                    if (annotEntries.get(i).annot == annot) {
                        entry = annotEntries.get(i);
                        break;
                    }
                }
                if (entry == null) { // create a new one && initialize it
                    entry = new AnnotEntry();
                    entry.annot = (IA_Annot) annot;
                    // The stroke lists are new, but they hold the PointF objects that getInkList
                    // returned.
                    ArrayList<ArrayList<PointF>> ink = entry.annot.getInkList();
                    ArrayList<ArrayList<Float>> pressureList = entry.annot.getPressureList();

                    for (int i = 0; i < ink.size(); i++) {
                        InkStroke stroki = new InkStroke();
                        for (int j = 0; j < ink.get(i).size(); j++) {
                            stroki.points.add(ink.get(i).get(j));
                            // Pressures are copied only for ink type 1; for other types the
                            // pressures list stays empty and is not parallel to the points.
                            if (entry.annot.getInkType() == 1)
                                stroki.pressures.add(pressureList.get(i).get(j));
                        }
                        stroki.bounds = boundsOf(ink.get(i), annot.getLineWidth());
                        entry.strokes.add(stroki);
                    }
                    annotEntries.add(entry);
                    // Flag 0 is sent once, when the entry is created; commitErase later sends flag
                    // 1.
                    sendModifyEvent(entry, 0, new AnnotRefreshListener(this, annot, pv, entry));

                    // Pressure ink is drawn once, filled, into eraserBitmap and is then erased
                    // there pixel by pixel instead of being redrawn from its strokes.
                    if (entry.annot.getInkType() == 1) {
                        if (eraserBitmap == null) {
                            //Bitmap size equals to rootlayout size
                            ViewGroup rootLayout = docView.getRootLayout();
                            eraserBitmap = Bitmap.createBitmap(rootLayout.getWidth(), rootLayout.getHeight(), Bitmap.Config.ARGB_4444);
                        }
                        if (entry.annot.getPsiPath() != null) {
                            ArrayList<Path> annotPaths = InkPathUtils.buildPaths(pv, entry.annot);
                            // The page origin in display coordinates shifts the path from
                            // page-view space into bitmap space.
                            tempPoint.set(0, 0);
                            docView.convertPageViewPtToDisplayViewPt(pv.getPageIndex(), tempPoint);
                            Matrix matrix = new Matrix();
                            matrix.postTranslate(tempPoint.x, tempPoint.y);
                            annotPaths.get(0).transform(matrix);
                            applyInkPaint(entry.annot);
                            // These overrides last until the next applyInkPaint call restores
                            // stroke style and width.
                            erasePaint.setStyle(Paint.Style.FILL);
                            erasePaint.setStrokeWidth(0.001f);
                            Canvas bitmapCanvas = new Canvas(eraserBitmap);
                            bitmapCanvas.drawPath(annotPaths.get(0), erasePaint);
                        }
                    }
                }
            } // intercts
        } // for

        // the erase segment from the last point to the current point
        PointF fPointA = new PointF(lastPoint.x, lastPoint.y);
        PointF fPointB = new PointF(pt.x, pt.y);
        RectF eraseRangeRect = buildRect(lastPoint, pt);

        // A radius-by-radius rect converted to PDF space gives the radius in PDF units; its width
        // is the hit threshold. Example: at 2 pixels per PDF unit, a 30-pixel radius gives a
        // threshold of 15.
        RectF eraseRect2 = new RectF(0, 0, radius, radius);
        // convert to the current page coordinates for hit test later
        pv.convertPageViewPtToPdfPt(fPointA);
        pv.convertPageViewPtToPdfPt(fPointB);
        pv.convertPageViewRectToPdfRect(eraseRangeRect);
        pv.convertPageViewRectToPdfRect(eraseRect2);

        float thred = eraseRect2.width();
        PointF crossPoint = new PointF();
        PointF vertex = new PointF();
        PointF nextVertex = new PointF();

        // for each annotEntry, for each annotEntry.stroke, process
        for (int i = 0; i < annotEntries.size(); i++) {
            // whether the annotEntry id hit
            AnnotEntry entry = annotEntries.get(i);
            // Bounding-box tests on the entry and then on each stroke skip most of the per-vertex
            // work.
            if (!entry.annot.getBBox().intercts(eraseRangeRect)) {
                continue;
            }

            // each stroke
            for (int j = 0; j < entry.strokes.size(); j++) {
                InkStroke stroke = entry.strokes.get(j);
                ArrayList<PointF> vertexes = stroke.points;
                ArrayList<Float> pressures = stroke.pressures;
                // non hit, skip
                if (!AnnotUtil.toDmRectF(stroke.bounds).intercts(eraseRangeRect)) {
                    continue;
                }

                // start is the last kept vertex before a hit run and end is the first kept vertex
                // after it; -1 means none, so the whole part on that side was hit.
                int start = -1;
                // lastEnd stays -1, because it is only reassigned from end, which equals lastEnd
                // on that path.
                int lastEnd = -1;
                // for each vertex in stroke
                for (int k = 0; k < vertexes.size(); k++) {
                    vertex.set(vertexes.get(k).x, vertexes.get(k).y);
                    // either k is last
                    boolean bLast = (k == vertexes.size() - 1) ? true : false;
                    if (!bLast) {
                        // On the last vertex nextVertex keeps its previous value; the crossing
                        // result is then ignored because bLast is checked first.
                        nextVertex.set(vertexes.get(k + 1).x, vertexes.get(k + 1).y);
                    }

                    // whether the segment [k, k+1] crosses the erase segment
                    int ret = intersectSegments(vertex, nextVertex, fPointA, fPointB, crossPoint);
                    boolean bFound;
                    int end;
                    // With no crossing, a vertex is hit when it is within the threshold of the
                    // segment's line and either projects inside the segment or lies within the
                    // threshold of an endpoint; together these tests form a capsule around the
                    // segment.
                    if (bLast || ret != 1) {
                        // the vertex is hit if it lies within the erase radius of the erase segment
                        double dis = distanceToLine(vertex.x, vertex.y, fPointA.x, fPointA.y, fPointB.x, fPointB.y);

                        if (dis < thred && (isProjectionOnSegment(vertex.x, vertex.y, fPointA.x, fPointA.y, fPointB.x, fPointB.y)
                                || pointDistance(vertex.x, vertex.y, fPointA.x, fPointA.y) < thred || pointDistance(vertex.x, vertex.y, fPointB.x, fPointB.y) < thred)) {
                            // skip the hit vertexes to get the next segment point
                            // pre-points
                            for (int m = k; m >= 0; m--) {
                                tempPoint.set(vertexes.get(m).x, vertexes.get(m).y);
                                modifyRect.union(tempPoint.x, tempPoint.y);
                                dis = distanceToLine(tempPoint.x, tempPoint.y, fPointA.x, fPointA.y, fPointB.x, fPointB.y);

                                if (!(dis < thred && (isProjectionOnSegment(tempPoint.x, tempPoint.y, fPointA.x, fPointA.y, fPointB.x, fPointB.y)
                                        || pointDistance(tempPoint.x, tempPoint.y, fPointA.x, fPointA.y) < thred || pointDistance(tempPoint.x, tempPoint.y, fPointB.x, fPointB.y) < thred))) {
                                    if (m > 0) { //make sure m-1 is not negative
                                        //append to make full erase!!!
                                        modifyRect.union(vertexes.get(m - 1).x, vertexes.get(m - 1).y);
                                    }
                                    // If every vertex back to 0 is hit, start stays -1 and no
                                    // front part remains.
                                    start = m;
                                    break;
                                }
                            }

                            //after pre-points
                            end = lastEnd;
                            // The same walk goes forward from k+1; if every later vertex is hit,
                            // end stays -1 and no back part remains.
                            for (int m = k + 1; m < vertexes.size(); m++) {
                                tempPoint.set(vertexes.get(m).x, vertexes.get(m).y);
                                modifyRect.union(tempPoint.x, tempPoint.y);
                                dis = distanceToLine(tempPoint.x, tempPoint.y, fPointA.x, fPointA.y, fPointB.x, fPointB.y);

                                if (!(dis < thred && (isProjectionOnSegment(tempPoint.x, tempPoint.y, fPointA.x, fPointA.y, fPointB.x, fPointB.y)
                                        || pointDistance(tempPoint.x, tempPoint.y, fPointA.x, fPointA.y) < thred || pointDistance(tempPoint.x, tempPoint.y, fPointB.x, fPointB.y) < thred))) {
                                    if (m < vertexes.size() - 1) {
                                        //append to make full erase!!!
                                        modifyRect.union(vertexes.get(m + 1).x, vertexes.get(m + 1).y);
                                    }
                                    end = m;
                                    break;
                                }
                            }
                            bFound = true;
                        } else {
                            // A miss moves on to the next vertex.
                            end = lastEnd;
                            bFound = false;
                        }
                    } else {
                        // record modify rect
                        modifyRect.set(crossPoint.x, crossPoint.y, crossPoint.x, crossPoint.y);

                        // pre-points
                        for (int m = k; m >= 0; m--) {
                            tempPoint.set(vertexes.get(m).x, vertexes.get(m).y);
                            modifyRect.union(tempPoint.x, tempPoint.y);
                            // not hit, break
                            if (pointDistance(tempPoint.x, tempPoint.y, crossPoint.x, crossPoint.y) > thred) {
                                if (m > 0) {
                                    //append to make full erase !!!
                                    modifyRect.union(vertexes.get(m - 1).x, vertexes.get(m - 1).y);
                                }
                                start = m;
                                break;
                            }
                        }

                        //after pre-points
                        end = lastEnd;
                        for (int m = k + 1; m < vertexes.size(); m++) {
                            tempPoint.set(vertexes.get(m).x, vertexes.get(m).y);
                            modifyRect.union(tempPoint.x, tempPoint.y);
                            // not hit, break
                            if (pointDistance(tempPoint.x, tempPoint.y, crossPoint.x, crossPoint.y) > thred) {
                                if (m < vertexes.size() - 1) {
                                    //append to make full erase !!!
                                    modifyRect.union(vertexes.get(m + 1).x, vertexes.get(m + 1).y);
                                }
                                end = m;
                                break;
                            }
                        }
                        bFound = true;
                    }

                    if (!bFound) {
                        lastEnd = end;
                        continue;
                    }

                    // Worked example: points P0 to P5 with P2 and P3 hit and k = 2 give start 1
                    // and end 4, so front is P0, P1 and back is P5, P4.
                    ArrayList<PointF> front = new ArrayList<PointF>();
                    ArrayList<Float> frontPressure = new ArrayList<Float>();
                    // The front keeps vertices 0 through start; start itself lies outside the hit
                    // area.
                    if (start >= 0 && start < vertexes.size()) {
                        for (int m = 0; m <= start; m++) {
                            front.add(vertexes.get(m));
                            if (entry.annot.getInkType() == 1)
                                frontPressure.add(pressures.get(m));
                        }
                    }

                    ArrayList<PointF> back = new ArrayList<PointF>();
                    ArrayList<Float> backPressure = new ArrayList<Float>();
                    if (end >= 0 && end < vertexes.size()) {
                        // The back is built from the last vertex down to end, so its points and
                        // pressures are in reverse order.
                        for (int m = vertexes.size() - 1; m >= end; m--) {
                            back.add(vertexes.get(m));
                            if (entry.annot.getInkType() == 1)
                                backPressure.add(pressures.get(m));
                        }
                    }
                    entry.strokes.remove(j);//must remove first
                    // Inserting back at j and then front at j leaves front before back. When a
                    // front exists, the loop's j++ lands on back; otherwise j-- makes the loop
                    // revisit index j. Either way the remaining tail is tested again against the
                    // same segment, while the front is not.
                    if (front.size() != 0 || back.size() != 0) {
                        // add splitted stroke back to the entry
                        if (back.size() != 0) {
                            InkStroke backStroke = new InkStroke();
                            backStroke.points = back;
                            backStroke.pressures = backPressure;
                            backStroke.bounds = boundsOf(backStroke.points, entry.annot.getLineWidth());
                            entry.strokes.add(j, backStroke);
                        }
                        if (front.size() != 0) {
                            InkStroke frontStroke = new InkStroke();
                            frontStroke.points = front;
                            frontStroke.pressures = frontPressure;
                            frontStroke.bounds = boundsOf(frontStroke.points, entry.annot.getLineWidth());
                            entry.strokes.add(j, frontStroke);
                        } else {
                            j--;
                        }
                    } else {
                        j--;
                    }
                    // Marks the entry as cut so that commitErase commits it.
                    entry.isSelected = true;
                    // transformRect converts modifyRect in place and refreshes that area.
                    transformRect(pv, entry.annot, modifyRect);
                    // Only the first hit run of a stroke is cut per vertex pass; the stroke loop
                    // then continues with the adjusted j.
                    break;
                }
            }// end of each stroke
        }// end of each annotEntry
    }

    /**
     * Clears every non-transparent eraserBitmap pixel inside the capsule of radius around the
     * segment from lastPoint to pt. Both points are mapped to display coordinates, the bitmap's
     * space, so radius needs no conversion.
     */
    private void clearBitmapPixels(PageView pv, PointF pt) {
        if (annotEntries.size() == 0 || eraserBitmap == null) {
            return;
        }
        int bitmapWidth = eraserBitmap.getWidth();
        int bitmapHeight = eraserBitmap.getHeight();
        Rect totalRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
        PointF fPointA = new PointF(lastPoint.x, lastPoint.y);
        PointF fPointB = new PointF(pt.x, pt.y);
        RectF eraseRangeRect = new RectF();
        Rect eraseRect = new Rect();
        docView.convertPageViewPtToDisplayViewPt(pv.getPageIndex(), fPointA);
        docView.convertPageViewPtToDisplayViewPt(pv.getPageIndex(), fPointB);

        eraseRangeRect.set(fPointA.x, fPointA.y, fPointA.x, fPointA.y);
        eraseRangeRect.union(fPointB.x, fPointB.y);
        eraseRangeRect.inset(-radius, -radius);
        // roundOut grows the float rect outward to whole pixels.
        eraseRangeRect.roundOut(eraseRect);
        // Rect.intersect leaves eraseRect as it was when it misses the bitmap, so the check inside
        // the loop returns at the first out-of-range pixel.
        eraseRect.intersect(totalRect);
        for (int y = eraseRect.top; y < eraseRect.bottom; y++) {
            for (int x = eraseRect.left; x < eraseRect.right; x++) {
                if (x >= bitmapWidth || y >= bitmapHeight || x < 0 || y < 0) {
                    return;
                }
                // Pixels that are already 0 are skipped without the distance tests.
                if (eraserBitmap.getPixel(x, y) != 0) {
                    // clear the pixel if it lies within the erase radius of the erase segment
                    double dis = distanceToLine(x, y, fPointA.x, fPointA.y, fPointB.x, fPointB.y);
                    if (dis < radius) {
                        if (isProjectionOnSegment(x, y, fPointA.x, fPointA.y, fPointB.x, fPointB.y) || pointDistance(x, y, fPointA.x, fPointA.y) < radius
                                || pointDistance(x, y, fPointB.x, fPointB.y) < radius) {
                            // A value of 0 is fully transparent, so onDraw no longer shows this
                            // part of the ink.
                            eraserBitmap.setPixel(x, y, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Grows modifyRect by the full line width on every side (width 3 adds 3 to each edge), then
     * swaps top and bottom before converting the rect to page-view space and refreshing it.
     */
    private void transformRect(PageView pv, DM_Annot annot, RectF modifyRect) {
        modifyRect.inset(-annot.getLineWidth(), -annot.getLineWidth());
        float top = modifyRect.top;
        modifyRect.top = modifyRect.bottom;
        modifyRect.bottom = top;
        pv.convertPdfRectToPageViewRect(modifyRect);
        pv.refresh(AnnotUtil.toDmRectF(modifyRect));
    }

    /**
     * Returns the distance to the infinite line through A and B, not to the segment, so callers
     * add projection and endpoint checks. Vertical and horizontal lines are handled separately to
     * avoid an infinite slope, and equal A and B fall into the vertical case. Example: A (0, 0), B
     * (2, 2), point (2, 0): k = 1, intercept 0, giving |2 - 0| / sqrt(2), about 1.41.
     */
    private double distanceToLine(float ptX, float ptY, float ptAX, float ptAY, float ptBX, float ptBY) {
        if (ptAX == ptBX) {
            return Math.abs(ptX - ptAX);
        } else if (ptAY == ptBY) {
            return Math.abs(ptY - ptAY);
        } else {
            float k = (ptBY - ptAY) / (ptBX - ptAX);
            return Math.abs(ptX * k - ptY + (ptBY - ptBX * k)) / Math.sqrt(k * k + 1);
        }
    }

    /**
     * Returns 0 when either segment has zero length or the two are parallel; 1 when the lines meet
     * at a point inside both segments' x and y ranges, which is written into pcrossPoint; and -1
     * when they meet outside. Example: (0, 0)-(2, 2) against (0, 2)-(2, 0) gives determinant -8
     * and cross point (1, 1), and all four range products are -1, so it returns 1.
     */
    private int intersectSegments(PointF pA1, PointF pA2, PointF pB1, PointF pB2, PointF pcrossPoint) {
        float a = Math.abs(pA2.y - pA1.y) + Math.abs(pA2.x - pA1.x);
        float b = Math.abs(pB2.y - pB1.y) + Math.abs(pB2.x - pB1.x);

        if (a + b == 0) {
            return 0;
        }

        if (a == 0) {
            return 0;
        }

        if (b == 0) {
            return 0;
        }

        // A zero determinant means parallel or collinear lines; it is the denominator of the x
        // formula, and the y formula divides by its negation.
        if ((pA2.y - pA1.y) * (pB1.x - pB2.x) - (pA2.x - pA1.x) * (pB1.y - pB2.y) == 0) {
            return 0;
        }

        pcrossPoint.x = ((pA2.x - pA1.x) * (pB1.x - pB2.x) * (pB1.y - pA1.y) - pB1.x * (pA2.x - pA1.x) * (pB1.y - pB2.y) + pA1.x * (pA2.y - pA1.y) * (pB1.x - pB2.x))
                / ((pA2.y - pA1.y) * (pB1.x - pB2.x) - (pA2.x - pA1.x) * (pB1.y - pB2.y));
        pcrossPoint.y = ((pA2.y - pA1.y) * (pB1.y - pB2.y) * (pB1.x - pA1.x) - pB1.y * (pA2.y - pA1.y) * (pB1.x - pB2.x) + pA1.y * (pA2.x - pA1.x) * (pB1.y - pB2.y))
                / ((pA2.x - pA1.x) * (pB1.y - pB2.y) - (pA2.y - pA1.y) * (pB1.x - pB2.x));
        float x = pcrossPoint.x;
        float y = pcrossPoint.y;
        // A product of at most 0 means the coordinate lies between the two endpoints, endpoints
        // included.
        if ((x - pA1.x) * (x - pA2.x) <= 0 && (x - pB1.x) * (x - pB2.x) <= 0 && (y - pA1.y) * (y - pA2.y) <= 0 && (y - pB1.y) * (y - pB2.y) <= 0) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Returns the segment's bounds grown by the radius plus 2 on every side. Example: radius 15, A
     * (10, 10) and B (20, 5) give (-7, -12, 37, 27).
     */
    private RectF buildRect(PointF ptA, PointF ptB) {
        RectF rect = new RectF();
        rect.left = Math.min(ptA.x, ptB.x);
        rect.top = Math.min(ptA.y, ptB.y);
        rect.right = Math.max(ptA.x, ptB.x);
        rect.bottom = Math.max(ptA.y, ptB.y);
        rect.inset(-radius - 2, -radius - 2);
        return rect;
    }

    /**
     * Stroke bounds in the PDF layout used here, with top holding the largest y and bottom the
     * smallest; an empty list gives a zero rect.
     */
    private RectF boundsOf(ArrayList<PointF> points, float lineWidth) {
        if (points.size() == 0) {
            return new RectF(0f, 0f, 0f, 0f);
        }
        RectF rectf = new RectF(points.get(0).x, points.get(0).y, points.get(0).x, points.get(0).y);
        for (int i = 0; i < points.size(); i++) {
            rectf.left = Math.min(rectf.left, points.get(i).x);
            rectf.top = Math.max(rectf.top, points.get(i).y);
            rectf.right = Math.max(rectf.right, points.get(i).x);
            rectf.bottom = Math.min(rectf.bottom, points.get(i).y);
        }
        rectf.inset(-lineWidth / 2.0f, -lineWidth / 2.0f);
        return rectf;
    }

    private float pointDistance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Rebuilds view paths from the working strokes, converting each point from PDF to page-view
     * pixels. A lone point becomes a 0.1-pixel line so the round cap draws a dot. Longer strokes
     * are smoothed, with the previous point as control and the curve ending halfway to the current
     * point. Example P0, P1, P2: moveTo P0, quadTo(P0, mid P0-P1), quadTo(P1, mid P1-P2), lineTo
     * P2.
     */
    private ArrayList<Path> buildPaths(PageView pageView, AnnotEntry entry) {
        ArrayList<InkStroke> paths = entry.strokes;
        ArrayList<Path> inkAnnotPaths = new ArrayList<Path>();
        float x0 = 0, y0 = 0;
        float x1, y1;
        PointF point1 = new PointF();
        for (int k = 0; k < paths.size(); k++) {
            ArrayList<PointF> mPoints = paths.get(k).points;
            int size = mPoints.size();
            if (size == 0) {
                continue;
            } else if (size == 1) {
                Path path = new Path();
                point1.set(mPoints.get(0).x, mPoints.get(0).y);
                pageView.convertPdfPtToPageViewPt(point1);
                path.moveTo(point1.x, point1.y);
                x1 = point1.x + 0.1f;
                y1 = point1.y + 0.1f;
                path.lineTo(x1, y1);
                inkAnnotPaths.add(path);
            } else {
                Path path = new Path();
                for (int i = 0; i < size; i++) {
                    point1.set(mPoints.get(i).x, mPoints.get(i).y);
                    pageView.convertPdfPtToPageViewPt(point1);
                    if (i == 0) {
                        path.moveTo(point1.x, point1.y);
                        x0 = point1.x;
                        y0 = point1.y;
                    } else {
                        // the previous point works as control point
                        path.quadTo(x0, y0, (point1.x + x0) / 2, (point1.y + y0) / 2);
                        x0 = point1.x;
                        y0 = point1.y;
                        if (i == mPoints.size() - 1) {
                            path.lineTo(point1.x, point1.y);
                        }
                    }
                }
                inkAnnotPaths.add(path);
            }
        }
        return inkAnnotPaths;
    }

    /**
     * Sends an ERS_ModifyEvent flagged with modifyType that carries a modify undo item with the
     * annotation's current value, page index and NM; listener may be null. The handler looked up
     * for the annotation type is cast to InkAnnotHandler.
     */
    private void sendModifyEvent(AnnotEntry entry, int modifyType, DM_Event.EventListener listener) {
        IA_Annot annot = entry.annot;
        AnnotHandler annotHandler = reader.getToolManager().getAnnotHandler(annot.getType());
        IA_ModifyUndoItem modifyUndoItem = new IA_ModifyUndoItem((InkAnnotHandler) annotHandler);
        modifyUndoItem.mPageIndex = annot.getPage().getPageIndex();
        modifyUndoItem.setCurrentValue(annot);

        ERS_ModifyEvent modifyEvent = new ERS_ModifyEvent(modifyUndoItem);
        modifyEvent.setFlag(modifyType);
        modifyEvent.mPageIndex = annot.getPage().getPageIndex();
        modifyEvent.mNM = annot.getNM();
        reader.getToolManager().notifyEvent(2, "Ink", modifyEvent, docView.getDocument(), listener);
    }

    /**
     * Returns the bounds of every point still in the entry, with top holding the largest y, grown
     * by half the line width plus padding. The entry needs at least one point; otherwise bbox
     * stays null.
     */
    private DM_RectF getBounds(AnnotEntry entry) {
        IA_Annot annot = entry.annot;
        ArrayList<ArrayList<PointF>> inkLists = getPointLists(entry, null);
        DM_RectF bbox = null;
        for (int i = 0; i < inkLists.size(); i++) {
            for (int j = 0; j < inkLists.get(i).size(); j++) {
                PointF p = inkLists.get(i).get(j);
                if (bbox == null) {
                    bbox = new DM_RectF(p.x, p.y, p.x, p.y);
                } else {
                    bbox.left = Math.min(bbox.left, p.x);
                    bbox.bottom = Math.min(bbox.bottom, p.y);
                    bbox.right = Math.max(bbox.right, p.x);
                    bbox.top = Math.max(bbox.top, p.y);
                }
            }
        }
        bbox.inset(-annot.getLineWidth() * 0.5f - padding, -annot.getLineWidth() * 0.5f - padding);
        return bbox;
    }

    /**
     * Copies each stroke's points into a new list. When pressureLists is given, it is filled with
     * one list per stroke in the same order, empty for ink types other than 1; pass null to skip
     * pressures.
     */
    private ArrayList<ArrayList<PointF>> getPointLists(AnnotEntry entry, ArrayList<ArrayList<Float>> pressureLists) {
        ArrayList<ArrayList<PointF>> pointLists = new ArrayList<ArrayList<PointF>>();
        for (int i = 0; i < entry.strokes.size(); i++) {
            ArrayList<PointF> pointList = entry.strokes.get(i).points;
            ArrayList<Float> pressureList = entry.strokes.get(i).pressures;
            ArrayList<PointF> list = new ArrayList<PointF>();
            ArrayList<Float> pressures = new ArrayList<Float>();
            for (int j = 0; j < pointList.size(); j++) {
                list.add(pointList.get(j));
                if (pressureLists != null) {
                    if (entry.annot.getInkType() == 1)
                        pressures.add(pressureList.get(j));
                }
            }
            pointLists.add(list);
            if (pressureLists != null) {
                pressureLists.add(pressures);
            }
        }

        return pointLists;
    }

    /**
     * Replaces the annotation's ink with the remaining strokes through a modify event of type 103
     * carrying the new bounds, date, ink list and pressures. Old and current values are both taken
     * from the annotation before the new data are written onto the undo item. ModifyUndoListener
     * receives the shared undo item and isLast.
     */
    private void commitModify(PageView pageView, AnnotEntry entry, ERS_UndoItem undoItem, boolean isLast) {
        IA_Annot annot = entry.annot;
        AnnotHandler annotHandler = reader.getToolManager().getAnnotHandler(annot.getType());
        ArrayList<ArrayList<Float>> pressureList = new ArrayList<ArrayList<Float>>();
        ArrayList<ArrayList<PointF>> pointLists = getPointLists(entry, pressureList);

        // modify annotation
        if (pageView != null) {
            pageView.convertPdfRectToPageViewRect(annot.getBBox().toRectF());
        }
        DM_RectF bbox = getBounds(entry);
        if (pageView != null) {
            pageView.convertPdfRectToPageViewRect(bbox.toRectF());
        }

        IA_ModifyUndoItem modifyUndoItem = new IA_ModifyUndoItem((InkAnnotHandler) annotHandler);
        modifyUndoItem.setOldValue(annot);
        modifyUndoItem.setCurrentValue(annot);
        modifyUndoItem.mBBox = bbox;
        modifyUndoItem.mModifiedDate = AnnotUtil.getCurrentDate();
        InkPathUtils.setInkList(modifyUndoItem.mDatas, pointLists);
        InkPathUtils.setPressures(modifyUndoItem.mDatas, pressureList);

        DM_Event event = new DM_Event(103);
        event.mPageIndex = annot.getPage().getPageIndex();
        event.mNM = annot.getNM();
        event.mUndoItem = modifyUndoItem;
        event.mUseOldValue = false;
        reader.getToolManager().notifyEvent(2, "Ink", event, docView.getDocument(), new ModifyUndoListener(this, modifyUndoItem, undoItem, isLast, annot));
    }

    /**
     * Removes an annotation that has no strokes left, through a delete event of type 102 whose
     * undo item holds the annotation's old value.
     */
    private void commitDelete(DM_Annot annot, DM_Event.EventListener listener, ERS_UndoItem undoItem, boolean isLast) {
        // The document's current annotation is cleared first when it is the one being deleted, so
        // no selection refers to it afterwards.
        if (annot == docView.getDocument().getCurrentAnnot()) {
            docView.getDocument().setCurrentAnnot(null, false);
        }

        AnnotHandler annotHandler = reader.getToolManager().getAnnotHandler(annot.getType());

        IA_DeleteUndoItem deleteUndoItem = new IA_DeleteUndoItem((InkAnnotHandler) annotHandler);
        deleteUndoItem.setOldValue(annot);
        DM_Event event = new DM_Event(102);
        event.mPageIndex = annot.getPage().getPageIndex();
        event.mNM = annot.getNM();
        event.mUndoItem = deleteUndoItem;
        event.mUseOldValue = false;
        reader.getToolManager().notifyEvent(2, "Ink", event, docView.getDocument(), new DeleteUndoListener(this, annot, undoItem, deleteUndoItem, isLast, listener));
    }

    /**
     * Sets erasePaint to draw like the annotation: stroke style, its color after
     * AnnotUtil.convertColor, its opacity as alpha, and its line width in page-view pixels.
     */
    public void applyInkPaint(DM_Annot annot) {
        int pageIndex = annot.getPage().getPageIndex();
        float lineWidth = annot.getLineWidth();
        PageView pageView = docView.getPageView(pageIndex);
        float length = toPageLength(pageView, lineWidth);

        erasePaint.setColor(annot.getColor());
        erasePaint.setColor(AnnotUtil.convertColor(annot.getColor()));
        erasePaint.setStrokeWidth(length);
        // setAlpha has to come after setColor, because Paint.setColor also sets the alpha.
        erasePaint.setAlpha(annot.getOpacity());
        erasePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Converts a PDF length to page-view pixels by converting a square of that size and taking its
     * width; abs keeps the result positive. Example: at 2.5 pixels per unit, 4 gives 10.
     */
    private float toPageLength(PageView pageView, float length) {
        RectF rectF = new RectF(0, 0, length, length);
        pageView.convertPdfRectToPageViewRect(rectF);

        return Math.abs(rectF.width());
    }

    @Override
    protected void applyPaint(PageView pageView, Paint paint) {
    }

    /**
     * r is in dp: radius is stored in pixels, and when a size bar is present it gets the dp value
     * and is reopened.
     */
    public void setRadius(float r) {
        AppContext.getInstance().reloadSettings();

        radius = DensityUtil.dp2px(r);
        if (sizeBarData != null) {
            sizeBarData.item.lineWidth = r;
            sizeBarView.onOpen();
        }
    }

    public boolean hasNoSizeBar() {
        return sizeBarData == null;
    }

    /**
     * The thickness value is also applied as the eraser radius, in dp.
     */
    @Override
    public void setThickness(float value) {
        super.setThickness(value);
        setRadius(value);
    }

    @Override
    protected long getType() {
        return 4L;
    }

    /**
     * Passes a copy of the fill palette, so changes to the passed array leave
     * PropertyBarActions.fillColors unchanged; the bar is enabled only while pressure sensitivity
     * is on.
     */
    @Override
    protected void fillPropertyBar(PropertyBarActions actions) {
        int[] colors = new int[PropertyBarActions.fillColors.length];
        System.arraycopy(PropertyBarActions.fillColors, 0, colors, 0, colors.length);
        actions.setColors(colors);
        actions.setPropertyInt(1L, color);
        actions.setPropertyInt(4L, getSize());

        if (AppContext.getInstance().getSettings().isPressureSensitivity()) {
            actions.setEnabled(true);
        } else {
            actions.setEnabled(false);
        }
    }

    /*determine whether the projection of M is within the line between A and B*/
    private boolean isProjectionOnSegment(float mx, float my, float ax, float ay, float bx, float by) {
        double r;
        float l2 = (bx - ax) * (bx - ax) + (by - ay) * (by - ay);
        // r is the position of the projection of M along AB; 0 < r < 1 means it lies inside the segment
        r = (double) ((mx - ax) * (bx - ax) + (my - ay) * (by - ay)) / l2;
        // Endpoints are excluded by the strict bounds, which is why callers also test distance to
        // A and B. When A equals B, l2 is 0, r is NaN or infinite and the result is false.
        // Example: A (0, 0), B (10, 0), M (4, 3) give r = 0.4, so true.
        if (r > 0 && r < 1) {
            return true;
        } else
            return false;
    }
}
