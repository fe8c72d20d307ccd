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
    /** Set when the tile changed after the job was queued; the result is not shown then. */
    protected boolean stale;
    /** Set once the result is handed to the callbacks on the main thread. */
    protected boolean delivered;

    protected Bitmap bitmap;

    protected RenderJob(DocTaskManager manager, CachedDocument document, int pageIndex, int mode,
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

    /**
     * Running, or stale (also one whose callbacks ask for its tile again): a new request for its
     * tile then gets a new job, queued behind the change.
     */
    protected boolean isBusy() {
        return state == TSK_EXECUTING || stale;
    }

    @Override
    protected void notifyCallback() {
        delivered = true;
        super.notifyCallback();
    }

    /** Callbacks already handed the result are not called again by the job that replaces it. */
    @Override
    protected void transferCallbacks(DocTask tsk) {
        if (!delivered)
            super.transferCallbacks(tsk);
    }

    /**
     * Marks the tile changed since the job was queued. A job not started yet goes stale too: what
     * changed the page (an annotation's event) may be queued behind it.
     */
    protected void setStale(boolean stale) {
        this.stale = stale;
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
