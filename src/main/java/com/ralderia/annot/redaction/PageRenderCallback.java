/*
 * First step of drawing one thumbnail. It takes the rotation value, chooses the render size and
 * checks that the ImageView still matches its key. It then asks the document to render the page,
 * and RenderedBitmapCallback sets the bitmap.
 */
package com.ralderia.annot.redaction;

import android.widget.ImageView;

import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.model.DM_Document;

class PageRenderCallback implements ResultCallback<Integer, Void, Void> {
    final RedactionModule panel;
    final ImageView view;
    final Long key;
    final DM_Document document;
    final int pageIndex;

    PageRenderCallback(RedactionModule panel, ImageView view, Long key, DM_Document document, int pageIndex) {
        this.panel = panel;
        this.view = view;
        this.key = key;
        this.document = document;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onResult(boolean success, Integer degree, Void param, Void id) {
        // Example: with thumbnailSize 120 and thumbnailSpacing 160, a degree of 0 renders 120 by
        // 160, and a degree of 270 renders 160 by 120.
        int width = panel.thumbnailSize;
        int height = panel.thumbnailSpacing;
        // rotated pages swap width and height
        if (degree == 90 || degree == 270) {
            width = panel.thumbnailSpacing;
            height = panel.thumbnailSize;
        }

        // When isViewLegal rejects the view id and key pair, nothing is rendered, so a view now
        // tied to another key is not drawn on.
        if (!panel.isViewLegal(view.getId(), key)) return;

        document.renderPage(pageIndex, width, height, 0, 0, width, height, new RenderedBitmapCallback(PageRenderCallback.this));
    }

    @Override
    public void onError(long error) {
    }
}
