package com.ralderia.view.filebrowser.adapter;

import com.ralderia.view.filebrowser.ThumbnailCallback;

/**
 * Redraws the list when a thumbnail it asked for is ready.
 */
class ThumbnailRefreshCallback implements ThumbnailCallback {
    final FileListAdapter adapter;

    ThumbnailRefreshCallback(FileListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onOperationDone(boolean success, String path) {
        if (success)
            adapter.refresh();
    }
}
