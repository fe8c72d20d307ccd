/*
 * Draws a page as a grid of 512-pixel tiles placed inside fixed margins. setRectAndRender finds
 * the tiles the visible area covers and keeps bitmaps and jobs that are still needed. It starts a
 * RenderJob for each missing tile and drops the rest. TileTaskCallback stores finished bitmaps in
 * tiles, and drawPage copies their visible parts onto the canvas.
 */
package com.ralderia.doc.task;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_RectF;

//基于Tile的页，左右页边距各10、上下页边距各20，Tile大小为512
class TileRenderer extends PageItem
{
    /**
     * A zoom of 1.0 acts as unset: setPage then replaces it with view width over device width.
     */
    protected float zoom = 1.0f;
    
    /**
     * itemType 2 marks this item as tile-based.
     */
    protected TileRenderer(ReadingView view, DocTaskManager manager,
            DocView docView, CachedDocument document, float zoom)
    {
        super(view, manager, docView, document);
        itemType = 2;
        this.zoom = zoom;
    }

    /**
     * Drops every tile bitmap and buffer before laying out the same bounds again, so every tile
     * gets rendered anew.
     */
    @Override
    protected void refresh()
    {
        releaseTileBuffers();
        releaseBuffers();        
        layoutRegion(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }
        
    @Override
    protected void recycle()
    {
        super.recycle();
        releaseTileBuffers();
        releaseBuffers();
    }
    
    @Override
    protected void resetScale()
    {
        if (detached) return;
        fitScale = calcFitScale();
        scaledSize = calcScaledSize();
        scale = 1.0f;
    }
    
    @Override
    protected float calcFitScale()
    {
        // Leaves 20 pixels for the side margins. For example, a 1080-wide view and a page 530 wide
        // give (1080-20)/530 = 2.0.
        return (view.getWidth() - 20) / pageSize.x;
    }
    
    @Override
    protected Point calcScaledSize()
    {
        // Adds 40 for the top and bottom margins and is raised to at least the view height. For
        // example, a page 700 high at scale 2.0 gives 1440.
        Point size = new Point(view.getWidth(), (int)(pageSize.y * fitScale + 40.0f));
        if (size.y < view.getHeight()) size.y = view.getHeight();
        return size;
    }
    
    @Override
    protected Point calcMinSize()
    {
        Point size = new Point(0, 0);
        size.x = (int)((view.getWidth() - 20) / view.viewState.maxScale);
        size.y = 0;
        return size;
    }
    
    @Override
    protected float getZoom()
    {
        return zoom;
    }
    
    @Override
    protected void setSize(int width, int height)
    {
        // Recomputes only on the first sizing or a real change. scale is width over the fitted
        // width, for example 2160 over 1080 gives 2.0.
        if ((sizeState == 0) || (bounds.width() != width) || 
                (bounds.height() != height))
        {
            bounds.right =  bounds.left + width;
            bounds.bottom = bounds.top + height;
            scale = (float)bounds.width() / scaledSize.x;
            sizeState = 2;
        }
    }
    
    @Override
    protected void setPage(CachedDocument document, int pageIndex, PointF deviceSize, 
            PointF pageSize, DM_RectF thumbnailRect)
    {
        if (zoom == 1.0f)
        {
            zoom = view.getWidth()/deviceSize.x;
        }

        this.document = document;
        detached = false;
        origin.set(deviceSize);
        this.pageSize.set(pageSize);
        fitScale = calcFitScale();
        scaledSize = calcScaledSize();
        
        // contentSize is the page without margins, 1060 by 1400 with the numbers above. All tile
        // coordinates live in this space.
        Point contentSize = new Point(view.getWidth(), (int)(pageSize.y * fitScale + 40.0f));
        this.contentSize.set(contentSize.x - 20, contentSize.y - 40);
        
        // An unchanged index relays out this item in place, while a new one is only recorded. The
        // selection is updated in both cases.
        if (this.pageIndex == pageIndex)
            view.relayoutPage(this, true);
        else this.pageIndex = pageIndex;
        view.updatePageSelection(this.pageIndex);
    }

    @Override
    protected void render()
    {
        if (detached) return;
        setRectAndRender(bounds.left, bounds.top, bounds.right, bounds.bottom, false, false, null);
    }
    
    @Override
    protected void setRectAndRender(int left, int top, int right, int bottom,
            boolean force, boolean firstRender, DM_Event.EventListener completeListener)
    {
        bounds.set(left, top, right, bottom);
        
        if (detached) return;
        
        // In fast mode a busy view skips tile work, leaving existing tiles and jobs as they are.
        if(DocViewConfig.fastMode && view.isBusy()){
            return;
        }
        
        clipToPage(visibleRect);
        if ((visibleRect.width() == 0) || (visibleRect.height() == 0))
        {
            releaseTileBuffers();
            releaseBuffers();
            return;
        }
        
        // dirtyRect becomes the visible area in content coordinates, clamped to contentSize.
        expandRect(contentSize, visibleRect, dirtyRect);
        
        // Truncating division gives tile indices. For example, a dirty range of 600..1300 spans
        // columns 1 and 2.
        int colLeft = (int)(dirtyRect.left / 512.0f);
        int colRight = (int)(dirtyRect.right / 512.0f);
        int rowTop = (int)(dirtyRect.top / 512.0f);
        int rowBottom = (int)(dirtyRect.bottom / 512.0f);
        // rect图的swap，在下面方法中的staleTiles里查找并转移到tiles中
        TileMap<TileRegion, Tile> temp = tiles;
        // After the swap, createTiles moves every still-visible tile back out of spareTiles.
        // Whatever stays behind is off-screen.
        tiles = spareTiles;
        spareTiles = temp;
        
        // The job maps swap the same way, so jobs still running for tiles that remain in view are
        // kept rather than restarted.
        TileMap<TileRegion, RenderJob> temp2 = renderTiles;
        renderTiles = spareRenderTiles;
        spareRenderTiles = temp2;
        createTiles(rowTop, rowBottom, colLeft, colRight, force);
        
        // 抽空把剩下staleTiles里没用完的page释放掉
        for (Tile ti : spareTiles.values())
        {
            manager.getSession().recycleTileBitmap(ti.bitmap); //释放掉之前申请的bitmap
        }
        spareTiles.clear();//staleTiles也清空
        
        //下面一段是对tasks的处理
        for (DocTask task : spareRenderTiles.values())
            manager.removeTask(task);
        // A removed job that still finishes is no longer found in renderTiles, so TileTaskCallback
        // recycles its bitmap.
        spareRenderTiles.clear();
    }
    
    /**
     * 基于Tile创建List<Bitmap>
     */
    private void createTiles(int row0, int row1, int col0, int col1, boolean force)
    {
        // Each tile is looked up first among finished bitmaps, then among pending jobs, and only
        // then scheduled, so tiles that stay in view cost no new render.
        for (int row = row0; row <= row1; row++)
        {
            for (int col = col0; col <= col1; col++)
            {
                // 基于一个Tile创建一个Region,表达该Tile需绘制的区域
                Rect region = new Rect(col * 512, row * 512,
                        Math.min((col + 1) * 512, contentSize.x),
                        Math.min((row + 1) * 512, contentSize.y));
                // The last row and column are clipped to contentSize; with a width of 1060, column
                // 2 spans 1024..1060. A tile starting at the edge has zero size and is skipped.
                if ((region.width() == 0) || (region.height() == 0))
                    continue;
                
                // tileRegion is a shared lookup key. Entries are stored under a new TileRegion
                // because the key is overwritten on every pass.
                tileRegion.setRect(region);
                
                Tile ti = spareTiles.get(tileRegion);
                if (ti != null) //如果有这个Bitmap图在cache
                {
                    //那么从缓存中取出，放入"真正可用"工作区
                    tiles.put(new TileRegion(region), ti);
                    spareTiles.remove(tileRegion);
                    continue;
                }
                
                RenderJob task = spareRenderTiles.get(tileRegion);
                if (task != null) //如果有这个Bitmap任务在cache
                {
                    renderTiles.put(new TileRegion(region), task);
                    spareRenderTiles.remove(tileRegion);
                    continue;
                }

                //如果没有此Bitmap图在cache，需重新创建
                task = new RenderJob(manager, document, 
                        this.pageIndex,
                        view.getViewState().fitMode,
                        (int)pageSize.x,
                        (int)pageSize.y,
                        region, //相对于bound的矩形
                        new Point(contentSize),
                        4,
                        view.getRenderFlag(),
                        DocViewConfig.shadowColor,
                        DocViewConfig.backgroundColor,
                        null,
                        new TileTaskCallback(this));
                // The callback later accepts the result only if renderTiles still maps this region
                // to this exact job.
                manager.runTask(task);
                
                renderTiles.put(new TileRegion(region), task);
            }
        }
    }
    
    /**
     * 去掉页边距后使Rect在Size范围内
     */
    private void expandRect(Point size, RectF src, RectF dst)
    {
        // Shifts by the left and top margins and clamps to 0..size. For example, a horizontal
        // range of 0..1080 with width 1060 becomes 0..1060.
        dst.set(src);
        dst.offset(-10.0f, -20.0f);
        dst.left = Math.max(0, dst.left);
        dst.right = Math.min(size.x, dst.right);
        dst.top = Math.max(0, dst.top);
        dst.bottom = Math.min(size.y, dst.bottom);
    }

    /**
     * 绘制页面到Canvas上
     */
    @Override
    protected void drawPage(Canvas canvas)
    {
        //扩大页的形状为Visible区域（view）
        visibleRect.set(0, 0, view.getWidth(), view.getHeight());
        //缩小页的形状于是相应于PageView的visible图的range坐标系
        if (!visibleRect.intersect(bounds.left, bounds.top, bounds.right, bounds.bottom))
            return;
        visibleRect.offset(-bounds.left, -bounds.top);

        //将图限制于canvas上
        canvas.getClipBounds(clipBounds);
        if (!visibleRect.intersect(clipBounds.left, clipBounds.top, clipBounds.right, clipBounds.bottom))
            return;

        // The background is painted over the whole visible area first, so a detached page and
        // tiles without bitmaps show it.
        paint.setColor(DocViewConfig.backgroundColor);
        if (detached)
        {
            canvas.drawRect(visibleRect, paint);
            return;
        }

        //画页边距，上下左右
        canvas.drawRect(visibleRect, paint);
        for (int i = 0; i < 4; i++)
        {
            if (i == 0)
                scratchF.set(0, 0, scaledSize.x, 20);//页上边距
            else if (i == 1)
                scratchF.set(0, scaledSize.y - 20, scaledSize.x, scaledSize.y);//页下边距
            else if (i == 2)
                scratchF.set(0, 0, 10, scaledSize.y);//页左边距
            else scratchF.set(scaledSize.x - 10, 0, scaledSize.x, scaledSize.y);//页右边距
            
            if (scratchF.intersect(visibleRect))
            {
                scratchF.round(dstRect);
                canvas.drawRect(dstRect, paint);
            }
        }

        //将visibleRect转换到去掉页边距的内容坐标系
        expandRect(contentSize, visibleRect, dirtyRect);
        //计算跨越多少列
        int colLeft = (int)(dirtyRect.left / 512.0f);
        int colRight = (int)(dirtyRect.right / 512.0f);
        //计算跨越多少行
        int rowTop = (int)(dirtyRect.top / 512.0f);
        int rowBottom = (int)(dirtyRect.bottom / 512.0f);

        for (int row = rowTop; row <= rowBottom; row++)
        {
            for (int col = colLeft; col <= colRight; col++)
            {
                tileRegion.setBounds(col * 512, row * 512,
                        Math.min((col + 1) * 512, contentSize.x),
                        Math.min((row + 1) * 512, contentSize.y));
                if ((tileRegion.getWidth() == 0) || (tileRegion.getHeight() == 0))
                    continue;

                tileArea.set(tileRegion.rect);
                scratchF.set(tileRegion.rect);
                Tile ti = tiles.get(tileRegion);
                if (ti != null)
                {
                    //srcRect为实际图区在字图坐标系
                    tileArea.intersect(dirtyRect);//如果不在visible坐标系，绘图将不可见
                    // srcRect is the visible part in bitmap coordinates. For a tile at 512..1024
                    // with a dirty range from 700, it is 188..512.
                    tileArea.offset(-scratchF.left, -scratchF.top);
                    //dstRect为字图区在范围坐标系
                    scratchF.intersect(dirtyRect);//切除不可见部分
                    // Adding the margins moves the destination back into item coordinates.
                    scratchF.offset(10.0f, 20.0f);

                    tileArea.round(srcRect);
                    scratchF.round(dstRect);
                    canvas.drawBitmap(ti.bitmap, srcRect, dstRect, paint);
                }
                else
                {
                    // A tile whose job has not finished is filled with the background color.
                    scratchF.intersect(dirtyRect);
                    scratchF.offset(10.0f, 20.0f);
                    scratchF.round(dstRect);
                    canvas.drawRect(dstRect, paint);
                }
            }
        }
    }

    @Override
    protected boolean hasPageBitmap()
    {
        return false;
    }
}
