package com.ralderia.module.createpdf;

import com.ralderia.home.view.PathBar;

/**
 * A folder of the path bar was tapped: the browser goes there.
 */
class PathClickListener implements PathBar.OnPathClickListener {
    final MergePdfPanel owner;

    PathClickListener(MergePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onPathClicked(String path) {
        owner.fileBrowser.setPath(path);
    }
}
