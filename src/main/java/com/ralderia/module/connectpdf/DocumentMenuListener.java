package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.event.AnnotEventListener;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * A change to the comments can make the connected-PDF menu items apply (a new version to
 * register), so the menu is checked again.
 */
class DocumentMenuListener implements AnnotEventListener {
    final ConnectPdfModule owner;

    DocumentMenuListener(ConnectPdfModule owner) {
        this.owner = owner;
    }

    @Override
    public void onAnnotAdded(DM_Page page, DM_Annot annot, AppParams params) {
        refresh();
    }

    @Override
    public void onAnnotModified(DM_Page page, DM_Annot annot, AppParams params) {
        refresh();
    }

    @Override
    public void onAnnotDeleted(DM_Page page, DM_Annot annot, AppParams params) {
        refresh();
    }

    private void refresh() {
        owner.updateMenuVisibility(AppContext.getInstance().getReaderContext().getDocView().getDocument());
    }
}
