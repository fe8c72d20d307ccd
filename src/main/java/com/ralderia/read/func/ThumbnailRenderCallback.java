/*
 * First step of thumbnail rendering. It receives the page rotation, picks the bitmap size, and if
 * the request is still current starts rendering the page, with a ThumbnailBitmapCallback to
 * display the result.
 */
package com.ralderia.read.func;

import android.widget.ImageView;

import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.model.DM_Document;

class ThumbnailRenderCallback implements ResultCallback<Integer, Void, Void> {
    final ThumbnailController host;
    final ImageView imageView;
    final Long tag;
    final DM_Document document;
    final int pageIndex;

    ThumbnailRenderCallback(ThumbnailController host, ImageView imageView, Long tag,
                            DM_Document document, int pageIndex) {
        this.host = host;
        this.imageView = imageView;
        this.tag = tag;
        this.document = document;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onProgress(long dataStamp) {
    }

    @Override
    public void onResult(boolean success, Integer rotation, Void data1, Void data2) {
        // By default the width comes from portraitColumns and the height from landscapeColumns. A
        // page rotated 90 or 270 degrees swaps them, so 120 and 160 become 160 wide and 120 high.
        int width = host.portraitColumns;
        int height = host.landscapeColumns;
        if (rotation == 90 || rotation == 270) {
            width = host.landscapeColumns;
            height = host.portraitColumns;
        }

        // The check comes after sizing but before rendering, so a stale request starts no render.
        if (!ThumbnailController.isRequestCurrent(host, imageView.getId(), tag)) {
            return;
        }

        document.renderPage(pageIndex, width, height, 0, 0, width, height,
                new ThumbnailBitmapCallback(this));
    }
}
