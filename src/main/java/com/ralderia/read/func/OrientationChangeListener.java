package com.ralderia.read.func;

import com.ralderia.app.AppContext;
import com.ralderia.app.listener.OrientationListener;

/**
 * After a rotation the thumbnail grid gets as many columns as fit the new width, keeping the
 * edit mode it was in.
 */
class OrientationChangeListener implements OrientationListener {
    final ThumbnailController owner;

    OrientationChangeListener(ThumbnailController owner) {
        this.owner = owner;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (owner.gridView == null || owner.portraitColumns <= 0)
            return;
        int width = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getWidth();
        owner.columnCount = width / owner.portraitColumns;
        owner.buildGrid(owner.columnCount);
        if (owner.editMode)
            owner.enterEditMode();
        else
            owner.exitEditMode();
    }
}
