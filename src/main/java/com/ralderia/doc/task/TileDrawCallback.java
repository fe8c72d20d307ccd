/*
 * After its pending tile jobs finish, invalidates the saved rectangle, unless the view is busy or
 * the last job belongs to another page; a null job counts as current.
 */
package com.ralderia.doc.task;

import android.graphics.Rect;

class TileDrawCallback extends PendingCallback {
    final PageRenderer owner;
    final Rect rect;

    TileDrawCallback(PageRenderer owner, Rect rect) {
        this.owner = owner;
        this.rect = rect;
    }

    @Override
    public void onFinished(DocTask p1) {
        RenderJob job = (RenderJob) p1;
        if (!owner.view.isBusy() && (job == null || job.pageIndex == owner.pageIndex)) {
            owner.invalidate(rect);
        }
    }
}
