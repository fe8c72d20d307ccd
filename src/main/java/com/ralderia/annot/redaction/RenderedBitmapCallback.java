/*
 * Last step of drawing a thumbnail. The rendered bitmap is set on the ImageView only while the
 * thumbnail dialog is showing, the render succeeded and isViewLegal still accepts the view id and
 * key.
 */
package com.ralderia.annot.redaction;

import android.graphics.Bitmap;

import com.ralderia.app.common.ResultCallback;

class RenderedBitmapCallback implements ResultCallback<Bitmap, Void, Void> {
    final PageRenderCallback parent;

    RenderedBitmapCallback(PageRenderCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(boolean success, Bitmap bitmap, Void param, Void id) {
        // thumbnailDialog is read without a null check, so it must exist when the render returns.
        if (!parent.panel.thumbnailDialog.isShowing()) return;

        if(success && parent.panel.isViewLegal(parent.view.getId(), parent.key)){
            parent.view.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onError(long error) {
    }
}
