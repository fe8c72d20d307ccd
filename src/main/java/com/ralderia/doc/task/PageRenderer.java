/*
 * Draws one document page at the current zoom from a low-resolution whole-page bitmap plus
 * 512-pixel tiles rendered at the current scale. setPage starts the page load and the whole-page
 * render. setSize, render and updateViewport then go through setRectAndRender, which works out the
 * visible cells and queues RenderJob tasks. Their listeners fill tiles, renderTiles and tileCache,
 * and those maps are shared with TileRenderListener and MainRenderListener through the static
 * tileRegion lookup key. drawTiles paints each visible cell from the best image it has. Bitmaps
 * come from the session's pool and go back to it.
 */
package com.ralderia.doc.task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.doc.manager.ToolManager;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

class PageRenderer extends PageItem {
    /**
     * A low-resolution image of the whole page at fixedSize. It is drawn stretched wherever no
     * tile exists and is replaced by MainRenderListener.
     */
    Bitmap pageBitmap;
    /**
     * Amounts cut from each page side, in page units. getContentWidth and getContentHeight
     * subtract them from pageSize, and updateMargins scales them to pixels.
     */
    DM_RectF contentRect = new DM_RectF();
    /**
     * contentRect in pixels at the current scale. The tile grid lives in bitmap space, which
     * includes these margins, and offsetRect converts between the two spaces.
     */
    Rect margins = new Rect();
    DM_Page page;
    /**
     * The page load in flight; RendererPageCallback clears it when the page arrives.
     */
    DocTask loadTask;

    /**
     * The whole-page render in flight. requestRender removes it before queueing another, so at
     * most one is tracked.
     */
    DocTask renderTask;
    private ArrayList<PageRenderer> childTiles;
    private PageRenderer parentTile;

    /**
     * The bitmap size of the scale whose tiles sit in tileCache; drawCachedTiles uses it to map
     * current coordinates into that older grid.
     */
    Point lastBitmapSize = new Point();
    private DocTask pendingTask;
    private ArrayList<DM_RectF> dirtyRects;
    /**
     * Tiles from the previous scale, drawn stretched until tiles at the current scale cover the
     * same area.
     */
    TileMap<TileRegion, Tile> tileCache;

    protected PageRenderer(ReadingView session, DocTaskManager manager,
                           DocView view, CachedDocument document) {
        super(session, manager, view, document);
        itemType = 1;
        tileCache = new TileMap<TileRegion, Tile>(8);
    }

    /**
     * Returns the renderer to an empty state. It releases the page, removes the load, render and
     * pending tasks, and returns the page bitmap and cached tiles to the pool. It also releases
     * its buffers and recursively recycles child renderers.
     */
    @Override
    protected void recycle() {
        super.recycle();
        if (page != null) {
            // Balances the retain taken by RendererPageCallback when the page arrived.
            page.release();
            page = null;
        }
        if (loadTask != null) {
            manager.removeTask(loadTask);
            loadTask = null;
        }
        if (pageBitmap != null) {
            manager.getSession().recyclePageBitmap(pageBitmap);
            pageBitmap = null;
        }
        if (renderTask != null) {
            manager.removeTask(renderTask);
            renderTask = null;
        }
        releaseBuffers();
        releaseTileBuffers();
        clearTiles();
        dirtyRects = null;
        if (childTiles != null) {
            for (int i = 0; i < childTiles.size(); i++) {
                PageRenderer p = childTiles.get(i);
                p.recycle();
            }
            childTiles = null;
        }

        if (pendingTask != null) {
            manager.removeTask(pendingTask);
            pendingTask = null;
        }
    }

    /**
     * Returns the bitmap of each old-scale cached tile to the pool and empties tileCache; current
     * tiles are not touched.
     */
    protected void clearTiles() {
        Collection<Tile> col = tileCache.values();
        Iterator<Tile> it = col.iterator();
        while (it.hasNext()) {
            Tile tile = it.next();
            manager.getSession().recycleTileBitmap(tile.bitmap);
        }
        tileCache.clear();
    }

    @Override
    protected boolean isIdle() {
        // && binds tighter than ||: idle when detached, or when there is no page bitmap, no
        // current tile and no cached tile.
        return detached || pageBitmap == null && tiles.size() == 0 && tileCache.size() == 0;
    }

    @Override
    public DM_Page getPage() {
        return page;
    }

    @Override
    public boolean isLoaded() {
        return !detached && page != null;
    }

    @Override
    protected void resetScale() {
        if (detached) return;

        float prevScale = fitScale;
        fitScale = calcFitScale();
        scaledSize = calcScaledSize();
        // Rescales scale so the absolute scale (fitScale * scale) survives a new fit
        // scale, then clamps it to 1..8. Example: prev 0.5, new 1.0, zoom 4 gives 2. A ratio of
        // exactly 1 stays 1, so an unzoomed page follows the new fit.
        if (scale != 1) {
            scale = scale * prevScale / fitScale;
            scale = Math.min(8.0F, Math.max(1.0F, scale));
        }
    }

    /**
     * Discards every rendered image and requests all of them again.
     */
    @Override
    protected void refresh() {
        if (detached) return;

        if (pageBitmap != null) {
            manager.getSession().recyclePageBitmap(pageBitmap);
            pageBitmap = null;
        }
        if (renderTask != null) {
            manager.removeTask(renderTask);
            renderTask = null;
        }
        releaseBuffers();
        releaseTileBuffers();
        clearTiles();
        // With true, MainRenderListener stores the new page bitmap without starting a redraw. The
        // following refresh flag makes requestTiles invalidate the visible cell area once all its
        // tile jobs finish.
        requestRender(true);
        setRectAndRender(bounds.left, bounds.top, bounds.right, bounds.bottom, true, false, null);
    }

    /**
     * fitMode 1 fits the whole content in the view, using the smaller ratio; any other mode fits
     * the width. Example: 600x800 content in a 1080x1200 view gives 1.8 by width, and min(1.8,
     * 1.5) = 1.5 in mode 1.
     */
    @Override
    protected float calcFitScale() {
        float scale;
        int fitMode = view.getViewState().fitMode;
        if (fitMode != 1) {
            scale = (float) view.getWidth() / getContentWidth();
        } else {
            scale = Math.min((float) view.getWidth() / getContentWidth(), (float) view.getHeight() / getContentHeight());
        }
        return scale;
    }

    @Override
    protected Point calcScaledSize() {
        Point sz = new Point();
        sz.x = (int) (getContentWidth() * fitScale);
        sz.y = (int) (getContentHeight() * fitScale);
        return sz;
    }

    @Override
    protected Point getOrigin() {
        return new Point(0, 0);
    }

    @Override
    protected void setSize(int width, int height) {
        // Before sizeState reaches 2 the bitmap size is also set. Later size changes only update
        // scale and margins; updateViewport resizes the bitmap.
        if (sizeState < 2 || bounds.width() != width || bounds.height() != height) {
            bounds.right = bounds.left + width;
            bounds.bottom = bounds.top + height;
            // Example: view width 2160 over a fit width of 1080 gives scale 2.
            scale = (float) bounds.width() / scaledSize.x;

            // The margins scale with zoom, so they are recomputed after the new scale.
            updateMargins(bounds.width(), bounds.height());
            if (sizeState < 2) {
                setBitmapSize(getScaledWidth(), getScaledHeight());
                sizeState = 2;
            }
        }
    }

    /**
     * Also zeroes the crop amounts and pixel margins, so a reused renderer starts without the
     * previous page's cropping.
     */
    @Override
    protected void reset(CachedDocument doc, int pageIndex, PointF pageSize) {
        super.reset(doc, pageIndex, pageSize);
        contentRect.set(0, 0, 0, 0);
        margins.set(0, 0, 0, 0);
    }

    /**
     * Attaches the renderer to a page. It stores the geometry and resets the zoom to fit. It then
     * queues a whole-page render if no bitmap or render already exists, starts the page load, and
     * updates the view's page selection.
     */
    @Override
    protected void setPage(CachedDocument doc, int pageIndex,
                            PointF origin, PointF pageSize, DM_RectF contentRect) {
        this.document = doc;
        this.detached = false;
        this.origin.set(origin);
        this.pageSize.set(pageSize);
        this.contentRect.set(contentRect);
        fitScale = calcFitScale();
        scaledSize = calcScaledSize();
        scale = 1;
        boolean sameIndex;
        if (this.pageIndex == pageIndex) {
            sameIndex = true;
        } else {
            this.pageIndex = pageIndex;
            sameIndex = false;
        }
        requestRender(false);
        loadPageAsync();
        view.updatePageSelection(this.pageIndex);
        // When the index is unchanged, a top-level renderer asks the view to refresh its page
        // size. A child instead has its parent call layoutRegion over the parent's current view
        // edges.
        if (sameIndex) {
            PageRenderer renderer = parentTile;
            if (renderer == null) {
                view.refreshPageSize(this);
            } else {
                int left = renderer.getViewLeft();
                int top = renderer.getViewTop();
                int right = renderer.getViewRight();
                int bottom = renderer.getViewBottom();
                renderer.layoutRegion(left, top, right, bottom);
            }
        }
    }

    private void requestRender(boolean priority) {
        // Parsed as (no bitmap && no render pending) || priority, so priority always queues a new
        // whole-page render at the fixed size, in place of one still queued.
        if (pageBitmap == null && renderTask == null || priority) {
            if (renderTask != null)
                manager.removeTask(renderTask);
            // Renders the full page into a fixedSize bitmap; priority becomes MainRenderListener's
            // keepBitmap flag.
            RenderJob job = new RenderJob(manager, document, pageIndex, view.getViewState().fitMode,
                    0, 0, new Rect(0, 0, DocViewConfig.fixedSize.x, DocViewConfig.fixedSize.y), DocViewConfig.fixedSize,
                    2, view.getRenderFlag(), DocViewConfig.shadowColor,
                    DocViewConfig.backgroundColor, null, new MainRenderListener(this, priority));
            job.setPriority(4);
            manager.runTask(job);
            renderTask = job;
        }
    }

    void loadPageAsync() {
        // RendererPageCallback drops the result if pageIndex has changed by the time it loads.
        loadTask = document.fetchPage(pageIndex, false, new RendererPageCallback(this));
    }

    /**
     * Re-requests tiles for the current bounds without a refresh, so only missing or dirty cells
     * get jobs.
     */
    @Override
    protected void render() {
        if (detached) return;

        setRectAndRender(bounds.left, bounds.top, bounds.right, bounds.bottom, false, false, null);
    }

    @Override
    protected void updateViewport() {
        if (detached) return;

        // The scale changed. Whichever set of old-scale tiles is larger is kept in tileCache for
        // drawing; the other set's buffers are detached.
        if (bitmapSize.x != getScaledWidth() || bitmapSize.y != getScaledHeight()) {
            // Keep the larger set of old-scale tiles for drawing until new ones arrive
            if (tiles.size() >= tileCache.size()) {
                clearTiles();
                lastBitmapSize.set(bitmapSize.x, bitmapSize.y);
                tileCache.putAll(tiles);
            } else {
                releaseTileBuffers();
            }
            releaseBuffers();
            setBitmapSize(getScaledWidth(), getScaledHeight());
            // The current tiles now live in tileCache or have been detached, so the map starts
            // empty at the new size.
            tiles.clear();
        }
        // RefreshCallback clears the old-scale cache after every tile for the new scale has
        // finished. It clears it at once if no job was queued or rendering was skipped.
        setRectAndRender(bounds.left, bounds.top, bounds.right, bounds.bottom, false, false, new RefreshCallback(this));
    }

    /**
     * Re-renders part of the page. bmpRect is in coordinates before margins are added, and null
     * means the whole bitmap. With sync or redraw it marks the covered tiles dirty and queues a
     * new whole-page render, and redraw also drops the document's cached data for that area.
     * Visible tiles are then requested at high priority, and the listener hears once they are all
     * done.
     */
    @Override
    public void refreshRegion(Rect bmpRect, boolean sync, boolean redraw, DM_Event.EventListener listener) {
        if (document == null || pageIndex < 0 || pageIndex >= document.getPageCount()) return;

        if (bmpRect == null) {
            bmpRect = new Rect();
            bmpRect.set(0, 0, getBitmapWidth(), getBitmapHeight());
        }
        if (bmpRect.left < 0) bmpRect.left = 0;
        if (bmpRect.top < 0) bmpRect.top = 0;
        if (bmpRect.right > getBitmapWidth()) bmpRect.right = getBitmapWidth();
        if (bmpRect.bottom > getBitmapHeight()) bmpRect.bottom = getBitmapHeight();
        if (sync || redraw) {
            RectF docRect = new RectF(bmpRect);
            convertPageViewRectToPdfRect(docRect);
            if (redraw) {
                document.removeDirtyCaches(pageIndex, docRect);
            }
            Rect bounds = new Rect(bmpRect);
            // This local shadows the field and holds the dirty area shifted into margin-inclusive
            // bitmap space, which markTilesDirty expects.
            offsetRect(bounds, true);

            markTilesDirty(bounds);
            requestRender(true);
        }
        setRectAndRender(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom,
                true, true, new ForwardingCallback(this, listener));
    }

    /**
     * Brings the visible tile set up to date for new view bounds. It finds the 512-pixel cells
     * under the visible area and keeps the tiles and jobs still in range. It queues jobs for the
     * missing cells, then returns or removes whatever fell out of range. refresh adds a single
     * invalidate when the jobs finish, and priority raises the job priority.
     */
    @Override
    protected void setRectAndRender(int left, int top, int right, int bottom, boolean refresh,
                                boolean priority, DM_Event.EventListener listener) {
        // bounds is updated even when rendering is skipped, so the next call starts from the
        // current position.
        bounds.set(left, top, right, bottom);
        // In fast mode nothing renders while the view is busy; the listener gets the same
        // not-rendered event as an off-screen page, so it is not left waiting.
        if (detached || DocViewConfig.fastMode && view.isBusy()) {
            if (listener != null) {
                listener.onEvent(null, false, 1, null);
            }
            return;
        }
        clipToPage(visibleRect);
        // Page is off screen: buffers are detached and the listener is told nothing was rendered.
        if (visibleRect.width() == 0 || visibleRect.height() == 0) {
            releaseBuffers();
            releaseTileBuffers();

            if (listener != null) {
                listener.onEvent(null, false, 1, null);
            }
            return;
        }
        // From here on, visibleRect is in bitmap space including margins.
        offsetRect(visibleRect, true);

        // bitmapSize can differ from the scaled size between a zoom and updateViewport, and this
        // ratio maps view pixels onto the bitmap grid. Example: a 2160-wide bitmap at scaled width
        // 1080 gives 2, so visible x 300..900 covers columns 1..3.
        float widthRatio = (float) bitmapSize.x / getScaledWidth();
        int startCol = (int) (widthRatio * visibleRect.left / 512.0F);
        int endCol = (int) (widthRatio * visibleRect.right / 512.0F);
        int startRow = (int) (widthRatio * visibleRect.top / 512.0F);
        int endRow = (int) (widthRatio * visibleRect.bottom / 512.0F);
        // Swap current and spare maps; tiles still visible are moved back by requestTiles
        TileMap<TileRegion, Tile> tmpTiles = tiles;
        tiles = spareTiles;
        spareTiles = tmpTiles;
        TileMap<TileRegion, RenderJob> tmpRenderTiles = renderTiles;
        renderTiles = spareRenderTiles;
        spareRenderTiles = tmpRenderTiles;
        requestTiles(startRow, endRow, startCol, endCol, refresh, priority, listener);
        // Whatever requestTiles did not move back is out of range. Its bitmaps return to the pool
        // and its jobs are removed from the manager, including busy jobs that were replaced.
        for (Tile tile : spareTiles.values()) {
            manager.getSession().recycleTileBitmap(tile.bitmap);
        }
        spareTiles.clear();

        Collection<RenderJob> collection = spareRenderTiles.values();
        for (RenderJob job : collection) {
            manager.removeTask(job);
        }
        spareRenderTiles.clear();
    }

    /**
     * Fills tiles and renderTiles for the cell range, taking reusable entries from the spare maps.
     * The priority argument carries the caller's refresh flag, and high carries its priority flag.
     * A clean tile is kept as it is. A dirty or missing tile reuses a job that is not busy, or
     * gets a new job. Each job touched gets the optional callbacks, counted so that they fire when
     * the last one finishes.
     */
    private void requestTiles(int startRow, int endRow, int startCol, int endCol, boolean priority,
                              boolean high, DM_Event.EventListener listener) {
        PendingCallback pendingCallback = null;
        if (priority) {
            // Covers the whole requested cell range, clipped to the bitmap, for one invalidate at
            // the end. Example: columns 1..3 span x 512..2048, cut to 2000 on a 2000-wide bitmap.
            Rect r = new Rect(startCol * 512,
                    startRow * 512,
                    Math.min((endCol + 1) * 512, bitmapSize.x),
                    Math.min((endRow + 1) * 512, bitmapSize.y));
            pendingCallback = new TileDrawCallback(this, r);
        }
        PendingCallback listener2 = null;
        if (listener != null) {
            listener2 = new PageReadyCallback(this, listener);
        }
        for (int row = endRow; row >= startRow; row--) {
            for (int col = startCol; col <= endCol; col++) {
                Rect rect = new Rect(col * 512,
                        row * 512,
                        Math.min((col + 1) * 512, bitmapSize.x),
                        Math.min((row + 1) * 512, bitmapSize.y));
                // A cell that starts exactly on the bitmap's right or bottom edge has zero size
                // and is skipped. For example, a visible right edge of 1024 on a 1024-wide bitmap
                // gives column 2.
                if (rect.width() == 0 || rect.height() == 0) {
                    continue;
                }
                // tileRegion is a shared lookup key whose rect keeps changing, so each insertion
                // uses a new TileRegion.
                tileRegion.setRect(rect);

                Tile tile = spareTiles.get(tileRegion);
                if (tile != null) {
                    TileRegion tr = new TileRegion(rect);
                    tiles.put(tr, tile);
                    spareTiles.remove(tileRegion);
                    // A dirty tile falls through to get a job, while its old bitmap stays in tiles
                    // and is drawn until the new one arrives.
                    if (!tile.dirty) {
                        continue;
                    }
                }

                RenderJob job = spareRenderTiles.get(tileRegion);
                if (job != null && !job.isBusy()) {
                    TileRegion tr = new TileRegion(rect);
                    renderTiles.put(tr, job);
                    spareRenderTiles.remove(tileRegion);
                    if (pendingCallback != null) {
                        job.addCallback(pendingCallback);
                        pendingCallback.addPending();
                    }
                    if (listener2 != null) {
                        job.addCallback(listener2);
                        listener2.addPending();
                    }
                    continue;
                } else {
                    // When the edit module is loaded, its file path and mode are passed to the
                    // render job.
                    AppParams params = new AppParams();
                    com.ralderia.module.editor.EditModule editModule =
                            (com.ralderia.module.editor.EditModule) AppContext.getInstance().getModuleByName("EditTxtImg");
                    if (editModule != null) {
                        params.setValue(1, document.getFileDescriptor().filePath);
                        params.setValue(2, editModule.getMode());
                    }

                    RenderJob job2 = new RenderJob(manager, document, pageIndex,
                            view.getViewState().fitMode, 0, 0, rect, new Point(bitmapSize),
                            4, view.getRenderFlag(), DocViewConfig.shadowColor,
                            DocViewConfig.backgroundColor, params, new TileRenderListener(this, priority));
                    // A busy old job hands its callbacks to the new one. It stays in
                    // spareRenderTiles and is removed by setRectAndRender afterwards.
                    if (job != null) {
                        job.transferCallbacks(job2);
                    }
                    if (pendingCallback != null) {
                        job2.addCallback(pendingCallback);
                        pendingCallback.addPending();
                    }
                    if (listener2 != null) {
                        job2.addCallback(listener2);
                        listener2.addPending();
                    }
                    if (high) {
                        job2.setPriority(6);
                    }
                    manager.runTask(job2);
                    TileRegion tr = new TileRegion(rect);
                    renderTiles.put(tr, job2);
                }
            }
        }
        // No job was given these callbacks, so nothing would count them down; they are fired here.
        if (pendingCallback != null && pendingCallback.getPending() == 0) {
            pendingCallback.onFinished(null);
        }
        if (listener2 != null && listener2.getPending() == 0) {
            listener2.onFinished(null);
        }
    }

    /**
     * Flags each current tile and in-flight job under bmpRect, given in margin-inclusive bitmap
     * space, so the next requestTiles re-renders them. The bounds are inclusive, so a right edge
     * of 1024 also marks column 2.
     */
    private void markTilesDirty(Rect bmpRect) {
        float scale = 1.0f * bitmapSize.x / getScaledWidth();
        int startCol = (int) (bmpRect.left * scale / 512.0F);
        int endCol = (int) (bmpRect.right * scale / 512.0F);
        int startRow = (int) (bmpRect.top * scale / 512.0F);
        int endRow = (int) (bmpRect.bottom * scale / 512.0F);
        for (int row = startRow; row <= endRow; row++) {
            for (int col = startCol; col <= endCol; col++) {
                Rect rect = new Rect(col * 512,
                        row * 512,
                        Math.min((col + 1) * 512, bitmapSize.x),
                        Math.min((row + 1) * 512, bitmapSize.y));
                if (rect.width() == 0 || rect.height() == 0) {
                    continue;
                }
                tileRegion.setRect(rect);
                Tile tile = tiles.get(tileRegion);
                if (tile != null) {
                    tile.dirty = true;
                }
                RenderJob job = renderTiles.get(tileRegion);
                if (job != null) {
                    job.setStale(true);
                }
            }
        }
    }

    @Override
    protected void drawPage(Canvas canvas) {
        drawTiles(canvas);
    }

    /**
     * Paints the visible part of the page in 512-pixel cells. Each cell is drawn from its current
     * tile, else from the old-scale cache, else from the stretched page bitmap, else as background
     * colour. Tool overlays and annotations are then drawn on top unless annotations are disabled.
     */
    protected void drawTiles(Canvas canvas) {
        // visibleRect becomes the part of the view inside this page, clipped to the canvas and
        // made relative to the page's top-left corner.
        visibleRect.set(0, 0, view.getWidth(), view.getHeight());
        if (!visibleRect.intersect(bounds.left, bounds.top, bounds.right, bounds.bottom)) {
            return;
        }
        visibleRect.offset(-bounds.left, -bounds.top);
        canvas.getClipBounds(clipBounds);
        if (!visibleRect.intersect(clipBounds.left, clipBounds.top, clipBounds.right, clipBounds.bottom)) {
            return;
        }
        // Converts the rect to bitmap space by adding the margins and then scaling by the
        // bitmap-to-scaled ratio.
        offsetRect(visibleRect, true);

        float widthRatio = 1.0f * bitmapSize.x / getScaledWidth();
        scaleRect(visibleRect, widthRatio);
        int startCol = (int) (visibleRect.left / 512.0F);
        int endCol = (int) (visibleRect.right / 512.0F);
        int startRow = (int) (visibleRect.top / 512.0F);
        int endRow = (int) (visibleRect.bottom / 512.0F);
        for (int row = startRow; row <= endRow; row++) {
            for (int col = startCol; col <= endCol; col++) {
                tileRegion.setBounds(col * 512,
                        row * 512,
                        Math.min((col + 1) * 512, bitmapSize.x),
                        Math.min((row + 1) * 512, bitmapSize.y));
                if (tileRegion.getWidth() == 0 || tileRegion.getHeight() == 0) {
                    continue;
                }
                bitmapRect.set(tileRegion.rect);
                tileRect.set(tileRegion.rect);

                Tile tile = tiles.get(tileRegion);
                if (tile != null) {
                    // bitmapRect becomes the visible part of the cell in tile-local pixels.
                    // tileRect becomes the same part scaled back to view pixels, minus the
                    // margins.
                    bitmapRect.intersect(visibleRect);
                    bitmapRect.offset(-tileRect.left, -tileRect.top);
                    tileRect.intersect(visibleRect);
                    scaleRect(tileRect, 1.0f / widthRatio);

                    bitmapRect.round(srcRect);
                    tileRect.round(dstRect);
                    offsetRect(dstRect, false);
                    canvas.drawBitmap(tile.bitmap, srcRect, dstRect, paint);
                } else if (!drawCachedTiles(canvas, bitmapSize, tileRect, widthRatio)) {
                    if (pageBitmap != null) {
                        tileRect.intersect(visibleRect);
                        // The page bitmap spans the whole bitmap area, so each cell maps into it
                        // proportionally. Example: a 1080-wide page bitmap over a 2160-wide bitmap
                        // gives 0.5, so cell x 512..1024 reads page pixels 256..512.
                        float horRatio = (float) pageBitmap.getWidth() / bitmapSize.x;
                        float verRatio = (float) pageBitmap.getHeight() / bitmapSize.y;
                        bitmapRect.set(tileRect.left * horRatio, tileRect.top * verRatio,
                                tileRect.right * horRatio, tileRect.bottom * verRatio);
                        scaleRect(tileRect, 1.0f / widthRatio);

                        bitmapRect.round(srcRect);
                        tileRect.round(dstRect);
                        offsetRect(dstRect, false);
                        canvas.drawBitmap(pageBitmap, srcRect, dstRect, paint);
                    } else {
                        paint.setColor(DocViewConfig.backgroundColor);
                        tileRect.intersect(visibleRect);
                        scaleRect(tileRect, 1.0f / widthRatio);
                        tileRect.round(dstRect);
                        offsetRect(dstRect, false);
                        canvas.drawRect(dstRect, paint);
                    }
                }
            }
        }
        if (!isAnnotDisabled()) {
            ((ToolManager) AppContext.getInstance().getReaderContext().getToolManager()).onDraw(this, canvas);
            Tile.drawAnnotations(this, canvas);
        }
    }

    /**
     * Draws one current-scale cell from tiles of the previous scale, or returns false when none
     * are cached. The cell is mapped into the old grid by lastBitmapSize over the current size.
     * Example: old 1080, new 2160 gives 0.5, so cell x 1024..1536 reads old x 512..768 in old
     * column 1. Each old cell it overlaps is drawn from its tile, else from the page bitmap, else
     * as white.
     */
    private boolean drawCachedTiles(Canvas canvas, Point bmpSize, RectF tileRect,
                                    float widthRatio) {
        if (tileCache.size() == 0) {
            return false;
        }
        float cacheRatio = 1.0f * lastBitmapSize.x / bmpSize.x;
        cropRect.set(tileRect);
        scaleRect(cropRect, cacheRatio);
        int startCol = (int) (cropRect.left / 512.0F);
        int endCol = (int) (cropRect.right / 512.0F);
        int startRow = (int) (cropRect.top / 512.0F);
        int endRow = (int) (cropRect.bottom / 512.0F);
        for (int row = startRow; row <= endRow; row++) {
            for (int col = startCol; col <= endCol; col++) {
                tileRegion.setBounds(col * 512,
                        row * 512,
                        Math.min((col + 1) * 512, lastBitmapSize.x),
                        Math.min((row + 1) * 512, lastBitmapSize.y));
                if (tileRegion.getWidth() == 0 || tileRegion.getHeight() == 0) {
                    continue;
                }
                cachedBitmapRect.set(tileRegion.rect);
                cachedTileRect.set(tileRegion.rect);

                Tile tile = tileCache.get(tileRegion);
                if (tile != null) {
                    cachedBitmapRect.intersect(cropRect);
                    cachedBitmapRect.offset(-cachedTileRect.left, -cachedTileRect.top);
                    cachedTileRect.intersect(cropRect);
                    // Dividing by cacheRatio times widthRatio takes old-grid coordinates straight
                    // back to view pixels.
                    scaleRect(cachedTileRect, 1.0f / (cacheRatio * widthRatio));

                    cachedBitmapRect.round(srcRect);
                    cachedTileRect.round(dstRect);
                    offsetRect(dstRect, false);
                    canvas.drawBitmap(tile.bitmap, srcRect, dstRect, paint);
                } else if (pageBitmap != null) {
                    cachedTileRect.intersect(cropRect);
                    float horRatio = (float) pageBitmap.getWidth() / lastBitmapSize.x;
                    float verRatio = (float) pageBitmap.getHeight() / lastBitmapSize.y;
                    cachedBitmapRect.set(cachedTileRect.left * horRatio, cachedTileRect.top * verRatio,
                            cachedTileRect.right * horRatio, cachedTileRect.bottom * verRatio);
                    scaleRect(cachedTileRect, 1.0f / (cacheRatio * widthRatio));

                    cachedBitmapRect.round(srcRect);
                    cachedTileRect.round(dstRect);
                    offsetRect(dstRect, false);
                    canvas.drawBitmap(pageBitmap, srcRect, dstRect, paint);
                } else {
                    paint.setColor(Color.WHITE);
                    cachedTileRect.intersect(cropRect);
                    scaleRect(cachedTileRect, 1.0f / (cacheRatio * widthRatio));
                    cachedTileRect.round(dstRect);
                    offsetRect(dstRect, false);
                    canvas.drawRect(dstRect, paint);
                }
            }
        }
        return true;
    }

    private void scaleRect(RectF rect, float scale) {
        rect.left *= scale;
        rect.top *= scale;
        rect.right *= scale;
        rect.bottom *= scale;
    }

    float getContentWidth() {
        return pageSize.x - contentRect.left - contentRect.right;
    }

    float getContentHeight() {
        return pageSize.y - contentRect.top - contentRect.bottom;
    }

    /**
     * The bitmap grid spans the content plus the cropped margins, so tiles cover the whole page.
     * Example: bounds 2160 wide with 108-pixel side margins give 2376.
     */
    @Override
    protected int getScaledWidth() {
        return bounds.width() + margins.left + margins.right;
    }

    @Override
    protected int getScaledHeight() {
        return bounds.height() + margins.top + margins.bottom;
    }

    void updateMargins(int width, int height) {
        RectF contentRectF = contentRect.toRectF();
        // Example: contentRect.left 36, fitScale 1.5 and scale 2 give a left margin of 108
        // pixels.
        margins.set((int) (contentRectF.left * fitScale * scale),
                (int) (contentRectF.top * fitScale * scale),
                (int) (contentRectF.right * fitScale * scale),
                (int) (contentRectF.bottom * fitScale * scale));
    }

    void setBitmapSize(int width, int height) {
        bitmapSize.set(width, height);
    }

    /**
     * With plus, adds the left and top margins to move from view-relative coordinates into bitmap
     * space; without it, moves back. The Rect and point versions below do the same.
     */
    @Override
    public void offsetRect(RectF rect, boolean plus) {
        if (plus) {
            rect.offset(margins.left, margins.top);
        } else {
            rect.offset(-margins.left, -margins.top);
        }
    }

    @Override
    public void offsetRect(Rect rect, boolean plus) {
        if (plus) {
            rect.offset(margins.left, margins.top);
        } else {
            rect.offset(-margins.left, -margins.top);
        }
    }

    @Override
    public void offsetPoint(DM_PointF point, boolean plus) {
        if (plus) {
            point.offset(margins.left, margins.top);
        } else {
            point.offset(-margins.left, -margins.top);
        }
    }

    /**
     * The document's page matrix, shifted left and up by the pixel margins.
     */
    @Override
    public Matrix getMatrix() {
        Matrix matrix = document.getPageMatrix(this, pageIndex);
        matrix.postTranslate(-margins.left, -margins.top);
        return matrix;
    }
}
