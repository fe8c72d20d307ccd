package com.ralderia.module.sharedreview;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * Once the page is loaded, removes a comment deleted on the server. A local copy edited after the
 * deletion (its modified date is later than date) is kept, and the listener is told it needs a sync.
 */
class DeleteAnnotPageCallback extends SimpleCallback<DM_Page, Void, Void> {
    final SharedReviewManager manager;
    final SharedReviewManager.ResultListener listener;
    final String name;
    final String date;

    DeleteAnnotPageCallback(SharedReviewManager manager, SharedReviewManager.ResultListener listener, String name, String date) {
        this.manager = manager;
        this.listener = listener;
        this.name = name;
        this.date = date;
    }

    @Override
    public void onResult(boolean success, DM_Page page, Void p2, Void p3) {
        if (!success || page == null) {
            listener.onResult(false, false);
            return;
        }
        DM_Annot annot = page.getAnnot(name);
        if (annot == null) {
            listener.onResult(true, false);
            return;
        }
        String modified = annot.getModifiedDate();
        if (date != null && modified != null && modified.compareTo(date) > 0) {
            listener.onResult(true, true);
            return;
        }
        page.removeAnnot(annot, false, true, new PageEditListener(listener), new AppParams());
    }
}
