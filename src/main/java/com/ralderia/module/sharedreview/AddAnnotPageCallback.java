package com.ralderia.module.sharedreview;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Page;

/** Once the page is loaded, adds a shared comment to it unless the page already holds it. */
class AddAnnotPageCallback extends SimpleCallback<DM_Page, Void, Void> {
    final SharedReviewManager manager;
    final SharedReviewManager.ResultListener listener;
    final AnnotItem annot;

    AddAnnotPageCallback(SharedReviewManager manager, SharedReviewManager.ResultListener listener, AnnotItem annot) {
        this.manager = manager;
        this.listener = listener;
        this.annot = annot;
    }

    @Override
    public void onResult(boolean success, DM_Page page, Void p2, Void p3) {
        if (!success || page == null) {
            listener.onResult(false, false);
            return;
        }
        if (page.getAnnot(annot.name) != null) {
            listener.onResult(true, false);
            return;
        }
        page.addAnnot(manager.toAnnotData(annot), false, true, new PageEditListener(listener), new AppParams());
    }
}
