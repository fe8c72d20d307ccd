package com.ralderia.module.sharedreview;

import java.util.ArrayList;

/**
 * A chain entry was added to its page and leaves the list still to be added: the next entry of the
 * chain follows, and after the last one the rest of the list is posted for its own chains.
 */
class ChainLoadCallback implements SharedReviewManager.ResultListener {
    final ShareReviewManager manager;
    final ArrayList<AnnotItem> children;
    final AnnotItem item;
    final int index;
    final ArrayList<AnnotItem> parents;
    final boolean clearAll;
    final String key;

    ChainLoadCallback(ShareReviewManager manager, ArrayList<AnnotItem> children, AnnotItem item, int index,
                      ArrayList<AnnotItem> parents, boolean clearAll, String key) {
        this.manager = manager;
        this.children = children;
        this.item = item;
        this.index = index;
        this.parents = parents;
        this.clearAll = clearAll;
        this.key = key;
    }

    @Override
    public void onResult(boolean done, boolean needsSync) {
        children.remove(item);
        if (done && !clearAll && manager.listener != null) {
            manager.listener.onItemUpdated(1, item.name);
        }
        if (index - 1 < 0) {
            parents.clear();
            manager.requestHelper.postResult(clearAll, key, children, parents);
        } else {
            manager.handleChainItem(clearAll, key, parents.get(index - 1), parents, children, index - 1);
        }
    }
}
