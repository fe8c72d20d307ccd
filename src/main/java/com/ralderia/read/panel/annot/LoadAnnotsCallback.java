package com.ralderia.read.panel.annot;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Page;

/**
 * The first page of a full load arrived: the list starts empty and the pages are read from
 * there on.
 */
class LoadAnnotsCallback extends SimpleCallback<DM_Page, Void, Void> {
    final AnnotPanel.AnnotController controller;

    LoadAnnotsCallback(AnnotPanel.AnnotController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(boolean success, DM_Page page, Void p2, Void p3) {
        controller.adapter.getAllItems().clear();
        new PageLoadedCallback(controller, 0, -1).onResult(success, page, p2, p3);
    }
}
