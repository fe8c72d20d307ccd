package com.ralderia.module.sharedreview;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/** Once the page is loaded, puts the edited shared comment in place of the page's copy. */
class ReplaceAnnotPageCallback extends SimpleCallback<DM_Page, Void, Void> {
    final SharedReviewManager manager;
    final SharedReviewManager.ResultListener listener;
    final AnnotItem annot;

    ReplaceAnnotPageCallback(SharedReviewManager manager, SharedReviewManager.ResultListener listener, AnnotItem annot) {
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
        DM_Annot old = page.getAnnot(annot.name);
        if (old != null) {
            page.removeAnnot(old, false, false, null, new AppParams());
        }
        page.addAnnot(manager.toAnnotData(annot), false, true, new PageEditListener(listener), new AppParams());
    }
}
