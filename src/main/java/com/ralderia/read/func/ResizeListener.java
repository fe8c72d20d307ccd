/*
 * Rebuilds the thumbnail grid when its width changes, using a new column count, and then re-enters
 * the mode the controller was in.
 */
package com.ralderia.read.func;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.read.func.grid.PageGridView;

class ResizeListener implements PageGridView.SizeChangeListener {
    final ThumbnailController owner;

    ResizeListener(ThumbnailController owner) {
        this.owner = owner;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // An old width of 0 or an unchanged width returns early, so a change in height alone never
        // triggers a rebuild.
        if (oldw == 0 || oldw == w)
            return;

        // Integer division: for example, w 1080 with portraitColumns 300 gives 3.
        owner.columnCount = w / owner.portraitColumns;

        AppLogger.debug("suyu", String.format("sizechanged columns: oldw: %d, w: %d, colums: %d", oldw, w, owner.columnCount));

        // Both branches rebuild the grid; they differ only in the mode re-entered afterwards.
        if (owner.editMode) {
            owner.buildGrid(owner.columnCount);
            owner.enterEditMode();
        } else {
            owner.buildGrid(owner.columnCount);
            owner.exitEditMode();
        }
    }
}
