package com.ralderia.read.panel.annot;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.event.AnnotEventAdapter;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * A comment added, changed or removed on a page reloads that page of a loaded list; while
 * comments are being deleted the list is kept as it is.
 */
class ControllerAnnotListener extends AnnotEventAdapter {
    final AnnotPanel.AnnotController controller;

    ControllerAnnotListener(AnnotPanel.AnnotController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnnotAdded(DM_Page page, DM_Annot annot, AppParams params) {
        reload(page);
    }

    @Override
    public void onAnnotModified(DM_Page page, DM_Annot annot, AppParams params) {
        reload(page);
    }

    @Override
    public void onAnnotDeleted(DM_Page page, DM_Annot annot, AppParams params) {
        reload(page);
    }

    private void reload(DM_Page page) {
        int state = controller.getState();
        if (page == null || state == AnnotPanel.AnnotController.STATE_DETACHED
                || state == AnnotPanel.AnnotController.STATE_DELETING)
            return;
        controller.jumpToPage(page.getPageIndex(), 0);
    }
}
