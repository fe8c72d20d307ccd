package com.ralderia.doc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.state.DocViewState;
import com.ralderia.read.ReaderContext;

/**
 * The reader's document view: shows the pages of one document and converts between the
 * coordinates of a page (PDF), of its page view and of this whole view (display). Rect and point
 * arguments are changed in place.
 */
public interface DocView {

    DM_Document getDocument();

    /** Opens doc in this view at state (null for the first page); null doc clears the view. */
    void setDocument(DM_Document doc, DocViewState state);

    void clearDocument();

    /** The view of a shown page, or null when the page is not laid out. */
    PageView getPageView(int pageIndex);

    int getCurrentPageIndex();

    DocViewState getReadingStatus();

    /** The layout that holds the pages; overlays are added to it. */
    ViewGroup getRootLayout();

    /** The main screen's frame that holds the reader and the home pages, laid out while either shows. */
    ViewGroup getContainer();

    Activity getAttachedActivity();

    int getBottomOffset();

    void setBottomOffset(int offset);

    /** Crop mode (0 none) and, when rect is not null, the crop margins. */
    int getCropMode(DM_RectF rect);

    void setCropMode(int mode, DM_RectF rect);

    Matrix getPageMatrix(int pageIndex);

    void setSelection(DocSelection selection);

    /** Switches the view mode (1 single page, 2 continuous, 3 reflow); keepPage stays on the current page. */
    void setReadingMode(int mode, boolean keepPage);

    /** Height of a page in the view, in pixels; 0 when the page is not laid out. */
    float getPageHeight(int pageIndex);

    /** The touch and fling in progress. */
    GestureState getGestureState();

    // navigation

    void gotoPage(int pageIndex);

    /** Shows pageIndex with its point (offsetX, offsetY, page view pixels) at the top left. */
    void gotoPage(int pageIndex, float offsetX, float offsetY, boolean animated);

    boolean hasNextPage();

    boolean hasPreviousPage();

    void gotoNextPage(boolean animated);

    void gotoPrevPage(boolean animated);

    // redraw

    /** Renders all shown pages again. */
    void refreshPages();

    /** Renders rect (page view pixels) of a page again. */
    void refreshPageRect(int pageIndex, RectF rect);

    /** Redraws rect (page view pixels) of a page without rendering it again. */
    void invalidatePageRect(int pageIndex, RectF rect);

    /** Redraws rect (display pixels, null for all) without rendering. */
    void invalidate(Rect rect);

    /** Redraws the whole view without rendering. */
    void invalidate();

    void applyBackground();

    // coordinates

    /** False, with rect unchanged, when the page is not laid out. */
    boolean convertPdfRectToPageViewRect(int pageIndex, RectF rect);

    void convertPageViewRectToPdfRect(int pageIndex, RectF rect);

    void convertPdfPtToPageViewPt(int pageIndex, PointF point);

    void convertPageViewPtToPdfPt(int pageIndex, PointF point);

    /** False, with rect unchanged, when the page is not laid out. */
    boolean convertPageViewRectToDisplayViewRect(int pageIndex, RectF rect);

    void convertDisplayViewRectToPageViewRect(int pageIndex, RectF rect);

    void convertPageViewPtToDisplayViewPt(int pageIndex, PointF point);

    void convertDisplayViewPtToPageViewPt(int pageIndex, PointF point);

    // listeners

    void registerDocumentListener(DocumentListener listener);

    void unregisterDocumentListener(DocumentListener listener);

    void registerPageEventListener(com.ralderia.app.event.PageEventListener listener);

    void unregisterPageEventListener(com.ralderia.app.event.PageEventListener listener);

    void registerTouchEventListener(TouchEventListener listener);

    void unregisterTouchEventListener(TouchEventListener listener);

    void registerDrawListener(DrawListener listener);

    void unregisterDrawListener(DrawListener listener);

    void registerDocumentEventListener(DocumentEventListener listener);

    void unregisterDocumentEventListener(DocumentEventListener listener);

    /** Hears a document shown in or taken out of the view. */
    interface DocumentListener {
        void onDocumentOpened(DM_Document document);

        void onDocumentClosed(DM_Document document);
    }

    /** Changes to the pages of the shown document; each hook does nothing unless overridden. */
    interface DocumentEventListener {
        default void onDocumentLoaded(int op, int errCode) {
        }

        default void onPageChanged(int pageIndex) {
        }

        default void onPageInserted(int pageIndex) {
        }

        default void onPageRemoved(int pageIndex) {
        }
    }

    /**
     * Page display events (the app's page listener under the view's name): the current page
     * changed, pages shown, hidden, loaded, released, scrolled, jumped to, inserted, removed,
     * moved or rotated. Each hook does nothing unless overridden.
     */
    interface PageEventListener extends com.ralderia.app.event.PageEventListener {
    }

    interface TouchEventListener {
        /** The down event of every touch, and each event of a touch a listener consumed. */
        default void onTouchEvent(MotionEvent event) {
        }

        /**
         * Offered, after onTouchEvent, a down event that no active tool takes; true consumes it
         * and the rest of that touch, which is then offered here too.
         */
        default boolean onTouchUpEvent(MotionEvent event) {
            return false;
        }

        /** A tap nothing else handled; true consumes it. */
        default boolean onSingleTap(MotionEvent event) {
            return false;
        }

        default boolean onDoubleTap(MotionEvent event) {
            return false;
        }
    }

    /** What the view's gestures are doing at one moment. */
    final class GestureState {
        private final MotionEvent pendingTouch;
        private final PointF pendingFling;

        public GestureState(MotionEvent pendingTouch, PointF pendingFling) {
            this.pendingTouch = pendingTouch;
            this.pendingFling = pendingFling;
        }

        /** The last event of the touch in progress, or null when no finger is down. */
        public MotionEvent getPendingTouch() {
            return pendingTouch;
        }

        /** The distance (pixels) the running fling still travels, or null when none runs. */
        public PointF getPendingFling() {
            return pendingFling;
        }
    }

    interface DrawListener {
        void onDrawPage(PageView pageView, Canvas canvas);

        void onDrawDocView(DocView docView, Canvas canvas);
    }

    class Factory {
        /** Creates the reader's document view. */
        public static DocView create(ReaderContext reader, Context context) {
            return com.ralderia.doc.task.ReadingView.create(reader, context);
        }
    }
}
