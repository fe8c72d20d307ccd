package com.ralderia.doc.task;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;

/**
 * One page laid out in a DocView. bounds is the page's place in the DocView; the page is drawn
 * from 512-pixel tiles that render jobs fill. The renderers (whole page, tiled, reflowed) decide
 * how the page is sized and rendered.
 */
abstract class PageItem extends PageView {
    /** Shared lookup key for the tile maps; overwritten on every lookup, never stored. */
    static TileRegion tileRegion = new TileRegion(new Rect());

    protected ReadingView session;
    protected DocTaskManager manager;
    protected DocView view;
    protected CachedDocument document;

    protected int pageIndex = -1;
    protected int position;
    protected boolean hidden;
    /** 1 whole-page renderer, 2 tiled renderer, 3 reflow. */
    protected int itemType;
    protected boolean detached = true;
    protected boolean adPage;
    /** Whether this is the current page of the DocView. */
    protected boolean current;
    protected int rotation;
    protected int objNum = -1;
    /** 0 not sized yet, 2 sized. */
    protected int sizeState;

    /** Device size the page was laid out for. */
    protected PointF origin = new PointF();
    /** Page size in points. */
    protected PointF pageSize = new PointF();
    protected Point scaledSize = new Point();
    protected Point bitmapSize = new Point();
    protected Point contentSize = new Point();
    /** Scale that fits the page to the view, and the zoom on top of it. */
    protected float fitScale = 1.0f;
    protected float scale = 1.0f;
    protected Rect bounds = new Rect();

    protected TileMap<TileRegion, Tile> tiles = new TileMap<TileRegion, Tile>(16);
    protected TileMap<TileRegion, Tile> spareTiles = new TileMap<TileRegion, Tile>(16);
    protected TileMap<TileRegion, RenderJob> renderTiles = new TileMap<TileRegion, RenderJob>(16);
    protected TileMap<TileRegion, RenderJob> spareRenderTiles = new TileMap<TileRegion, RenderJob>(16);

    // scratch objects of the draw and render passes
    protected RectF visibleRect = new RectF();
    protected RectF dirtyRect = new RectF();
    protected RectF tileRect = new RectF();
    protected RectF cachedTileRect = new RectF();
    protected RectF bitmapRect = new RectF();
    protected RectF cachedBitmapRect = new RectF();
    protected RectF cropRect = new RectF();
    protected RectF scratchF = new RectF();
    protected RectF tileArea = new RectF();
    protected Rect srcRect = new Rect();
    protected Rect dstRect = new Rect();
    protected Rect clipBounds = new Rect();
    protected Paint paint = new Paint();

    protected PageItem(ReadingView session, DocTaskManager manager, DocView view, CachedDocument document) {
        super(view.getContext());
        this.session = session;
        this.manager = manager;
        this.view = view;
        this.document = document;
        paint.setFilterBitmap(true);
    }

    // what the renderers do

    protected abstract void resetScale();

    protected abstract float calcFitScale();

    protected abstract Point calcScaledSize();

    /** Sets the page's size in the view. */
    protected abstract void setSize(int width, int height);

    /** Binds the page; deviceSize is the size the page was laid out for, pageSize its size. */
    protected abstract void setPage(CachedDocument document, int pageIndex, PointF deviceSize,
                                    PointF pageSize, DM_RectF contentRect);

    /** Renders the visible part of the page. */
    protected abstract void render();

    /** Moves the page to the given bounds and renders what is visible of it. */
    protected abstract void setRectAndRender(int left, int top, int right, int bottom, boolean refresh,
                                             boolean priority, DM_Event.EventListener listener);

    protected abstract void drawPage(Canvas canvas);

    /** Drops what was rendered and renders the page again. */
    protected abstract void refresh();

    // defaults the renderers may replace

    /** Gives up the page; the item may be bound to another page afterwards. */
    protected void recycle() {
        detached = true;
        pageIndex = -1;
        sizeState = 0;
        releaseBuffers();
        releaseTileBuffers();
    }

    protected boolean hasPageBitmap() {
        return false;
    }

    /** Whether nothing of the page is shown yet. */
    protected boolean isIdle() {
        return detached || !hasPageBitmap() && tiles.size() == 0;
    }

    protected Point getOrigin() {
        return new Point((int) origin.x, (int) origin.y);
    }

    /** The smallest size the page may be shown at. */
    protected Point calcMinSize() {
        return new Point((int) (pageSize.x * calcFitScale() / view.getViewState().maxScale), 0);
    }

    protected float getZoom() {
        return scale;
    }

    /** Binds the page with a size known before it is laid out. */
    protected void reset(CachedDocument doc, int pageIndex, PointF pageSize) {
        this.document = doc;
        this.pageIndex = pageIndex;
        this.pageSize.set(pageSize);
        this.origin.set(pageSize);
        detached = false;
        sizeState = 0;
        scale = 1.0f;
        fitScale = calcFitScale();
        scaledSize = calcScaledSize();
    }

    /** Renders again after the scale changed. */
    protected void updateViewport() {
        render();
    }

    protected int getScaledWidth() {
        return (int) (scaledSize.x * scale);
    }

    protected int getScaledHeight() {
        return (int) (scaledSize.y * scale);
    }

    protected int getBitmapWidth() {
        return bitmapSize.x;
    }

    protected int getBitmapHeight() {
        return bitmapSize.y;
    }

    /** Moves between view and bitmap coordinates; without margins they coincide. */
    public void offsetRect(RectF rect, boolean plus) {
    }

    public void offsetRect(Rect rect, boolean plus) {
    }

    public void offsetPoint(DM_PointF point, boolean plus) {
    }

    /** Renders part of the page again; bmpRect null means all of it. */
    public void refreshRegion(Rect bmpRect, boolean sync, boolean redraw, DM_Event.EventListener listener) {
        if (document == null || pageIndex < 0 || pageIndex >= document.getPageCount())
            return;
        if (redraw) {
            RectF docRect = bmpRect != null ? new RectF(bmpRect) : new RectF(0, 0, width(), height());
            convertPageViewRectToPdfRect(docRect);
            document.removeDirtyCaches(pageIndex, docRect);
        }
        markDirty();
        setRectAndRender(bounds.left, bounds.top, bounds.right, bounds.bottom, true, sync, listener);
    }

    /** Renders rect (page view pixels) again, see refreshRegion. */
    public void refreshArea(Rect rect, boolean sync, boolean redraw, DM_Event.EventListener listener) {
        refreshRegion(rect, sync, redraw, listener);
    }

    /**
     * Marks the rendered tiles out of date; they are shown until new ones arrive. A page whose
     * size changed (zoom, crop) renders again at its new size.
     */
    protected void markDirty() {
        for (Tile tile : tiles.values()) {
            tile.dirty = true;
        }
        if (bitmapSize.x != getScaledWidth() || bitmapSize.y != getScaledHeight())
            updateViewport();
    }

    /** Returns the bitmaps of the current and spare tiles to the pool. */
    protected void releaseTileBuffers() {
        for (Tile tile : tiles.values()) {
            manager.getSession().recycleTileBitmap(tile.bitmap);
        }
        tiles.clear();
        for (Tile tile : spareTiles.values()) {
            manager.getSession().recycleTileBitmap(tile.bitmap);
        }
        spareTiles.clear();
    }

    /** Cancels the render jobs of the current and spare tiles. */
    protected void releaseBuffers() {
        for (RenderJob job : renderTiles.values()) {
            manager.removeTask(job);
        }
        renderTiles.clear();
        for (RenderJob job : spareRenderTiles.values()) {
            manager.removeTask(job);
        }
        spareRenderTiles.clear();
    }

    /** Sets rect to the part of the page the view shows, in page view pixels. */
    protected void clipToPage(RectF rect) {
        rect.set(0, 0, view.getWidth(), view.getHeight());
        if (!rect.intersect(bounds.left, bounds.top, bounds.right, bounds.bottom)) {
            rect.setEmpty();
            return;
        }
        rect.offset(-bounds.left, -bounds.top);
    }

    /** Annotations are not drawn on ad pages. */
    protected boolean isAnnotDisabled() {
        return adPage;
    }

    // layout

    protected void setPosition(int position) {
        this.position = position;
    }

    protected int getPosition() {
        return position;
    }

    protected void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    protected void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    protected void setRotate(int rotation) {
        this.rotation = rotation;
    }

    protected void setObjNum(int objNum) {
        this.objNum = objNum;
    }

    protected void setAdPage(boolean adPage) {
        this.adPage = adPage;
    }

    /** Binds the page with a placeholder size until its real size is known. */
    protected void setPageSize(CachedDocument doc, int pageIndex, PointF size) {
        reset(doc, pageIndex, size);
    }

    /** Binds the page once its size (pageSize) and the size it was asked for are known. */
    protected void layoutPage(CachedDocument doc, int pageIndex, PointF pageSize, PointF requestedSize,
                              DM_RectF contentRect) {
        setPage(doc, pageIndex, requestedSize, pageSize, contentRect);
    }

    protected void setBounds(float left, float top, float right, float bottom) {
        bounds.set((int) left, (int) top, (int) right, (int) bottom);
        layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    protected void layoutRegion(int left, int top, int right, int bottom) {
        setRectAndRender(left, top, right, bottom, false, false, null);
    }

    protected int left() {
        return bounds.left;
    }

    protected int top() {
        return bounds.top;
    }

    protected int right() {
        return bounds.right;
    }

    protected int bottom() {
        return bounds.bottom;
    }

    protected int width() {
        return bounds.width();
    }

    protected int height() {
        return bounds.height();
    }

    protected int getViewLeft() {
        return bounds.left;
    }

    protected int getViewTop() {
        return bounds.top;
    }

    protected int getViewRight() {
        return bounds.right;
    }

    protected int getViewBottom() {
        return bounds.bottom;
    }

    /** The page's size in the view at zoom 1: fitted to the view as the fit mode says. */
    protected Point getPageSize() {
        return new Point(scaledSize.x, scaledSize.y);
    }

    /** The page's size in the view. */
    protected Point getDisplaySize() {
        return new Point(bounds.width(), bounds.height());
    }

    protected Point getViewSize() {
        return new Point(view.getWidth(), view.getHeight());
    }

    /** How the document sizes this page: 1 plain, 2 scaled to the view, 3 reflowed. */
    protected int getScaleMode() {
        return itemType;
    }

    protected float getMinScale() {
        Point min = calcMinSize();
        return view.getWidth() > 0 ? (float) min.x / view.getWidth() : 1.0f;
    }

    /** The scale that fits the page to the view. */
    protected float getBaseScale() {
        return fitScale;
    }

    protected boolean isCurrent() {
        return current;
    }

    protected void setCurrent(boolean current) {
        this.current = current;
    }

    /** The view is about to change size; the next size is applied and the fit computed again. */
    protected void prepareResize() {
        sizeState = 0;
        if (!detached)
            resetScale();
    }

    protected float getScale() {
        return fitScale * scale;
    }

    /** Whether the item holds no page (not bound yet, or given up). */
    protected boolean isBlank() {
        return detached || pageIndex < 0;
    }

    /**
     * Converts a point of the DocView to this page's view pixels, the point the page's touch
     * handlers take (they convert to PDF themselves).
     */
    protected void convertToPage(PointF point) {
        convertDisplayViewPtToPageViewPt(point);
    }

    // PageView

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public DM_Page getPage() {
        return document != null ? document.mPageInfos.get(pageIndex) : null;
    }

    @Override
    public com.ralderia.doc.DocView getDocView() {
        return session;
    }

    @Override
    public Matrix getMatrix() {
        Matrix matrix = document != null ? document.getPageMatrix(this, pageIndex) : null;
        return matrix != null ? matrix : new Matrix();
    }

    @Override
    public Matrix getDisplayMatrix() {
        return getMatrix();
    }

    @Override
    public int getPageViewWidth() {
        return bounds.width();
    }

    @Override
    public int getPageViewHeight() {
        return bounds.height();
    }

    @Override
    public int getDisplayLeft() {
        return bounds.left;
    }

    @Override
    public int getDisplayTop() {
        return bounds.top;
    }

    @Override
    public boolean isLoaded() {
        return !detached && getPage() != null;
    }

    @Override
    public void refresh(RectF rect, boolean render, boolean immediately, DM_Event.EventListener listener) {
        if (!render) {
            if (rect == null)
                invalidate();
            else
                invalidate(rect);
            if (listener != null)
                listener.onEvent(null, true, 0, getPage());
            return;
        }
        Rect bmpRect = null;
        if (rect != null) {
            bmpRect = new Rect();
            rect.roundOut(bmpRect);
            offsetRect(bmpRect, true);
        }
        refreshRegion(bmpRect, immediately, true, listener);
    }

    /** rect is in page view pixels, null for the whole page; the DocView redraws it. */
    @Override
    public void invalidate(Rect rect) {
        if (rect == null) {
            view.invalidate(new Rect(bounds));
            return;
        }
        Rect r = new Rect(rect);
        r.offset(bounds.left, bounds.top);
        view.invalidate(r);
    }

    @Override
    public void invalidate() {
        view.invalidate(new Rect(bounds));
    }

    /** The page is not attached to a window; its visible part is that of the DocView. */
    @Override
    public boolean getGlobalVisibleRect(Rect rect, Point globalOffset) {
        Point offset = new Point();
        if (!view.getGlobalVisibleRect(rect, offset))
            return false;
        Rect page = new Rect(bounds);
        page.offset(offset.x, offset.y);
        if (globalOffset != null)
            globalOffset.set(offset.x + bounds.left, offset.y + bounds.top);
        return rect.intersect(page);
    }
}
