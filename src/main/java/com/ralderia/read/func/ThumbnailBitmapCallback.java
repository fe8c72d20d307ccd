/*
 * Last step of thumbnail rendering. It puts the rendered bitmap into the parent's image view,
 * unless the thumbnail dialog has closed or the view has since been given a newer request.
 */
package com.ralderia.read.func;

import android.graphics.Bitmap;

import com.ralderia.app.common.ResultCallback;

class ThumbnailBitmapCallback implements ResultCallback<Bitmap, Void, Void> {
    final ThumbnailRenderCallback parent;

    ThumbnailBitmapCallback(ThumbnailRenderCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onProgress(long dataStamp) {
    }

    @Override
    public void onResult(boolean success, Bitmap data, Void data1, Void data2) {

        if (!parent.host.thumbnailDialog.isShowing()) {
            return;
        }
        // isRequestCurrent checks the view's id against the tag recorded when rendering began, so
        // a view now showing another page keeps its own image.
        if (success && ThumbnailController.isRequestCurrent(parent.host, parent.imageView.getId(), parent.tag)) {
            parent.imageView.setImageBitmap(data);
        }
    }
}
