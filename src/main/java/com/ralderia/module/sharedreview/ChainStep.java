package com.ralderia.module.sharedreview;

import java.util.ArrayList;

/** Goes on with a reply chain at entry index, after the entry above it was handled or skipped. */
class ChainStep implements Runnable {
    final ShareReviewManager manager;
    final ArrayList<AnnotItem> parents;
    final int index;
    final boolean clearAll;
    final String key;
    final ArrayList<AnnotItem> children;

    ChainStep(ShareReviewManager manager, ArrayList<AnnotItem> parents, int index, boolean clearAll, String key,
              ArrayList<AnnotItem> children) {
        this.manager = manager;
        this.parents = parents;
        this.index = index;
        this.clearAll = clearAll;
        this.key = key;
        this.children = children;
    }

    @Override
    public void run() {
        manager.handleChainItem(clearAll, key, parents.get(index), parents, children, index);
    }
}
