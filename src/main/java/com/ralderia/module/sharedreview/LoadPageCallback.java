package com.ralderia.module.sharedreview;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;

/**
 * The document's pages can be reached: the comment is added to its page and taken off list. After
 * the last one (index 0) what is left of list is posted as additions and parents as deletions.
 */
class LoadPageCallback extends SimpleCallback<DM_Page, Void, Void> {
    final ShareReviewManager manager;
    final AnnotItem annot;
    final ArrayList<AnnotItem> parents;
    final ArrayList<AnnotItem> list;
    final int index;

    LoadPageCallback(ShareReviewManager manager, AnnotItem annot, ArrayList<AnnotItem> parents,
                     ArrayList<AnnotItem> list, int index) {
        this.manager = manager;
        this.annot = annot;
        this.parents = parents;
        this.list = list;
        this.index = index;
    }

    @Override
    public void onResult(boolean success, DM_Page page, Void p2, Void p3) {
        // Without the document the comment stays in the list for the next pass.
        if (!success || page == null) {
            return;
        }
        final String key = manager.currentDocKey;
        manager.requestHelper.fetchAnnotPage(annot, new SharedReviewManager.ResultListener() {
            @Override
            public void onResult(boolean done, boolean needsSync) {
                list.remove(annot);
                if (done && manager.listener != null) {
                    manager.listener.onItemUpdated(1, annot.name);
                }
                if (index == 0) {
                    manager.requestHelper.postResult(false, key, list, parents);
                }
            }
        });
    }
}
