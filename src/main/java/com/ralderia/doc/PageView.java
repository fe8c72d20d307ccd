package com.ralderia.doc;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;

/**
 * One page shown by a DocView. Three coordinate spaces meet here: PDF (page units, as the
 * document stores them), page view (pixels inside this page) and display view (pixels inside the
 * DocView that shows all pages). Every convert method changes its argument in place.
 */
public abstract class PageView extends View {
    private final Matrix inverse = new Matrix();
    private final float[] pts = new float[2];

    /** Hears the area (PDF coordinates) that an added annotation covers, to draw it there. */
    public interface RectCallback {
        void getRect(RectF rectF);
    }

    protected PageView(Context context) {
        super(context);
    }

    public abstract int getPageIndex();

    /** The page model, or null while the page is not loaded. */
    public abstract DM_Page getPage();

    public abstract DocView getDocView();

    /** Maps PDF coordinates to page view pixels. */
    public abstract Matrix getDisplayMatrix();

    public abstract int getPageViewWidth();

    public abstract int getPageViewHeight();

    /** Position of the page's top left corner inside the display view. */
    public abstract int getDisplayLeft();

    public abstract int getDisplayTop();

    public abstract boolean isLoaded();

    /**
     * Redraws rect (page view pixels, null for the whole page). With render the page content is
     * rendered again first; listener hears when the page shows the new content.
     */
    public abstract void refresh(RectF rect, boolean render, boolean immediately, DM_Event.EventListener listener);

    public void refresh(Rect rect, boolean render, boolean immediately, DM_Event.EventListener listener) {
        refresh(rect == null ? null : new RectF(rect), render, immediately, listener);
    }

    public void refresh(DM_RectF rect, boolean render, boolean immediately, DM_Event.EventListener listener) {
        refresh(rect == null ? null : rect.toRectF(), render, immediately, listener);
    }

    public void refresh(DM_RectF rect) {
        refresh(rect == null ? null : rect.toRectF(), true, false, null);
    }

    public void refresh(RectF rect) {
        refresh(rect, true, false, null);
    }

    public void refresh(Rect rect) {
        refresh(rect, true, false, null);
    }

    /** Redraws part of the page without rendering it again. */
    public void invalidate(RectF rect) {
        Rect r = new Rect();
        rect.roundOut(r);
        invalidate(r);
    }

    /** The page model hands touches to the handlers of its annotations; null until it is loaded. */
    public DM_Page getTouchHandler() {
        return getPage();
    }

    /**
     * Shows an annotation that the core has just added to this page: attaches it to the page
     * model and makes it the current annotation when select is set. callback gets the area it
     * covers to draw it; without a callback the page renders that area again itself.
     */
    public void addAnnot(DM_Annot annot, boolean select, RectCallback callback) {
        DM_Page page = getPage();
        if (page == null || annot == null)
            return;
        if (annot.getPage() != page || page.getAnnotIndex(annot) < 0)
            page.addJavaAnnot(annot, null);
        page.getDocument().setModified(true);
        if (select)
            page.getDocument().setCurrentAnnot(annot, false);
        RectF rect = annot.getBBox().toRectF();
        if (callback != null) {
            callback.getRect(rect);
            return;
        }
        convertPdfRectToPageViewRect(rect);
        rect.sort();
        rect.inset(-10, -10);
        refresh(rect);
    }

    private Matrix inverseMatrix() {
        getDisplayMatrix().invert(inverse);
        return inverse;
    }

    // PDF <-> page view

    public void convertPdfRectToPageViewRect(RectF rect) {
        getDisplayMatrix().mapRect(rect);
    }

    /** The rect in PDF space keeps the larger y in top, as PDF rects (DM_RectF) do. */
    public void convertPageViewRectToPdfRect(RectF rect) {
        inverseMatrix().mapRect(rect);
        rect.set(rect.left, rect.bottom, rect.right, rect.top);
    }

    /** The rect in PDF space, as convertPageViewRectToPdfRect gives it. */
    public void convertToPdfRect(RectF rect) {
        convertPageViewRectToPdfRect(rect);
    }

    public void convertPdfPtToPageViewPt(PointF point) {
        pts[0] = point.x;
        pts[1] = point.y;
        getDisplayMatrix().mapPoints(pts);
        point.set(pts[0], pts[1]);
    }

    public void convertPdfPtToPageViewPt(DM_PointF point) {
        pts[0] = point.x;
        pts[1] = point.y;
        getDisplayMatrix().mapPoints(pts);
        point.set(pts[0], pts[1]);
    }

    public void convertPageViewPtToPdfPt(PointF point) {
        pts[0] = point.x;
        pts[1] = point.y;
        inverseMatrix().mapPoints(pts);
        point.set(pts[0], pts[1]);
    }

    public void convertPageViewPtToPdfPt(DM_PointF point) {
        pts[0] = point.x;
        pts[1] = point.y;
        inverseMatrix().mapPoints(pts);
        point.set(pts[0], pts[1]);
    }

    public float convertPdfSizeToPageViewSize(float size) {
        return getDisplayMatrix().mapRadius(size);
    }

    public float convertPageViewSizeToPdfSize(float size) {
        return inverseMatrix().mapRadius(size);
    }

    // page view <-> display view

    public void convertPageViewRectToDisplayViewRect(RectF rect) {
        rect.offset(getDisplayLeft(), getDisplayTop());
    }

    public void convertDisplayViewRectToPageViewRect(RectF rect) {
        rect.offset(-getDisplayLeft(), -getDisplayTop());
    }

    public void convertPageViewPtToDisplayViewPt(PointF point) {
        point.offset(getDisplayLeft(), getDisplayTop());
    }

    public void convertDisplayViewPtToPageViewPt(PointF point) {
        point.offset(-getDisplayLeft(), -getDisplayTop());
    }
}
