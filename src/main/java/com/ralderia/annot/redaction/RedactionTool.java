/*
 * Lets the user drag on a page to pick text or, when no character lies under the first touch, a
 * free rectangle; it draws that selection and turns it into a Redact annotation. Touches are
 * handled only after setMode(1). The first touch fixes the page and start point, moves extend the
 * view-space selectionRect and either textSelect or areaRect, and the final touch calls
 * applyRedaction. applyRedaction, redactPages and redactPageRects each build an annotation plus an
 * undo item and dispatch an add event through the tool manager. The callbacks of those events
 * attach the annotation, set currentAnnot for outlining and clear the selection fields.
 */
package com.ralderia.annot.redaction;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.annot.tm.MarkupAnnot;
import com.ralderia.annot.tm.TextSelection;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;
import java.util.Iterator;

public class RedactionTool implements DocSelection {

    /**
     * Current text selection in PDF coordinates. It is read by onDraw and applyRedaction, and it
     * is cleared by cancel and after a successful add.
     */
    final TextSelection textSelect = new TextSelection();
    /**
     * Annotation whose rectangles onDraw outlines; it must be an RDA_Annot because onDraw casts
     * it. The add callbacks set it and ClearCurrentAnnotCallback clears it.
     */
    DM_Annot currentAnnot;

    private Paint paint = new Paint();

    /**
     * Scratch rect for converting selectionRect or areaRect to PDF coordinates, reused across
     * touch events.
     */
    private RectF tempRect;
    private Point startPoint;
    /**
     * View size taken at the first touch; extendSelection clamps moves to 0..pageWidth and
     * 0..pageHeight.
     */
    private int pageWidth;
    private int pageHeight;
    /**
     * Drag rectangle in page-view pixels, with left <= right and top <= bottom once the first move
     * has run.
     */
    Rect selectionRect;
    /**
     * Page where the current drag began; onDraw draws only on this page, and moves reported by
     * other pages change nothing.
     */
    private int pageIndex;

    private RectF tempRect2 = new RectF();
    private Rect clipRect = new Rect();
    private Rect roundRect = new Rect();
    /**
     * Only 1 enables onTouchEvent. It starts at 0 and is set by setMode.
     */
    private int state;

    /**
     * True when the first touch hit no character, so the drag selects an area instead of text.
     */
    private boolean isAreaMode;
    /**
     * Area selection, kept in view coordinates while dragging and converted in place to PDF
     * coordinates on the final touch, before applyRedaction reads it.
     */
    RectF areaRect;
    private RectF tempRect3 = new RectF();
    /**
     * View-space rect last refreshed by refreshRegion; it is unioned with the next one so that the
     * old outline gets redrawn away.
     */
    RectF dirtyRect = new RectF();

    /**
     * Number of requests issued by the latest redactPages or redactPageRects; the add callbacks
     * compare it with their batch size.
     */
    int pendingPageCount;

    public RedactionTool() {

        tempRect = new RectF();
        startPoint = new Point();
        selectionRect = new Rect();
        areaRect = new RectF();

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.5f);
        paint.setColor(AppResource.getColor("", R.color.ui_color_red_fff64f46));

        state = 0;
    }

    @Override
    public int correspondingReadState() {
        // Reader state paired with this tool; DocumentStateListener checks the same value.
        return 10;
    }

    @Override
    public void onActivate() {

    }

    @Override
    public void onDeactivate() {
    }

    @Override
    public void onDraw(DocView docView, Canvas canvas) {

    }

    @Override
    public int handleEventFromJni(int type, AppParams inParams, AppParams outParams) {
        return 0;
    }

    @Override
    public String getName() {
        return "RedactionTool";
    }

    @Override
    public boolean onTouchEvent(DocView docView, MotionEvent motionEvent, MotionEvent motionEvent2, int i, PointF pointF) {
        return false;
    }

    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent motionEvent, MotionEvent motionEvent2, int state, PointF pointF) {
        // The state parameter shadows the field. this.state is the mode from setMode, while the
        // parameter picks which touch phase below runs.
        if (this.state != 1) {
            return false;
        } else {
            switch (state) {
                case 0: {
                    // The start point and the view size are in view pixels; pointF is converted to
                    // PDF in place only afterwards.
                    setStartPoint((int) pointF.x, (int) pointF.y);
                    this.pageWidth = pageView.getWidth();
                    this.pageHeight = pageView.getHeight();
                    this.pageIndex = pageView.getPageIndex();

                    pageView.convertPageViewPtToPdfPt(pointF);

                    int index = pageView.getPage().getTextPage().getCharIndexAtPointOnlyContains(pointF);
                    // no character under the finger: select an area instead of text
                    this.isAreaMode = index < 0;

                    if (!this.isAreaMode) {
                        // selectionRect is still (x, y, 0, 0) from setStartPoint and is converted
                        // to PDF for textSelect.start.
                        tempRect.set(this.selectionRect);
                        pageView.convertPageViewRectToPdfRect(tempRect);
                        this.textSelect.start(pageView.getPage(), index, tempRect);
                    }

                    return true;
                }
                case 2: {
                    extendSelection((int) pointF.x, (int) pointF.y);

                    // After extendSelection, a move reported by another page view returns true
                    // without touching textSelect or areaRect or redrawing.
                    if (this.pageIndex != pageView.getPageIndex()) {
                        return true;
                    } else {
                        if (this.isAreaMode) {
                            // areaRect copies the view-space drag rect. refreshRegion gets a PDF
                            // copy because it converts back to view coordinates itself.
                            areaRect.set((float) selectionRect.left, (float) selectionRect.top, (float) selectionRect.right, (float) selectionRect.bottom);

                            tempRect.set(areaRect);
                            pageView.convertPageViewRectToPdfRect(tempRect);
                            refreshRegion(pageView, tempRect);

                            return false;
                        }

                        pageView.convertPageViewPtToPdfPt(pointF);

                        // This lookup differs from the first touch's
                        // getCharIndexAtPointOnlyContains. A negative index leaves textSelect
                        // unchanged, but the region is still refreshed.
                        int index = pageView.getPage().getTextPage().getCharIndexAtPoint(pointF, 1000.0F, 1000.0F);
                        if (index >= 0) {
                            tempRect.set(this.selectionRect);

                            pageView.convertPageViewRectToPdfRect(tempRect);
                            this.textSelect.update(pageView.getPage(), index, tempRect);
                        }

                        refreshRegion(pageView, this.textSelect.getBBox());
                        return false;
                    }
                }
                case 3:
                case 1: {
                    if (!this.isAreaMode) {
                        // An empty text selection ends the drag without creating an annotation.
                        if (this.textSelect.getRects().size() == 0) {
                            return false;
                        }
                        // Text mode stores the selected text first. Area mode converts areaRect to
                        // PDF in place, so areaRect must not be converted a second time before
                        // applyRedaction.
                        this.textSelect.setText(this.textSelect.getText(pageView.getPage()));
                    } else {
                        pageView.convertPageViewRectToPdfRect(this.areaRect);
                    }

                    // There are no properties, no listener and no out params, so the annotation
                    // comes from the current selection and AddRedactCallback forwards to nobody.
                    this.applyRedaction(this.pageIndex, false, null, false, null, null);
                    return true;
                }
                default: {
                    return false;
                }
            }
        }
    }

    /**
     * selectionRect keeps right and bottom at 0 until the first move calls extendSelection.
     */
    private void setStartPoint(int x, int y) {
        startPoint.x = x;
        startPoint.y = y;
        selectionRect.set(x, y, 0, 0);
    }

    /**
     * Clamps the point to the view, then orders the corners against startPoint. A start of (100,
     * 100) and a move to (40, 160) match only the third test, giving (40, 100, 100, 160). On a
     * shared edge several tests match, but they set the same rect.
     */
    private void extendSelection(int mx, int my) {
        if (mx < 0) {
            mx = 0;
        }

        if (my < 0) {
            my = 0;
        }

        if (mx > pageWidth) {
            mx = pageWidth;
        }

        if (my > pageHeight) {
            my = pageHeight;
        }

        if (mx >= startPoint.x && my >= startPoint.y) {
            selectionRect.set(startPoint.x, startPoint.y, mx, my);
        }

        if (mx >= startPoint.x && my <= startPoint.y) {
            selectionRect.set(startPoint.x, my, mx, startPoint.y);
        }

        if (mx <= startPoint.x && my >= startPoint.y) {
            selectionRect.set(mx, startPoint.y, startPoint.x, my);
        }

        if (mx <= startPoint.x && my <= startPoint.y) {
            selectionRect.set(mx, my, startPoint.x, startPoint.y);
        }
    }

    /**
     * Combines the new and previous dirty rectangles and changes rectF1 in place. An empty rectF2
     * returns rectF1 unchanged. With exactly two shared corners, the result is their union. Three or
     * four shared corners leave rectF1 as is. Any other count grows rectF1 to the union.
     */
    private RectF unionRects(RectF rectF1, RectF rectF2) {
        if (rectF2.isEmpty()) {
            return rectF1;
        } else {
            int count = 0;
            if (rectF1.left == rectF2.left && rectF1.top == rectF2.top) {
                ++count;
            }

            if (rectF1.right == rectF2.right && rectF1.top == rectF2.top) {
                ++count;
            }

            if (rectF1.left == rectF2.left && rectF1.bottom == rectF2.bottom) {
                ++count;
            }

            if (rectF1.right == rectF2.right && rectF1.bottom == rectF2.bottom) {
                ++count;
            }

            RectF tempRect;
            // rectF1 (0, 0, 10, 10) and rectF2 (0, 0, 10, 20) share both top corners, so count is
            // 2. The result is a new rect (0, 0, 10, 20), and rectF1 has grown too.
            if (count == 2) {
                rectF1.union(rectF2);
                tempRect = new RectF(rectF1);
                return tempRect;
            } else {
                if (count != 3 && count != 4) {
                    rectF1.union(rectF2);
                }

                return rectF1;
            }
        }
    }

    /**
     * Takes a rect in PDF coordinates and redraws both it and the previously refreshed rect, so
     * the old outline is cleared; a null rect does nothing.
     */
    private void refreshRegion(PageView pageView, RectF rectF) {
        if (rectF != null) {
            RectF tempRect = new RectF(rectF);

            pageView.convertPdfRectToPageViewRect(tempRect);

            tempRect3.set(tempRect);
            // unionRects changes tempRect3, never dirtyRect, and its result is rounded outward to
            // whole pixels before invalidating.
            unionRects(tempRect3, dirtyRect).roundOut(roundRect);

            pageView.invalidate(roundRect);

            // The new rect alone becomes dirtyRect for the next call.
            dirtyRect.set(tempRect);
        }
    }

    @Override
    public void onDraw(PageView pageView, Canvas canvas) {

        if (this.pageIndex != pageView.getPageIndex()) {
            return;
        }

        Rect clipBounds = canvas.getClipBounds();

        // Each PDF rect is converted to view pixels, rounded and drawn only if it meets the canvas
        // clip; intersect also trims clipRect to that clip.
        for (RectF rect : this.textSelect.getRects()) {
            tempRect2.set(rect);
            pageView.convertPdfRectToPageViewRect(tempRect2);
            tempRect2.round(clipRect);
            if (clipRect.intersect(clipBounds)) {
                canvas.save();
                canvas.drawRect(clipRect, this.paint);
                canvas.restore();
            }
        }

        if (this.currentAnnot != null) {
            for (RectF rect : ((RDA_Annot) currentAnnot).getRectFs()) {
                tempRect2.set(rect);
                pageView.convertPdfRectToPageViewRect(tempRect2);
                tempRect2.round(clipRect);
                if (clipRect.intersect(clipBounds)) {
                    canvas.save();
                    canvas.drawRect(clipRect, this.paint);
                    canvas.restore();
                }
            }
        }

        // The area outline uses selectionRect directly because it is already in view pixels.
        if (this.isAreaMode) {
            canvas.save();
            canvas.drawRect(selectionRect, this.paint);
            canvas.restore();
        }
    }

    /**
     * Builds a black Redact annotation from one of three sources. One is an oldProperties that is
     * a QuadPointsSource, which supplies quad points. Another is a MarkupAnnot, which supplies its
     * text selection rects. Otherwise the tool's own text or area selection is used, and only then
     * are contents, flags, a fresh NM, author, subject and dates set here. The result goes into an
     * undo item and an add event, and AddRedactCallback attaches it on success and forwards to
     * callback.
     */
    protected void applyRedaction(int pageIndex, boolean inUndo, AnnotProperties oldProperties, boolean inSaveAs, DM_Event.EventListener callback, AppParams outParams) {
        int color = AnnotUtil.convertColor(AppResource.getColor("", R.color.black));

        RDA_Annot redactAnnot = new RDA_Annot(null, "Redact", null, color);
        // QuadPointsSource is tested first, so properties of both types take this branch.
        if (oldProperties != null && oldProperties instanceof QuadPointsSource) {

            QuadPointsSource quadPointsSource = QuadPointsSource.class.cast(oldProperties);
            redactAnnot.setProperties(oldProperties);

            redactAnnot.setQuadPoints(quadPointsSource.getQuadPoints());

        } else if (oldProperties != null && oldProperties instanceof MarkupAnnot) {
            MarkupAnnot markupAnnot = MarkupAnnot.class.cast(oldProperties);


            redactAnnot.setProperties(oldProperties);
            redactAnnot.setRectFs(markupAnnot.getTextSelection().getRects());
            // setColor runs after setProperties, so black wins over any colour the copied
            // properties set.
            redactAnnot.setColor(color);

        } else if (textSelect != null) {
            // Area mode uses areaRect, which the final touch has already converted to PDF
            // coordinates.
            if (!isAreaMode) {

                redactAnnot.setRectFs(textSelect.getRects());

                redactAnnot.setBBox(AnnotUtil.toDmRectF(textSelect.getBBox()));
                redactAnnot.setContents("Redaction");
            } else {
                ArrayList<RectF> rectList = new ArrayList<>();
                rectList.add(new RectF(areaRect));
                redactAnnot.setRectFs(rectList);
                redactAnnot.setBBox(AnnotUtil.toDmRectF(areaRect));
                redactAnnot.setContents("Redaction");
            }

            redactAnnot.setFlags(4);
            redactAnnot.setNM(AnnotUtil.getUuid((String) null));
            redactAnnot.setAuthor(DisplayUtil.getAuthor(AppContext.getInstance().getReaderContext().getDocView().getDocument()));
            redactAnnot.setSubject("Redact");

            final String date = AnnotUtil.getCurrentDate();
            redactAnnot.setModifiedDate(date);
            redactAnnot.setCreationDate(date);
        } else {
            if (callback != null) {
                callback.onEvent((DM_Event) null, false, 0, (DM_Page) null);
            }

            return;
        }

        RDA_AddUndoItem undoItem = new RDA_AddUndoItem();

        undoItem.setCurrentValue(redactAnnot);
        undoItem.mPageIndex = pageIndex;
        undoItem.setRectFs(redactAnnot.getRectFs());

        AnnotUtil.prepareAnnot(AppContext.getInstance().getReaderContext().getDocView().getDocument(), redactAnnot);

        AnnotUtil.prepareUndoItem(AppContext.getInstance().getReaderContext().getDocView().getDocument(), undoItem, false);

        RDA_AddEvent event = new RDA_AddEvent(undoItem);

        // inSaveAs goes to the tool manager, while outParams, pageIndex and callback go to
        // AddRedactCallback for the success path.
        AppContext.getInstance().getReaderContext().getToolManager().notifyEventConditional(2, "Redact", event, AppContext.getInstance().getReaderContext().getDocView().getDocument(), inSaveAs, new AddRedactCallback(this, redactAnnot, outParams, pageIndex, callback));
    }

    /**
     * Requests the size of each selected page with a PageSizeRedactCallback, which builds a
     * whole-page redaction for that page. pendingPageCount is reset and counted up once per page,
     * and each request carries the batch size that the listeners are gated on. An empty list
     * dispatches nothing and never calls callback.
     */
    public void redactPages(ArrayList<Integer> selectedPages, DM_Event.EventListener callback) {
        int color = AnnotUtil.convertColor(AppResource.getColor("", R.color.black));
        int pageCount = selectedPages.size();
        pendingPageCount = 0;
        Iterator iterator = selectedPages.iterator();

        while (iterator.hasNext()) {
            int pageIndex = (Integer) iterator.next();
            ++pendingPageCount;
            AppContext.getInstance().getReaderContext().getDocView().getDocument().getPageSize(pageIndex, new PageSizeRedactCallback(this, color, pageIndex, pageCount, callback));
        }
    }

    /**
     * Adds one Redact annotation per search hit, using the hit's rects and a bounding box from
     * mergeRects, and dispatches each add event at once with a PagesRedactAddCallback. Hits on the
     * same page give separate annotations. pendingPageCount ends equal to the number of hits, and
     * an empty list dispatches nothing.
     */
    public void redactPageRects(ArrayList<DM_Document.TextHit> searchHits, DM_Event.EventListener callback) {
        int color = AnnotUtil.convertColor(AppResource.getColor("", R.color.black));
        int pageCount = searchHits.size();
        pendingPageCount = 0;

        for (DM_Document.TextHit textHit : searchHits) {
            ++pendingPageCount;
            int pageIndex = textHit.pageIndex;
            RectF quadPoint = mergeRects(textHit.rects);
            RDA_Annot redactAnnot = new RDA_Annot(null, "Redact", null, color);
            redactAnnot.setRectFs(textHit.rects);
            redactAnnot.setBBox(AnnotUtil.toDmRectF(quadPoint));
            redactAnnot.setContents("Redaction");
            redactAnnot.setFlags(4);
            redactAnnot.setNM(AnnotUtil.getUuid(null));
            redactAnnot.setAuthor(DisplayUtil.getAuthor(AppContext.getInstance().getReaderContext().getDocView().getDocument()));
            redactAnnot.setSubject("Redact");
            String date = AnnotUtil.getCurrentDate();
            redactAnnot.setModifiedDate(date);
            redactAnnot.setCreationDate(date);
            RDA_AddUndoItem undoItem = new RDA_AddUndoItem();
            undoItem.setCurrentValue(redactAnnot);
            undoItem.mPageIndex = pageIndex;
            undoItem.setRectFs(redactAnnot.getRectFs());
            AnnotUtil.prepareAnnot(AppContext.getInstance().getReaderContext().getDocView().getDocument(), redactAnnot);
            AnnotUtil.prepareUndoItem(AppContext.getInstance().getReaderContext().getDocView().getDocument(), undoItem, false);
            AppLogger.debug("jdoe", String.format("addPageRedact : %d", new Object[]{pageIndex}));
            RDA_AddEvent event = new RDA_AddEvent(undoItem);
            AppContext.getInstance().getReaderContext().getToolManager().notifyEventConditional(2, "Redact", event, AppContext.getInstance().getReaderContext().getDocView().getDocument(), false, new PagesRedactAddCallback(this, redactAnnot, pageIndex, pageCount, callback));
        }
    }

    // bounding box in PDF coordinates, where top is greater than bottom
    private RectF mergeRects(ArrayList<RectF> rectFList) {
        // Needs a non-empty list, since get(0) throws otherwise. Example (left, top, right,
        // bottom): (10, 50, 40, 30) and (5, 80, 20, 60) give (5, 80, 40, 30), taking the highest
        // top and the lowest bottom.
        RectF quadPoint = new RectF(rectFList.get(0));

        for (int i = 1; i < rectFList.size(); ++i) {
            RectF rectF = rectFList.get(i);
            if (rectF.top > quadPoint.top) {
                quadPoint.top = rectF.top;
            }

            if (rectF.left < quadPoint.left) {
                quadPoint.left = rectF.left;
            }

            if (rectF.right > quadPoint.right) {
                quadPoint.right = rectF.right;
            }

            if (rectF.bottom < quadPoint.bottom) {
                quadPoint.bottom = rectF.bottom;
            }
        }

        return quadPoint;
    }

    /**
     * Converts a PDF rect to view pixels, rounds it outward and refreshes that region; a null rect
     * or view does nothing. The ClearCurrentAnnotCallback it passes resets currentAnnot when the
     * refresh calls it, so onDraw stops outlining the annotation after that.
     */
    void invalidateRect(PageView pageView, RectF rectF) {
        if (rectF != null && pageView != null) {
            tempRect3.set(rectF);
            pageView.convertPdfRectToPageViewRect(tempRect3);
            tempRect3.roundOut(roundRect);
            pageView.refresh(roundRect, true, false, new ClearCurrentAnnotCallback(this));
        }
    }

    /**
     * Clears only the text selection; areaRect, selectionRect, currentAnnot and state are kept.
     */
    public void cancel() {
        clearSelection();
    }

    private void clearSelection() {
        this.textSelect.clear();
    }

    /**
     * Any value other than 1 makes onTouchEvent ignore touches.
     */
    public void setMode(int mode) {
        this.state = mode;
    }

}
