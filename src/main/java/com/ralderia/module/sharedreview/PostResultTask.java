package com.ralderia.module.sharedreview;

import java.util.ArrayList;

/**
 * Runs on the UI thread with the comments to add: each pass adds the reply chain of the first one,
 * parents before replies, and an empty list ends the update.
 */
class PostResultTask implements Runnable {
    final SharedReviewManager manager;
    final boolean clearAll;
    final String key;
    final ArrayList<AnnotItem> addItems;
    final ArrayList<AnnotItem> parents;

    PostResultTask(SharedReviewManager manager, boolean clearAll, String key, ArrayList<AnnotItem> addItems,
                   ArrayList<AnnotItem> parents) {
        this.manager = manager;
        this.clearAll = clearAll;
        this.key = key;
        this.addItems = addItems;
        this.parents = parents;
    }

    @Override
    public void run() {
        manager.listener.collectAnnotChain(clearAll, key, addItems, parents);
    }
}
