package com.ralderia.module.browser;

import com.ralderia.home.view.PathBar;

/**
 * A folder of the path bar was tapped: the picker goes there.
 */
class PathSelectorListener implements PathBar.OnPathClickListener {
    final CreatePdfPanel owner;

    PathSelectorListener(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onPathClicked(String path) {
        owner.fileBrowser.setPath(path);
    }
}
