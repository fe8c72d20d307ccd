/*
 * Page menu button that opens the thumbnail view through the controller's openThumbnails.
 */
package com.ralderia.read.func;

import android.view.View;

class PageMenuClickListener implements View.OnClickListener {
    final ThumbnailController owner;

    PageMenuClickListener(ThumbnailController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.openThumbnails();

    }

}
