package com.ralderia.doc.task;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.state.DocViewState;
import com.ralderia.read.ReaderContext;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * The reader's document view: a layout holding the DocView that lays out and draws the pages. It
 * gives the pages' coordinates to the rest of the program and tells the listeners about the
 * document and its pages.
 */
public class ReadingView extends FrameLayout implements com.ralderia.doc.DocView {
    final ReaderContext reader;
    DocView docView;
    private int bottomOffset;
    private long lastTouchTime;
    /** A copy of the last event of the touch in progress, or null. */
    private MotionEvent pendingTouch;
    private long notifiedTime = -1;
    private int notifiedAction = -1;
    private long handledTime = -1;
    private int handledAction = -1;
    private boolean handledResult;
    private int firstVisiblePage;
    private int lastVisiblePage;

    private final ArrayList<DocumentListener> documentListeners = new ArrayList<DocumentListener>();
    private final ArrayList<com.ralderia.app.event.PageEventListener> pageListeners =
            new ArrayList<com.ralderia.app.event.PageEventListener>();
    private final ArrayList<TouchEventListener> touchListeners = new ArrayList<TouchEventListener>();
    private final ArrayList<DrawListener> drawListeners = new ArrayList<DrawListener>();
    private final ArrayList<DocumentEventListener> documentEventListeners = new ArrayList<DocumentEventListener>();

    public static ReadingView create(ReaderContext reader, Context context) {
        return new ReadingView(reader, context);
    }

    protected ReadingView(ReaderContext reader, Context context) {
        super(context);
        this.reader = reader;
        docView = new DocView(context, this);
        addView(docView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (docView.overlay != null)
            addView(docView.overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // the document

    @Override
    public DM_Document getDocument() {
        return docView.document;
    }

    @Override
    public void setDocument(DM_Document doc, DocViewState state) {
        DM_Document old = getDocument();
        if (old == doc)
            return;
        if (old != null)
            clearDocument();
        if (doc == null)
            return;
        CachedDocument document = (CachedDocument) doc;
        document.setSession(this);
        docView.attachDocument(DocTaskManager.getInstance(), document,
                state != null ? state : new DocViewState());
        for (DocumentListener listener : new ArrayList<DocumentListener>(documentListeners))
            listener.onDocumentOpened(doc);
        onDocumentLoaded(0, 0);
        onPageStateChanged();
    }

    @Override
    public void clearDocument() {
        DM_Document old = getDocument();
        if (old == null)
            return;
        docView.resetState();
        docView.document = null;
        ((CachedDocument) old).setSession(null);
        for (DocumentListener listener : new ArrayList<DocumentListener>(documentListeners))
            listener.onDocumentClosed(old);
        docView.invalidate();
    }

    @Override
    public PageView getPageView(int pageIndex) {
        return docView.findLoadedPage(pageIndex);
    }

    @Override
    public int getCurrentPageIndex() {
        return docView.getCurrentPageIndex();
    }

    @Override
    public DocViewState getReadingStatus() {
        return docView.getViewState();
    }

    @Override
    public ViewGroup getRootLayout() {
        return this;
    }

    @Override
    public ViewGroup getContainer() {
        return (ViewGroup) AppContext.getInstance().getMainActivity().findViewById(R.id.app_frame_root_rl);
    }

    @Override
    public Activity getAttachedActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity)
                return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public int getBottomOffset() {
        return bottomOffset;
    }

    /** Space at the bottom covered by other views, e.g. the soft keyboard. */
    @Override
    public void setBottomOffset(int offset) {
        bottomOffset = offset;
    }

    @Override
    public int getCropMode(DM_RectF rect) {
        return docView.getPageRect(rect);
    }

    @Override
    public void setCropMode(int mode, DM_RectF rect) {
        docView.setPageRect(mode, rect);
    }

    @Override
    public Matrix getPageMatrix(int pageIndex) {
        PageView page = getPageView(pageIndex);
        return page != null ? page.getDisplayMatrix() : null;
    }

    @Override
    public void setSelection(DocSelection selection) {
        reader.getToolManager().setActiveTool(selection);
    }

    @Override
    public void setReadingMode(int mode, boolean keepPage) {
        if (getDocument() == null)
            return;
        DocViewState state = new DocViewState(getReadingStatus());
        state.viewMode = mode;
        if (!keepPage) {
            state.pageIndex = 0;
            state.offsetX = 0;
            state.offsetY = 0;
        }
        docView.applyViewState(state, false, null);
        docView.refreshPages();
    }

    @Override
    public float getPageHeight(int pageIndex) {
        PageView page = getPageView(pageIndex);
        return page != null ? page.getPageViewHeight() : 0;
    }

    // navigation

    @Override
    public void gotoPage(int pageIndex) {
        gotoPage(pageIndex, 0, 0, false);
    }

    @Override
    public void gotoPage(int pageIndex, float offsetX, float offsetY, boolean animated) {
        if (getDocument() == null)
            return;
        // the point (offsetX, offsetY) inside the page goes to the top left: the page sits at minus that
        docView.scrollToPage(pageIndex, -offsetX, -offsetY);
        firePageEvent(listener -> listener.onPageJumped(pageIndex));
    }

    @Override
    public boolean hasNextPage() {
        DM_Document doc = getDocument();
        return doc != null && getCurrentPageIndex() < doc.getPageCount() - 1;
    }

    @Override
    public boolean hasPreviousPage() {
        return getDocument() != null && getCurrentPageIndex() > 0;
    }

    @Override
    public void gotoNextPage(boolean animated) {
        if (hasNextPage())
            docView.scrollToNextPage();
    }

    @Override
    public void gotoPrevPage(boolean animated) {
        if (hasPreviousPage())
            docView.scrollToPrevPage();
    }

    /** Busy with a gesture or animation, or touched within the last 300 ms. */
    boolean isScrolling() {
        return docView.isBusy() || SystemClock.uptimeMillis() - lastTouchTime < 300;
    }

    // redraw

    @Override
    public void refreshPages() {
        docView.clearCaches();
        docView.refreshPages();
    }

    @Override
    public void refreshPageRect(int pageIndex, RectF rect) {
        PageView page = getPageView(pageIndex);
        if (page != null)
            page.refresh(rect, true, false, null);
    }

    @Override
    public void invalidatePageRect(int pageIndex, RectF rect) {
        PageView page = getPageView(pageIndex);
        if (page != null)
            page.refresh(rect, false, false, null);
    }

    @Override
    public void invalidate(Rect rect) {
        if (rect == null)
            docView.invalidate();
        else
            docView.invalidate(rect);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (docView != null)
            docView.invalidate();
    }

    @Override
    public void applyBackground() {
        docView.applyBackground();
    }

    // coordinates

    @Override
    public boolean convertPdfRectToPageViewRect(int pageIndex, RectF rect) {
        PageView page = getPageView(pageIndex);
        // a page not laid out yet: its size is estimated from the zoom
        if (page == null)
            return getDocument() != null && ((CachedDocument) getDocument()).toViewRect(null, pageIndex, rect);
        page.convertPdfRectToPageViewRect(rect);
        return true;
    }

    @Override
    public void convertPageViewRectToPdfRect(int pageIndex, RectF rect) {
        PageView page = getPageView(pageIndex);
        if (page != null)
            page.convertPageViewRectToPdfRect(rect);
    }

    @Override
    public void convertPdfPtToPageViewPt(int pageIndex, PointF point) {
        PageView page = getPageView(pageIndex);
        if (page != null)
            page.convertPdfPtToPageViewPt(point);
    }

    @Override
    public void convertPageViewPtToPdfPt(int pageIndex, PointF point) {
        PageView page = getPageView(pageIndex);
        if (page != null)
            page.convertPageViewPtToPdfPt(point);
    }

    @Override
    public boolean convertPageViewRectToDisplayViewRect(int pageIndex, RectF rect) {
        PageView page = getPageView(pageIndex);
        if (page == null)
            return false;
        page.convertPageViewRectToDisplayViewRect(rect);
        return true;
    }

    @Override
    public void convertDisplayViewRectToPageViewRect(int pageIndex, RectF rect) {
        PageView page = getPageView(pageIndex);
        if (page != null)
            page.convertDisplayViewRectToPageViewRect(rect);
    }

    @Override
    public void convertPageViewPtToDisplayViewPt(int pageIndex, PointF point) {
        PageView page = getPageView(pageIndex);
        if (page != null)
            page.convertPageViewPtToDisplayViewPt(point);
    }

    @Override
    public void convertDisplayViewPtToPageViewPt(int pageIndex, PointF point) {
        PageView page = getPageView(pageIndex);
        if (page != null)
            page.convertDisplayViewPtToPageViewPt(point);
    }

    // listeners

    @Override
    public void registerDocumentListener(DocumentListener listener) {
        if (!documentListeners.contains(listener))
            documentListeners.add(listener);
    }

    @Override
    public void unregisterDocumentListener(DocumentListener listener) {
        documentListeners.remove(listener);
    }

    @Override
    public void registerPageEventListener(com.ralderia.app.event.PageEventListener listener) {
        if (!pageListeners.contains(listener))
            pageListeners.add(listener);
    }

    @Override
    public void unregisterPageEventListener(com.ralderia.app.event.PageEventListener listener) {
        pageListeners.remove(listener);
    }

    @Override
    public void registerTouchEventListener(TouchEventListener listener) {
        if (!touchListeners.contains(listener))
            touchListeners.add(listener);
    }

    @Override
    public void unregisterTouchEventListener(TouchEventListener listener) {
        touchListeners.remove(listener);
    }

    @Override
    public void registerDrawListener(DrawListener listener) {
        if (!drawListeners.contains(listener))
            drawListeners.add(listener);
    }

    @Override
    public void unregisterDrawListener(DrawListener listener) {
        drawListeners.remove(listener);
    }

    @Override
    public void registerDocumentEventListener(DocumentEventListener listener) {
        if (!documentEventListeners.contains(listener))
            documentEventListeners.add(listener);
    }

    @Override
    public void unregisterDocumentEventListener(DocumentEventListener listener) {
        documentEventListeners.remove(listener);
    }

    // what the DocView reports

    private void firePageEvent(Consumer<com.ralderia.app.event.PageEventListener> event) {
        for (com.ralderia.app.event.PageEventListener listener : new ArrayList<com.ralderia.app.event.PageEventListener>(pageListeners))
            event.accept(listener);
    }

    void onCurrentPageChanged(int oldIndex, int curIndex) {
        firePageEvent(listener -> {
            listener.onPageChanged(oldIndex, curIndex);
            listener.onPageChanged(curIndex);
        });
        onPageStateChanged();
    }

    void onPageActivated(int pageIndex) {
        firePageEvent(listener -> listener.onPageShown(pageIndex));
    }

    void onPageDeactivated(int pageIndex) {
        firePageEvent(listener -> listener.onPageHidden(pageIndex));
    }

    void onPageStateChanged() {
        firePageEvent(listener -> listener.onPageStateChanged());
    }

    /** The view scrolled or zoomed while pageIndex was current. */
    void updatePageIndex(int pageIndex) {
        firePageEvent(listener -> listener.onPageScrolled(pageIndex));
    }

    /** The first and last page laid out. */
    void updatePageRange(int first, int last) {
        firstVisiblePage = first;
        lastVisiblePage = last;
    }

    void onPageLoaded(int pageIndex) {
        firePageEvent(listener -> listener.onPageLoaded(pageIndex));
    }

    private void onDocumentLoaded(int op, int errCode) {
        for (DocumentEventListener listener : new ArrayList<DocumentEventListener>(documentEventListeners))
            listener.onDocumentLoaded(op, errCode);
    }

    void onPageContentChanged(int pageIndex) {
        for (DocumentEventListener listener : new ArrayList<DocumentEventListener>(documentEventListeners))
            listener.onPageChanged(pageIndex);
    }

    void onPageInserted(int pageIndex) {
        firePageEvent(listener -> listener.onPageInserted(pageIndex));
        for (DocumentEventListener listener : new ArrayList<DocumentEventListener>(documentEventListeners))
            listener.onPageInserted(pageIndex);
        onPageStateChanged();
    }

    void onPageRemoved(int pageIndex) {
        firePageEvent(listener -> listener.onPageRemoved(pageIndex));
        for (DocumentEventListener listener : new ArrayList<DocumentEventListener>(documentEventListeners))
            listener.onPageRemoved(pageIndex);
        onPageStateChanged();
    }

    void onPageMoved(int from, int to) {
        firePageEvent(listener -> listener.onPageMoved(from, to));
    }

    void recordTouch(MotionEvent event) {
        lastTouchTime = event.getEventTime();
        int action = event.getActionMasked();
        pendingTouch = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                ? null : MotionEvent.obtain(event);
        if (action == MotionEvent.ACTION_DOWN)
            notifyTouch(event);
    }

    /** Tells the touch listeners about event once, however many views pass it on. */
    private void notifyTouch(MotionEvent event) {
        if (event.getEventTime() == notifiedTime && event.getActionMasked() == notifiedAction)
            return;
        notifiedTime = event.getEventTime();
        notifiedAction = event.getActionMasked();
        for (TouchEventListener listener : new ArrayList<TouchEventListener>(touchListeners))
            listener.onTouchEvent(event);
    }

    @Override
    public GestureState getGestureState() {
        PointF fling = null;
        if (docView.renderState == 2 && !docView.scroller.isFinished())
            fling = new PointF(docView.scroller.getFinalX() - docView.scroller.getCurrX(),
                    docView.scroller.getFinalY() - docView.scroller.getCurrY());
        return new GestureState(pendingTouch, fling);
    }

    /**
     * Offers event to the touch listeners; true when one of them consumed it in onTouchUpEvent.
     * The overlay and the DocView both offer a down event; the second offer gets the first answer.
     */
    boolean handleTouch(MotionEvent event) {
        notifyTouch(event);
        if (event.getEventTime() == handledTime && event.getActionMasked() == handledAction)
            return handledResult;
        handledTime = event.getEventTime();
        handledAction = event.getActionMasked();
        handledResult = false;
        for (TouchEventListener listener : new ArrayList<TouchEventListener>(touchListeners)) {
            if (listener.onTouchUpEvent(event)) {
                handledResult = true;
                break;
            }
        }
        return handledResult;
    }

    /** A tap no tool took; true when a listener consumed it. */
    boolean handleTap(MotionEvent event) {
        for (TouchEventListener listener : new ArrayList<TouchEventListener>(touchListeners)) {
            if (listener.onSingleTap(event))
                return true;
        }
        return false;
    }

    void drawOverlay(Canvas canvas) {
        for (DrawListener listener : new ArrayList<DrawListener>(drawListeners))
            listener.onDrawDocView(this, canvas);
    }

    void drawPage(PageView page, Canvas canvas) {
        for (DrawListener listener : new ArrayList<DrawListener>(drawListeners))
            listener.onDrawPage(page, canvas);
    }

    Point getScreenSize() {
        return new Point(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
    }

    /** The crop mode of the pages; rect receives the crop margins. */
    int getLayoutMode(DM_RectF rect) {
        return getCropMode(rect);
    }
}
