package com.ralderia.home.filetag;

import com.ralderia.view.filebrowser.ThumbnailCallback;

/**
 * A thumbnail the grid asked for is ready: the grid redraws.
 */
class LibraryThumbCallback implements ThumbnailCallback {
    final LibraryView owner;

    LibraryThumbCallback(LibraryView owner) {
        this.owner = owner;
    }

    @Override
    public void onOperationDone(boolean success, String path) {
        if (success) {
            owner.refreshTags();
        }
    }
}
