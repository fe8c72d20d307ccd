/*
 * Second step of a thumbnail load: takes the page rotation, picks the render size and, if the
 * request is still current, renders the page with ThumbnailBitmapCallback receiving the bitmap.
 */
package com.ralderia.annot.link;

import android.widget.ImageView;

import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.model.DM_Document;

class ThumbnailRenderTask implements ResultCallback<Integer, Void, Void> {
    final ThumbnailPicker owner;
    final ImageView imageView;
    final Long requestTime;
    final DM_Document document;
    final int pageIndex;

    ThumbnailRenderTask(ThumbnailPicker thumbnailPicker, ImageView imageView, Long requestTime, DM_Document document, int pageIndex) {
        this.owner = thumbnailPicker;
        this.imageView = imageView;
        this.requestTime = requestTime;
        this.document = document;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onResult(boolean success, Integer rotation, Void extra, Void extra2) {
        int i = this.owner.itemWidth;
        int i2 = this.owner.itemHeight;
        // Example: a 224 by 320 cell becomes 320 by 224 at 90 or 270 degrees; other angles keep
        // the cell size.
        int intValue = rotation.intValue();
        // Rotated pages swap width and height.
        if (intValue == 90 || intValue == 270) {
            i = this.owner.itemHeight;
            i2 = this.owner.itemWidth;
        }
        // A stale request skips rendering entirely.
        if (this.owner.isRequestCurrent(this.imageView.getId(), this.requestTime.longValue())) {
            this.document.renderPage(this.pageIndex, i, i2, 0, 0, i, i2, new ThumbnailBitmapCallback(this));
        }
    }

    @Override
    public void onProgress(long progress) {
    }
}
