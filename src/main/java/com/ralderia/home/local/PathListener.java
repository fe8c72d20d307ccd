package com.ralderia.home.local;

import com.ralderia.home.view.PathBar;

/**
 * A folder clicked in the path bar becomes the browsed folder.
 */
class PathListener implements PathBar.OnPathClickListener {
    final LocalHomePage owner;

    PathListener(LocalHomePage owner) {
        this.owner = owner;
    }

    @Override
    public void onPathClicked(String path) {
        owner.setCurrentPath(path);
    }
}
