package com.ralderia.home.local;

import com.ralderia.app.common.FileEventListener;

/**
 * A file deleted or renamed elsewhere in the program: the local list is read again so it shows
 * the change.
 */
class LocalFileEventListener implements FileEventListener {
    final LocalHomePage owner;

    LocalFileEventListener(LocalHomePage owner) {
        this.owner = owner;
    }

    @Override
    public void onItemRemoved(String filePath) {
        refresh();
    }

    @Override
    public void onItemPathChanged(boolean folder, String newPath, String oldPath) {
        refresh();
    }

    private void refresh() {
        // Before the page has built its views there is no list to refresh.
        if (owner.fileBrowser != null) {
            owner.refreshFileList();
        }
    }
}
