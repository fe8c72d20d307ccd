/*
 * Thumbnail callback for the page grid adapter. It hands each page index and its ImageView to the
 * panel's setItemImage.
 */
package com.ralderia.annot.redaction;

import android.widget.ImageView;

import com.ralderia.read.func.grid.PageGridAdapter;

class ItemImageBinder implements PageGridAdapter.ThumbnailCallback {
    final RedactionModule panel;

    ItemImageBinder(RedactionModule panel) {
        this.panel = panel;
    }

    @Override
    public void onThumbnailReady(int pageIndex, ImageView view) {
    	panel.setItemImage(pageIndex, view);
    }
}
