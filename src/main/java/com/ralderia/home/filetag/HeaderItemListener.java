package com.ralderia.home.filetag;

import com.ralderia.home.view.PathBar;

/**
 * A folder clicked in the file picker's path bar is browsed.
 */
class HeaderItemListener implements PathBar.OnPathClickListener {
    final LibraryView owner;

    HeaderItemListener(LibraryView owner) {
        this.owner = owner;
    }

    @Override
    public void onPathClicked(String path) {
        owner.currentPath = path;
        owner.headerItem.setPath(path);
        owner.fileBrowser.setPath(path);
    }
}
