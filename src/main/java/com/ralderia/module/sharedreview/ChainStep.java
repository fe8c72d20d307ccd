package com.ralderia.module.sharedreview;

import java.util.ArrayList;

/**
 * Goes on with a reply chain at entry index once the entry after it was skipped or deferred; that
 * entry leaves the list still to be added.
 */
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
        children.remove(parents.get(index + 1));
        manager.handleChainItem(clearAll, key, parents.get(index), parents, children, index);
    }
}
