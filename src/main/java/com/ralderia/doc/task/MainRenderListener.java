/*
 * Handles the end of a whole-page render job. A finished, uncancelled result for the renderer's
 * current page replaces its page bitmap and returns the old one to the pool. It then redraws,
 * unless keepBitmap is set or the view is busy. Any other result's bitmap goes straight back to
 * the pool.
 */
package com.ralderia.doc.task;

class MainRenderListener implements DocTask.DocTaskCallback {
    final PageRenderer tile;
    final boolean keepBitmap;

    MainRenderListener(PageRenderer tile, boolean keepBitmap) {
        this.tile = tile;
        this.keepBitmap = keepBitmap;
    }

    @Override
    public void onFinished(DocTask task) {
        RenderJob job = (RenderJob) task;
        if (tile.pageIndex == job.pageIndex) {
            if (tile.renderTask == task) {
                tile.renderTask = null;
            }
            if (job.isDone() && !job.isCanceled()) {
                if (tile.pageBitmap != null) {
                    tile.manager.getSession().recyclePageBitmap(tile.pageBitmap);
                }
                tile.pageBitmap = job.bitmap;
                if (!keepBitmap && !tile.view.isBusy()) {
                    tile.render();
                    tile.invalidate();
                }
                return;
            }
        }
        if (job.bitmap != null) {
            tile.manager.getSession().recyclePageBitmap(job.bitmap);
        }
    }
}
