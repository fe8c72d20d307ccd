package com.ralderia.doc.task;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.ralderia.app.common.AppParams;

/**
 * Renders region of a page, drawn at renderSize pixels for the whole page, into bitmap. Type 2
 * renders into a pooled page bitmap, type 4 into a pooled 512-pixel tile bitmap, any other type
 * into a new bitmap of the region's size.
 */
class RenderJob extends DocTask {
    static final int TYPE_PAGE = 2;
    static final int TYPE_TILE = 4;

    protected String fileId;
    protected int pageIndex;
    protected int mode;
    protected int pageWidth;
    protected int pageHeight;
    protected Rect region;
    protected Point renderSize;
    protected int type;
    protected int renderFlag;
    protected int shadowColor;
    protected int backgroundColor;
    protected AppParams params;
    /** Set when the tile was replaced while rendering; the result is not shown then. */
    protected boolean stale;

    protected Bitmap bitmap;

    protected RenderJob(DocumentManager2 manager, CachedDocument document, int pageIndex, int mode,
                        int pageWidth, int pageHeight, Rect region, Point renderSize, int type, int renderFlag,
                        int shadowColor, int backgroundColor, AppParams params, DocTaskCallback callback) {
        super(manager, document, callback);
        this.fileId = document.getFileId();
        this.pageIndex = pageIndex;
        this.mode = mode;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.region = new Rect(region);
        this.renderSize = new Point(renderSize);
        this.type = type;
        this.renderFlag = renderFlag;
        this.shadowColor = shadowColor;
        this.backgroundColor = backgroundColor;
        this.params = params;
    }

    /** Pooled bitmaps are taken on the calling thread, the pool is not shared with the worker. */
    @Override
    protected void prepare() {
        if (bitmap != null)
            return;
        if (type == TYPE_PAGE)
            bitmap = manager.getSession().obtainPageBitmap();
        else if (type == TYPE_TILE)
            bitmap = manager.getSession().obtainTileBitmap();
    }

    @Override
    protected void execute() {
        if (state != TSK_PENDING)
            return;
        state = TSK_EXECUTING;
        if (type == TYPE_PAGE || type == TYPE_TILE) {
            if (bitmap == null) {
                // no memory for a bitmap
                result = 1;
                state = TSK_ABORTED;
                return;
            }
            bitmap.eraseColor(backgroundColor);
            result = core.renderPage(fileId, pageIndex, bitmap, region, renderSize, renderFlag,
                    shadowColor, backgroundColor, params);
        } else {
            bitmap = core.renderPage(fileId, pageIndex, region, renderSize, renderFlag, shadowColor,
                    backgroundColor);
            result = bitmap != null ? 0 : 1;
        }
        state = getResultCode() == 0 ? TSK_FINISHED : TSK_ABORTED;
    }

    protected boolean isBusy() {
        return state == TSK_EXECUTING;
    }

    /** A job that has not started yet will render the new content, so it does not go stale. */
    protected void setStale(boolean stale) {
        this.stale = stale && state != TSK_PENDING;
    }

    @Override
    protected boolean isDone() {
        return !stale && super.isDone();
    }

    @Override
    public String toString() {
        return "DV_RenderJob";
    }
}
