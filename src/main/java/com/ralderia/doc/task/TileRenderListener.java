/*
 * Handles the end of a tile render job. First it settles the job's counted callbacks. Then, for
 * the current page, it drops the job from the in-flight map and files the bitmap. A bitmap at the
 * present width becomes a current tile, and the older one at that spot goes back to the pool. A
 * bitmap at the previous width goes into tileCache. A stored tile is redrawn unless keepBitmap is
 * set or the view is busy; any other result's bitmap goes back to the pool.
 */
package com.ralderia.doc.task;

import android.graphics.Rect;

import java.util.ArrayList;

class TileRenderListener implements DocTask.DocTaskCallback {
    final PageRenderer owner;
    final boolean keepBitmap;

    TileRenderListener(PageRenderer owner, boolean keepBitmap) {
        this.owner = owner;
        this.keepBitmap = keepBitmap;
    }

    @Override
    public void onFinished(DocTask task) {
        RenderJob job = (RenderJob) task;

        // Every callback on a tile job must be a PendingCallback, or the cast fails. Each
        // completion is counted before any acceptance check, so cancelled or outdated jobs still
        // release their waiters. A callback fires once its last job is done. The callbacks may
        // change the job's list, so a copy is walked.
        if (job.callbacks != null) {
            for (DocTask.DocTaskCallback callback : new ArrayList<DocTask.DocTaskCallback>(job.callbacks)) {
                PendingCallback pc = (PendingCallback) callback;
                pc.completeOne();
                if (pc.getPending() == 0) {
                    callback.onFinished(job);
                }
            }
        }

        if (owner.pageIndex == job.pageIndex) {
            PageItem.tileRegion.setRect(job.region);
            // A job from another scale may share this rect key. The width and identity checks keep
            // it from removing a newer job queued for the same region.
            if (job.renderSize.x == owner.bitmapSize.x) {
                RenderJob job2 = owner.renderTiles.get(PageItem.tileRegion);
                if (job2 == job) {
                    owner.renderTiles.remove(PageItem.tileRegion);
                }
            }
            if (job.isDone() && !job.isCanceled()) {
                if (job.renderSize.x == owner.bitmapSize.x) {
                    TileRegion tr = new TileRegion(job.region);
                    Tile tmp = owner.tiles.get(tr);
                    if (tmp != null) {
                        owner.manager.getSession().recycleTileBitmap(tmp.bitmap);
                        owner.tiles.remove(tr);
                    }
                    owner.tiles.put(tr, new Tile(job.bitmap));
                    if (!keepBitmap && !owner.view.isBusy()) {
                        Rect rect = new Rect(job.region);
                        // The region includes margins, so subtracting them gives the area to
                        // invalidate.
                        owner.offsetRect(rect, false);
                        owner.invalidate(rect);
                    }
                    return;
                } else if (job.renderSize.x == owner.lastBitmapSize.x) {
                    TileRegion tr = new TileRegion(job.region);
                    owner.tileCache.put(tr, new Tile(job.bitmap));
                    if (!keepBitmap && !owner.view.isBusy()) {
                        Rect rect = new Rect(job.region);
                        owner.offsetRect(rect, false);
                        owner.invalidate(rect);
                    }
                    return;
                }
            }
        }
        if (job.bitmap != null) {
            owner.manager.getSession().recycleTileBitmap(job.bitmap);
        }
    }
}
