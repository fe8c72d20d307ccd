/*
 * Last step of a thumbnail load: shows the rendered bitmap if the picker is still open and the
 * request was not replaced.
 */
package com.ralderia.annot.link;

import android.graphics.Bitmap;

import com.ralderia.app.common.ResultCallback;

class ThumbnailBitmapCallback implements ResultCallback<Bitmap, Void, Void> {
    final ThumbnailRenderTask task;

    ThumbnailBitmapCallback(ThumbnailRenderTask thumbnailRenderTask) {
        this.task = thumbnailRenderTask;
    }

    @Override
    public void onResult(boolean success, Bitmap bitmap, Void extra, Void extra2) {
        if (!this.task.owner.dialog.isShowing()) {
            return;
        }
        // Checked again after rendering, since the view may have been rebound meanwhile; a failed
        // render leaves the view unchanged.
        if (success && this.task.owner.isRequestCurrent(this.task.imageView.getId(), this.task.requestTime.longValue())) {
            this.task.imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onProgress(long progress) {
    }
}
