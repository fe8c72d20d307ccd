package com.ralderia.doc.task;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * Shows the page of an annotation and makes the annotation current once the page is loaded.
 */
class JumpAnnotCallback implements ResultCallback<DM_Page, Void, Void> {
    final CachedDocument document;
    final String nm;
    final int pageIndex;

    JumpAnnotCallback(CachedDocument document, String nm, int pageIndex) {
        this.document = document;
        this.nm = nm;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onResult(boolean success, DM_Page page, Void p2, Void p3) {
        if (!success || page == null)
            return;
        DM_Annot annot = page.getAnnot(nm);
        if (annot == null)
            return;
        AppContext.getInstance().getReaderContext().getDocView().gotoPage(pageIndex);
        document.setCurrentAnnot(annot, false);
    }
}
